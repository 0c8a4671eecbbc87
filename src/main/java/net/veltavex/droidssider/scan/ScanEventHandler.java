/*
 * Bridges scan-result events to WifiScanner. Each event's value is a LinkedList of ScanResult2,
 * and the handler refreshes the connected BSSID, expires stale entries, merges the new results and
 * announces a refresh, in that order.
 */
package net.veltavex.droidssider.scan;

import java.util.LinkedList;

import net.veltavex.droidssider.events.EventPayload;

class ScanEventHandler implements com.a.a.a.b {
	final WifiScanner scanner;

	ScanEventHandler(WifiScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void a(Object source, com.a.a.a.a event) {
		onEvent(source, (EventPayload) event);
	}

	public void onEvent(Object source, EventPayload payload) {
		// getConnectedBssid reaches WifiManager through the activity, so this step waits until
		// setActivity has run.
		if (scanner.activity != null) {
			scanner.connectedBssid = new Bssid(scanner.getConnectedBssid());
		}
		scanner.expireOld((LinkedList) payload.getValue());
		scanner.processScan((LinkedList) payload.getValue());
		scanner.notifyRefresh();
	}
}
