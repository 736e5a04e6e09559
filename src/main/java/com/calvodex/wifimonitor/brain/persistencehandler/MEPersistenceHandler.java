package com.calvodex.wifimonitor.brain.persistencehandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.surveymanager.MEWifiSurvey;
import com.calvodex.wifimonitor.utility.MEConstants;

import java.util.ArrayList;

/**
 * Owns the one SQLite database of the app. All tables, inserts, queries and deletes go through the
 * single instance.
 */
public class MEPersistenceHandler extends SQLiteOpenHelper {


    //class fields
    private static String logtag = "MEWifiApp";
    /**
     * Created once by getInstance and never replaced. Each method reaches the database through
     * this instance.
     */
    private static MEPersistenceHandler singletonInstance = null;
    /**
     * A single handle shared by every method. Each method reassigns it before use, because an
     * earlier write may have closed it.
     */
    private static SQLiteDatabase databaseWiFi = null;



    //Table constants
    static private final String SQL_CREATE_TABLE_WIFI_ANALYZER =
            "CREATE TABLE IF NOT EXISTS " +
                    "wifistatanalyzer" + " (" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "date" + " INTEGER," +
                    "ssid" + " TEXT," +
                    "bssid" + " TEXT," +
                    "frequencyMhz" + " INTEGER," +
                    "signalLevelDbm" + " INTEGER," +
                    "security" + " TEXT," +
                    "user_id" + " TEXT," +
                    "app_version" + " TEXT" + " )";


    static private final String SQL_CREATE_TABLE_PLANS =
            "CREATE TABLE IF NOT EXISTS " +
                    "plnnns" + " (" +
                    "planDbId" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "date" + " INTEGER," +
                    "planUiOrder" + " INTEGER," +
                    "planName" + " TEXT," +
                    "planLocation" + " TEXT," +
                    "user_id" + " TEXT," +
                    "app_version" + " TEXT" + " )";

    /**
     * Every reading carries its plan and survey. planDbId refers to plnnns.
     */
    static private final String SQL_CREATE_TABLE_WIFI_STATS =
            "CREATE TABLE IF NOT EXISTS " +
                    "wifistaa" + " (" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "date" + " INTEGER," +
                    "planDbId" + " INTEGER," +
                    "surveyId" + " TEXT," +
                    "coordinateX" + " REAL," +
                    "coordinateY" + " TEXT," +
                    "ssid" + " TEXT," +
                    "bssid" + " TEXT," +
                    "frequencyMhz" + " INTEGER," +
                    "signalLevelDbm" + " INTEGER," +
                    "security" + " TEXT," +
                    "user_id" + " TEXT," +
                    "app_version" + " TEXT," +
                    " FOREIGN KEY (planDbId) REFERENCES plnnns (planDbId)" +
                    " )";

    /**
     * surveyEnded is stored as an integer flag, 0 or 1, and is queried with those two values.
     */
    static private final String SQL_CREATE_TABLE_SURVEY =
            "CREATE TABLE IF NOT EXISTS " +
                    "survevveee" + " (" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "surveyBeginDate" + " INTEGER," +
                    "surveyEndDate" + " INTEGER," +
                    "planDbId" + " INTEGER," +
                    "surveyEnded" + " INTEGER," +
                    "surveyUser" + " TEXT," +
                    "user_id" + " TEXT," +
                    "app_version" + " TEXT," +
                    " FOREIGN KEY (planDbId) REFERENCES plnnns (planDbId)" +
                    " )";

    /**
     * The composite primary key allows one row per (ssid, bssid) pair. Inserting the same pair
     * again fails, so changes to an existing pair go through updateWifiCustomSettings.
     */
    static private final String SQL_CREATE_TABLE_WIFI_CUSTOM_SETTINGS =
            "CREATE TABLE IF NOT EXISTS " +
                    "wifi_custom_sett" + " (" +
                    "date" + " INTEGER," +
                    "ssid" + " TEXT," +
                    "bssid" + " TEXT," +
                    "wifiAlias" + " TEXT," +
                    "wifiShowMeNot" + " INTEGER," +
                    "user_id" + " TEXT," +
                    "app_version" + " TEXT," +
                    "PRIMARY KEY (ssid,bssid)" + " )";

