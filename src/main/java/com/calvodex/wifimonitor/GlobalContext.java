/*
 * Process-wide Application state that other code reaches through the static INSTANCE, set in
 * onCreate. On startup it sets up Apptics, records the launch time and stores a launched flag. It
 * then holds UI selections, graph X-axis ranges and scan results in memory for all screens. A
 * static sliding window caps scans at four per 120000 ms. String-only helpers read and write one
 * private preferences file. The location helpers check both the fine-location permission and the
 * system location setting, and can show a panel whose buttons open settings or help pages.
 */
package com.calvodex.wifimonitor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.drawing.RobotoTextView;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;
import com.zoho.apptics.common.Apptics;
import com.zoho.apptics.common.AppticsSettings;
import com.zoho.apptics.feedback.AppticsFeedback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class GlobalContext extends Application {
    private static String logtag = "MEWifiApp";
    private SharedPreferences settings;


    /**
     * These selection, flag and graph-range fields exist only in memory on this object, so they go
     * back to these defaults whenever the process is recreated; a 0/0 graph range means no range
     * has been stored yet in this process.
     */
    private int currentMode = MEConstants.MODE_ANALYZER;
    private int currentMenuSelection = -1;
    private int currentBandSelection = MEConstants.BAND_24GHZ;
    private int currentSignalsShownSelection = MEConstants.SIGNALS_BEST;
    private int currentShowDetailsSelection = MEConstants.DETAILS_HIDE;
    private int currentShowWeakSignalsSelection = MEConstants.WEAK_SIGNALS_HIDE;
    private boolean isAppInForeground = false;
    private boolean isBackPressed = false;
    private boolean show5InchSurveyorNote = false;
    private boolean shouldZoom = false;
    private double channelGraph5GHzMinXRange = 0;
    private double channelGraph5GHzMaxXRange = 0;
    private double channelGraph24GHzMinXRange = 0;
    private double channelGraph24GHzMaxXRange = 0;
    private double interferenceGraph5GHzMinXRange = 0;
    private double interferenceGraph5GHzMaxXRange = 0;
    private double interferenceGraph24GHzMinXRange = 0;
    private double interferenceGraph24GHzMaxXRange = 0;
    private double signalGraph5GHzMinXRange = 0;
    private double signalGraph5GHzMaxXRange = 0;
    private double signalGraph24GHzMinXRange = 0;
    private double signalGraph24GHzMaxXRange = 0;
    private boolean stopScanInAnalyzer = false;

    /**
     * Set in onCreate right after super.onCreate; permission_applevel_location and
     * common_permissionView read it, so they need onCreate to have run.
     */
    public static GlobalContext INSTANCE;
    /**
     * Null until setMapWifiPoT is called; the getter returns this same map, so a caller that
     * changes it changes the shared state.
     */
    HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;
    public String previous_class = null;

    // Throttling configuration
    private static final long SCAN_INTERVAL = 120000; // 120 seconds in milliseconds
    /**
     * With SCAN_INTERVAL this allows at most 4 recorded scans in any 120000 ms window.
     */
    private static final int MAX_SCANS = 4;

    /**
     * Static, so every caller in the process shares one window; it holds System.currentTimeMillis
     * values oldest-first, because entries are appended only at the tail and removed only at the
     * head.
     */
    private static final Queue<Long> scanTimestamps = new LinkedList<>();

    /**
     * Prunes expired entries, then records now and returns true if fewer than MAX_SCANS remain;
     * otherwise it returns false and records nothing. Example: with entries at 0, 10000, 20000 and
     * 30000, a call at 60000 returns false, while a call at 121000 drops 0 (121000 > 120000),
     * appends 121000 and returns true.
     */
    public boolean canTriggerScan() {
        long currentTime = System.currentTimeMillis();

        // Remove timestamps older than SCAN_INTERVAL
        while (!scanTimestamps.isEmpty() && (currentTime - scanTimestamps.peek() > SCAN_INTERVAL)) {
            scanTimestamps.poll();
        }

        // Allow scanning only if the limit is not reached
        if (scanTimestamps.size() < MAX_SCANS) {
            scanTimestamps.add(currentTime);
            return true;
        }
        return false;
    }


    /**
     * Same pruning and recording as canTriggerScan but with no result; when the window is full the
     * call is simply not recorded. Any call that finds room takes one of the MAX_SCANS slots,
     * whichever method made it.
     */
    public void triggerScan() {
        long currentTime = System.currentTimeMillis();

        // Remove old timestamps to keep the queue clean
        while (!scanTimestamps.isEmpty() && (currentTime - scanTimestamps.peek() > SCAN_INTERVAL)) {
            scanTimestamps.poll();
        }

        // Add the current timestamp to the queue if the limit is not reached
        if (scanTimestamps.size() < MAX_SCANS) {
            scanTimestamps.add(currentTime);
        }
    }

    /**
     * Milliseconds until the oldest recorded scan leaves the window, or 0 when none is recorded.
     * It does not prune, so an expired entry still queued gives zero or a negative value. Example:
     * oldest at 0, now 45000 gives 120000 - 45000 = 75000.
     */
    public long getNextScanTime() {
        if (!scanTimestamps.isEmpty()) {
            long oldestScanTime = scanTimestamps.peek();
            long currentTime = System.currentTimeMillis();
            return SCAN_INTERVAL - (currentTime - oldestScanTime);
        }
        return 0;
    }



    private void initializeApp() {
        isAppInForeground = true;
        recordAppLaunchTime();
        setAppLaunchedSetting();
    }
    private void setAppLaunchedSetting() {
        // Also assigns the settings field; commit writes synchronously, and the flag is stored as
        // the string "true", so readSharedPreferences("app_launched", ...) can read it.
        settings = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("app_launched", "true");
        editor.commit();
    }
    /**
     * A nonzero value means on; a missing value falls back to 0 and reads as off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    private void recordAppLaunchTime() {
        MEUsageBehavior muBehavior;
        muBehavior = MEUsageBehavior.getInstance(getApplicationContext());
        // The start time is in epoch milliseconds, taken from new Date().
        muBehavior.setAppStartTime((new Date()).getTime());
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public int getCurrentMenuSelection() {
        return currentMenuSelection;
    }

    public void setCurrentMenuSelection(int currentMenuSelection) {
        this.currentMenuSelection = currentMenuSelection;
    }

    public int getCurrentBandSelection() {
        return currentBandSelection;
    }

    public void setCurrentBandSelection(int currentBandSelection) {
        this.currentBandSelection = currentBandSelection;
    }

    public int getCurrentSignalsShownSelection() {
        return currentSignalsShownSelection;
    }

    public void setCurrentSignalsShownSelection(int currentSignalsShownSelection) {
        this.currentSignalsShownSelection = currentSignalsShownSelection;
    }

    public int getCurrentShowDetailsSelection() {
        return currentShowDetailsSelection;
    }

    public void setCurrentShowDetailsSelection(int currentShowDetailsSelection) {
        this.currentShowDetailsSelection = currentShowDetailsSelection;
    }

    public int getCurrentShowWeakSignalsSelection() {
        return currentShowWeakSignalsSelection;
    }

    public void setCurrentShowWeakSignalsSelection(int currentShowWeakSignalsSelection) {
        this.currentShowWeakSignalsSelection = currentShowWeakSignalsSelection;
    }

    public boolean isAppInForeground() {
        return isAppInForeground;
    }

    public void setAppInForeground(boolean appInForeground) {
        isAppInForeground = appInForeground;
    }

    public boolean isBackPressed() {
        return isBackPressed;
    }

    public void setBackPressed(boolean backPressed) {
        isBackPressed = backPressed;
    }

    public boolean isShow5InchSurveyorNote() {
        return show5InchSurveyorNote;
    }

    public void setShow5InchSurveyorNote(boolean show5InchSurveyorNote) {
        this.show5InchSurveyorNote = show5InchSurveyorNote;
    }

    public boolean isShouldZoom() {
        return shouldZoom;
    }

    public void setShouldZoom(boolean shouldZoom) {
        this.shouldZoom = shouldZoom;
    }

    public double getChannelGraph5GHzMinXRange() {
        return channelGraph5GHzMinXRange;
    }

    public void setChannelGraph5GHzMinXRange(double channelGraph5GHzMinXRange) {
        this.channelGraph5GHzMinXRange = channelGraph5GHzMinXRange;
    }

    public double getChannelGraph5GHzMaxXRange() {
        return channelGraph5GHzMaxXRange;
    }

    public void setChannelGraph5GHzMaxXRange(double channelGraph5GHzMaxXRange) {
        this.channelGraph5GHzMaxXRange = channelGraph5GHzMaxXRange;
    }

    public double getChannelGraph24GHzMinXRange() {
        return channelGraph24GHzMinXRange;
    }

    public void setChannelGraph24GHzMinXRange(double channelGraph24GHzMinXRange) {
        this.channelGraph24GHzMinXRange = channelGraph24GHzMinXRange;
    }

    public double getChannelGraph24GHzMaxXRange() {
        return channelGraph24GHzMaxXRange;
    }

    public void setChannelGraph24GHzMaxXRange(double channelGraph24GHzMaxXRange) {
        this.channelGraph24GHzMaxXRange = channelGraph24GHzMaxXRange;
    }

    public double getInterferenceGraph5GHzMinXRange() {
        return interferenceGraph5GHzMinXRange;
    }

    public void setInterferenceGraph5GHzMinXRange(double interferenceGraph5GHzMinXRange) {
        this.interferenceGraph5GHzMinXRange = interferenceGraph5GHzMinXRange;
    }

    public double getInterferenceGraph5GHzMaxXRange() {
        return interferenceGraph5GHzMaxXRange;
    }

    public void setInterferenceGraph5GHzMaxXRange(double interferenceGraph5GHzMaxXRange) {
        this.interferenceGraph5GHzMaxXRange = interferenceGraph5GHzMaxXRange;
    }

    public double getInterferenceGraph24GHzMinXRange() {
        return interferenceGraph24GHzMinXRange;
    }

    public void setInterferenceGraph24GHzMinXRange(double interferenceGraph24GHzMinXRange) {
        this.interferenceGraph24GHzMinXRange = interferenceGraph24GHzMinXRange;
    }

    public double getInterferenceGraph24GHzMaxXRange() {
        return interferenceGraph24GHzMaxXRange;
    }

    public void setInterferenceGraph24GHzMaxXRange(double interferenceGraph24GHzMaxXRange) {
        this.interferenceGraph24GHzMaxXRange = interferenceGraph24GHzMaxXRange;
    }

    public double getSignalGraph5GHzMinXRange() {
        return signalGraph5GHzMinXRange;
    }

    public void setSignalGraph5GHzMinXRange(double signalGraph5GHzMinXRange) {
        this.signalGraph5GHzMinXRange = signalGraph5GHzMinXRange;
    }

    public double getSignalGraph5GHzMaxXRange() {
        return signalGraph5GHzMaxXRange;
    }

    public void setSignalGraph5GHzMaxXRange(double signalGraph5GHzMaxXRange) {
        this.signalGraph5GHzMaxXRange = signalGraph5GHzMaxXRange;
    }

    public double getSignalGraph24GHzMinXRange() {
        return signalGraph24GHzMinXRange;
    }

    public void setSignalGraph24GHzMinXRange(double signalGraph24GHzMinXRange) {
        this.signalGraph24GHzMinXRange = signalGraph24GHzMinXRange;
    }

    public double getSignalGraph24GHzMaxXRange() {
        return signalGraph24GHzMaxXRange;
    }

    public void setSignalGraph24GHzMaxXRange(double signalGraph24GHzMaxXRange) {
        this.signalGraph24GHzMaxXRange = signalGraph24GHzMaxXRange;
    }

    public HashMap<String, ArrayList<WifiPoT>> getMapWifiPoT() {
        return mapWifiPoT;
    }

    public void setMapWifiPoT(HashMap<String, ArrayList<WifiPoT>> mapWifiPoT) {
        this.mapWifiPoT = mapWifiPoT;
    }

    public boolean isStopScanInAnalyzer() {
        return stopScanInAnalyzer;
    }

    public void setStopScanInAnalyzer(boolean stopScanInAnalyzer) {
        this.stopScanInAnalyzer = stopScanInAnalyzer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // INSTANCE is set before library setup. An exception from Apptics init is only printed,
        // which also skips setThemeRes, and initializeApp still runs either way.
        INSTANCE = this;
        try {
            Apptics.INSTANCE.init(this);
            AppticsSettings.INSTANCE.setThemeRes(R.style.FeedbackTheme);

        }catch (Exception e){
            e.printStackTrace();
        }
        initializeApp();
    }

    public boolean checklocationEnabled() {
        // A missing LOCATION_MODE defaults to 0, which is LOCATION_MODE_OFF, so it reads as
        // disabled; any other mode counts as enabled.
        int locationMode = Settings.Secure.getInt(this.getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }



    /**
     * An absent key gives the default "-1" and so returns -1. A value written with
     * writeSharedPreferences(key, 2) is stored as "2" and returns 2. A non-integer string such as
     * "true" makes Integer.valueOf throw NumberFormatException.
     */
    public int getProductImprovement(String keyName) {
        Context context = this.getApplicationContext();
        SharedPreferences sPrefs =
                context.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        String defaultValue = String.valueOf(-1);
        String prodImp = sPrefs.getString(keyName, defaultValue);
        return Integer.valueOf(prodImp);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Every value is stored in its String.valueOf form, so readers must parse it back: Boolean
     * true becomes "true", 2 becomes "2" and null becomes "null". commit blocks until the write
     * finishes.
     */
    public void writeSharedPreferences(String keyName, Object value) {
        SharedPreferences settings = getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(keyName, String.valueOf(value));
        editor.commit();
    }

    public String readSharedPreferences(String key, String defaultValue) {

        SharedPreferences settings = getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);

        return settings.getString(key, defaultValue);
    }

    public void setShakeEnabled() {
        String message = readSharedPreferences("shake_on", "");
        // An absent key (the empty default) or "true" turns shake-to-feedback on; any other stored
        // string, such as "false", turns it off.
        if(message.equals("true") || message.length()==0) {
            AppticsFeedback.INSTANCE.enableShakeForFeedback();

        }
        else {
            AppticsFeedback.INSTANCE.disableShakeForFeedback();

        }
    }

    /**
     * True only when fine-location permission is granted and the location setting is on; the
     * setting check goes through INSTANCE.
     */
    public Boolean permission_applevel_location(){
        if((ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && GlobalContext.INSTANCE.checklocationEnabled() ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * On API 23 and later, when fine-location permission is missing or location is off, this shows
     * permissionDeniedLayout and hides extralayout and the optional noDataTv. Otherwise it changes
     * nothing, so the caller must restore visibility itself. The layout must contain
     * allow_location, google_message, title, alert_firstlink and alert_second_link, because the
     * found views are used without null checks.
     */
    public void common_permissionView(View permissionDeniedLayout, View extralayout, RobotoTextView noDataTv, Context context){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || !GlobalContext.INSTANCE.checklocationEnabled()) {

                permissionDeniedLayout.setVisibility(View.VISIBLE);
                extralayout.setVisibility(View.GONE);
                if (noDataTv!= null){
                    noDataTv.setVisibility(View.GONE);
                }
                TextView allow_location = permissionDeniedLayout.findViewById(R.id.allow_location);
                TextView google_message = permissionDeniedLayout.findViewById(R.id.google_message);
                TextView title = permissionDeniedLayout.findViewById(R.id.title);
                TextView alert_first_link = permissionDeniedLayout.findViewById(R.id.alert_firstlink);
                TextView alert_second_link = permissionDeniedLayout.findViewById(R.id.alert_second_link);

                // The target is chosen at click time: with location off it opens the location
                // settings, otherwise this app's details page. FLAG_ACTIVITY_NEW_TASK is required
                // because startActivity is called on the Application, not on an Activity.
                allow_location.setOnClickListener(view -> {
                    if (!GlobalContext.INSTANCE.checklocationEnabled()) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", view.getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });

                // The texts are fixed when the panel is shown. With location on, only the
                // permission is missing, so the second link is hidden; with location off, the
                // extra message and the second link appear.
                if (GlobalContext.INSTANCE.checklocationEnabled()) {
                    google_message.setVisibility(View.GONE);
                    title.setText(getString(R.string.precise_dialog_title));
                    alert_first_link.setText(getString(R.string.permission_view_wifi_permissions));
                    alert_second_link.setVisibility(View.GONE);
                } else {
                    google_message.setVisibility(View.VISIBLE);
                    title.setText(getString(R.string.location_dialog_title));
                    alert_first_link.setText(getString(R.string.permission_view_android_6_0_changes));
                    alert_second_link.setVisibility(View.VISIBLE);
                }

                // Rechecks location at click time, so if the setting changed after setup it can
                // open a different page than the label suggests. Exceptions, such as no app able
                // to view the page, are swallowed.
                alert_first_link.setOnClickListener(v -> {
                    try {
                        if (GlobalContext.INSTANCE.checklocationEnabled()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://developer.android.com/guide/topics/connectivity/wifi-permissions"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://developer.android.com/about/versions/marshmallow/android-6.0-changes.html#behavior-hardware-id"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                });

                // If starting the viewer fails, the exception is ignored.
                alert_second_link.setOnClickListener(view -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://developer.android.com/guide/topics/connectivity/wifi-scan#wifi-scan-permissions"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                });
            }
        }
    }
}
