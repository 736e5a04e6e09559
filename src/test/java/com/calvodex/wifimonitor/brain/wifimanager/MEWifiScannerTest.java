/*
 * Checks one run of the AsyncTask scanner from end to end. The analyzer activity starts, a custom
 * alias is stored for one access point, and the scanner's results must reach the application-wide
 * map with that alias attached. The analyzer activity is passed as both arguments to initialize. A
 * later broadcast must then leave the delivered map untouched, which shows that the scanner's
 * receiver no longer acts.
 */
package com.calvodex.wifimonitor.brain.wifimanager;

import static com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManagerTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MEWifiScannerTest {

    @Test
    public void oneScanReachesTheAnalyzerOnceWithItsAliasAndTheReceiverIsGone() {
        // The framework hands back an ArrayList, which the scanner casts to.
        // doInBackground runs on the test thread, so the receiver is registered before the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GlobalContext app = (GlobalContext) RuntimeEnvironment.getApplication();
        // The mode choice is stored before the analyzer starts, under the same key the splash page
        // writes.
        app.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0).edit()
                .putString("user_mode_choice", "1").commit();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(result("Earlier", "ee:00:00:00:00:01", 2437, -40))));
        MEAnalyzer_ChannelGraph analyzer = Robolectric.buildActivity(MEAnalyzer_ChannelGraph.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper();
        // The analyzer's own start-up scan has already filled the map with "Earlier", so every key
        // checked later comes from the scanner.
        assertEquals(Collections.singleton("Earlier"), app.getMapWifiPoT().keySet());

        WifiCustomSettings office = new WifiCustomSettings();
        office.setSsid("Office");
        office.setBssid("bb:00:00:00:00:01");
        office.setAlias("Front desk");
        office.setDate(new Date());
        // Persisted before the scan, so the scanner can match it to Office's SSID and BSSID and
        // copy the alias onto that reading.
        MEPersistenceHandler.getInstance(app).persistWifiCustomSettings(office);

        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
                result("Home", "aa:00:00:00:00:01", 2437, -50),
                result("Home", "aa:00:00:00:00:02", 5180, -60),
                result("Office", "bb:00:00:00:00:01", 2412, -70),
                result("", "cc:00:00:00:00:01", 2462, -80),
                result("Six", "dd:00:00:00:00:01", 5955, -65))));
        MEWifiScanner scanner = new MEWifiScanner();
        scanner.initialize(analyzer, analyzer);
        scanner.execute();
        // The test sends no broadcast here: the shadow's startScan posts SCAN_RESULTS_AVAILABLE.
        ShadowLooper.idleMainLooper();
        HashMap<String, ArrayList<WifiPoT>> delivered = app.getMapWifiPoT();
        assertEquals(new HashSet<>(Arrays.asList("Home", "Office", "", "Six")), delivered.keySet());
        // Home has two readings, one on 2.4 GHz and one on 5 GHz, and both are kept.
        assertEquals(2, delivered.get("Home").size());
        assertEquals("Front desk", delivered.get("Office").get(0).getAlias());

        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(result("Later", "ff:00:00:00:00:01", 2412, -45))));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        // A second broadcast with new results must not replace the map; assertSame shows the same
        // object is still in place, so no receiver handled it.
        assertSame(delivered, app.getMapWifiPoT());
    }
}
