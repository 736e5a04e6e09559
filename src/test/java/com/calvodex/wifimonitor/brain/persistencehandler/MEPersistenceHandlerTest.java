/*
 * Robolectric tests of MEPersistenceHandler run against real SQLite files in the test
 * application's storage. They cover three cases: a database left at another schema version is
 * rebuilt empty, custom settings without a date are saved with the current time, and network text
 * that joins a name and a BSSID finds the readings of that one access point. Each test clears the
 * handler's static fields first, so getInstance opens the database afresh.
 */
package com.calvodex.wifimonitor.brain.persistencehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.drawing.MECoordinates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MEPersistenceHandlerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // The handler and its handle are process-wide statics; each test has its own files.
        ReflectionHelpers.setStaticField(MEPersistenceHandler.class, "singletonInstance", null);
        ReflectionHelpers.setStaticField(MEPersistenceHandler.class, "databaseWiFi", null);
    }

    /**
     * Reads the row count and then closes the cursor, so a test can assert a count in one
     * expression without leaking the cursor.
     */
    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void databaseOfAnotherSchemaVersionIsRebuiltEmptyOnOpening() {
        // Builds a database file under the handler's database name before the handler opens it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("ME_Wifi_App.db"), null);
        old.execSQL("CREATE TABLE plnnns (planDbId INTEGER PRIMARY KEY, planName TEXT)");
        old.execSQL("INSERT INTO plnnns (planName) VALUES ('Office')");
        // The test expects version 2 to differ from the handler's schema version, so opening must
        // drop this table and its row.
        old.setVersion(2);
        old.close();

        MEPersistenceHandler handler = MEPersistenceHandler.getInstance(app);
        // Both lists are empty, so neither the old plan row nor any other data survived the
        // rebuild.
        assertEquals(0, count(handler.getPlanList()));
        assertEquals(0, count(handler.getListOfWifiCustomSettings()));
    }

    @Test
    public void settingsWithoutADateAreSavedWithTheCurrentTime() {
        WifiCustomSettings settings = new WifiCustomSettings();
        settings.setSsid("Lab Net");
        settings.setBssid("0a:00:00:00:00:01");
        settings.setAlias("Bench");
        // Rounded down to whole seconds (for example 1699 ms becomes 1000) so the check still
        // passes if the saved date keeps only second precision.
        long before = System.currentTimeMillis() / 1000 * 1000;

        MEPersistenceHandler handler = MEPersistenceHandler.getInstance(app);
        assertTrue(handler.persistWifiCustomSettings(settings));
        Cursor cursor = handler.getListOfWifiCustomSettings();
        assertTrue(cursor.moveToFirst());
        WifiCustomSettings saved = WifiCustomSettings.convertCursorToWifiCustomSettings(cursor);
        cursor.close();
        assertEquals("Bench", saved.getAlias());
        assertTrue(saved.getDate().getTime() >= before);
    }

    @Test
    public void networkTextWithNameLineBreakAndBssidFindsThatAccessPointsReadings() {
        MEPersistenceHandler handler = MEPersistenceHandler.getInstance(app);
        // Both readings share SSID, plan 1 and survey 5, and differ only in BSSID.
        for (String bssid : new String[]{"0a:00:00:00:00:01", "0a:00:00:00:00:02"}) {
            WifiPoT pot = new WifiPoT();
            pot.setSsid("Office");
            pot.setBssid(bssid);
            pot.setPlanDbId(1);
            pot.setSurveyId(5);
            pot.setCoordinates(new MECoordinates(10f, 20f));
            pot.setSignalLeveldBm(-60);
            assertTrue(handler.persistWifiPoT(pot));
        }

        // The network text is the SSID, a newline, then the BSSID. The lookup must return only the
        // second access point's row, not every Office reading.
        Cursor cursor = handler.getWifiStats(5, "Office\n0a:00:00:00:00:02");
        assertTrue(cursor.moveToFirst());
        assertEquals("0a:00:00:00:00:02", cursor.getString(cursor.getColumnIndex("bssid")));
        // Exactly one row is expected, which shows the BSSID part narrowed the match.
        assertEquals(1, count(cursor));
    }
}
