/*
 * Ties a fragment's drawing to hub events: onResume subscribes it to its handlers and draws once,
 * each event posts run to the UI thread, and onPause unsubscribes. Subclasses supply show and may
 * widen handlers.
 */
package net.veltavex.droidssider.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.a.a.a.d;
import com.events.core.api.EventSubscriber;

import net.veltavex.droidssider.analytics.TrackedFragment;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventPayload;

/**
 * A page that shows what the shared scanner holds, drawn again on the UI thread after each event
 * of its hub handlers (every scan, by default) while it is resumed. Its title is the string
 * resource given as the TITLE argument.
 */
public abstract class RefreshingFragment extends TrackedFragment
		implements SummaryFragment, EventSubscriber<EventPayload>, Runnable {
	public static final String TITLE = "title";

	/**
	 * The hub handlers after whose events this page is drawn again.
	 */
	protected d[] handlers() {
		return new d[] { AppFactory.eventHub.getHandlerRefresh() };
	}

	/**
	 * Fills the page's view from the scanner.
	 */
	protected abstract void show(View view);

	public void refresh() {
		// With no view yet, or none any more, there is nothing to fill, so an early or late event
		// is dropped.
		if (getView() != null) {
			show(getView());
		}
	}

	@Override
	public void run() {
		refresh();
	}

	@Override
	public void onEventReceived(Object sender, EventPayload event) {
		Activity activity = getActivity();
		// An event that reaches a detached fragment is ignored, since there is no activity to post
		// to.
		if (activity != null) {
			activity.runOnUiThread(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		for (d handler : handlers()) {
			handler.subscribe(this);
		}
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// handlers() must return the same handlers here as in onResume; the subclasses base it on
		// arguments that do not change.
		for (d handler : handlers()) {
			handler.unsubscribe(this);
		}
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public String getTitle() {
		// Null while the fragment is not added, because getString needs an attached context.
		return isAdded() ? getString(getArguments().getInt(TITLE)) : null;
	}
}
