/*
 * Dialog button handler that turns Wi-Fi on through the system WifiManager, ignoring which button
 * was pressed.
 */
package net.veltavex.droidssider.scan2;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;

class EnableWifiListener implements DialogInterface.OnClickListener {
    final WifiStateReceiver owner;

    EnableWifiListener(final WifiStateReceiver wifiStateReceiver) {
        owner = wifiStateReceiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Goes through the owner's package-visible activity to reach the system service.
        WifiManager manager = (WifiManager) owner.activity.getSystemService(Context.WIFI_SERVICE);
        manager.setWifiEnabled(true);
    }
}
