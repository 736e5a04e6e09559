/*
 * Keeps one process-wide record of a usage session: counters for option touches, exports and plan
 * additions, plus elapsed milliseconds for the whole app, the surveyor, the analyzer, three graph
 * tabs and the wifi scan. initialize stamps each start time with now and zeroes the totals. Timers
 * then grow in one of two ways: the process*End and process*UsageEnded methods add now minus a
 * stored start, and the add* methods add a duration the caller has already computed.
 * processAppGoingToBackground sets the app duration and folds any open surveyor and analyzer
 * intervals into their totals, which uploadUserBehaviorToCreator needs before it will send
 * anything. uploadUsageToCreator separately counts plan and custom-settings rows from
 * MEPersistenceHandler cursors and sends them with the network count held by MEUsageMetadata.
 */
package com.calvodex.wifimonitor.utility.creator;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.utility.Utility;

import java.util.Date;
import java.util.HashMap;

public class MEUsageBehavior {

    /**
     * Created on the first getInstance call and never cleared, so every caller reads and changes
     * the same counters.
     */
    private static MEUsageBehavior singletonInstance = null;
    /**
     * Wall-clock epoch milliseconds from Date.getTime, as are all the start and end times below.
     */
    private long appStartTime;
    private long appEndTime;
    private long usageDurationApp = 0;
    private long surveyorStartTime;
    private long analyzerStartTime;
    private long surveyorUsageTime;
    private long analyzerUsageTime;
    private long countGoodSignalsOption = 0;
    private long exportCountAnalyzerGallery = 0;
    private long exportCountAnalyzerEmail = 0;
    private long exportCountAnalyzerDropbox = 0;
    private long exportCountSurveyorGallery = 0;
    private long exportCountSurveyorEmail = 0;
    private long exportCountSurveyorDropbox = 0;
    private long countAddPlanGallery = 0;
    private long countAddPlanDropbox = 0;
    private long countAddPlanSamplePlan = 0;
    private long count5GhzOption = 0;
    private long count24GHzOption = 0;
    private long countShowDetailsOption = 0;
    private long countAllSignalsOption = 0;
    private long countBestSignalsOption = 0;
    private long countSurveyReportsOptionTouch = 0;
    /**
     * Accumulated milliseconds per graph tab and wifi scan; the upload divides each by 1000.
     */
    private long durationGraphChannel = 0;
    private long durationGraphInterference = 0;
    private long durationGraphSignal = 0;
    private long durationWifiScan = 0;
    /**
     * A value of 0 means no interval is open, so the matching process*End adds nothing and only
     * resets it.
     */
    private long graphChannelStartTime = 0;
    private long graphInterferenceStartTime = 0;
    private long graphSignalStartTime = 0;
    private long wifiScanStartTime = 0;

    private int settingsShowMeNotUsage = 0;
    private int settingsAliasUsage = 0;

    private static String logtag = "MEWifiApp";

    /**
     * The context is not stored; the instance holds only numbers.
     */
    private MEUsageBehavior(Context currentContext) {

    }

   /**
    * The context is used only on the first call, which must pass a non-null one; later calls
    * return the existing instance whatever context they pass.
    */
   public static MEUsageBehavior getInstance(Context context) {
        if(singletonInstance == null){
            singletonInstance = new MEUsageBehavior(context.getApplicationContext());
        }
        return singletonInstance;
    }

    public long getAppStartTime() {
        return appStartTime;
    }

    public void setAppStartTime(long appStartTime) {
        this.appStartTime = appStartTime;

    }

    public long getAppEndTime() {
        return appEndTime;
    }

    public void setAppEndTime(long appEndTime) {
        this.appEndTime = appEndTime;
    }

    public long getUsageDurationApp() {
        return usageDurationApp;
    }

    /**
     * Overwrites the stored value rather than adding to it.
     */
    public void setUsageDurationApp(long usageDurationApp) {
        this.usageDurationApp = usageDurationApp;
    }

    public void incrementCountGoodSignalsOption() {
        this.countGoodSignalsOption += 1;
    }

