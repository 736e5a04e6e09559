package com.calvodex.wifimonitor.h35scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Pair;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplay;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.drawing.MECoordinates;
import com.calvodex.wifimonitor.drawing.RobotoTextView;
import com.calvodex.wifimonitor.utility.AppticsSettingsUtil;
import com.calvodex.wifimonitor.utility.InstallationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class H35ScratchTest {

    static ScanResult sr(String ssid, String bssid, int f, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid; r.BSSID = bssid; r.frequency = f; r.level = level; r.capabilities = "[WPA2]";
        return r;
    }
    static WifiPoT pot(String ssid, String bssid, int f, long lvl) {
        WifiPoT p = new WifiPoT(); p.setSsid(ssid); p.setBssid(bssid); p.setFrequencyMHz(f); p.setSignalLeveldBm(lvl); return p;
    }

    @Test public void channels() {
        int[][] c = {{2412,1},{2437,6},{2472,13},{2484,14},{5180,36},{5745,149},{5825,165},{5955,-1},{6115,-1},{2400,-1}};
        for (int[] x : c) assertEquals(x[1], MEWiFiManager.getChannelForMHzFrequency(x[0]));
    }

    @Test public void intoMap() {
        assertNull(MEWiFiManager.processWifiStatsIntoMap(null, true, true));
        ArrayList<WifiPoT> l = new ArrayList<>(Arrays.asList(pot("A","a1",2412,-70), pot("A","a2",2437,-50), pot("A","a1",2412,-40),
            pot("B","b1",5180,-60), pot("C","c1",5955,-30)));
        HashMap<String, ArrayList<WifiPoT>> m = MEWiFiManager.processWifiStatsIntoMap(l, true, true);
        assertEquals(1, m.size());
        assertEquals(2, m.get("A").size());
        assertEquals(-40, m.get("A").get(0).getSignalLeveldBm());
        assertSame(l.get(2), m.get("A").get(0));
        HashMap<String, ArrayList<WifiPoT>> m5 = MEWiFiManager.processWifiStatsIntoMap(l, false, true);
        assertEquals(1, m5.size()); assertTrue(m5.containsKey("B"));
    }

    @Test public void filterSortMax() {
        Date d1 = new Date(2000), d0 = new Date(1000);
        WifiPoT a = pot("A","x",2412,-70); a.setCoordinates(new MECoordinates(1,1)); a.setDate(d1);
        WifiPoT b = pot("A","x",2412,-50); b.setCoordinates(new MECoordinates(1,1)); b.setDate(d1);
        WifiPoT c = pot("A","x",2412,-30); c.setCoordinates(new MECoordinates(1,1)); c.setDate(d0);
        WifiPoT e = pot("A","x",2412,-90); e.setCoordinates(new MECoordinates(2,2)); e.setDate(d0);
        ArrayList<WifiPoT> f = MEWiFiManager.processWifiStatsFilteringBssid(new ArrayList<>(Arrays.asList(a,b,c,e)));
        assertEquals(Arrays.asList(b, e), f);
        assertEquals(Arrays.asList(e, b), MEWiFiManager.sortWifiPoTOnSignalLevel(f));
        assertSame(b, MEWiFiManager.getWifiPoTWithMaxSignalLevel(f));
        assertNull(MEWiFiManager.getWifiPoTWithMaxSignalLevel(new ArrayList<>()));
        assertNull(MEWiFiManager.processWifiStatsFilteringBssid(null));
    }

    @Test public void scan() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(new ArrayList<>(Arrays.asList(sr("A","a1",2412,-50), sr("A","a2",5180,-60), sr(null,"h1",2437,-70), sr("A","a1",2412,-55))));
        MEWiFiManager mgr = new MEWiFiManager(app);
        assertNull(mgr.scanWiFiParameters(null, new MECoordinates(3,4)));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MEFloorPlanDisplay.getSurvey().setSurveyId(42);
        Plan p = new Plan(); p.planDbId = 7;
        HashMap<String, ArrayList<WifiPoT>> m = mgr.scanWiFiParameters(p, new MECoordinates(3,4));
        assertEquals(2, m.size());
        WifiPoT w = m.get("A").get(0);
        assertEquals(42, w.getSurveyId()); assertEquals(7, w.getPlanDbId()); assertEquals(3f, w.getCoordinates().getCoordinateX(), 0);
        assertTrue(m.containsKey(""));
        ArrayList<Pair<String, Pair<String, Integer>>> list = mgr.getListOfActiveNetworks();
        assertEquals(3, list.size());
        for (Pair<String, Pair<String, Integer>> x : list) { assertNotNull(x.first); assertNotNull(x.second.first); assertNotNull(x.second.second); }
        Pair<String, Pair<String, Integer>> act = mgr.getCurrentlyActiveWifiNetwork();
        System.out.println("active=" + act.first + "/" + act.second.first + "/" + act.second.second);
    }

    @Test public void installationAndSettings() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(ctx instanceof GlobalContext);
        String id = InstallationManager.id(ctx);
        assertNotNull(id);
        String t = ctx.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0).getString("installed_time", null);
        assertNotNull(t);
        assertEquals(id, InstallationManager.id(ctx));
        assertEquals(t, ctx.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0).getString("installed_time", null));
        assertTrue(AppticsSettingsUtil.INSTANCE.isShakeForFeedbackEnabled());
        assertFalse(AppticsSettingsUtil.INSTANCE.isCrashReportingEnabled());
        AppticsSettingsUtil.INSTANCE.setCrashReportingEnabled(true);
        AppticsSettingsUtil.INSTANCE.setUsageTrackingEnabled(true);
        AppticsSettingsUtil.INSTANCE.setShakeForFeedbackEnabled(false);
        assertTrue(AppticsSettingsUtil.INSTANCE.isCrashReportingEnabled());
        assertTrue(AppticsSettingsUtil.INSTANCE.isUsageTrackingEnabled());
        assertFalse(AppticsSettingsUtil.INSTANCE.isShakeForFeedbackEnabled());
    }

    @Test public void roboto() {
        Context ctx = RuntimeEnvironment.getApplication();
        RobotoTextView v = new RobotoTextView(ctx);
        assertNotNull(v.getTypeface());
        System.out.println("tf=" + v.getTypeface());
    }

    @Test public void scanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0).edit().putString("user_mode_choice", "1").putString("SCAN", "0").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(new ArrayList<>(Arrays.asList(sr("A","a1",2412,-50), sr("B","b1",2437,-60))));
        com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph act =
            org.robolectric.Robolectric.buildActivity(com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        app.sendBroadcast(new android.content.Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        int before = countReceivers(app);
        com.calvodex.wifimonitor.brain.wifimanager.MEWifiScanner sc = new com.calvodex.wifimonitor.brain.wifimanager.MEWifiScanner();
        sc.initialize(act, act);
        sc.execute();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("receivers before=" + before + " after execute=" + countReceivers(app));
        app.sendBroadcast(new android.content.Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("after broadcast=" + countReceivers(app));
        System.out.println("global map=" + ((GlobalContext) app).getMapWifiPoT().keySet());
    }
    static int countReceivers(Application app) {
        int n = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            if (w.getIntentFilter().hasAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) n++;
        return n;
    }
}
