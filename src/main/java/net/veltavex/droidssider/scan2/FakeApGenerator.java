/*
 * Simulates Wi-Fi scanning without a radio. configure builds a fixed pool of apCount fake access
 * points, each with a numbered SSID, a MAC whose prefix is taken from the raw OUI resource, and a
 * random encryption string, frequency and signal. start runs this object on a worker thread. Once
 * per interval that thread clears currentNetworks, fills it with a random subset of the pool with
 * jittered levels, and publishes that same list object on the event hub. stop only clears the
 * volatile flag the loop tests, so the worker ends after its current sleep.
 */
package net.veltavex.droidssider.scan2;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import net.veltavex.R;
import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.events.EventHub;
import net.veltavex.droidssider.events.EventPayload;
import net.veltavex.droidssider.scan.ScanResult2;

public class FakeApGenerator implements Runnable, ScanControl {
    private final String ssidPrefix = "TestSsid_";
    /**
     * Written by start and stop on the caller's thread and read by the worker thread, hence
     * volatile.
     */
    private volatile boolean running;
    private Activity activity;
    private boolean fixedChannel = true;
    private int apCount = 100;
    private EventHub bus;
    private Thread thread;
    /**
     * Pool built by configure; pickNetworks indexes it with values below apCount.
     */
    private ArrayList apList;
    private Random random;
    /**
     * Reused across cycles: cleared and refilled each time, and passed to the bus as is.
     */
    private LinkedList currentNetworks;
    private int intervalMs;
    private ArrayList encryptionTypes;
    private boolean mixChannels;
    private byte[] ouiData;

    public FakeApGenerator(Activity activity) {
        bus = AppFactory.eventHub;
        apList = new ArrayList();
        random = new Random();
        currentNetworks = new LinkedList();
        encryptionTypes = new ArrayList();
        intervalMs = 1000;
        mixChannels = true;
        this.activity = activity;
        initEncryptions();
        loadOui();
    }

    private String macAddress(int num) {
        // Only the low 24 bits of num are used, split into three bytes: 300 (0x00012C) gives the
        // suffix 00:01:2C.
        int a = (num & 0xff0000) >> 16;
        int b = (num & 0xff00) >> 8;
        int c = num & 0xff;

        return String.format("%s:%02X:%02X:%02X", randomOui(), a, b, c);
    }

    private String ssid(int num) {
        // Zero-padded to four digits: 7 gives TestSsid_0007, and numbers above 9999 simply widen.
        return String.format("%s%04d", ssidPrefix, num);
    }

    private int randomFrequency() {
        // nextFloat times 75 truncates to 0..74, giving 2410 to 2484 MHz.
        int frequency24 = (int) (random.nextFloat() * 75) + 2410; // 2.4ghz

        // 5ghz, skipping excluded frequencies
        int frequency = ((random.nextInt(163) * 4) + 5180);

        while (((frequency > 5320) && (frequency < 5500)) || (frequency == 5720)) {
            frequency = ((random.nextInt(163) * 4) + 5180);
        }

        // Values above 5700 are shifted up by 5, so 5704 becomes 5709.
        if (frequency > 5700) {
            frequency += 5;
        }

        // Band choice: fixedChannel false gives 5 GHz, fixedChannel true with mixChannels false
        // gives 2.4 GHz, and both true picks either band by coin flip.
        if (!fixedChannel || !mixChannels) {
            if (fixedChannel) {
                frequency = frequency24;
            }
        }

        else {

            if (random.nextBoolean()) {
                frequency = frequency24;
            }
        }

        return frequency;
    }

    private int randomSignal() {
        // nextInt(75) is 0..74, so levels run from -100 to -26.
        return (random.nextInt(75) - 100);
    }

    private String randomEncryption() {
        return ((String) encryptionTypes.get(random.nextInt(encryptionTypes.size())));
    }