    public long getSurveyorStartTime() {
        return surveyorStartTime;
    }

    public void setSurveyorStartTime(long surveyorStartTime) {
        this.surveyorStartTime = surveyorStartTime;
    }

    public long getAnalyzerStartTime() {
        return analyzerStartTime;
    }

    public void setAnalyzerStartTime(long analyzerStartTime) {
        this.analyzerStartTime = analyzerStartTime;
    }

    public long getSurveyorUsageTime() {
        return surveyorUsageTime;
    }

    /**
     * Replaces the total; the process methods compute the new total themselves and store it here.
     */
    public void setSurveyorUsageTime(long surveyorUsageTime) {
        this.surveyorUsageTime = surveyorUsageTime;
    }

    public long getAnalyzerUsageTime() {
        return analyzerUsageTime;
    }

    public void setAnalyzerUsageTime(long analyzerUsageTime) {
        this.analyzerUsageTime = analyzerUsageTime;
    }



    public long getExportCountAnalyzerGallery() {
        return exportCountAnalyzerGallery;
    }

    public void incrementExportCountAnalyzerGallery() {
        this.exportCountAnalyzerGallery += 1;
    }

    public long getExportCountAnalyzerEmail() {
        return exportCountAnalyzerEmail;
    }

    public void incrementExportCountAnalyzerEmail() {
        this.exportCountAnalyzerEmail += 1;
    }

    public long getExportCountAnalyzerDropbox() {
        return exportCountAnalyzerDropbox;
    }

    public void incrementExportCountAnalyzerDropbox() {
        this.exportCountAnalyzerDropbox += 1;
    }

    public long getExportCountSurveyorGallery() {
        return exportCountSurveyorGallery;
    }

    public void incrementExportCountSurveyorGallery() {
        this.exportCountSurveyorGallery += 1;
    }

    public long getExportCountSurveyorEmail() {
        return exportCountSurveyorEmail;
    }

    public void incrementExportCountSurveyorEmail() {
        this.exportCountSurveyorEmail += 1;
    }

    public long getExportCountSurveyorDropbox() {
        return exportCountSurveyorDropbox;
    }

    public void incrementExportCountSurveyorDropbox() {
        this.exportCountSurveyorDropbox += 1;
    }

    public long getCountAddPlanGallery() {
        return countAddPlanGallery;
    }

    public void incrementCountAddPlanGallery() {
        this.countAddPlanGallery += 1;
    }

    public long getCountAddPlanDropbox() {
        return countAddPlanDropbox;
    }

    public void incrementCountAddPlanDropbox() {
        this.countAddPlanDropbox += 1;
    }

    public long getCountAddPlanSamplePlan() {
        return countAddPlanSamplePlan;
    }

    public void incrementCountAddPlanSamplePlan() {
        this.countAddPlanSamplePlan += 1;
    }

    public long getCount5GhzOption() {
        return count5GhzOption;
    }

    public void incrementCount5GhzOption() {
        this.count5GhzOption += 1;
    }

    public long getCount24GHzOption() {
        return count24GHzOption;
    }

    public void incrementCount24GHzOption() {
        this.count24GHzOption += 1;
    }

    public long getCountShowDetailsOption() {
        return countShowDetailsOption;
    }

    public void incrementCountShowDetailsOption() {
        this.countShowDetailsOption += 1;
    }

    public long getCountAllSignalsOption() {
        return countAllSignalsOption;
    }

    public void incrementCountAllSignalsOption() {
        this.countAllSignalsOption += 1;
    }

    public long getCountBestSignalsOption() {
        return countBestSignalsOption;
    }

    public void incrementCountBestSignalsOption() {
        this.countBestSignalsOption += 1;
    }

    public long getCountSurveyReportsOptionTouch() {
        return countSurveyReportsOptionTouch;
    }

    public void incrementCountSurveyReportsOptionTouch() {
        this.countSurveyReportsOptionTouch += 1;
    }

    public long getDurationGraphChannel() {
        return durationGraphChannel;
    }

