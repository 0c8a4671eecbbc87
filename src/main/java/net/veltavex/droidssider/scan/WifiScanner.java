/*
 * Keeps the list of access points built from scan results and answers channel queries over it. A
 * ScanEventHandler registered with the event hub calls expireOld and then processScan on each
 * scan. All of these methods share the networks list under one ReentrantLock. Selection is held
 * both as an AccessPoint and as its BSSID. rebuildList recolors and reorders the list around the
 * selected point before the band queries. The connected BSSID is tracked only after setActivity.
 */
package net.veltavex.droidssider.scan;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import net.veltavex.droidssider.activity.MainActivity;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.colors.ColorScheme;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.events.EventPayload;

public class WifiScanner {
	Activity activity;
	Bssid connectedBssid;

	/**
	 * Number of seconds an unseen access point is kept in the list
	 */
	private final int maxAge = 60;
	/**
	 * Read from AppFactory at construction, so the hub must exist before any WifiScanner is
	 * created.
	 */
	private final EventHub eventBus = AppFactory.eventHub;
	private Bssid selectedBssid;

	private LinkedList networks;

	private ReentrantLock lock;

	private AccessPoint selected;
	/**
	 * Set only while no access point has been auto-selected. The connected access point is
	 * selected on the first pass, and clear re-arms this when there is no selection.
	 */
	private boolean firstPass;

	public WifiScanner() {
		networks = new LinkedList();
		lock = new ReentrantLock();
		firstPass = true;
		registerListener();
	}

	/**
	 * rebuildList takes and releases the lock itself before this method locks for its own scan.
	 */
	private LinkedList findByChannelRange(int firstChannel, int lastChannel) {
		rebuildList();

		LinkedList matches = new LinkedList();
		lock.lock();
		try {
			AccessPoint h;
			Iterator i = networks.iterator();
			while (i.hasNext()) {
				h = (AccessPoint) i.next();
				int ch = h.getChannel();
				if (ch >= firstChannel && ch <= lastChannel) {
					matches.add(h);
				}
			}
		} finally {
			lock.unlock();
		}
		return matches;
	}

