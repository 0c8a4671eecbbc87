/*
 * Builds a LinearGraphView with a power axis and one line renderer, and on each refresh hands it
 * the selected network's samples.
 */
package net.veltavex.droidssider.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a.d;

import net.veltavex.droidssider.colors.ColorScheme;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.graph.GraphRenderer;
import net.veltavex.droidssider.graph.LineRenderer;
import net.veltavex.droidssider.graph.PowerTrace;
import net.veltavex.droidssider.scan.AccessPoint;
import net.veltavex.droidssider.settings.FiveGhzSettings;
import net.veltavex.droidssider.views.LinearGraphView;

/**
 * The selected network's signal over time, from -100 to -25 dBm, refreshed on each scan and each
 * selection.
 */
public class OptimizingNetworkGraphFragment extends RefreshingFragment {
	private LineRenderer line;

	@Override
	protected d[] handlers() {
		EventHub hub = AppFactory.eventHub;
		// The selection handler makes the page redraw as soon as another network is picked,
		// instead of waiting for the next scan.
		return new d[] { hub.getHandlerRefresh(), hub.getHandlerSelection() };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FiveGhzSettings settings = AppFactory.getFiveGhzSettings(getActivity());
		LinearGraphView graph = new LinearGraphView(getActivity());

		graph.setYAxisPresenter(new GraphRenderer(new PowerTrace(settings.axisLabel), settings));
		line = new LineRenderer(settings);
		// The -100 lower bound matches the floor below which Sample treats a reading as
		// unconnected; the line uses the same colour as the selected network elsewhere.
		line.setRangeMin(-100);
		line.setRangeMax(-25);
		line.setLineColor(ColorScheme.selectedColor());
		line.setShowBaseline(true);
		graph.setLinearPresenter(line);
		return graph;
	}

	@Override
	protected void show(View view) {
		AccessPoint network = AppFactory.scanner.getSelectedNetwork();
		// The view is hidden both when nothing is selected and when the selection has no samples
		// yet, so the renderer is never handed an empty list.
		boolean hasSamples = network != null && !network.getSamples().isEmpty();

		view.setVisibility(hasSamples ? View.VISIBLE : View.INVISIBLE);
		if (hasSamples) {
			line.setSamples(network.getSamples());
			view.invalidate();
		}
	}
}
