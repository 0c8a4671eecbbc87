/*
 * Central construction point for the app: it hands out prerequisites, controllers, scan sources,
 * settings and the pager fragments, and gives each fragment its title and options as arguments.
 * Most getters build a new object on every call. The first-run state, the 5 GHz graph and two
 * details pages are cached in static fields and returned again. The hub and scanner are public
 * statics that tests replace.
 */
package net.veltavex.droidssider.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import net.veltavex.R;
import net.veltavex.droidssider.activity.ComponentCoordinator;
import net.veltavex.droidssider.activity.SwipePagerController;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.scan.VendorLookup;
import net.veltavex.droidssider.scan.WifiScanner;
import net.veltavex.droidssider.scan2.FakeApGenerator;
import net.veltavex.droidssider.scan2.LevelWatcher;
import net.veltavex.droidssider.scan2.Prerequisite;
import net.veltavex.droidssider.scan2.ScanControl;
import net.veltavex.droidssider.scan2.WifiStateReceiver;
import net.veltavex.droidssider.settings.FiveGhzSettings;
import net.veltavex.droidssider.settings.FirstRunState;
import net.veltavex.droidssider.ui.ChannelFragment;
import net.veltavex.droidssider.ui.GraphFragment;
import net.veltavex.droidssider.ui.NetworkListFragment;
import net.veltavex.droidssider.ui.OptimizingNetworkFragment;
import net.veltavex.droidssider.ui.OptimizingNetworkGraphFragment;
import net.veltavex.droidssider.ui.RefreshingFragment;

/**
 * Makes and holds the app's parts. The event hub and the scanner that keeps the access points are
 * one each for the whole process; the hub is made first, since the scanner subscribes to it.
 */
public class AppFactory {
	/**
	 * Field initializers run in order, so eventHub already exists when the WifiScanner below is
	 * made.
	 */
	public static EventHub eventHub = new EventHub();
	public static WifiScanner scanner = new WifiScanner();
	/**
	 * Set by MainActivity when it starts.
	 */
	public static VendorLookup vendorLookup;

	/**
	 * Compared by reference in getFirstRunState to tell one start of the app from the next.
	 */
	private static Application firstRunApplication;
	private static FirstRunState firstRunState;
	private static OptimizingNetworkFragment selectedDetailsFragment;
	private static OptimizingNetworkFragment leftDetailsFragment;
	private static GraphFragment fiveGhzFragment;

	public static Prerequisite getActivityPrerequisite(Activity activity) {
		return new WifiStateReceiver(activity);
	}

	public static Prerequisite getApplicationPrerequisite(Application application) {
		return new LevelWatcher(application);
	}

	public static ComponentCoordinator getComponentCoordinator(Activity activity) {
		return new ComponentCoordinator(activity);
	}

	public static SwipePagerController getSwipePagerController() {
		return new SwipePagerController();
	}

	/**
	 * Live scans real Wi-Fi; otherwise the generator, which its caller configures.
	 */
	public static ScanControl getScanControl(Activity activity, boolean live) {
		// Fully qualified because the scan package's WifiScanner is imported under the same simple
		// name.
		return live ? new net.veltavex.droidssider.scan2.WifiScanner(activity)
				: new FakeApGenerator(activity);
	}

	public static FiveGhzSettings getFiveGhzSettings(Context context) {
		return new FiveGhzSettings(context);
	}

	/**
	 * One state for each application object, that is for each start of the app.
	 */
	public static FirstRunState getFirstRunState(Application application) {
		// A new Application makes a new FirstRunState, which reads the stored flag and then sets
		// it. Later calls with the same Application return that state, so they all still report
		// the value from before this start.
		if (firstRunApplication != application) {
			firstRunApplication = application;
			firstRunState = new FirstRunState(application);
		}
		return firstRunState;
	}

	public static NetworkListFragment getNetworkListFragment() {
		return new NetworkListFragment();
	}

	public static GraphFragment getGraphFragment() {
		return graph(R.string.two_ghz_title, false);
	}

	/**
	 * One instance, so that the page that the pager detached is the one that comes back.
	 */
	public static GraphFragment getFiveGhzFragment(Application application) {
		// Made on the first call without locking; later calls return the same fragment with its
		// FIVE_GHZ argument already true.
		if (fiveGhzFragment == null) {
			fiveGhzFragment = graph(R.string.five_ghz_title, true);
		}
		return fiveGhzFragment;
	}

	private static GraphFragment graph(int titleId, boolean fiveGhz) {
		Bundle args = new Bundle();
		args.putBoolean(GraphFragment.FIVE_GHZ, fiveGhz);
		return withArguments(new GraphFragment(), titleId, args);
	}

	public static ChannelFragment getChannelFragment(Application application) {
		// An empty bundle still goes in, since withArguments adds the TITLE key to it.
		return withArguments(new ChannelFragment(), R.string.channels_title, new Bundle());
	}

	public static OptimizingNetworkFragment getOptimizingNetworkFragment() {
		return details(R.string.details_title, false);
	}

	public static OptimizingNetworkGraphFragment getOptimizingNetworkGraphFragment(
			Application application) {
		return withArguments(new OptimizingNetworkGraphFragment(), R.string.signal_title,
				new Bundle());
	}

	public static OptimizingNetworkFragment getOptimizingPageFragment(Activity activity) {
		// Same kind of page as getOptimizingNetworkFragment, only titled differently; both show
		// the selected network.
		return details(R.string.optimizing_title, false);
	}

	public static OptimizingNetworkFragment getSelectedDetailsFragment() {
		if (selectedDetailsFragment == null) {
			// This cached page has FOLLOWS_CLICKS true, so it shows the last clicked network
			// rather than the selected one; the page from getLeftDetailsFragment shows the
			// selection.
			selectedDetailsFragment = details(R.string.details_title, true);
		}
		return selectedDetailsFragment;
	}

	public static OptimizingNetworkFragment getLeftDetailsFragment() {
		if (leftDetailsFragment == null) {
			leftDetailsFragment = details(R.string.details_title, false);
		}
		return leftDetailsFragment;
	}

	private static OptimizingNetworkFragment details(int titleId, boolean followsClicks) {
		Bundle args = new Bundle();
		args.putBoolean(OptimizingNetworkFragment.FOLLOWS_CLICKS, followsClicks);
		return withArguments(new OptimizingNetworkFragment(), titleId, args);
	}

	private static <F extends RefreshingFragment> F withArguments(F fragment,
			int titleId, Bundle args) {
		// setArguments must be given before a fragment is added, which holds here because every
		// fragment passed in is freshly made.
		args.putInt(RefreshingFragment.TITLE, titleId);
		fragment.setArguments(args);
		return fragment;
	}
}
