/*
 * Maps a BSSID to a vendor name by its leading bytes. The constructor starts OuiMapLoader, and
 * until that task finishes every lookup returns "". The first lookup after completion pulls the
 * map with get() and sets loaded, so later calls read the map directly.
 */
package net.veltavex.droidssider.scan;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class VendorLookup {

	private Map vendorMap = new HashMap();
	private boolean loaded  = false;
	private AsyncTask loader;
	
	public VendorLookup(Activity source) {
		loader = new OuiMapLoader(this).execute(new Activity[]{source});
	}

	public String lookupVendor(long bssId) {
		// Clears the low 24 bits. Example: 0x001122AABBCC becomes 0x001122000000.
		long first3Bytes = (bssId >> 24) << 24;
		return loaded 
				? (vendorMap.containsKey(first3Bytes)
						? (String) vendorMap.get(first3Bytes)
						: "")
				: (loader.getStatus() == AsyncTask.Status.FINISHED
						? doWhenFinished(first3Bytes)
						: "");
	}

	private String doWhenFinished(long oui) {
		try {
			vendorMap = (Map) loader.get();
			loaded = true;
			return (vendorMap.containsKey(oui)
					? (String) vendorMap.get(oui)
					: "");
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}
}
