/*
 * Shows the latest Wi-Fi scan as a chart of one band's channels, plus a tappable list of the same
 * networks, with filters for best, all, good and weak signals. setMapWifiPoT hands in a map of
 * scan entries and initializeGraph flattens it into arrayWifiPoT. reinitializeGraphValues then
 * rebuilds the x labels and calls populateGraphDataset, which reprocesses and filters the entries;
 * listAndPlotNetworks adds list rows and populatePlotDataFromWifiPoT draws one filled outline per
 * plotted network. Band and filter choices are mirrored into GlobalContext so initializeVariables
 * can restore them, while selectedVisibleNetworkData and hiddenCount remember which rows the user
 * has hidden. Button handlers change the flags first and then post a delayed redraw.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiMetadata;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.drawing.RobotoTextView;
import com.calvodex.wifimonitor.dummy.DummyContent;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.achartengine.model.XYSeries;

/**
 * Of the chart gesture callbacks this class implements, only onChartDoubleTapped has a body; the
 * others leave every gesture to the chart's defaults.
 */
public class ChannelGraphFragment extends Fragment implements OnChartGestureListener
{
    /**
     * Scroll view holding the chart and the list; every band or filter change scrolls it back to
     * the top with setScrollY(0) before the redraw arrives.
     */
    public ScrollView rootView;
    LineChart linechartgraph;
    /**
     * Number of rows hidden from the chart in the current draw. Filter buttons and each redraw
     * reset it to 0, listAndPlotNetworks and plotData_Based_On_Signal raise it while rebuilding,
     * and changeStateSelectedGraph raises or lowers it on each tap, comparing it with
     * networksList.size() - 1 before hiding another row.
     */
    public int hiddenCount = 0;
    public static boolean scanStatus = true;

    private RecycleAdapter adapter;

    TextView xAxisGraphTitle, signalUnits;
    LinearLayout datapage;
    RobotoTextView connectivity;

    private Spinner spinner;

    /**
     * Spinner items in the order the spinner listener's switch depends on: position 0 is 2.4 GHz
     * and position 1 is 5 GHz.
     */
    private String[] bandLabels;
    LineDataSet dataset;
    LineData data;
    ImageView infoIcon;
    ImageView buttonImgWeakSignals, buttonImgGoodSignals, buttonImgBest, buttonImgAll, buttonImgPauseResume, buttonImgShowDetails;
    LinearLayout layoutWeakSignals, layoutGhzSelector, layout_signal_all_layout, layout_signal_good;
    TextView textWeakSignals, textSignalInterferenceBest, textSignalInterferenceAll, textsignalgood, textShowDetails;
    LinearLayout layout_signal_interference_best_layout;

    /**
     * Keyed lists of scan entries; null until setMapWifiPoT first supplies one, which
     * initializeGraph treats as no scan having arrived yet. processScanResult replaces it on
     * redraws, so after the first draw it holds processed output rather than the caller's map.
     */
    HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;
    /**
     * Flat list built only by convertMapIntoArray; processScanResult always starts from it, so
     * repeated redraws re-derive the map from the same input instead of from their own earlier
     * result.
     */
    ArrayList<WifiPoT> arrayWifiPoT = null;
    private GestureDetectorCompat mDetector;
    /**
     * When false, populateGraphDataset runs processScanResult for the current band before
     * filtering; initializeVariables sets it to false.
     */
    boolean showAllBssid = false;
    /**
     * Set by the filter setters to 0 for best, 1 for good, 2 for weak and 3 for all.
     */
    public int signalStrengthSelection;
    /**
     * Chooses both the x-axis labels and the x-position formulas in populatePlotDataFromWifiPoT;
     * setfrequencySelector and set24GHz keep it in step with the band stored in GlobalContext.
     */
    boolean is24GHz = true;
    boolean showDetails = false;
    /**
     * The filter setters leave at most one of showBest, showGood and showWeakSignals true; all
     * three false means the "all" filter, which plots every entry.
     */
    boolean showBest = true;
    boolean showWeak = false;
    boolean showGood = false;
    boolean showWeakSignals = false;
    private int deviceWidth, deviceHeight;

    /**
     * Row data of the list row most recently tapped, taken from networksList by position.
     */
    wifi_network_data tappedNetwork = null;
    /**
     * Row data by BSSID for rows the user has toggled; a selected state of false means the row
     * stays listed but is left off the chart. Every filter or band change clears it, so all rows
     * become visible again.
     */
    HashMap<String, wifi_network_data> selectedVisibleNetworkData;
    /**
     * Metadata of plotted networks grouped by channel number; reinitializeGraphValues recreates it
     * empty and populatePlotDataFromWifiPoT fills it.
     */
    HashMap<Integer, ArrayList<WifiMetadata>> mapMetadata = null;

    private String feedback = null;
    ArrayAdapter<String> spinAdapter = null;

    Bitmap bitmapGraphAsImage = null;
    private RecyclerView mRecyclerView;
    /**
     * List rows in display order; row position is also the network's index in filteredWifiPoT and
     * its color index, which keeps the row swatch and the chart outline in the same color.
     */
    private List<wifi_network_data> networksList = new ArrayList<>();
    /**
     * Entries that passed the current filter, emptied and refilled on each redraw.
     */
    ArrayList<WifiPoT> filteredWifiPoT = new ArrayList<>();
    private static String logtag = "MEWifiApp";

    /**
     * channelGraph is the inflated root that every view lookup goes through; onDestroyView sets it
     * back to null.
     */
    View errorPage, channelGraph = null;
    private TextView frequency2_4, frequency5;
    public ChannelGraphFragment() {
        // Required empty public constructor
    }

    /**
     * Only inflates the layout; all findViewById lookups wait for onViewCreated, when channelGraph
     * is already set.
     */
    @Override
    public View onCreateView
            (
                    LayoutInflater inflater,
                    ViewGroup container,
                    Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        channelGraph = inflater.inflate(R.layout.me_channel_graph_fragment, container, false);
        return channelGraph;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view gets fresh lookups, adapters and
        // listeners.
        initializePage();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        final GlobalContext app = (GlobalContext) getActivity().getApplication();
        Log.d(logtag,"coming on activity created......");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // reinitializeGraphValues returns early when mRecyclerView is null, so clearing it here
        // switches off every later redraw until initializePage runs again.
        mRecyclerView = null;
        channelGraph = null;
        spinner=null;
    }

