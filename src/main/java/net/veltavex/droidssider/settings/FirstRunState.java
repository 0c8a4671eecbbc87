/*
 * Remembers across starts whether a start has already happened, using one boolean in the default
 * SharedPreferences.
 */
package net.veltavex.droidssider.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Whether the app has been started before. The stored flag is read once, when this is made, and
 * then set for the starts to come.
 */
public class FirstRunState {
	private static final String FIRST_RUN_COMPLETE = "FIRST_RUN_COMPLETE";

	private final boolean complete;

	public FirstRunState(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// This is read before the write below, so the very first construction sees false and every
		// later one sees true. AppFactory keeps one instance per Application, so the answer stays
		// the same within a start.
		complete = prefs.getBoolean(FIRST_RUN_COMPLETE, false);
		prefs.edit().putBoolean(FIRST_RUN_COMPLETE, true).commit();
	}

	public boolean isComplete() {
		return complete;
	}
}
