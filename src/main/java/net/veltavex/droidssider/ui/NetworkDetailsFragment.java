/*
 * Shows the details of one access point, found in the shared scanner by the long BSSID passed as a
 * fragment argument, and keeps them current by subscribing to that access point's events. Each
 * resume drops any old subscription, looks the network up, fills the views, sets the optimize
 * checkbox and subscribes again; onStop and onDestroy unsubscribe. Every event received posts a
 * DetailsRefresher to the UI thread, which calls populateDetails and so the static showDetails.
 * Checking the box selects this network in the scanner, and unchecking it clears the selection.
 */
package net.veltavex.droidssider.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.events.core.api.Event;
import com.events.core.api.EventSubscriber;

import net.veltavex.R;
import net.veltavex.droidssider.analytics.TrackedFragment;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.scan.AccessPoint;
import net.veltavex.droidssider.scan.WifiScanner;

/**
 * Displays details for a single network.
 * Requires the bssid_long_value argument be set to the BSSID used to find the
 * desired {@link AccessPoint} in a {@link WifiScanner}.
 * @see AccessPoint 
 *
 */
public class NetworkDetailsFragment extends TrackedFragment implements EventSubscriber, CompoundButton.OnCheckedChangeListener {

	private AccessPoint network;

	/**
	 * -1 is the fallback when the argument is absent, and loadNetwork treats -1 as "no network".
	 */
	private long getBssidLong() {
		return getArguments().getLong(getResources().getString(R.string.bssid_long_value),
				-1);
	}
	
	private void updateOptimizeCheckbox(AccessPoint network) {
		// Needs the inflated view, so this runs only from onResume, after onCreateView.
		CheckBox checkbox = (CheckBox) this.getView().findViewById(R.id.network_data_details_optimize);
		WifiScanner networkStore = AppFactory.scanner;
		// The listener is attached before setChecked, so a state change made below also fires
		// onCheckedChanged, which calls select or clearSelection.
		checkbox.setOnCheckedChangeListener(this);
		// Without a selection the checkbox keeps whatever state it already had.
		if(networkStore.hasSelection()) {
			checkbox.setChecked(networkStore.getSelectedNetwork().refreshFrom(this.network));
		}
	}

	private void registerListener() {
		this.network.getEvents().subscribe(this);
	}

	private void loadNetwork() {
		long bssidLong = getBssidLong();
		// With no BSSID, network keeps its previous value, which is null on first use, and
		// onResume then skips the rest.
		if(bssidLong != -1) {
			this.network = AppFactory.scanner.findByBssid(bssidLong);
		}
	}

	private void unregisterListener() {
		if(this.network != null) {
			this.network.getEvents().unsubscribe(this);
		}
	}

	final void populateDetails() {
		showDetails(getView(), this.network);
	}

	/**
	 * Fills the network_details views in view with the network's details.
	 */
	static void showDetails(View view, AccessPoint network) {
		Resources resources = view.getResources();
		TextView bssidText = (TextView) view.findViewById(R.id.network_data_details_bssid);
	    TextView channelText = (TextView) view.findViewById(R.id.network_data_details_channel);
	    TextView securityText = (TextView) view.findViewById(R.id.network_data_details_security);
	    TextView ssidText = (TextView) view.findViewById(R.id.network_data_details_ssid);
	    TextView strengthAverageText = (TextView) view.findViewById(R.id.network_data_details_strength_average);
	    TextView strengthCurrentText = (TextView) view.findViewById(R.id.network_data_details_strength_current);
	    TextView vendorText = (TextView) view.findViewById(R.id.network_data_details_vendor);

	    bssidText.setText(String.format("%s", network.getBssid()));
	    // Channels above 14 are labelled 5GHz: channel 36 gives "5GHz", while 6 or 14 give
	    // "2.4GHz".
	    String freqLabel = network.getChannel() > 14 ? "5GHz" : "2.4GHz";
	    channelText.setText(String.format("%s: %d (%s)", 
	    		resources.getString(R.string.channel), 
	    		network.getChannel(), freqLabel));
	    securityText.setText(String.format("%s: %s", resources.getString(R.string.security), network.getSecurity().toString()));
	    ssidText.setText(String.format("%s", network.getSsid()));
	    // The average is printed with two decimals, so -67.333 appears as "-67.33" after the
	    // label.
	    strengthAverageText.setText(String.format("%s: %.2f",
	    		resources.getString(R.string.average),
	    		network.getStrength()));
	    strengthCurrentText.setText(String.format("%s: %d", resources.getString(R.string.current), network.getLevel()));
	    vendorText.setText(network.getVendor());
	}

	/*
	 * This is the method that gets called when new data arrives.
	 */
	@Override
	public void onEventReceived(Object oSender, Event e) {
		// Views may only be changed on the UI thread, so the refresh is posted there rather than
		// done on the delivering thread.
		getActivity().runOnUiThread(new DetailsRefresher(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked){
			AppFactory.scanner.select(this.network);
		} else {
			AppFactory.scanner.clearSelection();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.network_details, container, false);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Must come before network is set to null, since unregisterListener uses it to reach the
		// events.
		unregisterListener();
		this.network = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The network is looked up again on every resume. Because onStop unsubscribes, each resume
		// must subscribe again; a pause without a stop left the old subscription, dropped here.
		unregisterListener();
		loadNetwork();
		if(this.network != null) {
			populateDetails();
			updateOptimizeCheckbox(this.network);
			this.registerListener();
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Only the subscription is dropped here; network is kept until onDestroy.
		unregisterListener();
	}
	
}