    /**
     * This table is dropped on upgrade, but createTables does not create it.
     */
    static private final String SQL_CREATE_TABLE_USAGE_METADATA =
            "CREATE TABLE IF NOT EXISTS " +
                    "usagemetadat" + " (" +
                    "usagestartdate" + " INTEGER," +
                    "usageenddate" + " INTEGER," +
                    "user_id" + " TEXT," +
                    "app_version" + " TEXT" + " )";




    static private final String SQL_DELETE_TABLE_WIFI_ANALYZER =
            "DROP TABLE IF EXISTS " + "wifistatanalyzer";

    static private final String SQL_DELETE_TABLE_PLANS =
            "DROP TABLE IF EXISTS " + "plnnns";

    static private final String SQL_DELETE_TABLE_WIFI_STATS =
            "DROP TABLE IF EXISTS " + "wifistaa";

    static private final String SQL_DELETE_TABLE_SURVEY =
            "DROP TABLE IF EXISTS " + "survevveee";

    static private final String SQL_DELETE_TABLE_WIFI_CUSTOM_SETTINGS =
            "DROP TABLE IF EXISTS " + "wifi_custom_sett";

    static private final String SQL_DELETE_TABLE_USAGE_METADATA =
            "DROP TABLE IF EXISTS " + "usagemetadat";



    //Singleton getter
    public static MEPersistenceHandler getInstance(Context context) {
        if (singletonInstance == null) {
            // The application context is kept so the helper does not hold on to an Activity.
            singletonInstance = new MEPersistenceHandler(context.getApplicationContext());
            // Tables are created here instead of in onCreate. Each statement uses IF NOT EXISTS,
            // so running this against a database that already holds the tables changes nothing.
            databaseWiFi = singletonInstance.getWritableDatabase();
            singletonInstance.createTables(databaseWiFi);
        }
        // Every call reassigns the shared handle. Other methods close it after a write, and
        // SQLiteOpenHelper opens a fresh connection on the next get call, so callers always leave
        // here with an open handle.
        databaseWiFi = singletonInstance.getReadableDatabase();
        return singletonInstance;
    }


    //Singleton Constructor
    private MEPersistenceHandler(Context context) {
        // This is schema version 1. Raising the number runs onUpgrade, which drops every table and
        // all stored plans, surveys, readings and settings with them.
        super(context, "ME_Wifi_App.db", null, MEConstants.DATABASE_VERSION);
    }