    /**
     * Ignores zero and negative durations, so a bad measurement cannot lower the total.
     */
    public void addDurationGraphChannel(long durationGraphChannel) {
        if(durationGraphChannel > 0){
            this.durationGraphChannel += durationGraphChannel;
        }
    }

    /**
     * Adds now minus the open start time, then sets the start to 0 so a second call without a new
     * setGraphChannelStartTime adds nothing. For example, start 10000 and now 25000 add 15000.
     * Unlike addDurationGraphChannel, this path does no sign check on the difference.
     */
    public void processGraphChannelEnd(){
        if(graphChannelStartTime > 0) {
            long durationGraphChannel = new Date().getTime() - graphChannelStartTime;
            this.durationGraphChannel += durationGraphChannel;
        }
        graphChannelStartTime = 0;
    }

    public long getDurationGraphInterference() {
        return durationGraphInterference;
    }

    public void addDurationGraphInterference(long durationGraphInterference) {
        if(durationGraphInterference > 0) {
            this.durationGraphInterference += durationGraphInterference;
        }
    }

    /**
     * Same open-interval pattern as processGraphChannelEnd, applied to the interference tab.
     */
    public void processGraphInterferenceEnd(){
        if(graphInterferenceStartTime > 0) {
            long durationGraphInterference = new Date().getTime() - graphInterferenceStartTime;
            this.durationGraphInterference += durationGraphInterference;
        }
        graphInterferenceStartTime = 0;
    }

    public long getDurationGraphSignal() {
        return durationGraphSignal;
    }

    public void addDurationGraphSignal(long durationGraphSignal) {
        if(durationGraphSignal > 0) {
            this.durationGraphSignal += durationGraphSignal;
        }
    }

    /**
     * Same open-interval pattern as processGraphChannelEnd, applied to the signal tab.
     */
    public void processGraphSignalEnd(){
        if(graphSignalStartTime > 0) {
            long durationGraphSignal = new Date().getTime() - graphSignalStartTime;
            this.durationGraphSignal += durationGraphSignal;
        }
        graphSignalStartTime = 0;
    }

    public long getDurationWifiScan() {
        return durationWifiScan;
    }

    /**
     * Replaces the scan total, whereas the graph tabs only expose add methods that accumulate.
     */
    public void setDurationWifiScan(long durationWifiScan) {
        this.durationWifiScan = durationWifiScan;
    }

    /**
     * Adds the open scan interval to the total and closes it by setting the start to 0.
     */
    public void processWifiScanEnd(){
        if(wifiScanStartTime > 0) {
            this.durationWifiScan += new Date().getTime() - wifiScanStartTime;
        }
        wifiScanStartTime = 0;
    }

    public long getGraphChannelStartTime() {
        return graphChannelStartTime;
    }

    /**
     * Any positive value opens an interval that processGraphChannelEnd will measure, and 0 closes
     * it without adding time.
     */
    public void setGraphChannelStartTime(long graphChannelStartTime) {
        this.graphChannelStartTime = graphChannelStartTime;
    }

    public long getGraphInterferenceStartTime() {
        return graphInterferenceStartTime;
    }

    public void setGraphInterferenceStartTime(long graphInterferenceStartTime) {
        this.graphInterferenceStartTime = graphInterferenceStartTime;
    }

    public long getGraphSignalStartTime() {
        return graphSignalStartTime;
    }

    public void setGraphSignalStartTime(long graphSignalStartTime) {
        this.graphSignalStartTime = graphSignalStartTime;
    }

    public long getWifiScanStartTime() {
        return wifiScanStartTime;
    }

    public void setWifiScanStartTime(long wifiScanStartTime) {
        this.wifiScanStartTime = wifiScanStartTime;
    }

