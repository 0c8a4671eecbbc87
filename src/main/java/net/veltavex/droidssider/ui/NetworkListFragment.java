package net.veltavex.droidssider.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.LinkedList;

import net.veltavex.R;
import net.veltavex.droidssider.activity.NetworkDetailsActivity;
import net.veltavex.droidssider.analytics.TrackedListFragment;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.events.EventPayload;
import net.veltavex.droidssider.scan.AccessPoint;
import net.veltavex.droidssider.scan.SortDirection;
import net.veltavex.droidssider.scan.SortField;
import net.veltavex.droidssider.scan.WifiScanner;
import com.events.core.api.EventSubscriber;

/**
 * This view is where the list of networks is displayed.
 * It shows a list of networks at a certain detail level.
 * When a network is clicked, it shows the details for
 * that network. 
 *
 * @see NetworkDetailsActivity
 */
public class NetworkListFragment extends TrackedListFragment implements AdapterView.OnItemLongClickListener, EventSubscriber<EventPayload>, SummaryFragment {

	/**
	 * networkStore and bus are set in onActivityCreated and are null before it.
	 */
	WifiScanner networkStore;
	NetworkListAdapter adapter;
	private EventHub bus;
	// The ID of the menu item for the currently active sort field.
	// Used so menu can checkbox the right item when it's expanded.
	private int sortMenuItemId;
	private String title;
		
	/**
	 * Nothing is posted once the fragment is detached. NetworkListUpdater applies the list on the
	 * UI thread.
	 */
	private void postNetworks(LinkedList filtered) {
		if(getActivity() != null) {
			this.getActivity().runOnUiThread(new NetworkListUpdater(this, filtered));
		}
	}

	/**
	 * Package-private because Show5GhzListener writes it.
	 */
	boolean showFiveGhz;
	
	private boolean selectionMode;

	private final Show5GhzListener show5GhzListener = new Show5GhzListener(this);
	
	/**
	 * Once a network has been clicked, this starts the 
	 * details activity/view for the network.
	 * @see NetworkDetailsActivity
	 */
	private void openNetworkDetails(final AccessPoint network){
		Intent detailsIntent = new Intent();
		detailsIntent.setClass(getActivity(), NetworkDetailsActivity.class);
		// The BSSID travels as a long under bssid_long_value. NetworkDetailsFragment reads it with
		// -1 as the default.
		detailsIntent.putExtra(getResources().getString(R.string.bssid_long_value), network.getBssid().toLong() );
		startActivity(detailsIntent);

	}
	
	/**
	 * Shows the given list in the adapter on the UI thread,
	 * if the fragment is still attached to an activity.
	 */
	final void updateNetworks(final LinkedList sortedList) {
		if(this.getActivity() != null){
			this.postNetworks(sortedList);
		}
	}

	private void registerListeners(){
		// This fragment receives events from the refresh handler. 5GHz changes arrive through the
		// 5 GHz handler via Show5GhzListener.
		bus.getHandlerRefresh().subscribe(this);
		bus.getHandlerFiveGhz().subscribe(show5GhzListener);
		getListView().setOnItemLongClickListener(this);
	}
	
	private void setupAdapter() {
		// The adapter starts empty. reloadNetworks fills it in onResume.
		adapter = new NetworkListAdapter(getActivity(),
				R.layout.network_list,
				new LinkedList());
		setListAdapter(adapter);
		ListView view = this.getListView();
		view.setLongClickable(true);
		view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.setHasOptionsMenu(true);		
		title = this.getResources().getString(R.string.networks);
		// The initial 5GHz setting comes from the settings.
		showFiveGhz = AppFactory.getFiveGhzSettings(getActivity().getApplication()).isFiveGhzEnabled();
		// Sets sortMenuItemId from the current sort key, so the menu checks the matching item.
		this.updateSortField();
	}
	
	private void updateSortField() {
		// A sort key other than these three leaves sortMenuItemId unchanged.
		switch(AccessPoint.getSortKey()){
			case SSID:
				sortMenuItemId = R.id.network_list_ssid_sort_menuitem;
				break;
			case CHANNEL:
				sortMenuItemId = R.id.network_list_channel_sort_menuitem;
				break;
			case STRENGTH:
				sortMenuItemId = R.id.network_list_strength_sort_menuitem;
				break;
		}
	}
	
	private void unregisterListeners(){
		bus.getHandlerRefresh().unsubscribe(this);
		bus.getHandlerFiveGhz().unsubscribe(show5GhzListener);
	}
	
	private void reloadNetworks() {
		// Updates the adapter on the calling thread, unlike updateNetworks. A null list leaves the
		// adapter as it was.
		LinkedList list = AppFactory.scanner.getSortedList(showFiveGhz);
		if(list != null){
			this.adapter.setNetworks(list);			
		}
	}
	
