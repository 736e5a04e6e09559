/*
 * Robolectric tests of the survey report screen, run with native graphics so that the exported
 * image holds real pixels. Each test first builds a report through surveyedReport. That helper
 * connects, scans and long-presses points on the floor plan display, ends the survey, and starts
 * MESurveyHeatmap from the intent that the end button fires. The tests then check three things:
 * which pins the plan view draws for the chosen network and display type, what the gallery and
 * email exports produce, and how the email path reacts when the plan image file is gone before a
 * storage grant.
 */
package com.calvodex.wifimonitor.surveyreport;

import static com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplayTest.beginSurvey;
import static com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplayTest.chooseInSheet;
import static com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplayTest.connect;
import static com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplayTest.longPress;
import static com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplayTest.pins;
import static com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplayTest.scan;
import static com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManagerTest.result;
import static com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplay;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.drawing.PinView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

/** Real pixels, so the exported report can be looked at. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MESurveyHeatmapTest {

    /** The signal level of each pin, in drawing order. */
    private static String drawn(PinView view) {
        // Joins the levels with one space each and trims the trailing one, so pins at -60 and -50
        // give "-60 -50" and no pins give an empty string.
        StringBuilder s = new StringBuilder();
        for (WifiPoT p : pins(view)) {
            s.append(p.getSignalLeveldBm()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * A survey while connected to Home: point A, point B, then A again, ended from the survey
     * screen. Home reads -50 at A and -60 at B; Office reads -70 at A and -40 at B.
     */
    private static MESurveyHeatmap surveyedReport() {
        // The connection is set up before any scan, and the report is expected to open on this
        // network, as the first test asserts.
        connect("Home", "aa:00:00:00:00:01", 2437);
        // Each scan comes before its long press, so the press records the readings just set;
        // swapping the order would give a point the previous point's values.
        scan(result("Home", "aa:00:00:00:00:01", 2437, -50), result("Office", "bb:00:00:00:00:01", 5180, -70));
        MEFloorPlanDisplay display = beginSurvey();
        longPress(display, 200, 150);
        scan(result("Home", "aa:00:00:00:00:01", 2437, -60), result("Office", "bb:00:00:00:00:01", 5180, -40));
        longPress(display, 600, 450);
        scan(result("Home", "aa:00:00:00:00:01", 2437, -50), result("Office", "bb:00:00:00:00:01", 5180, -70));
        // A third press at A's coordinates with A's readings again; the first test still expects
        // two pins, so the revisit must not add a third.
        longPress(display, 200, 150);
        // Without the clear, getNextStartedActivity below would return that earlier activity
        // instead of the report intent.
        shadowOf(display).clearNextStartedActivities(); // the first visit's help
        display.findViewById(R.id.button_img_end_survey).performClick();
        Intent report = shadowOf(display).getNextStartedActivity();
        // setup() drives the activity through create, start and resume; idling the main looper
        // then runs anything it posted, so the views are filled before the tests read them.
        MESurveyHeatmap heatmap = Robolectric.buildActivity(MESurveyHeatmap.class, report).setup().get();
        ShadowLooper.idleMainLooper();
        return heatmap;
    }

    private static int drawable(MESurveyHeatmap screen, int id) {
        // Reads, through the Robolectric shadow, the resource id the ImageView's drawable was
        // created from, so the radio state can be compared with R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reportDrawsOnePinPerPointWeakestFirstAndFollowsTheChosenNetworkAndType() {
        MESurveyHeatmap heatmap = surveyedReport();
        PinView plan = heatmap.findViewById(R.id.imgViewFloorPlan);
        assertEquals("Home", text(heatmap, R.id.selectedNetwork));
        // Heatmap is the display type the report opens in.
        assertTrue(plan.heatmap);
        // Weakest first: Home reads -60 at B and -50 at A, so B's pin is drawn before A's.
        assertEquals("-60 -50", drawn(plan));

        Dialog sheet = chooseInSheet(heatmap, "Office");
        assertFalse(sheet.isShowing());
        assertEquals("Selected network : Office", ShadowToast.getTextOfLatestToast());
        assertEquals("Office", text(heatmap, R.id.selectedNetwork));
        // With Office the order flips: A is now weaker at -70, so it comes before B at -40.
        assertEquals("-70 -40", drawn(plan));

        // Switching to signal strength changes only the mode flags and the radio images; the next
        // assert shows the network and the pin order stay as they were.
        heatmap.findViewById(R.id.layout_signal_strength).performClick();
        assertFalse(plan.heatmap);
        assertTrue(plan.signalstrength);
        assertEquals(R.drawable.radiobox_marked, drawable(heatmap, R.id.signalstrength_radio));
        assertEquals(R.drawable.radiobox_blank, drawable(heatmap, R.id.radio_heatmap));
        assertEquals("-70 -40", drawn(plan));

        heatmap.findViewById(R.id.layout_heatmap).performClick();
        assertTrue(plan.heatmap);
        assertFalse(plan.signalstrength);
        assertEquals(R.drawable.radiobox_marked, drawable(heatmap, R.id.radio_heatmap));
    }

    @Test
    public void exportPutsThePlanWithItsHeatmapInTheGalleryAndAnEmail() throws Exception {
        MESurveyHeatmap heatmap = surveyedReport();
        // Export opens a sheet; its gallery option must close the sheet and confirm with a toast.
        heatmap.findViewById(R.id.export).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.gallerylayout).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("SAVED SURVEY REPORT TO GALLERY", ShadowToast.getTextOfLatestToast());

        Cursor images = heatmap.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Exactly one image in the media store shows the report was saved once.
        assertEquals(1, images.getCount());
        images.moveToFirst();
        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                images.getString(images.getColumnIndex(MediaStore.Images.Media._ID)));
        images.close();
        Bitmap image;
        try (InputStream in = heatmap.getContentResolver().openInputStream(saved)) {
            image = BitmapFactory.decodeStream(in);
        }
        // The saved image keeps the 800-pixel width, and the pixel checks below reuse the
        // long-press coordinates, so points sit at the same coordinates in the image.
        assertEquals(800, image.getWidth());
        // The plan's white margin, and Home's -50 dBm yellow at point A.
        assertEquals(Color.WHITE, image.getPixel(10, 10));
        int pointA = image.getPixel(200, 150);
        // The bounds accept any strong yellow rather than one exact colour; on failure, the
        // message shows the pixel in hex.
        assertTrue(Integer.toHexString(pointA), Color.red(pointA) > 0xd0 && Color.green(pointA) > 0xd0 && Color.blue(pointA) < 0x90);

        // A second export opens a fresh sheet; this time the email option is taken.
        heatmap.findViewById(R.id.export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.EmailLayout).performClick();
        Intent chooser = shadowOf(heatmap).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent, whose message/rfc822 type limits it to
        // email apps.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        assertEquals("ME WiFi Monitor : Survey Report", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        Uri attached = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment must decode to the same 800-wide report image.
        try (InputStream in = heatmap.getContentResolver().openInputStream(attached)) {
            assertEquals(800, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    /** Storage granted (API 28 and below ask for it) once the plan image is gone: no image, no crash. */
    @Test
    public void emailAfterTheStorageGrantWithoutAReportImageSaysSo() {
        MESurveyHeatmap heatmap = surveyedReport();
        // assertTrue makes sure the file existed and was really removed, so the error below can
        // only come from the missing image.
        assertTrue(new File(((Plan) heatmap.getIntent().getSerializableExtra("plan")).planLocation).delete());
        heatmap.findViewById(R.id.export).performClick();
        // Delivers the grant directly with request code 3, as the system would after the user
        // allows storage.
        heatmap.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Error: Failed to generate survey image.", ShadowToast.getTextOfLatestToast());
        // No chooser or other activity may start once the image could not be made.
        assertNull(shadowOf(heatmap).getNextStartedActivity());
    }
}
