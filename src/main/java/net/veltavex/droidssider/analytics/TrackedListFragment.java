/*
 * List fragment with the same tracking cycle: it acquires the tracker on create, calls i.a().b()
 * and releases the tracker on destroy, and passes its simple class name to i.a().a on every
 * resume.
 */
package net.veltavex.droidssider.analytics;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockListFragment;
import com.b.a.a.a.i;

public class TrackedListFragment extends SherlockListFragment {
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
