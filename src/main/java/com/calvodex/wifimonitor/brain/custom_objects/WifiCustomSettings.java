/*
 * Carries a user's per-network settings, an alias and a hide flag keyed by SSID and BSSID, between
 * memory and a database row. getWifiCustomSettingsAsContentValues turns a valid object into column
 * values, filling in the date, user id and app version. convertCursorToWifiCustomSettings builds
 * an object back from the row the cursor is currently positioned on.
 */
package com.calvodex.wifimonitor.brain.custom_objects;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Class to hold user settings (alias, hidden flag) for a Wifi network.
 *
 */
public class WifiCustomSettings {
	
	private String ssid, bssid, alias;
	private boolean showMeNot;
	private Date date;
	
	public String getSsid() {
		return ssid;
	}
	
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	
	public String getBssid() {
		return bssid;
	}
	
	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
	
	/**
	 * A null alias is replaced by an empty string and stored, so callers and the wifiAlias column
	 * never get null from here.
	 */
	public String getAlias() {
		if (alias == null) {
			alias = "";
		}
		return alias;
	}
	
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public boolean isShowMeNot() {
		return showMeNot;
	}
	
	public void setShowMeNot(boolean showMeNot) {
		this.showMeNot = showMeNot;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	/**
	 * Valid only when both SSID and BSSID are non-null and non-empty; the alias, flag and date are
	 * not checked.
	 */
	public boolean validate() {
		if (this.getSsid() == null || this.getSsid().length() == 0) {
			return false;
		}
		if (this.getBssid() == null || this.getBssid().length() == 0) {
			return false;
		}
		return true;
	}

	public static ContentValues getWifiCustomSettingsAsContentValues(WifiCustomSettings wifiCustomSettings) {
		
		// Returns null for a null or invalid object, so callers must check before inserting.
		if (wifiCustomSettings != null && wifiCustomSettings.validate()) {
			ContentValues values = new ContentValues();
			// A missing date, or a timestamp of zero or below (the epoch or earlier), is replaced by
			// the current time. Any positive value is stored unchanged, in milliseconds.
			long milliseconds = wifiCustomSettings.getDate() == null || wifiCustomSettings.getDate().getTime() <= 0 ? Calendar.getInstance().getTimeInMillis() : wifiCustomSettings.getDate().getTime(); 
			values.put("date", milliseconds);
			values.put("ssid", wifiCustomSettings.getSsid());
			values.put("bssid", wifiCustomSettings.getBssid());
			values.put("wifiAlias", wifiCustomSettings.getAlias());
			values.put("wifiShowMeNot", wifiCustomSettings.isShowMeNot() ? 1 : 0);
			// When the shared user id has not been set, the row is tagged with the literal
			// "invalid".
			values.put("user_id", MEFloorPlanMgr.uniqueUserId != null ? MEFloorPlanMgr.uniqueUserId : "invalid");
			values.put("app_version", "1.10");
			return values;
		}
		return null;
	}
	
	public static WifiCustomSettings convertCursorToWifiCustomSettings(Cursor cursor) {
		
		if (cursor == null) {
			return null;
		}
		
		WifiCustomSettings wifiCustomSettings = new WifiCustomSettings();
		// The date is read as a double and cast to long, which is exact for millisecond values
		// below 2^53. Formatting and parsing with a pattern that has no milliseconds truncates to
		// whole seconds, so a stored 1500 comes back as 1000.
		double dateAsDouble = cursor.getDouble(cursor.getColumnIndex("date"));
		SimpleDateFormat simpleDF = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis((long) dateAsDouble);
		String formattedDate = simpleDF.format(calendar.getTime());
		try {
			// On a parse failure the date stays null; a later call to
			// getWifiCustomSettingsAsContentValues would then store the current time.
			wifiCustomSettings.setDate(simpleDF.parse(formattedDate));
		} catch (ParseException e) {
			Log.d("MEWifiApp", "ERROR : Invalid date " + calendar.getTime());
			e.printStackTrace();
		}
		wifiCustomSettings.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
		wifiCustomSettings.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
		wifiCustomSettings.setAlias(cursor.getString(cursor.getColumnIndex("wifiAlias")));
		// Only the value 1 means hidden; 0, 2 or any other stored value yields false.
		int showMeNot = cursor.getInt(cursor.getColumnIndex("wifiShowMeNot"));
		if (showMeNot == 1) {
			wifiCustomSettings.setShowMeNot(true);
		}
		else {
			wifiCustomSettings.setShowMeNot(false);
		}
		
		return wifiCustomSettings;
	}

}
