/*
 * Keeps a running-time label in a menu item up to date by posting a TimerTick, which rewrites the
 * title and reposts itself every second. restart resets startTime and posts the first tick after
 * 100 ms, and stop cancels any pending tick.
 */
package net.veltavex.droidssider.activity;

import android.os.Handler;

import com.a.b.n;
import com.actionbarsherlock.view.MenuItem;

public class ElapsedTimer extends Handler {
	long startTime;
	long elapsedMillis;
	String elapsedText;
	MenuItem titleItem;
	private Runnable tickTask;
	
	public ElapsedTimer() {
		startTime = n.k().l();
		tickTask = new TimerTick(this);
	}
	
	public void scheduleTick() {
		postDelayed(tickTask, 100);
	}
	
	public void setTitleItem(MenuItem titleItem) {
		this.titleItem = titleItem;
		this.titleItem.setTitle(elapsedText);
	}

	public void restart() {
		startTime = n.k().l();
		// Pending ticks are removed first, so repeated restarts leave one tick chain, not several.
		removeCallbacks(tickTask);
		postDelayed(tickTask,100);
	}
	
	public void stop() {
		removeCallbacks(tickTask);
	}
}
