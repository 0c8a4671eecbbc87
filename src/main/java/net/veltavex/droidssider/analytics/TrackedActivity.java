/*
 * Base activity that acquires the shared AnalyticsTracker in onCreate and, after calling
 * i.a().b(), releases it in onDestroy. Each onResume passes the subclass's simple class name to
 * i.a().a.
 */
package net.veltavex.droidssider.analytics;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.b.a.a.a.i;

public abstract class TrackedActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.getOrCreateInstance(getApplication()).acquire();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		i.a().b();
		AnalyticsTracker.getInstance().release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		i.a().a(getClass().getSimpleName());
	}
}
