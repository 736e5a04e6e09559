/*
 * Drives the channel-graph widget provider through the broadcasts that a home screen and the alarm
 * service would send, under Robolectric with native graphics so the drawn bitmap can be read pixel
 * by pixel. Every AsyncTask the provider starts is held in a list and runs only when a test calls
 * it, so a test can check the widget both before and after a scan. Placing a widget sends ENABLED
 * and then UPDATE. Firing the scheduled alarm's PendingIntent acts as the periodic tick, and the
 * tests read the drawn curves back through their exact colours and top rows.
 */
package com.calvodex.wifimonitor.brain.widgets;

import static com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManagerTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MEWidget_ChannelGraphTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName provider = new ComponentName(app, MEWidget_ChannelGraph.class);
    /**
     * Scan tasks handed to the AsyncTask executor wait here; a test runs one with remove(0).run()
     * and then idles the main looper, so whatever the task posts back to the main thread also
     * runs.
     */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void holdTheScanTask() {
        // The scan task's doInBackground runs when the test says, after onEnabled has returned,
        // as the task's thread would on a device.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @Test
    public void placedWidgetShowsADateAndTheAlarmTickDrawsTheScannedCurvesInTheirColours() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The five readings are Home twice on 2.4 GHz (-40 dBm at 2412 MHz, -90 at 2462), Office
        // at -60, Cafe at -80, and one 5 GHz network at 5180 MHz.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>(Arrays.asList(
                result("Home", "aa:00:00:00:00:01", 2412, -40),
                result("Home", "aa:00:00:00:00:02", 2462, -90),
                result("Office", "bb:00:00:00:00:01", 2437, -60),
                result("Cafe", "cc:00:00:00:00:01", 2462, -80),
                result("Five", "dd:00:00:00:00:01", 5180, -50))));
        placeWidget(3);
        // Nothing is scanned yet: a bitmap with no curve, titled with the time.
        assertEquals(0, countColour(widgetBitmap(3), 0));
        // parse throws ParseException unless the title begins with a date in this pattern, which
        // is why the test declares throws Exception; a parse that succeeds is the whole check.
        new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(widgetTitle(3));

        // Runs the held scan's background work now that onEnabled has returned, idles so its
        // result reaches the main thread, and then fires the alarm so the provider redraws from
        // the scanned data.
        background.remove(0).run();
        ShadowLooper.idleMainLooper();
        // Sending the scheduled alarm's PendingIntent delivers the same tick broadcast that the
        // alarm service would.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();

        // One curve per 2.4 GHz SSID (its best access point), each in the colour of its draw
        // order; the 5 GHz network and Home's weaker access point draw nothing.
        Bitmap bmp = widgetBitmap(3);
        int[] tops = new int[3];
        for (int code = 0; code < 3; code++) {
            // More than 200 pixels of exactly colour code 0, 1 and 2 means three curves were
            // drawn; antialiased edge pixels differ from the exact colour and are not counted.
            assertTrue("colour " + code, countColour(bmp, code) > 200);
            tops[code] = topRow(bmp, Utility.getColorForCode(code));
        }
        // There is no fourth colour, because Home's -90 dBm access point and the 5 GHz network add
        // no curve.
        assertEquals(0, countColour(bmp, 3));
        // -40, -60 and -80 dBm: three flat tops, evenly spaced.
        Arrays.sort(tops);
        // After sorting, this makes sure the tops do not all sit on one row, which would also pass
        // the spacing check with two gaps of zero.
        assertTrue(tops[0] < tops[1]);
        // The three levels are 20 dB apart, so a straight dBm-to-row scale gives equal gaps; the
        // delta of 2 lets the gaps differ by up to two rows of rounding, for example tops 30, 70
        // and 111 give gaps of 40 and 41 and pass.
        assertEquals(tops[1] - tops[0], tops[2] - tops[1], 2);
        // The tick also rewrites the title with the current time in the same date pattern.
        new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(widgetTitle(3));
    }

    @Test
    public void enablingSchedulesTheTenSecondAlarmAtTheWidgetAndDisablingCancelsIt() {
        // Enabling the provider must leave exactly one repeating alarm.
        placeWidget(5);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 10000 ms between ticks.
        assertEquals(10000, alarm.interval);
        // The alarm's saved intent names this provider explicitly and carries the provider's own
        // update action, so a tick reaches only this widget class.
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(provider, tick.getComponent());
        assertEquals(MEWidget_ChannelGraph.WIDGET_UPDATE_ACTION_NAME, tick.getAction());

        // The DISABLED broadcast, which marks the removal of the provider's last widget, must
        // cancel that alarm.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
        ShadowLooper.idleMainLooper();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /** What the home screen sends when the first widget of this provider is placed. */
    private void placeWidget(int id) {
        // Binding the id first lets the shadow AppWidgetManager keep the views that the provider
        // pushes for it, and widgetView reads those views back.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
        // One idle delivers both broadcasts in the order they were sent, enabled before update.
        ShadowLooper.idleMainLooper();
    }

    private View widgetView(int id) {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    private Bitmap widgetBitmap(int id) {
        ImageView image = widgetView(id).findViewById(R.id.widget_img_channel_graph);
        // Fails with an assertion if the provider has not set an image yet; the cast below expects
        // a BitmapDrawable.
        assertNotNull(image.getDrawable());
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private String widgetTitle(int id) {
        return ((TextView) widgetView(id).findViewById(R.id.widget_text_channel_graph_title)).getText().toString();
    }

    /**
     * Counts the pixels that exactly equal the ARGB colour Utility assigns to a draw-order code,
     * scanning every row and column.
     */
    private static int countColour(Bitmap bmp, int code) {
        int colour = Utility.getColorForCode(code);
        int count = 0;
        for (int y = 0; y < bmp.getHeight(); y++)
            for (int x = 0; x < bmp.getWidth(); x++)
                if (bmp.getPixel(x, y) == colour) count++;
        return count;
    }

    /**
     * Returns the smallest y that holds the colour, which is the highest point of that curve, or
     * -1 when the colour is absent.
     */
    private static int topRow(Bitmap bmp, int colour) {
        for (int y = 0; y < bmp.getHeight(); y++)
            for (int x = 0; x < bmp.getWidth(); x++)
                if (bmp.getPixel(x, y) == colour) return y;
        return -1;
    }

    @Test
    public void afterAProcessRestartTheAlarmTickBuildsTheGraphAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>(Arrays.asList(
                result("Home", "aa:00:00:00:00:01", 2412, -40))));
        placeWidget(7);
        // The process dies before its first scan; the widget and its alarm stay.
        background.clear();
        ReflectionHelpers.setStaticField(MEWidget_ChannelGraph.class, "channelGraphForWidget", null);

        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        // The first tick finds the field null and must queue exactly one new scan task.
        assertEquals(1, background.size());
        background.remove(0).run();
        ShadowLooper.idleMainLooper();
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        // Running that task and ticking again draws Home's -40 dBm curve in colour code 0.
        assertTrue(countColour(widgetBitmap(7), 0) > 200);
    }
}