    // Tables are created in getInstance through createTables
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Everything is dropped before being created again, so an upgrade never carries rows over.
        // The usage metadata table is dropped here as well.
        db.execSQL(SQL_DELETE_TABLE_WIFI_ANALYZER);
        db.execSQL(SQL_DELETE_TABLE_PLANS);
        db.execSQL(SQL_DELETE_TABLE_WIFI_STATS);
        db.execSQL(SQL_DELETE_TABLE_SURVEY);
        db.execSQL(SQL_DELETE_TABLE_WIFI_CUSTOM_SETTINGS);
        db.execSQL(SQL_DELETE_TABLE_USAGE_METADATA);
        onCreate(db);
        // Recreates the tables right after the drops, so the helper never hands out a database
        // without them.
        createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade gets the same treatment as an upgrade: all tables are dropped and created
        // again empty.
        onUpgrade(db,oldVersion,newVersion);
    }

    /**
     * plnnns is created before wifistaa and survevveee, the two tables whose FOREIGN KEY refers to
     * it.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_WIFI_ANALYZER);
        db.execSQL(SQL_CREATE_TABLE_PLANS);
        db.execSQL(SQL_CREATE_TABLE_WIFI_STATS);
        db.execSQL(SQL_CREATE_TABLE_SURVEY);
        db.execSQL(SQL_CREATE_TABLE_WIFI_CUSTOM_SETTINGS);
    }


    //method to write a Plan in the db
    public boolean persistPlan(Plan plan) {
        if (plan == null) {
            return false;
        }
        // A plan that cannot be converted to ContentValues is rejected before any database access.
        ContentValues persistablePlan = Plan.getPlanAsContentValues(plan);
        if (persistablePlan == null) {
            return false;
        }
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return false;
        }
        // planName is the null-column hack, so an empty ContentValues still produces a row instead
        // of an invalid INSERT.
        if (-1 == databaseWiFi.insert(
                "plnnns",
                "planName",
                persistablePlan)) {
            return false;
        }
        // The shared handle is closed after a write. The next call reopens it through getInstance
        // or a get*Database call.
        databaseWiFi.close();
        return true;
    }


    //method to fetch the list of plans
    public Cursor getPlanList() {
        databaseWiFi = singletonInstance.getReadableDatabase();
        if (databaseWiFi == null) {
            return null;
        }
        // Newest plans come first, because autoincrement ids grow with each insert.
        String table = "plnnns";
        String[] columns = {
                "planDbId",
                "date",
                "planUiOrder",
                "planName",
                "planLocation",
                "user_id",
                "app_version",
        };
        return databaseWiFi.query(
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                "planDbId DESC"               // The sort order
        );
    }


    //method to update a modified plan
    public int updatePlan(Plan plan) {
        if (plan == null) {
            return -1;
        }
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return -1;
        }
        ContentValues updatedPlan = Plan.getPlanAsContentValues(plan);
        if (updatedPlan == null) {
            return -1;
        }

        // Which row to update, based on the ID
        String selection = "planDbId" + " = ?";
        // planDbId must be the id the database assigned on insert. Any other value updates 0 rows
        // and returns 0.
        String[] selectionArgs = {String.valueOf(plan.planDbId)};

        //update query
        int count = databaseWiFi.update(
                "plnnns",
                updatedPlan,
                selection,
                selectionArgs);
        databaseWiFi.close();
        return count;
    }


    /**
     * Builds one text line per row from "column: value" pairs. tableName is joined into the SQL
     * unbound, so it must be one of this class's table names.
     */
    public void getTableAsString(String tableName) {
        Log.d("Table", "getTableAsString called");
        databaseWiFi = singletonInstance.getReadableDatabase();
        String tableString = String.format("Table %s:\n", tableName);
        Cursor allRows = databaseWiFi.rawQuery("SELECT * FROM " + tableName, null);
        // An empty table skips the loop, leaving only the header line.
        if (allRows.moveToFirst()) {
            String[] columnNames = allRows.getColumnNames();
            do {
                for (String name : columnNames) {
                    tableString += String.format("%s: %s", name,
                            allRows.getString(allRows.getColumnIndex(name)));
                }
                tableString += "\n";

            } while (allRows.moveToNext());
        }
        allRows.close();
    }


    //method to persist WifiPoT
    public boolean persistWifiPoT(WifiPoT wifipot) {
        // Readings that fail validate() are never written, and the method returns false for them.
        if ((wifipot == null) || (!(wifipot.validate()))) {
            return false;
        }
        ContentValues potWifi = WifiPoT.getWifiPoTAsContentValues(wifipot);
        if (potWifi == null) {
            return false;
        }
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return false;
        }
        // date is the null-column hack for this insert. Failure shows up as -1 and yields false.
        if (-1 == databaseWiFi.insert(
                "wifistaa",
                "date",
                potWifi)) {
            return false;
        }
        databaseWiFi.close();
        return true;
    }

    //method to fetch list of Wifi stats
    public Cursor getWifiStats(long surveyId, String selectedNetwork, String wifiAp) {
        Log.d(logtag, "getWifiStats for surveyId=" + surveyId + ", selectedNetwork=" + selectedNetwork);
        // A negative survey id, or a null or empty network name, returns null without querying.
        if ((surveyId < 0) || (selectedNetwork == null) || (selectedNetwork.length() == 0)) {
            return null;
        }

        String query;
        String[] selectionArgs;

        // An empty or null wifiAp filters by ssid only. The two-argument overload passes "" to get
        // exactly that.
        if (wifiAp != null && !wifiAp.isEmpty()) {
            query = "surveyId = ?" + " AND " +
                    "ssid" + " = ?" + " AND " +
                    "bssid" + " = ?";
            selectionArgs = new String[]{String.valueOf(surveyId), selectedNetwork, wifiAp};
        } else {
            query = "surveyId = ?" + " AND " +
                    "ssid" + " = ?";
            selectionArgs = new String[]{String.valueOf(surveyId), selectedNetwork};
        }

        // a network name holding a BSSID (at least 5 colons) is split at the line break
        int separatorIndex = selectedNetwork.indexOf(':');
        if (separatorIndex != -1) {
            int numberOfColons = 0;
            for (int i = 0; i < selectedNetwork.length(); i++) {
                if (selectedNetwork.charAt(i) == ':') {
                    numberOfColons++;
                }
            }
            // Five colons is the count found in a BSSID written as six colon-separated pairs.
            if (numberOfColons >= 5) {
                String specificNetwork = selectedNetwork;
                separatorIndex = selectedNetwork.indexOf('\n');
                if (separatorIndex > 0) {
                    String specificBssid = selectedNetwork.substring(separatorIndex + 1, selectedNetwork.length());
                    specificNetwork = selectedNetwork.substring(0, separatorIndex);
                    query = "surveyId = ?" + " AND " +
                            "ssid" + " = ? AND " +
                            "bssid" + " = ?";
                    selectionArgs = new String[]{String.valueOf(surveyId), specificNetwork, specificBssid};
                }
            }
        }

        databaseWiFi = singletonInstance.getReadableDatabase();
        if (databaseWiFi == null) {
            return null;
        }
        String table = "wifistaa";
        String[] columns = {
                "date",
                "planDbId",
                "surveyId",
                "coordinateX",
                "coordinateY",
                "ssid",
                "bssid",
                "frequencyMhz",
                "signalLevelDbm",
                "security",
        };
        return databaseWiFi.query(
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                query,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                "date DESC"               // The sort order
        );
    }

    //method to fetch list of Wifi stats
    public Cursor getWifiStats(long surveyId, String selectedNetwork) {

        // Delegates with an empty access point, so readings of every BSSID under the network name
        // come back.
        return getWifiStats(surveyId, selectedNetwork, "");
    }


    //method to fetch list of the unique Wifi names and bssid stored in a survey
    public Cursor getWifiNetworksInSurvey(long surveyId) {
        if (surveyId < 0) {
            return null;
        }
        databaseWiFi = singletonInstance.getReadableDatabase();
        if (databaseWiFi == null) {
            return null;
        }
        String table = "wifistaa";
        String[] columns = {
                "ssid",
                "bssid",
                "frequencyMhz",
        };

        String query = "surveyId = ?";
        String[] selectionArgs = {String.valueOf(surveyId)};

        // distinct=true returns each (ssid, bssid, frequencyMhz) combination once, however many
        // readings the survey stored for it.
        return databaseWiFi.query(true, table, columns, query, selectionArgs, null, null, null, null);
    }


    //method to fetch the latest wifi stats stored for a particular survey
    public Cursor getLastWifiStatsForSurvey(long surveyId) {
        if (surveyId < 0) {
            return null;
        }
        databaseWiFi = singletonInstance.getReadableDatabase();
        if (databaseWiFi == null) {
            return null;
        }
        String table = "wifistaa";
        String[] columns = {
                "date",
                "surveyId",
        };

        String query = "surveyId = ?";
        String[] selectionArgs = {String.valueOf(surveyId)};

        // Finding the latest readings takes two steps. First the newest date for the survey is
        // read, then every row carrying exactly that date is returned. One scan stores many rows
        // that share a single date.
        Long dateOfLatestScan = -1L;

        Cursor cursorLatestScanDate = databaseWiFi.query(
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                query,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                "date DESC",               // The sort order
                "1\t"//limit
        );

        // A survey with no readings returns null rather than an empty cursor.
        if (cursorLatestScanDate == null || cursorLatestScanDate.getCount() == 0) {
            if (cursorLatestScanDate != null) cursorLatestScanDate.close();
            return null;
        }
        // Rows are sorted by date DESC and the loop keeps the last date it reads. With a limit of
        // one row, that is the newest date.
        cursorLatestScanDate.moveToFirst();
        while (!cursorLatestScanDate.isAfterLast()) {
            dateOfLatestScan = cursorLatestScanDate.getLong(
                    cursorLatestScanDate.getColumnIndex("date")
            );
            cursorLatestScanDate.moveToNext();
        }

        cursorLatestScanDate.close();
        // The date stays at -1 only if no row was read, and then there is nothing to return.
        if (dateOfLatestScan < 0) {
            return null;
        }
        // The second query returns the full reading columns, unlike the date-only lookup above.
        columns = new String[]{
                "date",
                "planDbId",
                "surveyId",
                "coordinateX",
                "coordinateY",
                "ssid",
                "bssid",
                "frequencyMhz",
                "signalLevelDbm",
                "security",
        };
        selectionArgs = new String[]{String.valueOf(dateOfLatestScan), String.valueOf(surveyId)};
        query = "date = ?" + " AND " +
                "surveyId = ?";

        return databaseWiFi.query(
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                query,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
    }

    //method to delete the latest wifi stats stored for a particular survey
    public Boolean deleteLastWifiStatsForSurvey(long surveyId) {
        if (surveyId < 0) {
            return false;
        }
        databaseWiFi = singletonInstance.getReadableDatabase();
        if (databaseWiFi == null) {
            return false;
        }
        String table = "wifistaa";
        String[] columns = {
                "date",
                "surveyId",
        };

        String query = "surveyId = ?";
        String[] selectionArgs = {String.valueOf(surveyId)};

        // Same two-step lookup as getLastWifiStatsForSurvey. The newest date is found first, then
        // all rows of that survey with that date are deleted together.
        Long dateOfLatestScan = -1L;

        Cursor cursorLatestScanDate = databaseWiFi.query(
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                query,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                "date DESC",               // The sort order
                "1\t"//limit
        );

        // No readings for the survey means nothing to delete.
        if (cursorLatestScanDate == null || cursorLatestScanDate.getCount() == 0) {
            if (cursorLatestScanDate != null) cursorLatestScanDate.close();
            return false;
        }


        cursorLatestScanDate.moveToFirst();
        while (!cursorLatestScanDate.isAfterLast()) {
            dateOfLatestScan = cursorLatestScanDate.getLong(
                    cursorLatestScanDate.getColumnIndex("date")
            );
            cursorLatestScanDate.moveToNext();
        }

        cursorLatestScanDate.close();
        if (dateOfLatestScan < 0) {
            return false;
        }
        columns = new String[]{
                "date",
                "planDbId",
                "surveyId",
                "coordinateX",
                "coordinateY",
                "ssid",
                "bssid",
                "frequencyMhz",
                "signalLevelDbm",
                "security",
        };
        selectionArgs = new String[]{String.valueOf(dateOfLatestScan), String.valueOf(surveyId)};
        query = "date = ?" + " AND " +
                "surveyId = ?";


// Issue SQL statement.
        int result = databaseWiFi.delete(table, query, selectionArgs);
        // false means no row had the newest date. true means at least one reading was removed.
        if (result == 0) {
            return false;
        }
        databaseWiFi.close();
        return true;
    }

    //method to delete the latest wifi stats stored for a particular survey of an ssid
    public int deletePoT(String selectedNetwork, long survId, long planDbId) {
        // A null network or a negative id returns -1 without touching the database.
        if (selectedNetwork == null || survId < 0 || planDbId < 0) {
            return -1;
        }
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return -1;
        }
        // The subquery picks the one newest row for this ssid within the given survey and plan, so
        // at most one reading is deleted per call. survId and planDbId are longs, which means only
        // digits and a sign are joined into the SQL text. The ssid is bound through the
        // placeholder.
        String selection = "id" + " IN " + "(" +
                "SELECT" + " " + "id" + " " +
                "FROM" + " " + "wifistaa" + " " +
                "WHERE" + " " + "ssid" + " = ?" + " " +
                "AND" + " " + "surveyId" + " = " + survId + " " +
                "AND" + " " + "planDbId" + " = " + planDbId + " " +
                "ORDER BY" + " " + "date DESC" + " " +
                "LIMIT 1" + ")";

// Specify arguments in placeholder order.
        String[] selectionArgs = {selectedNetwork};

// Issue SQL statement.
        int result = databaseWiFi.delete("wifistaa", selection, selectionArgs);
        if (result == 0) {
            return -1;
        }
        databaseWiFi.close();
        // Success is reported as 1, not as the number of rows deleted. Failure and "nothing
        // matched" both give -1.
        return 1;

    }

    //method to store a Survey
    public long persistSurvey(MEWifiSurvey survey) {
        if (survey == null) {
            return -1;
        }
        // A survey that cannot be converted to ContentValues returns -1, the same value as a
        // failed insert.
        ContentValues sessionData = MEWifiSurvey.getSurveyAsContentValues(survey);
        if (sessionData == null) {
            return -1;
        }
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return -1;
        }
        // On success the new row id is returned. Callers can use it as the survey id.
        long result = databaseWiFi.insert(
                "survevveee",
                "surveyBeginDate",
                sessionData);
        if (-1 == result) {
            return -1;
        }


        databaseWiFi.close();
        return result;
    }


    //method to update an MEWifiSurvey
    public int updateSurvey(MEWifiSurvey surveyToUpdate) {

        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return -1;
        }
        ContentValues updatedSurvey = MEWifiSurvey.getSurveyAsContentValues(surveyToUpdate);
        if (updatedSurvey == null) {
            return -1;
        }

        // Which row to update, based on the ID
        String selection = "id" + " = ?" + " AND " +
                "planDbId" + " = ?";
        // A row is updated only when both the survey id and its planDbId match. A survey object
        // carrying a different plan id updates 0 rows.
        String[] selectionArgs = {String.valueOf(surveyToUpdate.getSurveyId()),
                String.valueOf(surveyToUpdate.getPlanDbId())};
        int count = databaseWiFi.update(
                "survevveee",
                updatedSurvey,
                selection,
                selectionArgs);
        databaseWiFi.close();
        return count;
    }


    //method to fetch the surveys of a plan that have not ended
    public Cursor getAnyOngoingSurveyInPlan(long planDbId) {
        // A negative plan id returns null without querying.
        if (planDbId < 0) {
            return null;
        }
        databaseWiFi = singletonInstance.getReadableDatabase();
        if (databaseWiFi == null) {
            return null;
        }
        String table = "survevveee";
        String[] columns = {
                "id",
                "surveyBeginDate",
                "planDbId",
                "surveyEnded",
        };
        String selection = "surveyEnded" + " = ?" + " AND " +
                "planDbId" + " = ?";
        // surveyEnded holds 0 for a running survey and 1 for a finished one. This query asks for
        // the running ones.
        String[] selectionArgs = {"0", String.valueOf(planDbId)};
        return databaseWiFi.query(
                true,
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null,               // The sort order
                null//limit
        );
    }

    //method to fetch reports
    public Cursor getSurveyHistoryForPlan(long planDbId) {
        // A negative plan id returns null without querying.
        if (planDbId < 0) {
            return null;
        }
        databaseWiFi = singletonInstance.getReadableDatabase();
        if (databaseWiFi == null) {
            return null;
        }
        String table = "survevveee";
        String[] columns = {
                "id",
                "surveyBeginDate",
                "planDbId",
                "surveyEndDate",
        };
        String selection = "surveyEnded" + " = ?" + " AND " +
                "planDbId" + " = ?";
        // Ended surveys only, newest end date first, capped at 10 rows.
        String[] selectionArgs = {"1", String.valueOf(planDbId)};
        return databaseWiFi.query(
                true,
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                "surveyEndDate DESC",               // The sort order
                "10"//limit
        );
    }


    //method to delete all reports of a plan
    public int deleteAllSurveyReports(long planDbId) {
        // Only ended surveys (surveyEnded = 1) are removed. Ongoing surveys of the plan are kept.
        int result = 0;
// Define 'where' part of query.
        String selection = "surveyEnded" + " = ?" + " AND " +
                "planDbId" + " = ?";
// Specify arguments in placeholder order.
        String[] selectionArgs = {"1", String.valueOf(planDbId)};
// Issue SQL statement.
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return -1;
        }
        result = databaseWiFi.delete("survevveee", selection, selectionArgs);
        return result;
    }


    //method to delete a survey
    public int deleteSurvey(long survId) {
        int result = 0;
// Define 'where' part of query.
        String selection = "id" + " = ?";
// Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(survId)};
// Issue SQL statement.
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return -1;
        }
        result = databaseWiFi.delete("survevveee", selection, selectionArgs);
        return result;
    }


    //method to delete a plan
    public int deletePlan(long planDbId) {
        int result = 0;
// Define 'where' part of query.
        String selection = "planDbId" + " = ?";
// Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(planDbId)};
// Issue SQL statement.
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return -1;
        }
        // Readings and surveys of the plan are deleted before the plan row, so no child row is
        // left pointing at a removed plan. The return value is the sum across the three tables.
        int countPoTs = databaseWiFi.delete("wifistaa", selection, selectionArgs);
        int countSurveys = databaseWiFi.delete("survevveee", selection, selectionArgs);
        int countPlans = databaseWiFi.delete("plnnns", selection, selectionArgs);
        result = countPoTs+countSurveys+countPlans;
        return result;
    }


    //method to get the WifiPoT list in analyzer mode
    public ArrayList<WifiPoT> getWifiStatsInAnalyzerMode() {

        // Reads the analyzer table through the private no-argument getWifiStats, not the survey
        // readings.
        Cursor rawPots = getWifiStats();
        if (rawPots == null) {
            return null;
        }

        ArrayList<WifiPoT> lWifis = new ArrayList<>();

        // Rows that do not convert, or that fail validateInAnalyzerMode, are skipped instead of
        // aborting the whole list.
        rawPots.moveToFirst();
        while (!rawPots.isAfterLast()) {

            WifiPoT wifipot = WifiPoT.convertCursorToWifiPoT(rawPots, true);
            if (wifipot != null && wifipot.validateInAnalyzerMode())
                lWifis.add(wifipot);
            rawPots.moveToNext();
        }
        rawPots.close();
        // An empty result is reported as null, not as an empty list. Callers must check for null.
        if (lWifis.size() == 0) {
            return null;
        }
        return lWifis;
    }

    //method to fetch the Wifi stats stored by the analyzer
    private Cursor getWifiStats() {
        databaseWiFi = singletonInstance.getReadableDatabase();
        if (databaseWiFi == null) {
            return null;
        }
        String table = "wifistatanalyzer";
        String[] columns = {
                "date",
                "ssid",
                "bssid",
                "frequencyMhz",
                "signalLevelDbm",
                "security",
        };
        // Ascending dBm puts the weakest signal (the most negative value) first.
        return databaseWiFi.query(
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                "signalLevelDbm ASC"               // The sort order
        );
    }


    //method to clean the analyzer data table
    public boolean cleanWifiAnalyzerData() {
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return false;
        }
        // All analyzer rows are removed while the table itself stays in place.
        String query = "DELETE FROM " + "wifistatanalyzer" + ";";
        databaseWiFi.execSQL(query);
        databaseWiFi.close();
        return true;
    }


    ///////////////////////////////////////////////////////////////////Global settings/////////////////////////////////////////////:

    //method to write custom Wifi settings in the db
    public boolean persistWifiCustomSettings(WifiCustomSettings customSett) {
        // Settings that fail validate() are never written.
        if (customSett == null || !customSett.validate()) {
            return false;
        }
        ContentValues customSettNow = WifiCustomSettings.getWifiCustomSettingsAsContentValues(customSett);
        if (customSettNow == null) {
            return false;
        }
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return false;
        }

        // insert returns -1 when the row is refused, for example a duplicate (ssid, bssid) pair.
        // In that case this method reports false.
        if (-1 == databaseWiFi.insert(
                "wifi_custom_sett",
                "date",
                customSettNow)) {
            return false;
        }


        databaseWiFi.close();
        return true;
    }


    //method to fetch the custom Wifi settings that have an alias
    public Cursor getListOfWifiCustomSettingsHavingAlias() {
        // distinct=true keeps identical (ssid, bssid, alias) rows from appearing twice.
        databaseWiFi = singletonInstance.getReadableDatabase();
        if (databaseWiFi == null) {
            return null;
        }
        String table = "wifi_custom_sett";
        String[] columns = {
                "ssid",
                "bssid",
                "wifiAlias",

        };
        // Only rows with a non-empty alias are returned. Rows whose alias is NULL are left out
        // too, because in SQL NULL != '' is not true.
        String query = "wifiAlias" + " != ?";
        String[] selectionArgs = {""};
        return databaseWiFi.query(
                true,
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                query,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                "ssid ASC",               // The sort order
                null//limit
        );
    }


    //method to fetch the list of custom Wifi settings
    public Cursor getListOfWifiCustomSettings() {
        databaseWiFi = singletonInstance.getReadableDatabase();
        if (databaseWiFi == null) {
            return null;
        }
        String table = "wifi_custom_sett";
        String[] columns = {
                "ssid",
                "bssid",
                "wifiAlias",
                "wifiShowMeNot",
                "date",
        };
        // Sorted by ssid so entries for the same network sit together.
        return databaseWiFi.query(
                true,
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                "ssid ASC",               // The sort order
                null//limit
        );

    }


    public int updateWifiCustomSettings(WifiCustomSettings updatedCustomSett) {
        databaseWiFi = singletonInstance.getWritableDatabase();
        if (databaseWiFi == null) {
            return -1;
        }
        ContentValues assembledWifiCustomSett = WifiCustomSettings.getWifiCustomSettingsAsContentValues(updatedCustomSett);
        // A null conversion is logged and reported as -1 before any row is touched.
        if (assembledWifiCustomSett == null) {
            Log.e(logtag, "ERROR : updateWifiCustomSettings : Invalid WifiCustomSettings ContentValues");
            return -1;
        }

        Log.d(logtag, "update wifisettings for " + updatedCustomSett.getSsid() + "," + updatedCustomSett.getBssid());
        // Which row to update, based on ssid and bssid
        String selection = "ssid" + " = ?" + " AND " + "bssid" + " = ?";
        // String.valueOf turns a null ssid or bssid into the text "null", so such a value only
        // matches rows stored with that literal text.
        String[] selectionArgs = {String.valueOf(updatedCustomSett.getSsid()), String.valueOf(updatedCustomSett.getBssid())};
        int count = databaseWiFi.update(
                "wifi_custom_sett",
                assembledWifiCustomSett,
                selection,
                selectionArgs);
        Log.d(logtag, "Updated " + count + " rows in " + "wifi_custom_sett");
        databaseWiFi.close();
        return count;
    }

}
