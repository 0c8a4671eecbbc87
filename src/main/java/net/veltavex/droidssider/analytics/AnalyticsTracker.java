/*
 * Keeps one shared instance that counts open sessions. The first acquire passes trackingId and
 * context to i.a().a, adding dispatchPeriod when it is set, and the release that brings the count
 * back to zero calls i.a().d().
 */
package net.veltavex.droidssider.analytics;

import android.app.Application;
import android.content.Context;

import com.b.a.a.a.i;

public class AnalyticsTracker {
	static protected AnalyticsTracker instance;
	
	protected String trackingId;
	protected Context context;
	protected Integer dispatchPeriod;
	
	protected int sessionCount = 0;
	
	protected AnalyticsTracker(String trackingId, Application app) {
		this.trackingId = trackingId;
		this.context = app;
	}
	
	public static AnalyticsTracker getInstance() {
		return instance;
	}
	
	public static AnalyticsTracker getOrCreateInstance(Application app) {
		if (instance == null) {
			instance = new AnalyticsTracker("UA-00000000-0", app);
		}
		return instance;
	}
	
	public void release() {
		// The count is clamped at zero, so an extra release leaves it at 0 and calls i.a().d()
		// again.
		sessionCount = Math.max(sessionCount - 1, 0);
		if (sessionCount == 0) {
			i.a().d();
		}
	}
	
	public void acquire() {
		if (sessionCount == 0) {
			if (dispatchPeriod == null) {
				i.a().a(trackingId, context);
			} else {
				i.a().a(trackingId, dispatchPeriod, context);
			}
		}
		sessionCount++;
	}
}
