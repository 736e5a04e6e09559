/*
 * Tests the slide-in menu activity: which row opens which screen, how the shared current-selection
 * value in GlobalContext changes, and how the menu closes. ROWS and SCREENS are parallel arrays,
 * and row i matches selection value i + 1. Each tap goes through a newly built menu that carries
 * the closeobject extra the help screen sets.
 */
package com.calvodex.wifimonitor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.feedback.MEFeedback;
import com.calvodex.wifimonitor.brain.feedback.MEHelp;
import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.brain.settings.MEPrivacySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MEMenuTest {

    /**
     * Row order matches SCREENS index by index; a row's selection value is its index plus one.
     */
    private static final int[] ROWS = {R.id.layout_menu_analyzer, R.id.layout_menu_surveyor,
            R.id.layout_menu_settings, R.id.layout_menu_feedback, R.id.layout_menu_help};
    private static final Class<?>[] SCREENS = {MEAnalyzer_ChannelGraph.class, MEFloorPlanMgr.class,
            MEPrivacySettings.class, MEFeedback.class, MEHelp.class};

    private final GlobalContext app = (GlobalContext) RuntimeEnvironment.getApplication();

    /** Opens the menu over screen {@code selection}, as MEHelp does, and taps row {@code row}. */
    private MEMenu tap(int selection, int row) {
        // Set before the menu is built, so the menu sees which screen it was opened over.
        app.setCurrentMenuSelection(selection);
        Intent intent = new Intent(app, MEMenu.class).putExtra("closeobject", "MEHelp");
        MEMenu menu = Robolectric.buildActivity(MEMenu.class, intent).setup().get();
        menu.findViewById(ROWS[row]).performClick();
        // Idles so that any posted start or finish runs before the assertions.
        ShadowLooper.idleMainLooper();
        return menu;
    }

    @Test
    public void eachRowOpensItsScreenUnlessThatScreenIsCurrent() {
        for (int i = 0; i < 5; i++) {
            // opened over a different screen (the surveyor, or the analyzer for the surveyor row)
            int other = i == 1 ? 1 : 2;
            MEMenu menu = tap(other, i);
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), next.getComponent().getClassName());
            assertEquals(i + 1, app.getCurrentMenuSelection());
            // Only the analyzer row leaves the analyzer's scan running; each other row sets the
            // stop flag.
            assertEquals(i != 0, app.isStopScanInAnalyzer());
            assertTrue(menu.isFinishing());

            // opened over the row's own screen: nothing new is stacked, the menu just closes
            menu = tap(i + 1, i);
            assertNull(shadowOf(menu).getNextStartedActivity());
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void backClosesTheMenuAndKeepsTheSelection() {
        app.setCurrentMenuSelection(5);
        MEMenu menu = Robolectric.buildActivity(MEMenu.class).setup().get();
        // Back hides the menu layout as the menu finishes and leaves selection 5 in place.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertEquals(View.GONE, menu.findViewById(R.id.menulayout).getVisibility());
        assertEquals(5, app.getCurrentMenuSelection());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void aTapBesideThePanelClosesTheMenuAndKeepsTheSelection() {
        app.setCurrentMenuSelection(5);
        MEMenu menu = Robolectric.buildActivity(MEMenu.class).setup().get();
        View window = menu.getWindow().getDecorView();
        // The panel is 280 dp wide; the screen is 320 px at mdpi.
        long t = SystemClock.uptimeMillis();
        // At mdpi one dp is one px, so x = 310 lies past the 280 px panel; a down followed by an
        // up 50 ms later makes one tap.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 310, 200, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 310, 200, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(menu.isFinishing());
        assertEquals(5, app.getCurrentMenuSelection());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
