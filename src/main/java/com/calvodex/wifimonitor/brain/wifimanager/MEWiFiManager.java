package com.calvodex.wifimonitor.brain.wifimanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplay;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.drawing.MECoordinates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads Wi-Fi scan results and the current connection for the survey screens, and holds the
 * helpers that group, filter and sort WifiPoT lists for the graphs and reports.
 */
public class MEWiFiManager {

    private static final String NO_BSSID = "02:00:00:00:00:00";
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private Context context;
    private WifiManager wifiMgr;

    /**
     * Keeps the application context, so it is safe to create from a view or an activity.
     */
    public MEWiFiManager(Context context) {
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when there is no application context.
        this.context = appContext != null ? appContext : context;
        this.wifiMgr = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Starts a scan and reads the latest results at once, so the readings are those of the last
     * finished scan. Each reading carries the coordinates, the plan id (-1 without a plan) and the
     * id of the survey on display. Readings are grouped by SSID; a missing SSID becomes "".
     *
     * @return null when fine location is not granted.
     */
    public HashMap<String, ArrayList<WifiPoT>> scanWiFiParameters(Plan plan, MECoordinates coordinates) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        wifiMgr.startScan();
        List<ScanResult> scanResults = wifiMgr.getScanResults();
        HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = new HashMap<String, ArrayList<WifiPoT>>();
        // An empty map means the scan results could not be read; null is returned only when
        // permission is missing.
        if (scanResults == null) {
            return mapWifiPoT;
        }
        // validate() only fills a negative survey id, so the id must be set here or every reading
        // would be stored under survey 0.
        long surveyId = MEFloorPlanDisplay.getSurvey().getSurveyId();
        long planDbId = plan != null ? plan.planDbId : -1;
        // One Date shared by every reading of this scan. processWifiStatsFilteringBssid relies on
        // equal dates to recognise readings taken together.
        Date date = new Date();
        for (ScanResult scanResult : scanResults) {
            WifiPoT wifiPoT = new WifiPoT();
            wifiPoT.setSsid(scanResult.SSID != null ? scanResult.SSID : "");
            wifiPoT.setBssid(scanResult.BSSID);
            wifiPoT.setFrequencyMHz(scanResult.frequency);
            wifiPoT.setSignalLeveldBm(scanResult.level);
            wifiPoT.setSecurity(scanResult.capabilities);
            wifiPoT.setDate(date);
            wifiPoT.setCoordinates(coordinates);
            wifiPoT.setPlanDbId(planDbId);
            wifiPoT.setSurveyId(surveyId);
            // Grouped by SSID, so every BSSID of one SSID shares a list, and all networks without
            // an SSID share the "" key.
            ArrayList<WifiPoT> listWifiPoT = mapWifiPoT.get(wifiPoT.getSsid());
            if (listWifiPoT == null) {
                listWifiPoT = new ArrayList<WifiPoT>();
                mapWifiPoT.put(wifiPoT.getSsid(), listWifiPoT);
            }
            listWifiPoT.add(wifiPoT);
        }
        return mapWifiPoT;
    }

    /**
     * Returns (SSID without quotes, (BSSID, frequency in MHz)) of the connected network. When not
     * connected, or when the system hides the details, returns ("", ("", 0)).
     */
    public Pair<String, Pair<String, Integer>> getCurrentlyActiveWifiNetwork() {
        Pair<String, Pair<String, Integer>> notConnected = new Pair<String, Pair<String, Integer>>("", new Pair<String, Integer>("", 0));
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // A network id of -1 means the device is not associated with any network.
        if (wifiInfo == null || wifiInfo.getNetworkId() == -1) {
            return notConnected;
        }
        String ssid = wifiInfo.getSSID();
        String bssid = wifiInfo.getBSSID();
        // NO_BSSID and UNKNOWN_SSID stand in for hidden details, so they count as not connected.
        if (ssid == null || ssid.equals(UNKNOWN_SSID) || bssid == null || bssid.equals(NO_BSSID)) {
            return notConnected;
        }
        // Example: "\"Home\"" becomes "Home". The length check keeps a lone quote character from
        // being cut to an empty string.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new Pair<String, Pair<String, Integer>>(ssid, new Pair<String, Integer>(bssid, wifiInfo.getFrequency()));
    }

