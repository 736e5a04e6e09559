/*
 * Tests the Wi-Fi helper that turns Android scan results into WifiPoT readings, under Robolectric
 * with a shadow WifiManager. Small builders make ScanResult and WifiPoT inputs; survey() mixes
 * 2.4, 5 and 6 GHz results, a repeated BSSID and an empty SSID, which shows the filter each method
 * applies. The cases cover channel numbering, grouping one band by SSID, tagging a scan with the
 * current survey, plan and point, the connected and visible networks, and filtering, sorting and
 * picking stored readings.
 */
package com.calvodex.wifimonitor.brain.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplay;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.drawing.MECoordinates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MEWiFiManagerTest {

    /**
     * Public and static so that the scanner and widget tests build their shadow scan results the
     * same way; every result gets the same WPA2 capabilities string.
     */
    public static ScanResult result(String ssid, String bssid, int mhz, int dBm) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.frequency = mhz;
        r.level = dBm;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return r;
    }

    /**
     * Sets only SSID, BSSID, frequency and level; every other field keeps WifiPoT's default.
     */
    private static WifiPoT pot(String ssid, String bssid, int mhz, long dBm) {
        WifiPoT p = new WifiPoT();
        p.setSsid(ssid);
        p.setBssid(bssid);
        p.setFrequencyMHz(mhz);
        p.setSignalLeveldBm(dBm);
        return p;
    }

    /**
     * Builds readings of one Home access point at 2437 MHz that differ only in position, date and
     * level.
     */
    private static WifiPoT pin(float x, float y, Date date, long dBm) {
        WifiPoT p = pot("Home", "aa:00:00:00:00:01", 2437, dBm);
        p.setCoordinates(new MECoordinates(x, y));
        p.setDate(date);
        return p;
    }

    /** Both bands, a duplicate BSSID, a hidden network and a 6 GHz one. */
    private static List<ScanResult> survey() {
        // The last entry repeats the first BSSID at -52 dBm, and the empty SSID is the hidden
        // network.
        return Arrays.asList(
                result("Home", "aa:00:00:00:00:01", 2437, -50),
                result("Home", "aa:00:00:00:00:02", 5180, -60),
                result("Office", "bb:00:00:00:00:01", 2412, -70),
                result("", "cc:00:00:00:00:01", 2462, -80),
                result("Six", "dd:00:00:00:00:01", 5955, -65),
                result("Home", "aa:00:00:00:00:01", 2437, -52));
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void channelsFollowTheBandPlanAndEverythingElseIsMinusOne() {
        // Each pair is {MHz, expected channel}. 2.4 GHz channels step 5 MHz from 2412 (channel 1),
        // so 2437 is 6 and 2472 is 13, and 2484 is channel 14. 5 GHz channels are (MHz - 5000) /
        // 5, so 5180 is 36. The 6 GHz values and 2400 MHz map to -1.
        int[][] cases = {{2412, 1}, {2437, 6}, {2472, 13}, {2484, 14}, {5180, 36}, {5745, 149}, {5825, 165},
                {5955, -1}, {6115, -1}, {2400, -1}};
        for (int[] c : cases) {
            assertEquals("MHz " + c[0], c[1], MEWiFiManager.getChannelForMHzFrequency(c[0]));
        }
    }

    @Test
    public void intoMapKeepsOneBandOneReadingPerBssidStrongestFirst() {
        // weak and strong share BSSID b1, so only one of them may survive.
        WifiPoT weak = pot("A", "b1", 2437, -60), strong = pot("A", "b1", 2437, -50), other = pot("A", "b2", 2412, -40);
        WifiPoT fiveGHz = pot("A", "b3", 5180, -30), sixGHz = pot("B", "b4", 5955, -20), ch14 = pot("C", "b5", 2484, -70);
        ArrayList<WifiPoT> list = new ArrayList<>(Arrays.asList(weak, strong, other, fiveGHz, sixGHz, ch14));

        // true as the second argument selects 2.4 GHz: ch14 at 2484 MHz counts, while the 5 and 6
        // GHz readings are left out.
        HashMap<String, ArrayList<WifiPoT>> band24 = MEWiFiManager.processWifiStatsIntoMap(list, true, true);
        assertEquals(new HashSet<>(Arrays.asList("A", "C")), band24.keySet());
        // A's list keeps strong (-50) over weak (-60) and orders by level, so -40 comes before
        // -50.
        assertEquals(Arrays.asList(other, strong), band24.get("A"));
        assertEquals(Arrays.asList(ch14), band24.get("C"));

        // false selects 5 GHz, where B's 6 GHz reading is not included either, so B gets no key.
        HashMap<String, ArrayList<WifiPoT>> band5 = MEWiFiManager.processWifiStatsIntoMap(list, false, true);
        assertEquals(new HashSet<>(Arrays.asList("A")), band5.keySet());
        assertEquals(Arrays.asList(fiveGHz), band5.get("A"));

        // A null list gives null back, not an empty map.
        assertNull(MEWiFiManager.processWifiStatsIntoMap(null, true, true));
    }

    @Test
    public void scanTagsEveryReadingWithTheSurveyOnDisplayThePlanAndThePoint() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(wifi()).setScanResults(survey());
        Plan plan = new Plan();
        plan.planDbId = 7;
        MECoordinates point = new MECoordinates(120f, 45f);
        // The survey is static, so later tests in this JVM get their id back.
        long before = MEFloorPlanDisplay.getSurvey().getSurveyId();
        MEFloorPlanDisplay.getSurvey().setSurveyId(42);

        // Without ACCESS_FINE_LOCATION the scan returns null.
        assertNull(new MEWiFiManager(app).scanWiFiParameters(plan, point));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HashMap<String, ArrayList<WifiPoT>> map = new MEWiFiManager(app).scanWiFiParameters(plan, point);
        MEFloorPlanDisplay.getSurvey().setSurveyId(before);
        // Unlike processWifiStatsIntoMap, the scan keeps the hidden network under the empty key
        // and also keeps the 6 GHz one.
        assertEquals(new HashSet<>(Arrays.asList("Home", "Office", "", "Six")), map.keySet());
        int count = 0;
        for (ArrayList<WifiPoT> pots : map.values()) {
            for (WifiPoT p : pots) {
                assertEquals(42, p.getSurveyId());
                assertEquals(7, p.getPlanDbId());
                // Each reading holds the very point object that was passed in.
                assertSame(point, p.getCoordinates());
                count++;
            }
        }
        // Six readings come from six results, so here the repeated BSSID is kept twice.
        assertEquals(survey().size(), count);
    }

    @Test
    public void connectionAndActiveNetworks() {
        MEWiFiManager manager = new MEWiFiManager(RuntimeEnvironment.getApplication());
        Pair<String, Pair<String, Integer>> none = manager.getCurrentlyActiveWifiNetwork();
        // With no connection the pair holds an empty SSID, an empty BSSID and frequency 0, never
        // null; the order is SSID, then BSSID and frequency in MHz.
        assertEquals("", none.first);
        assertEquals("", none.second.first);
        assertEquals(0, (int) none.second.second);

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID("bb:00:00:00:00:01");
        shadowOf(info).setNetworkId(3);
        shadowOf(info).setFrequency(2412);
        shadowOf(wifi()).setConnectionInfo(info);
        Pair<String, Pair<String, Integer>> active = manager.getCurrentlyActiveWifiNetwork();
        assertEquals("Office", active.first);
        assertEquals("bb:00:00:00:00:01", active.second.first);
        assertEquals(2412, (int) active.second.second);

        // No scan results give an empty list.
        assertEquals(0, manager.getListOfActiveNetworks().size());
        shadowOf(wifi()).setScanResults(survey());
        ArrayList<Pair<String, Pair<String, Integer>>> list = manager.getListOfActiveNetworks();
        HashSet<String> bssids = new HashSet<>();
        for (Pair<String, Pair<String, Integer>> n : list) {
            // bssids.add returns false on a repeat, so this assertion also proves that the BSSIDs
            // are distinct.
            assertTrue(n.first != null && n.second.second != null && bssids.add(n.second.first));
        }
        // Six results give five entries, because the repeated aa:00:00:00:00:01 is listed once.
        assertEquals(5, list.size());
    }

    @Test
    public void filterSortAndMaxOfStoredReadings() {
        // The dates are 1000 and 2000 ms after the epoch and only need to be in order.
        Date newer = new Date(2000), older = new Date(1000);
        WifiPoT weakNew = pin(1, 1, newer, -70), strongNew = pin(1, 1, newer, -50), otherPoint = pin(2, 2, newer, -60);
        WifiPoT strongOld = pin(1, 1, older, -30), otherOld = pin(2, 2, older, -40);
        ArrayList<WifiPoT> rows = new ArrayList<>(Arrays.asList(weakNew, strongNew, otherPoint, strongOld, otherOld));

        // All five readings share one BSSID. The result keeps strongNew (-50, newer, point 1,1)
        // and otherPoint (-60, newer, point 2,2). weakNew loses to the stronger reading at the
        // same point and date, and the older -30 and -40 readings are dropped even though they are
        // stronger.
        assertEquals(Arrays.asList(strongNew, otherPoint), MEWiFiManager.processWifiStatsFilteringBssid(rows));
        assertNull(MEWiFiManager.processWifiStatsFilteringBssid(null));

        ArrayList<WifiPoT> sorted = MEWiFiManager.sortWifiPoTOnSignalLevel(rows);
        // Weakest first: -70, -60, -50, -40, -30, returned in a new list.
        assertEquals(Arrays.asList(weakNew, otherPoint, strongNew, otherOld, strongOld), sorted);
        assertNotSame(rows, sorted);

        // strongOld at -30 dBm is the maximum, whatever its older date.
        assertSame(strongOld, MEWiFiManager.getWifiPoTWithMaxSignalLevel(rows));
        assertNull(MEWiFiManager.getWifiPoTWithMaxSignalLevel(null));
        // Both null and an empty list yield null.
        assertNull(MEWiFiManager.getWifiPoTWithMaxSignalLevel(new ArrayList<WifiPoT>()));
    }
}
