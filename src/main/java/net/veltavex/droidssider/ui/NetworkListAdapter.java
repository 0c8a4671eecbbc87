/*
 * Binds AccessPoint items to rows of the network list. The constructor hands the same LinkedList
 * to the ArrayAdapter superclass and keeps it, so setNetworks refills that shared list in place
 * and notifies observers, and getView reads the new items. getView reuses a recycled row or
 * inflates network_list, then bindNetworkView fills the texts, the selected and connected marks,
 * the lock icon by security type and the signal bars from the strength.
 */
package net.veltavex.droidssider.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

import net.veltavex.R;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.scan.AccessPoint;
import net.veltavex.droidssider.scan.Security;

/**
 * This is a network entry view adapter.  It is responsible
 * for displaying a single network in the WiFi network list,
 * though it is used repeatedly.
 *
 */
public class NetworkListAdapter extends ArrayAdapter {
	
	@SuppressWarnings("rawtypes")
	private LinkedList networks;
	
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public NetworkListAdapter(Context context, int resource, LinkedList networks) {
    	super(context, resource, networks);
    	this.networks = networks;
    }
    
    private void applySignalBars(View view, int rssi){
    	ImageView strengthBars = (ImageView) view.findViewById(R.id.network_rssi_strength_image);
    	// rssi is shifted by 100, clamped to 0..49 and divided by 10, giving 0 to 4 bars: -65
    	// gives 35 and 3 bars, -30 gives 70, clamped to 49 and 4 bars, and -105 gives -5, clamped
    	// to 0 bars.
    	int dbm = rssi + 100;

    	if(dbm < 0){
    		dbm = 0;
    	}else if(dbm > 49){
    		dbm = 49;
    	}
    	dbm = dbm / 10;

    	switch (dbm) {
		case 0:
			strengthBars.setImageResource(R.drawable.bars_0);
			break;
		case 1:
			strengthBars.setImageResource(R.drawable.bars_1);
			break;
		case 2:
			strengthBars.setImageResource(R.drawable.bars_2);
			break;
		case 3:
			strengthBars.setImageResource(R.drawable.bars_3);
			break;
		case 4:
			strengthBars.setImageResource(R.drawable.bars_4);
			break;	
		default:
			break;
    	}
	}
    
    private void applyLockIcon(View convertView, Security security) {
    	ImageView lockImage = (ImageView) convertView.findViewById(R.id.network_list_lock_image);
    	// OPEN shows the unsecure icon, WEP and the WPS variants show the broken icon, and every
    	// other value shows the secure icon.
    	switch(security){
    		case OPEN:
    			lockImage.setImageResource(R.drawable.unsecure_icon);
    			break;
    		case WPA_WPS:
    		case WEP:
    		case WPA2_WPS:
    			lockImage.setImageResource(R.drawable.broken_icon);
    			break;
    		default:
    			lockImage.setImageResource(R.drawable.secure_icon);
    			break;
    	}
    }
    
	private void bindNetworkView(
			View convertView, final AccessPoint network){
		TextView ssid =  (TextView) convertView.findViewById(R.id.network_list_ssid);
		ImageView connectedView = (ImageView) convertView.findViewById(R.id.connected_network);
		TextView channel = (TextView) convertView.findViewById(R.id.network_list_channel);
		TextView strength =  (TextView) convertView.findViewById(R.id.network_list_strength);
		TextView securityText = (TextView) convertView.findViewById(R.id.network_security_name);	
		TextView macText = (TextView) convertView.findViewById(R.id.network_mac_address);
		ImageView selectedIndicator = (ImageView) convertView.findViewById(R.id.network_list_selected_network);

		ssid.setText(network.getSsid());
		channel.setText(String.format("%s: %s",
				this.getContext().getResources().getString(R.string.channel),
				network.getChannel()));
		strength.setText(String.format("%d dbm ", network.getLevel()));
		securityText.setText(String.format("%s ", network.getSecurity()));
		macText.setText(String.format("%s", network.getBssid().toString().toUpperCase()));
		// The selected marker follows the result of refreshFrom against the scanner's selected
		// network.
		if(network.refreshFrom(AppFactory.scanner.getSelectedNetwork())){
			selectedIndicator.setImageResource(R.drawable.selected_network);
		} else {
			selectedIndicator.setImageResource(R.drawable.unselected_network);
		}
		// Rows are recycled, so both branches set the image and the visibility; otherwise a reused
		// row could keep the connected mark of an earlier network.
		if(network.isConnected()){
			connectedView.setImageResource(R.drawable.rainbow);
			connectedView.setVisibility(View.VISIBLE);
		} else {
			connectedView.setImageBitmap(null);
			connectedView.setVisibility(View.GONE);
		}
		
		this.applyLockIcon(convertView, network.getSecurity() );
		// The strength is truncated to an int, so -65.7 becomes -65, while the text above shows
		// the level instead.
		this.applySignalBars(convertView,(int) network.getStrength());
	}
	

	@SuppressWarnings("unchecked")
	public void setNetworks(LinkedList networks) {
		// The list is changed in place because the superclass holds this same object; assigning a
		// new list to the field would leave the superclass showing the old one.
		this.networks.clear();
		this.networks.addAll(networks);
		notifyDataSetChanged();
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.network_list, null);
        }

        AccessPoint network = (AccessPoint) getItem(position);
        // A null item leaves the row with whatever it showed before.
        if (network != null) {
        	this.bindNetworkView(view, network);
        }

        return view;
    }
}
