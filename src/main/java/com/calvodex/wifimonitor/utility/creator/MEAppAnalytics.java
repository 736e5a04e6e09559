/*
 * Schedules analytics uploads and counts app launches, using one private SharedPreferences file.
 * uploadAnalytics reads a stored yyyy-MM-dd date. On a first run or an unparsable value it stores
 * today's date and sends nothing. Once the current time passes the stored date, it moves the date
 * forward by the collection interval and triggers the usage and metadata uploads.
 * incrementAppUsageCounter raises a stored counter that isItTimeToShowFeedbackDialog compares
 * against a threshold.
 */
package com.calvodex.wifimonitor.utility.creator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MEAppAnalytics {
    
    private static String logtag = "MEWifiApp";
        
    public static boolean uploadAnalytics(Context ctx) {
        boolean collectAnalytics = false;
        boolean setDateToToday = false;
        Date analyticsCollectionDate = null;
        SharedPreferences sp = null;
        String sAnalyticsCollectionDate = null;
        sp = ctx.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Activity.MODE_PRIVATE);
        sAnalyticsCollectionDate = sp.getString("analytics_collection_date", String.valueOf(-1));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
        // The default "-1" marks a date that was never stored. That case, like a parse failure,
        // only records today's date and uploads nothing on this call.
        if (sAnalyticsCollectionDate.equalsIgnoreCase(String.valueOf(-1))) {
            setDateToToday = true;
        } else {
            // collect only once the stored collection date has passed
            try {
                analyticsCollectionDate = sdf.parse(sAnalyticsCollectionDate);
            } catch (ParseException e) {
                e.printStackTrace();
                setDateToToday = true;
            }
            
            if (!setDateToToday && analyticsCollectionDate != null) {
                Date now = new Date();
                // sdf.parse yields midnight at the start of the stored day in the device time
                // zone, so collection begins during that day rather than after it ends.
                if (now.after(analyticsCollectionDate)) {
                    collectAnalytics = true;
                }
            }
        }
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        String dateToSet = dateFormat.format(now);
        if (collectAnalytics) {
            if (!setDateToToday) {
                // The next due date is today plus the interval, and it is written before the
                // uploads run, so the schedule advances whatever the uploads do.
                dateToSet = Utility.addNDaysToToday(MEConstants.DATA_COLLECTION_INTERVAL_DAYS);
            }
            setAnalyticsCollectionDate(ctx, dateToSet);
            MEUsageBehavior.uploadUsageToCreator(ctx);
            MEUsageMetadata.uploadUserMetadataToCreatorV2(ctx);
        }
        if (setDateToToday) {
            setAnalyticsCollectionDate(ctx, dateToSet);
        }
        
        sp = ctx.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Activity.MODE_PRIVATE);
        sp.getString("analytics_collection_date", String.valueOf(-1));
        
        // Returns true on every path, whether or not anything was uploaded.
        return true;
    }

    private static void setAnalyticsCollectionDate(final Context ctx, final String sDate) {
        SharedPreferences settings = ctx.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("analytics_collection_date", sDate);
        editor.commit();
    }
    
    public static boolean isItTimeToShowFeedbackDialog(final Context ctx) {
        boolean itIsTime = false;
        SharedPreferences sp = ctx.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences",
                Activity.MODE_PRIVATE);
        int usageCounterValue = sp.getInt("usage_counter", -1);
        // Exact equality means the dialog is due only while the counter sits at the threshold
        // value; any count above it returns false.
        if (usageCounterValue == MEConstants.USAGE_COUNTER_THRESHOLD) {
            itIsTime = true;
        }
        return itIsTime;
    }
    
    public static void incrementAppUsageCounter(final Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences",
                Activity.MODE_PRIVATE);
        // A missing counter reads as -1, so the first increment stores 0.
        int usageCounterValue = settings.getInt("usage_counter", -1);
        usageCounterValue++;
        
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("usage_counter", usageCounterValue);
        editor.commit();
    }
    
}
