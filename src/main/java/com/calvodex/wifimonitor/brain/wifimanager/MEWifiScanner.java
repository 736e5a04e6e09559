/*
 * Runs one Wi-Fi scan and turns its results into a map from SSID to access-point records for
 * MEAnalyzer_ChannelGraph. initialize must be called before execute, because doInBackground uses
 * the context, WifiManager and receiver that it sets up. The background step only registers the
 * receiver and asks for a scan. The results arrive later through the receiver's onReceive, which
 * builds a fresh map, hands it to the graph and unregisters itself.
 */
package com.calvodex.wifimonitor.brain.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MEWifiScanner extends AsyncTask<Void,String, Void> {

    private static String logtag = "MEWiFiApp";
    BroadcastReceiver broadcastReceiver = null;
    WifiManager      wifiMgr;
    ArrayList<ScanResult>arrayScanResults = null;
    /**
     * Replaced with a new map on every result broadcast, so each hand-off holds only the latest
     * scan.
     */
    HashMap<String, ArrayList<WifiPoT>> mapWiFiScans = new HashMap<>();
    Context context = null;
    MEAnalyzer_ChannelGraph channelGraph = null;

    public MEWifiScanner(){



    }

    @Override
    protected Void doInBackground(Void... objects) {
        // The receiver is registered every time the task runs; it unregisters itself after the
        // first result.
        context.registerReceiver(broadcastReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // An AsyncTask instance can execute only once, so each scan needs a new scanner.
        wifiMgr.startScan();
        return null;
    }

    public void initialize(Context contextLocal,MEAnalyzer_ChannelGraph channelGraphLocal) {

        this.context = contextLocal;
        this.channelGraph = channelGraphLocal;
        this.wifiMgr = (WifiManager) contextLocal.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                mapWiFiScans = new HashMap<>();
                arrayScanResults=(ArrayList<ScanResult>)wifiMgr.getScanResults();

                // group the scan results by SSID
                if(arrayScanResults.size()>0){
                    for(int i=0;i<arrayScanResults.size();i++){
                        ScanResult scanResult = arrayScanResults.get(i);
                        if(scanResult!=null){
                            WifiPoT wifiPoT = new WifiPoT();
                            wifiPoT.setBssid(scanResult.BSSID);
                            wifiPoT.setSsid(scanResult.SSID);
                            wifiPoT.setFrequencyMHz(scanResult.frequency);
                            wifiPoT.setSignalLeveldBm(scanResult.level);

                            wifiPoT.setSecurity(scanResult.capabilities);
                            wifiPoT.setDate(new Date());

                            // Results are keyed by SSID, so all BSSIDs sharing a name, including
                            // hidden networks with an empty SSID, go into one list.
                            ArrayList<WifiPoT> wifiPoTArrayList = new ArrayList<>();
                            // Example: results with SSIDs A, A and B give A mapped to a two-item
                            // list and B mapped to a one-item list. A key that is present but
                            // mapped to null gets a new list.
                            if(mapWiFiScans.containsKey(wifiPoT.getSsid())){
                                wifiPoTArrayList = mapWiFiScans.get(wifiPoT.getSsid());
                                if(wifiPoTArrayList==null){
                                    wifiPoTArrayList = new ArrayList<>();
                                }
                            }

                            wifiPoTArrayList.add(wifiPoT);
                            mapWiFiScans.put(wifiPoT.getSsid(),wifiPoTArrayList);
                        }
                    }
                }
                channelGraph.onScanResults(mapWiFiScans);
                // Unregistering here means later scan broadcasts are not handled until a new task
                // registers the receiver again.
                context.unregisterReceiver(this);
            }
        };
    }
}