    /**
     * Sets the end time to now and stores end minus start as the app duration, clamped to 0 when
     * negative. For example, start 1,000,000 and now 1,090,000 store 90,000. The duration is
     * measured from appStartTime each time and overwrites the old value, so repeated calls give
     * the time since initialize, not a sum of separate foreground spells.
     */
    public static void processAppGoingToBackground(Context context) {

        MEUsageBehavior usageBehavior = MEUsageBehavior.getInstance(context);

        if (usageBehavior != null) {

            usageBehavior.setAppEndTime(new Date().getTime());

            long usageDurationApp = usageBehavior.getAppEndTime() - usageBehavior.getAppStartTime();
            if(usageDurationApp < 0){
                usageDurationApp = 0;
            }
            usageBehavior.setUsageDurationApp(usageDurationApp);

            // Adds the open surveyor interval to the total and restarts the timer at now, so a
            // later call adds only the time since this one.
            if (usageBehavior.getSurveyorStartTime() != 0) {
                long surveyorUsageTime = usageBehavior.getSurveyorUsageTime() + (new Date().getTime() - usageBehavior.getSurveyorStartTime());
                usageBehavior.setSurveyorUsageTime(surveyorUsageTime);
                usageBehavior.setSurveyorStartTime(new Date().getTime());
            }

            // The analyzer interval is folded in and restarted the same way as the surveyor one
            // above.
            if (usageBehavior.getAnalyzerStartTime() != 0) {
                long analyzerUsageTime = usageBehavior.getAnalyzerUsageTime() + (new Date().getTime() - usageBehavior.getAnalyzerStartTime());
                usageBehavior.setAnalyzerUsageTime(analyzerUsageTime);
                usageBehavior.setAnalyzerStartTime(new Date().getTime());
            }
        }
    }

    /**
     * Adds the time since surveyorStartTime when it is positive, then restarts the timer at now,
     * so calling it twice in a row does not count the same span twice. For example, start 5000 and
     * now 8000 add 3000 and move the start to 8000. It needs surveyorStartTime to have been set,
     * which initialize does.
     */
    public void processSurveyorUsageEnded() {

        long surveyorUsageDuration = (new Date().getTime()) - this.getSurveyorStartTime();
        if(surveyorUsageDuration > 0) {
            surveyorUsageDuration = this.getSurveyorUsageTime() + surveyorUsageDuration;
            this.setSurveyorUsageTime(surveyorUsageDuration);
        }
        this.setSurveyorStartTime(new Date().getTime());
    }

    /**
     * Analyzer counterpart of processSurveyorUsageEnded, with the same positive-only add and
     * restart at now.
     */
    public void processAnalyzerUsageEnded() {

        long analyzerUsageDuration = (new Date().getTime()) - this.getAnalyzerStartTime();
        if(analyzerUsageDuration > 0) {
            analyzerUsageDuration = this.getAnalyzerUsageTime() + analyzerUsageDuration;
            this.setAnalyzerUsageTime(analyzerUsageDuration);
        }
        this.setAnalyzerStartTime(new Date().getTime());
    }