    private void initializePage()
    {
        // Must come first: initializeVariables and initializeButtonListeners style and wire the
        // views it finds.
        initializeUIComponents();
        rootView = channelGraph.findViewById(R.id.fullscrollviewLayout);
        linechartgraph = channelGraph.findViewById(R.id.graphicalchart1);
        mRecyclerView = channelGraph.findViewById(R.id.networkdetails);
        spinner = channelGraph.findViewById(R.id.spinnerNode);
        datapage = channelGraph.findViewById(R.id.data_page);
        connectivity = channelGraph.findViewById(R.id.connectivity);
        frequency2_4 = channelGraph.findViewById(R.id.frequency24);
        frequency5 = channelGraph.findViewById(R.id.frequency5);
        // The 5 GHz label keeps its trailing spaces because setfrequencySelector looks it up by
        // exact string.
        bandLabels = new String[]
                {"2.4 Ghz", "5 Ghz  "};
        errorPage = channelGraph.findViewById(R.id.errorPage);
        // The adapter must exist before initializeVariables, whose call to setfrequencySelector
        // uses spinAdapter.getPosition and spinner.setSelection.
        spinAdapter = new ArrayAdapter<String>(getActivity().getApplication(), R.layout.spinner_item, bandLabels);
        spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        spinner.setAdapter(spinAdapter);
        initializeVariables();
        initializeButtonListeners();
        // Runs after the band and filter flags are restored, so the first draw uses the saved
        // choices.
        initializeGraph();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String selectedItem = parent.getItemAtPosition(position).toString();
                // The is24GHz checks stop a selection that already matches the band, such as the
                // one setfrequencySelector just made, from calling set24GHz, which would count
                // usage again, clear hidden rows and queue another redraw.
                switch (position)
                {
                    // A band button has already set the band it selects here.
                    case 0:
                        if (!is24GHz)
                            set24GHz(true);
                        break;
                    case 1:
                        if (is24GHz)
                            set24GHz(false);
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // A tap toggles the row's hidden state and redraws at once, without the delay the filter
        // buttons use; long presses do nothing.
        mRecyclerView.addOnItemTouchListener(new ChannelGraphFragment.RecyclerTouchListener(getActivity().getApplicationContext(), mRecyclerView, new ChannelGraphFragment.ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                changeStateSelectedGraph(position);
                reinitializeGraphValues();
            }

            @Override
            public void onLongClick(View view, int position)
            {
            }
        }));

    }

    /**
     * Finds the filter controls and axis titles; both titles start invisible, and
     * populateGraphDataset shows them only when at least one network passes the filter.
     */
    private void initializeUIComponents()
    {
        textSignalInterferenceBest = channelGraph.findViewById(R.id.text_signal_interference_best);
        layout_signal_interference_best_layout = channelGraph.findViewById(R.id.layout_signal_interference);
        layoutWeakSignals = channelGraph.findViewById(R.id.layout_weak_signals);
        layout_signal_all_layout = channelGraph.findViewById(R.id.layout_signal_all);
        layout_signal_good = channelGraph.findViewById(R.id.layout_signal_good);

        textSignalInterferenceAll = channelGraph.findViewById(R.id.text_signal_interference_all);
        textWeakSignals = channelGraph.findViewById(R.id.text_weak_signals);
        textsignalgood = channelGraph.findViewById(R.id.text_good_signals);
        layoutWeakSignals = channelGraph.findViewById(R.id.layout_weak_signals);
        buttonImgWeakSignals = channelGraph.findViewById(R.id.button_img_weak_signals);
        buttonImgAll = channelGraph.findViewById(R.id.button_img_signal_all);
        buttonImgBest = channelGraph.findViewById(R.id.button_img_interference_best);
        buttonImgGoodSignals = channelGraph.findViewById(R.id.button_img_good_signals);

        xAxisGraphTitle = channelGraph.findViewById(R.id.xAxistitle);
        xAxisGraphTitle.setVisibility(View.INVISIBLE);
        signalUnits = channelGraph.findViewById(R.id.signalUnit);
        signalUnits.setVisibility(View.INVISIBLE);
    }
    /**
     * Each filter has three tap targets, its text, its image and the enclosing layout, all sharing
     * one listener, so a tap anywhere on the control has the same effect.
     */
    private void initializeButtonListeners()
    {
        textSignalInterferenceBest.setOnClickListener(buttonClickListenerBestSsids);
        layout_signal_interference_best_layout.setOnClickListener(buttonClickListenerBestSsids);
        buttonImgBest.setOnClickListener(buttonClickListenerBestSsids);
        textSignalInterferenceAll.setOnClickListener(buttonClickListenerAllSsids);
        layout_signal_all_layout.setOnClickListener(buttonClickListenerAllSsids);
        buttonImgAll.setOnClickListener(buttonClickListenerAllSsids);
        layoutWeakSignals.setOnClickListener(buttonClickListenerShowWeakToggle);
        textWeakSignals.setOnClickListener(buttonClickListenerShowWeakToggle);
        buttonImgWeakSignals.setOnClickListener(buttonClickListenerShowWeakToggle);
        textsignalgood.setOnClickListener(buttonClickListenerShowGoodSignals);
        layout_signal_good.setOnClickListener(buttonClickListenerShowGoodSignals);
        buttonImgGoodSignals.setOnClickListener(buttonClickListenerShowGoodSignals);
    }

    private View.OnClickListener buttonClickListener24GHz = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // set24GHz stores the band and queues the redraw itself.
            set24GHz(true);
        }
    };

    private View.OnClickListener networkDetailsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            Toast.makeText( getActivity().getApplicationContext()," clicked ....",Toast.LENGTH_SHORT).show();
        }
    };

    private View.OnClickListener buttonClickListener5GHz = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            set24GHz(false);
        }
    };

    private View.OnClickListener buttonClickListenerShowDetails = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            setShowDetails();
        }
    };
    /**
     * Best filter: the flags and stored selection change at once through setAllBest, hidden rows
     * are forgotten, and the chart is rebuilt 500 ms later.
     */
    private View.OnClickListener buttonClickListenerBestSsids = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Channel.Best);
            hiddenCount=0;
            setAllBest(true);
            rootView.setScrollY(0);
            // Clearing the saved row states makes every row visible again, matching the
            // hiddenCount reset above.
            selectedVisibleNetworkData.clear();
            // A Handler made with no arguments uses the looper of the calling thread, which is the
            // UI thread inside a click listener, so the delayed redraw runs there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run()
                {
                    reinitializeGraphValues();
                }
            }, 500);
        }
    };
    /**
     * Same sequence as the best filter, with setAllBest(false) selecting the unfiltered "all"
     * mode.
     */
    private View.OnClickListener buttonClickListenerAllSsids = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Channel.All);
            hiddenCount = 0;
            rootView.setScrollY(0);

            setAllBest(false);
            selectedVisibleNetworkData.clear();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    reinitializeGraphValues();
                }
            }, 500);
        }
    };
    /**
     * Weak filter: unlike the other filter handlers, it neither scrolls nor posts a redraw here,
     * because setShowWeakSignals does both.
     */
    private View.OnClickListener buttonClickListenerShowWeakToggle = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Channel.Weak);
            hiddenCount=0;
            selectedVisibleNetworkData.clear();
            setShowWeakSignals();
        }
    };
    /**
     * Good filter: same sequence as the others but with a 400 ms delay; enableGoodSignals sets the
     * flags before the redraw reads them.
     */
    private View.OnClickListener buttonClickListenerShowGoodSignals = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Channel.Good);
            hiddenCount=0;
            selectedVisibleNetworkData.clear();
            enableGoodSignals();
            rootView.setScrollY(0);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    reinitializeGraphValues();
                }
            }, 400);
        }
    };

    /**
     * Draws the chart and every list row into one white bitmap, returning null when the list or
     * its adapter is missing or has no rows. The chart must already be laid out, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap GetGraphasImagetoExport()
    {
        int width = -1;
        int sum = 60;
        float density = 1;
        int addition = 600;
        if(mRecyclerView!=null)
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0)
        {
            int size = mRecyclerView.getAdapter().getItemCount();
            // One holder is created and rebound for each position in turn. It is measured once,
            // against the list width with AT_MOST and an unlimited height, so every row is stacked
            // using the first row's height.
            RecyclerView.ViewHolder holder = mRecyclerView.getAdapter().createViewHolder(mRecyclerView, 0);
            mRecyclerView.getAdapter().onBindViewHolder(holder, 0);
            holder.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(mRecyclerView.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = linechartgraph.getWidth();
            holder.itemView.layout(0, 0, width, holder.itemView.getMeasuredHeight());

            density = Utility.getDeviceDensity(getActivity());
            // A density below 1 is raised to 1, for example 0.75 becomes 1, so the 10 and 20 pixel
            // offsets and the text size never shrink below their base values.
            if((int)density<1)
                density=1;

            // Height is chart height plus one row height per row plus 600 for the margins and
            // labels. Example: chart 800, four rows of 150, giving 800 + 600 + 600 = 2000 pixels.
            Bitmap bitMapItem = Bitmap.createBitmap(width, linechartgraph.getHeight() + holder.itemView.getMeasuredHeight() * size + addition, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitMapItem);
            canvas.drawColor(Color.WHITE);
            Paint p = new Paint();

            holder.itemView.setDrawingCacheEnabled(true);
            // The drawing cache is built only after binding so it captures the row's current
            // content, and it is destroyed after drawing so the next rebind cannot reuse a stale
            // image.
            holder.itemView.buildDrawingCache();

            p.setTextSize((int)(10*density));
            // With a chart 800 high, the chart starts at y 60, "dBm" sits at (40, 100), "Channel"
            // is centred at y 910, and four rows of 150 start at 1090, 1240, 1390 and 1540, ending
            // at 1690 inside the 2000 pixel bitmap.
            canvas.drawBitmap(linechartgraph.getChartBitmap(), (int) (20 * density), sum, p);
            sum+=40;
            canvas.drawText("dBm", 40f, 100f, p);
            sum+=linechartgraph.getHeight()+10;

            canvas.drawText("Channel", (width - p.measureText("Channel"))/2, sum, p);
                sum += 180;
            canvas.drawBitmap(holder.itemView.getDrawingCache(), (int) (10 * density), sum,p);
            sum+=holder.itemView.getMeasuredHeight();
            holder.itemView.setDrawingCacheEnabled(false);
            holder.itemView.destroyDrawingCache();
            // Draw the remaining rows below the first one, reusing the same holder
            for (int i=1;i<size;i++)
            {
                mRecyclerView.getAdapter().onBindViewHolder(holder, i);
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                canvas.drawBitmap(holder.itemView.getDrawingCache(),(int) (10*density) , sum, p);
                sum+=holder.itemView.getMeasuredHeight();
                holder.itemView.setDrawingCacheEnabled(false);
                holder.itemView.destroyDrawingCache();

            }


            return bitMapItem;
        }

        return null;
    }

    /**
     * Always replaces arrayWifiPoT with a new list, which is empty for a null or empty map. It
     * skips null or empty keys, null lists and null entries, and the entries follow the HashMap's
     * iteration order rather than insertion order.
     */
    private void convertMapIntoArray()
    {
        arrayWifiPoT = new ArrayList<WifiPoT>();
       if(mapWifiPoT != null && mapWifiPoT.size() > 0)
       {
        Set<String> setKeys = mapWifiPoT.keySet();
        if (setKeys != null && setKeys.size() > 0)
        {
            for (String key : setKeys)
            {
                if (key != null && key.length() > 0)
                {
                    ArrayList<WifiPoT> listOfWifiPoTperKey = mapWifiPoT.get(key);
                    if (listOfWifiPoTperKey != null && listOfWifiPoTperKey.size() > 0)
                    {
                        Iterator<WifiPoT> wifipotIterator = listOfWifiPoTperKey.iterator();
                        if (wifipotIterator != null)
                        {
                            while (wifipotIterator.hasNext())
                            {
                                WifiPoT wifiPoT = wifipotIterator.next();
                                if (wifiPoT != null)
                                    arrayWifiPoT.add(wifiPoT);
                            }
                        }
                    }
                }
            }
        }
       }
    }

    /**
     * Reads a string preference and parses it as an integer; a missing key reads as "-1" and gives
     * -1, while a non-numeric stored string makes Integer.valueOf throw NumberFormatException.
     */
    public int getSharedValue(String key)
    {
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        return Integer.valueOf(sharedPrefs.getString(key, String.valueOf(-1)));
    }
    /**
     * Sets up the chart's fonts and no-data texts, picks which message or data page to show, then
     * draws. Call it after setMapWifiPoT so the flattened list reflects the new scan.
     */
    public void initializeGraph()
    {

        // Flattening first means processScanResult, reached through the redraw at the end, works
        // on this scan.
        convertMapIntoArray();

        if(channelGraph!=null)
        {
            if(linechartgraph==null)
            linechartgraph = channelGraph.findViewById(R.id.graphicalchart1);

        Paint infoPaint = linechartgraph.getPaint(Chart.PAINT_INFO);

            infoPaint.setColor(Color.BLACK);
            infoPaint.setTypeface(Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Regular.ttf"));


        Paint descriptionPaint = linechartgraph.getPaint(Chart.PAINT_DESCRIPTION);

        descriptionPaint.setColor(Color.BLACK);
        descriptionPaint.setTypeface(Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Regular.ttf"));

        // Zoom by double tap, scaling and pinch are all off, so the chart always shows the full
        // axis laid out by reinitializeGraphValues.
        linechartgraph.setDoubleTapToZoomEnabled(false);
        linechartgraph.setScaleEnabled(false);
        linechartgraph.setPinchZoom(false);
        linechartgraph.setNoDataText("");
        // The "Loading data ..." hint appears only when the location permission check passes;
        // otherwise the empty chart shows no hint.
        if(((GlobalContext)getActivity().getApplication()).permission_applevel_location())
        linechartgraph.setNoDataTextDescription("Loading data ...");

        if(getActivity()==null || getActivity().getApplicationContext() == null)
            return;

            WifiManager mwifiMngr = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // With no scan map yet, a SCAN preference other than 1 (a missing key reads as -1)
            // shows the scanning-disabled text in place of the data page.
            if (mapWifiPoT == null) {
                if(getSharedValue("SCAN")!=1)
                {
                    datapage.setVisibility(View.GONE);
                    connectivity.setText(getResources().getString(R.string.scanning_disabled));
                    connectivity.setVisibility(View.VISIBLE);
                    linechartgraph.setNoDataTextDescription("");
                }
                else
                {
                    datapage.setVisibility(View.VISIBLE);
                    connectivity.setVisibility(View.GONE);
                }

                // This check runs after the SCAN check, so when neither scan-always mode nor Wi-Fi
                // is on, its message overrides whatever that check showed.
                if(mwifiMngr!=null && mwifiMngr.isScanAlwaysAvailable()==false && mwifiMngr.isWifiEnabled()==false) {
                    datapage.setVisibility(View.GONE);
                    connectivity.setText("Check WiFi Scanning Availability");

                    connectivity.setVisibility(View.VISIBLE);
                    linechartgraph.setNoDataTextDescription("");
                }
            }
            else {
                datapage.setVisibility(View.VISIBLE);
                connectivity.setVisibility(View.GONE);
            }
            // The chart is redrawn whichever message is shown; with a null map,
            // populateGraphDataset leaves the chart empty.
            reinitializeGraphValues();

        }
        // When permission_applevel_location() returns true, the error page is hidden and the data
        // page shown, unless the branches above show a scanning message.
        if(GlobalContext.INSTANCE.permission_applevel_location())
        {
            errorPage.setVisibility(View.GONE);
            if (connectivity.getVisibility() != View.VISIBLE)
                datapage.setVisibility(View.VISIBLE);
        }
    }

    public String getName() {
        return "channelGraph";
    }

    public interface ClickListener
    {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    /**
     * Turns raw touches on the list into row clicks and long presses by passing them through a
     * GestureDetector, without consuming them.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
    {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener)
        {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes onTouchEvent report the finished tap, which is what
                    // triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses arrive through this callback rather than through
                    // onInterceptTouchEvent, and use the row under the press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every intercepted event is fed to the detector, but a click fires only on the event
            // it reports as a completed single tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves scrolling and the row views' own touch handling to the
            // RecyclerView.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }







    /**
     * A null map is ignored and the previous one kept. HashMap.clone is shallow, so the lists
     * inside are shared with the caller. reinitializeGraphValues alone keeps working from the last
     * flattened list, so a new map shows only after initializeGraph runs.
     */
    public void setMapWifiPoT(HashMap<String, ArrayList<WifiPoT>> mapWifiPoT)
    {
        if (mapWifiPoT != null) {
            this.mapWifiPoT = (HashMap) mapWifiPoT.clone();
        }
    }

    /**
     * Rebuilds the chart from scratch for the current band and filters. The chart is cleared,
     * fresh x labels and an empty base data set are created, and hiddenCount is reset before
     * plotting.
     */
    public void reinitializeGraphValues()
    {
        // A delayed redraw may run after onDestroyView has dropped the list.
        if(getActivity()==null || mRecyclerView==null) {
            return;
        }
        // Clearing removes the previous data object and its data sets before new ones are built.
        linechartgraph.clear();
        signalUnits.setVisibility(View.INVISIBLE);
       xAxisGraphTitle.setVisibility(View.INVISIBLE);

        ArrayList<Entry> vals = new ArrayList<Entry>();

        mapMetadata = new HashMap<Integer, ArrayList<WifiMetadata>>();

        ArrayList<String> xAxis = new ArrayList<>();

        // On 2.4 GHz, index n holds channel n. The blank slots 0, 14 and 15 leave room for the
        // outline edges: channel 1 spans -1 to 3 and channel 13 spans 11 to 15.
        if (is24GHz)
        {
            xAxis.add("");
            xAxis.add("1");
            xAxis.add("2");
            xAxis.add("3");
            xAxis.add("4");
            xAxis.add("5");
            xAxis.add("6");
            xAxis.add("7");
            xAxis.add("8");
            xAxis.add("9");
            xAxis.add("10");
            xAxis.add("11");
            xAxis.add("12");
            xAxis.add("13");
            xAxis.add("");
            xAxis.add("");
        }
        else
        {
            // There are 52 slots, and every second slot is labelled. 36 to 64 sit at indexes 2 to
            // 16, 100 to 144 at indexes 18 to 40, and 149 to 165 at indexes 42 to 50. Index 51
            // holds the right edge of channel 165.
            xAxis.add("");
            xAxis.add("");
            xAxis.add("36");
            xAxis.add("");
            xAxis.add("40");
            xAxis.add("");
            xAxis.add("44");
            xAxis.add("");
            xAxis.add("48");
            xAxis.add("");
            xAxis.add("52");
            xAxis.add("");
            xAxis.add("56");
            xAxis.add("");
            xAxis.add("60");
            xAxis.add("");
            xAxis.add("64");
            xAxis.add("");
            xAxis.add("100");
            xAxis.add("");
            xAxis.add("104");
            xAxis.add("");
            xAxis.add("108");
            xAxis.add("");
            xAxis.add("112");
            xAxis.add("");
            xAxis.add("116");
            xAxis.add("");
            xAxis.add("120");
            xAxis.add("");
            xAxis.add("124");
            xAxis.add("");
            xAxis.add("128");
            xAxis.add("");
            xAxis.add("132");
            xAxis.add("");
            xAxis.add("136");
            xAxis.add("");
            xAxis.add("140");
            xAxis.add("");
            xAxis.add("144");
            xAxis.add("");
            xAxis.add("149");
            xAxis.add("");
            xAxis.add("153");
            xAxis.add("");
            xAxis.add("157");
            xAxis.add("");
            xAxis.add("161");
            xAxis.add("");
            xAxis.add("165");
            xAxis.add("");
            linechartgraph.getXAxis().setSpaceBetweenLabels(0);
            linechartgraph.getAxisLeft().enableGridDashedLine(2f, 2f, 2f);


        }

        // With zoom on, the outlines' x positions are stretched by 2 or 3 (see
        // populatePlotDataFromWifiPoT), so each label moves to its stretched slot too. What is
        // stretched past the last slot stays off the plot.
        if (((GlobalContext) getActivity().getApplication()).isShouldZoom()) {
            // Example with stretch 2 on 2.4 GHz: labels "", "1" to "7" move to indexes 0, 2 and so
            // on up to 14, and "8" to "13" fall past the 16 slots. Channel 3 then spans 2 to 10,
            // centred on its label at index 6.
            int stretch = 2;
            if (Utility.isDevice6InchOrLesser(getActivity().getApplicationContext())
                    && Utility.getDeviceDensity(getActivity().getApplicationContext()) <= 2.0)
                stretch = 3;
            ArrayList<String> zoomedLabels = new ArrayList<String>(
                    Collections.nCopies(xAxis.size(), ""));
            for (int i = 0; i * stretch < xAxis.size(); i++)
                zoomedLabels.set(i * stretch, xAxis.get(i));
            xAxis = zoomedLabels;
        }

            // This base data set is empty; each plotted network adds its own data set to data, so
            // data must be created before populateGraphDataset runs.
            dataset = new LineDataSet(vals, "");

            data = new LineData(xAxis, dataset);
            data.setHighlightEnabled(false);
            dataset.setHighlightEnabled(false);


        // hiddenCount is reset here, so a redraw counts hidden networks afresh while plotting.
        hiddenCount=0;

            populateGraphDataset();

        linechartgraph.notifyDataSetChanged();
        linechartgraph.invalidate();

        // GlobalContext receives the error page, data page and message view after each redraw and
        // sets their visibility from its permission state.
        GlobalContext.INSTANCE.common_permissionView(errorPage,datapage,connectivity,getActivity().getApplicationContext());

    }
    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

        // fitScreen resets the viewport to show all the data.
        linechartgraph.fitScreen();
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }


    /**
     * Restores the mode, band, details and filter choices saved in GlobalContext, and styles the
     * filter buttons to match. It needs initializeUIComponents and the spinner adapter in place
     * first.
     */
    private void initializeVariables()
    {
        ((GlobalContext) getActivity().getApplication()).setCurrentMode(MEConstants.MODE_ANALYZER);
        ((GlobalContext) getActivity().getApplication()).setCurrentMenuSelection(MEConstants.MENU_ANALYZER);
        showAllBssid = false;
        selectedVisibleNetworkData= new HashMap<String, wifi_network_data>();
        ((GlobalContext)getActivity().getApplication()).setStopScanInAnalyzer(false);
        setfrequencySelector();
        // The tab handlers store the band through set24GHz, then setfrequencySelector reads it
        // back to restyle the tabs and move the spinner; the spinner listener then finds a
        // matching band and does nothing.
        frequency5.setOnClickListener((view) -> {

            set24GHz(false);
            setfrequencySelector();
        });
        frequency2_4.setOnClickListener((view) -> {

            set24GHz(true);
            setfrequencySelector();
        });

        // Any stored value other than DETAILS_HIDE means details are shown, and that case also
        // counts a usage of the option.
        if (((GlobalContext) getActivity().getApplication()).getCurrentShowDetailsSelection() == MEConstants.DETAILS_HIDE) {
            showDetails = false;
        } else {
            showDetails = true;
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountShowDetailsOption();
        }

        // Any stored value other than best, all or weak falls through to the good filter.
        // Restoring weak is the only case that counts no usage.
        if (((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection() == MEConstants.SIGNALS_BEST) {
            showBest = true;
            showWeakSignals = false;
            showGood = false;
            buttonImgBest.setImageResource(R.drawable.signal_best);
            textSignalInterferenceBest.setTextColor(Color.rgb(86, 185, 91));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(Color.rgb(80, 80, 80));
            textSignalInterferenceAll.setTextColor(Color.rgb(80, 80, 80));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            textsignalgood.setTextColor(Color.rgb(80, 80, 80));

            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountBestSignalsOption();
        } else if (((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection() == MEConstants.SIGNALS_ALL) {
            showBest = false;
            showWeakSignals = false;
            showGood = false;
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceAll.setTextColor(Color.rgb(86, 185, 91));
            buttonImgAll.setImageResource(R.drawable.signal_all);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(Color.rgb(80, 80, 80));
            textsignalgood.setTextColor(Color.rgb(80, 80, 80));
            textSignalInterferenceBest.setTextColor(Color.rgb(80, 80, 80));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);

            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountAllSignalsOption();
        } else if (((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection() == MEConstants.WEAK_SIGNALS_SHOW) {
            showWeakSignals = true;
            showBest = false;
            showGood = false;
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak);
            textWeakSignals.setTextColor(Color.rgb(86, 185, 91));
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceAll.setTextColor(Color.rgb(80, 80, 80));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            textSignalInterferenceBest.setTextColor(Color.rgb(80, 80, 80));
            textsignalgood.setTextColor(Color.rgb(80, 80, 80));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);

        } else {
            showWeakSignals = false;
            showBest = false;
            showGood = true;
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good);
            textsignalgood.setTextColor(Color.rgb(86, 185, 91));
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceAll.setTextColor(Color.rgb(80, 80, 80));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            textSignalInterferenceBest.setTextColor(Color.rgb(80, 80, 80));
            textWeakSignals.setTextColor(Color.rgb(80, 80, 80));
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);

            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountGoodSignalsOption();
        }


        // Device size is kept only when at least two values come back; otherwise the fields keep
        // their previous values, which start at 0.
        ArrayList<Integer> listdimension = Utility.getDeviceDimensions(getActivity());
        if (listdimension != null && listdimension.size() >= 2) {
            deviceWidth = listdimension.get(0);
            deviceHeight = listdimension.get(1);
        }
    }

    /**
     * Band selection 0 means 2.4 GHz, and any other value means 5 GHz. The spinner lookup strings
     * must match bandLabels exactly, including the trailing spaces on the 5 GHz entry.
     */
    private void setfrequencySelector()
    {
        // is24GHz follows GlobalContext here, so set24GHz must have stored the band before this
        // method runs.
        if(((GlobalContext) getActivity().getApplication()).getCurrentBandSelection()==MEConstants.BAND_24GHZ) {
            is24GHz = true;
            spinner.setSelection(spinAdapter.getPosition("2.4 Ghz"));
            frequency2_4.setBackgroundColor(getResources().getColor(R.color.theme_color));
            frequency2_4.setBackground(getResources().getDrawable(R.drawable.frequency_border_selected_24));
            frequency2_4.setTextColor(getResources().getColor(R.color.whitecolor));
            frequency5.setBackground(getResources().getDrawable(R.drawable.frequency_border_unselected_5));
            frequency5.setTextColor(getResources().getColor(R.color.black));
        }
        else {
            is24GHz = false;
            spinner.setSelection(spinAdapter.getPosition("5 Ghz  "));
            frequency2_4.setBackground(getResources().getDrawable(R.drawable.frequency_border_unselected_24));
            frequency2_4.setTextColor(getResources().getColor(R.color.black));
            frequency5.setBackground(getResources().getDrawable(R.drawable.frequency_border_selected_5));
            frequency5.setTextColor(getResources().getColor(R.color.whitecolor));
        }
    }

    /**
     * Filters the scan map into filteredWifiPoT by the current signal mode, then rebuilds the list
     * and chart from it. Without "show all BSSIDs", the map is first reprocessed for the current
     * band.
     */
    private void populateGraphDataset()
    {
        // A null map leaves the list and chart as they are; only the cleared chart from
        // reinitializeGraphValues remains.
        if(mapWifiPoT!=null) {
            if (showAllBssid == false)
                processScanResult();

            Set<String> keys = mapWifiPoT.keySet();
            // A fresh adapter is built over networksList on each redraw, and the list is then
            // emptied for listAndPlotNetworks to refill. The adapter is installed below even when
            // nothing passes the filter, which leaves an empty list.
            adapter=new RecycleAdapter(networksList);
            networksList.clear();
            DummyContent.clearValues();

            filteredWifiPoT.clear();
            if (keys != null) {
               for (String key : keys)
                {
                    if(key!=null)
                    {
                        ArrayList<WifiPoT> listPerSsid = mapWifiPoT.get(key);
                        if (listPerSsid != null) {
                            int size = listPerSsid.size();

                            // In best mode only the first entry of each key is considered, and it
                            // must also pass the signal test below.
                            if (showBest == true && size != 0) {
                                size = 1;

                            }
                            for (int index = 0; index < size; index++) {

                                WifiPoT wifiPoT = listPerSsid.get(index);
                                if (wifiPoT != null) {
                                    if (showBest == true) {
                                        // The -78 dBm cut splits the filters: -77 passes best and
                                        // good, while -78 and below pass only weak.
                                        if (wifiPoT.getSignalLeveldBm() > -78) {
                                            // Inserting at index 0 reverses the iteration order,
                                            // so the last entry visited becomes row 0 and takes
                                            // color 0.
                                            filteredWifiPoT.add(0, wifiPoT);
                                        }
                                    } else if (showWeakSignals == true) {
                                        if (wifiPoT.getSignalLeveldBm() <= -78) {
                                            filteredWifiPoT.add(0, wifiPoT);
                                        }
                                    } else if (showGood == true) {
                                        if (wifiPoT.getSignalLeveldBm() > -78)
                                            filteredWifiPoT.add(0, wifiPoT);
                                    } else {
                                        filteredWifiPoT.add(0, wifiPoT);
                                    }


                                }
                            }
                        }

                    }

                }

                // The axis titles and the list appear only when something passed the filter;
                // otherwise the chart shows the no-networks text.
                if(filteredWifiPoT.size()>0) {
                    xAxisGraphTitle.setVisibility(View.VISIBLE);
                    signalUnits.setVisibility(View.VISIBLE);
                    listAndPlotNetworks(filteredWifiPoT);
                    linechartgraph.setNoDataTextDescription("");
                }
                else {
                    signalUnits.setVisibility(View.INVISIBLE);
                    xAxisGraphTitle.setVisibility(View.INVISIBLE);
                    linechartgraph.setNoDataTextDescription(" No networks found in scan");
                }
            }
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setNestedScrollingEnabled(false);
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();

            // Size the list to fit all rows, since it sits inside the scroll view
            View view=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.wifinetwork_details, null);
            // measure(0, 0) passes UNSPECIFIED specs in both directions, so the row reports its
            // natural height.
            view.measure(0,0);
            int height=view.getMeasuredHeight();
            // Example: 5 rows at 120 pixels give a 600 pixel list, and zero rows give height 0.
            params.height = networksList.size() * height;
            mRecyclerView.setLayoutParams(params);

        }

    }

    /**
     * Adds a list row for one network and plots it unless the user has hidden it. Hiding it raises
     * hiddenCount. It returns index + 1 as the next color index.
     */
    public int plotData_Based_On_Signal(WifiPoT wifiPoT, int index)
    {
        // Builds the row exactly as listAndPlotNetworks does, but plots each network as soon as
        // its row is decided instead of collecting them first.
        wifi_network_data network=new wifi_network_data();
        network.setNetworkName(wifiPoT.getSsid());
        network.setAliasName(wifiPoT.getAlias());
        network.setWifiMacAddress(wifiPoT.getBssid());
        Integer channel=MEWiFiManager.getChannelForMHzFrequency((wifiPoT.getFrequencyMHz()));
        network.setChannel(channel);
        network.setSignalStrength(wifiPoT.getSignalLeveldBm());
        float density=Utility.getDeviceDensity(getActivity().getApplicationContext());
        if((int)density<1)
            density=1;
        // The cast applies to density before the multiply: 2.75 gives 20 pixels, 1.5 gives 10, and
        // 0.75 is first raised to 1, giving 10.
        int size=(int)density*10;
        Bitmap bitmap=Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);
        network.setColorCode(Utility.getColorForCode(index));
        network.setBitmapColor(bitmap);
        network.setBitmapWidth(size);
        networksList.add(network);

        // With no saved states every network is plotted. Otherwise a saved state of true plots the
        // network, false only counts it as hidden, and a BSSID not in the map is plotted.
        if(selectedVisibleNetworkData.size()>0)
        {
            wifi_network_data savedNetwork=selectedVisibleNetworkData.get(network.getWifiMacAddress().toString());
            if(savedNetwork!=null)
            {
                if(savedNetwork.getSelectedState()==true)
                {
                    populatePlotDataFromWifiPoT(wifiPoT,index);
                    network.setSelectedState(savedNetwork.getSelectedState());
                    return index+1;
                }
                else
                {
                    network.setSelectedState(false);
                    hiddenCount++;
                    return index+1;
                }
            }
            else
            {
                populatePlotDataFromWifiPoT(wifiPoT,index);
                return index+1;
            }
        }
        populatePlotDataFromWifiPoT(wifiPoT,index);
        return index+1;
    }

    /**
     * Builds a row for every filtered entry, decides from the saved row states which ones to plot,
     * installs the adapter, and then plots the chosen entries.
     */
    public void listAndPlotNetworks(ArrayList<WifiPoT> wifiPoTList)
    {
        int size=wifiPoTList.size();
        WifiPoT wifiPoT;
        HashMap<String,WifiPoT> wifiPoTToPlot=new HashMap<String, WifiPoT>();
        float density = Utility.getDeviceDensity(getActivity().getApplicationContext());
        if ((int) density < 1)
            density = 1;

                // The loop index serves as row position, map key and color index, so a row and its
                // outline share a color.
                for (int key = 0; key < size; key++) {
                    wifi_network_data network = new wifi_network_data();
                    wifiPoT = wifiPoTList.get(key);
                    network.setNetworkName(wifiPoT.getSsid());
                    network.setAliasName(wifiPoT.getAlias());
                    network.setWifiMacAddress(wifiPoT.getBssid());
                    Integer channel = MEWiFiManager.getChannelForMHzFrequency((wifiPoT.getFrequencyMHz()));
                    network.setChannel(channel);
                    network.setSignalStrength(wifiPoT.getSignalLeveldBm());
                    int bitmapSize = (int) density * 10;
                    Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
                    network.setColorCode(Utility.getColorForCode(key));
                    network.setBitmapColor(bitmap);
                    network.setBitmapWidth(bitmapSize);
                    this.networksList.add(network);

                    // Networks that are not plotted are only listed; the rest are collected for plotting
                    if (selectedVisibleNetworkData.size() > 0) {
                        wifi_network_data savedNetwork = selectedVisibleNetworkData.get(network.getWifiMacAddress().toString());
                        if (savedNetwork != null) {
                            if (savedNetwork.getSelectedState() == true) {
                                network.setSelectedState(savedNetwork.getSelectedState());
                                adapter.notifyDataSetChanged();
                                // Keys are the loop index as a string, for example "0" or "1", and
                                // are parsed back to the color index when plotting.
                                wifiPoTToPlot.put(""+key,wifiPoT);
                            } else {
                                // A hidden saved row is counted only while hiddenCount is at most
                                // size - 1; any further one is plotted instead.
                                if (hiddenCount <= size-1) {
                                    network.setSelectedState(savedNetwork.getSelectedState());
                                    adapter.notifyDataSetChanged();
                                    hiddenCount++;
                                }
                                else
                                {
                                    wifiPoTToPlot.put(""+key,wifiPoT);
                                }
                            }
                        }
                        else
                        {
                            wifiPoTToPlot.put(""+key,wifiPoT);
                        }
                    }
                    else
                        wifiPoTToPlot.put(""+key,wifiPoT);
                }

        // The adapter is installed before plotting, so the list shows even if plotting is slow.
        mRecyclerView.setAdapter(adapter);
            Set<String> keys = wifiPoTToPlot.keySet();
            // HashMap iteration order is not row order, so data sets are added in arbitrary order;
            // colors still match rows because they come from the key.
            for(String key : keys)
            {
                populatePlotDataFromWifiPoT(wifiPoTToPlot.get(key),Integer.parseInt(key));
        }
    }

    // hiddenCount counts the hidden networks; the last visible network can not be hidden
    private void changeStateSelectedGraph(int position)
    {
        // The tapped position indexes networksList, which holds the rows from the last redraw.
        tappedNetwork=networksList.get(position);
        // On the first toggle after a reset, the tapped row is hidden and stored by BSSID, unless
        // it is the only row still visible. Example: with 4 rows and hiddenCount 3, the tap does
        // nothing.
        if(selectedVisibleNetworkData.size()==0)
        {
            if(hiddenCount!=networksList.size()-1)
            {
                tappedNetwork.setSelectedState(false);
                hiddenCount++;
                Log.d(logtag, "selected " + tappedNetwork.getWifiMacAddress() +" Global count "+hiddenCount);
                selectedVisibleNetworkData.put(tappedNetwork.getWifiMacAddress(), tappedNetwork);
            }

        }
        else if(selectedVisibleNetworkData.size()>0)
        {
            Log.d(logtag,"network already selected "+tappedNetwork.getWifiMacAddress());
            wifi_network_data savedNetwork=selectedVisibleNetworkData.get(tappedNetwork.getWifiMacAddress());
            if(savedNetwork!=null)
            {
                if(savedNetwork.getSelectedState()==true)
                {
                    // Hiding a saved visible row follows the same rule; the return skips the put
                    // below so nothing changes.
                    if(hiddenCount!=networksList.size()-1) {
                        hiddenCount++;
                        savedNetwork.setSelectedState(false);
                    }
                    else
                        return;
                }
                else
                {
                    // Unhiding lowers the count and marks the row visible; the entry stays in the
                    // map with state true.
                    hiddenCount--;
                    savedNetwork.setSelectedState(true);
                }

                selectedVisibleNetworkData.put(tappedNetwork.getWifiMacAddress().toString(), savedNetwork);

            }
            else
            {

                    // A row not yet in the map is hidden under the same last-visible rule and then
                    // stored.
                    if (hiddenCount != networksList.size() - 1)
                    {
                        hiddenCount++;
                        tappedNetwork.setSelectedState(false);
                        selectedVisibleNetworkData.put(tappedNetwork.getWifiMacAddress(), tappedNetwork);
                    }

            }
        }
    }

    /**
     * Plots one network as a filled outline on its channel, from a left edge to a right edge, with
     * height equal to dBm + 100, and records its metadata. It needs data from
     * reinitializeGraphValues.
     */
    private void populatePlotDataFromWifiPoT(WifiPoT wifiPoT,int colorindex)
    {
        XYSeries series;
        int channel = -1;
        if (wifiPoT != null)
        {
            channel = MEWiFiManager.getChannelForMHzFrequency(wifiPoT.getFrequencyMHz());

            // A channel of -1 plots nothing and records no metadata.
            if (channel != -1)
            {
                int xMultiplier = 1;
                ArrayList<Entry> vals = new ArrayList<Entry>();
                // When zoom is on, x positions are stretched by xMultiplier (2 or 3), which spreads
                // each outline over more x slots.
                if (((GlobalContext) getActivity().getApplication()).isShouldZoom()) {
                    if (Utility.isDevice6InchOrLesser(getActivity().getApplicationContext()))
                    {
                        if(Utility.getDeviceDensity(getActivity().getApplicationContext())<=2.0)
                            xMultiplier = 3;
                        else
                            xMultiplier=2;
                    }
                    else {
                        xMultiplier = 2;
                    }
                }

                if (wifiPoT.getAlias() != null && wifiPoT.getAlias().length() > 0) {
                    series = new XYSeries("");
                } else {
                    series = new XYSeries("");
                }

                // Each network is drawn as a trapezoid spanning channel-2 .. channel+2;
                // 5 GHz channels are shifted onto the compressed x axis
                int xIndex = -1;
                // Only channels below 2 fail this test. Channel 1 then gets a single top point at
                // x -1, which the zoom multiplier does not stretch, before its right edge.
                if (channel - 2 >= 0)
                {
                    if (is24GHz == true)
                    {
                        // Example: channel 6 at -60 dBm without zoom has its left edge at 4 and
                        // height 40; the right edge below is at 8.
                        xIndex = (channel - 2) * xMultiplier;

                        series.add(xIndex, 0);
                        series.add(xIndex, (wifiPoT.getSignalLeveldBm() + 100));
                        vals.add(new Entry(0, xIndex, colorindex));
                        vals.add(new Entry(wifiPoT.getSignalLeveldBm() + 100, xIndex, colorindex));
                    }
                    else {
                        if (channel >= 149) {

                            // Integer division by 2 matches the 5 GHz axis, where every second
                            // slot holds a label. The offset 65 puts channel 149 right after the
                            // slot for 144.
                            xIndex = ((channel - 2) - 65) / 2 * xMultiplier;

                            // For channel 149 the left edge is (147 - 65) / 2 = 41, beside its
                            // label at index 42.
                            series.add(xIndex, 0);
                            series.add(xIndex, wifiPoT.getSignalLeveldBm() + 100);
                            vals.add(new Entry(0, xIndex, colorindex));
                            vals.add(new Entry(wifiPoT.getSignalLeveldBm() + 100, xIndex, colorindex));
                            Log.d(logtag, "series 5ghz dbm " + (wifiPoT.getSignalLeveldBm() + 100) + " channel " + xIndex);


                        } else {

                            // Channels 100 to 144 follow the slot for 64.
                            xIndex = ((channel - 2) - (channel >= 100 ? 64 : 32)) / 2 * xMultiplier;

                            // Channel 36 gets (34 - 32) / 2 = 1 and channel 100 gets (98 - 64) / 2
                            // = 17, one slot left of their labels at 2 and 18.
                            series.add(xIndex, 0);
                            series.add(xIndex, wifiPoT.getSignalLeveldBm() + 100);
                            vals.add(new Entry(0, xIndex, colorindex));
                            vals.add(new Entry(wifiPoT.getSignalLeveldBm() + 100, xIndex, colorindex));
                            Log.d(logtag, "series 5ghz dbm " + (wifiPoT.getSignalLeveldBm() + 100) + " channel " + xIndex);
                        }


                    }
                }
                else
                {
                    vals.add(new Entry(wifiPoT.getSignalLeveldBm() + 100, -1));
                    series.add(-1, wifiPoT.getSignalLeveldBm() + 100);
                }

                // Right edge on 2.4 GHz: channel 13 gives 15, the last slot.
                if (is24GHz == true) {
                    xIndex = (channel + 2) * xMultiplier;
                    vals.add(new Entry(wifiPoT.getSignalLeveldBm() + 100, xIndex, colorindex));
                    vals.add(new Entry(0, xIndex, colorindex));
                    series.add(xIndex, wifiPoT.getSignalLeveldBm() + 100);
                    series.add(xIndex, 0);
                } else {
                    if (channel >= 149) {

                        // The right edge adds one slot after halving and applies the zoom
                        // multiplier last: channel 165 gives (100 / 2 + 1) = 51, the final slot.
                        xIndex = (channel - 65) / 2;
                        xIndex = (xIndex + 1) * xMultiplier;

                        series.add(xIndex, wifiPoT.getSignalLeveldBm());
                        series.add(xIndex, -100);
                        vals.add(new Entry(wifiPoT.getSignalLeveldBm() + 100, xIndex, colorindex));
                        vals.add(new Entry(0, xIndex, colorindex));

                    } else {


                        // Channel 64 gives 16 + 1 = 17 and channel 100 gives 18 + 1 = 19, one slot
                        // right of their labels.
                        xIndex = (channel - (channel >= 100 ? 64 : 32)) / 2;
                        xIndex = (xIndex + 1) * xMultiplier;

                        series.add(xIndex, wifiPoT.getSignalLeveldBm());
                        series.add(xIndex, -100);
                        vals.add(new Entry(wifiPoT.getSignalLeveldBm() + 100, xIndex, colorindex));
                        vals.add(new Entry(0, xIndex, colorindex));
                    }

                }

                // Each network gets its own data set in the shared data object; the chart styling
                // and setData below are repeated for every network plotted.
                LineDataSet dataset = new LineDataSet(vals, "");
                data.addDataSet(dataset);
                dataset.setColor(Utility.getColorForCode(colorindex));
                dataset.setLineWidth(0.5f);
                dataset.setDrawCircleHole(false);
                dataset.setCircleSize(0f);
                dataset.setDrawValues(false);
                dataset.setDrawFilled(true);

               dataset.setFillColor(Utility.getColorForCode(colorindex));
                // A fill alpha of 100 out of 255 lets overlapping outlines on nearby channels show
                // through each other.
                dataset.setFillAlpha(100);

                dataset.setHighlightEnabled(false);

                linechartgraph.setDescription("");
                linechartgraph.setDrawGridBackground(false);


                linechartgraph.getXAxis().setDrawGridLines(false);
                linechartgraph.getAxisRight().setDrawGridLines(false);

                linechartgraph.getAxisLeft().setDrawAxisLine(false);
                linechartgraph.getLegend().setEnabled(false);
                linechartgraph.getAxisRight().setDrawLabels(false);
                linechartgraph.getAxisRight().setEnabled(false);
                linechartgraph.getAxisLeft().setDrawGridLines(true);
                linechartgraph.getXAxis().setDrawLabels(true);
                linechartgraph.getAxisLeft().setGridColor(Color.rgb(245, 245, 245));
                linechartgraph.getAxisLeft().setTextColor(Color.rgb(171, 171, 171));
                XAxis xAxis = linechartgraph.getXAxis();
                xAxis.setTextColor(Color.BLACK);
                linechartgraph.getAxisLeft().setTextColor(Color.BLACK);
                linechartgraph.getAxisLeft().setDrawTopYLabelEntry(true);


                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                linechartgraph.setData(data);
                linechartgraph.getAxisLeft().setValueFormatter(new MyValueFormatter());
                linechartgraph.invalidate(); // refresh

                // Entries are grouped by real channel number, not x slot; metadata that fails
                // validate() is left out of the group.
                ArrayList<WifiMetadata> listSameChannel = mapMetadata.get(channel);
                if (listSameChannel == null)
                    listSameChannel = new ArrayList<WifiMetadata>();


                WifiMetadata metadata = new WifiMetadata(wifiPoT.getSsid(), wifiPoT.getBssid(), wifiPoT.getAlias(), Utility.getColorForCode(colorindex));
                if (metadata.validate()) {
                    listSameChannel.add(metadata);
                    mapMetadata.put(channel, listSameChannel);
                }
            }
        }
    }

    private void processScanResult()
    {
        Log.d(logtag, "process scan result ....");
        if (arrayWifiPoT != null)
        {
            Log.d(logtag, "processScanResultForHighestSignalStrength : array size=" + arrayWifiPoT.size());
            // Passes the flattened scan, the band and the best flag to MEWiFiManager; a null
            // result keeps the current map, and a non-null one is copied into a new HashMap.
            HashMap<String, ArrayList<WifiPoT>> mapTemp = MEWiFiManager.processWifiStatsIntoMap(arrayWifiPoT, is24GHz,showBest);
            if (mapTemp != null)
                this.mapWifiPoT = new HashMap<String, ArrayList<WifiPoT>>(mapTemp);
            Log.d(logtag,"mapWoifiPot size="+mapWifiPoT.size());
        }

    }
    private void setShowDetails()
    {
        // Toggles the flag, stores it in GlobalContext, counting a usage when turned on, and
        // redraws at once.
        showDetails = !showDetails;

        if (showDetails == true) {
            ((GlobalContext) getActivity().getApplication()).setCurrentShowDetailsSelection(MEConstants.DETAILS_SHOW);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountShowDetailsOption();
        } else
            ((GlobalContext) getActivity().getApplication()).setCurrentShowDetailsSelection(MEConstants.DETAILS_HIDE);


        reinitializeGraphValues();
    }

    /**
     * Stores the band and counts usage immediately, then clears hidden rows and redraws 500 ms
     * later; hidden states stay in effect until that redraw runs.
     */
    private void set24GHz(boolean shouldBe24GHz)
    {
        if (shouldBe24GHz) {
            is24GHz = true;
            ((GlobalContext) getActivity().getApplication()).setCurrentBandSelection(MEConstants.BAND_24GHZ);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount24GHzOption();
        } else {
            is24GHz = false;
            ((GlobalContext) getActivity().getApplication()).setCurrentBandSelection(MEConstants.BAND_5GHZ);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount5GhzOption();
        }
        rootView.setScrollY(0);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                selectedVisibleNetworkData.clear();
                reinitializeGraphValues();

            }
        }, 500);
    }

    /**
     * Sets weak mode, stored as selection 3; a second tap keeps it.
     */
    private void setShowWeakSignals() {
        // The redraw is posted before the selection is stored in GlobalContext; both happen before
        // the delayed redraw runs.
        showWeakSignals = true;
        showBest = false;
        showGood = false;
        signalStrengthSelection = 2;
        buttonImgWeakSignals.setImageResource(R.drawable.signal_weak);
        textWeakSignals.setTextColor(Color.rgb(86, 185, 91));
        buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
        textSignalInterferenceAll.setTextColor(Color.rgb(80, 80, 80));
        buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
        textSignalInterferenceBest.setTextColor(Color.rgb(80, 80, 80));
        buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
        textsignalgood.setTextColor(Color.rgb(80, 80, 80));
        rootView.setScrollY(0);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                reinitializeGraphValues();
            }
        }, 500);
        ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.WEAK_SIGNALS_SHOW);

    }

    /**
     * Only sets the flags, button styles and stored selection; callers clear hidden rows and post
     * the redraw.
     */
    private void setAllBest(boolean isBest) {
        if (isBest) {
            showBest = true;
            showWeakSignals = false;
            showGood = false;
            signalStrengthSelection = 0;
            buttonImgBest.setImageResource(R.drawable.signal_best);
            textSignalInterferenceBest.setTextColor(Color.rgb(86, 185, 91));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(Color.rgb(80, 80, 80));
            textSignalInterferenceAll.setTextColor(Color.rgb(80, 80, 80));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            textsignalgood.setTextColor(Color.rgb(80, 80, 80));
            ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.SIGNALS_BEST);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountBestSignalsOption();
        } else {
            showBest = false;
            showWeakSignals = false;
            showGood = false;
            signalStrengthSelection = 3;
            textSignalInterferenceAll.setTextColor(Color.rgb(86, 185, 91));
            buttonImgAll.setImageResource(R.drawable.signal_all);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(Color.rgb(80, 80, 80));
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceBest.setTextColor(Color.rgb(80, 80, 80));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            textsignalgood.setTextColor(Color.rgb(80, 80, 80));
            ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.SIGNALS_ALL);

            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountAllSignalsOption();
        }
    }

    /**
     * Like setAllBest, only sets the state; the good filter's click handler posts the redraw.
     */
    private void enableGoodSignals()
    {
        showBest = false;
        showWeakSignals = false;
        showGood = true;
        signalStrengthSelection = 1;
        buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
        textWeakSignals.setTextColor(Color.rgb(80, 80, 80));
        buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
        textSignalInterferenceAll.setTextColor(Color.rgb(80, 80, 80));
        buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
        textSignalInterferenceBest.setTextColor(Color.rgb(80, 80, 80));
        buttonImgGoodSignals.setImageResource(R.drawable.signal_good);
        textsignalgood.setTextColor(Color.rgb(86, 185, 91));
        ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.SIGNALS_GOOD);
        MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountGoodSignalsOption();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // When the location permission check passes, resuming only fixes the page visibility and
        // keeps the current chart; otherwise the chart is redrawn, which also runs
        // common_permissionView.
        if(GlobalContext.INSTANCE.permission_applevel_location()) {
            errorPage.setVisibility(View.GONE);
            if (connectivity.getVisibility() != View.VISIBLE)
                datapage.setVisibility(View.VISIBLE);
            return;
        }
        reinitializeGraphValues();

    }

    class MyValueFormatter implements YAxisValueFormatter {

        private DecimalFormat mFormat;

        public void MyValueFormatter() {
            mFormat = new DecimalFormat("#");
        }

        // Values are plotted shifted by +100, so shift them back to dBm
        @Override
        public String getFormattedValue(float value, YAxis yAxis)
        {
            // Truncation happens before the shift: 40 shows "-60", and 37.5 becomes 37 and shows
            // "-63".
            return "" + ((int) value - 100);
        }
    }
}
