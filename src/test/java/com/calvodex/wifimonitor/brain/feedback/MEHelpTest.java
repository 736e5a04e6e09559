/*
 * Opens the help screen, taps the licence entry and checks the dialog it shows. The dialog must be
 * titled "Open Source License", and its view must be a WebView whose last load was License.html
 * from the app's assets. The test also reads the asset itself, because read() returns -1 only at
 * end of stream, so getting one byte proves that the bundled file exists and is not empty.
 */
package com.calvodex.wifimonitor.brain.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.calvodex.wifimonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class MEHelpTest {

    @Test
    public void licenceTapOpensTheBundledLicencePage() throws Exception {
        MEHelp help = Robolectric.buildActivity(MEHelp.class).setup().get();
        help.findViewById(R.id.license).performClick();
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Open Source License", shadowOf(dialog).getTitle().toString());
        WebView page = (WebView) shadowOf(dialog).getView();
        assertEquals("file:///android_asset/License.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = help.getAssets().open("License.html")) {
            assertTrue(in.read() != -1);
        }
    }
}
