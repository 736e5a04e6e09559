package com.calvodex.wifimonitor.brain.planmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.utility.MEConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes Bitmap.compress and BitmapFactory work on real pixels, so the
 * thumbnail's dimensions can be measured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MEPlanAdderTest {

    @Before
    public void freshDatabase() {
        // The handler is a process-wide singleton; each test has its own application and files.
        ReflectionHelpers.setStaticField(MEPersistenceHandler.class, "singletonInstance", null);
    }

    @Test
    public void galleryImageIsCopiedThumbnailedSavedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        File picked = new File(app.getCacheDir(), "Office.jpg");
        // A 400 x 300 picture (4:3), written as a JPEG into the cache directory to serve as the
        // picked file.
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        MEPlanAdder adder = Robolectric.buildActivity(MEPlanAdder.class).setup().get();
        adder.findViewById(R.id.gallerylayout).performClick();
        Intent chooser = shadowOf(adder).getNextStartedActivity();
        // The chooser carries the actual request in EXTRA_INTENT.
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        // The result carries a file Uri for the picked image. Idling the looper lets the copy and
        // the thumbnail finish.
        shadowOf(adder).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowLooper.idleMainLooper();

        File plan = new File(app.getFilesDir(), "Office.jpg");
        assertTrue(plan.exists());
        // Equal lengths show that the file is copied as it is, keeping its name.
        assertEquals(picked.length(), plan.length());
        Bitmap thumbnail;
        try (FileInputStream in = new FileInputStream(new File(app.getFilesDir(), "Office_thumbnail.jpg"))) {
            thumbnail = BitmapFactory.decodeStream(in);
        }
        assertNotNull(thumbnail);
        // scaled into 200 x 120, keeping 4:3
        assertEquals(160, thumbnail.getWidth());
        assertEquals(120, thumbnail.getHeight());

        // The toast names the file with its extension, while the list shows the name without it,
        // upper-cased.
        assertEquals("ADDED PLAN 'Office.jpg'", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(adder).getNextStartedActivity();
        assertEquals(MEFloorPlanMgr.class.getName(), next.getComponent().getClassName());
        // Launching the list with the adder's own intent shows the new plan as the only entry.
        GridView grid = Robolectric.buildActivity(MEFloorPlanMgr.class, next).setup().get().findViewById(R.id.gridView);
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("OFFICE", ((TextView) grid.getChildAt(0).findViewById(R.id.edittext_floorplan_name)).getText().toString());
    }

    @Test
    public void wideImageThumbnailFitsTheThumbnailBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getCacheDir(), "Hall.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Only the shape of this 400 x 200 bitmap matters here.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        MEPlanAdder adder = Robolectric.buildActivity(MEPlanAdder.class).setup().get();
        adder.findViewById(R.id.gallerylayout).performClick();
        Intent chooser = shadowOf(adder).getNextStartedActivity();
        shadowOf(adder).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowLooper.idleMainLooper();

        Bitmap thumbnail;
        try (FileInputStream in = new FileInputStream(new File(app.getFilesDir(), "Hall_thumbnail.jpg"))) {
            thumbnail = BitmapFactory.decodeStream(in);
        }
        // 2:1 into 200 x 120: the width is the limit
        assertEquals(200, thumbnail.getWidth());
        assertEquals(100, thumbnail.getHeight());
    }

    @Test
    public void aPhotosItemThatIsNoImageIsTurnedDown() {
        // A Photos content Uri whose stream is served by the shadow content resolver.
        Uri photo = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/mediakey/ORIGINAL/NONE/4711");
        MEPlanAdder adder = Robolectric.buildActivity(MEPlanAdder.class).setup().get();
        // The registered stream holds plain text bytes rather than image data.
        shadowOf(adder.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream("no image".getBytes()));
        adder.findViewById(R.id.gallerylayout).performClick();
        Intent chooser = shadowOf(adder).getNextStartedActivity();

        shadowOf(adder).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowLooper.idleMainLooper();
        // Such content is refused with the invalid file type toast.
        assertEquals(MEConstants.TOAST_TEXT_INVALID_PLAN_FILE_TYPE, ShadowToast.getTextOfLatestToast());
    }
}
