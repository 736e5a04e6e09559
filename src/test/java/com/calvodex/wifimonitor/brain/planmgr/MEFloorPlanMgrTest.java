/*
 * Drives the floor plan list screen through Robolectric and checks what it shows, what it stores
 * through MEPersistenceHandler and what it writes to the shared preferences. Each test opens the
 * activity with open(), which runs its setup and drains the main looper, then reads the grid
 * through grid() and shownName() and the database through storedPlan(). Location permission is
 * granted before opening in every test except the one about the permission view, because without
 * it the grid is hidden. The promotion test steers the banner through the wifi_test system
 * property and the installed_time and key_value preferences, and clears the property in a finally
 * block so it does not reach other tests.
 */
package com.calvodex.wifimonitor.brain.planmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.settings.MEPrivacySettings;
import com.calvodex.wifimonitor.brain.settings.PromotionView;
import com.calvodex.wifimonitor.utility.InstallationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MEFloorPlanMgrTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file whose installed_time and key_value entries the promotion test
     * sets and reads back. Mode 0 is Context.MODE_PRIVATE.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0);

    @Before
    public void freshDatabase() {
        // The handler is a process-wide singleton; each test has its own application and files.
        ReflectionHelpers.setStaticField(MEPersistenceHandler.class, "singletonInstance", null);
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper
     * afterwards runs whatever it posted, so the grid and any dialogs are in place before a test
     * looks.
     */
    static MEFloorPlanMgr open() {
        MEFloorPlanMgr mgr = Robolectric.buildActivity(MEFloorPlanMgr.class).setup().get();
        ShadowLooper.idleMainLooper();
        return mgr;
    }

    static GridView grid(MEFloorPlanMgr mgr) {
        return mgr.findViewById(R.id.gridView);
    }

    /**
     * Reads the name in the first grid cell only, which is enough because every caller has a
     * single plan listed.
     */
    private static String shownName(MEFloorPlanMgr mgr) {
        return ((TextView) grid(mgr).getChildAt(0).findViewById(R.id.edittext_floorplan_name)).getText().toString();
    }

    /**
     * Returns the named column of the first plan row. With no rows, moveToFirst() is false and
     * getString() throws, so call it only while a plan is stored.
     */
    private String storedPlan(String column) {
        Cursor cursor = MEPersistenceHandler.getInstance(app).getPlanList();
        cursor.moveToFirst();
        String value = cursor.getString(cursor.getColumnIndex(column));
        cursor.close();
        return value;
    }

    /** The banner is put up from a worker thread; wait for it (or for a second when it should not come). */
    private static PromotionView promotion(MEFloorPlanMgr mgr) throws InterruptedException {
        // Polls every 20 ms for at most one second (1_000_000_000 ns), idling the main looper on
        // each pass so work handed over from the worker thread gets to run. A null result only
        // means no banner appeared within that second.
        for (long end = System.nanoTime() + 1_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            PromotionView shown = (PromotionView) mgr.getSupportFragmentManager().findFragmentByTag("dialog");
            if (shown != null) return shown;
        }
        return null;
    }

    @Test
    public void firstRunCopiesTheSamplePlanAndListsItUnderThisInstallation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MEFloorPlanMgr mgr = open();

        // The sample is copied into the app's private files directory along with a _thumbnail
        // companion. A length above zero shows that each copy actually received bytes.
        File sample = new File(app.getFilesDir(), "Sample Floor Plan.jpg");
        assertTrue(sample.length() > 0);
        assertTrue(new File(app.getFilesDir(), "Sample Floor Plan_thumbnail.jpg").length() > 0);
        assertEquals(1, grid(mgr).getAdapter().getCount());
        // The grid shows the name upper-cased, while the database keeps it as written, as the
        // rename test shows with Lobby and LOBBY.
        assertEquals("SAMPLE FLOOR PLAN", shownName(mgr));
        // The stored location is the full path of the copied file, and the plan is tied to the id
        // InstallationManager gives this installation.
        assertEquals(sample.getPath(), storedPlan("planLocation"));
        assertEquals(InstallationManager.id(app), storedPlan("user_id"));
    }

    @Test
    public void renameRefusesEmptyAndDottedNamesAndSavesAValidOne() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MEFloorPlanMgr mgr = open();
        grid(mgr).getChildAt(0).findViewById(R.id.button_edit_planname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.editTextPlanName);
        // The rename field starts with the stored name, not the upper-cased one from the grid.
        assertEquals("Sample Floor Plan", field.getText().toString());

        // A name of only spaces counts as empty, so the name is trimmed before it is checked.
        field.setText("   ");
        dialog.findViewById(R.id.buttonConfirm).performClick();
        assertEquals("Plan name can't be empty.", ShadowToast.getTextOfLatestToast());
        // A dot anywhere in the name is refused with its own toast.
        field.setText("Floor.2");
        dialog.findViewById(R.id.buttonConfirm).performClick();
        assertEquals("Special character '.' is not allowed", ShadowToast.getTextOfLatestToast());
        // After both refusals the dialog stays open and nothing has been written to the database.
        assertTrue(dialog.isShowing());
        assertEquals("Sample Floor Plan", storedPlan("planName"));

        // Surrounding spaces are trimmed before saving. Confirming a valid name closes the dialog
        // once the looper has run.
        field.setText(" Lobby ");
        dialog.findViewById(R.id.buttonConfirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("Lobby", storedPlan("planName"));
        assertEquals("LOBBY", shownName(mgr));
    }

    @Test
    public void deleteAsksFirstThenRemovesThePlanAndTheSampleDoesNotComeBack() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MEFloorPlanMgr mgr = open();
        grid(mgr).getChildAt(0).findViewById(R.id.delete_layout).performClick();
        // Declining the confirmation leaves the plan listed.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonNo).performClick();
        assertEquals(1, grid(mgr).getAdapter().getCount());

        grid(mgr).getChildAt(0).findViewById(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        // Idling lets the deletion finish, so the toast, the emptied grid and the empty table can
        // all be checked.
        ShadowLooper.idleMainLooper();
        assertEquals("DELETED PLAN", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(mgr).getAdapter().getCount());
        Cursor plans = MEPersistenceHandler.getInstance(app).getPlanList();
        assertEquals(0, plans.getCount());
        plans.close();

        // Opening the screen again with no plans must not copy the sample back, so an empty list
        // alone does not bring the first-run copy back.
        assertEquals(0, grid(open()).getAdapter().getCount());
    }

    @Test
    public void withoutLocationPermissionThePermissionViewReplacesTheGridUntilGranted() {
        // No permission is granted here. Opening the screen must therefore request
        // ACCESS_FINE_LOCATION and show the error page in place of the grid and the add button.
        MEFloorPlanMgr mgr = open();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(mgr).getLastRequestedPermission().requestedPermissions[0]);
        View errorPage = mgr.findViewById(R.id.errorPage);
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        assertEquals(View.GONE, grid(mgr).getVisibility());
        assertEquals(View.GONE, mgr.findViewById(R.id.layout_add_plan).getVisibility());
        // The error page reuses the precise location dialog title.
        assertEquals(app.getString(R.string.precise_dialog_title), ((TextView) errorPage.findViewById(R.id.title)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After granting, the PROVIDERS_CHANGED broadcast is sent and the looper is idled to
        // deliver it. The screen is then expected to hide the error page, show the grid and the
        // add button, and list the sample.
        app.sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(View.VISIBLE, grid(mgr).getVisibility());
        assertEquals(View.VISIBLE, mgr.findViewById(R.id.layout_add_plan).getVisibility());
        assertEquals(1, grid(mgr).getAdapter().getCount());
    }

    @Test
    public void consentYesTurnsOnThePrivacySettingsSwitchesAndIsAskedOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        // On a first open with permission granted, the consent question is the latest dialog. It
        // is cast to the AppCompat AlertDialog to reach its buttons.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The answer is checked through the privacy settings screen, whose crash, usage and shake
        // switches must all be on.
        MEPrivacySettings settings = Robolectric.buildActivity(MEPrivacySettings.class).setup().get();
        assertTrue(((CompoundButton) settings.findViewById(R.id.crash_switch)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.usage_switch)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.shake_on)).isChecked());

        // Counting shown dialogs before and after a second open proves the consent question is not
        // asked again.
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void promotionWaitsThreeDaysShowsOncePerRemoteValueAndEitherButtonStoresIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The value the banner stores comes from this property, as the key_value read-backs show.
        System.setProperty("wifi_test", "x");
        try {
            // With no installed_time stored, no banner appears.
            assertNull(promotion(open()));

            // 4 * 24 * 3600 * 1000L is 345,600,000 ms, four days back, which is past the three-day
            // wait. Because key_value "old" differs from "x", the banner is due.
            prefs.edit().putString("installed_time", String.valueOf(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L))
                    .putString("key_value", "old").commit();
            PromotionView promo = promotion(open());
            assertNotNull(promo);
            promo.getDialog().findViewById(R.id.close_banner).performClick();
            // Closing the banner still stores the current value.
            assertEquals("x", prefs.getString("key_value", null));

            System.setProperty("wifi_test", "X");
            // "X" after a stored "x" brings no banner, so the comparison ignores case.
            assertNull(promotion(open()));

            System.setProperty("wifi_test", "y");
            promo = promotion(open());
            // The site button also stores the value, here "y".
            promo.getDialog().findViewById(R.id.opm_site_click).performClick();
            assertEquals("y", prefs.getString("key_value", null));
        } finally {
            System.clearProperty("wifi_test");
        }
    }
}
