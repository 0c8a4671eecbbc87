/*
 * Keeps eight d instances, one per kind of notification. Each is created with the hub and never
 * reassigned, so any holder of an instance keeps working with the hub's own. Each notify method
 * passes the hub itself and the given payload to a on its matching instance. The getters hand out
 * the instances directly.
 */
package net.veltavex.droidssider.events;

import com.a.a.a.d;

public class EventHub  {
	
	private d handlerScanResults   = new d();
	private d handlerFiveGhz       = new d();
	private d handlerRefresh       = new d();
	private d handlerResume        = new d();
	private d handlerNetworkClick  = new d();
	private d handlerSelection     = new d();
	private d handlerWifiState     = new d();
	private d handlerDetailsSwitch = new d();
	
	public d getHandlerFiveGhz() {
		return handlerFiveGhz;
	}

	/**
	 * Passes this hub as the first argument, so a receives the sender along with the payload.
	 */
	public void notifyFiveGhz(EventPayload payload) {
		handlerFiveGhz.a(this, payload);
	}

	public d getHandlerRefresh() {
		return handlerRefresh;
	}

	public void notifyWifiState(EventPayload payload) {
		handlerWifiState.a(this, payload);
	}

	public d getHandlerResume() {
		return handlerResume;
	}

	public void notifyDetailsSwitch(EventPayload payload) {
		handlerDetailsSwitch.a(this, payload);
	}

	public d getHandlerNetworkClick() {
		return handlerNetworkClick;
	}

	public void notifyRefresh(EventPayload payload) {
		handlerRefresh.a(this, payload);
	}

	public d getHandlerScanResults() {
		return handlerScanResults;
	}

	public d getHandlerSelection() {
		return handlerSelection;
	}

	public void notifySelection(EventPayload payload) {
		handlerSelection.a(this, payload);
	}

	public d getHandlerDetailsSwitch() {
		return handlerDetailsSwitch;
	}

	public void notifyScanResults(EventPayload payload) {
		handlerScanResults.a(this, payload);
	}

	public void notifyResume(EventPayload payload) {
		handlerResume.a(this, payload);
	}

	public void notifyNetworkClick(EventPayload payload) {
		handlerNetworkClick.a(this, payload);
	}
}
