/*
 * Computes, for each construction, the density-scaled sizes, fixed colours and resource strings
 * that the graphs and dialogs need. It also reads and writes two 5 GHz flags directly in the
 * default SharedPreferences. The setters use commit, so each write reaches storage before the
 * setter returns.
 */
package net.veltavex.droidssider.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;

import net.veltavex.R;

/**
 * The app's settings: the paints and texts that the graphs and dialogs read as fields, and the
 * stored 5 GHz choices in the default SharedPreferences. 5 GHz networks start hidden, and the
 * watch for a first 5 GHz network starts on.
 */
public class FiveGhzSettings {
	public static final String FIVE_GHZ_ENABLED = "FIVE_GHZ_ENABLED_SETTING";
	private static final String FIVE_GHZ_WATCH = "FIVE_GHZ_WATCH_SETTING";

	public final float textSize, axisTextSize;
	public final float strokeWidth, focusStrokeWidth, gridStrokeWidth, tickStrokeWidth,
			edgeStrokeWidth;
	public final int textColor = Color.WHITE, labelColor = Color.LTGRAY, gridColor = Color.GRAY,
			tickColor = Color.LTGRAY, edgeColor = Color.LTGRAY;
	public final String axisLabel, frequencyLabel, wifiLabel, gapLabel;
	public final String wifiDialogTitle, wifiDialogMessage, wifiDialogYes, wifiDialogNo;
	public final String toastFormat;

	private final SharedPreferences prefs;

	public FiveGhzSettings(Context context) {
		Resources res = context.getResources();
		// Sizes are in dp times density: at a density of 2.0, textSize is 24 px and strokeWidth is
		// 4 px.
		float dp = res.getDisplayMetrics().density;

		textSize = 12 * dp;
		axisTextSize = 10 * dp;
		strokeWidth = 2 * dp;
		focusStrokeWidth = 4 * dp;
		// The grid line stays 1 px on every screen because it is not multiplied by density.
		gridStrokeWidth = 1;
		tickStrokeWidth = 1 * dp;
		edgeStrokeWidth = 1 * dp;

		axisLabel = res.getString(R.string.axis_label);
		frequencyLabel = res.getString(R.string.frequency_label);
		wifiLabel = res.getString(R.string.wifi_label);
		gapLabel = res.getString(R.string.gap_label);
		wifiDialogTitle = res.getString(R.string.wifi_dialog_title);
		wifiDialogMessage = res.getString(R.string.wifi_dialog_message);
		wifiDialogYes = res.getString(R.string.yes);
		wifiDialogNo = res.getString(R.string.no);
		toastFormat = res.getString(R.string.toast_format);

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isFiveGhzEnabled() {
		// Read on each call, so a change made through any instance shows at once; a missing key
		// means false.
		return prefs.getBoolean(FIVE_GHZ_ENABLED, false);
	}

	public void setFiveGhzEnabled(boolean enabled) {
		prefs.edit().putBoolean(FIVE_GHZ_ENABLED, enabled).commit();
	}

	public boolean isFiveGhzWatchEnabled() {
		// A missing key means true.
		return prefs.getBoolean(FIVE_GHZ_WATCH, true);
	}

	public void setFiveGhzWatchEnabled(boolean enabled) {
		prefs.edit().putBoolean(FIVE_GHZ_WATCH, enabled).commit();
	}

	/**
	 * A 5 GHz network has been seen: the 5 GHz page and list entries are turned on.
	 */
	public void setFiveGhzDetected(boolean detected) {
		// This only turns the flag on: passing false leaves it as it was, so this method never
		// hides 5 GHz again.
		if (detected) {
			setFiveGhzEnabled(true);
		}
	}
}