	@Override
	public String getTitle(){
		return title;
	}
	
	/**
	 * Returns the available network at the provided list position.
	 */
	public AccessPoint getNetworkAt(int position){
		return (AccessPoint) this.getListAdapter().getItem(position);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventReceived(Object oSender, EventPayload oEvent) {
		// Rebuilds the sorted list with the current 5GHz setting and posts it to the UI thread.
		this.updateNetworks(networkStore.getSortedList(showFiveGhz));
	}
	
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}
	
	@Override
	public Fragment getFragment() {
		return this;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// bus and networkStore must be set before onResume, which uses both.
		bus = AppFactory.eventHub;
		networkStore = AppFactory.scanner; 
		this.setupAdapter();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.network_list_action_menu, menu);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		this.unregisterListeners();
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		// A long click on the selected network clears the selection. A long click on any other
		// network shows a toast and selects it. The click counts as handled only when an item
		// exists at the position.
		final AccessPoint clickedNetwork = getNetworkAt(position);
		final AccessPoint selectedNetwork = networkStore.getSelectedNetwork();
		boolean handled = false;
		if (clickedNetwork != null) {
			if (selectedNetwork != null && clickedNetwork.refreshFrom(selectedNetwork)) {
				networkStore.clearSelection();
			} else {
				// toastFormat receives the SSID, channel and BSSID, in that order.
				String toastText = String.format(AppFactory.getFiveGhzSettings(getActivity().getApplication()).toastFormat,
						clickedNetwork.getSsid(), clickedNetwork.getChannel(), clickedNetwork.getBssid());
				Toast.makeText(this.getActivity().getBaseContext(), toastText, Toast.LENGTH_LONG).show();
				networkStore.select(clickedNetwork);
			}
			// Reloads so the selected indicators redraw.
			this.reloadNetworks();
			handled = true;
		}
		return handled;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		final AccessPoint network = this.getNetworkAt(position);
		if(network != null){
			// In selection mode the click goes out over the bus: notifyDetailsSwitch with true,
			// then notifyNetworkClick carrying the network. No details screen opens.
			if(selectionMode) {
				bus.notifyDetailsSwitch(new EventPayload(true));
				bus.notifyNetworkClick(new EventPayload(network));
			} else {
				this.openNetworkDetails(network);
			}
		}
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean returnVal = true;
		switch (menuItem.getItemId()) {
			case R.id.network_list_ssid_sort_menuitem:
				menuItem.setChecked(true);
				AccessPoint.setSortKey(SortField.SSID);
				// Recorded so onPrepareOptionsMenu re-checks this item.
				sortMenuItemId = menuItem.getItemId();
				break;
			case R.id.network_list_channel_sort_menuitem:
				menuItem.setChecked(true);
				AccessPoint.setSortKey(SortField.CHANNEL);
				sortMenuItemId = menuItem.getItemId();
				break;
			case R.id.network_list_strength_sort_menuitem:
				menuItem.setChecked(true);
				AccessPoint.setSortKey(SortField.STRENGTH);
				sortMenuItemId = menuItem.getItemId();
				break;
			case R.id.network_list_toggle_sort_order_menuitem:
				menuItem.setChecked(!menuItem.isChecked());
				// Checked means ascending.
				AccessPoint.setSortDirection(menuItem.isChecked() ? 
						SortDirection.ASCENDING : SortDirection.DESCENDING);
				break;
			default:
				// Unhandled items go to the superclass, and the list is not refreshed.
				return super.onOptionsItemSelected(menuItem);
		}
		
		// Re-sorts with the new key or direction.
		this.updateNetworks(networkStore.getSortedList(showFiveGhz));

		return returnVal;
	}
	
	@Override
	/**
	 * Mostly checkbox management for menu items.
	 */
	public void onPrepareOptionsMenu(Menu menu){
		// The stored sort item is re-checked each time the menu is prepared. The item may be
		// absent.
		MenuItem item = menu.findItem(this.sortMenuItemId);
		if(item != null) {
			item.setChecked(true);
		}
		
		item = menu.findItem(R.id.network_list_toggle_sort_order_menuitem);
		item.setChecked(AccessPoint.getSortDirection() == SortDirection.ASCENDING);
		MenuItem show5GhzItem = menu.findItem(R.id.show_5ghz_menuitem);
		show5GhzItem.setChecked(showFiveGhz);

		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// A pause without a stop left the subscriptions in place; they are not made twice.
		this.unregisterListeners();
		this.registerListeners();
		// Reloads right after subscribing, so the list shows current data before the next event.
		this.reloadNetworks();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with registerListeners in onResume. onDestroy unsubscribes as well.
		this.unregisterListeners();
	}
}
