/*
 * Starts the app the way a launcher does and records what its first screen shows. It first checks
 * that the Robolectric application is the GlobalContext instance and that app_launched already
 * reads "true" before any activity is built. It then resolves the package's launch intent to an
 * activity class and drives it through setup. After draining the main looper it prints every
 * visible non-empty text in the view tree and writes a PNG of the decor view under the build.dir
 * property, or under target when that property is unset.
 */
package com.calvodex.wifimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start: launches the manifest's MAIN/LAUNCHER activity as Android's launcher would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherActivityStartsAndShowsItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, GlobalContext.INSTANCE);
        // No activity exists yet at this point, so application start alone must have written the
        // flag.
        assertEquals("true", app.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0)
                .getString("app_launched", null));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The class comes from the launch intent's component, so the test follows whichever
        // activity the manifest marks as the launcher.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Draining the looper runs work posted during create and resume before the view tree is
        // read and drawn.
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + cls.getSimpleName() + "; texts shown:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if setup left a
        // zero width or height; native graphics mode makes draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("build.dir", "target"), "launcher-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts under an invisible
        // parent are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
