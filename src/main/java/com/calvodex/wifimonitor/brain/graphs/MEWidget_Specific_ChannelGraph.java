/*
 * Repeats a Wi-Fi scan about every ten seconds and redraws an AChartEngine line chart. In the
 * chart each access point is a box over its channel, as tall as its signal in dBm. A caller sets
 * contextCurrent, calls initialize and reads graphView; stopScanning ends the loop. Each cycle
 * runs TaskWifiScan, which registers the broadcast receiver and starts a scan. The receiver groups
 * the ScanResults by SSID into mapWifiPoT and arrayWifiPoT, then calls initializeGraph, which
 * rebuilds the dataset, renderer and view from them. is24GHz switches the x axis between 2.4 GHz
 * channel numbers and a compressed 5 GHz index, and showDetails adds per-channel annotation boxes.
 */
package com.calvodex.wifimonitor.brain.graphs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import com.calvodex.wifimonitor.brain.custom_objects.WifiMetadata;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageMetadata;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MEWidget_Specific_ChannelGraph {

    private static String logtag = "MEWifiApp";
    /**
     * Rebuilt on every initializeGraph call. Each series is added together with its series
     * renderer, because the chart pairs series and renderers by index.
     */
    private XYMultipleSeriesDataset graphDataset = null;
    private XYMultipleSeriesRenderer graphRenderer = null;
    /**
     * Replaced by a new view on each redraw, so anything holding an older reference keeps showing
     * the old chart.
     */
    public GraphicalView graphView;
    /**
     * Created once in initializeWifiScanReceiver and registered again by every TaskWifiScan run;
     * it unregisters itself on each delivery.
     */
    BroadcastReceiver broadcastReceiver = null;
    WifiManager wifiMgr = null;
    /**
     * Must be set by the caller before initialize. initializeWifiScan swaps it for the application
     * context, so every later register call and the receiver's unregister call use the same
     * context.
     */
    public Context contextCurrent = null;
    /**
     * Holds only the current cycle's task; each cycle creates a new one.
     */
    TaskWifiScan taskWifiScan = null;

    /**
     * Maps SSID to the access points with that SSID. It stays null until the first scan result
     * arrives, and while it is null the graph is empty.
     */
    HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;
    /**
     * Flat list of every access point from the latest scan; processScanResult takes it as input.
     */
    ArrayList<WifiPoT> arrayWifiPoT = null;
    /**
     * Maps channel number to legend entries for drawMetadata; reset at each populateGraphDataset.
     */
    HashMap<Integer, ArrayList<WifiMetadata>> mapMetadata = null;
    /**
     * Selects the band: x axis range, text labels and every channel-to-x mapping branch on it.
     */
    boolean is24GHz = true;
    boolean showDetails = false;
    /**
     * When true, only the first access point in each SSID list is plotted; it is also passed to
     * the processing step.
     */
    boolean showBest = true;
    /**
     * When true, the raw SSID grouping from the scan is plotted without processScanResult.
     */
    boolean showAllBssid = false;
    /**
     * Checked by the receiver and by the delayed restart, so once it is set no result is drawn and
     * no new cycle starts.
     */
    boolean scanStop = false;

    /**
     * The first graph is built with mapWifiPoT still null, so it is empty, and it uses the
     * caller's context. The scan loop and the receiver are set up afterwards.
     */
    public void initialize() {
        initializeGraph();
        initializeWifiScan();
        initializeWifiScanReceiver();
    }

    /**
     * Needs a live task, meaning initialize has run. The flag also stops the pending restart and
     * any result the receiver has not yet handled.
     */
    public void stopScanning() {
        scanStop = true;
        taskWifiScan.cancel(true);
        taskWifiScan = null;
    }

    /**
     * Rebuilds everything from scratch: new dataset and renderer, series from the current scan
     * maps, axes, labels and a new graphView. Y spans -100 to 0 dBm; X spans 0 to 14 channels on
     * 2.4 GHz or 0 to 26 compressed slots on 5 GHz.
     */
    public void initializeGraph() {
        // initialize the plot
        graphDataset = new XYMultipleSeriesDataset();
        graphRenderer = new XYMultipleSeriesRenderer();
        // Zero numeric labels, so only the text labels added below appear on the x axis.
        graphRenderer.setXLabels(0);
        graphRenderer.setAxesColor(Color.LTGRAY);
        // Runs after the fresh dataset and renderer exist, because it appends series and series
        // renderers to them, and before the view is built from them.
        populateGraphDataset();
        graphRenderer.setXAxisMin(0);
        if (is24GHz) {
            graphRenderer.setXAxisMax(14);
        } else {
            graphRenderer.setXAxisMax(26);
        }
        graphRenderer.setYAxisMin(-100);
        graphRenderer.setYAxisMax(0);
        graphRenderer.setYLabels(12);
        graphRenderer.setBackgroundColor(Color.WHITE);
        graphRenderer.setChartTitle("CHANNEL GRAPH");
        float density = Utility.getDeviceDensity(contextCurrent);
        // Title size steps by density tier: below 2, below 3, then the rest.
        if (density < 2) {
            graphRenderer.setChartTitleTextSize(26);
        } else if (density < 3) {
            graphRenderer.setChartTitleTextSize(34);
        } else {
            graphRenderer.setChartTitleTextSize(42);
        }
        // Small screens replace the tier's title size with a larger one.
        if(Utility.isDevice5InchOrLesser(contextCurrent)) {
            if (density < 3) {
                graphRenderer.setChartTitleTextSize(46);
            } else {
                graphRenderer.setChartTitleTextSize(58);
            }
        }
        graphRenderer.setXTitle("CHANNEL");
        graphRenderer.setYTitle("SIGNAL STRENGTH (dBm)");
        // Alpha 0 makes the margin area transparent.
        graphRenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
        graphRenderer.setAxesColor(Color.LTGRAY);
        graphRenderer.setXLabelsColor(Color.DKGRAY);
        graphRenderer.setYLabelsColor(0, Color.DKGRAY);
        graphRenderer.setLabelsColor(Color.DKGRAY);
        graphRenderer.setPointSize(0);
        if (is24GHz) {
            graphRenderer.addXTextLabel(1, "1");
            graphRenderer.addXTextLabel(2, "2");
            graphRenderer.addXTextLabel(3, "3");
            graphRenderer.addXTextLabel(4, "4");
            graphRenderer.addXTextLabel(5, "5");
            graphRenderer.addXTextLabel(6, "6");
            graphRenderer.addXTextLabel(7, "7");
            graphRenderer.addXTextLabel(8, "8");
            graphRenderer.addXTextLabel(9, "9");
            graphRenderer.addXTextLabel(10, "10");
            graphRenderer.addXTextLabel(11, "11");
            graphRenderer.addXTextLabel(12, "12");
            graphRenderer.addXTextLabel(13, "13");
            graphRenderer.addXTextLabel(14, "14");
        } else {
            // 5 GHz channels sit at index (channel-32)/2 for 36 to 64 and (channel-113)/2 for 149
            // to 165. So 36 maps to 2, 64 to 16, 149 to 18 and 165 to 26.
            graphRenderer.addXTextLabel(2, "36");
            graphRenderer.addXTextLabel(4, "40");
            graphRenderer.addXTextLabel(6, "44");
            graphRenderer.addXTextLabel(8, "48");
            graphRenderer.addXTextLabel(10, "52");
            graphRenderer.addXTextLabel(12, "56");
            graphRenderer.addXTextLabel(14, "60");
            graphRenderer.addXTextLabel(16, "64");
            graphRenderer.addXTextLabel(18, "149");
            graphRenderer.addXTextLabel(20, "153");
            graphRenderer.addXTextLabel(22, "157");
            graphRenderer.addXTextLabel(24, "161");
            graphRenderer.addXTextLabel(26, "165");
        }
        // Pan and zoom are off, so the axis ranges set above stay fixed.
        graphRenderer.setInScroll(false);
        graphRenderer.setPanEnabled(false, false);
        graphRenderer.setZoomEnabled(false, false);
        graphRenderer.setShowGrid(true);
        graphRenderer.setGridColor(Color.rgb(221, 221, 221));
        initializeGraphView();
        setGraphTextSize();
    }

    private void initializeGraphView() {
        graphView = ChartFactory.getLineChartView(
                contextCurrent, graphDataset, graphRenderer);
        graphView.setBackgroundColor(Color.GREEN);
        graphView.setZoomRate(0.0f);
    }

    /**
     * Fills the dataset from mapWifiPoT; before any scan it adds nothing. Each plotted access
     * point takes the next color code from count, so colors follow map iteration order rather than
     * signal or channel.
     */
    private void populateGraphDataset() {
        if (mapWifiPoT != null) {
            mapMetadata = new HashMap<>();
            // Unless showAllBssid is set, processScanResult replaces the map before plotting.
            if (!showAllBssid) {
                processScanResult();
            }
            int count = 0;
            Set<String> keySet = mapWifiPoT.keySet();
            if (keySet != null) {
                Iterator<String> itr = keySet.iterator();
                while (itr.hasNext()) {
                    String ssid = itr.next();
                    if (ssid != null) {
                        ArrayList<WifiPoT> listOfWifiPots = mapWifiPoT
                                .get(ssid);
                        if (listOfWifiPots != null) {
                            int numOfPlotsForSSID = listOfWifiPots.size();
                            // Only index 0 of each SSID list is drawn, whatever the processing put
                            // first.
                            if (showBest) {
                                numOfPlotsForSSID = 1;
                            }
                            for (int plotCount = 0; plotCount < numOfPlotsForSSID; plotCount++) {
                                WifiPoT wifiPot = listOfWifiPots
                                        .get(plotCount);
                                if (wifiPot != null) {
                                    populatePlotDataFromWifiPoT(wifiPot, count);
                                    count++;
                                }
                            }
                        }
                    }
                }
            }
            // Annotation boxes are drawn only when at least one access point was plotted, so their
            // series come after the network series in the dataset.
            if (count > 0) {
                if (showDetails) {
                    drawMetadata();
                }
            }
        }
    }

    /**
     * Draws one access point as a four-point outline: up from -100 at the left edge, across at the
     * signal level, down at the right edge. On 2.4 GHz the edges are channel-2 and channel+2, so
     * channel 6 at -55 dBm gives (4,-100), (4,-55), (8,-55), (8,-100). The color code is also
     * stored with the channel's legend entry.
     */
    private void populatePlotDataFromWifiPoT(WifiPoT wifiPot, int colorCode) {
        if (wifiPot != null) {
            int frequency = wifiPot.getFrequencyMHz();
            int channel = MEWiFiManager.getChannelForMHzFrequency(frequency);
            // Skip frequencies that map to no channel
            if (channel != -1) {
                // The series title is the upper-cased SSID, which the chart legend shows.
                XYSeries series = new XYSeries(wifiPot.getSsid().toUpperCase());
                int startChannel = channel - 2;
                // Channel 1 would start at x -1, left of the axis, so the left edge is clamped to
                // x 0.
                if (startChannel >= 0) {
                    if (is24GHz) {
                        series.add(startChannel, -100);
                        series.add(startChannel, wifiPot.getSignalLeveldBm());
                    } else {
                        int adjustedStartChannelPoint = 0;
                        // On 5 GHz the left edge is the compressed index of channel-2. Channel 36
                        // gives (34-32)/2 = 1 and 149 gives (147-113)/2 = 17, one slot left of
                        // each label.
                        if (channel < 149) {
                            adjustedStartChannelPoint = (startChannel - 32) / 2;
                        } else {
                            adjustedStartChannelPoint = (startChannel - 113) / 2;
                        }
                        series.add(adjustedStartChannelPoint, -100);
                        series.add(adjustedStartChannelPoint,
                                wifiPot.getSignalLeveldBm());
                    }
                } else {
                    series.add(0, -100);
                    series.add(0, wifiPot.getSignalLeveldBm());
                }
                if (is24GHz) {
                    series.add(channel + 2, wifiPot.getSignalLeveldBm());
                    series.add(channel + 2, -100);
                } else {
                    // The right edge is the channel's compressed index plus one: 36 gives 3 and
                    // 149 gives 19, so each box spans one slot on each side of its label.
                    int adjustedEndChannelPoint = 0;
                    if (channel < 149) {
                        adjustedEndChannelPoint = (channel - 32) / 2 + 1;
                    } else {
                        adjustedEndChannelPoint = (channel - 113) / 2 + 1;
                    }
                    series.add(adjustedEndChannelPoint,
                            wifiPot.getSignalLeveldBm());
                    series.add(adjustedEndChannelPoint, -100);
                }
                graphDataset.addSeries(series);
                // Added right after its series to keep the index pairing aligned.
                graphRenderer.addSeriesRenderer(setChartLineProperties(colorCode));
                // Entries collect per channel. The list is put back only when the new entry
                // validates, so a channel without a valid entry gets no key.
                ArrayList<WifiMetadata> listMetadata = mapMetadata.get(channel);
                if (listMetadata == null) {
                    listMetadata = new ArrayList<WifiMetadata>();
                }
                WifiMetadata metadata = new WifiMetadata(wifiPot.getSsid(),
                        wifiPot.getBssid(), wifiPot.getAlias(),
                        Utility.getColorForCode(colorCode));
                if (metadata.validate()) {
                    listMetadata.add(metadata);
                    mapMetadata.put(channel, listMetadata);
                }
            }
        }
    }

    /**
     * For each channel with legend entries, adds an unnamed single-point series at y 0 for each
     * valid entry. It then adds a dotted box above the channel, whose height grows with the entry
     * count, with a stem down to -100.
     */
    private void drawMetadata() {
        Set<Integer> keys = mapMetadata.keySet();
        Iterator<Integer> itrMetadata = keys.iterator();
        while (itrMetadata.hasNext()) {
            Integer channel = itrMetadata.next();
            ArrayList<WifiMetadata> listMetadata = mapMetadata.get(channel);
            if (listMetadata != null) {
                if (listMetadata.size() != 0) {
                    int x = channel;
                    if (is24GHz) {
                        x = channel;
                    } else {
                        x = (channel - 32) / 2;
                        if (channel >= 149) {
                            x = (channel - 113) / 2;
                        }
                    }
                    for (int metadataIndex = 0; metadataIndex < listMetadata
                            .size(); metadataIndex++) {
                        WifiMetadata metadata = listMetadata
                                .get(metadataIndex);
                        if (metadata != null) {
                            if (metadata.validate()) {
                                XYSeries series = new XYSeries("");
                                // All three remainder cases set 0, so every entry's point lands on
                                // the channel position itself.
                                int collisionOffset = 0;
                                if (channel % 3 == 0) {
                                    collisionOffset = 0;
                                } else if (channel % 3 == 1) {
                                    collisionOffset = 0;
                                } else if (channel % 3 == 2) {
                                    collisionOffset = 0;
                                }
                                if (is24GHz) {
                                    series.add(channel
                                            - ((metadataIndex) * collisionOffset),
                                            0);
                                } else {
                                    int channelIndex = channel;
                                    if (channelIndex < 149) {
                                        channelIndex = (channel - 32) / 2;
                                    } else {
                                        channelIndex = (channel - 113) / 2;
                                    }
                                    series.add(
                                            channelIndex
                                                    - ((metadataIndex) * collisionOffset),
                                            0);
                                }
                                // Default renderer, paired with the point series added just before
                                // it.
                                XYSeriesRenderer renderer = new XYSeriesRenderer();
                                graphDataset.addSeries(series);
                                graphRenderer.addSeriesRenderer(renderer);
                            }
                        }
                    }
                    // Channels are staggered by their remainder mod 3, so boxes of neighbouring
                    // channels sit at different heights: remainder 0 at -3, 1 at -9, 2 at -15.
                    int extendedOffset = -3;
                    if (channel % 3 == 0) {
                        extendedOffset = -3;
                    } else if (channel % 3 == 1) {
                        extendedOffset = -9;
                    } else if (channel % 3 == 2) {
                        extendedOffset = -15;
                    }
                    // Each entry adds 7 dB of box height; channel 6 with two entries gives
                    // extendedOffset -3 and topLine -3 - 14 = -17.
                    int topLine = extendedOffset - listMetadata.size() * 7;
                    XYSeries series = new XYSeries("");
                    // Traces the left side up to topLine, across to the channel, down to -100 and
                    // back, across to the right side and down. Channel 6 gives (4,-3), (4,-17),
                    // (6,-17), (6,-100), (6,-17), (8,-17), (8,-3).
                    if (is24GHz) {
                        series.add(channel - 2, extendedOffset);
                        series.add(channel - 2, topLine);
                        series.add(channel, topLine);
                        series.add(channel, -100);
                        series.add(channel, topLine);
                        series.add(channel + 2, topLine);
                        series.add(channel + 2, extendedOffset);
                    } else {
                        // Same shape on the compressed 5 GHz index, two slots to each side;
                        // channel 36 centres at 2 with its sides at 0 and 4.
                        int channelOffset = 32;
                        if (channel >= 149) {
                            channelOffset = 113;
                        }
                        series.add((channel - channelOffset) / 2 - 2,
                                extendedOffset);
                        series.add((channel - channelOffset) / 2 - 2, topLine);
                        series.add((channel - channelOffset) / 2, topLine);
                        series.add((channel - channelOffset) / 2, -100);
                        series.add((channel - channelOffset) / 2, topLine);
                        series.add((channel - channelOffset) / 2 + 2, topLine);
                        series.add((channel - channelOffset) / 2 + 2,
                                extendedOffset);
                    }
                    // Closes the bottom of the box at extendedOffset.
                    XYSeries horizontalBaselineSeries = new XYSeries("");
                    if (is24GHz) {
                        horizontalBaselineSeries.add(channel - 2,
                                extendedOffset);
                        horizontalBaselineSeries.add(channel + 2,
                                extendedOffset);
                    } else {
                        int channelOffset = 32;
                        if (channel >= 149) {
                            channelOffset = 113;
                        }
                        horizontalBaselineSeries.add((channel - channelOffset)
                                / 2 - 2, extendedOffset);
                        horizontalBaselineSeries.add((channel - channelOffset)
                                / 2 + 2, extendedOffset);
                    }
                    XYSeriesRenderer horizontalBaselineRenderer = new XYSeriesRenderer();
                    horizontalBaselineRenderer.setColor(Color.LTGRAY);
                    float density = Utility.getDeviceDensity(contextCurrent);
                    // Line width steps by the larger device dimension times density: up to 1000
                    // gives 2, up to 2500 gives 3, up to 4000 gives 4, above that 5.
                    double maxScreenDimension = Utility
                            .getGreaterDeviceDimension(contextCurrent) * density;
                    if (maxScreenDimension <= 1000) {
                        horizontalBaselineRenderer.setLineWidth(2.0f);
                    } else if (maxScreenDimension <= 2500) {
                        horizontalBaselineRenderer.setLineWidth(3.0f);
                    } else if (maxScreenDimension <= 4000) {
                        horizontalBaselineRenderer.setLineWidth(4.0f);
                    } else {
                        horizontalBaselineRenderer.setLineWidth(5.0f);
                    }
                    horizontalBaselineRenderer.setStroke(BasicStroke.DOTTED);
                    // Configured the same way as the baseline renderer, so the box and the
                    // baseline look alike whichever series each renderer is paired with.
                    XYSeriesRenderer measureBoxRenderer = new XYSeriesRenderer();
                    measureBoxRenderer.setColor(Color.LTGRAY);
                    if (maxScreenDimension <= 1000) {
                        measureBoxRenderer.setLineWidth(2.0f);
                    } else if (maxScreenDimension <= 2500) {
                        measureBoxRenderer.setLineWidth(3.0f);
                    } else if (maxScreenDimension <= 4000) {
                        measureBoxRenderer.setLineWidth(4.0f);
                    } else {
                        measureBoxRenderer.setLineWidth(5.0f);
                    }
                    measureBoxRenderer.setStroke(BasicStroke.DOTTED);
                    graphRenderer.addSeriesRenderer(horizontalBaselineRenderer);
                    graphRenderer.addSeriesRenderer(measureBoxRenderer);
                    graphDataset.addSeries(series);
                    graphDataset.addSeries(horizontalBaselineSeries);
                }
            }
        }

    }

    /**
     * Label, axis-title and legend sizes and margins scale by density tier; below density 2 the
     * library's default margins remain. Small screens get larger values that replace the tier's.
     */
    private void setGraphTextSize() {
        float density = Utility.getDeviceDensity(contextCurrent);
        if (density < 2) {
            graphRenderer.setLabelsTextSize(16);
            graphRenderer.setAxisTitleTextSize(17);
            graphRenderer.setLegendTextSize(19);
        } else if (density < 3) {
            graphRenderer.setLabelsTextSize(24);
            graphRenderer.setAxisTitleTextSize(22);
            graphRenderer.setLegendTextSize(26);
            // Margins are given in the library's top, left, bottom, right order.
            graphRenderer.setMargins(new int[] { 30, 40, 50, 40 });
        } else {
            graphRenderer.setLabelsTextSize(31);
            graphRenderer.setAxisTitleTextSize(29);
            graphRenderer.setLegendTextSize(32);
            graphRenderer.setMargins(new int[] { 30, 40, 100, 40 });
        }
        if(Utility.isDevice5InchOrLesser(contextCurrent)){
            if (density < 3) {
                graphRenderer.setLabelsTextSize(36);
                graphRenderer.setAxisTitleTextSize(34);
                graphRenderer.setLegendTextSize(37);
                graphRenderer.setMargins(new int[] { 30, 40, 100, 40 });
            } else {
                graphRenderer.setLabelsTextSize(50);
                graphRenderer.setAxisTitleTextSize(48);
                graphRenderer.setLegendTextSize(51);
                graphRenderer.setMargins(new int[] { 50, 40, 100, 40 });
            }
        }
    }

    /**
     * Builds the line renderer for one network. If the device dimensions are null or hold fewer
     * than two values, the renderer keeps the library defaults for color and width.
     */
    private XYSeriesRenderer setChartLineProperties(int colorCode) {
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        ArrayList<Integer> screenDimension = Utility
                .getDeviceDimensions(contextCurrent);
        float density = Utility.getDeviceDensity(contextCurrent);
        int maxDimension = Utility.getGreaterDeviceDimension(contextCurrent);
        if(screenDimension!=null){
            if (screenDimension.size() >= 2) {
                renderer.setColor(Utility.getColorForCode(colorCode));
                renderer.setLineWidth(2);
                // Scaled size, for example 800 at density 2 gives 1600. That falls in the
                // up-to-2500 tier, so the width is 3, or 1 at density 1.5 or lower.
                double maxScreenDimension = maxDimension * density;
                if (maxScreenDimension <= 1000) {
                    renderer.setLineWidth(2.0f);
                } else if (maxScreenDimension <= 2500) {
                    if (density <= 1.5) {
                        renderer.setLineWidth(1.0f);
                    } else {
                        renderer.setLineWidth(3.0f);
                    }
                } else if (maxScreenDimension <= 4000) {
                    renderer.setLineWidth(4.0f);
                } else {
                    renderer.setLineWidth(5.0f);
                }
                // Small screens replace the tier width with 8, or 12 at density 3 and above.
                if(Utility.isDevice5InchOrLesser(contextCurrent)){
                    if (density < 3) {
                        renderer.setLineWidth(8);
                    } else {
                        renderer.setLineWidth(12);
                    }
                }
            }
        }
        return renderer;
    }

    /**
     * Acts only while scanning is on and location permission is granted. It then replaces both
     * scan collections with this scan's results and redraws.
     */
    private void initializeWifiScanReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Each scan cycle registers the receiver again, so it lets go after one result.
                contextCurrent.unregisterReceiver(this);
                if(!scanStop) {
                    try {
                        // Without ACCESS_FINE_LOCATION the results are not read and the previous
                        // graph stays.
                        if (ActivityCompat.checkSelfPermission(c, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            List<ScanResult> listScan = wifiMgr.getScanResults();
                            // New collections each time, so access points missing from this scan
                            // drop off the graph.
                            arrayWifiPoT = new ArrayList<WifiPoT>();
                            mapWifiPoT = new HashMap<String, ArrayList<WifiPoT>>();
                            // A null or empty list leaves an empty, non-null map, so the redraw
                            // shows no networks.
                            if (listScan != null) {
                                if (listScan.size() > 0) {
                                    MEUsageMetadata.getInstance(contextCurrent).setNumOfNetworks(listScan.size());
                                    for (int scanIndex = 0; scanIndex < listScan.size(); scanIndex++) {
                                        ScanResult scan = listScan.get(scanIndex);
                                        if (scan != null) {
                                            WifiPoT pot = new WifiPoT();
                                            pot.setBssid(scan.BSSID);
                                            pot.setSsid(scan.SSID);
                                            pot.setFrequencyMHz(scan.frequency);
                                            pot.setSignalLeveldBm(scan.level);
                                            pot.setSecurity(scan.capabilities);
                                            pot.setDate(new Date());
                                            ArrayList<WifiPoT> listWifiPot = new ArrayList<>();
                                            // Access points that share an SSID go into one list in
                                            // scan order; a key that maps to null gets a new list.
                                            if (mapWifiPoT.containsKey(pot.getSsid())) {
                                                listWifiPot = mapWifiPoT.get(pot.getSsid());
                                                if (listWifiPot == null) {
                                                    listWifiPot = new ArrayList<>();
                                                }
                                            }
                                            listWifiPot.add(pot);
                                            mapWifiPoT.put(pot.getSsid(), listWifiPot);
                                            if (arrayWifiPoT == null) {
                                                arrayWifiPoT = new ArrayList<>();
                                            }
                                            arrayWifiPoT.add(pot);
                                        }
                                    }
                                }
                            }
                            // onReceive runs on the main thread by default, so the chart is
                            // rebuilt there. Any exception during reading or redrawing is caught
                            // and dropped.
                            initializeGraph();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };


    }

    /**
     * One scan cycle: switch to the application context, fetch the WifiManager and run a new
     * TaskWifiScan. The task's delayed restart calls this again, and doInBackground ignores the
     * string argument.
     */
    private void initializeWifiScan() {
        contextCurrent = contextCurrent.getApplicationContext();
        wifiMgr = (WifiManager) contextCurrent
                .getSystemService(Context.WIFI_SERVICE);
        taskWifiScan = new TaskWifiScan();
        taskWifiScan.execute("dummy string");
    }

    /**
     * Replaces mapWifiPoT with the grouping from MEWiFiManager, which depends on band and
     * showBest, copied into a new map. Before the first scan, or when that call returns null,
     * mapWifiPoT is left as it was.
     */
    private void processScanResult() {
        HashMap<String, ArrayList<WifiPoT>> mapHashMap = new HashMap<String, ArrayList<WifiPoT>>();
        if (arrayWifiPoT != null) {
            mapHashMap = MEWiFiManager.processWifiStatsIntoMap(
                    arrayWifiPoT, is24GHz, showBest);
            if (mapHashMap != null) {
                mapWifiPoT = new HashMap<String, ArrayList<WifiPoT>>(mapHashMap);
            }
        }
    }

    /**
     * Uses whichever graphView is current, so the image reflects the latest redraw.
     */
    private Bitmap getGraphAsImage(int width, int height){
        return Utility.loadBitmapFromView(contextCurrent, graphView, width, height);
    }

    /**
     * Background half of a scan cycle, plus the timer that starts the next cycle.
     */
    private class TaskWifiScan extends AsyncTask<String, Void, String> {

        // can use UI thread here
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... data) {
            // Registered before startScan so that this scan's result broadcast can reach the
            // receiver.
            contextCurrent.registerReceiver(broadcastReceiver, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            wifiMgr.startScan();
            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(final String result) {
            // The next cycle starts 10 seconds after this task finishes, not after results arrive.
            // scanStop is checked both now and when the delay ends.
            if (!scanStop ) {
                // The Handler binds to the looper of the thread running onPostExecute, the main
                // thread, so the restart runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!scanStop) {
                            initializeWifiScan();
                        }
                    }
                }, 1000 * 10);
            }
        }
    }

}
