/*
 * Holds one plan record (id, date, display order, location, name) as a Serializable object.
 * validate repairs its fields in place, and getPlanAsContentValues turns the record into a
 * ContentValues row tagged with the current user id.
 */
package com.calvodex.wifimonitor.brain.planmgr;

import android.content.ContentValues;

import com.calvodex.wifimonitor.utility.Utility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Plan implements Serializable {
    public long planDbId;
    public Date date;
    public long planUiOrder;
    public String planLocation;
    public String planName;

    private static String logtag = "MEWiFiApp";

    /**
     * Repairs fields in place and returns false when the id is negative (reset to -1) or the
     * location is empty. A null date is set to now, a negative order to 0, and an empty name to
     * the current time as text, such as "05-03-2021 14:07:09".
     */
    public boolean validate() {
        boolean allFieldsAreValid = true;
        if (planDbId < 0) {
            planDbId = -1;
            allFieldsAreValid = false;
        }

        if (date == null) {
            date = new Date();
        }

        if (planUiOrder < 0) {
            planUiOrder = 0;
        }

        if (Utility.isStringEmpty(planName)) {
            planName = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
        }

        if (Utility.isStringEmpty(planLocation)) {
            allFieldsAreValid = false;
        }

        return allFieldsAreValid;
    }

    /**
     * Calls validate only for its repairs and ignores the result. The date column gets the current
     * time and the order column gets 0, not the plan's own values, and user_id falls back to
     * "invalid" when no id is set.
     */
    public static ContentValues getPlanAsContentValues(Plan plan) {
        plan.validate();
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", Calendar.getInstance().getTimeInMillis());
        contentValues.put("planUiOrder", 0);
        contentValues.put("planName", plan.planName);
        contentValues.put("planLocation", plan.planLocation);

        String userId = MEFloorPlanMgr.uniqueUserId != null ? MEFloorPlanMgr.uniqueUserId : "invalid";
        contentValues.put("user_id", userId);

        contentValues.put("app_version", "1.10");
        return contentValues;
    }
}
