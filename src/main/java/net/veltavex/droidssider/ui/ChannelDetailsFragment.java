/*
 * Lists the networks that the shared scanner finds on one channel, followed by those near it,
 * under a title carrying the channel number. The list is rebuilt each time the page resumes.
 */
package net.veltavex.droidssider.ui;

import android.os.Bundle;

import java.util.LinkedList;

import net.veltavex.R;
import net.veltavex.droidssider.analytics.TrackedListFragment;
import net.veltavex.droidssider.core.AppFactory;

/**
 * The networks on one channel, then those near it. The channel number is the CHANNEL argument.
 */
public class ChannelDetailsFragment extends TrackedListFragment {
	public static final String CHANNEL = "channel";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing CHANNEL argument reads as 0.
		int channel = getArguments().getInt(CHANNEL);
		LinkedList networks = AppFactory.scanner.findByChannel(channel);

		// The near networks are appended to the list that findByChannel returned, so they come
		// after the channel's own networks.
		networks.addAll(AppFactory.scanner.findNearChannel(channel));
		getActivity().setTitle(getString(R.string.channel_title, channel));
		setListAdapter(new NetworkListAdapter(getActivity(), R.layout.network_list, networks));
	}
}
