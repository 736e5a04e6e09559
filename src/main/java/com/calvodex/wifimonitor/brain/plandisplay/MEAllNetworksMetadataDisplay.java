/*
 * Shows a grid of Wi-Fi access point records passed in through the launching Intent under the key
 * "wifiNetworksMetadata", a map from SSID to lists of WifiPoT. onCreate sets the layout, then
 * initializePage builds the grid adapter, flattens the map into the adapter's list, wires the
 * buttons, and posts two one-second delayed tasks: one refreshes the adapter so rows appear, the
 * other hides the progress bar. The lifecycle callbacks report surveyor usage times to
 * MEUsageBehavior and keep the application's foreground and back-pressed flags in step with window
 * focus. A second path turns the same map into channel graph series with AChartEngine.
 */
package com.calvodex.wifimonitor.brain.plandisplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MEAllNetworksMetadataDisplay extends Activity {

    private static String logtag = "MEWifiApp";
    /**
     * Created empty in initializeGridView and filled by refreshNetworksMetadataList. Rows only
     * appear after the delayed refreshWifiMetadata call copies that list into the adapter.
     */
    private MENetworksMetadataAdapter adapterAllNetworksMetadata = null;
    /**
     * Created fresh by initializeGraph. populatePlotDataFromWifiPoT adds to this and to
     * graphRenderer, so both must exist before it runs.
     */
    private XYMultipleSeriesDataset graphDataset = null;
    private org.achartengine.renderer.XYMultipleSeriesRenderer graphRenderer = null;
    BroadcastReceiver broadcastReceiver = null;
    WifiManager wifiMgr = null;
    /**
     * Replaced by a newly built Dialog on every press of the signal color help button.
     */
    private Dialog dialogSignalColors = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. Calling this after content is
        // added throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.appear_from_bottom, R.anim.disappear_to_bottom);
        setContentView(R.layout.activity_me_all_networks_metadata_display);
        // Runs after setContentView because initializePage and its helpers look up views by id in
        // this layout.
        initializePage();
    }

    /**
     * Reads an integer setting from the app's private shared preferences. A missing key gives the
     * default "-1", which parses to -1.
     */
    public int getProductImprovement(String key) {
        String val = "";
        val = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE).
                getString(key, String.valueOf(-1));
        // Integer.valueOf throws NumberFormatException if the stored string is not a whole number.
        return Integer.valueOf(val);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MEUsageBehavior objUsageBehavior = MEUsageBehavior.getInstance(getApplicationContext());
        // Stores the current epoch milliseconds as the surveyor start time. It is paired with
        // processSurveyorUsageEnded in onPause, so each visible stretch of this screen is
        // measured.
        objUsageBehavior.setSurveyorStartTime(new Date().getTime());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meall_networks_metadata_display, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MEUsageBehavior objUsageBehavior = MEUsageBehavior.getInstance(getApplicationContext());
        objUsageBehavior.processSurveyorUsageEnded();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The shared foreground flag follows this window's focus: true when focused, false
        // otherwise.
        if (this.hasWindowFocus()) {
            ((GlobalContext) getApplication()).setAppInForeground(true);
        } else {
            ((GlobalContext) getApplication()).setAppInForeground(false);
        }

        // A focus loss that comes right after a back press is not counted as leaving the app. The
        // flag goes back to true and the back-pressed marker is cleared, so it applies to only one
        // focus change.
        if (((GlobalContext) getApplication()).isAppInForeground() == false &&
                ((GlobalContext) getApplication()).isBackPressed() == true) {
            ((GlobalContext) getApplication()).setAppInForeground(true);
            ((GlobalContext) getApplication()).setBackPressed(false);
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so closing this screen always ends the
        // activity.
        this.finish();
    }

    /**
     * Order matters here. The grid adapter must exist before refreshNetworksMetadataList writes
     * into it, and the delayed refresh reads that same adapter field.
     */
    private void initializePage() {
        initializeGridView();
        refreshNetworksMetadataList();
        initializeClickListeners();

        Handler delayAdapterRefresh = new Handler();
        // The Handler is created on the main thread in onCreate, so this runnable runs on the UI
        // thread about 1000 ms later and may touch the adapter.
        delayAdapterRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Copies arrayWifiPoTs into the ArrayAdapter's own storage and notifies the grid.
                // Until then the adapter's count is zero and the grid shows nothing.
                adapterAllNetworksMetadata.refreshWifiMetadata();
            }
        }, 1000L);

        Handler delayProgressBarVisibility = new Handler();
        // A separate post with the same 1000 ms delay. Both tasks are queued in this order, so the
        // progress bar hides around the time the rows are filled in.
        delayProgressBarVisibility.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Hide the progress bar.
                ProgressBar progressBar = findViewById(R.id.progress_bar);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, 1000L);

        wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    }

    private void initializeGridView() {
        GridView gridView = findViewById(R.id.gridViewNetworksMetadata);
        // The adapter starts with an empty list, so the grid is blank until
        // refreshNetworksMetadataList and the delayed refresh have run.
        adapterAllNetworksMetadata = new MENetworksMetadataAdapter(this, new ArrayList<WifiPoT>());
        gridView.setAdapter(this.adapterAllNetworksMetadata);
    }


    private void initializeClickListeners() {
        ImageButton btnBack = findViewById(R.id.button_swipe_down);
        btnBack.setOnClickListener(buttonClickListenerClose);

        ImageButton buttonHelpSignalColorCode = findViewById(R.id.imageButtonSignalStrengthColorCode);
        // Tints the help icon white through a color filter instead of using a separate drawable.
        buttonHelpSignalColorCode.setColorFilter(Color.WHITE);
        buttonHelpSignalColorCode.setOnClickListener(buttonHelpSignalColorsClickListener);

    }

    private View.OnClickListener buttonHelpSignalColorsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Builds a new dialog on every click before showing it, so the field always points to
            // the most recently shown one.
            initializeDialogSignalColorHelper();
            dialogSignalColors.show();
        }
    };

    private void initializeDialogSignalColorHelper() {
        dialogSignalColors = new Dialog(this);
        dialogSignalColors.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSignalColors.setContentView(R.layout.dialog_signalcolors);
        // Tapping outside the dialog closes it, and no dismiss button is needed.
        dialogSignalColors.setCanceledOnTouchOutside(true);
    }

    /**
     * Flattens the SSID-to-list map into one list and skips null keys, null or empty lists, and
     * null entries. For example, {"Home": [a, null, b], "Cafe": []} becomes [a, b]. Order across
     * SSIDs follows HashMap iteration, which is unspecified.
     */
    private void refreshNetworksMetadataList() {
        HashMap<String, ArrayList<WifiPoT>> hmapNetworksMetadataSupplied =
                (HashMap<String, ArrayList<WifiPoT>>) getIntent().getSerializableExtra("wifiNetworksMetadata");
        // If the extra is missing, getSerializableExtra returns null and the adapter keeps its
        // empty list.
        if (hmapNetworksMetadataSupplied != null) {
            ArrayList<WifiPoT> arrAllNetworksMetadata = new ArrayList<>();

            Set<String> setSSIDsToManage = hmapNetworksMetadataSupplied.keySet();
            if (setSSIDsToManage != null) {
                for (String strSsid : setSSIDsToManage) {
                    if (strSsid != null) {
                        ArrayList<WifiPoT> arrWifiPoTsForSSID = hmapNetworksMetadataSupplied.get(strSsid);
                        if (arrWifiPoTsForSSID != null && arrWifiPoTsForSSID.size() > 0) {
                            for (int i = 0; i < arrWifiPoTsForSSID.size(); i++) {
                                WifiPoT objWifiPoT = arrWifiPoTsForSSID.get(i);
                                if (objWifiPoT != null)
                                    arrAllNetworksMetadata.add(objWifiPoT);
                            }

                        }
                    }

                }
                //set to the Adapter now
                this.adapterAllNetworksMetadata.arrayWifiPoTs = arrAllNetworksMetadata;
            }
        }

    }

    private void initializeGraph() {
        graphDataset = new XYMultipleSeriesDataset();
        graphRenderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();

        // Series and their renderers are added first. AChartEngine pairs them by index, so the
        // i-th renderer styles the i-th series.
        populateGraphDataset();

        graphRenderer.setXAxisMin(0);
        // The x range 0 to 14 covers the 2.4 GHz channel numbers, and the y range -100 to 0 dBm
        // bounds the signal levels plotted.
        graphRenderer.setXAxisMax(14);
        graphRenderer.setYAxisMin(-100);
        graphRenderer.setYAxisMax(0);
        graphRenderer.setBackgroundColor(Color.TRANSPARENT);

        graphRenderer.setChartTitle("CHANNEL GRAPH");
        graphRenderer.setChartTitleTextSize(18);

        graphRenderer.setXTitle("CHANNEL");
        graphRenderer.setYTitle("SIGNAL STRENGTH (dBm)");

        graphRenderer.setGridColor(Color.LTGRAY);
        // An alpha of 0 makes the margin area fully transparent, so it matches the transparent
        // background.
        int colorMargin = Color.argb(0, 1, 1, 1);
        graphRenderer.setMarginsColor(colorMargin);
        graphRenderer.setAxesColor(Color.GRAY);
        graphRenderer.setXLabelsColor(Color.DKGRAY);
        graphRenderer.setYLabelsColor(0, Color.DKGRAY);
        graphRenderer.setLabelsColor(Color.DKGRAY);
        // A point size of 0 hides the circle markers that each series renderer requests.
        graphRenderer.setPointSize(0);

        // These put text labels at each whole channel position from 1 to 14 on the x axis.
        graphRenderer.addXTextLabel(1, "1");
        graphRenderer.addXTextLabel(2, "2");
        graphRenderer.addXTextLabel(3, "3");
        graphRenderer.addXTextLabel(4, "4");
        graphRenderer.addXTextLabel(5, "5");
        graphRenderer.addXTextLabel(6, "6");
        graphRenderer.addXTextLabel(7, "7");
        graphRenderer.addXTextLabel(8, "8");
        graphRenderer.addXTextLabel(9, "9");
        graphRenderer.addXTextLabel(10, "10");
        graphRenderer.addXTextLabel(11, "11");
        graphRenderer.addXTextLabel(12, "12");
        graphRenderer.addXTextLabel(13, "13");
        graphRenderer.addXTextLabel(14, "14");
    }

    private void populateGraphDataset() {

        // Counts plotted access points across all SSIDs, so each series gets the next color code
        // index.
        int nColor = 0;

        HashMap<String, ArrayList<WifiPoT>> hmapNetworksMetadataSupplied =
                (HashMap<String, ArrayList<WifiPoT>>) getIntent().getSerializableExtra("wifiNetworksMetadata");
        if (hmapNetworksMetadataSupplied != null) {
            // Walks the map in the same way as refreshNetworksMetadataList. Each non-null WifiPoT
            // becomes its own series instead of a list entry.
            ArrayList<WifiPoT> arrAllNetworksMetadata = new ArrayList<>();

            Set<String> setSSIDsToManage = hmapNetworksMetadataSupplied.keySet();
            if (setSSIDsToManage != null) {
                for (String strSsid : setSSIDsToManage) {
                    if (strSsid != null) {
                        ArrayList<WifiPoT> arrWifiPoTsForSSID = hmapNetworksMetadataSupplied.get(strSsid);
                        if (arrWifiPoTsForSSID != null && arrWifiPoTsForSSID.size() > 0) {
                            for (int i = 0; i < arrWifiPoTsForSSID.size(); i++) {
                                WifiPoT objWifiPoT = arrWifiPoTsForSSID.get(i);
                                if (objWifiPoT != null) {
                                    populatePlotDataFromWifiPoT(objWifiPoT, nColor);
                                    nColor++;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one access point as a flat-topped trapezoid spanning two channels either side. For
     * example, channel 6 at -55 dBm gives (4,-100), (4,-55), (6,-55), (8,-55), (8,-100).
     */
    private void populatePlotDataFromWifiPoT(WifiPoT objWifiPoT, int nColor) {
        if (objWifiPoT == null)
            return;

        int nMHzFrequency = objWifiPoT.getFrequencyMHz();
        int nChannel = MEWiFiManager.getChannelForMHzFrequency(nMHzFrequency);

        XYSeries series = new XYSeries(objWifiPoT.getSsid().toUpperCase());
        int nPrevChannel = nChannel - 2;
        // Near the low edge, the left side is cut off at x = 0. For channel 1 at -60, nPrevChannel
        // is -1, so the series starts at (0,-60) with no vertical drop on the left.
        if (nPrevChannel >= 0) {
            series.add(nPrevChannel, -100);
            series.add(nPrevChannel, objWifiPoT.getSignalLeveldBm());
        } else {
            series.add(0, objWifiPoT.getSignalLeveldBm());
        }

        series.add(nChannel, objWifiPoT.getSignalLeveldBm());
        series.add(nChannel + 2, objWifiPoT.getSignalLeveldBm());
        series.add(nChannel + 2, -100);
        // The series must be added before its renderer so the index pairing with graphRenderer
        // stays aligned.
        graphDataset.addSeries(series);


        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setPointStyle(PointStyle.CIRCLE);
        renderer.setFillPoints(true);
        // Gets a different color code per access point from the running nColor counter.
        renderer.setColor(Utility.getColorForCode(nColor));
        renderer.setLineWidth(2);
        graphRenderer.addSeriesRenderer(renderer);
    }

    //______________________________Click Listeners of the Page______________________________
    private View.OnClickListener buttonClickListenerClose = new View.OnClickListener() {
        @Override
        public void onClick(View handle) {
            // Delegates to closeThisPage, which finishes the activity just as the system back
            // button does.
            closeThisPage();
        }
    };


    //______________________________Private,Internal functions of the Page._______________________________
    private void closeThisPage() {
        finish();
    }

}
