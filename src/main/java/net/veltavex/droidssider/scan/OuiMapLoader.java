/*
 * Background task that reads the ouimap raw resource of the activity passed to execute and
 * deserializes it with Java serialization into a Map. The map becomes the task result, which
 * VendorLookup fetches through get(). When deserialization throws one of the caught exceptions, an
 * empty HashMap comes back instead, so lookups simply find nothing.
 */
package net.veltavex.droidssider.scan;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

import net.veltavex.R;

class OuiMapLoader extends AsyncTask {
	final VendorLookup owner;

	OuiMapLoader(VendorLookup owner) {
		this.owner = owner;
	}
	
	protected Map loadVendorMap(Activity... params) {
		InputStream raw = params[0].getResources().openRawResource(R.raw.ouimap);
		byte[] bytes = null;
		try {
			// The buffer is sized from available(), and the bytes are taken with a single read
			// call.
			bytes = new byte[raw.available()];
			raw.read(bytes, 0, bytes.length);
			raw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			ObjectInputStream objIn = 
					new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object obj = objIn.readObject();
			objIn.close();
			return (Map) obj;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return new HashMap();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadVendorMap((Activity[]) params);
	}
}
