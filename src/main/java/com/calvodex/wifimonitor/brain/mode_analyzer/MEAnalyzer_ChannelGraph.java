package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.brain.wifimanager.MEWifiScanner;
import com.calvodex.wifimonitor.menu.MEMenu;
import com.calvodex.wifimonitor.menu.MESplashPage;
import com.calvodex.wifimonitor.utility.InstallationManager;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
import com.calvodex.wifimonitor.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Analyzer screen and launcher. It shows one of the four graph tabs in fragmentone, runs the WiFi
 * scans and hands each result to the tab on show. On a launcher start it first routes by the saved
 * mode choice: no choice opens the splash page, surveyor (2) opens the floor plan manager.
 */
public class MEAnalyzer_ChannelGraph extends AppCompatActivity {

    /**
     * Set before the fragment transaction commits, so its view may not exist yet. Check
     * isCurrentFragmentViewReady() before drawing.
     */
    private Fragment currentFragment = null;
    // Last scan result without the networks marked "show me not"; every new tab starts with it.
    private HashMap<String, ArrayList<WifiPoT>> lastMap = null;
    /**
     * Created during construction on the main thread, so scanProcess always runs on the main
     * thread.
     */
    private Handler handlerWifiScan = new Handler();
    /**
     * Kept only in this instance and not saved, so a recreated screen starts with timed scans
     * unpaused.
     */
    private boolean isScanPaused = false;
    /**
     * True only for a create without saved state. It is cleared in onResume, or earlier when the
     * start is routed to the splash page.
     */
    private boolean isFirstCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        InstallationManager.id(getApplicationContext());
        isFirstCreate = (savedInstanceState == null);

        // Only a launcher start is routed; starts from the menu carry no action and stay here.
        if (isFirstCreate && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            // "-1" means no saved choice. Any value other than "1" or "2" opens the splash page.
            String userChoice = ((GlobalContext) getApplication()).readSharedPreferences("user_mode_choice", "-1");
            if (userChoice.equals("2")) {
                ((GlobalContext) getApplication()).setCurrentMenuSelection(MEConstants.MENU_SURVEYOR);
                startActivity(new Intent(this, MEFloorPlanMgr.class));
                // Finishing and returning before setContentView means no views, tabs or scans are
                // set up for this instance.
                finish();
                return;
            } else if (!userChoice.equals("1")) {
                // The splash page finishes back to this screen when the analyzer is chosen, and
                // the permission is asked then, through the fromsplash flag.
                startActivity(new Intent(this, MESplashPage.class));
                // Stops onResume from asking for permission while the splash page is on top; the
                // fromsplash flag asks later instead.
                isFirstCreate = false;
            }
        }

        setContentView(R.layout.activity_meanalyzer__channel_graph);
        initializeClickListeners();
        initializeTopBarIcons();
        // lastMap is still null here, so the first tab starts empty until the scan below returns.
        showTab(MEConstants.TAB_CHANNEL_GRAPH);
        // One scan at start whatever the SCAN setting says; the timer decides about the rest.
        startScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A launcher start routed to the surveyor has already finished.
        if (isFinishing())
            return;
        SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        boolean isLocationPermissionMissing = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        // The fromsplash flag is cleared after use, so the permission is asked once per arrival
        // from the splash page, and otherwise only on the first resume.
        if (sharedPrefs.getBoolean("fromsplash", false) || (isFirstCreate && isLocationPermissionMissing)) {
            checkForLocationPermission();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("fromsplash", false);
            editor.apply();
        }
        // From here on, only the fromsplash flag can trigger the permission request.
        isFirstCreate = false;

