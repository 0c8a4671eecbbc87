/*
 * RefreshingFragment implements both methods by returning itself and its TITLE string.
 */
package net.veltavex.droidssider.ui;

import android.support.v4.app.Fragment;

/**
 * A page of a pager: the fragment that shows it and the title that the indicator shows.
 */
public interface SummaryFragment {
	Fragment getFragment();

	String getTitle();
}