	void processScan(LinkedList newScans) {
		// Polls with tryLock and sleeps 10 ms between attempts rather than blocking.
		while (!lock.tryLock()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Iterator ri = newScans.iterator();
		while (ri.hasNext()) {
			AccessPoint known = null;
			ScanResult2 next = (ScanResult2) ri.next();
			Iterator ki = networks.iterator();
			// The loop does not stop at the first match, so every entry with this BSSID receives
			// the sample.
			while (ki.hasNext()) {
				AccessPoint h = (AccessPoint) ki.next();
				if (h.refreshFrom(next)) {
					known = h;
					h.addSample(next);
				}
			}
			// The constructor already records this result as the first sample.
			if (known == null) {
				known = new AccessPoint(next);
				networks.add(known);
			}
			// compareWith returning 0 means the same BSSID. Entries missing from this scan keep
			// their previous connected flag.
			if (connectedBssid != null
					&& known.getBssid().compareWith(connectedBssid) == 0) {
				known.setConnected(true);
				if (firstPass) {
					select(known);
					firstPass = false;
				}
			} else {
				known.setConnected(false);
			}
		}
		lock.unlock();
	}

	void expireOld(LinkedList newScans) {
		lock.lock();
		try {
			if (newScans.size() > 0 && networks.size() > 0) {

				// maxAge seconds are converted to milliseconds and taken back from the first new
				// result's timestamp. Example: 200000 gives a cutoff of 140000.
				long oldest = (((ScanResult2) (newScans.get(0))).getTimestamp() - maxAge  * 1000);
				AccessPoint h;
				int i = 0;
				boolean removedSomething;
				// After a removal, break restarts the inner loop at the same index, which now
				// holds the following element.
				do {
					removedSomething = false;
					while (i < networks.size()) {
						h = (AccessPoint) networks.get(i);
						if (h.getTimestamp() < oldest) {
							networks.remove(i);
							if (h.equals(selected)) {
								clearSelection();
							}
							removedSomething = true;
							break;
						} else {
							i++;
						}
					}
				} while (networks.size() > 0 && removedSomething
						&& i < networks.size());
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * With no selection, entries only get their default color and SSID label, and the order is
	 * kept. With a selection, the list is rebuilt as other, overlapping, co-channel and then the
	 * selected point.
	 */
	private void rebuildList() {
		if (!hasSelection()) {
			lock.lock();
			try {
				AccessPoint h;
				Iterator i = networks.iterator();
				while (i.hasNext()) {
					h = (AccessPoint) i.next();
					h.setColor(h.getDefaultColor());
					h.setLabel(h.getSsid());
				}
				return;
			} finally {
				lock.unlock();
			}
		}

		lock.lock();
		LinkedList near = new LinkedList();
		LinkedList co = new LinkedList();
		LinkedList other = new LinkedList();
		try {
			AccessPoint h;
			Iterator i = networks.iterator();
			while (i.hasNext()) {
				h = (AccessPoint) i.next();
				// The selected point goes into no sublist; it is appended once at the end.
				if (selectedBssid.equals(h.getBssid())) {
					h.setColor(ColorScheme.selectedColor());
					h.setLabel(h.getSsid());
				} else if (h.getChannel() == selected.getChannel()) {
					h.setColor(ColorScheme.coChannelColor());
					h.setLabel("");
					co.addLast(h);
				} else {
					int selectedFrequency = selected.getFrequency();
					int frequency = h.getFrequency();
					// Only channels 1 to 14 count as overlapping, and the frequency must be within
					// 21 MHz of the selected one. Example: a selected frequency of 2437 accepts
					// anything strictly between 2416 and 2458.
					if (h.getChannel() < 15 && frequency > selectedFrequency - (27 - 6)
							&& frequency < selectedFrequency + (27 - 6)) {
						h.setColor(ColorScheme.overlapColor());
						h.setLabel("");
						near.addLast(h);
					} else {
						h.setColor(ColorScheme.otherColor());
						other.addLast(h);
						h.setLabel("");
					}
				}
			}
		} finally {
			// the selected access point is always placed last
			networks.clear();
			networks.addAll(other);
			networks.addAll(near);
			networks.addAll(co);
			networks.add(selected);
			lock.unlock();
		}
	}

	/**
	 * Returns null when the Wi-Fi service or its connection info is unavailable.
	 */
	final String getConnectedBssid() {
		String connectedMac = null;
		WifiManager wifi = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			if (wifiInfo != null) {
				connectedMac = wifiInfo.getBSSID();
			}
		}
		return connectedMac;
	}

	private void registerListener() {
		eventBus.getHandlerScanResults().a(new ScanEventHandler(this));
	}

	/**
	 * Returns points on channels 1 to 14 within 3 of the given channel, excluding that exact
	 * channel and the selected point. Example: channel 6 admits 3 to 9 except 6.
	 */
	public LinkedList findNearChannel(int channel) {
		AccessPoint h;
		LinkedList matches = new LinkedList();
		lock.lock();
		try {
			Iterator i = networks.iterator();
			while (i.hasNext()) {
				h = (AccessPoint) i.next();
				int c2 = h.getChannel();
				if (c2 != channel
						&& (!hasSelection() || !selectedBssid.equals(h
								.getBssid()))) {
					if (c2 <= 14 && c2 >= channel - 3 && c2 <= channel + 3) {
						matches.add(h);
					}
				}
			}
		} finally {
			lock.unlock();
		}
		return matches;
	}

	public LinkedList getSortedList(boolean includeAll) {
		// Sorts the internal list in place by the static sort key, under the lock. With
		// includeAll, a copy of the whole list is returned, so later scans leave it as it is.
		lock.lock();
		try {
			Collections.sort(networks);
			if (includeAll) {
				return new LinkedList(networks);
			}
			// Without includeAll, only channels up to 14 are copied into a new list.
			LinkedList out = new LinkedList();
			Iterator i = networks.iterator();
			while (i.hasNext()) {
				AccessPoint h = (AccessPoint) (i.next());
				if (h.getChannel() <= 14) {
					out.add(h);
				}
			}
			return out;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns the first entry with this BSSID value, or null when none matches.
	 */
	public AccessPoint findByBssid(long bssid) {
		lock.lock();
		AccessPoint out = null;
		try {
			AccessPoint h;
			Iterator i = networks.iterator();
			while (i.hasNext()) {
				h = (AccessPoint) i.next();
				if (bssid == h.getBssid().toLong()) {
					return h;
				}
			}
		} finally {
			lock.unlock();
		}
		return out;
	}

	/**
	 * Empties each point's samples before dropping the points. firstPass is re-armed only when
	 * nothing is selected, so the next connected point gets auto-selected.
	 */
	public void clear() {
		lock.lock();
		try {
			networks.iterator().forEachRemaining(info -> ((AccessPoint) info)
					.clearSamples());
			networks.clear();
		} finally {
			lock.unlock();
		}
		firstPass = !hasSelection();
	}

	public void setActivity(MainActivity ssiderActivity) {
		activity = ssiderActivity;
	}

	/**
	 * Marks the old point inactive and the new one active, then publishes the new point through
	 * the event hub.
	 */
	public void select(AccessPoint h) {
		if (selected != null) {
			selected.setActive(false);
		}
		selected = h;
		selected.setActive(true);
		selectedBssid = h == null ? null : h.getBssid();
		eventBus.notifySelection(new EventPayload(h));
	}

	public LinkedList get5GhzNetworks() {
		return findByChannelRange(36, 165);
	}

	/**
	 * Like findNearChannel, but the exact channel is also included, in any band. Example: 36
	 * matches only 36, since the ±3 branch applies only to channels up to 14.
	 */
	public LinkedList findOverlapping(int channel) {
		AccessPoint h;
		LinkedList matches = new LinkedList();
		lock.lock();
		try {
			Iterator i = networks.iterator();
			while (i.hasNext()) {
				h = (AccessPoint) i.next();
				int c2 = h.getChannel();
				if (!hasSelection() || !selectedBssid.equals(h.getBssid())) {
					if (c2 == channel) {
						matches.add(h);
					} else if (c2 <= 14 && c2 >= channel - 3
							&& c2 <= channel + 3) {
						matches.add(h);
					}
				}
			}
		} finally {
			lock.unlock();
		}
		return matches;

	}

	public LinkedList get2GhzNetworks() {
		return findByChannelRange(1, 14);
	}

	public LinkedList findByChannel(int channel) {
		AccessPoint h;
		LinkedList matches = new LinkedList();
		lock.lock();
		try {
			Iterator i = networks.iterator();
			while (i.hasNext()) {
				h = (AccessPoint) i.next();
				int c2 = h.getChannel();
				if (c2 == channel) {
					matches.add(h);
				}
			}
		} finally {
			lock.unlock();
		}
		return matches;
	}

	/**
	 * Resolved by BSSID, so this returns null once that point has expired from the list.
	 */
	public AccessPoint getSelectedNetwork() {
		return selectedBssid == null ? null : findByBssid(selectedBssid.toLong());
	}

	public boolean hasSelection() {
		return selectedBssid != null;
	}

	public void notifyRefresh() {
		synchronized (lock) {
			eventBus.notifyRefresh(new EventPayload(-1));
		}
	}

	/**
	 * Only the BSSID is cleared, so hasSelection becomes false. The selected reference and its
	 * active flag stay as they are.
	 */
	public void clearSelection() {
		selectedBssid = null;
	}

}
