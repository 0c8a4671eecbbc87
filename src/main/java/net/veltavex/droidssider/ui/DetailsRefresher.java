package net.veltavex.droidssider.ui;

/**
 * The only purpose of this class is to 
 * update the network details window on the
 * GUI thread.
 *
 */
class DetailsRefresher implements Runnable {
	final NetworkDetailsFragment fragment;

	DetailsRefresher(NetworkDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Runs on the UI thread, posted from onEventReceived.
		fragment.populateDetails();
	}
}
