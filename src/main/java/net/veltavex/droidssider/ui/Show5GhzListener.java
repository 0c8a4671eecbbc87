package net.veltavex.droidssider.ui;

import com.events.core.api.EventSubscriber;

import net.veltavex.droidssider.events.EventPayload;

/**
 * Updates the 5GHz display setting of the networks
 * screen from the received event and refreshes
 * the list it is displaying.
 *
 */
class Show5GhzListener implements EventSubscriber<EventPayload> {
	final NetworkListFragment fragment;

	Show5GhzListener(NetworkListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEventReceived(Object oSource, EventPayload oEvent) {
		// The event value must be a Boolean. The setting is stored on the fragment first, so the
		// rebuilt list uses the new value.
		fragment.showFiveGhz = (Boolean) oEvent.getValue();
		fragment.updateNetworks(fragment.networkStore.getSortedList(fragment.showFiveGhz));
	}
}
