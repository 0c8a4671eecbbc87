/*
 * Runs the main ViewPager with an optional optimizing page, then the network list, the graph, the
 * channel page and the 5 GHz page, plus a title indicator. Callers call setState, then attach,
 * which builds the pages and binds the pager. In dual pane, attach also puts a details fragment
 * into selected_details_view. Events from the event hub swap that fragment through switchDetails.
 * clearPages detaches the controller before a layout rebuild, and addPage and removeLastPage
 * change the 5 GHz page at the end of the list.
 */
package net.veltavex.droidssider.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

import net.veltavex.R;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.ui.GraphFragment;
import net.veltavex.droidssider.ui.NetworkListFragment;
import net.veltavex.droidssider.ui.PageFragmentAdapter;

public class SwipePagerController implements ViewPager.OnPageChangeListener {
	private ArrayList pageFragments;
	private PageFragmentAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	private TitlePageIndicator indicator;
	private ViewPager pager;
	private SherlockFragmentActivity activity;
	/**
	 * Starts true, so the first dual-pane details fragment is the selected-details one.
	 */
	private boolean showingDetails = true;
	private EventHub eventSource;
	private int currentPage;
	/**
	 * Target page set by setState and applied by attach when the pager is bound.
	 */
	private int selectedPage;
	private boolean dualPane;
	private boolean handsetLayout;
	private boolean showFirstPage;

	/**
	 * Each instance registers its own listener with the shared event hub on construction.
	 */
	public SwipePagerController() {
		subscribeEvents();
	}

	void switchDetails(boolean showSelected) {
		FragmentTransaction ft;

		// Acts only when the state actually changes and the controller is attached. For example,
		// with showingDetails true, a call with false swaps in the left details fragment, and a
		// second false call does nothing.
		if (showingDetails != showSelected && fragmentManager != null) {
			showingDetails = showSelected;

			ft = fragmentManager.beginTransaction();

			if (showingDetails) {
				ft.replace(R.id.selected_details_view, AppFactory.getSelectedDetailsFragment());
			} else {
				ft.replace(R.id.selected_details_view, AppFactory.getLeftDetailsFragment());
			}

			ft.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();

			// refresh runs after the pending transaction has executed, so the fragment is already
			// in place.
			if (showingDetails) {
				AppFactory.getSelectedDetailsFragment().refresh();
			}
		}
	}

	private void setupPager(int targetPage) {
		pagerAdapter = new PageFragmentAdapter(
				activity.getSupportFragmentManager(), pageFragments);
		pager = (ViewPager) activity.findViewById(R.id.swipe_pager);
		pager.setAdapter(pagerAdapter);
		// A limit of 4 keeps up to nine pages in memory, so all five pages stay alive.
		pager.setOffscreenPageLimit(4);
		pager.setCurrentItem(targetPage);
		indicator = (TitlePageIndicator) activity.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setHorizontalFadingEdgeEnabled(true);
		indicator.setFadingEdgeLength(5);
		indicator.setOnPageChangeListener(this);
	}

	private void subscribeEvents() {
		eventSource = AppFactory.eventHub;
		eventSource.getHandlerDetailsSwitch().a(new FiveGhzEventListener(this));
	}

	private void createPageFragments() {
		NetworkListFragment allNets;
		GraphFragment allNetsGraph;

		pageFragments = new ArrayList();

		// The 5 GHz page is added last on purpose, because addPage and removeLastPage work on the
		// end of the list.
		if (showFirstPage) {
			pageFragments.add(AppFactory.getOptimizingPageFragment(activity));
		}

		allNets = AppFactory.getNetworkListFragment();
		allNets.setSelectionMode(dualPane);
		pageFragments.add(allNets);

		allNetsGraph = AppFactory.getGraphFragment();
		allNetsGraph.setDualPane(dualPane);
		pageFragments.add(allNetsGraph);

		pageFragments.add(AppFactory.getChannelFragment(activity.getApplication()));
		pageFragments.add(AppFactory.getFiveGhzFragment(activity.getApplication()));

		// This needs fragmentManager, which attach sets before calling this method.
		if (dualPane) {
			addDetailsFragment();
		}
	}

	private void addDetailsFragment() {
		FragmentTransaction ft;

		ft = fragmentManager.beginTransaction();

		if (showingDetails) {
			ft.add(R.id.selected_details_view, AppFactory.getSelectedDetailsFragment());
		} else {
			ft.add(R.id.selected_details_view, AppFactory.getLeftDetailsFragment());
		}

		ft.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();

		AppFactory.getLeftDetailsFragment();
	}

	/**
	 * Appends the 5 GHz fragment at the end, the same slot removeLastPage removes.
	 */
	public void addPage() {
		pageFragments.add(AppFactory.getFiveGhzFragment(activity.getApplication()));
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The manager is stored before createPageFragments, because the dual-pane path uses it there.
	 */
	public void attach(SherlockFragmentActivity instance,
			FragmentManager manager) {
		this.activity = instance;
		this.fragmentManager = manager;

		createPageFragments();
		setupPager(selectedPage);
	}

	/**
	 * Only stores values; they take effect on the next attach.
	 */
	public void setState(boolean showFirstPage, boolean dualPane,
			boolean handsetLayout, int targetPage) {
		this.showFirstPage = showFirstPage;
		this.dualPane = dualPane;
		this.handsetLayout = handsetLayout;
		this.selectedPage = targetPage;
	}

	public ArrayList getPageFragments() {
		return (pageFragments);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only the optimizing page has instructions. They are hidden only while page 0 is settled
		// and shown during any scroll or on other pages.
		if (showFirstPage) {
			View instructionsLayout;

			if (handsetLayout) {
				instructionsLayout = activity
						.findViewById(R.id.swiped_optimizing_details);
			} else {
				instructionsLayout = activity
						.findViewById(R.id.optimizing_details);
			}

			instructionsLayout
					.setVisibility((currentPage == 0 && state == ViewPager.SCROLL_STATE_IDLE)
							? View.GONE : View.VISIBLE);
		}
	}

	public ViewPager getPager() {
		return (pager);
	}

	/**
	 * Nulling fragmentManager makes switchDetails do nothing until the next attach.
	 */
	public void clearPages() {
		pageFragments.clear();
		pager.removeAllViews();
		fragmentManager = null;
	}

	public void removeLastPage() {
		int lastItem;

		// The list must hold at least one page.
		lastItem = pageFragments.size() - 1;

		// If the last page is showing, the pager first moves back one. For example, with five
		// pages on index 4, it moves to index 3 and then index 4 is removed.
		if (pager.getCurrentItem() == lastItem) {
			pager.setCurrentItem(lastItem - 1, true);
		}

		pageFragments.remove(lastItem);
	}
}
