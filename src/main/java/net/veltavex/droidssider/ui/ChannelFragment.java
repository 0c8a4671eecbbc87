/*
 * Shows one text row per channel and rewrites every row with counts from the shared scanner on
 * each refresh. Clicking a row starts ChannelDetailsActivity for that channel number.
 */
package net.veltavex.droidssider.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import net.veltavex.R;
import net.veltavex.droidssider.activity.ChannelDetailsActivity;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.graph.Channel;
import net.veltavex.droidssider.graph.ChannelTable;

/**
 * The 2.4 GHz channels, each with the networks on it and those overlapping it. A click opens the
 * channel's details.
 */
public class ChannelFragment extends RefreshingFragment implements AdapterView.OnItemClickListener {
	/**
	 * Taken once when the fragment is made; row positions index into this list.
	 */
	private ArrayList channels = ChannelTable.channelsInRange(2400, 2495);
	private ArrayAdapter<String> rows;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		rows = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(rows);
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	protected void show(View view) {
		// Cleared and refilled in the order of channels, so row position i always stands for
		// channels.get(i), which onItemClick relies on.
		rows.clear();
		for (Object each : channels) {
			int number = ((Channel) each).getNumber();
			// The channel_row format gets the channel number, the count of networks on it and the
			// count of networks overlapping it.
			rows.add(getString(R.string.channel_row, number,
					AppFactory.scanner.findByChannel(number).size(),
					AppFactory.scanner.findOverlapping(number).size()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent details = new Intent(getActivity(), ChannelDetailsActivity.class);
		// Passes the channel number under ChannelDetailsFragment's CHANNEL key.
		details.putExtra(ChannelDetailsFragment.CHANNEL, ((Channel) channels.get(position)).getNumber());
		startActivity(details);
	}
}
