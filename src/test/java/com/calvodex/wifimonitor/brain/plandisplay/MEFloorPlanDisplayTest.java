/*
 * Robolectric tests of the survey screen MEFloorPlanDisplay, plus public helpers that other tests
 * can reuse. scan and connect set up the WiFi service, beginSurvey goes from the plan manager's
 * sample plan to a running survey, longPress records a reading at a point on the plan image, and
 * chooseInSheet picks a network in the bottom sheet. Each test reads its results from three
 * places: rows stored through MEPersistenceHandler, the pin list held by PinView, and the intents,
 * toasts and view text the screens produce. Scan results and the connection are set before
 * beginSurvey in every test, so the screen sees them when it starts.
 */
package com.calvodex.wifimonitor.brain.plandisplay;

import static com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManagerTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.contextualhelp.MEPlanDisplayHelp;
import com.calvodex.wifimonitor.brain.contextualhelp.MEPlanDisplayHelp_EndSurvey;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.drawing.PinView;
import com.calvodex.wifimonitor.surveymanager.MEWifiSurvey;
import com.calvodex.wifimonitor.surveyreport.MESurveyHeatmap;
import com.calvodex.wifimonitor.utility.MEConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MEFloorPlanDisplayTest {

    /**
     * Looks up the WifiManager of the current test application; the scan and connect helpers set
     * up its shadow.
     */
    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** What the next scan finds (the framework hands back an ArrayList). */
    public static void scan(ScanResult... results) {
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(results)));
    }

    /**
     * Sets the connection info the WifiManager reports. The frequency given here, such as 2437, is
     * what the survey report intent later carries.
     */
    public static void connect(String ssid, String bssid, int mhz) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setFrequency(mhz);
        shadowOf(wifi()).setConnectionInfo(info);
    }

    /**
     * Location granted and on, then the plan manager's first run adds the sample plan and a tap on
     * its thumbnail begins a survey. The survey screen is drawn once, as the window would, so the
     * plan image is ready for long presses.
     */
    public static MEFloorPlanDisplay beginSurvey() {
        // The plan image loads through AsyncTasks; run them in place.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The handler is a process-wide singleton; each test has its own application and files.
        ReflectionHelpers.setStaticField(MEPersistenceHandler.class, "singletonInstance", null);
        // The rest of the setup goes through the application object that getInstance and the
        // activities share.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        MEFloorPlanMgr mgr = Robolectric.buildActivity(MEFloorPlanMgr.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The grid's first child is the sample plan's tile. Clicking its thumbnail should start
        // the survey screen, and the captured intent is used to build that screen, so the plan
        // extra reaches it.
        GridView plans = mgr.findViewById(R.id.gridView);
        plans.getChildAt(0).findViewById(R.id.imageViewPlanThumbnail).performClick();
        Intent begin = shadowOf(mgr).getNextStartedActivity();
        MEFloorPlanDisplay display = Robolectric.buildActivity(MEFloorPlanDisplay.class, begin).setup().get();
        // Idling runs whatever the new survey screen posted during setup, before the first draw.
        ShadowLooper.idleMainLooper();
        render(display);
        return display;
    }

    /**
     * Draws the decor view into an ARGB bitmap of the decor's own size, so each view's onDraw
     * runs. The idle afterwards runs anything that drawing posted.
     */
    public static void render(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
    }

    /** Holds a finger on the plan at the given point of the plan image. */
    public static void longPress(MEFloorPlanDisplay display, float x, float y) {
        // sourceToViewCoord turns plan-image coordinates into view coordinates, so (200,150) lands
        // on the same spot of the plan whatever scale the image is shown at.
        PinView plan = display.findViewById(R.id.imageViewFloorPlan);
        PointF at = plan.sourceToViewCoord(new PointF(x, y));
        long down = SystemClock.uptimeMillis();
        // A down event, one second of looper time, then an up event at the same point. The finger
        // is held longer than the platform's default long-press timeout, so the gesture counts as
        // a long press, not a tap.
        plan.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The up event reuses the down time, which marks it as part of the same gesture.
        plan.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Touches the selected-network box and taps the network's row in the sheet that opens. */
    public static Dialog chooseInSheet(Activity screen, String ssid) {
        View box = screen.findViewById(R.id.selectedLinearLayout);
        long now = SystemClock.uptimeMillis();
        // Only a down event at (5,5) inside the box is sent; the test relies on that alone to open
        // the sheet.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        // The sheet is taken as the most recently shown dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.recyclerViewNetworks);
        // Only rows the RecyclerView has laid out are searched. If no row shows the given SSID,
        // nothing is clicked and the sheet is returned as it is.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.ssid)).getText().toString().equals(ssid)) {
                row.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    @SuppressWarnings("unchecked")
    public static List<WifiPoT> pins(PinView view) {
        // Reads PinView's private pin list by reflection and returns the field's own list object,
        // so later checks see its current contents.
        return (List<WifiPoT>) ReflectionHelpers.getField(view, "arrayWifiPoT");
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Joins each reading's coordinates, truncated to int, as "x,y" separated by spaces. For
     * example, readings at (600.0,450.0) then (200.0,150.0) give "600,450 200,150". An empty list
     * gives "".
     */
    private static String points(List<WifiPoT> readings) {
        StringBuilder s = new StringBuilder();
        for (WifiPoT p : readings) {
            s.append((int) p.getCoordinates().getCoordinateX()).append(',')
                    .append((int) p.getCoordinates().getCoordinateY()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Collects every stored reading for the survey and network text in cursor order, then closes
     * the cursor.
     */
    private static List<WifiPoT> stored(long surveyId, String ssid) {
        Cursor c = MEPersistenceHandler.getInstance(RuntimeEnvironment.getApplication()).getWifiStats(surveyId, ssid);
        List<WifiPoT> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(WifiPoT.convertCursorToWifiPoT(c, false));
        }
        c.close();
        return list;
    }

    /**
     * Returns -1 when the plan has no ongoing survey; the end-survey test relies on that to show
     * the survey is closed.
     */
    private static long ongoingSurveyId(Plan plan) {
        Cursor c = MEPersistenceHandler.getInstance(RuntimeEnvironment.getApplication()).getAnyOngoingSurveyInPlan(plan.planDbId);
        long id = c.moveToFirst() ? c.getLong(c.getColumnIndex("id")) : -1;
        c.close();
        return id;
    }

    /**
     * The plan comes back from the "plan" extra of the intent that started the survey screen.
     */
    private static Plan plan(MEFloorPlanDisplay display) {
        return (Plan) display.getIntent().getSerializableExtra("plan");
    }

    /**
     * Home sits at 2437 MHz and -50 dBm, Office at 5180 MHz and -70 dBm; the pull-up test shows
     * these as channels 6 and 36.
     */
    private static final ScanResult HOME = result("Home", "aa:00:00:00:00:01", 2437, -50);
    private static final ScanResult OFFICE = result("Office", "bb:00:00:00:00:01", 5180, -70);

    @Test
    public void longPressesRecordUnderTheNewSurveyAndTheChosenNetworkShowsItsPinsAndDetails() {
        scan(HOME, OFFICE);
        MEFloorPlanDisplay display = beginSurvey();
        assertEquals("SAMPLE FLOOR PLAN", text(display, R.id.textViewFloorPlanName));
        // A positive id shows that beginSurvey left a survey marked ongoing for the sample plan.
        long surveyId = ongoingSurveyId(plan(display));
        assertTrue(surveyId > 0);

        // Each long press stores one reading for every scanned network, so both Office and Home
        // get two readings each.
        longPress(display, 200, 150);
        longPress(display, 600, 450);
        // Readings come back newest first: the second press at 600,450 is listed before 200,150.
        assertEquals("600,450 200,150", points(stored(surveyId, "Office")));
        assertEquals(2, stored(surveyId, "Home").size());

        // The sheet closes after the pick, and the detail fields switch to Office.
        Dialog sheet = chooseInSheet(display, "Office");
        assertFalse(sheet.isShowing());
        assertEquals("Office", text(display, R.id.selectedNetwork));
        assertEquals("Office", text(display, R.id.textViewSsidValue));
        assertEquals("bb:00:00:00:00:01", text(display, R.id.textViewBssidValue));
        // 5180 MHz is shown as the "5 Ghz" band and as channel 36.
        assertEquals("5 Ghz", text(display, R.id.gHz));
        assertEquals("5180", text(display, R.id.textViewFrequencyValue));
        assertEquals("36", text(display, R.id.channelvalue));
        assertEquals("-70", text(display, R.id.textViewSignalLevelValue));
        // The pins change to the chosen network's readings, in the same order as the stored rows.
        assertEquals("600,450 200,150", points(pins(display.findViewById(R.id.imageViewFloorPlan))));
    }

    @Test
    public void undoRemovesTheLastReadingAndItsPin() {
        // Connected to Home, so the survey starts on it without a choice.
        connect("Home", "aa:00:00:00:00:01", 2437);
        scan(HOME, OFFICE);
        MEFloorPlanDisplay display = beginSurvey();
        long surveyId = ongoingSurveyId(plan(display));
        longPress(display, 200, 150);
        longPress(display, 600, 450);
        PinView plan = display.findViewById(R.id.imageViewFloorPlan);
        assertEquals("600,450 200,150", points(pins(plan)));

        // Undo removes the newest reading (600,450) for both networks and its pin, leaving only
        // 200,150 everywhere.
        display.findViewById(R.id.button_img_undo_last).performClick();
        assertEquals(MEConstants.TOAST_TEXT_DELETED_LAST_POT, ShadowToast.getTextOfLatestToast());
        assertEquals("200,150", points(stored(surveyId, "Home")));
        assertEquals("200,150", points(stored(surveyId, "Office")));
        assertEquals("200,150", points(pins(plan)));
    }

    @Test
    public void pauseWaitsForAReadingAndAnyReadingResumes() {
        scan(HOME);
        MEFloorPlanDisplay display = beginSurvey();
        View pause = display.findViewById(R.id.button_img_pause_last);
        // Before any reading, pause only warns, and the icon stays inactive.
        pause.performClick();
        assertEquals("Survey did not started yet!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.pause_inactive, drawable(display, R.id.img_pause_last));

        // After one reading, pause switches the label to Resume and a second click switches it
        // back.
        longPress(display, 200, 150);
        pause.performClick();
        assertEquals("Resume", text(display, R.id.buttonpause));
        assertEquals(R.drawable.resume_active, drawable(display, R.id.img_pause_last));
        pause.performClick();
        assertEquals("pause", text(display, R.id.buttonpause));
        assertEquals(R.drawable.pause_active, drawable(display, R.id.img_pause_last));

        // After pausing again, a long press still records a reading and the label returns to
        // "pause", so any reading resumes the survey.
        pause.performClick();
        longPress(display, 600, 450);
        assertEquals("pause", text(display, R.id.buttonpause));
    }

    @Test
    public void leavingKeepsTheSurveyToResumeFromThePlanList() {
        connect("Home", "aa:00:00:00:00:01", 2437);
        scan(HOME, OFFICE);
        MEFloorPlanDisplay display = beginSurvey();
        long surveyId = ongoingSurveyId(plan(display));
        longPress(display, 200, 150);
        // Leaving through the menu finishes the screen but keeps the same survey ongoing.
        display.findViewById(R.id.button_img_menu).performClick();
        assertEquals(MEConstants.TOAST_SURVEY_CAN_RESUME_LATER, ShadowToast.getTextOfLatestToast());
        assertTrue(display.isFinishing());
        assertEquals(surveyId, ongoingSurveyId(plan(display)));

        // A new plan manager reads the ongoing survey back: the tile shows "Resume Survey", and
        // the tap passes that survey's id in the "survey" extra.
        MEFloorPlanMgr mgr = Robolectric.buildActivity(MEFloorPlanMgr.class).setup().get();
        ShadowLooper.idleMainLooper();
        View row = ((GridView) mgr.findViewById(R.id.gridView)).getChildAt(0);
        assertEquals("Resume Survey", ((TextView) row.findViewById(R.id.button_survey)).getText().toString());
        row.findViewById(R.id.imageViewPlanThumbnail).performClick();
        Intent resume = shadowOf(mgr).getNextStartedActivity();
        assertEquals(surveyId, ((MEWifiSurvey) resume.getSerializableExtra("survey")).getSurveyId());
        // The resumed screen is drawn so its pins load. It shows the earlier reading and the
        // connected network Home.
        MEFloorPlanDisplay resumed = Robolectric.buildActivity(MEFloorPlanDisplay.class, resume).setup().get();
        render(resumed);
        PinView plan = resumed.findViewById(R.id.imageViewFloorPlan);
        assertEquals("200,150", points(pins(plan)));
        assertEquals("Home", text(resumed, R.id.textViewSsidValue));

        // A new reading joins the same survey id, and the pins show the old and new points
        // together.
        longPress(resumed, 600, 450);
        assertEquals("600,450 200,150", points(stored(surveyId, "Home")));
        assertEquals("600,450 200,150", points(pins(plan)));
    }

    /**
     * Gives the resource id the ImageView's current drawable was created from, taken from
     * Robolectric's drawable shadow.
     */
    private static int drawable(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pullUpListsEveryNetworkOfTheSurvey() {
        scan(HOME, OFFICE);
        MEFloorPlanDisplay display = beginSurvey();
        ShadowActivity shadow = shadowOf(display);
        shadow.clearNextStartedActivities(); // the first visit's help
        // With no readings yet, pull-up shows a toast and starts nothing.
        display.findViewById(R.id.imgButtonPullUp).performClick();
        assertEquals(MEConstants.TOAST_SURVEY_NO_SURVEY_POINTS_YET, ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        longPress(display, 200, 150);
        // After one reading, pull-up passes a HashMap keyed by SSID that covers every scanned
        // network.
        display.findViewById(R.id.imgButtonPullUp).performClick();
        Intent pulled = shadow.getNextStartedActivity();
        HashMap<?, ?> metadata = (HashMap<?, ?>) pulled.getSerializableExtra("wifiNetworksMetadata");
        assertEquals(new HashSet<>(Arrays.asList("Home", "Office")), metadata.keySet());

        MEAllNetworksMetadataDisplay all = Robolectric.buildActivity(MEAllNetworksMetadataDisplay.class, pulled).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GridView grid = all.findViewById(R.id.gridViewNetworksMetadata);
        HashSet<String> rows = new HashSet<>();
        // The rows are gathered into a set, so the check ignores grid order and needs only one row
        // per network.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.textViewSsidValue)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewChannelValue)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewSignalLevelValue)).getText());
        }
        assertEquals(new HashSet<>(Arrays.asList("Home 6 -50", "Office 36 -70")), rows);
    }

    @Test
    public void rowsScrolledAwayAndBackShowTheirOwnNetwork() {
        // Twelve networks on 2437 MHz named Net10 to Net21, with signals from -40 down to -51 dBm,
        // so the grid must recycle its rows when scrolled.
        ScanResult[] many = new ScanResult[12];
        for (int i = 0; i < many.length; i++) {
            many[i] = result("Net" + (10 + i), "cc:00:00:00:00:" + (10 + i), 2437, -40 - i);
        }
        scan(many);
        MEFloorPlanDisplay display = beginSurvey();
        longPress(display, 200, 150);
        shadowOf(display).clearNextStartedActivities(); // the first visit's help
        display.findViewById(R.id.imgButtonPullUp).performClick();
        Intent pulled = shadowOf(display).getNextStartedActivity();
        MEAllNetworksMetadataDisplay all = Robolectric.buildActivity(MEAllNetworksMetadataDisplay.class, pulled).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GridView grid = all.findViewById(R.id.gridViewNetworksMetadata);
        // Scrolls down 30 steps of 50 px and back up by the same amount, so rows are reused for
        // other positions before returning to the top.
        for (int step = 0; step < 30; step++) {
            grid.scrollListBy(50);
        }
        for (int step = 0; step < 30; step++) {
            grid.scrollListBy(-50);
        }
        // Back at the top, child i shows position i, so each row's SSID must equal its item's
        // SSID.
        assertEquals(0, grid.getFirstVisiblePosition());
        for (int i = 0; i < grid.getChildCount(); i++) {
            WifiPoT network = (WifiPoT) grid.getItemAtPosition(i);
            assertEquals(network.getSsid(), ((TextView) grid.getChildAt(i).findViewById(R.id.textViewSsidValue)).getText().toString());
        }
    }

    @Test
    public void endingTheSurveyOpensItsReportOnTheChosenNetwork() {
        connect("Home", "aa:00:00:00:00:01", 2437);
        scan(HOME, OFFICE);
        MEFloorPlanDisplay display = beginSurvey();
        Plan plan = plan(display);
        long surveyId = ongoingSurveyId(plan);
        longPress(display, 200, 150);
        shadowOf(display).clearNextStartedActivities(); // the first visit's help

        // Ending finishes the screen and closes the survey (id -1). It opens the heatmap for this
        // plan and survey on the selected network, here the connected Home with its BSSID and 2437
        // MHz.
        display.findViewById(R.id.button_img_end_survey).performClick();
        assertEquals(MEConstants.TOAST_SURVEY_ENDED, ShadowToast.getTextOfLatestToast());
        assertTrue(display.isFinishing());
        assertEquals(-1, ongoingSurveyId(plan));
        Intent report = shadowOf(display).getNextStartedActivity();
        assertEquals(MESurveyHeatmap.class.getName(), report.getComponent().getClassName());
        assertEquals(plan.planDbId, ((Plan) report.getSerializableExtra("plan")).planDbId);
        assertEquals(surveyId, ((MEWifiSurvey) report.getSerializableExtra("survey")).getSurveyId());
        assertEquals("Home", report.getStringExtra("currentlySelectedNetwork"));
        assertEquals("aa:00:00:00:00:01", report.getStringExtra("currentlySelectedNetworkBSSID"));
        assertEquals(2437, report.getIntExtra("currentlySelectedNetworkFrequency", 0));
    }

    @Test
    public void helpShowsOnTheFirstVisitAndWhenEndingWithNothingRecorded() {
        scan(HOME);
        MEFloorPlanDisplay display = beginSurvey();
        // The first visit starts the help overlay with what_to_show 1 and leaves a
        // firsttimefile_plan_display directory in the files directory.
        Intent help = shadowOf(display).getNextStartedActivity();
        assertEquals(MEPlanDisplayHelp.class.getName(), help.getComponent().getClassName());
        assertEquals(1, help.getIntExtra("what_to_show", -1));
        assertTrue(new File(display.getFilesDir(), "firsttimefile_plan_display").isDirectory());

        // A tap on the first overlay moves to the end-survey hint; a tap there closes both.
        MEPlanDisplayHelp overlay = Robolectric.buildActivity(MEPlanDisplayHelp.class, help).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        overlay.findViewById(R.id.layout_background).performClick();
        assertTrue(overlay.isFinishing());
        Intent next = shadowOf(overlay).getNextStartedActivity();
        assertEquals(MEPlanDisplayHelp_EndSurvey.class.getName(), next.getComponent().getClassName());
        MEPlanDisplayHelp_EndSurvey endHint = Robolectric.buildActivity(MEPlanDisplayHelp_EndSurvey.class, next).setup().get();
        endHint.findViewById(R.id.layout_background).performClick();
        assertTrue(endHint.isFinishing());
        // The end hint closes with END_ACTIVITY as its result code.
        assertEquals(MEConstants.END_ACTIVITY, shadowOf(endHint).getResultCode());

        // Ending before any reading shows the end hint only, and the survey goes on.
        display.findViewById(R.id.button_img_end_survey).performClick();
        // With no readings, ending opens help with what_to_show 0 and leaves the survey screen
        // open.
        Intent endHelp = shadowOf(display).getNextStartedActivity();
        assertEquals(0, endHelp.getIntExtra("what_to_show", -1));
        assertFalse(display.isFinishing());
        MEPlanDisplayHelp closing = Robolectric.buildActivity(MEPlanDisplayHelp.class, endHelp).setup().get();
        closing.findViewById(R.id.layout_background).performClick();
        assertTrue(closing.isFinishing());
        // The what_to_show 0 overlay finishes on a tap without starting another hint.
        assertNull(shadowOf(closing).getNextStartedActivity());

        // A second visit shows no help.
        MEFloorPlanDisplay again = Robolectric.buildActivity(MEFloorPlanDisplay.class, display.getIntent()).setup().get();
        // The marker directory from the first visit is still present, and this visit starts no
        // help.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