    /**
     * Lists the networks of the latest scan results as (SSID, (BSSID, frequency in MHz)), one
     * entry per BSSID. A missing SSID becomes "". Returns an empty list when the results cannot
     * be read.
     */
    public ArrayList<Pair<String, Pair<String, Integer>>> getListOfActiveNetworks() {
        ArrayList<Pair<String, Pair<String, Integer>>> listNetworks = new ArrayList<Pair<String, Pair<String, Integer>>>();
        List<ScanResult> scanResults;
        try {
            scanResults = wifiMgr.getScanResults();
        } catch (Exception e) {
            e.printStackTrace();
            return listNetworks;
        }
        if (scanResults == null) {
            return listNetworks;
        }
        HashSet<String> seenBssids = new HashSet<String>();
        for (ScanResult scanResult : scanResults) {
            // Set.add returns false for a BSSID already seen, so the first scan result for each
            // BSSID wins.
            if (scanResult.BSSID == null || !seenBssids.add(scanResult.BSSID)) {
                continue;
            }
            String ssid = scanResult.SSID != null ? scanResult.SSID : "";
            listNetworks.add(new Pair<String, Pair<String, Integer>>(ssid, new Pair<String, Integer>(scanResult.BSSID, scanResult.frequency)));
        }
        return listNetworks;
    }

    /**
     * 2412-2472 MHz give channels 1-13, 2484 gives 14 and 5160-5895 give 32-179. Any other
     * frequency, 6 GHz included, gives -1.
     */
    public static int getChannelForMHzFrequency(int frequency) {
        if (frequency >= 2412 && frequency <= 2472) {
            // Integer division. Example: 2437 gives (2437 - 2407) / 5 = 6, and 2413 also gives 1.
            return (frequency - 2407) / 5;
        }
        if (frequency == 2484) {
            return 14;
        }
        if (frequency >= 5160 && frequency <= 5895) {
            // Example: 5180 gives (5180 - 5000) / 5 = 36.
            return (frequency - 5000) / 5;
        }
        return -1;
    }

    /**
     * Keeps the readings of the asked band (channels 1-14, or above 14) and groups them by SSID,
     * one reading per BSSID (the strongest), strongest first. The same objects are returned. With
     * showBest the callers read only the first reading of each SSID.
     *
     * @return null for a null list.
     */
    public static HashMap<String, ArrayList<WifiPoT>> processWifiStatsIntoMap(ArrayList<WifiPoT> arrayWifiPoT, boolean is24GHz, boolean showBest) {
        if (arrayWifiPoT == null) {
            return null;
        }
        HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = new HashMap<String, ArrayList<WifiPoT>>();
        for (WifiPoT wifiPoT : arrayWifiPoT) {
            if (wifiPoT == null) {
                continue;
            }
            int channel = getChannelForMHzFrequency(wifiPoT.getFrequencyMHz());
            // Example: channel 36 with is24GHz true has (36 <= 14) == false, which differs from
            // true, so the reading is skipped.
            if (channel == -1 || (channel <= 14) != is24GHz) {
                continue;
            }
            ArrayList<WifiPoT> listWifiPoT = mapWifiPoT.get(wifiPoT.getSsid());
            if (listWifiPoT == null) {
                listWifiPoT = new ArrayList<WifiPoT>();
                mapWifiPoT.put(wifiPoT.getSsid(), listWifiPoT);
            }
            int index = indexOfBssid(listWifiPoT, wifiPoT.getBssid());
            if (index == -1) {
                listWifiPoT.add(wifiPoT);
            } else if (wifiPoT.getSignalLeveldBm() > listWifiPoT.get(index).getSignalLeveldBm()) {
                listWifiPoT.set(index, wifiPoT);
            }
        }
        for (ArrayList<WifiPoT> listWifiPoT : mapWifiPoT.values()) {
            Collections.sort(listWifiPoT, new Comparator<WifiPoT>() {
                @Override
                public int compare(WifiPoT first, WifiPoT second) {
                    // Descending order; dBm values are negative, so -40 comes before -70.
                    return Long.compare(second.getSignalLeveldBm(), first.getSignalLeveldBm());
                }
            });
        }
        return mapWifiPoT;
    }

