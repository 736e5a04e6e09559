/*
 * Holds a process-wide set of three high-water counts (networks, plans and survey reports) and
 * sends them with screen, OS, model, locale and device-id details through Utility.uploadToCreator.
 * Each setter only raises its value, and initialize is the only way to bring them back to zero.
 * uploadUserMetadataToCreatorV2 sends the same device fields without the counts.
 */
package com.calvodex.wifimonitor.utility.creator;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.calvodex.wifimonitor.utility.Utility;

import java.util.Date;

public class MEUsageMetadata {

    /**
     * These start at 0 and only grow, through the setters below, until initialize.
     */
    private long numOfPlans;
    private long numOfSurveyReports;
    private long numOfNetworks;

    private static String logtag = "MEWifiApp";
    private static MEUsageMetadata singletonInstance = null;

    /**
     * Built from the application context on the first call, when the context must be non-null;
     * later calls return that same instance.
     */
    public static MEUsageMetadata getInstance(Context context) {

        if(singletonInstance == null){
            singletonInstance = new MEUsageMetadata(context.getApplicationContext());
        }
        return singletonInstance;
    }

    private MEUsageMetadata(Context currentContext) {

    }

    public long getNumOfPlans() {
        return numOfPlans;
    }

    /**
     * Keeps the larger of the stored and given counts, so setNumOfPlans(5) followed by
     * setNumOfPlans(3) leaves 5.
     */
    public void setNumOfPlans(long numOfPlans) {
        if(this.numOfPlans < numOfPlans) {
            this.numOfPlans = numOfPlans;
        }
    }

    public long getNumOfSurveyReports() {
        return numOfSurveyReports;
    }

    public void setNumOfSurveyReports(long numOfSurveyReports) {
        if(this.numOfSurveyReports < numOfSurveyReports){
            this.numOfSurveyReports = numOfSurveyReports;
        }
    }

    public long getNumOfNetworks() {
        return numOfNetworks;
    }

    public void setNumOfNetworks(long numOfNetworks) {
        if(this.numOfNetworks < numOfNetworks){
            this.numOfNetworks = numOfNetworks;
        }
    }

    /**
     * Sends the counts together with screen, OS, device model and locale details. The manufacturer,
     * model and date, which can hold spaces, "+" or "&", are URL encoded.
     */
    public static void uploadUserMetadataToCreator(Context context){

        MEUsageMetadata metadata = MEUsageMetadata.getInstance(context);

        if(metadata == null){
            return;
        }

        String requestBody = "&num_networks=" + metadata.getNumOfNetworks() +
                "&num_reports=" + metadata.getNumOfSurveyReports() +
                "&num_plans=" + metadata.getNumOfPlans() +
                "&device_width=" + Utility.getDeviceWidth(context) +
                "&device_height=" + Utility.getDeviceHeight(context) +
                "&device_density=" + Utility.getDeviceDensity(context) +
                "&android_ver=" + Build.VERSION.RELEASE +
                "&device_manufacturer=" + Uri.encode(Build.MANUFACTURER) +
                "&device_model=" + Uri.encode(Build.MODEL) +
                "&user_locale=" + context.getResources().getConfiguration().locale +
                "&user_lang=" + context.getResources().getConfiguration().locale.getLanguage() +
                "&date_of_record=" + Uri.encode(String.valueOf(new Date())) +
                "&device_id=" + Utility.getDeviceId(context) +
                "&app_ver=" + "1.10";

        Utility.uploadToCreator(requestBody);
    }

    /**
     * Sends the same device, locale, date and id fields as uploadUserMetadataToCreator, but none
     * of the three counts.
     */
    public static void uploadUserMetadataToCreatorV2(Context context){

        MEUsageMetadata metadata = MEUsageMetadata.getInstance(context);

        if(metadata == null){
            return;
        }

        String requestBody =
                "&device_width=" + Utility.getDeviceWidth(context) +
                        "&device_height=" + Utility.getDeviceHeight(context) +
                        "&device_density=" + Utility.getDeviceDensity(context) +
                        "&android_ver=" + Build.VERSION.RELEASE +
                        "&device_manufacturer=" + Uri.encode(Build.MANUFACTURER) +
                        "&device_model=" + Uri.encode(Build.MODEL) +
                        "&user_locale=" + context.getResources().getConfiguration().locale +
                        "&user_lang=" + context.getResources().getConfiguration().locale.getLanguage() +
                        "&date_of_record=" + Uri.encode(String.valueOf(new Date())) +
                        "&device_id=" + Utility.getDeviceId(context) +
                        "&app_ver=" + "1.10";

        Utility.uploadToCreator(requestBody);
    }

    /**
     * Zeroes all three counts, which the setters cannot do because they only accept larger values.
     */
    public void initialize(){

        numOfNetworks = 0;
        numOfPlans = 0;
        numOfSurveyReports = 0;

    }
}
