/*
 * Registers for Wi-Fi state broadcasts as soon as it is built, and forwards each one as a true or
 * false event on the hub until stop unregisters it. check asks ConnectivityManager whether Wi-Fi
 * is available and, when it is not, shows a dialog whose texts come from the 5 GHz settings.
 */
package net.veltavex.droidssider.scan2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import net.veltavex.droidssider.settings.FiveGhzSettings;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.events.EventPayload;

/**
 * Requires Wi-Fi to be available and offers a dialog to turn it on. Also relays Wi-Fi state
 * changes to the event hub as Wi-Fi state events.
 */
public class WifiStateReceiver extends BroadcastReceiver implements Prerequisite {
    /**
     * Package-visible so EnableWifiListener can reach the activity.
     */
    Activity activity;
    private ContextWrapper context;
    /**
     * Result of the last check; it starts true before any check.
     */
    private boolean wifiEnabled = true;
    private EventHub bus;
    private FiveGhzSettings settings;

    public WifiStateReceiver(Activity mainActivity) {
        activity = mainActivity;
        register();
    }

    private void register() {
        bus = AppFactory.eventHub;
        // Settings are loaded here because showDialog reads its texts from them.
        settings = AppFactory.getFiveGhzSettings(activity.getApplication());
        context = new ContextWrapper(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(this, filter); // for wifi state
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(settings.wifiDialogTitle);
        // With cancelable off, back or outside taps cannot dismiss the dialog, so the user must
        // press one of its two buttons.
        builder.setMessage(settings.wifiDialogMessage)
            .setCancelable(false)
            .setPositiveButton(settings.wifiDialogYes, new EnableWifiListener(this))
            .setNegativeButton(settings.wifiDialogNo, new DismissWifiListener(this));

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
            // Clearing context makes a second stop a no-op instead of a second unregister, which
            // would throw.
            context = null;
        }
    }

    @Override
    public boolean check() {
        wifiEnabled = isWifiAvailable();

        if (!wifiEnabled) {
            // The dialog is shown without waiting, so check returns false right away.
            showDialog();
        }

        return wifiEnabled;
    }

    @Override
    public void stop() {
        unregister();
    }

    public boolean isWifiAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) activity
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo radio = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return radio.isAvailable();
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

        // Only WIFI_STATE_ENABLED counts as on; enabling, disabling, unknown or a missing extra
        // all send false.
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            bus.notifyWifiState(new EventPayload(true));
        }

        else {
            bus.notifyWifiState(new EventPayload(false));
        }
    }

}