    private static int indexOfBssid(ArrayList<WifiPoT> listWifiPoT, String bssid) {
        for (int i = 0; i < listWifiPoT.size(); i++) {
            String other = listWifiPoT.get(i).getBssid();
            // Null-safe comparison, so readings with a null BSSID count as one BSSID.
            if (other == null ? bssid == null : other.equals(bssid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps one reading per coordinate from readings ordered newest first: the first one met, or
     * the strongest among those with the same date. The order is kept, so index 0 stays the
     * newest.
     *
     * @return a new list, or null for a null list.
     */
    public static ArrayList<WifiPoT> processWifiStatsFilteringBssid(ArrayList<WifiPoT> arrayWifiPoT) {
        if (arrayWifiPoT == null) {
            return null;
        }
        LinkedHashMap<String, WifiPoT> mapByCoordinates = new LinkedHashMap<String, WifiPoT>();
        for (WifiPoT wifiPoT : arrayWifiPoT) {
            if (wifiPoT == null) {
                continue;
            }
            // Every reading must carry coordinates. The key is "x,y", so two readings at the same
            // point always share a key.
            String key = wifiPoT.getCoordinates().getCoordinateX() + "," + wifiPoT.getCoordinates().getCoordinateY();
            WifiPoT kept = mapByCoordinates.get(key);
            // Replacing a value keeps the key's first position in a LinkedHashMap.
            if (kept == null
                    || (kept.getDate().equals(wifiPoT.getDate()) && wifiPoT.getSignalLeveldBm() > kept.getSignalLeveldBm())) {
                mapByCoordinates.put(key, wifiPoT);
            }
        }
        return new ArrayList<WifiPoT>(mapByCoordinates.values());
    }

    /**
     * Returns a new list ordered from the weakest to the strongest reading, so the strongest is
     * drawn last, on top.
     */
    public static ArrayList<WifiPoT> sortWifiPoTOnSignalLevel(ArrayList<WifiPoT> arrayWifiPoT) {
        if (arrayWifiPoT == null) {
            return null;
        }
        ArrayList<WifiPoT> sorted = new ArrayList<WifiPoT>(arrayWifiPoT);
        Collections.sort(sorted, new Comparator<WifiPoT>() {
            @Override
            public int compare(WifiPoT first, WifiPoT second) {
                // Ascending order. Example: -80 comes before -50, so -50 is drawn last.
                return Long.compare(first.getSignalLeveldBm(), second.getSignalLeveldBm());
            }
        });
        return sorted;
    }

    /**
     * @return the strongest reading, or null for a null or empty list.
     */
    public static WifiPoT getWifiPoTWithMaxSignalLevel(ArrayList<WifiPoT> arrayWifiPoT) {
        if (arrayWifiPoT == null || arrayWifiPoT.isEmpty()) {
            return null;
        }
        WifiPoT max = arrayWifiPoT.get(0);
        for (WifiPoT wifiPoT : arrayWifiPoT) {
            // Unlike the filters above, null entries are not skipped here. Ties keep the earlier
            // reading.
            if (wifiPoT.getSignalLeveldBm() > max.getSignalLeveldBm()) {
                max = wifiPoT;
            }
        }
        return max;
    }
}
