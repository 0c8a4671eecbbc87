/*
 * Feeds real Wi-Fi scans to the event hub. start registers for the scan-results broadcast and
 * requests a scan. Each broadcast converts the results, drops unwanted ones, publishes the list
 * and requests the next scan, so scans run back to back until stop. The running flag records
 * whether the receiver is registered.
 */
package net.veltavex.droidssider.scan2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.LinkedList;
import java.util.List;

import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.events.EventPayload;
import net.veltavex.droidssider.scan.ScanResult2;

public class WifiScanner extends BroadcastReceiver implements ScanControl {
    private Activity activity;
    private ContextWrapper context;
    private WifiManager wifiManager;
    private EventHub bus;
    private boolean running;

    public WifiScanner(Activity activity) {
        this.activity = activity;
        initialize();
    }

    private void initialize() {
        context = new ContextWrapper(activity);
        wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        bus = AppFactory.eventHub;
        running = false;
    }

    @Override
    public void start() {
        // Registering before startScan keeps the first scan's results from being missed. A second
        // registration would hand each scan over twice, so a running scanner keeps its one.
        if (!running) {
            context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        running = true;
        wifiManager.startScan();
    }

    /**
     * Pool size, interval and band flags only shape the simulated source, so real scans ignore
     * them.
     */
    @Override
    public void configure(int apCount, int interval, boolean fixedChannel, boolean mixChannels) {
    }

    @Override
    public void stop() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, hence
        // the guard.
        if (running) {
            context.unregisterReceiver(this);
        }

        running = false;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // Broadcasts that still arrive after stop are ignored and start no further scan.
        if (running) {
            List<ScanResult> list = wifiManager.getScanResults();
            LinkedList<ScanResult2> networks = new LinkedList<ScanResult2>();

            for (ScanResult result : list) {
                ScanResult2 network = new ScanResult2(result.BSSID, result.SSID, result.capabilities, result.frequency,
                        result.level);

                // Ad-hoc (IBSS) networks and results whose channel is 0 or has no known channel
                // index are left out.
                if (!result.capabilities.contains("IBSS") && (network.getChannel() != 0)
                        && (network.getChannelInfo().getIndex() != -1)) {
                    networks.add(network);
                }
            }

            bus.notifyScanResults(new EventPayload(networks));
            // Requesting the next scan here keeps the cycle going without a timer.
            wifiManager.startScan();
        }
    }
}
