/*
 * Exercises the feedback screen end to end against a local HTTP service run in a separate JVM. The
 * class rule's temporary folder is handed to that server, and records() reads back the lines of
 * the feedback file it leaves there. Each test points the creator.server system property at the
 * server, or at an unused port, before tapping Send, and the @After hook clears the property
 * again. send() builds the activity, fills both fields, clicks Send and then pumps the main looper
 * until a toast appears or 20 seconds pass. The background send's outcome is judged only through
 * that toast text.
 */
package com.calvodex.wifimonitor.brain.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MEFeedbackTest {

    @ClassRule
    public static final TemporaryFolder DIR = new TemporaryFolder();

    private static Process server;
    private static String serverUrl;

    /** Starts the form service stand-in and waits until it accepts connections. */
    @BeforeClass
    public static void startServer() throws Exception {
        int port = freePort();
        // The java launcher runs the server as a single-file source program, given the port and
        // the folder it writes into; inheritIO sends its output to the test console.
        server = new ProcessBuilder("java", "stubs/creator/CreatorServer.java",
                String.valueOf(port), DIR.getRoot().getPath()).inheritIO().start();
        serverUrl = "http://127.0.0.1:" + port;
        // The server is polled every 100 ms; a failed connect is rethrown only once its process
        // has exited or 60 seconds have passed, so a crashed server fails at once.
        for (long end = System.currentTimeMillis() + 60_000; ; Thread.sleep(100)) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (!server.isAlive() || System.currentTimeMillis() > end) throw e;
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @After
    public void clearServerProperty() {
        // Without this, one test's address would still be set when the next test opens the screen.
        System.clearProperty("creator.server");
    }

    /**
     * Port 0 makes the OS choose a free port; the socket closes before return, so nothing listens
     * there, which is how serviceDownShowsFailureToast gets a refused connection.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static List<String> records() throws Exception {
        File file = new File(DIR.getRoot(), "Wifi_Monitor_Plus_Feedback.txt");
        // A file that does not exist yet reads as zero records.
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : Collections.emptyList();
    }

    /** Types the feedback and taps Send; returns the toast text shown once the worker thread is done. */
    private static String send(String feedback) throws Exception {
        MEFeedback page = Robolectric.buildActivity(MEFeedback.class).setup().get();
        ((EditText) page.findViewById(R.id.feedback)).setText(feedback);
        ((EditText) page.findViewById(R.id.spinner_feedback_email)).setText("me@example.org");
        page.findViewById(R.id.button_send_feedback).performClick();
        // Idling the main looper on each pass delivers anything the worker thread posted; the loop
        // ends at the first toast shown.
        for (long end = System.currentTimeMillis() + 20_000;
             ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sentFeedbackIsRecordedByTheFormServiceAndThanked() throws Exception {
        System.setProperty("creator.server", serverUrl);
        assertEquals("Thank you for your feedback!", send("Great app & more"));
        List<String> lines = records();
        assertEquals(1, lines.size());
        // The "&" must reach the record as typed, and the fields are tab-separated, with the date
        // field last.
        assertTrue(lines.get(0), lines.get(0).contains("feedback_text=Great app & more\temail=me@example.org\tDate="));
    }

    @Test
    public void serviceDownShowsFailureToast() throws Exception {
        System.setProperty("creator.server", "http://127.0.0.1:" + freePort());
        assertEquals("Couldn't send feedback. Please try again later.", send("hello"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndNotSent() throws Exception {
        System.setProperty("creator.server", serverUrl);
        int before = records().size();
        assertEquals("Please type your feedback", send(""));
        // a send, had one started, would have reached the local service by now
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        // Exactly one toast, the refusal, shows that no send started and reported back.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(before, records().size());
    }

    @Test
    public void getNowOpensTheAppsStorePageAndScreenIsSelectionFour() {
        GlobalContext app = (GlobalContext) RuntimeEnvironment.getApplication();
        app.setCurrentMenuSelection(1);
        MEFeedback page = Robolectric.buildActivity(MEFeedback.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Opening the screen sets menu selection 4 whatever it was before, here 1.
        assertEquals(4, app.getCurrentMenuSelection());

        GridView grid = page.findViewById(R.id.grid_other_apps);
        // Eleven apps are listed; only the first item's Get now button is tapped, and the view
        // intent it starts must carry that app's store address.
        assertEquals(11, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.button_app_get_now).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=com.calvodex.opm", next.getDataString());

        // The store image opens this app's own store page.
        page.findViewById(R.id.img_feedback_playstore).performClick();
        assertEquals("market://details?id=com.calvodex.wifimonitor",
                shadowOf(page).getNextStartedActivity().getDataString());
    }
}
