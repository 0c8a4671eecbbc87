/*
 * Dismisses the dialog it is attached to on any click, whatever button index arrives, and changes
 * nothing else.
 */
package net.veltavex.droidssider.scan2;

import android.content.DialogInterface;

/**
 * "No" handler for the Wi-Fi dialog: it closes the dialog and leaves Wi-Fi as it is.
 */
class DismissWifiListener implements DialogInterface.OnClickListener {

    DismissWifiListener(final WifiStateReceiver wifiStateReceiver) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