    private String randomOui() {
        int size = ouiData.length;

        if (size > 0) {
            // Subtracting 1000 and clamping at 0 biases the window toward the start: any draw
            // below 1000 reads from offset 0.
            int offset = Math.max(0, random.nextInt(size) - 1000);

            try {
                // ByteArrayInputStream stops at the array end, so a window near the end is shorter
                // than 1000 bytes.
                ByteArrayInputStream is = new ByteArrayInputStream(ouiData, offset, 1000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = null;

                // A window that starts inside a line begins with that line's tail, which is no OUI.
                if (offset > 0) {
                    reader.readLine();
                }

                while ((line = reader.readLine()) != null) {
                    // A match is a line containing "(hex)" with '-' at index 2. Its first 8
                    // characters, with dashes turned to colons, form the prefix, so AB-CD-EF
                    // becomes AB:CD:EF.
                    if (line.contains("(hex)") && (line.indexOf('-') == 2)) {
                        return line.substring(0, 8).replaceAll("-", ":");
                    }
                }
            }

            catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Fallback when the data is empty, the window has no matching line, or reading fails.
        return "FF:FF:FF";
    }

    private void loadOui() {
        InputStream raw = activity.getResources().openRawResource(R.raw.oui);

        try {
            // The array is sized from available() and filled by a single read call.
            ouiData = new byte[raw.available()];
            raw.read(ouiData, 0, ouiData.length);
            raw.close();
        }

        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void generateAps() {
        // Produces exactly apCount entries: a rejected network decrements i, so the same index is
        // generated again with new random values.
        for (int i = 0; i < apCount; i++) {
            ScanResult2 network = new ScanResult2(macAddress(i), ssid(i), randomEncryption(), randomFrequency(),
                    randomSignal());
            int channel = network.getChannel();
            // Accepted channels are nonzero and outside 65 to 99 and 141 to 148.
            boolean discoverable = (channel != 0) && ((channel <= 64) || (channel >= 100)) && ((channel <= 140) || (channel >= 149));

            if (discoverable && (network.getChannelInfo().getIndex() != -1)) {
                apList.add(network);
            }

            else {
                i -= 1;
            }
        }
    }

    private void initEncryptions() {
        encryptionTypes.add("[WEP]");
        encryptionTypes.add("[WPA]");
        encryptionTypes.add("[WPA-EAP-TKIP+CCMP][WPA2-EAP-TKIP+CCMP]");
        encryptionTypes.add("[WPA-EAP-TKIP][WPA2-EAP-TKIP+CCMP]");
        encryptionTypes.add("[WPA-PSK-TKIP+CCMP][WPA2-PSK-CCMP][WPS]");
        encryptionTypes.add("[WPA-PSK-TKIP+CCMP][WPA2-PSK-TKIP+CCMP]");
        encryptionTypes.add("[WPA-PSK-TKIP]");
        encryptionTypes.add("[WPA-PSK-TKIP][WPA2-PSK-CCMP]");
        encryptionTypes.add("[WPA-PSK-TKIP][WPA2-PSK-CCMP][WPS]");
        encryptionTypes.add("[WPA-PSK-TKIP][WPS]");
        encryptionTypes.add("[WPA2-EAP-CCMP-preauth]");
        encryptionTypes.add("[WPA2-EAP-CCMP-preauth][WPS]");
        encryptionTypes.add("[WPA2-PSK-CCMP]");
        encryptionTypes.add("[WPA2-PSK-CCMP][WPS]");
        encryptionTypes.add("");
        encryptionTypes.add("[WEP][ESS]");
        encryptionTypes.add("[WPA][ESS]");
        encryptionTypes.add("[WPA-EAP-TKIP+CCMP][WPA2-EAP-TKIP+CCMP][ESS]");
        encryptionTypes.add("[WPA-EAP-TKIP][WPA2-EAP-TKIP+CCMP][ESS]");
        encryptionTypes.add("[WPA-PSK-TKIP+CCMP][WPA2-PSK-CCMP][WPS][ESS]");
        encryptionTypes.add("[WPA-PSK-TKIP+CCMP][WPA2-PSK-TKIP+CCMP][ESS]");
        encryptionTypes.add("[WPA-PSK-TKIP][ESS]");
        encryptionTypes.add("[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]");
        encryptionTypes.add("[WPA-PSK-TKIP][WPA2-PSK-CCMP][WPS][ESS]");
        encryptionTypes.add("[WPA-PSK-TKIP][WPS][ESS]");
        encryptionTypes.add("[WPA2-EAP-CCMP-preauth][ESS]");
        encryptionTypes.add("[WPA2-EAP-CCMP-preauth][WPS][ESS]");
        encryptionTypes.add("[WPA2-PSK-CCMP][ESS]");
        encryptionTypes.add("[WPA2-PSK-CCMP][WPS][ESS]");
        encryptionTypes.add("[ESS]");
    }

    private ScanResult2 pickNeighbor() {
        // Starting from a random current network, searches apList downward and then upward for the
        // nearest entry not yet chosen, and returns a copy of it. Returns null when none is free.
        ScanResult2 neighbor = (ScanResult2) currentNetworks.get(random.nextInt(currentNetworks.size()));

        // down
        for (int i = this.apList.indexOf(neighbor) - 1; i >= 0; i--) {
            ScanResult2 network = (ScanResult2) this.apList.get(i);

            if (!currentNetworks.contains(network)) {
                return network.copy();
            }
        }

        // up
        for (int i = this.apList.indexOf(neighbor) + 1; i < this.apList.size(); i++) {
            ScanResult2 network = (ScanResult2) this.apList.get(i);

            if (!currentNetworks.contains(network)) {
                return network.copy();
            }
        }

        return null;
    }

    private void pickNetworks() {
        // Picks between 1 and apCount networks: with apCount 100 and nextFloat 0.42, count is 43.
        int count = (int) (random.nextFloat() * apCount) + 1;

        for (int i = 0; i < count; i++) {
            ScanResult2 network = ((ScanResult2) apList.get(random.nextInt(apCount))).copy();

            // The duplicate check starts with the second network.
            if (currentNetworks.size() > 0) {
                if (currentNetworks.contains(network)) {
                    // A duplicate is swapped for the nearest free pool entry; when none is free,
                    // the cycle ends early with fewer networks than count.
                    network = pickNeighbor();

                    if (network == null) {
                        return;
                    }
                }
            }

            // Jitter runs from +3 down to -2, so a level of -60 becomes -57 to -62.
            network.setLevel((network.getLevel() + 3) - random.nextInt(6));
            currentNetworks.add(network);
        }
    }

    @Override
    public void start() {
        // running is set before the thread starts so that run enters its loop. A thread still
        // sleeping since an earlier stop sees it and goes on, so no second one is started.
        running = true;
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void configure(int apCount, int interval, boolean fixedChannel, boolean mixChannels) {
        this.apCount = apCount;
        intervalMs = interval;
        // This must run before start, because pickNetworks reads the apList built here.
        this.fixedChannel = fixedChannel;
        this.mixChannels = mixChannels;
        generateAps();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            // Clearing first limits pickNetworks' duplicate check to the current cycle.
            currentNetworks.clear();
            pickNetworks();
            bus.notifyScanResults(new EventPayload(currentNetworks));

            try {
                Thread.sleep(intervalMs);
            }

            catch (InterruptedException e) {
                // An interrupt only cuts the sleep short; the loop continues while running is
                // true.
                e.printStackTrace();
            }
        }
    }
}
