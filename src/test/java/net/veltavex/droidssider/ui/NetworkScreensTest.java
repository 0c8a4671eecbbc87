/*
 * Drives the network screens end to end in Robolectric: live scan broadcasts turning into list
 * rows, row icons and sorting, the details screen, selection by long click, the band graphs and
 * axis renderers, event listening across resumes, the channels page, the optimizing panel and the
 * large-screen dual pane. Tests start MainActivity, publish results through Ui.scan or the shadow
 * WifiManager, and read the views through small helpers that fetch the list, build a row view or
 * read an image's source resource. Detail screens are opened from the intent the main activity
 * started and are recreated once, to check that they survive a configuration change.
 */
package net.veltavex.droidssider.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.a.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import net.veltavex.R;
import net.veltavex.droidssider.Ui;
import net.veltavex.droidssider.activity.ChannelDetailsActivity;
import net.veltavex.droidssider.activity.MainActivity;
import net.veltavex.droidssider.activity.NetworkDetailsActivity;
import net.veltavex.droidssider.colors.ColorScheme;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventPayload;
import net.veltavex.droidssider.graph.AxisRenderer;
import net.veltavex.droidssider.graph.GraphRenderer;
import net.veltavex.droidssider.graph.LineRenderer;
import net.veltavex.droidssider.graph.PowerTrace;
import net.veltavex.droidssider.graph.TwoGhzTrace;
import net.veltavex.droidssider.scan.AccessPoint;
import net.veltavex.droidssider.scan.ScanResult2;
import net.veltavex.droidssider.scan.WifiScanner;
import net.veltavex.droidssider.settings.FiveGhzSettings;
import net.veltavex.droidssider.views.NetworkGraphView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@After
	public void stopApp() {
		Ui.stop(controller);
	}

	private void start() {
		controller = Ui.start();
		activity = controller.get();
	}

	private ListView list() {
		return Ui.networkList(activity).getListView();
	}

	private View row(int position) {
		// Asks the adapter for a fresh row view on each call instead of reading an attached child,
		// so rows can be checked without laying out the list.
		return list().getAdapter().getView(position, null, list());
	}

	private String ssidAt(int position) {
		return ((AccessPoint) list().getAdapter().getItem(position)).getSsid();
	}

	private static int imageOf(View row, int id) {
		// Returns the resource id the drawable was created from, which is how the tests tell the
		// bar and lock icons apart.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the screen as the intent asks, recreates it as a configuration change does, and checks
	 * that it still shows one fragment.
	 */
	private static <T extends Activity> T recreated(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screen.recreate();
		// The content root must hold one child after the recreate; a fragment added again on top
		// of the restored one would make two.
		assertEquals(1, ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildCount());
		return screen.get();
	}

	/**
	 * Builds a platform ScanResult through its public fields, for the shadow WifiManager to return
	 * after a scan broadcast.
	 */
	private static ScanResult wifiResult(String bssid, String ssid, String capabilities, int frequency, int level) {
		ScanResult result = new ScanResult();
		result.BSSID = bssid;
		result.SSID = ssid;
		result.capabilities = capabilities;
		result.frequency = frequency;
		result.level = level;
		return result;
	}

	@Test
	public void liveScanResultsBecomeAccessPointsAndSelectTheConnectedOne() {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = context.getSystemService(WifiManager.class);
		WifiInfo connection = ShadowWifiInfo.newInstance();
		// The connection info names the second BSSID before start, so that network counts as
		// connected from the first scan on.
		shadowOf(connection).setBSSID("00:00:00:00:00:02");
		shadowOf(wifi).setConnectionInfo(connection);
		start();
		// One scan each: the next request finds no new results.
		int[] scans = { 0 };
		AppFactory.eventHub.getHandlerScanResults().a((b<EventPayload>) (sender, event) -> {
			scans[0]++;
			// Emptying the results inside the listener means a later request finds nothing new, so
			// each broadcast yields one event and two broadcasts give exactly two.
			shadowOf(wifi).setScanResults(new ArrayList<>());
		});

		for (int level : new int[] { -40, -60 }) {
			shadowOf(wifi).setScanResults(Arrays.asList(
					wifiResult("00:00:00:00:00:01", "home", "[WPA2-PSK-CCMP][ESS]", 2412, level),
					wifiResult("00:00:00:00:00:02", "work", "[ESS]", 2437, -70),
					wifiResult("00:00:00:00:00:03", "adhoc", "[IBSS]", 2462, -50)));
			// The first broadcast reports home at -40 and the second at -60.
			context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			Ui.idle();
		}

		assertEquals(2, scans[0]);
		// The [IBSS] network is left out, giving two rows; home's strength is the mean of -40 and
		// -60, which is -50; work is selected because it is connected.
		assertEquals(2, list().getAdapter().getCount());
		AccessPoint home = AppFactory.scanner.findByBssid(1);
		assertEquals(-50, home.getStrength(), 0.01);
		AccessPoint work = AppFactory.scanner.getSelectedNetwork();
		assertEquals("work", work.getSsid());
		assertTrue(work.isConnected());
		assertFalse(home.isConnected());
	}

	@Test
	public void listRowsShowBarsAndLocksAndSortByEachKeyAndOrder() throws Exception {
		start();
		Ui.scan(new ScanResult2("00:00:00:00:00:01", "beta", "[ESS]", 2437, -65),
				new ScanResult2("00:00:00:00:00:02", "alpha", "[WEP]", 2412, -30),
				new ScanResult2("00:00:00:00:00:03", "gamma", "[WPA2-PSK-CCMP][WPS]", 2462, -95),
				new ScanResult2("00:00:00:00:00:04", "delta", "[WPA2-PSK-CCMP]", 2442, -75));

		// By default rows sort by strength, strongest first: -30, -65, -75, -95.
		assertEquals(Arrays.asList("alpha", "beta", "delta", "gamma"),
				Arrays.asList(ssidAt(0), ssidAt(1), ssidAt(2), ssidAt(3)));
		// The bars fall with level: -30 gives 4, -65 gives 3, -75 gives 2 and -95 gives none. The
		// lock icon is broken for WEP and for WPA2 with WPS, unsecure for an open [ESS] network
		// and secure for plain WPA2.
		int[][] expected = {
			{ R.drawable.bars_4, R.drawable.broken_icon },
			{ R.drawable.bars_3, R.drawable.unsecure_icon },
			{ R.drawable.bars_2, R.drawable.secure_icon },
			{ R.drawable.bars_0, R.drawable.broken_icon } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], imageOf(row(i), R.id.network_rssi_strength_image));
			assertEquals(expected[i][1], imageOf(row(i), R.id.network_list_lock_image));
		}
		assertEquals("00:00:00:00:00:02", text(row(0), R.id.network_mac_address));

		// The SSID sort keeps the descending direction, so gamma leads, and toggling makes it
		// ascending, so alpha leads. The channel sort then runs 1, 6, 7, 11 ascending, and the
		// strength sort ascending puts the weakest, gamma at -95, first, with both its item and
		// the toggle checked.
		Ui.menu(activity, R.id.network_list_ssid_sort_menuitem);
		assertEquals("gamma", ssidAt(0));
		Ui.menu(activity, R.id.network_list_toggle_sort_order_menuitem);
		assertEquals("alpha", ssidAt(0));
		Ui.menu(activity, R.id.network_list_channel_sort_menuitem);
		assertEquals(Arrays.asList("alpha", "beta", "delta", "gamma"),
				Arrays.asList(ssidAt(0), ssidAt(1), ssidAt(2), ssidAt(3)));
		Ui.menu(activity, R.id.network_list_strength_sort_menuitem);
		assertEquals("gamma", ssidAt(0));
		assertTrue(Ui.optionsMenu(activity).findItem(R.id.network_list_strength_sort_menuitem).isChecked());
		assertTrue(Ui.optionsMenu(activity).findItem(R.id.network_list_toggle_sort_order_menuitem).isChecked());
	}

	@Test
	public void tapOpensDetailsWithVendorAndTheOptimizeBoxSelects() throws Exception {
		start();
		// The vendor table loads off the test thread, so the test waits until a known prefix
		// resolves; an unknown prefix gives an empty string.
		Ui.waitFor(() -> !AppFactory.vendorLookup.lookupVendor(0x001B63000000L).isEmpty());
		assertEquals("Cisco Systems, Inc", AppFactory.vendorLookup.lookupVendor(0x00000C654321L));
		assertEquals("", AppFactory.vendorLookup.lookupVendor(0xFEEEEEABCDEFL));
		Ui.scan(new ScanResult2("00:1b:63:aa:bb:01", "office", "[WPA2-PSK-CCMP]", 5180, -48));

		// On a handset a tap starts NetworkDetailsActivity, which shows the SSID, the BSSID,
		// channel 36 with its band, the security, the current level and the vendor looked up from
		// the BSSID's prefix.
		list().performItemClick(row(0), 0, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(NetworkDetailsActivity.class.getName(), details.getComponent().getClassName());
		NetworkDetailsActivity screen = recreated(NetworkDetailsActivity.class, details);
		View view = screen.getSupportFragmentManager().findFragmentByTag("NetworkDetailsFragmentTag").getView();
		assertEquals("office", text(view, R.id.network_data_details_ssid));
		assertEquals("00:1b:63:aa:bb:01", text(view, R.id.network_data_details_bssid));
		assertEquals("Channel: 36 (5GHz)", text(view, R.id.network_data_details_channel));
		assertEquals("Security: WPA2", text(view, R.id.network_data_details_security));
		assertEquals("Current: -48", text(view, R.id.network_data_details_strength_current));
		assertEquals("Apple, Inc.", text(view, R.id.network_data_details_vendor));

		CheckBox optimize = (CheckBox) view.findViewById(R.id.network_data_details_optimize);
		// Checking the optimize box selects the shown network, and unchecking it clears the
		// selection.
		optimize.performClick();
		assertEquals("office", AppFactory.scanner.getSelectedNetwork().getSsid());
		optimize.performClick();
		assertNull(AppFactory.scanner.getSelectedNetwork());
	}

	@Test
	public void longClickSelectsWithToastThenClears() {
		start();
		Ui.scan(new ScanResult2("00:00:00:00:00:01", "home", "[WPA2-PSK-CCMP]", 2437, -40),
				new ScanResult2("00:00:00:00:00:02", "work", "[WPA2-PSK-CCMP]", 2412, -80));

		// The long click is reported as handled, shows a toast naming the network, its channel and
		// its BSSID, and selects it.
		assertTrue(list().getOnItemLongClickListener().onItemLongClick(list(), row(1), 1, 1));
		assertEquals("Optimizing work on channel 1 (00:00:00:00:00:02)", ShadowToast.getTextOfLatestToast());
		assertEquals("work", AppFactory.scanner.getSelectedNetwork().getSsid());
		// Selecting may reorder the list, so the test first finds which row now holds work before
		// it checks the selected and unselected icons.
		int selectedRow = ssidAt(0).equals("work") ? 0 : 1;
		assertEquals(R.drawable.selected_network, imageOf(row(selectedRow), R.id.network_list_selected_network));
		assertEquals(R.drawable.unselected_network, imageOf(row(1 - selectedRow), R.id.network_list_selected_network));

		// A second long click on the selected network clears the selection.
		list().getOnItemLongClickListener().onItemLongClick(list(), row(selectedRow), selectedRow, 1);
		assertNull(AppFactory.scanner.getSelectedNetwork());
	}

	private static int selectedPixels(View graph) {
		// Draws the view into a new bitmap of its own size and counts the pixels that exactly
		// match the selected colour; any count above zero means the selected network is drawn in
		// that graph.
		Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				count += bitmap.getPixel(x, y) == ColorScheme.selectedColor() ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bandGraphsDrawTheirBandsNetworksWithTheSelectedInFocus() throws Exception {
		start();
		// The 5 GHz page is turned on first, so that both graph fragments exist.
		Ui.menu(activity, R.id.show_5ghz_menuitem);
		Ui.scan(new ScanResult2("00:00:00:00:00:01", "home", "[ESS]", 2437, -40),
				new ScanResult2("00:00:00:00:00:02", "fast", "[ESS]", 5200, -50));
		AppFactory.scanner.select(AppFactory.scanner.findByBssid(1));
		// The extra scan after select gives the graphs an update that includes the selection.
		Ui.scan(new ScanResult2("00:00:00:00:00:01", "home", "[ESS]", 2437, -40));

		ViewPager pager = Ui.pager(activity);
		GraphFragment twoGhz = (GraphFragment) ((PageFragmentAdapter) pager.getAdapter()).getItem(1);
		GraphFragment fiveGhz = (GraphFragment) ((PageFragmentAdapter) pager.getAdapter()).getItem(3);
		// Only the graph for the band holding the selection paints the selected colour; moving the
		// selection to the 5 GHz network swaps which graph shows it.
		assertTrue(selectedPixels(twoGhz.getView()) > 0);
		assertEquals(0, selectedPixels(fiveGhz.getView()));

		AppFactory.scanner.select(AppFactory.scanner.findByBssid(2));
		Ui.scan(new ScanResult2("00:00:00:00:00:02", "fast", "[ESS]", 5200, -50));
		assertTrue(selectedPixels(fiveGhz.getView()) > 0);
		assertEquals(0, selectedPixels(twoGhz.getView()));
	}

	@Test
	public void graphAxesFollowEveryResizeAndKeepOneSetOfMarkers() {
		Context context = RuntimeEnvironment.getApplication();
		FiveGhzSettings settings = AppFactory.getFiveGhzSettings(context);
		PowerTrace power = new PowerTrace("dBm");
		TwoGhzTrace band = new TwoGhzTrace("MHz");
		GraphRenderer levels = new GraphRenderer(power, settings);
		AxisRenderer channels = new AxisRenderer(band, settings);
		NetworkGraphView graph = new NetworkGraphView(context);
		graph.setXAxisPresenter(channels);
		graph.setYAxisPresenter(levels);
		graph.setDrawNetworksFlag(false);
		// Laying the view out at 300 by 200 passes the width on to its Y presenter.
		graph.layout(0, 0, 300, 200);
		assertEquals(300, levels.getWidth());

		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// Drawing twice must not add markers again: the power axis keeps 8 and the 2.4 GHz axis
		// keeps 14, one per channel.
		for (int i = 0; i < 2; i++) {
			levels.draw(bitmap);
			channels.draw(bitmap);
		}
		assertEquals(8, power.getPoints().size());
		assertEquals(14, band.getPoints().size());

		// A line renderer with the baseline on and an empty sample list must still draw without
		// failing.
		LineRenderer line = new LineRenderer(settings);
		line.setShowBaseline(true);
		line.setSamples(new ArrayList());
		line.draw(bitmap);
	}

	@Test
	public void theListHearsEachEventOnceHoweverOftenItResumes() {
		start();
		// Full and partial pause and resume cycles run before the check, and each event must still
		// reach the list only once.
		controller.pause().stop().start().resume();
		controller.pause().resume();
		int[] lists = { 0 };
		// Swapping the list's store for a counting scanner shows how often the list asks for
		// networks.
		Ui.networkList(activity).networkStore = new WifiScanner() {
			@Override
			public LinkedList getSortedList(boolean includeAll) {
				lists[0]++;
				return super.getSortedList(includeAll);
			}
		};

		AppFactory.eventHub.notifyFiveGhz(new EventPayload(Boolean.TRUE));
		AppFactory.eventHub.notifyRefresh(new EventPayload(-1));
		// One 5 GHz change and one refresh give two calls; a listener left registered from an
		// earlier resume would make the count higher.
		assertEquals(2, lists[0]);
	}

	@Test
	public void channelsPageCountsAndOpensChannelDetails() {
		start();
		Ui.scan(new ScanResult2("00:00:00:00:00:01", "six", "[ESS]", 2437, -40),
				new ScanResult2("00:00:00:00:00:02", "eight", "[ESS]", 2447, -50),
				new ScanResult2("00:00:00:00:00:03", "eleven", "[ESS]", 2462, -60));

		// The channels page lists all 14 channels of 2.4 GHz. Channel 6, at index 5, has one
		// network on it and counts six and eight as overlapping; eleven is five channels away, so
		// it is not counted.
		ListView channels = (ListView) ((ViewGroup) Ui.page(activity, ChannelFragment.class).getView()).getChildAt(0);
		assertEquals(14, channels.getAdapter().getCount());
		assertEquals("Channel 6: 1 networks, 2 overlapping", channels.getAdapter().getItem(5));
		assertEquals("Channel 1: 0 networks, 0 overlapping", channels.getAdapter().getItem(0));

		// Clicking channel 6 opens its details, titled by the channel, which list the same two
		// networks with the stronger one, six, first.
		channels.performItemClick(null, 5, 5);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChannelDetailsActivity.class.getName(), details.getComponent().getClassName());
		ChannelDetailsActivity screen = recreated(ChannelDetailsActivity.class, details);
		ListAdapter networks = ((ChannelDetailsFragment) screen.getSupportFragmentManager()
				.findFragmentByTag("ChannelDetailsFragmentTag")).getListAdapter();
		assertEquals(2, networks.getCount());
		assertEquals("six", ((AccessPoint) networks.getItem(0)).getSsid());
		assertEquals("Channel 6", screen.getTitle().toString());
	}

	@Test
	public void optimizingPanelShowsTheSelectedNetworkAndItsSignal() {
		start();
		Ui.scan(new ScanResult2("00:00:00:00:00:01", "home", "[ESS]", 2437, -40));
		ViewPager details = (ViewPager) activity.findViewById(R.id.handset_swipe_pager);
		PageFragmentAdapter pages = (PageFragmentAdapter) details.getAdapter();
		View signal = pages.getItem(1).getView();
		// Before any selection both panes of the optimizing pager are invisible; selecting home
		// fills the details pane and shows the signal pane.
		assertEquals(View.INVISIBLE, pages.getItem(0).getView().getVisibility());
		assertEquals(View.INVISIBLE, signal.getVisibility());

		AppFactory.scanner.select(AppFactory.scanner.findByBssid(1));
		Ui.idle();
		assertEquals("home", text(pages.getItem(0).getView(), R.id.network_data_details_ssid));
		assertEquals(View.VISIBLE, signal.getVisibility());
		assertEquals(Arrays.asList("Details", "Signal"),
				Arrays.asList(pages.getPageTitle(0), pages.getPageTitle(1)));
	}

	@Test
	@Config(qualifiers = "large")
	public void dualPaneShowsTheClickedNetworkInTheDetailsPane() {
		start();
		assertTrue(activity.findViewById(R.id.selected_details_view) != null);
		Ui.scan(new ScanResult2("00:00:00:00:00:01", "home", "[ESS]", 2437, -40),
				new ScanResult2("00:00:00:00:00:02", "work", "[ESS]", 2412, -80));

		list().performItemClick(row(1), 1, 1);
		Ui.idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		View pane = activity.getSupportFragmentManager().findFragmentById(R.id.selected_details_view).getView();
		assertEquals("work", text(pane, R.id.network_data_details_ssid));
		assertTrue(activity.getSupportFragmentManager()
				.findFragmentById(R.id.optimizing_network_details_view) instanceof OptimizingNetworkFragment);
	}
}
