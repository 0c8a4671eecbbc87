/*
 * Inflates network_details with its optimize control hidden, and fills it through
 * NetworkDetailsFragment.showDetails. The source is either the scanner's selected network or the
 * last AccessPoint that arrived with an event. The FOLLOWS_CLICKS argument picks the source and
 * the second handler to subscribe to, so it must be set before the page resumes.
 */
package net.veltavex.droidssider.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a.d;

import net.veltavex.R;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.events.EventPayload;
import net.veltavex.droidssider.scan.AccessPoint;

/**
 * A network's details in the network_details views: the selected network, refreshed on each scan
 * and each selection, or, with the FOLLOWS_CLICKS argument, the network that the list last sent on
 * the hub's network click handler.
 */
public class OptimizingNetworkFragment extends RefreshingFragment {
	public static final String FOLLOWS_CLICKS = "follows_clicks";

	private AccessPoint clicked;

	private boolean followsClicks() {
		return getArguments().getBoolean(FOLLOWS_CLICKS);
	}

	@Override
	protected d[] handlers() {
		EventHub hub = AppFactory.eventHub;
		return new d[] { hub.getHandlerRefresh(),
				followsClicks() ? hub.getHandlerNetworkClick() : hub.getHandlerSelection() };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.network_details, container, false);
		view.findViewById(R.id.network_data_details_optimize).setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onEventReceived(Object sender, EventPayload event) {
		// Stored before super posts the refresh, so the show that runs on the UI thread sees this
		// network; payloads whose value is not an AccessPoint leave the last click in place.
		if (followsClicks() && event.getValue() instanceof AccessPoint) {
			clicked = (AccessPoint) event.getValue();
		}
		super.onEventReceived(sender, event);
	}

	@Override
	protected void show(View view) {
		AccessPoint network = followsClicks() ? clicked : AppFactory.scanner.getSelectedNetwork();

		// INVISIBLE keeps the layout's space. A page that follows clicks stays invisible until the
		// first click arrives, since clicked starts null.
		view.setVisibility(network == null ? View.INVISIBLE : View.VISIBLE);
		if (network != null) {
			NetworkDetailsFragment.showDetails(view, network);
		}
	}
}
