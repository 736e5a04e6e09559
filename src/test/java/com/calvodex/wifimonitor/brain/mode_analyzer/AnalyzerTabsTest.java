/*
 * Drives the analyzer activity under Robolectric with scan results the test gives to the shadow
 * WifiManager, then checks the screen. Its tests cover the network list under the channel graph,
 * the band and signal filters, hiding a row, zoom, the interference and signal tabs and the scan
 * grid. launch() prepares every run in one order: AsyncTasks run inline, then the stored mode
 * choice, the location permission and location mode, and finally the scan results. Only then does
 * it build the activity and idle the looper, so the first scan has been applied when a test
 * begins. Graphs are checked either by pixels, searching exported bitmaps for palette colours, or
 * by reading the chart's LineData.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import java.util.Date;
import org.robolectric.util.ReflectionHelpers;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import static com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManagerTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The analyzer's four tabs, fed with the test's own scan results and read back from the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyzerTabsTest {

    /**
     * 2412, 2437, 2462 and 2422 MHz are 2.4 GHz channels 1, 6, 11 and 3, and 5180 MHz is 5 GHz
     * channel 36; the last network has an empty SSID.
     */
    static final ScanResult[] FIVE = {
            result("Alpha", "aa:00:00:00:00:01", 2412, -50),
            result("Bravo", "bb:00:00:00:00:01", 2437, -60),
            result("Charlie", "cc:00:00:00:00:01", 2462, -70),
            result("Delta", "dd:00:00:00:00:01", 5180, -55),
            result("", "ee:00:00:00:00:01", 2422, -65)};

    static GlobalContext app() {
        return (GlobalContext) RuntimeEnvironment.getApplication();
    }

    static void setScanResults(ScanResult... results) {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(results)));
    }

    /** A launcher start of a user who chose the analyzer, with Wi-Fi results already waiting. */
    static MEAnalyzer_ChannelGraph launch(ScanResult... results) {
        // Running AsyncTasks on the calling thread makes their results land before setup()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", 0).edit()
                .putString("user_mode_choice", "1").commit();
        // Permission and location mode are in place before the activity is built, because its
        // first scan runs during setup().
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        setScanResults(results);
        MEAnalyzer_ChannelGraph analyzer = Robolectric.buildActivity(MEAnalyzer_ChannelGraph.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // One second of main-looper time lets delayed posts from the first scan run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return analyzer;
    }

    static void click(MEAnalyzer_ChannelGraph a, int id) {
        // Every click idles the looper too, so the redraw it triggers is finished when the test
        // reads the screen.
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Names shown in the network list under the channel or interference graph. */
    static Set<String> listed(MEAnalyzer_ChannelGraph a) {
        // Only attached child views are read, so rows scrolled out of view are not counted, and
        // repeated names collapse into one entry.
        RecyclerView list = a.findViewById(R.id.networkdetails);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.wifi_network_name)).getText().toString());
        return names;
    }

    /** A curve's fill: its colour at alpha 100 over white. */
    static int fill(int colour) {
        // Integer blending per channel: blend(0) = 39525 / 255 = 155 and blend(255) = 65025 / 255
        // = 255, so pure red fills as rgb(255, 155, 155).
        return Color.rgb(blend(Color.red(colour)), blend(Color.green(colour)), blend(Color.blue(colour)));
    }

    private static int blend(int c) {
        return (c * 100 + 255 * 155) / 255;
    }

    static boolean shows(Bitmap bitmap, int colour) {
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Alpha is ignored, and a pixel matches when each of red, green and blue is within
                // 3 of the colour; the scan stops at the first match.
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(colour)) <= 3 && Math.abs(Color.green(p) - Color.green(colour)) <= 3
                        && Math.abs(Color.blue(p) - Color.blue(colour)) <= 3)
                    return true;
            }
        return false;
    }

    /** How many pixel columns of the bitmap show the colour. */
    static int columnsShowing(Bitmap bitmap, int colour) {
        int columns = 0;
        // Each column is copied into a one-pixel-wide bitmap and scanned, so a curve that spreads
        // wider gives a larger count.
        for (int x = 0; x < bitmap.getWidth(); x++)
            if (shows(Bitmap.createBitmap(bitmap, x, 0, 1, bitmap.getHeight()), colour))
                columns++;
        return columns;
    }

    @Test
    public void scanFillsTheMapAndTheChannelGraphListsTheBestOfTheChosenBand() {
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        // The map is keyed by SSID and keeps all five networks, the empty name and the 5 GHz one
        // included.
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "")), app().getMapWifiPoT().keySet());
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Bravo", "Charlie")), listed(a));

        click(a, R.id.frequency5);
        assertEquals(new HashSet<>(Arrays.asList("Delta")), listed(a));
    }

    @Test
    public void savedAliasIsAppliedAndHiddenNetworksStayOnlyInTheFullMap() {
        // Resetting the singleton before and after sends these settings to a fresh instance and
        // keeps them out of other tests.
        ReflectionHelpers.setStaticField(MEPersistenceHandler.class, "singletonInstance", null);
        WifiCustomSettings alias = new WifiCustomSettings();
        alias.setSsid("Alpha");
        alias.setBssid("aa:00:00:00:00:01");
        alias.setAlias("Office");
        alias.setDate(new Date());
        WifiCustomSettings hidden = new WifiCustomSettings();
        hidden.setSsid("Bravo");
        hidden.setBssid("bb:00:00:00:00:01");
        hidden.setAlias("");
        hidden.setShowMeNot(true);
        hidden.setDate(new Date());
        MEPersistenceHandler.getInstance(app()).persistWifiCustomSettings(alias);
        MEPersistenceHandler.getInstance(app()).persistWifiCustomSettings(hidden);

        MEAnalyzer_ChannelGraph a = launch(FIVE);
        // The alias is read from the first entry stored under the SSID key.
        assertEquals("Office", app().getMapWifiPoT().get("Alpha").get(0).getAlias());
        // showMeNot keeps Bravo in the full map while the list below must leave it out.
        assertTrue(app().getMapWifiPoT().containsKey("Bravo"));
        assertFalse(listed(a).contains("Bravo"));
        ReflectionHelpers.setStaticField(MEPersistenceHandler.class, "singletonInstance", null);
    }

    @Test
    public void filtersChangeWhatIsListed() {
        // Two Alpha entries on channels 1 and 2 and a weak Bravo at -85 dBm on channel 11.
        MEAnalyzer_ChannelGraph a = launch(
                result("Alpha", "aa:00:00:00:00:01", 2412, -50),
                result("Alpha", "aa:00:00:00:00:02", 2417, -60),
                result("Bravo", "bb:00:00:00:00:01", 2462, -85));
        RecyclerView list = a.findViewById(R.id.networkdetails);
        // Only one row shows before any filter is chosen; the all, good, weak and interference
        // filters then give three rows, both Alpha entries, Bravo alone and a single Alpha row.
        assertEquals(1, list.getChildCount());
        click(a, R.id.layout_signal_all);
        assertEquals(3, list.getChildCount());
        click(a, R.id.layout_signal_good);
        assertEquals(new HashSet<>(Arrays.asList("Alpha")), listed(a));
        assertEquals(2, list.getChildCount());
        click(a, R.id.layout_weak_signals);
        assertEquals(new HashSet<>(Arrays.asList("Bravo")), listed(a));
        click(a, R.id.layout_signal_interference);
        assertEquals(new HashSet<>(Arrays.asList("Alpha")), listed(a));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void aTapAfterThreeRedrawsHidesOnlyThatRowsCurve() {
        // The first scan and two refreshes: three redraws with data before the tap.
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        for (int i = 0; i < 2; i++)
            click(a, R.id.Refresh);
        ChannelGraphFragment tab = (ChannelGraphFragment) a.getFragmentManager().findFragmentById(R.id.fragmentone);
        Bitmap exported = tab.GetGraphasImagetoExport();
        for (int c = 0; c < 3; c++)
            assertTrue(shows(exported, fill(Utility.getColorForCode(c))));

        RecyclerView list = a.findViewById(R.id.networkdetails);
        View row = list.getChildAt(0);
        // The test expects the hidden curve's index to equal the tapped row's adapter position,
        // curve c being drawn in palette colour c.
        int position = list.getChildAdapterPosition(row);
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        // A down and an up 50 ms apart, 5 px inside the row's top-left corner, reach the
        // RecyclerView as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        exported = tab.GetGraphasImagetoExport();
        for (int c = 0; c < 3; c++)
            assertEquals("curve " + c, c != position, shows(exported, fill(Utility.getColorForCode(c))));
        TextView name = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wifi_network_name);
        // The tapped row's name turns rgb(211, 211, 211).
        assertEquals(Color.rgb(211, 211, 211), name.getCurrentTextColor());
    }

    @Test
    public void zoomWidensTheCurvesAndPushesHighChannelsOffThePlot() {
        // 2472 MHz is channel 13.
        MEAnalyzer_ChannelGraph a = launch(
                result("Alpha", "aa:00:00:00:00:01", 2412, -50),
                result("Mike", "bb:00:00:00:00:01", 2472, -60));
        ChannelGraphFragment tab = (ChannelGraphFragment) a.getFragmentManager().findFragmentById(R.id.fragmentone);
        // Mike (channel 13) gets colour 0, Alpha (channel 1) colour 1.
        Bitmap exported = tab.GetGraphasImagetoExport();
        int channel1 = columnsShowing(exported, fill(Utility.getColorForCode(1)));
        assertTrue(shows(exported, fill(Utility.getColorForCode(0))));

        // After zooming, channel 1's fill covers more columns than before and channel 13's fill
        // appears nowhere in the export.
        click(a, R.id.showDetailsLayout);
        exported = tab.GetGraphasImagetoExport();
        assertTrue(columnsShowing(exported, fill(Utility.getColorForCode(1))) > channel1);
        assertFalse(shows(exported, fill(Utility.getColorForCode(0))));
    }

    @Test
    public void interferenceTabPlotsOnlyOverlappingNetworks() {
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        click(a, R.id.layout_channel_interference_graph);
        TextView note = a.findViewById(R.id.title1);
        assertEquals(View.VISIBLE, note.getVisibility());
        // With FIVE the tab shows its no-interference note and an empty list.
        assertTrue(note.getText().toString().contains(MEConstants.NOTE_NO_CHANNEL_INTERFERENCE));
        assertEquals(0, listed(a).size());

        // Channels 1 and 3 next to Charlie on channel 11; only Alpha and Bravo must then be listed
        // and plotted.
        setScanResults(
                result("Alpha", "aa:00:00:00:00:01", 2412, -50),
                result("Bravo", "bb:00:00:00:00:01", 2422, -60),
                result("Charlie", "cc:00:00:00:00:01", 2462, -70));
        click(a, R.id.Refresh);
        assertEquals(View.GONE, note.getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Bravo")), listed(a));
        // The export starts with the chart, 30 px down; the rows' colour dots come below it.
        Bitmap exported = ((MEAnalyzer_ChannelInterferenceFragment) a.getFragmentManager()
                .findFragmentById(R.id.fragmentone)).GetGraphasImagetoExport();
        Bitmap curves = Bitmap.createBitmap(exported, 0, 0, exported.getWidth(), 30 + a.findViewById(R.id.graphicalchart1).getHeight());
        // Plain palette colours are searched here, not fill(): colours 0 and 1 must be on the
        // chart and colour 2 must not.
        assertTrue(shows(curves, Utility.getColorForCode(0)));
        assertTrue(shows(curves, Utility.getColorForCode(1)));
        assertFalse(shows(curves, Utility.getColorForCode(2)));
    }

    @Test
    public void signalTabDrawsOneBarPerNetworkOnceAcrossLayoutPasses() {
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        click(a, R.id.layout_signal_graph);
        ImageView bars = a.findViewById(R.id.barchart);
        Bitmap drawnBars = ((BitmapDrawable) bars.getDrawable()).getBitmap();
        // Three bar colours must appear on the first draw and a fourth must not.
        assertTrue(shows(drawnBars, Color.rgb(255, 157, 140)));
        assertTrue(shows(drawnBars, Color.rgb(153, 202, 255)));
        assertTrue(shows(drawnBars, Color.rgb(255, 235, 153)));
        assertFalse(shows(drawnBars, Color.rgb(183, 240, 193)));

        // Four forced layouts, each with 100 ms idled, must leave the very same bitmap, not
        // recycled, still in the ImageView and in the export.
        for (int pass = 0; pass < 4; pass++) {
            a.findViewById(R.id.chart_layout).requestLayout();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertSame(drawnBars, ((BitmapDrawable) bars.getDrawable()).getBitmap());
        assertFalse(drawnBars.isRecycled());
        Bitmap exported = ((SignalGraphFragment) a.getFragmentManager().findFragmentById(R.id.fragmentone)).GetGraphasImagetoExport();
        assertTrue(shows(exported, Color.rgb(255, 157, 140)));
    }

    @Test
    public void signalFiltersRedrawTheBars() {
        MEAnalyzer_ChannelGraph a = launch(
                result("Alpha", "aa:00:00:00:00:01", 2412, -50),
                result("Bravo", "bb:00:00:00:00:01", 2437, -60),
                result("Charlie", "cc:00:00:00:00:01", 2462, -70),
                result("Weak", "dd:00:00:00:00:01", 2422, -85));
        click(a, R.id.layout_signal_graph);
        ImageView bars = a.findViewById(R.id.barchart);
        // The weak filter keeps only the -85 dBm network.
        click(a, R.id.layout_weak_signals);
        // One bar left, in the first colour of the palette.
        Bitmap drawnBars = ((BitmapDrawable) bars.getDrawable()).getBitmap();
        assertTrue(shows(drawnBars, Color.rgb(255, 157, 140)));
        assertFalse(shows(drawnBars, Color.rgb(153, 202, 255)));

        click(a, R.id.layout_signal_all);
        // With all four networks shown again, the fourth colour is drawn.
        assertTrue(shows(((BitmapDrawable) bars.getDrawable()).getBitmap(), Color.rgb(183, 240, 193)));
    }

    @Test
    public void wifiScanTabListsEveryNetwork() {
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        click(a, R.id.layout_wifi_scan);
        GridView grid = a.findViewById(R.id.gridViewNetworksMetadata);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textViewSsidValue)).getText().toString());
        // The empty SSID is shown as "Hidden SSID".
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "Hidden SSID")), names);
        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void hiddenRowLeavesTheNextExportedRowsInTheirOwnTextColour() {
        MEAnalyzer_ChannelGraph a = launch(FIVE);
        RecyclerView list = a.findViewById(R.id.networkdetails);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The export draws every row with one holder; row 0 is grey, the shown rows below it are not.
        Bitmap exported = ((ChannelGraphFragment) a.getFragmentManager().findFragmentById(R.id.fragmentone)).GetGraphasImagetoExport();
        // The crop starts 290 px below the chart's height, so only the exported rows are searched
        // for rgb(34, 34, 34).
        int rowsTop = a.findViewById(R.id.graphicalchart1).getHeight() + 290;
        assertTrue(shows(Bitmap.createBitmap(exported, 0, rowsTop, exported.getWidth(), exported.getHeight() - rowsTop), Color.rgb(34, 34, 34)));
    }

    @Test
    public void fiveGhzChannels100To144AreDrawnOnTheAxis() {
        // 5500 and 5520 MHz are 5 GHz channels 100 and 104.
        MEAnalyzer_ChannelGraph a = launch(
                result("Alpha", "aa:00:00:00:00:01", 5500, -50),
                result("Bravo", "bb:00:00:00:00:01", 5520, -60));
        click(a, R.id.frequency5);
        Bitmap exported = ((ChannelGraphFragment) a.getFragmentManager().findFragmentById(R.id.fragmentone)).GetGraphasImagetoExport();
        assertTrue(shows(exported, fill(Utility.getColorForCode(0))));

        // The interference curves are thin lines: read where they sit on the axis.
        click(a, R.id.layout_channel_interference_graph);
        LineData plotted = ((MEAnalyzer_ChannelInterferenceFragment) a.getFragmentManager().findFragmentById(R.id.fragmentone)).data;
        Set<String> labels = new HashSet<>();
        // Data sets 1 and 2 are read as the two networks' curves; each label sits at the floored
        // midpoint of the second and third entries, so x indices 10 and 13 give label index 11.
        for (int set = 1; set <= 2; set++) {
            List<Entry> curve = plotted.getDataSets().get(set).getEntries();
            labels.add(plotted.getXVals().get((curve.get(1).getXIndex() + curve.get(2).getXIndex()) / 2));
        }
        assertEquals(new HashSet<>(Arrays.asList("100", "104")), labels);
    }

    @Test
    public void zoomedOutlinesStayUnderTheirChannelLabels() {
        // 2422 MHz is channel 3, read after zooming in.
        MEAnalyzer_ChannelGraph a = launch(result("Alpha", "aa:00:00:00:00:01", 2422, -50));
        click(a, R.id.showDetailsLayout);
        ChannelGraphFragment tab = (ChannelGraphFragment) a.getFragmentManager().findFragmentById(R.id.fragmentone);
        // The outline's top runs between its two middle points, centred on channel 3.
        List<Entry> outline = tab.data.getDataSets().get(1).getEntries();
        int centre = (outline.get(1).getXIndex() + outline.get(2).getXIndex()) / 2;
        assertEquals("3", tab.data.getXVals().get(centre));
    }
}
