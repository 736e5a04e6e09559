/*
 * Robolectric tests drive MEAnalyzer_ChannelGraph through clicks and the paused main looper. They
 * read the results from started intents, toasts, view state, files and a counter of scan
 * broadcasts. Shared preferences written before each launch set the saved mode choice, the scan
 * switch and the scan interval. Helpers from AnalyzerTabsTest launch the screen with given scan
 * results and click its views. AsyncTasks run in place, so any work the screen hands to them has
 * finished by the time a click or launch returns, and assertions can follow at once.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import static com.calvodex.wifimonitor.brain.mode_analyzer.AnalyzerTabsTest.FIVE;
import static com.calvodex.wifimonitor.brain.mode_analyzer.AnalyzerTabsTest.app;
import static com.calvodex.wifimonitor.brain.mode_analyzer.AnalyzerTabsTest.click;
import static com.calvodex.wifimonitor.brain.mode_analyzer.AnalyzerTabsTest.launch;
import static com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManagerTest.result;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.menu.MEMenu;
import com.calvodex.wifimonitor.menu.MESplashPage;
import com.calvodex.wifimonitor.utility.MEConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The analyzer screen itself: routing at launch, the top bar, the tabs, the scan timer, export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MEAnalyzer_ChannelGraphTest {

    /**
     * Counts SCAN_RESULTS broadcasts seen by the receiver that countScans registers. JUnit makes a
     * new test instance per test, so each test starts this at zero.
     */
    private int scans = 0;

    @Before
    public void setUp() {
        // Runs every AsyncTask on the calling thread, so background work the screen starts
        // completes inside the call that started it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Uses commit rather than apply, so the value is written before the activity reads it during
     * setup.
     */
    private static void pref(String key, String value) {
        app().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0).edit().putString(key, value).commit();
    }

    /** Every scan the screen starts ends in one SCAN_RESULTS broadcast. */
    private void countScans() {
        // Registered only after launch, so scans made while the screen is being set up are not
        // counted.
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scans++;
            }
        }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    /**
     * setup moves the activity through create, start and resume before returning it, so its views
     * and first-run logic are already in place.
     */
    private static MEAnalyzer_ChannelGraph start(Intent intent) {
        return Robolectric.buildActivity(MEAnalyzer_ChannelGraph.class, intent).setup().get();
    }

    @Test
    public void launcherStartRoutesByTheSavedModeChoice() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With no user_mode_choice saved, a launcher start opens the splash page but leaves the
        // analyzer running.
        MEAnalyzer_ChannelGraph noChoice = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(MESplashPage.class.getName(), shadowOf(noChoice).getNextStartedActivity().getComponent().getClassName());
        assertFalse(noChoice.isFinishing());

        // Choice "2" sends a launcher start to the floor plan manager, and the analyzer finishes
        // itself.
        pref("user_mode_choice", "2");
        MEAnalyzer_ChannelGraph surveyor = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(MEFloorPlanMgr.class.getName(), shadowOf(surveyor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(surveyor.isFinishing());

        // An explicit intent, as the menu sends, skips routing: nothing is started and the screen
        // stays open.
        MEAnalyzer_ChannelGraph fromMenu = start(new Intent(app(), MEAnalyzer_ChannelGraph.class));
        assertNull(shadowOf(fromMenu).getNextStartedActivity());
        assertFalse(fromMenu.isFinishing());
    }

    @Test
    public void withoutFineLocationThePermissionViewIsShown() {
        pref("user_mode_choice", "1");
        MEAnalyzer_ChannelGraph a = start(new Intent(Intent.ACTION_MAIN));
        // Fine location was never granted here, and one second of looper time lets posted work run
        // before the page visibility is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorPage).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.data_page).getVisibility());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void timerScansEveryIntervalUntilPaused() {
        pref("SCAN", "1");
        // With scanning on and an interval of "10", the test expects a timed scan every ten
        // seconds.
        pref("interval", "10");
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        countScans();
        // Ten seconds of looper time at a ten-second interval should produce exactly one timed
        // scan.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, scans);

        // The Scan button turns scanning off, so 30 more seconds of looper time must leave the
        // count at one.
        click(a, R.id.Scan);
        assertEquals(MEConstants.TOAST_TEXT_SCAN_IS_OFF_NOW, ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(1, scans);
    }

    @Test
    public void noTimedScanWhenScanningIsOff() {
        pref("SCAN", "0");
        launch(FIVE);
        countScans();
        // A full minute passes with SCAN "0" and no scan is expected, so the timer must not be
        // running at all.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, scans);
    }

    @Test
    public void refreshScansAtOnce() {
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        countScans();
        // No looper time is advanced, so the single counted scan must come from the click itself.
        click(a, R.id.Refresh);
        assertEquals(1, scans);
        assertEquals(MEConstants.TOAST_TEXT_REFRESHING_WIFI_STAT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomFlipsTheSharedFlag() {
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        // The zoom flag lives on the application object, not on the activity, and a fresh launch
        // sees it off.
        assertFalse(app().isShouldZoom());
        click(a, R.id.showDetailsLayout);
        assertTrue(app().isShouldZoom());
        assertEquals(MEConstants.TOAST_TEXT_ZOOMED_IN, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuButtonOpensTheMenu() {
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        click(a, R.id.button_img_menu);
        Intent menu = shadowOf(a).getNextStartedActivity();
        assertEquals(MEMenu.class.getName(), menu.getComponent().getClassName());
        // The menu gets the analyzer's simple class name as "closeobject".
        assertEquals("MEAnalyzer_ChannelGraph", menu.getStringExtra("closeobject"));
    }

    @Test
    public void eachTabShowsItsFragment() {
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        // The three arrays line up by index: tab view, the fragment it puts in fragmentone, and
        // the page title it sets.
        int[] tabs = {R.id.layout_channel_interference_graph, R.id.layout_signal_graph, R.id.layout_wifi_scan, R.id.layout_channel_graph};
        Class<?>[] fragments = {MEAnalyzer_ChannelInterferenceFragment.class, SignalGraphFragment.class, WifiScanFragment.class, ChannelGraphFragment.class};
        String[] titles = {"Channel Interference", "Signal Graph", "WiFi Scan", "Channel Graph"};
        for (int i = 0; i < tabs.length; i++) {
            click(a, tabs[i]);
            assertEquals(fragments[i], a.getFragmentManager().findFragmentById(R.id.fragmentone).getClass());
            assertEquals(titles[i], ((TextView) a.findViewById(R.id.textPageTitle)).getText().toString());
        }
    }

    @Test
    public void exportSavesTheChannelGraphAsAJpeg() throws Exception {
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        click(a, R.id.exportview);
        // Export writes into ME_Wifi_App under the external cache directory, and exactly one file
        // is expected after one export.
        File[] saved = new File(a.getExternalCacheDir(), "ME_Wifi_App").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // A JPEG file starts with the bytes FF D8, so these two checks confirm real JPEG output
        // and not just the file name.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
    }

    @Test
    public void exportWithoutNetworksOrGraphSaysSo() {
        // Launching with no scan results leaves the graph with nothing to export.
        MEAnalyzer_ChannelGraph a = launch();
        click(a, R.id.exportview);
        assertEquals(MEConstants.TOAST_TEXT_NO_NETWORKS_TO_EXPORT, ShadowToast.getTextOfLatestToast());

        // The WiFi Scan tab has no graph, so export there reports a different failure than an
        // empty graph does.
        click(a, R.id.layout_wifi_scan);
        click(a, R.id.exportview);
        assertEquals(MEConstants.TOAST_TEXT_COULDNT_EXPORT_GRAPH, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWithTheGraphPageHiddenSaysThereIsNothingToExport() {
        MEAnalyzer_ChannelGraph a = launch(result("Alpha", "aa:00:00:00:00:01", 2412, -50),
                result("Bravo", "bb:00:00:00:00:01", 2422, -60));
        // Location mode is switched off after launch, while two networks are in the results; the
        // test expects the graph page to be hidden and export to report nothing.
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        click(a, R.id.layout_channel_interference_graph);
        click(a, R.id.exportview);
        assertEquals(MEConstants.TOAST_TEXT_NO_INTERFERING_NETWORKS_TO_EXPORT, ShadowToast.getTextOfLatestToast());

        click(a, R.id.layout_channel_graph);
        click(a, R.id.exportview);
        assertEquals(MEConstants.TOAST_TEXT_NO_NETWORKS_TO_EXPORT, ShadowToast.getTextOfLatestToast());
    }
}
