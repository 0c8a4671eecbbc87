/*
 * Drives the app for a fixed five seconds. It then reads the network list adapter, and draws the
 * whole decor view into a bitmap for each pager page in turn.
 */
package net.veltavex.droidssider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;

import net.veltavex.R;
import net.veltavex.droidssider.activity.MainActivity;
import net.veltavex.droidssider.scan.AccessPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: MainActivity as Android builds it, switched to test
 * data through its own menu item. It prints the networks that the list shows and writes a
 * screenshot of each pager page to target/screenshots. Run it with the README's start command;
 * the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.menu(activity, R.id.test_data_label);
		// Fifty rounds of 100 ms, with the main looper run after each: about five seconds for
		// scans on other threads, with their UI-thread refreshes run in between.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			Ui.idle();
		}

		ListAdapter list = Ui.networkList(activity).getListAdapter();
		System.out.println("Networks in the list: " + list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			// The list adapter's items are AccessPoint objects; each prints as SSID, BSSID,
			// channel, level and security.
			AccessPoint network = (AccessPoint) list.getItem(i);
			System.out.printf("%-16s %s  channel %3d  %4d dBm  %s%n", network.getSsid(),
					network.getBssid(), network.getChannel(), network.getLevel(),
					network.getSecurity());
		}

		File folder = new File("target/screenshots");
		// mkdirs does nothing when the folder already exists, and FileOutputStream overwrites
		// files of the same name from earlier runs.
		folder.mkdirs();
		ViewPager pager = Ui.pager(activity);
		View screen = activity.getWindow().getDecorView();
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			// Passing false switches page without the scroll animation; the idle that follows lets
			// the page lay out and refresh before it is drawn.
			pager.setCurrentItem(page, false);
			Ui.idle();
			// The bitmap matches the decor view's size, so the whole window is drawn; the NATIVE
			// graphics mode makes draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File file = new File(folder, "page" + page + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Page " + page + " (" + pager.getAdapter().getPageTitle(page)
					+ "): " + file);
		}
	}
}
