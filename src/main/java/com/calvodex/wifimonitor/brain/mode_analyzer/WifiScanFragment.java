/*
 * Shows a grid of scanned Wi-Fi access point records, with a status banner and a permission error
 * page. Callers pass in a map of lists through setMapWifiPoT. initializeGraph flattens those lists
 * into one list for the grid adapter and picks the banner text from the Wi-Fi manager state and a
 * stored scan setting. initializeGridView looks up the views and must run first, because
 * initializeGraph writes to connect, errorPage, gridView and the adapter.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.plandisplay.MENetworksMetadataAdapter;
import com.calvodex.wifimonitor.drawing.RobotoTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class WifiScanFragment extends Fragment {

    /**
     * Null until setMapWifiPoT receives a non-null map; while it is null, initializeGraph shows a
     * scan status banner instead of filling the grid.
     */
    HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;
    View wifiScanView = null;
    GridView gridView;
    public RobotoTextView connect = null;
    /**
     * Updated by the scroll listener with the index of the first visible grid item.
     */
    public int gridviewFirstPosition;
    View errorPage;

    private MENetworksMetadataAdapter adapterAllNetworksMetadata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        wifiScanView = inflater.inflate(R.layout.activity_meanalyzer__wifi_scan, container, false);
        return wifiScanView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Grid setup comes first so that initializeGraph finds the views and the adapter it writes
        // to.
        initializeGridView();
        initializeGraph();
    }

    /**
     * A null map is ignored, which leaves any earlier map in place. clone copies only the map, so
     * the lists inside it stay shared with the caller.
     */
    public void setMapWifiPoT(HashMap<String, ArrayList<WifiPoT>> mapWifiPoT) {
        if(mapWifiPoT!=null)
            this.mapWifiPoT = (HashMap<String, ArrayList<WifiPoT>>) mapWifiPoT.clone();
    }

    private void initializeGridView() {
        connect = wifiScanView.findViewById(R.id.connectivity);
        errorPage = wifiScanView.findViewById(R.id.errorPage);

        gridView = wifiScanView.findViewById(R.id.gridViewNetworksMetadata);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                gridviewFirstPosition = firstVisibleItem;
            }
        });

        // The adapter starts empty; initializeGraph fills it once a non-empty map is present.
        adapterAllNetworksMetadata = new MENetworksMetadataAdapter(getActivity(), new ArrayList<>());
        adapterAllNetworksMetadata.isShowAlias = true;

        gridView.setAdapter(adapterAllNetworksMetadata);
    }

    /**
     * Reads an int that is stored as a string. A missing key yields "-1", which parses to -1, and
     * a stored "1" yields 1. A non-numeric string makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getSharedValue(String key) {
        SharedPreferences ref = getActivity().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        return Integer.valueOf(ref.getString(key, String.valueOf(-1)));
    }

    public void initializeGraph() {
        if (wifiScanView != null && getActivity() != null && getActivity().getApplicationContext() != null) {
            //Objects obtained once the wifi scanning by MEAnalyzer happens
            ArrayList<WifiPoT> wifiPoT = null;

            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mapWifiPoT == null) {
                int scanSetting = getSharedValue("SCAN");
                // Scanning counts as unavailable only when always-available scanning and Wi-Fi are
                // both off. This is checked before the SCAN setting, so its message takes
                // precedence.
                if (!((wifiManager.isScanAlwaysAvailable() || wifiManager.isWifiEnabled()))) {
                    connect.setText("Check WiFi Scanning Availablility");
                    connect.setVisibility(View.VISIBLE);
                } else if (scanSetting != 1) {
                    connect.setText("Scanning is disabled, Check Settings! ");
                    connect.setVisibility(View.VISIBLE);
                } else {
                    connect.setVisibility(View.GONE);
                }
            } else {
                View connectivityView = (wifiScanView.findViewById(R.id.connectivity));
                connectivityView.setVisibility(View.GONE);
            }

            // Flattens every list into one, skipping null keys, null or empty lists and null
            // entries: {"a": [p1, null], "b": []} gives [p1]. The order follows HashMap key
            // iteration. An empty map skips this step, so the adapter keeps its previous list.
            if (mapWifiPoT != null && mapWifiPoT.size() > 0) {
                ArrayList<WifiPoT> allWifiPoT = new ArrayList<>();
                Set<String> keys = mapWifiPoT.keySet();
                if (keys != null) {
                    for (String key : keys) {
                        if (key != null) {
                            wifiPoT = mapWifiPoT.get(key);
                            if (wifiPoT != null && wifiPoT.size() > 0) {
                                for (int i = 0; i < wifiPoT.size(); i++) {
                                    WifiPoT pot = wifiPoT.get(i);
                                    if (pot != null) {
                                        allWifiPoT.add(pot);
                                    }
                                }
                            }
                        }
                    }

                    if (adapterAllNetworksMetadata != null) {
                        adapterAllNetworksMetadata.refreshWifiMetadata(allWifiPoT);
                    }
                }
            }
            // The shared permission check receives the error page, not the connectivity view
            // hidden in the else branch above.
            GlobalContext.INSTANCE.common_permissionView(errorPage, gridView, connect, getActivity().getApplicationContext());
            // With location permission granted, the grid is shown regardless of what the shared
            // permission check did with the views.
            if(GlobalContext.INSTANCE.permission_applevel_location()){
                errorPage.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When permission is granted, the grid is shown directly and initializeGraph is skipped,
        // so the banner and the grid contents stay as they were.
        if(GlobalContext.INSTANCE.permission_applevel_location()){
            errorPage.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            return;
        }
        initializeGraph();
    }
}
