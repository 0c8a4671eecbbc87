/*
 * Exercises WifiScanner against results published on the event hub: expiry of networks no longer
 * seen, merging by BSSID, selecting the connected network, and the colours, labels, order and
 * channel queries built around a selection. Each test gets a fresh EventHub and then a new
 * scanner, and the scan helper turns "bssid ssid frequency" strings into results at level -50, all
 * published as one event at the given time.
 */
package net.veltavex.droidssider.scan;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import net.veltavex.droidssider.Ui;
import net.veltavex.droidssider.colors.ColorScheme;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.events.EventPayload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WifiScannerTest {
	private WifiScanner scanner;

	@Before
	public void newScanner() {
		// The hub is replaced before the scanner is built, so results published through
		// AppFactory.eventHub reach this scanner and no scanner from an earlier test.
		AppFactory.eventHub = new EventHub();
		scanner = new WifiScanner();
	}

	private void scan(long time, String... bssidSsidFrequency) {
		LinkedList<ScanResult2> results = new LinkedList<>();
		for (String each : bssidSsidFrequency) {
			String[] parts = each.split(" ");
			results.add(Ui.result(time, parts[0], parts[1], Integer.parseInt(parts[2]), -50));
		}
		AppFactory.eventHub.notifyScanResults(new EventPayload(results));
	}

	private AccessPoint find(int last) {
		// The tests pass the last byte of the BSSIDs they scanned.
		return scanner.findByBssid(last);
	}

	private static List<String> ssids(LinkedList networks) {
		List<String> out = new LinkedList<>();
		for (Object each : networks) {
			out.add(((AccessPoint) each).getSsid());
		}
		return out;
	}

	@Test
	public void unseenNetworksExpireSixtySecondsBeforeTheNewestScan() {
		scan(0, "00:00:00:00:00:01 old 2412");
		// The selected network is the one that expires, so losing it must also clear the
		// selection.
		scanner.select(find(1));
		scan(30000, "00:00:00:00:00:02 kept 2437");
		scan(60000, "00:00:00:00:00:02 kept 2437");
		// At 60000 the network last seen at 0 is exactly 60000 ms old and stays; at 60001 it is
		// past the limit and is dropped, leaving only kept.
		assertTrue(find(1) != null);

		scan(60001, "00:00:00:00:00:02 kept 2437");
		assertNull(find(1));
		assertFalse(scanner.hasSelection());
		assertEquals(1, scanner.getSortedList(true).size());
	}

	@Test
	public void resultsMergeByBssid() {
		scan(0, "00:00:00:00:00:01 before 2412");
		// getSortedList hands back a separate list, so the one taken here still holds one network
		// after the merge.
		LinkedList shown = scanner.getSortedList(true);
		scan(1000, "00:00:00:00:00:01 after 2437", "00:00:00:00:00:02 other 2437");

		assertEquals(1, shown.size());
		assertEquals(2, scanner.getSortedList(true).size());
		// A result with a known BSSID updates that network: the newest SSID, channel 6 from 2437
		// MHz, and a second sample.
		assertEquals("after", find(1).getSsid());
		assertEquals(6, find(1).getChannel());
		assertEquals(2, find(1).getSamples().size());
	}

	@Test
	public void theConnectedNetworkIsSelectedOnceUntilAClearWithoutSelection() {
		// A connected BSSID set before the first scan makes that network the selection and marks
		// only it as connected.
		scanner.connectedBssid = new Bssid("00:00:00:00:00:02");
		scan(0, "00:00:00:00:00:01 a 2412", "00:00:00:00:00:02 b 2437");
		assertEquals("b", scanner.getSelectedNetwork().getSsid());
		assertTrue(find(2).isConnected());
		assertFalse(find(1).isConnected());

		scanner.clearSelection();
		// After clearSelection, later scans do not select the connected network again.
		scan(1000, "00:00:00:00:00:02 b 2437");
		assertFalse(scanner.hasSelection());

		// clear empties the list and lets the next scan select the connected network once more.
		scanner.clear();
		assertEquals(0, scanner.getSortedList(true).size());
		scan(2000, "00:00:00:00:00:02 b 2437");
		assertEquals("b", scanner.getSelectedNetwork().getSsid());
	}

	@Test
	public void rebuildColoursAndOrdersAroundTheSelection() {
		scan(0, "00:00:00:00:00:01 selected 2437", "00:00:00:00:00:02 co 2437",
				"00:00:00:00:00:03 near 2417", "00:00:00:00:00:04 far 2412",
				"00:00:00:00:00:05 fast 5180");
		// With no selection, every network keeps its default colour and is labelled with its SSID.
		assertEquals(4, scanner.get2GhzNetworks().size());
		assertEquals(find(4).getDefaultColor(), find(4).getColor());
		assertEquals("far", find(4).getLabel());

		// With channel 6 selected, the 2.4 GHz list runs from other to overlapping to co-channel
		// and ends with the selection, each in its colour; the selection keeps its label, the
		// co-channel network gets a blank one, and the 5 GHz network stays in its own list.
		scanner.select(find(1));
		assertEquals(Arrays.asList("far", "near", "co", "selected"), ssids(scanner.get2GhzNetworks()));
		assertEquals(ColorScheme.selectedColor(), find(1).getColor());
		assertEquals(ColorScheme.coChannelColor(), find(2).getColor());
		assertEquals(ColorScheme.overlapColor(), find(3).getColor());
		assertEquals(ColorScheme.otherColor(), find(4).getColor());
		assertEquals("selected", find(1).getLabel());
		assertEquals("", find(2).getLabel());
		assertEquals(Arrays.asList("fast"), ssids(scanner.get5GhzNetworks()));
	}

	@Test
	public void overlapAndNearChannelStayWithinThreeChannelsAndSkipTheSelection() {
		scan(0, "00:00:00:00:00:02 two 2417", "00:00:00:00:00:03 three 2422",
				"00:00:00:00:00:06 six 2437", "00:00:00:00:00:09 nine 2452",
				"00:00:00:00:00:0a ten 2457", "00:00:00:00:00:24 fast 5180");

		// Channels 3 to 9 overlap 6, including 6 itself, so two and ten drop out; the near-channel
		// list leaves out channel 6. Selecting three removes it from both lists, and findByChannel
		// returns only channel 6.
		assertEquals(Arrays.asList("three", "six", "nine"), ssids(scanner.findOverlapping(6)));
		assertEquals(Arrays.asList("three", "nine"), ssids(scanner.findNearChannel(6)));
		scanner.select(find(3));
		assertEquals(Arrays.asList("six", "nine"), ssids(scanner.findOverlapping(6)));
		assertEquals(Arrays.asList("nine"), ssids(scanner.findNearChannel(6)));
		assertEquals(Arrays.asList("six"), ssids(scanner.findByChannel(6)));
	}
}
