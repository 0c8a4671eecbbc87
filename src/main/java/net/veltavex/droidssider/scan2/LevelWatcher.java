/*
 * Watches published scan results for a 5 GHz network while the 5 GHz watch setting is on. The
 * first result on a channel above 14 switches that setting off, records that 5 GHz was detected,
 * and unsubscribes the watcher from the hub.
 */
package net.veltavex.droidssider.scan2;

import android.app.Application;

import java.util.LinkedList;

import com.events.core.api.Event;
import com.events.core.api.EventSubscriber;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventPayload;
import net.veltavex.droidssider.scan.ScanResult2;

public class LevelWatcher implements EventSubscriber, Prerequisite {
    private Application application;
    private boolean active;

    public LevelWatcher(Application application) {
        this.application = application;
        active = AppFactory.getFiveGhzSettings(application).isFiveGhzWatchEnabled();

        // Subscribes only when the stored setting is on; otherwise the watcher stays idle.
        if (active) {
            subscribe();
        }
    }

    private boolean checkSignal(ScanResult2 network) {
        // Once active is false it stays false, so the settings are written at most once per
        // watcher.
        if (active && (network.getChannel() > 14)) {
            active = false;
            AppFactory.getFiveGhzSettings(application).setFiveGhzWatchEnabled(active);
            AppFactory.getFiveGhzSettings(application).setFiveGhzDetected(true);
        }

        return active;
    }

    private void subscribe() {
        AppFactory.eventHub.getHandlerScanResults().add(this);
    }

    private void unsubscribe() {
        AppFactory.eventHub.getHandlerScanResults().remove(this);
    }

    @Override
    public void onEventReceived(Object sender, Event event) {
        onScanResults(sender, (EventPayload) event);
    }

    // network events
    public void onScanResults(Object sender, EventPayload payload) {
        for (ScanResult2 result : (LinkedList<ScanResult2>) payload.getValue()) {
            if (!checkSignal(result)) {
                unsubscribe();
                // Stops at the first result that ends the watch; the remaining results are not
                // checked.
                break;
            }
        }
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    public void stop() {
        unsubscribe();
    }
}
