/*
 * Checks that each control on the privacy settings screen writes its value into the shared
 * preferences as a string and shows the stored value again when the screen is reopened. open()
 * builds the activity and idles the main looper, and sw() fetches a switch by id. Robolectric
 * gives each test empty preferences, so the defaults checked are those of a first run.
 */
package com.calvodex.wifimonitor.brain.settings;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotSame;
import android.widget.TextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.calvodex.wifimonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MEPrivacySettingsTest {

    /**
     * The same preferences file the screen reads and writes. Tests seed it and check it directly.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0);

    private static MEPrivacySettings open() {
        MEPrivacySettings page = Robolectric.buildActivity(MEPrivacySettings.class).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static CompoundButton sw(MEPrivacySettings page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void pickedIntervalIsStoredAndShownOnReopening() {
        // A stored "20" must be selected when the screen opens.
        prefs.edit().putString("interval", "20").commit();
        Spinner spinner = open().findViewById(R.id.spinnerInterval);
        assertEquals("20", spinner.getSelectedItem());

        // Position 3 of the interval list holds "60". Idling the looper delivers the selection
        // callback that stores it.
        spinner.setSelection(3);
        ShadowLooper.idleMainLooper();
        assertEquals("60", prefs.getString("interval", null));

        assertEquals("60", ((Spinner) open().findViewById(R.id.spinnerInterval)).getSelectedItem());
    }

    @Test
    public void scanSwitchIsStoredAsOneOrZero() {
        MEPrivacySettings page = open();
        // The scan switch starts off when nothing is stored, and it saves "1" or "0" rather than
        // true or false.
        assertFalse(sw(page, R.id.scanState).isChecked());
        sw(page, R.id.scanState).performClick();
        assertEquals("1", prefs.getString("SCAN", null));

        // Reopening reads "1" back as checked, and the next click stores "0".
        page = open();
        assertTrue(sw(page, R.id.scanState).isChecked());
        sw(page, R.id.scanState).performClick();
        assertEquals("0", prefs.getString("SCAN", null));
    }

    @Test
    public void reportingSwitchesAreStoredAndShownOnReopening() {
        MEPrivacySettings page = open();
        // the titles' font_name (Roboto-Medium) gives them another typeface than the descriptions' default
        assertNotSame(((TextView) page.findViewById(R.id.usage_description)).getTypeface(),
                ((TextView) page.findViewById(R.id.usage_title)).getTypeface());
        assertSame(((TextView) page.findViewById(R.id.usage_title)).getTypeface(),
                ((TextView) page.findViewById(R.id.crash_title)).getTypeface());
        // nothing stored yet: shake counts as on, crash reports and usage stats as off
        assertTrue(sw(page, R.id.shake_on).isChecked());
        assertFalse(sw(page, R.id.crash_switch).isChecked());
        assertFalse(sw(page, R.id.usage_switch).isChecked());

        // Each click flips its switch and stores the new state as the text "true" or "false" under
        // that switch's own key.
        sw(page, R.id.shake_on).performClick();
        sw(page, R.id.crash_switch).performClick();
        sw(page, R.id.usage_switch).performClick();
        assertEquals("false", prefs.getString("shake_on", null));
        assertEquals("true", prefs.getString("enable_crash_reporting", null));
        assertEquals("true", prefs.getString("share_usage_stats", null));

        // A fresh screen shows the stored states, which are the opposite of the defaults.
        page = open();
        assertFalse(sw(page, R.id.shake_on).isChecked());
        assertTrue(sw(page, R.id.crash_switch).isChecked());
        assertTrue(sw(page, R.id.usage_switch).isChecked());
    }
}
