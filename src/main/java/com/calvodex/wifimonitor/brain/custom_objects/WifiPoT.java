/*
 * Represents one Wi-Fi reading: a network's SSID, BSSID, frequency, signal level and security,
 * optionally pinned to coordinates on a floor plan within a survey. There are two paths. The
 * floor-plan path uses validate and getWifiPoTAsContentValues and stores plan, survey and
 * coordinates. The analyser path uses validateInAnalyzerMode and
 * getWifiPoTAsContentValuesInAnalyzerMode and stores only the network fields. Both validators fill
 * missing fields in place before reporting validity, and convertCursorToWifiPoT runs the matching
 * one after reading a row, while writeObject and readObject serialize a fixed subset of fields in
 * a fixed order.
 */
package com.calvodex.wifimonitor.brain.custom_objects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiManager;

import com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplay;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.drawing.MECoordinates;
import com.calvodex.wifimonitor.utility.InstallationManager;
import com.calvodex.wifimonitor.utility.Utility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Class to hold Wifi PoT data-point.
 *
 */
public class WifiPoT implements Serializable {
	
	private MECoordinates coordinates;
	private String ssid, bssid, alias, security;
	private int frequencyMHz;
	private long signalLeveldBm, planDbId, surveyId;
	private Date date;
	/**
	 * These display flags are not written to a database row or to the serialized form.
	 */
	private boolean alreadySeen, alreadyDrawn, isNew;
	private static String logtag = "MEWifiApp";

	public WifiPoT() {
		super();
		alreadySeen = false;
		alreadyDrawn = false;
		isNew = true;
	}

	public MECoordinates getCoordinates() {
		return coordinates;
	}
	
	public void setCoordinates(MECoordinates coordinates) {
		this.coordinates = coordinates;
	}

	public long getPlanDbId() {
		return planDbId;
	}

	public void setPlanDbId(long planDbId) {
		this.planDbId = planDbId;
	}

	public long getSurveyId() {
		return surveyId;
	}

	public void setSurveyId(long surveyId) {
		this.surveyId = surveyId;
	}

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

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getFrequencyMHz() {
		return frequencyMHz;
	}
	
	public void setFrequencyMHz(int frequencyMHz) {
		this.frequencyMHz = frequencyMHz;
	}
	
	public long getSignalLeveldBm() {
		return signalLeveldBm;
	}
	
