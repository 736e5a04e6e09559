/*
 * Checks the network settings grid, which lists networks from the scan map held in GlobalContext
 * together with networks saved through MEPersistenceHandler, and lets the user give each one an
 * alias. Rows are found by their SSID and BSSID texts. Aliases are typed into a row, confirmed
 * with the keyboard's Done action, and followed by an idle of the main looper. The tests check
 * that an alias is saved only when no other network holds it, and that a scanned network without a
 * BSSID still lets the grid be built.
 */
package com.calvodex.wifimonitor.brain.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough for every row of the grid
public class MESettingsTest {

    /**
     * The application is the app's GlobalContext, through which the tests hand over the scan
     * results.
     */
    private final GlobalContext app = (GlobalContext) RuntimeEnvironment.getApplication();

    private static WifiPoT pot(String ssid, String bssid) {
        WifiPoT pot = new WifiPoT();
        pot.setSsid(ssid);
        pot.setBssid(bssid);
        return pot;
    }

    private static MESettings open() {
        MESettings page = Robolectric.buildActivity(MESettings.class).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The shown row for the network, found by its SSID and BSSID texts. */
    private static View row(MESettings page, String ssid, String bssid) {
        GridView grid = page.findViewById(R.id.gridView);
        // Only laid-out rows are children of the grid, so a row is found only if it fits on the
        // screen. Null means no row matches.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (ssid.equals(((TextView) row.findViewById(R.id.text_ssid_value)).getText().toString())
                    && bssid.equals(((TextView) row.findViewById(R.id.text_bssid_value)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String alias(MESettings page, String ssid, String bssid) {
        return ((EditText) row(page, ssid, bssid).findViewById(R.id.edittext_alias_value)).getText().toString();
    }

    /** Types the alias into the network's row and presses the keyboard's Done. */
    private static void typeAlias(MESettings page, String ssid, String bssid, String alias) {
        EditText edit = row(page, ssid, bssid).findViewById(R.id.edittext_alias_value);
        // The field must take focus first, and this assertion fails the test at once if it cannot.
        assertTrue(edit.requestFocus());
        edit.setText(alias);
        // Done is the action that confirms the alias. Idling then lets any posted work and the
        // toast run.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsScannedAndSavedNetworksAndSavesOnlyUniqueAliases() {
        HashMap<String, ArrayList<WifiPoT>> scan = new HashMap<>();
        // Two access points share the SSID Lab Net under one map key, and neither has an alias
        // yet.
        scan.put("Lab Net", new ArrayList<>(Arrays.asList(pot("Lab Net", "0a:00:00:00:00:01"),
                pot("Lab Net", "0a:00:00:00:00:02"))));
        app.setMapWifiPoT(scan);
        // A saved network that is not in the scan and is already named Attic.
        WifiCustomSettings saved = new WifiCustomSettings();
        saved.setSsid("Attic Net");
        saved.setBssid("0a:00:00:00:00:03");
        saved.setAlias("Attic");
        saved.setDate(new Date());
        // persistWifiCustomSettings reports success by returning true.
        assertTrue(MEPersistenceHandler.getInstance(app).persistWifiCustomSettings(saved));

        MESettings page = open();
        assertEquals("", alias(page, "Lab Net", "0a:00:00:00:00:01"));
        assertEquals("", alias(page, "Lab Net", "0a:00:00:00:00:02"));
        assertEquals("Attic", alias(page, "Attic Net", "0a:00:00:00:00:03"));

        // "Bench" is new, so it gets saved.
        typeAlias(page, "Lab Net", "0a:00:00:00:00:01", "Bench");
        // Clearing earlier toasts ensures the next assertion sees the toast from the refused
        // alias.
        ShadowToast.reset();
        // "attic" differs from the saved "Attic" only in case, and it is refused as a duplicate.
        typeAlias(page, "Lab Net", "0a:00:00:00:00:02", "attic");
        assertEquals("Alias name already exist!", ShadowToast.getTextOfLatestToast());

        page = open();
        // Reopening shows that Bench was kept, the refused alias was not stored, and the saved
        // network is still listed.
        assertEquals("Bench", alias(page, "Lab Net", "0a:00:00:00:00:01"));
        assertEquals("", alias(page, "Lab Net", "0a:00:00:00:00:02"));
        assertNotNull(row(page, "Attic Net", "0a:00:00:00:00:03"));
    }

    @Test
    public void networkWithoutBssidDoesNotBreakTheGrid() {
        HashMap<String, ArrayList<WifiPoT>> scan = new HashMap<>();
        scan.put("Den Net", new ArrayList<>(Arrays.asList(pot("Den Net", "0a:00:00:00:00:04"),
                pot("Den Net", null))));
        app.setMapWifiPoT(scan);

        // The row with a BSSID is still found, so the null one did not stop the grid from being
        // filled.
        assertNotNull(row(open(), "Den Net", "0a:00:00:00:00:04"));
    }
}
