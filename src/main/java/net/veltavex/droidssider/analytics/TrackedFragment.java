/*
 * onCreate acquires the shared tracker through the host activity's Application. onDestroy calls
 * i.a().b() and then releases the tracker. Each onResume hands the fragment's simple class name to
 * i.a().a.
 */
package net.veltavex.droidssider.analytics;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.b.a.a.a.i;

public class TrackedFragment extends SherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.getOrCreateInstance(getActivity().getApplication()).acquire();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		i.a().b();
		AnalyticsTracker.getInstance().release();
	}

	@Override
	public void onResume() {
		super.onResume();
		i.a().a(getClass().getSimpleName());
	}
}