    /**
     * Reads every reported value into one body of name=value pairs, each starting with "&", the
     * first one included, and passes it to Utility.uploadToCreator. Nothing is reset afterwards.
     * Durations are whole seconds by integer division, so 59,999 ms are sent as 59. The start and
     * end times are formatted with the given pattern and then Uri.encode escapes their spaces,
     * slashes and colons.
     */
    public static void uploadUserBehaviorToCreator(Context context) {

        // usageDurationApp is 0 after initialize and only processAppGoingToBackground raises it,
        // so without that call this method returns before sending.
        MEUsageBehavior usageBehavior = MEUsageBehavior.getInstance(context);

        // Sessions shorter than 30 seconds are not reported
        if(usageBehavior.getUsageDurationApp() < 30000){
            return;
        }

        String requestBody = "&app_start_time=" + Uri.encode(Utility.getDateFromMs(usageBehavior.getAppStartTime(), "dd/MM/yyyy HH:mm:ss z")) +
                "&app_end_time=" + Uri.encode(Utility.getDateFromMs(usageBehavior.getAppEndTime(), "dd/MM/yyyy HH:mm:ss z")) +
                "&usage_duration_app_sec=" + (usageBehavior.getUsageDurationApp()/1000) +
                "&usage_duration_analyzer_sec=" + (usageBehavior.getAnalyzerUsageTime()/1000) +
                "&usage_duration_surveyor_sec=" + (usageBehavior.getSurveyorUsageTime()/1000) +
                "&count_export_analyzer_gallery=" + usageBehavior.getExportCountAnalyzerGallery() +
                "&count_export_analyzer_email=" + usageBehavior.getExportCountAnalyzerEmail() +
                "&count_export_analyzer_dropbox=" + usageBehavior.getExportCountAnalyzerDropbox() +
                "&count_export_surveyor_gallery=" + usageBehavior.getExportCountSurveyorGallery() +
                "&count_export_surveyor_email=" + usageBehavior.getExportCountSurveyorEmail() +
                "&count_export_surveyor_dropbox=" + usageBehavior.getExportCountSurveyorDropbox() +
                "&count_addplan_gallery=" + usageBehavior.getCountAddPlanGallery() +
                "&count_addplan_sample=" + usageBehavior.getCountAddPlanSamplePlan() +
                "&count_addplan_dropbox=" + usageBehavior.getCountAddPlanDropbox() +
                "&count_analyzer_option_24GHz=" + usageBehavior.getCount24GHzOption() +
                "&count_analyzer_option_5GHz=" + usageBehavior.getCount5GhzOption() +
                "&count_analyzer_option_showDetails=" + usageBehavior.getCountShowDetailsOption() +
                "&count_analyzer_option_signalsAll=" + usageBehavior.getCountAllSignalsOption() +
                "&count_analyzer_option_signalsBest=" + usageBehavior.getCountBestSignalsOption() +
                "&count_reports_button=" + usageBehavior.getCountSurveyReportsOptionTouch() +
                "&duration_tab_graph_channel_sec=" + (usageBehavior.getDurationGraphChannel()/1000) +
                "&duration_tab_graph_interference_sec=" + (usageBehavior.getDurationGraphInterference()/1000) +
                "&duration_tab_graph_signal_sec=" + (usageBehavior.getDurationGraphSignal()/1000) +
                "&duration_tab_wifi_scan_sec=" + (usageBehavior.getDurationWifiScan()/1000) +
                "&date_of_record=" + new Date() +
                "&device_id=" + Utility.getDeviceId(context) +
                "&app_ver=1.10";

        Utility.uploadToCreator(requestBody);
    }


    /**
     * Sends plan and network counts and custom-settings usage. The plan count goes through
     * setNumOfPlans, which only raises the stored value, so after plans are deleted the highest
     * count seen is still sent.
     */
    public static void uploadUsageToCreator(Context context){

        MEUsageMetadata metadata = MEUsageMetadata.getInstance(context);

        if(metadata == null){
            return;
        }

        metadata.setNumOfPlans(getPlanCountFromPersistentStore(context));

        // -1 is sent when no usage map is available, which happens only when the settings cursor
        // is null, because a non-null cursor always yields a map holding both keys.
        int settingsUsageShowMeNot = -1;
        int settingsUsageAlias = -1;

        HashMap<String, Integer> settingsUsage = MEUsageBehavior.calculateSettingsUsage(context);

        if(settingsUsage != null && settingsUsage.size() > 0) {
            // calculateSettingsUsage always puts both keys, so these unboxed values are never null
            // here.
            settingsUsageAlias = settingsUsage.get("usage_of_alias");
            settingsUsageShowMeNot = settingsUsage.get("usage_of_show_me_not");
        }

        String requestBody = "&network_count=" + metadata.getNumOfNetworks() +
                    "&plan_count=" + metadata.getNumOfPlans() +
                    "&settings_usage_alias=" + settingsUsageAlias +
                    "&settings_usage_showmenot=" + settingsUsageShowMeNot +
                    "&date_of_record=" + new Date() +
                    "&device_id=" + Utility.getDeviceId(context) +
                    "&app_version=1.10";

        Utility.uploadToCreator(requestBody);

    }