        ((GlobalContext) getApplication()).setCurrentMenuSelection(MEConstants.MENU_ANALYZER);
        ((GlobalContext) getApplication()).setStopScanInAnalyzer(false);
        // Runs on every resume. scheduleNextScan drops any pending callback first, so repeated
        // resumes never stack timers.
        scheduleNextScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No timed scans run while the screen is hidden; onResume schedules them again.
        handlerWifiScan.removeCallbacks(scanProcess);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meanalyzer__channel_graph, menu);
        return true;
    }

    private void checkForLocationPermission() {
        // Before API 23, permissions are granted at install and there is no runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 must match the check in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    /**
     * A grant scans at once, so the tab does not wait for the timer (or for Refresh when the SCAN
     * setting is off) to show data.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before indexing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    private void initializeClickListeners() {
        ImageButton buttonMenu = findViewById(R.id.button_img_menu);
        buttonMenu.setOnClickListener(buttonClickListenerMenu);

        findViewById(R.id.Scan).setOnClickListener(buttonClickListenerScan);
        findViewById(R.id.Refresh).setOnClickListener(buttonClickListenerRefresh);
        findViewById(R.id.showDetailsLayout).setOnClickListener(buttonClickListenerZoom);
        findViewById(R.id.exportview).setOnClickListener(buttonClickListenerExport);

        findViewById(R.id.layout_channel_graph).setOnClickListener(tabClickListener);
        findViewById(R.id.layout_channel_interference_graph).setOnClickListener(tabClickListener);
        findViewById(R.id.layout_signal_graph).setOnClickListener(tabClickListener);
        findViewById(R.id.layout_wifi_scan).setOnClickListener(tabClickListener);
    }

    private void initializeTopBarIcons() {
        ((ImageView) findViewById(R.id.Scan)).setImageResource(isScanPaused ? R.drawable.icon_topbar_scan_paused : R.drawable.icon_topbar_scan);
        ((ImageView) findViewById(R.id.showDetailsLayout)).setImageResource(
                ((GlobalContext) getApplication()).isShouldZoom() ? R.drawable.icon_zoom_selected : R.drawable.icon_zoom);
    }

    private View.OnClickListener buttonClickListenerMenu = new View.OnClickListener() {
        public void onClick(View v) {
            displayMenu();
        }
    };

    private void displayMenu() {
        Intent intent = new Intent(this, MEMenu.class);
        intent.putExtra("closeobject", "MEAnalyzer_ChannelGraph");
        startActivity(intent);
    }

    /**
     * Pauses or resumes the timed scans of this screen; Refresh still scans while paused.
     */
    private View.OnClickListener buttonClickListenerScan = new View.OnClickListener() {
        public void onClick(View v) {
            // Flipped before the icons refresh, so the icon shows the new state.
            isScanPaused = !isScanPaused;
            initializeTopBarIcons();
            if (isScanPaused) {
                handlerWifiScan.removeCallbacks(scanProcess);
                showToast(MEConstants.TOAST_TEXT_SCAN_IS_OFF_NOW);
            } else {
                showToast(MEConstants.TOAST_TEXT_SCAN_IS_ON_NOW);
                // Resuming waits a full interval before the next scan; it does not scan at once.
                scheduleNextScan();
            }
        }
    };

    private View.OnClickListener buttonClickListenerRefresh = new View.OnClickListener() {
        public void onClick(View v) {
            showToast(MEConstants.TOAST_TEXT_REFRESHING_WIFI_STAT);
            startScan();
        }
    };

    private View.OnClickListener buttonClickListenerZoom = new View.OnClickListener() {
        public void onClick(View v) {
            GlobalContext app = (GlobalContext) getApplication();
            // Stored in GlobalContext rather than in a fragment, so the zoom choice survives tab
            // switches.
            app.setShouldZoom(!app.isShouldZoom());
            initializeTopBarIcons();
            showToast(app.isShouldZoom() ? MEConstants.TOAST_TEXT_ZOOMED_IN : MEConstants.TOAST_TEXT_ZOOMED_OUT);
            // After a tab switch the view may not exist yet; redrawing now would touch chart views
            // that haven't been looked up.
            if (isCurrentFragmentViewReady())
                initializeGraphOfCurrentTab();
        }
    };

    private View.OnClickListener buttonClickListenerExport = new View.OnClickListener() {
        public void onClick(View v) {
            exportGraph();
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.layout_channel_interference_graph) {
                showTab(MEConstants.TAB_CHANNEL_INTERFERENCE);
            } else if (id == R.id.layout_signal_graph) {
                showTab(MEConstants.TAB_SIGNAL_GRAPH);
            } else if (id == R.id.layout_wifi_scan) {
                showTab(MEConstants.TAB_WIFI_SCAN);
            } else {
                showTab(MEConstants.TAB_CHANNEL_GRAPH);
            }
        }
    };

    /**
     * The new fragment gets the last map before the commit; its onViewCreated then draws it.
     */
    private void showTab(int tab) {
        Fragment fragment;
        if (tab == MEConstants.TAB_CHANNEL_INTERFERENCE) {
            fragment = new MEAnalyzer_ChannelInterferenceFragment();
        } else if (tab == MEConstants.TAB_SIGNAL_GRAPH) {
            fragment = new SignalGraphFragment();
        } else if (tab == MEConstants.TAB_WIFI_SCAN) {
            fragment = new WifiScanFragment();
        } else {
            fragment = new ChannelGraphFragment();
        }
        // Must be set before setMapOfCurrentTab, which picks the setter by the type of
        // currentFragment.
        currentFragment = fragment;
        setMapOfCurrentTab(lastMap);
        // commit() is asynchronous, so the new fragment has no view yet when this returns.
        getFragmentManager().beginTransaction().replace(R.id.fragmentone, fragment).commit();
        setTabSelection(tab);
    }

    private void setTabSelection(int tab) {
        setTabLook(R.id.button_img_channel_graph, R.id.channelText,
                tab == MEConstants.TAB_CHANNEL_GRAPH ? R.drawable.icon_channel_graph_selected : R.drawable.icon_channel_graph,
                tab == MEConstants.TAB_CHANNEL_GRAPH);
        setTabLook(R.id.button_img_channel_interference, R.id.interferenceText,
                tab == MEConstants.TAB_CHANNEL_INTERFERENCE ? R.drawable.icon_channel_interference_selected : R.drawable.icon_channel_interference,
                tab == MEConstants.TAB_CHANNEL_INTERFERENCE);
        setTabLook(R.id.button_img_signal_graph, R.id.signalText,
                tab == MEConstants.TAB_SIGNAL_GRAPH ? R.drawable.icon_signal_graph_selected : R.drawable.icon_signal_graph,
                tab == MEConstants.TAB_SIGNAL_GRAPH);
        setTabLook(R.id.button_img_wifi_scan, R.id.wifiScanText,
                tab == MEConstants.TAB_WIFI_SCAN ? R.drawable.icon_wifi_scan_selected : R.drawable.icon_wifi_scan,
                tab == MEConstants.TAB_WIFI_SCAN);

        TextView pageTitle = findViewById(R.id.textPageTitle);
        if (tab == MEConstants.TAB_CHANNEL_INTERFERENCE) {
            pageTitle.setText("Channel Interference");
        } else if (tab == MEConstants.TAB_SIGNAL_GRAPH) {
            pageTitle.setText("Signal Graph");
        } else if (tab == MEConstants.TAB_WIFI_SCAN) {
            pageTitle.setText("WiFi Scan");
        } else {
            pageTitle.setText("Channel Graph");
        }
    }

    private void setTabLook(int imageId, int textId, int iconId, boolean isSelected) {
        ((ImageView) findViewById(imageId)).setImageResource(iconId);
        ((TextView) findViewById(textId)).setTextColor(Color.parseColor(isSelected ? "#CF6C29" : "#979b9b"));
    }

    private boolean isCurrentFragmentViewReady() {
        // getView() is null before onCreateView and after the view is destroyed.
        return currentFragment != null && currentFragment.isAdded() && currentFragment.getView() != null;
    }

    private void setMapOfCurrentTab(HashMap<String, ArrayList<WifiPoT>> map) {
        if (currentFragment instanceof ChannelGraphFragment) {
            ((ChannelGraphFragment) currentFragment).setMapWifiPoT(map);
        } else if (currentFragment instanceof MEAnalyzer_ChannelInterferenceFragment) {
            ((MEAnalyzer_ChannelInterferenceFragment) currentFragment).setMapWifiPoT(map);
        } else if (currentFragment instanceof SignalGraphFragment) {
            ((SignalGraphFragment) currentFragment).setMapWifiPoT(map);
        } else if (currentFragment instanceof WifiScanFragment) {
            ((WifiScanFragment) currentFragment).setMapWifiPoT(map);
        }
    }

    /**
     * Only once the fragment's view exists: the graph arrays are built inside initializeGraph and
     * the chart views are looked up in onViewCreated.
     */
    private void initializeGraphOfCurrentTab() {
        if (currentFragment instanceof ChannelGraphFragment) {
            ((ChannelGraphFragment) currentFragment).initializeGraph();
        } else if (currentFragment instanceof MEAnalyzer_ChannelInterferenceFragment) {
            ((MEAnalyzer_ChannelInterferenceFragment) currentFragment).initializeGraph();
        } else if (currentFragment instanceof SignalGraphFragment) {
            ((SignalGraphFragment) currentFragment).initializeGraph();
        } else if (currentFragment instanceof WifiScanFragment) {
            ((WifiScanFragment) currentFragment).initializeGraph();
        }
    }

    /**
     * The WiFi scan tab has no graph to export, so it always gets the "unable to export" toast.
     */
    private void exportGraph() {
        Bitmap bitmap = null;
        String prefix = null;
        String noDataText = MEConstants.TOAST_TEXT_COULDNT_EXPORT_GRAPH;
        // A hidden or never laid out graph page has no chart to draw the rows' export from.
        View dataPage = isCurrentFragmentViewReady() ? currentFragment.getView().findViewById(R.id.data_page) : null;
        // A view with zero width or height can't be drawn into a bitmap.
        boolean isViewReady = dataPage != null && dataPage.isShown() && dataPage.getWidth() > 0 && dataPage.getHeight() > 0;
        if (currentFragment instanceof ChannelGraphFragment) {
            prefix = MEConstants.CHANNEL_GRAPH;
            noDataText = MEConstants.TOAST_TEXT_NO_NETWORKS_TO_EXPORT;
            if (isViewReady)
                bitmap = ((ChannelGraphFragment) currentFragment).GetGraphasImagetoExport();
        } else if (currentFragment instanceof MEAnalyzer_ChannelInterferenceFragment) {
            prefix = MEConstants.CHANNEL_INTERFERENCE;
            noDataText = MEConstants.TOAST_TEXT_NO_INTERFERING_NETWORKS_TO_EXPORT;
            if (isViewReady)
                bitmap = ((MEAnalyzer_ChannelInterferenceFragment) currentFragment).GetGraphasImagetoExport();
        } else if (currentFragment instanceof SignalGraphFragment) {
            prefix = MEConstants.SIGNAL_GRAPH;
            if (isViewReady)
                bitmap = ((SignalGraphFragment) currentFragment).GetGraphasImagetoExport();
        }
        // Reached when the view isn't ready, when the fragment produced no image, or always on the
        // WiFi scan tab, whose text stays the generic one.
        if (bitmap == null) {
            showToast(noDataText);
            return;
        }
        // Saved as a JPEG in externalCacheDir/ME_Wifi_App/.
        String path = Utility.storeBitmapAsImageLocally(this, bitmap,
                MEWiFiUtility.getFileNameForGraphImageExport(prefix, "jpg"), MEConstants.STORAGE_PURPOSE_EXPORT);
        // A null path means the image could not be stored.
        if (path == null) {
            showToast(MEConstants.TOAST_TEXT_COULDNT_EXPORT_GRAPH);
            return;
        }
        showToast("Graph exported to " + path);
    }

    private void showToast(String text) {
        Utility.makeCustomToast(this, text, Toast.LENGTH_SHORT).show();
    }

    // <editor-fold defaultstate="collapsed" desc="scanning">
    private boolean isTimedScanOn() {
        String scan = ((GlobalContext) getApplication()).readSharedPreferences("SCAN", "-1");
        // A timed scan needs SCAN == "1" (the default "-1" counts as off), no pause on this
        // screen, and no global stop.
        return scan.equals("1") && !isScanPaused && !((GlobalContext) getApplication()).isStopScanInAnalyzer();
    }

    /**
     * The interval is stored in seconds as text; 30 s when it was never chosen.
     */
    private void scheduleNextScan() {
        handlerWifiScan.removeCallbacks(scanProcess);
        if (isTimedScanOn()) {
            // The value must hold digits only, or Integer.valueOf throws. Example: "30" gives 30 *
            // 1000L = 30000 ms. The long multiply keeps large intervals from overflowing an int.
            int interval = Integer.valueOf(((GlobalContext) getApplication()).readSharedPreferences("interval", "30"));
            handlerWifiScan.postDelayed(scanProcess, interval * 1000L);
        }
    }

    private Runnable scanProcess = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time because the setting, the pause or the global stop may have
            // changed since posting. When off, the chain ends until onResume or the Scan button
            // restarts it.
            if (isTimedScanOn()) {
                startScan();
                // The next delay is counted from this scan's start, not from when its results
                // arrive.
                scheduleNextScan();
            }
        }
    };

    /**
     * Each scan is a new single-use task; it calls onScanResults when the results arrive.
     */
    private void startScan() {
        MEWifiScanner wifiScanner = new MEWifiScanner();
        wifiScanner.initialize(this, this);
        wifiScanner.execute();
    }

    /**
     * Called by MEWifiScanner on the main thread with the new results keyed by SSID. The full map,
     * with the saved aliases applied, goes to GlobalContext for the settings screen; the networks
     * marked "show me not" are left out of what the tabs draw.
     */
    public void onScanResults(HashMap<String, ArrayList<WifiPoT>> map) {
        HashMap<String, WifiCustomSettings> mapCustomSettings = getCustomSettings();
        // A separate map, so the full map handed to GlobalContext still holds the hidden networks.
        HashMap<String, ArrayList<WifiPoT>> mapShown = new HashMap<String, ArrayList<WifiPoT>>();
        for (String ssid : map.keySet()) {
            ArrayList<WifiPoT> listShown = new ArrayList<WifiPoT>();
            for (WifiPoT pot : map.get(ssid)) {
                WifiCustomSettings wcs = mapCustomSettings.get(pot.getSsid() + "_" + pot.getBssid());
                // The alias is set on the WifiPoT itself, which the full map shares, so
                // GlobalContext's copy carries the aliases too.
                if (wcs != null && wcs.getAlias().length() > 0)
                    pot.setAlias(wcs.getAlias());
                if (wcs == null || !wcs.isShowMeNot())
                    listShown.add(pot);
            }
            // An SSID whose access points are all hidden is left out entirely, not kept with an
            // empty list.
            if (listShown.size() > 0)
                mapShown.put(ssid, listShown);
        }
        ((GlobalContext) getApplication()).setMapWifiPoT(map);

        // Kept so that a tab opened later starts with these results.
        lastMap = mapShown;
        setMapOfCurrentTab(lastMap);
        if (isCurrentFragmentViewReady())
            initializeGraphOfCurrentTab();
    }

    /**
     * Saved aliases and "show me not" flags, keyed "ssid_bssid" as in MESettings.
     */
    private HashMap<String, WifiCustomSettings> getCustomSettings() {
        HashMap<String, WifiCustomSettings> map = new HashMap<String, WifiCustomSettings>();
        Cursor cursor = MEPersistenceHandler.getInstance(getApplicationContext()).getListOfWifiCustomSettings();
        // Without a cursor every network is shown and no alias is applied.
        if (cursor == null)
            return map;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            WifiCustomSettings wcs = WifiCustomSettings.convertCursorToWifiCustomSettings(cursor);
            // Entries that fail validate() are skipped and act as if no setting existed.
            if (wcs != null && wcs.validate()) {
                map.put(wcs.getSsid() + "_" + wcs.getBssid(), wcs);
            }
        }
        cursor.close();
        return map;
    }
    // </editor-fold>
}
