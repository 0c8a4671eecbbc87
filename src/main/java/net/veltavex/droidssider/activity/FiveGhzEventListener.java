/*
 * Passes the Boolean value of each event it receives to SwipePagerController.switchDetails; the
 * payload value must be a Boolean.
 */
package net.veltavex.droidssider.activity;

import net.veltavex.droidssider.events.EventPayload;

class FiveGhzEventListener implements com.a.a.a.b<EventPayload> {
	final SwipePagerController controller;

	FiveGhzEventListener(SwipePagerController controller) {
		this.controller = controller;
	}

	@Override
	public void a(Object source, EventPayload payload) {
		controller.switchDetails((Boolean) payload.getValue());
	}

}