    /**
     * Walks every custom-settings row and counts those with a non-empty alias and those with the
     * show-me-not flag set. A row can count in both, and rows that fail conversion or validate are
     * skipped. For example, rows {alias "Home", flag on}, {no alias, flag on} and one invalid row
     * give alias 1 and show-me-not 2. An empty cursor gives a map of zeros, and a null cursor
     * gives null.
     */
    private static HashMap<String, Integer> calculateSettingsUsage(Context context){

        Cursor wifiCustomSettingsCursor = MEPersistenceHandler.getInstance(context).getListOfWifiCustomSettings();

        if(wifiCustomSettingsCursor == null){
            return null;
        }

        int settingsUsageAlias = 0 ;
        int settingsUsageShowMeNot = 0;
        HashMap<String, Integer> settingsUsage = null;

        // On an empty cursor isAfterLast is already true, so the loop body never runs.
        wifiCustomSettingsCursor.moveToFirst();
        while(wifiCustomSettingsCursor.isAfterLast() == false){

            WifiCustomSettings currentCustomSettings = WifiCustomSettings.convertCursorToWifiCustomSettings(wifiCustomSettingsCursor);

           // The cursor must be advanced before continue, or the loop would read the same row
           // forever.
           if(currentCustomSettings == null || currentCustomSettings.validate() != true){
               wifiCustomSettingsCursor.moveToNext();
               continue;
           }

           String alias = currentCustomSettings.getAlias();
           if(alias != null && alias.length() > 0){
               ++settingsUsageAlias;
           }
           if(currentCustomSettings.isShowMeNot() == true){
               ++settingsUsageShowMeNot;
           }
            wifiCustomSettingsCursor.moveToNext();
        }

        // Closed here because this method owns the cursor it got from the persistence handler.
        wifiCustomSettingsCursor.close();

        settingsUsage = new HashMap<>();
        settingsUsage.put("usage_of_alias", settingsUsageAlias);
        settingsUsage.put("usage_of_show_me_not",settingsUsageShowMeNot);

        return settingsUsage;
    }

    /**
     * Counts rows by stepping through the cursor and closes it afterwards. A null cursor or an
     * empty list gives 0.
     */
    private static int getPlanCountFromPersistentStore(Context context){

        int planCount = 0;

        Cursor planList = MEPersistenceHandler.getInstance(context).getPlanList();

        if(planList == null){
            return planCount;
        }

        planList.moveToFirst();
        while(planList.isAfterLast() == false){
                planCount += 1;
                planList.moveToNext();
        }

        planList.close();

        return planCount;
    }

    /**
     * Starts a new session: the app, surveyor and analyzer clocks and all four graph and scan
     * start times are set to now, and the totals and counters that the upload reports are zeroed.
     * Because the graph and scan intervals are open from here on, a process*End call with no
     * setter call before it counts from this moment.
     */
    public void initialize(){

        this.appStartTime = new Date().getTime();
        this.appEndTime = 0;
        this.usageDurationApp = 0;
        this.analyzerUsageTime = 0;
        this.surveyorUsageTime = 0;

        this.surveyorStartTime = new Date().getTime();
        this.analyzerStartTime = new Date().getTime();
        this.surveyorUsageTime = 0;
        this.analyzerUsageTime = 0;

        this.exportCountAnalyzerGallery = 0;
        this.exportCountAnalyzerEmail = 0;
        this.exportCountAnalyzerDropbox = 0;
        this.exportCountSurveyorGallery = 0;
        this.exportCountSurveyorEmail = 0;
        this.exportCountSurveyorDropbox = 0;

        this.countAddPlanGallery = 0;
        this.countAddPlanDropbox = 0;
        this.countAddPlanSamplePlan = 0;

        this.count5GhzOption = 0;
        this.count24GHzOption = 0;
        this.countShowDetailsOption = 0;
        this.countAllSignalsOption = 0;
        this.countBestSignalsOption = 0;
        this.countSurveyReportsOptionTouch = 0;
        this.durationGraphChannel = 0;
        this.durationGraphInterference = 0;
        this.durationGraphSignal = 0;
        this.durationWifiScan = 0;
        
        this.graphChannelStartTime = new Date().getTime();
        this.graphInterferenceStartTime = new Date().getTime();
        this.graphSignalStartTime = new Date().getTime();
        this.wifiScanStartTime = new Date().getTime();
    }

}
