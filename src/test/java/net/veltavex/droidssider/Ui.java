/*
 * Supplies the tests' building blocks: starting and stopping MainActivity afresh, running the main
 * looper, feeding fake scans through the hub, and reaching the options menu, the pager and its
 * pages. Scan threads post their UI work to the main looper, so idle or waitFor must run before a
 * test checks the screen.
 */
package net.veltavex.droidssider;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.veltavex.R;
import net.veltavex.droidssider.activity.MainActivity;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.events.EventPayload;
import net.veltavex.droidssider.scan.AccessPoint;
import net.veltavex.droidssider.scan.ScanResult2;
import net.veltavex.droidssider.scan.SortDirection;
import net.veltavex.droidssider.scan.SortField;
import net.veltavex.droidssider.scan.WifiScanner;
import net.veltavex.droidssider.ui.NetworkListFragment;
import net.veltavex.droidssider.ui.PageFragmentAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app afresh and reaches what a user reaches on the screen.
 */
public class Ui {
	/**
	 * A new hub and scanner, the default sort, then MainActivity built as Android does.
	 */
	public static ActivityController<MainActivity> start() {
		// The hub is replaced before the scanner because the scanner subscribes to the hub when it
		// is made; the other order would leave the scanner on the old hub.
		AppFactory.eventHub = new EventHub();
		AppFactory.scanner = new WifiScanner();
		// The sort settings are static on AccessPoint, so each start resets them and one test's
		// sort cannot carry into the next.
		AccessPoint.setSortKey(SortField.STRENGTH);
		AccessPoint.setSortDirection(SortDirection.DESCENDING);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	public static void stop(ActivityController<MainActivity> controller) {
		// A null controller is allowed, so teardown still works after a failed start.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets background scans run until the condition holds, for at most ten seconds.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each sleep, so a condition that already holds returns at
		// once; after 100 rounds of 100 ms, the final assert fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Hands one scan's results to the app as a scan source does.
	 */
	public static void scan(ScanResult2... results) {
		// The results are copied into a new LinkedList inside an EventPayload; idling afterwards
		// runs the refreshes that the event posted.
		AppFactory.eventHub.notifyScanResults(new EventPayload(new LinkedList<>(Arrays.asList(results))));
		idle();
	}

	/**
	 * A scan result from a fixed time.
	 */
	public static ScanResult2 result(long time, String bssid, String ssid, int frequency, int level) {
		// The capabilities are fixed, so every such result reads as WPA2. Its copy() builds a
		// plain ScanResult2, which loses this fixed time.
		return new ScanResult2(bssid, ssid, "[WPA2-PSK-CCMP]", frequency, level) {
			@Override
			public long getTimestamp() {
				return time;
			}
		};
	}

	/**
	 * The window's options panel menu, the one the action bar shows; performIdentifierAction on it
	 * runs the app's own handlers.
	 */
	public static Menu optionsMenu(Activity activity) throws Exception {
		Window window = activity.getWindow();
		// Reaches a private method and field of the window's own class by reflection; if that
		// class has no getPanelState(int, boolean) or no menu field, this throws.
		Method getPanelState = window.getClass().getDeclaredMethod("getPanelState", int.class,
				boolean.class);
		getPanelState.setAccessible(true);
		Object panel = getPanelState.invoke(window, Window.FEATURE_OPTIONS_PANEL, false);
		Field menu = panel.getClass().getDeclaredField("menu");
		menu.setAccessible(true);
		return (Menu) menu.get(panel);
	}

	public static void menu(Activity activity, int itemId) throws Exception {
		// The idle lets whatever the item's handler posted run before the caller continues.
		optionsMenu(activity).performIdentifierAction(itemId, 0);
		idle();
	}

	public static ViewPager pager(Activity activity) {
		return (ViewPager) activity.findViewById(R.id.swipe_pager);
	}

	public static List<String> pageTitles(Activity activity) {
		List<String> titles = new ArrayList<>();
		ViewPager pager = pager(activity);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// String.valueOf turns a null title, which a page that is not yet added gives, into
			// "null".
			titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
		}
		return titles;
	}

	public static <T> T page(Activity activity, Class<T> type) {
		PageFragmentAdapter pages = (PageFragmentAdapter) pager(activity).getAdapter();
		for (int i = 0; i < pages.getCount(); i++) {
			// getItem here returns the fragment already in the page list, not a new one; the first
			// page of the requested type wins, and null means there is none.
			Object page = pages.getItem(i);
			if (type.isInstance(page)) {
				return type.cast(page);
			}
		}
		return null;
	}

	public static NetworkListFragment networkList(Activity activity) {
		return page(activity, NetworkListFragment.class);
	}
}
