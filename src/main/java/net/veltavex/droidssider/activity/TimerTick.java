/*
 * Each tick subtracts startTime from the value of n.k().l(), formats the result as hh:mm:ss and
 * sets it as the title of the timer's menu item when one is set, then reposts itself one second
 * later. For example, 3,725,000 gives 3725 s, which is 62 min and 1 h, and shows as 01:02:05.
 */
package net.veltavex.droidssider.activity;

import android.os.SystemClock;

import com.a.b.n;

class TimerTick implements Runnable {
	final ElapsedTimer timer;

	TimerTick(ElapsedTimer instance) {
		timer = instance;
	}

	@Override
	public void run() {
		int sec;
		int min;
		int hour;
		int reallySec;
		int reallyMin;

		timer.elapsedMillis = (n.k().l() - timer.startTime);

		sec = (int) (timer.elapsedMillis / 1000L);
		min = sec / 60;
		hour = min / 60;

		reallySec = sec % 60;
		reallyMin = min % 60;

		if (timer.titleItem != null) {
			timer.elapsedText = String.format("%02d:%02d:%02d", hour, reallyMin,
					reallySec);
			timer.titleItem.setTitle(timer.elapsedText);
		}

		timer.postAtTime(this, SystemClock.uptimeMillis() + 1000);
	}
}
