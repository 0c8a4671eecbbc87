/*
 * Builds a NetworkGraphView whose x axis is the band's frequency trace and whose y axis is a power
 * trace. Its area renderer is refilled on every refresh from the shared scanner's 2.4 or 5 GHz
 * list, with the selected network set as focus.
 */
package net.veltavex.droidssider.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.graph.AreaRenderer;
import net.veltavex.droidssider.graph.AxisRenderer;
import net.veltavex.droidssider.graph.FiveGhzTrace;
import net.veltavex.droidssider.graph.GraphRenderer;
import net.veltavex.droidssider.graph.PowerTrace;
import net.veltavex.droidssider.graph.Trace;
import net.veltavex.droidssider.graph.TwoGhzTrace;
import net.veltavex.droidssider.settings.FiveGhzSettings;
import net.veltavex.droidssider.views.NetworkGraphView;

/**
 * One band's networks as areas over their channels, the selected network in focus. The FIVE_GHZ
 * argument picks the 5 GHz band instead of 2.4 GHz.
 */
public class GraphFragment extends RefreshingFragment {
	public static final String FIVE_GHZ = "five_ghz";

	private AreaRenderer networks;

	/**
	 * The graph is drawn the same in both layouts.
	 */
	public void setDualPane(boolean dualPane) {
	}

	private boolean isFiveGhz() {
		return getArguments().getBoolean(FIVE_GHZ);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FiveGhzSettings settings = AppFactory.getFiveGhzSettings(getActivity());
		// The same band and power traces go to both the axis renderers and the area renderer, so
		// the areas and the axes share one scale.
		Trace band = isFiveGhz() ? new FiveGhzTrace(settings.frequencyLabel)
				: new TwoGhzTrace(settings.frequencyLabel);
		PowerTrace power = new PowerTrace(settings.axisLabel);
		NetworkGraphView graph = new NetworkGraphView(getActivity());

		graph.setXAxisPresenter(new AxisRenderer(band, settings));
		graph.setYAxisPresenter(new GraphRenderer(power, settings));
		// Kept in a field because show feeds it; show runs only once a view exists, and by then
		// this field is set.
		networks = new AreaRenderer(band, power, settings);
		graph.setNetworkPresenter(networks);
		return graph;
	}

	@Override
	protected void show(View view) {
		// The whole list is replaced on each refresh, and invalidate then asks the view to redraw.
		networks.setNetworks(isFiveGhz() ? AppFactory.scanner.get5GhzNetworks()
				: AppFactory.scanner.get2GhzNetworks());
		networks.setFocus(AppFactory.scanner.getSelectedNetwork());
		view.invalidate();
	}
}