	public void setSignalLeveldBm(long signalLeveldBm) {
		this.signalLeveldBm = signalLeveldBm;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public boolean isAlreadySeen() {
		return alreadySeen;
	}

	public void setAlreadySeen(boolean alreadySeen) {
		this.alreadySeen = alreadySeen;
	}

	public boolean isAlreadyDrawn() {
		return alreadyDrawn;
	}

	public void setAlreadyDrawn(boolean alreadyDrawn) {
		this.alreadyDrawn = alreadyDrawn;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * Fills gaps in place even when it returns false. A null SSID becomes "invalid", a null BSSID
	 * becomes "invalid" without failing the check, missing coordinates become (-1, -1) and a
	 * negative plan id becomes -1. Validity fails only for a null SSID, null coordinates or a
	 * negative plan id.
	 */
	public boolean validate() {
		boolean isValid = true;
		if (ssid == null) {
			isValid = false;
			ssid = "invalid";
		}
		if (bssid == null) {
			bssid = "invalid";
		}
		if (coordinates == null) {
			isValid = false;
			coordinates = new MECoordinates(-1.0F, -1.0F);
		}
		if (planDbId < 0) {
			isValid = false;
			planDbId = -1;
		}
		// A negative survey id is replaced by the current survey's id from the plan display and
		// clamped to -1 if that is also negative; for example, -5 with a current survey of 3
		// becomes 3. This never changes the result.
		if (surveyId < 0) {
			surveyId = MEFloorPlanDisplay.getSurvey().getSurveyId();
			if (surveyId < 0) {
				surveyId = -1;
			}
		}

		if (date == null) {
			date = new Date();
		}
		
		// When Utility.isStringEmpty reports the security text empty, it is set to "invalid".
		if (Utility.isStringEmpty(security)) {
			security = "invalid";
		}
		
		return isValid;
	}

	/**
	 * In analyser mode an empty SSID is shown as "Hidden SSID" and the reading stays valid. An
	 * empty BSSID is set to "" and is the only case that makes the reading invalid. Coordinates,
	 * plan and survey are left untouched.
	 */
	public boolean validateInAnalyzerMode() {
		boolean isValid = true;
		if (Utility.isStringEmpty(ssid)) {
			ssid = "Hidden SSID";
		}
		
		if (Utility.isStringEmpty(bssid)) {
			bssid = "";
			isValid = false;
		}
		
		if (Utility.isStringEmpty(security)) {
			security = "";	
		}
		
		if (date == null) {
			date = new Date();
		}
		
		return isValid;
	}

	public static ContentValues getWifiPoTAsContentValues(WifiPoT wifiPoT) {
		
		// validate has already replaced a null date, so getDate() is non-null below, and the
		// defaults it wrote stay on the object even when null is returned.
		if (wifiPoT != null && wifiPoT.validate()) {
			ContentValues values = new ContentValues();
			// A timestamp at or before the epoch is replaced with the current time.
			long milliseconds = wifiPoT.getDate().getTime() <= 0 ? Calendar.getInstance().getTimeInMillis() : wifiPoT.getDate().getTime(); 
			values.put("date", milliseconds);
			values.put("planDbId", wifiPoT.getPlanDbId());
			values.put("surveyId", wifiPoT.getSurveyId());
			values.put("coordinateX", wifiPoT.getCoordinates().getCoordinateX());
			values.put("coordinateY", wifiPoT.getCoordinates().getCoordinateY());
			values.put("ssid", wifiPoT.getSsid());
			values.put("bssid", wifiPoT.getBssid());
			values.put("frequencyMhz", wifiPoT.getFrequencyMHz());
			values.put("signalLevelDbm", wifiPoT.getSignalLeveldBm());
			values.put("security", wifiPoT.getSecurity());
			values.put("user_id", MEFloorPlanMgr.uniqueUserId != null ? MEFloorPlanMgr.uniqueUserId : "invalid");
			values.put("app_version", "1.10");
			return values;
		}
		return null;
	}

	/**
	 * Same null-on-invalid contract as the floor-plan version. Here the user id comes from
	 * InstallationManager for the given context instead of the shared static, and no plan, survey
	 * or coordinate columns are written.
	 */
	public static ContentValues getWifiPoTAsContentValuesInAnalyzerMode(WifiPoT wifiPoT, Context context) {

		if (wifiPoT != null && wifiPoT.validateInAnalyzerMode()) {
			ContentValues values = new ContentValues();
			long milliseconds = wifiPoT.getDate().getTime() <= 0 ? Calendar.getInstance().getTimeInMillis()
					: wifiPoT.getDate().getTime();
			values.put("date", milliseconds);
			values.put("ssid", emptyIfNull(wifiPoT.getSsid()));
			values.put("bssid", emptyIfNull(wifiPoT.getBssid()));
			values.put("frequencyMhz", wifiPoT.getFrequencyMHz());
			values.put("signalLevelDbm", wifiPoT.getSignalLeveldBm());
			values.put("security", emptyIfNull(wifiPoT.getSecurity()));
			String userId = InstallationManager.id(context);
			values.put("user_id",
					emptyIfNull(userId != null ? userId : "invalid"));
			values.put("app_version", emptyIfNull("1.10"));
			return values;
		}
		return null;
	}

	/**
	 * Null becomes "". Other text is kept as it is: ContentValues are bound as parameters, so a
	 * name such as "Bob's Wi-Fi; 2" needs no escaping.
	 */
	private static String emptyIfNull(String input) {
		// Used on every text column in analyser mode, so none of them is bound as null.
		if (input == null)
			return "";
		return input;
	}


	/**
	 * Delegates to WifiManager.calculateSignalLevel, which maps an RSSI in dBm to a level from 0
	 * to numLevels - 1; the instance's own fields are not used.
	 */
	public int getSignalLevel(int rssi, int numLevels) {
		return WifiManager.calculateSignalLevel(rssi, numLevels);
	}

	public int getWifiChannelForFrequencyInMHz(long frequency) {
		return 0;
	}

	/**
	 * Reads the cursor's current row, and the flag decides which columns exist. Plan, survey and
	 * coordinates are read only outside analyser mode, so in analyser mode coordinates stay null.
	 * The date round trip through the seconds-only pattern drops milliseconds, and if parsing
	 * fails the validator below sets the date to now.
	 */
	public static WifiPoT convertCursorToWifiPoT(Cursor cursor, boolean inCloudanalyserMode) {
		
		if (cursor == null) {
			return null;
		}
		
		WifiPoT wifiPoT = new WifiPoT();
		double dateAsDouble = cursor.getDouble(cursor.getColumnIndex("date"));
		SimpleDateFormat simpleDF = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis((long) dateAsDouble);
		String formattedDate = simpleDF.format(calendar.getTime());
		try {
			wifiPoT.setDate(simpleDF.parse(formattedDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if (inCloudanalyserMode == false) {
			wifiPoT.setPlanDbId(cursor.getLong(cursor.getColumnIndex("planDbId")));
			wifiPoT.setSurveyId(cursor.getLong(cursor.getColumnIndex("surveyId")));
			// Coordinates are read as floats, so a fractional stored value comes back unchanged.
			float x = cursor.getFloat(cursor.getColumnIndex("coordinateX"));
			float y = cursor.getFloat(cursor.getColumnIndex("coordinateY"));
			MECoordinates coordinates = new MECoordinates(x, y);
			wifiPoT.setCoordinates(coordinates);
		}
		wifiPoT.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
		wifiPoT.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
		wifiPoT.setFrequencyMHz(cursor.getInt(cursor.getColumnIndex("frequencyMhz")));
		wifiPoT.setSignalLeveldBm(cursor.getLong(cursor.getColumnIndex("signalLevelDbm")));
		wifiPoT.setSecurity(cursor.getString(cursor.getColumnIndex("security")));
		if (inCloudanalyserMode) {
			wifiPoT.validateInAnalyzerMode();
		} else {
			wifiPoT.validate();
		}
		// Every reading built from a row is marked new, whatever the validator did.
		wifiPoT.setNew(true);
		return wifiPoT;
	}

	// For serialization
	// Very small data is written below
	private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
		// The write order must match readObject exactly, since the stream carries no field names.
		// alias and the three flags are not written.
		objectOutputStream.writeFloat(coordinates.getCoordinateX());
		objectOutputStream.writeFloat(coordinates.getCoordinateY());
		objectOutputStream.writeLong(planDbId);
		objectOutputStream.writeLong(surveyId);
		objectOutputStream.writeUTF(ssid);
		objectOutputStream.writeUTF(bssid);
		objectOutputStream.writeInt(frequencyMHz);
		objectOutputStream.writeLong(signalLeveldBm);
		objectOutputStream.writeUTF(security);
		objectOutputStream.writeLong(date.getTime());
	}
	
	/**
	 * Fields are read back in the order writeObject wrote them. The WifiPoT constructor does not
	 * run during deserialization, so alreadySeen, alreadyDrawn and isNew come back false and alias
	 * comes back null.
	 */
	private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
		float x = objectInputStream.readFloat();
		float y = objectInputStream.readFloat();
		coordinates = new MECoordinates(x, y);
		planDbId = objectInputStream.readLong();
		surveyId = objectInputStream.readLong();
		ssid = objectInputStream.readUTF();
		bssid = objectInputStream.readUTF();
		frequencyMHz = objectInputStream.readInt();
		signalLeveldBm = objectInputStream.readLong();
		security = objectInputStream.readUTF();
		date = new Date(objectInputStream.readLong());
	}	

}
