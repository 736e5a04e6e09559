/*
 * Holds one survey record and converts it to and from database rows. getSurveyAsContentValues
 * builds the column values for a write, and convertCursorToSurvey reads a cursor's current row
 * into a new instance. Both run validate, which normalizes negative ids and a missing start date
 * and reports whether the plan id is usable.
 */
package com.calvodex.wifimonitor.surveymanager;

import android.content.ContentValues;
import android.database.Cursor;

import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MEWifiSurvey implements Serializable{
	//survey_id, survey_date, floor_plan_id
	
	private long surveyId;
	private Date surveyDate;
	private Date surveyEndDate;
	private long planDbId;
	private static String logtag = "MEWifiApp";
	private boolean ifSurveyEnded = false;
	
	
	public long getSurveyId() {
		return surveyId;
	}
	public void setSurveyId(long surveyId) {
		this.surveyId = surveyId;
	}
	public Date getSurveyDate() {
		return surveyDate;
	}
	public void setSurveyDate(Date surveyDate) {
		this.surveyDate = surveyDate;
	}
	public Date getSurveyEndDate() {
		return surveyEndDate;
	}
	public void setSurveyEndDate(Date surveyEndDate) {
		this.surveyEndDate = surveyEndDate;
	}
	public long getPlanDbId() {
		return planDbId;
	}
	public void setPlanDbId(long planDbId) {
		this.planDbId = planDbId;
	}
	public boolean isIfSurveyEnded() {
		return ifSurveyEnded;
	}
	public void setIfSurveyEnded(boolean ifSurveyEnded) {
		this.ifSurveyEnded = ifSurveyEnded;
	}
	/**
	 * Mutates while checking. For example, planDbId -5 becomes -1 and returns false; surveyId -3
	 * becomes -1 but stays valid; a null start date becomes now.
	 */
	public boolean validate() {
		boolean ifValid = true;
		
		if (planDbId < 0) { planDbId = -1; ifValid = false; }
		
		if (surveyDate == null) { surveyDate = new Date(); }
		
		if (surveyId < 0) { surveyId = -1; }
		
		
		
		return ifValid;
	}
	public static ContentValues getSurveyAsContentValues(MEWifiSurvey survey) {
		// Called for its normalizing side effect; the result is ignored, so an invalid plan id is
		// written as -1.
		survey.validate();
		ContentValues values = new ContentValues();
		Calendar cal = Calendar.getInstance();
		
		// The begin date is the time of this call, not the survey's surveyDate field.
		values.put("surveyBeginDate", cal.getTimeInMillis());
		values.put("planDbId", survey.getPlanDbId());
		
		String boolToString = "";
		if (survey.isIfSurveyEnded() == true) boolToString = "1";
		else 								  boolToString = "0";
		
		// Stored as the string "1" or "0"; convertCursorToSurvey reads it back with getInt.
		values.put("surveyEnded", boolToString);
		
		values.put("surveyUser", "");
		
		if (survey.surveyEndDate == null) {
			// -1 marks a survey with no end date.
			values.put("surveyEndDate", -1L);
		}else {
			values.put("surveyEndDate", survey.surveyEndDate.getTime());
		}
		values.put("user_id", ((MEFloorPlanMgr.uniqueUserId!=null) ? MEFloorPlanMgr.uniqueUserId : "invalid"));
		values.put("app_version", "1.10");
		
		return values;
	}
	
	public static MEWifiSurvey convertCursorToSurvey(Cursor cursor) {
		int curIndex = -1;
		SimpleDateFormat form = null;
		Calendar cal = null;
		
		// With exactly one row the cursor is moved to it here; with more rows the caller's
		// position is used. A column whose index is -1 leaves its field at the default.
		if (cursor == null || cursor.getCount() == 0) return null;
		else if (cursor.getCount() == 1) cursor.moveToFirst();
		
		MEWifiSurvey mSurvey = new MEWifiSurvey();
		 
		if ((curIndex = cursor.getColumnIndex("id")) >= 0) {
			mSurvey.setSurveyId( cursor.getLong(curIndex) );
		}
		
		if ((curIndex = cursor.getColumnIndex("surveyBeginDate")) >= 0) {
			//survey date conversion from cursor
			double date = cursor.getDouble(curIndex);
			
			form = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			cal = Calendar.getInstance();
			// Dates are stored as milliseconds, read as double and cast back to long.
			cal.setTimeInMillis( (long)date );
			try {
				// The format-then-parse round trip keeps only whole seconds, so 10:15:30.750 comes
				// back as 10:15:30.000. A ParseException leaves the date null, which validate then
				// replaces with now.
				mSurvey.setSurveyDate( form.parse( form.format(cal.getTime()) ) );
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		if ((curIndex = cursor.getColumnIndex("surveyEndDate")) >= 0) {
			//survey end date conversion from cursor
			double date = cursor.getDouble(curIndex);
			
			form = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			cal = Calendar.getInstance();
			cal.setTimeInMillis( (long)date );
			try {
				// A stored -1 is not mapped back to null; it comes back as a Date about one second
				// before the epoch.
				mSurvey.setSurveyEndDate( form.parse( form.format(cal.getTime()) ) );
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		if ((curIndex = cursor.getColumnIndex("planDbId")) >= 0) {
			mSurvey.setPlanDbId( cursor.getLong(curIndex) );
		}
		if ((curIndex = cursor.getColumnIndex("surveyEnded")) >= 0) {
			// Only the value 1 counts as ended.
			mSurvey.setIfSurveyEnded( cursor.getInt(curIndex)==1 ? true : false );
		}
		
		mSurvey.validate();
		return mSurvey;
		

	}
	

}
