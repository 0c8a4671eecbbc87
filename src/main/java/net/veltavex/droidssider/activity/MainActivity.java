/*
 * Main screen: it builds the swipe pager of network pages, detects the layout variant (handset,
 * dual pane or neither) from which views exist, and runs a scan data source with an elapsed-time
 * label. onResume runs the component checks, starts scanning and the timer, and registers for
 * preference changes. onPause undoes the scanning, timer and listener steps. A configuration
 * change keeps the current page index, removes every fragment, re-inflates the layout and rebuilds
 * the pages. Toggling the 5 GHz preference adds or drops the pager's last page and broadcasts the
 * new state.
 */
package net.veltavex.droidssider.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import net.veltavex.R;
import net.veltavex.droidssider.analytics.TrackedActivity;
import net.veltavex.droidssider.events.EventPayload;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.scan.VendorLookup;
import net.veltavex.droidssider.scan2.ScanControl;
import net.veltavex.droidssider.settings.FiveGhzSettings;
import net.veltavex.droidssider.ui.SummaryFragment;

public class MainActivity extends TrackedActivity implements
                           SharedPreferences.OnSharedPreferenceChangeListener {
    private SwipePagerController swipePagerController;
    private DetailsPagerController detailsPagerController;
    private ScanControl dataSource;
    private ComponentCoordinator componentCoordinator;
    private MenuItem resetMenuItem;
    private MenuItem show5GhzMenuItem;
    private FiveGhzSettings fiveGhzSettings;
    private ElapsedTimer elapsedTimer;
    /**
     * The pager index to restore: 0 at start, and read from the pager just before a configuration
     * change rebuilds it.
     */
    private int selectedPage;
    private boolean fiveGhzEnabled;

    private boolean liveDataEnabled = true;
    private boolean selectedDetailsPresent = false;
    /**
     * Set by setupFragments from the layout, and used by removeFragments to decide whether
     * details-pager fragments exist.
     */
    private boolean handsetLayout = false;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        initialize();
        registerPreferenceListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The index must be read before removeFragments, because clearPages empties the pager.
        selectedPage = swipePagerController.getPager().getCurrentItem();
        // Old fragments are removed before the new layout is set, so that setupFragments can add
        // fresh ones into the new containers.
        removeFragments();

        setContentView(R.layout.main);
        setupFragments();
    }

    private void removeFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // findFragmentById returns null for containers absent from the current layout, which is
        // why nulls are skipped below.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        fragments.add(fm.findFragmentById(R.id.optimizing_details));
        fragments.add(fm.findFragmentById(R.id.optimizing_network_details_view));
        fragments.add(fm.findFragmentById(R.id.optimizing_network_graph_view));
        fragments.add(fm.findFragmentById(R.id.selected_details_view));
        fragments.add(fm.findFragmentById(R.id.swiped_optimizing_details));

        for (SummaryFragment page : (ArrayList<SummaryFragment>) swipePagerController.getPageFragments()) {
            fragments.add(page.getFragment());
        }

        // The details pager only exists in the handset layout.
        if (handsetLayout && detailsPagerController != null) {
            for (SummaryFragment details : (ArrayList<SummaryFragment>) detailsPagerController.getPageFragments()) {
                fragments.add(details.getFragment());
            }
        }

        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ft.remove(fragment);
            }
        }

        // Running the pending transaction at once makes the removals finish before the pages are
        // cleared and the new layout is inflated.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();

        swipePagerController.clearPages();

        if (handsetLayout && detailsPagerController != null) {
            detailsPagerController.clearPages();
        }
    }

    private void setupFragments() {
        boolean firstRunComplete;
        FragmentManager fm = getSupportFragmentManager();

        // Layout variant is found by probing views: selected_details_view means dual pane, and
        // swiped_optimizing_details means the handset layout.
        selectedDetailsPresent = (findViewById(R.id.selected_details_view) != null);
        handsetLayout = (findViewById(R.id.swiped_optimizing_details) != null);
        firstRunComplete = AppFactory.getFirstRunState(getApplication()).isComplete();

        // In the handset layout, network details and graph live in the second pager. Otherwise
        // they are added straight into their own containers.
        if (handsetLayout) {
            detailsPagerController = new DetailsPagerController();
            detailsPagerController.attach(this);
        } else {
            FragmentTransaction ft = fm.beginTransaction();

            ft.add(R.id.optimizing_network_details_view,  AppFactory.getOptimizingNetworkFragment());
            ft.add(R.id.optimizing_network_graph_view, AppFactory.getOptimizingNetworkGraphFragment(getApplication()));
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        // Optimizing instructions start hidden only when the first run is complete and page 0 is
        // showing. For example, after rotating on page 2 they stay visible.
        if (firstRunComplete && selectedPage == 0) {
            if (handsetLayout) {
                findViewById(R.id.swiped_optimizing_details).setVisibility(View.GONE);
            } else {
                findViewById(R.id.optimizing_details).setVisibility(View.GONE);
            }
        }

        // setState must come before attach, because attach builds the pages from this state. If
        // the first run is not complete, there is no optimizing page.
        swipePagerController.setState(firstRunComplete, selectedDetailsPresent,
            handsetLayout, selectedPage);
        swipePagerController.attach(this, fm);

        fiveGhzEnabled = fiveGhzSettings.isFiveGhzEnabled();

        // The 5 GHz fragment is built as the last page, so removeLastPage drops exactly it.
        if (!fiveGhzEnabled) {
            swipePagerController.removeLastPage();
        }
    }

    /**
     * The source is configured before start so that it runs with the new settings. The timer
     * restarts with it.
     */
    private void refreshData(int apCount, int interval, boolean fixedChannel, boolean mixChannels) {
        dataSource.configure(apCount, interval, fixedChannel, mixChannels);
        dataSource.start();
        elapsedTimer.restart();
    }

    private void toggleTestData(MenuItem item) {
        // The timer and the old source are stopped before dataSource is replaced, so the old
        // source is not left running. Live data just starts again; test data is configured first.
        elapsedTimer.stop();
        dataSource.stop();
        liveDataEnabled = !liveDataEnabled;

        if (liveDataEnabled) {
            item.setTitle(getResources().getString(R.string.switch_to_test_data));
            // Live data needs no configure step; restartData just starts the new source and the
            // timer.
            dataSource = AppFactory.getScanControl(this, true);
            restartData();
        } else {
            item.setTitle(getResources().getString(R.string.switch_to_live_data));
            // liveDataEnabled is false here, so this requests the test source, fed 20 access
            // points at a 1000 interval with both channel flags on.
            dataSource = AppFactory.getScanControl(this,liveDataEnabled);
            refreshData(20, 1000, true, true);
        }

        // Both branches end by clearing scan results and sending a refresh, so pages do not mix
        // data from the two sources.
        resetData();
    }

    private void updateToggleTitle(MenuItem item) {
        if (liveDataEnabled) {
            item.setTitle(getResources().getString(R.string.switch_to_test_data));
        } else {
            item.setTitle(getResources().getString(R.string.switch_to_live_data));
        }
    }

    /**
     * Everything setupFragments reads (swipePagerController, fiveGhzSettings, selectedPage) is set
     * before it is called.
     */
    private void initialize() {
        swipePagerController = AppFactory.getSwipePagerController();
        AppFactory.scanner.setActivity(this);
        // VendorLookup is shared through a static field on AppFactory, so this activity replaces
        // any earlier instance.
        AppFactory.vendorLookup = new VendorLookup(this);

        componentCoordinator = AppFactory.getComponentCoordinator(this);
        dataSource = AppFactory.getScanControl(this,true);
        dataSource.start();

        fiveGhzSettings = AppFactory.getFiveGhzSettings(getApplication());

        selectedPage = 0;
        elapsedTimer = new ElapsedTimer();
        elapsedTimer.restart();

        setupFragments();
    }

    private void registerPreferenceListener() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    private void unregisterPreferenceListener() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning, the timer and the preference listener are stopped here and started again in
        // onResume.
        dataSource.stop();
        elapsedTimer.stop();
        unregisterPreferenceListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Components are stopped only on destroy, while onResume checks them each time the
        // activity resumes.
        componentCoordinator.stopAll();

        swipePagerController = null;
        detailsPagerController = null;
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // resetMenuItem comes from onCreateOptionsMenu, which runs before this. The timer gets the
        // current label item each time, so its ticks update the visible menu.
        resetMenuItem.setTitle(getResources().getString(R.string.reset));
        elapsedTimer.setTitleItem(menu.findItem(R.id.running_time_label));
        updateToggleTitle(menu.findItem(R.id.test_data_label));

        show5GhzMenuItem = menu.findItem(R.id.show_5ghz_menuitem);
        show5GhzMenuItem.setChecked(fiveGhzEnabled);
        return true;
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        boolean retVal = true;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back sends the task to the background instead of finishing, so the activity and its
            // scan state survive. The key counts as handled.
            moveTaskToBack(true);
            break;

        default:
            retVal = super.onKeyDown(keyCode, event);
            break;
        }
        return retVal;
    }

    public void resetData() {
        elapsedTimer.restart();
        AppFactory.scanner.clear();
        // The refresh payload value -1 is sent on every reset.
        AppFactory.eventHub.notifyRefresh(new EventPayload(-1));
    }

    private void restartData() {
        dataSource.start();
        elapsedTimer.restart();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();

        inflater.inflate(R.menu.main_action_menu, menu);
        resetMenuItem = menu.findItem(R.id.reset_button);
        show5GhzMenuItem = menu.findItem(R.id.show_5ghz_menuitem);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
        case R.id.reset_button:
            resetData();
            break;

            case R.id.test_data_label:
            toggleTestData(item);
            break;

        case R.id.show_5ghz_menuitem:
            // Only the preference is written here; the checkbox and pages are updated by
            // onSharedPreferenceChanged, which fires while the listener is registered.
            fiveGhzSettings.setFiveGhzEnabled(!item.isChecked());
            break;

        default:
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Components are checked before the data source starts.
        componentCoordinator.startAll();
        dataSource.start();
        elapsedTimer.scheduleTick();
        registerPreferenceListener();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the 5 GHz key is handled; other preference changes are ignored.
        if (key.equals(FiveGhzSettings.FIVE_GHZ_ENABLED)) {
            fiveGhzEnabled = fiveGhzSettings.isFiveGhzEnabled();
            show5GhzMenuItem.setChecked(fiveGhzEnabled);
            notifyFiveGhzChanged();
        }
    }

    private void notifyFiveGhzChanged() {
        // The pager is changed before the event goes out, so listeners see the new page count.
        if (fiveGhzEnabled) {
            swipePagerController.addPage();
        } else {
            swipePagerController.removeLastPage();
        }

        AppFactory.eventHub.notifyFiveGhz(new EventPayload(fiveGhzEnabled));
    }
}
