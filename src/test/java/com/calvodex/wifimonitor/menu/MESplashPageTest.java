/*
 * Tests the splash page's two mode choices: the checkbox decides whether the choice is remembered
 * in the app's shared preferences, and each choice ends the splash page. choose builds the
 * activity, sets the box, taps a mode row and advances the main looper by three seconds so that
 * delayed work runs.
 */
package com.calvodex.wifimonitor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MESplashPageTest {

    /**
     * Reads a string preference, or null if the key was never written.
     */
    private static String pref(Context ctx, String key) {
        return ctx.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0).getString(key, null);
    }

    private ActivityController<MESplashPage> choose(boolean tick, int layoutId) {
        ActivityController<MESplashPage> controller = Robolectric.buildActivity(MESplashPage.class).setup();
        MESplashPage page = controller.get();
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(tick);
        page.findViewById(layoutId).performClick();
        // Three seconds of looper time runs any work the page posts with a delay of up to three
        // seconds after the tap.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return controller;
    }

    @Test
    public void tickedSurveyorChoiceIsSavedAndOpensThePlanManager() {
        MESplashPage page = choose(true, R.id.layout_surveyor).get();
        // With the box ticked, "2" is stored for the surveyor and fromsplash is set.
        assertEquals("2", pref(page, "user_mode_choice"));
        assertTrue(page.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0).getBoolean("fromsplash", false));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MEFloorPlanMgr.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void untickedAnalyzerChoiceStoresNoModeAndReturnsToTheAnalyzer() {
        MESplashPage page = choose(false, R.id.layout_analyzer).get();
        // With the box unticked, "-1" is stored, and the selection is set to 1, the analyzer row's
        // menu value.
        assertEquals("-1", pref(page, "user_mode_choice"));
        assertEquals(1, ((GlobalContext) page.getApplication()).getCurrentMenuSelection());
        assertTrue(page.isFinishing());
    }
}
