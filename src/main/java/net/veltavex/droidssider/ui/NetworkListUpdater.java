package net.veltavex.droidssider.ui;

import java.util.LinkedList;

/**
 * This is used to update the networks list on the GUI thread.
 *
 */
@SuppressWarnings("rawtypes")
class NetworkListUpdater implements Runnable {
    final NetworkListFragment fragment;
    final LinkedList list;
    
    @SuppressWarnings("rawtypes")
	NetworkListUpdater(NetworkListFragment fragment, LinkedList list) {
    	this.fragment = fragment;
    	// The list is kept as passed and handed to setNetworks when run.
    	this.list = list;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void run() {
    	// Runs on the UI thread and replaces the adapter's contents with this list.
    	this.fragment.adapter.setNetworks(this.list);
    }
}
