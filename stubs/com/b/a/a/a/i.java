// Stand-in for the analytics service's tracker com.b.a.a.a.i. The service is not rebuilt: this
// only logs what it is told, under the tag "Analytics".
package com.b.a.a.a;

import android.content.Context;
import android.util.Log;

public class i {
    private static final String TAG = "Analytics";
    private static final i INSTANCE = new i();

    public static i a() {
        return INSTANCE;
    }

    /** Starts a session for the tracking id. */
    public void a(String trackingId, Context context) {
        Log.i(TAG, "start session " + trackingId);
    }

    /** Starts a session for the tracking id, dispatching every period seconds. */
    public void a(String trackingId, int period, Context context) {
        Log.i(TAG, "start session " + trackingId + " every " + period + " s");
    }

    /** Records a page view. */
    public void a(String page) {
        Log.i(TAG, "page view " + page);
    }

    /** Sends what has been recorded. */
    public void b() {
        Log.i(TAG, "dispatch");
    }

    /** Ends the session. */
    public void d() {
        Log.i(TAG, "stop session");
    }
}
