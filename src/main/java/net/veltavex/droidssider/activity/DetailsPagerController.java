/*
 * Builds a second, smaller ViewPager used in the handset layout, with a network details page
 * followed by a network graph page. attach must be called first: it stores the activity, builds
 * the page list and binds the pager and its title indicator. MainActivity reads the pages through
 * getPageFragments and empties the list with clearPages before it rebuilds the layout.
 */
package net.veltavex.droidssider.activity;

import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

import net.veltavex.R;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.ui.PageFragmentAdapter;

public class DetailsPagerController implements ViewPager.OnPageChangeListener {
	private ArrayList pageFragments;
	private PageFragmentAdapter pagerAdapter;
	private ViewPager pager;
	private TitlePageIndicator indicator;
	private SherlockFragmentActivity activity;

	private void createPages() {
		pageFragments = new ArrayList();

		// Page order fixes the indicator order: details at index 0, graph at index 1.
		pageFragments.add(AppFactory.getOptimizingNetworkFragment());

		pageFragments.add(AppFactory.getOptimizingNetworkGraphFragment(activity
				.getApplication()));
	}

	private void setupPager() {
		pagerAdapter = new PageFragmentAdapter(activity.getSupportFragmentManager(),pageFragments);
		pager = (ViewPager) activity.findViewById(R.id.handset_swipe_pager);
		pager.setAdapter(pagerAdapter);
		// With a limit of 1 and only two pages, both pages stay alive whichever one is showing.
		pager.setOffscreenPageLimit(1);
		indicator = (TitlePageIndicator) activity.findViewById(R.id.handset_details_indicator);
		indicator.setViewPager(pager);
		indicator.setHorizontalFadingEdgeEnabled(true);
		indicator.setFadingEdgeLength(5);
		indicator.setOnPageChangeListener(this);
	}

	public ArrayList getPageFragments() {
		return (pageFragments);
	}

	/**
	 * The three page-change callbacks do nothing; setupPager registers this object on the
	 * indicator, so they must exist.
	 */
	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * createPages must run before setupPager, because the adapter is built from pageFragments.
	 */
	public void attach(SherlockFragmentActivity instance) {
		this.activity = instance;
		createPages();
		setupPager();
	}

	/**
	 * Only the list is emptied. The fragments themselves are removed by the caller's own
	 * transaction.
	 */
	public void clearPages() {
		pageFragments.clear();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
