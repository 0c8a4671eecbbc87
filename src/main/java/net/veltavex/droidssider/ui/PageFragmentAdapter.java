/*
 * Adapts a list of pages to a FragmentPagerAdapter by returning each entry's fragment and title.
 */
package net.veltavex.droidssider.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over a list of SummaryFragment that its controller keeps; pages added to or dropped from
 * the list show from the next time the pager asks.
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {
	private final ArrayList pages;

	public PageFragmentAdapter(FragmentManager manager, ArrayList pages) {
		super(manager);
		// Keeps the caller's list itself, not a copy. Every element must be a SummaryFragment, or
		// getItem and getPageTitle throw ClassCastException.
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return ((SummaryFragment) pages.get(position)).getFragment();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((SummaryFragment) pages.get(position)).getTitle();
	}
}
