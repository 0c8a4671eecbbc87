/*
 * Pins down the scan model's rules without an activity: frequency to channel and to channel-table
 * index, security from the capability string, copies and equality, BSSID parsing, channel ranges,
 * the running figures an AccessPoint keeps, and comparison by each sort key. The AccessPoint sort
 * key and direction are static, so the @After method puts back strength, descending, for whatever
 * test runs next.
 */
package net.veltavex.droidssider.scan;

import java.util.ArrayList;

import net.veltavex.droidssider.Ui;
import net.veltavex.droidssider.graph.Channel;
import net.veltavex.droidssider.graph.ChannelTable;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class ScanRulesTest {
	@After
	public void defaultSort() {
		AccessPoint.setSortKey(SortField.STRENGTH);
		AccessPoint.setSortDirection(SortDirection.DESCENDING);
	}

	@Test
	public void channelsFollowTheFrequency() {
		// 2412 is channel 1 and each 5 MHz step adds one, up to 13 at 2472; 2484 is channel 14;
		// 5180 is 36 and 5825 is 165. Frequencies off these grids give 0.
		int[][] frequencyToChannel = { { 2412, 1 }, { 2472, 13 }, { 2484, 14 }, { 2410, 0 },
			{ 5180, 36 }, { 5825, 165 }, { 3000, 0 } };
		for (int[] pair : frequencyToChannel) {
			assertEquals(pair[1], new ScanResult2("00:00:00:00:00:01", "s", "", pair[0], -50).getChannel());
		}
		// The table index runs across both bands: channel 1 is at 0, and 5180's channel 36 follows
		// the fourteen 2.4 GHz entries at 14. 2483 matches no entry and gives -1.
		assertEquals(0, new ScanResult2("00:00:00:00:00:01", "s", "", 2412, -50).getChannelInfo().getIndex());
		assertEquals(14, new ScanResult2("00:00:00:00:00:01", "s", "", 5180, -50).getChannelInfo().getIndex());
		assertEquals(-1, new ScanResult2("00:00:00:00:00:01", "s", "", 2483, -50).getChannelInfo().getIndex());
	}

	@Test
	public void securityIsTheStrongestNamedWithWps() {
		// When WPA and WPA2 both appear the stronger one wins, and WPS adds a _WPS suffix; with
		// neither WEP nor WPA present the network is OPEN.
		String[][] capabilitiesToSecurity = { { "[ESS]", "OPEN" }, { "[WEP]", "WEP" },
			{ "[WPA-PSK-TKIP]", "WPA" }, { "[WPA-PSK-TKIP][WPS]", "WPA_WPS" },
			{ "[WPA-PSK-TKIP][WPA2-PSK-CCMP]", "WPA2" }, { "[WPA2-PSK-CCMP][WPS][ESS]", "WPA2_WPS" } };
		for (String[] pair : capabilitiesToSecurity) {
			assertEquals(pair[0], pair[1],
					new ScanResult2("00:00:00:00:00:01", "s", pair[0], 2412, -50).getSecurity().name());
		}
	}

	@Test
	public void copiesAreNewResultsEqualByBssid() {
		ScanResult2 original = new ScanResult2("00:0A:00:00:00:01", "s", "[WEP]", 2437, -50);
		ScanResult2 copy = original.copy();
		copy.setLevel(-70);

		assertNotSame(original, copy);
		assertEquals(original, copy);
		assertEquals(-50, original.getLevel());
		// Equality goes by BSSID alone and ignores letter case, SSID, capabilities, frequency and
		// level; a copy with a changed level stays equal while the original keeps -50.
		assertEquals(original, new ScanResult2("00:0a:00:00:00:01", "other", "", 5180, -90));
		assertTrue(!original.equals(new ScanResult2("00:0a:00:00:00:02", "s", "[WEP]", 2437, -50)));
	}

	@Test
	public void bssidsParseCompareAndPrint() {
		Bssid bssid = new Bssid("00:11:22:AA:bb:FF");
		// The six hex pairs pack in order into a 48-bit long, and toString prints them in lower
		// case, so mixed-case input compares equal.
		assertEquals(0x001122AABBFFL, bssid.toLong());
		assertEquals("00:11:22:aa:bb:ff", bssid.toString());
		assertEquals(0, bssid.compareWith(new Bssid("00:11:22:aa:bb:ff")));
		assertTrue(bssid.compareWith(new Bssid("00:11:22:aa:bb:fe")) > 0);
		// A null BSSID never compares or tests equal to a real one.
		Bssid unknown = new Bssid(null);
		assertTrue(unknown.compareWith(bssid) != 0);
		assertTrue(!unknown.equals(bssid));
	}

	@Test
	public void channelTableKeepsOnlyChannelsWhollyInRange() {
		// Only channels lying wholly inside the range are kept: 2400 to 2495 holds all 14, while
		// 2402 to 2494 cuts off channels 1 and 14, leaving 12 channels that start at 2.
		assertEquals(14, ChannelTable.channelsInRange(2400, 2495).size());
		ArrayList partly = ChannelTable.channelsInRange(2402, 2494);
		assertEquals(12, partly.size());
		assertEquals(2, ((Channel) partly.get(0)).getNumber());
		assertEquals(24, ChannelTable.channelsInRange(5155, 5850).size());
	}

	@Test
	public void accessPointKeepsRunningMeanMaxAndIntervalIgnoringLongGaps() {
		AccessPoint network = new AccessPoint(Ui.result(0, "00:00:00:00:00:01", "s", 2437, -60));
		network.addSample(Ui.result(1000, "00:00:00:00:00:01", "s", 2437, -60));
		network.addSample(Ui.result(2000, "00:00:00:00:00:01", "s", 2437, -60));
		// The levels -60, -60, -60 and -72 average to -63, while getLevel returns the latest; the
		// gaps of 1000, 1000 and 10000 ms would average 4000, but the long gap is ignored, so the
		// interval is 1000.
		network.addSample(Ui.result(12000, "00:00:00:00:00:01", "s", 2437, -72));

		assertEquals(-63, network.getStrength(), 0.001);
		assertEquals(-72, network.getLevel());
		assertEquals(1000, network.getInterval(), 0.001);
		assertEquals(12000, network.getTimestamp());
		assertEquals(4, network.getSamples().size());
		assertTrue(network.getDefaultColor() != -1);
	}

	@Test
	public void accessPointsCompareByEachKeyInEitherDirection() {
		// alpha is stronger, at -40 against -70, and on channel 11 against 1, so it sorts first by
		// strength descending and after by strength ascending, first by SSID ascending, after by
		// channel ascending and first by channel descending.
		AccessPoint alpha = new AccessPoint(Ui.result(0, "00:00:00:00:00:01", "Alpha", 2462, -40));
		AccessPoint beta = new AccessPoint(Ui.result(0, "00:00:00:00:00:02", "beta", 2412, -70));

		assertTrue(alpha.compareWith(beta) < 0);
		AccessPoint.setSortDirection(SortDirection.ASCENDING);
		assertTrue(alpha.compareWith(beta) > 0);
		AccessPoint.setSortKey(SortField.SSID);
		assertTrue(alpha.compareWith(beta) < 0);
		AccessPoint.setSortKey(SortField.CHANNEL);
		assertTrue(alpha.compareWith(beta) > 0);
		AccessPoint.setSortDirection(SortDirection.DESCENDING);
		assertTrue(alpha.compareWith(beta) < 0);
	}
}
