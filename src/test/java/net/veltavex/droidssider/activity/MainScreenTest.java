/*
 * Drives the main screen through Robolectric and checks what a user sees and what the app does in
 * answer: the pages on a first and a later start, the options menu items and what each one
 * switches, test data from the generator, the 5 GHz page, reset, the running-time title, back,
 * configuration changes, analytics logging, the wifi-off dialog and where web links open. Each
 * test starts the activity through start, which keeps the controller in a field so the @After
 * method can stop it whatever the test did. Where work is posted or runs on another thread, tests
 * wait or idle the looper before they assert.
 */
package net.veltavex.droidssider.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.a.a.a.b;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;

import net.veltavex.R;
import net.veltavex.droidssider.Ui;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventPayload;
import net.veltavex.droidssider.scan.AccessPoint;
import net.veltavex.droidssider.scan.ScanResult2;
import net.veltavex.droidssider.scan2.FakeApGenerator;
import net.veltavex.droidssider.ui.PageFragmentAdapter;
import net.veltavex.droidssider.views.TrackingWebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private ActivityController<MainActivity> controller;

	@After
	public void stopApp() {
		Ui.stop(controller);
	}

	private MainActivity start() {
		controller = Ui.start();
		return controller.get();
	}

	@Test
	public void startShowsPagesPanelAndMenu() throws Exception {
		MainActivity activity = start();

		// A first start, with no FIRST_RUN_COMPLETE flag stored, opens on these three pages and
		// shows the swiped details panel; the test-data item offers test data, and 5 GHz starts
		// unchecked.
		assertEquals(Arrays.asList("Networks", "2.4 GHz", "Channels"), Ui.pageTitles(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.swiped_optimizing_details).getVisibility());
		Menu menu = Ui.optionsMenu(activity);
		assertEquals("Switch to test data", menu.findItem(R.id.test_data_label).getTitle().toString());
		assertNotNull(menu.findItem(R.id.reset_button));
		assertFalse(menu.findItem(R.id.show_5ghz_menuitem).isChecked());
		assertNotNull(menu.findItem(R.id.network_list_toggle_sort_order_menuitem));
	}

	@Test
	public void laterStartOpensOnTheOptimizingPage() {
		// commit writes synchronously, so the flag is stored before the activity starts and reads
		// it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("FIRST_RUN_COMPLETE", true).commit();
		MainActivity activity = start();

		// With the flag stored, the first page is Optimizing and the details panel is GONE rather
		// than INVISIBLE, so it takes no layout space.
		assertEquals("Optimizing", Ui.pageTitles(activity).get(0));
		assertEquals(View.GONE, activity.findViewById(R.id.swiped_optimizing_details).getVisibility());
	}

	@Test
	public void testDataItemSwitchesToGeneratedNetworksAndBack() throws Exception {
		MainActivity activity = start();

		Ui.menu(activity, R.id.test_data_label);
		ListAdapter list = Ui.networkList(activity).getListAdapter();
		// Generated networks are published from the generator's thread, so the adapter fills only
		// after a delay; the test polls until the first one arrives.
		Ui.waitFor(() -> list.getCount() > 0);
		AccessPoint generated = (AccessPoint) list.getItem(0);
		// Generated SSIDs carry the TestSsid_ prefix, and the same item now offers to switch back
		// to live data.
		assertTrue(generated.getSsid().startsWith("TestSsid_"));
		assertEquals("Switch to live data",
				Ui.optionsMenu(activity).findItem(R.id.test_data_label).getTitle().toString());

		Ui.menu(activity, R.id.test_data_label);
		// The sleep gives the generator thread time to end before the looper is idled; after that
		// the scanner must hold no networks, and the title must again offer test data.
		Thread.sleep(1500);
		Ui.idle();
		assertEquals(0, AppFactory.scanner.getSortedList(true).size());
		assertEquals("Switch to test data",
				Ui.optionsMenu(activity).findItem(R.id.test_data_label).getTitle().toString());
	}

	/**
	 * Counts live threads with FakeApGenerator.run on their stack; the tests use this to check
	 * that one generator runs on one thread and that its thread ends after stop.
	 */
	private static long generatorThreads() {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals(FakeApGenerator.class.getName())
						&& frame.getMethodName().equals("run"))).count();
	}

	/**
	 * Configures the generator for apCount networks per cycle and the given interval, then starts
	 * it; the caller must stop it.
	 */
	private static FakeApGenerator generate(MainActivity activity, int apCount, int interval) {
		FakeApGenerator generator = new FakeApGenerator(activity);
		generator.configure(apCount, interval, true, true);
		generator.start();
		return generator;
	}

	@Test
	public void generatorPublishesDistinctCopiesFromOneThread() throws Exception {
		MainActivity activity = start();
		// Each cycle as "bssid level" lines, read when it is published.
		ConcurrentLinkedQueue<String[]> cycles = new ConcurrentLinkedQueue<>();
		// The queue is concurrent because cycles arrive from the generator's side while the test
		// thread reads and clears it.
		AppFactory.eventHub.getHandlerScanResults().a((b<EventPayload>) (sender, event) ->
				cycles.add(((List<?>) event.getValue()).stream().map(each -> ((ScanResult2) each)
						.getBssid() + " " + ((ScanResult2) each).getLevel()).toArray(String[]::new)));

		// One network is enough to generate from.
		FakeApGenerator single = generate(activity, 1, 1);
		// Stopping, then waiting for the thread to end before clearing, keeps late cycles of the
		// one-network run out of the two-network checks.
		Ui.waitFor(() -> !cycles.isEmpty());
		single.stop();
		Ui.waitFor(() -> generatorThreads() == 0);
		cycles.clear();
		// Two networks: each at most once a cycle, its level within the jitter of its base.
		FakeApGenerator pair = generate(activity, 2, 1);
		// Many cycles are gathered so that the level range below is measured over a long run.
		Ui.waitFor(() -> cycles.size() >= 300);
		pair.stop();
		Map<String, int[]> range = new HashMap<>();
		for (String[] cycle : cycles) {
			Set<String> seen = new HashSet<>();
			for (String network : cycle) {
				String[] parts = network.split(" ");
				// seen.add returns false for a BSSID already met in this cycle, so a network
				// published twice in one cycle fails, with that entry as the message.
				assertTrue(network, seen.add(parts[0]));
				int level = Integer.parseInt(parts[1]);
				// The first sighting of a BSSID seeds both low and high with its level, and later
				// levels widen them.
				int[] lowHigh = range.computeIfAbsent(parts[0], bssid -> new int[] { level, level });
				lowHigh[0] = Math.min(lowHigh[0], level);
				lowHigh[1] = Math.max(lowHigh[1], level);
			}
		}
		for (int[] lowHigh : range.values()) {
			// For example, levels from -52 to -47 span 5 and pass, but a single reading of -46
			// would widen the span to 6 and fail.
			assertTrue(lowHigh[1] - lowHigh[0] <= 5);
		}

		// Waiting again makes sure the pair's thread has ended, so the count below sees only the
		// slow generator.
		Ui.waitFor(() -> generatorThreads() == 0);
		// A start right after a stop, while the thread still sleeps, keeps that one thread.
		FakeApGenerator slow = generate(activity, 2, 1000);
		slow.stop();
		slow.start();
		Thread.sleep(200);
		assertEquals(1, generatorThreads());
		slow.stop();
	}

	@Test
	public void showFiveGhzItemAddsAndDropsThePage() throws Exception {
		MainActivity activity = start();

		// Checking the item adds a fourth page titled 5 GHz and leaves the item checked, and
		// unchecking drops back to three pages; checking again must rebuild the page with a real
		// view.
		Ui.menu(activity, R.id.show_5ghz_menuitem);
		assertEquals("5 GHz", Ui.pageTitles(activity).get(3));
		assertTrue(Ui.optionsMenu(activity).findItem(R.id.show_5ghz_menuitem).isChecked());

		Ui.menu(activity, R.id.show_5ghz_menuitem);
		assertEquals(3, Ui.pageTitles(activity).size());

		Ui.menu(activity, R.id.show_5ghz_menuitem);
		assertEquals(Arrays.asList("Networks", "2.4 GHz", "Channels", "5 GHz"),
				Ui.pageTitles(activity));
		assertNotNull(((PageFragmentAdapter) Ui.pager(activity).getAdapter()).getItem(3).getView());
	}

	@Test
	public void firstFiveGhzNetworkTurnsFiveGhzOnOnce() {
		MainActivity activity = start();

		// A 2.4 GHz network alone adds no 5 GHz page; the first network at 5180 MHz turns 5 GHz
		// on, and both networks are listed.
		Ui.scan(Ui.result(1000, "00:00:00:00:00:01", "near", 2437, -50));
		assertEquals(3, Ui.pageTitles(activity).size());
		Ui.scan(Ui.result(2000, "00:00:00:00:00:02", "fast", 5180, -60));
		assertEquals("5 GHz", Ui.pageTitles(activity).get(3));
		assertEquals(2, Ui.networkList(activity).getListAdapter().getCount());

		// Once the user turns the setting off, a later 5 GHz network must not turn it on again, so
		// the pager stays at three pages.
		AppFactory.getFiveGhzSettings(activity).setFiveGhzEnabled(false);
		Ui.idle();
		Ui.scan(Ui.result(3000, "00:00:00:00:00:03", "fast", 5200, -60));
		assertEquals(3, Ui.pageTitles(activity).size());
	}

	@Test
	public void resetClearsTheNetworks() throws Exception {
		MainActivity activity = start();
		Ui.scan(Ui.result(1000, "00:00:00:00:00:01", "near", 2437, -50));

		// Reset empties both the scanner and the list adapter without waiting for a new scan.
		Ui.menu(activity, R.id.reset_button);
		assertEquals(0, AppFactory.scanner.getSortedList(true).size());
		assertEquals(0, Ui.networkList(activity).getListAdapter().getCount());
	}

	@Test
	public void runningTimeShowsHoursMinutesSeconds() throws Exception {
		MainActivity activity = start();
		// After one second of main-looper time, the title shows zero hours and zero minutes and a
		// single-digit second.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		String shown = Ui.optionsMenu(activity).findItem(R.id.running_time_label).getTitle().toString();
		assertTrue(shown, shown.matches("00:00:0\\d"));

		ElapsedTimer timer = new ElapsedTimer();
		timer.titleItem = new MenuItemWrapper(Ui.optionsMenu(activity).findItem(R.id.running_time_label));
		// Moving startTime back by 3725000 ms, which is 3725 s, makes one tick show 1 h 2 min 5 s,
		// each part padded to two digits.
		timer.startTime -= 3725000;
		new TimerTick(timer).run();
		assertEquals("01:02:05", timer.elapsedText);
		timer.stop();
	}

	@Test
	public void backSendsTheAppToTheBackground() {
		MainActivity activity = start();

		// Back is consumed and moves the task to the background; the activity is not finished.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void configurationChangeRebuildsThePanesOnTheSamePage() {
		MainActivity activity = start();
		Ui.pager(activity).setCurrentItem(2);

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The same instance after the change shows that the activity handles the change in place
		// rather than being recreated; the pager must keep page 2, all three pages and the list's
		// view.
		controller.configurationChange(landscape);
		Ui.idle();

		assertEquals(activity, controller.get());
		assertEquals(2, Ui.pager(activity).getCurrentItem());
		assertEquals(3, Ui.pageTitles(activity).size());
		assertNotNull(Ui.networkList(activity).getView());
	}

	@Test
	public void analyticsHearSessionsAndPageViews() {
		start();

		// Starting alone must log, under the Analytics tag, a session start and page views for the
		// activity and for the network list fragment.
		String logged = ShadowLog.getLogsForTag("Analytics").toString();
		assertTrue(logged, logged.contains("start session UA-00000000-0"));
		assertTrue(logged, logged.contains("page view MainActivity"));
		assertTrue(logged, logged.contains("page view NetworkListFragment"));
	}

	@Test
	public void unavailableWifiOffersToTurnItOn() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
		// Wifi is reported both disconnected and disabled before start, the state in which the app
		// offers a dialog.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		WifiManager wifi = context.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		start();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button turns wifi on.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		assertTrue(wifi.isWifiEnabled());

		// Connectivity still reports wifi as disconnected, so a resume shows the dialog again, and
		// this time the negative button dismisses it.
		controller.pause().resume();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Ui.idle();
		assertFalse(again.isShowing());
	}

	@Test
	public void vendorLinksStayInTheWebViewOthersOpenOutsideWithTracking() {
		MainActivity activity = start();
		TrackingWebViewClient client = new TrackingWebViewClient(activity);

		// Links on the vendor page's host return false, so the WebView loads them itself and no
		// activity is started; any other link returns true and opens in an ACTION_VIEW activity.
		assertFalse(client.shouldOverrideUrlLoading(null, "https://vendor-app.example/oui"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(null, "https://example.org/a.html?x=1"));
		Intent outside = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		// The tracking parameters are appended after & when the link already has a query, and
		// after ? when it has none.
		assertEquals("https://example.org/a.html?x=1&utm_source=droidssider&utm_medium=app",
				outside.getDataString());
		client.shouldOverrideUrlLoading(null, "https://example.org/b.html");
		assertEquals("https://example.org/b.html?utm_source=droidssider&utm_medium=app",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
