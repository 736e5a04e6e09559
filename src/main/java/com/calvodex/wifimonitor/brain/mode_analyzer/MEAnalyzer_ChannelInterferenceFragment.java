/*
 * Draws a channel-interference chart for nearby Wi-Fi networks on either the 2.4 GHz or the 5 GHz
 * band, with a matching list of the networks it plots. Scan readings arrive as a map of SSID to
 * readings. The map is flattened, then regrouped for the chosen band and filter, and searched for
 * pairs of networks whose channel numbers differ by less than 5. Each such network gets a coloured
 * outline on the line chart and a row in the RecyclerView, both using the same colour index, and a
 * grey dashed marker is drawn over each used channel. The band and the signal filter are kept in
 * GlobalContext so they survive a rebuild of the view. Most controls change those flags and then
 * post a delayed full redraw rather than patching the chart in place.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.app.Fragment;
import android.content.BroadcastReceiver;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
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
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;

/**
 * Also serves as the chart's gesture listener, so that a double tap can reset the zoom.
 */
public class MEAnalyzer_ChannelInterferenceFragment extends Fragment implements OnChartGestureListener {

    /**
     * Tag used for every Log call in this class.
     */
    private static String logtag = "MEWifiApp";
    /**
     * Numeric form of the active filter, set only by the filter setters: 0 for best, 1 for good, 2
     * for weak and 3 for all. The values restored in initializeVariables do not touch it.
     */
    public int signalStrengthSelection;
    ImageView buttonImgPauseResume;
    ImageView buttonImgBest;
    ImageView buttonImgAll;
    ImageView buttonImgWeakSignals;
    ImageView buttonImgGoodSignals;
    ImageView buttonImgShowDetails;
    ImageView signalGraphButton;
    ImageButton buttonImgRefresh;
    ImageButton buttonImgZoom;
    ImageButton overflow;
    BroadcastReceiver broadcastReceiver = null;
    Handler handlerWifiScan = null;
    WifiManager wifiMgr = null;
    Context contextCurrent = null;
    /**
     * SSID or grouping key mapped to that network's readings. processScanResult rebuilds it from
     * arrayWifiPoT on each redraw, and populateGraphDataset both reads it and changes flags and
     * signal levels on the WifiPoT objects it holds.
     */
    HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;
    /**
     * Flat list of every non-null reading from mapWifiPoT as it stood when initializeGraph last
     * ran. It is the source that processScanResult regroups for each band or filter change.
     */
    ArrayList<WifiPoT> arrayWifiPoT = null;
    boolean showAllBssid = false;
    boolean is24GHz = true;
    boolean showDetails = false;
    boolean showBest = true;
    boolean showWeak = false;
    boolean showGood = false;
    boolean showWeakSignals = false;
    wifi_network_data tappedNetwork = null;
    /**
     * Guard value in the drawing pass: a reading already marked seen is processed again only when
     * this exceeds 2. It starts at 0.
     */
    int didNotGetScanData = 0;
    /**
     * Counts readings that fall outside 2.4 GHz during a drawing pass, across both bands, before
     * the band filter runs. displayMsgIfNoChannelsInterfere derives the per-band network count
     * from it.
     */
    int numOf5GHZChannelsScanned = 0;
    /**
     * Display names (alias when present, else SSID) of every reading on the chosen band in the
     * current pass. It is listed in the no-interference message, then cleared to null.
     */
    HashSet<String> networkNames = null;
    HashMap<Integer, ArrayList<WifiMetadata>> mapChannelEncounters = null;
    /**
     * Number of networks plotted so far in the current pass. Each value is used as the colour
     * index for both the chart line and the list row.
     */
    int countOfChannelsInterfering = 0;
    boolean drawGraph = false;
    /**
     * Channel number mapped to the metadata of each network plotted on that channel. drawMetadata
     * uses it to place one dashed marker per channel, and every full redraw starts it afresh.
     */
    HashMap<Integer, ArrayList<WifiMetadata>> mapMetadata = null;

    LineChart linechartgraph;
    private String[] bandLabels;
    private TextView frequency2_4;
    private TextView frequency5;
    LineData data;
    LineDataSet dataset;
    public GraphicalView graphView;
    private TextView signalUnits;
    private TextView xAxisGraphTitle;
    private RecyclerView mRecyclerView;
    private Spinner spinner;
    /**
     * Backing list for the RecyclerView rows. A new adapter wraps this same list object on each
     * pass, so clearing it also empties the adapter's data.
     */
    private List<wifi_network_data> networksList = new ArrayList<>();
    private RecycleAdapter adapter;
    ImageView scanImgButton;
    public ScrollView rootView;
    private int deviceWidth;
    private int deviceHeight;
    private GestureDetectorCompat mDetector;
    HashMap<String, wifi_network_data> selectedVisibleNetworkData;
    ArrayAdapter<String> spinAdapter = null;
    View channelGraph = null;
    /**
     * Scan interval in seconds. Nothing in this class reads it.
     */
    private int refreshInterval = 30;
    boolean scanStatus = true;
    private TextView titleview;
    LinearLayout datapage;
    RobotoTextView connectivity;
    LinearLayout layout_signal_interference_best_layout;
    LinearLayout layout_signal_all_layout;
    LinearLayout layoutWeakSignals;
    LinearLayout layout_signal_good;

    TextView textSignalInterferenceAll;
    TextView textSignalInterferenceBest;
    TextView textWeakSignals;
    TextView textsignalgood;

    View errorPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in channelGraph because every later findViewById in this class
        // goes through it.
        channelGraph = inflater.inflate(R.layout.me_interference_graph_fragment, container, false);
        return channelGraph;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializePage();
    }

    /**
     * Renders the chart and every list row into one white bitmap, for export. It returns null when
     * there is no list or adapter, or when the list is empty. One ViewHolder is created and
     * rebound for each position in turn, so no row is taken from the live list.
     */
    public Bitmap GetGraphasImagetoExport() {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return null;
        }
        // size and itemsCount hold the same count. Only the size > 0 check decides whether a
        // bitmap is built at all.
        int size = mRecyclerView.getAdapter().getItemCount();
        Bitmap result = null;
        if (size > 0) {
            int itemsCount = mRecyclerView.getAdapter().getItemCount();
            // Get the ViewHolder for the first row
            RecyclerView.ViewHolder holder = mRecyclerView.getAdapter().createViewHolder(mRecyclerView, 0);
            // bind data to that ViewHolder
            mRecyclerView.getAdapter().onBindViewHolder(holder, 0);
            // The row is measured once, at the list's exact width and with unbounded height. That
            // single measured height is then used to stack every row.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(mRecyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
            // Create a bitmap
            int width = linechartgraph.getWidth();
            // The height leaves 600 px beyond the chart and the rows for the axis captions and
            // gaps. For example, 5 rows of 100 px and an 800 px chart give 500 + 600 + 800 = 1900
            // px.
            int nHeight = holder.itemView.getMeasuredHeight() * itemsCount + 600 + linechartgraph.getHeight();
            result = Bitmap.createBitmap(width, nHeight, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(result);
            bitmapCanvas.drawColor(Color.WHITE);
            // Density is raised to at least 1 when its integer part is 0. A density of 0.75
            // therefore gives a text size of 10, and 2.75 gives 27.
            float multiplier=Utility.getDeviceDensity(getActivity());
            if((int)multiplier<1){
                multiplier=1;
            }
            Paint paint = new Paint();
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            // This text size is also used as the left margin of each row drawn below.
            int textSize = (int) (multiplier*10);
            paint.setTextSize(textSize);

            // The chart is copied in at (5, 30), and the "dBm" unit caption sits near its top left
            // corner.
            bitmapCanvas.drawBitmap(linechartgraph.getChartBitmap(), 5, 30,paint);
            String axisTitle="dBm";
            bitmapCanvas.drawText(axisTitle,40,80,paint);
            int chartHeight = linechartgraph.getHeight();
            // This x value centres the "Channel" caption horizontally across the bitmap width.
            float x=(width - paint.measureText("Channel")) / 2;

            bitmapCanvas.drawText("Channel",x,chartHeight+110,paint);
            // Rows begin 290 px below the chart's top edge. With an 800 px chart and 100 px rows,
            // the first row occupies 1090 to 1190, the next 1190 to 1290, and so on.
            nHeight=chartHeight+290;
            bitmapCanvas.drawBitmap(holder.itemView.getDrawingCache(), textSize, nHeight, paint);
            nHeight = nHeight + holder.itemView.getMeasuredHeight();
            holder.itemView.setDrawingCacheEnabled(false);
            holder.itemView.destroyDrawingCache();
            // We'll assume that a row is the same height all over... Might be risky
            // bind data to the rest of the ViewHolders
            for (int i = 1; i < itemsCount; i++) {
                // The same holder is bound to position i and its drawing cache rebuilt. Each row
                // therefore lands at nHeight, and nHeight then grows by the first row's measured
                // height.
                mRecyclerView.getAdapter().onBindViewHolder(holder, i);
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                bitmapCanvas.drawBitmap(holder.itemView.getDrawingCache(), textSize, nHeight, paint);
                nHeight = nHeight + holder.itemView.getMeasuredHeight();
                holder.itemView.setDrawingCacheEnabled(false);
                holder.itemView.destroyDrawingCache();
            }
            return result;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mRecyclerView is what makes redraws posted by the click handlers return early
        // once the view is gone.
        mRecyclerView = null;
        channelGraph = null;
        spinner = null;
    }

    private void initializePauseResume(){
        ((GlobalContext) getActivity().getApplication()).setStopScanInAnalyzer(false);
    }

    public String getName() {
        return "InterferenceGraph";
    }

    private void initializePage() {
        // The filter views must be looked up before initializeVariables sets their images and
        // colours, and spinAdapter must exist before it calls getPosition.
        initializeUIComponents();
        rootView=channelGraph.findViewById(R.id.fullscrollviewLayout);
        mRecyclerView=channelGraph.findViewById(R.id.networkdetails);
        spinner=channelGraph.findViewById(R.id.spinnerNode);
        signalUnits=channelGraph.findViewById(R.id.signalUnit);
        xAxisGraphTitle=channelGraph.findViewById(R.id.xAxistitle);
        titleview=channelGraph.findViewById(R.id.title1);
        datapage=channelGraph.findViewById(R.id.data_page);
        connectivity=channelGraph.findViewById(R.id.connectivity);
        frequency2_4=channelGraph.findViewById(R.id.frequency24);
        frequency5=channelGraph.findViewById(R.id.frequency5);
        errorPage=channelGraph.findViewById(R.id.errorPage);

        // The band tabs store the new band first and then restyle from GlobalContext. set24GHz
        // also posts the redraw.
        frequency5.setOnClickListener ( e -> {
            set24GHz(false);
            setfrequencySelector();
        } );
        frequency2_4.setOnClickListener ( e -> {
            set24GHz(true);

            setfrequencySelector();
        } );

        // These label strings must match the getPosition lookups in initializeVariables and
        // setfrequencySelector character for character, including the two trailing spaces after "5
        // Ghz".
        bandLabels=new String[2];
        bandLabels[0]="2.4 Ghz";

        bandLabels[1]="5 Ghz  ";

        spinAdapter= new ArrayAdapter<String>(getActivity().getApplication(), R.layout.spinner_item, bandLabels);

        spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        spinner.setAdapter(spinAdapter);
        // From here the order matters. Band and filter flags are restored, scanning is un-paused
        // in GlobalContext, listeners are wired, and only then is the first chart drawn from those
        // flags.
        initializeVariables();
        initializePauseResume();
        initializeButtonListeners();
        initializeGraph();

        // Spinner position 0 maps to 2.4 GHz and position 1 to 5 GHz, matching the order of
        // bandLabels.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                parent.getItemAtPosition(position).toString();

                // Each branch only calls set24GHz when the spinner disagrees with is24GHz.
                // Selections made from code, such as in setfrequencySelector, therefore post no
                // extra redraw and add no extra usage count.
                switch(position){

                    case 0 :
                        // A band button has already set the band it selects here.
                        if (!is24GHz)
                            set24GHz(true);

                        break;
                    case 1 :
                        if (is24GHz)
                            set24GHz(false);

                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The list needs a layout manager before populateGraphDataset attaches the adapter. Here
        // it is set after the first initializeGraph call.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // Called last so that the tabs and the spinner reflect the stored band once everything
        // else is set up.
        setfrequencySelector();


    }

    /**
     * Syncs the spinner and the two band tabs with the band stored in GlobalContext: 0 means 2.4
     * GHz, anything else means 5 GHz. The usage counters are left to set24GHz.
     */
    private void setfrequencySelector(){
        // is24GHz is refreshed here as well, so the tabs, the spinner and the drawing flag agree
        // after a tab tap.
        if(((GlobalContext) getActivity().getApplication()).getCurrentBandSelection() == MEConstants.BAND_24GHZ){
            is24GHz=true;
            spinner.setSelection(spinAdapter.getPosition("2.4 Ghz"));

            frequency2_4.setBackgroundColor(getResources().getColor(R.color.theme_color));
            frequency2_4.setBackground(getResources().getDrawable(R.drawable.frequency_border_selected_24));
            frequency2_4.setTextColor(getResources().getColor(R.color.whitecolor));
            frequency5.setBackground(getResources().getDrawable(R.drawable.frequency_border_unselected_5));
            frequency5.setTextColor(getResources().getColor(R.color.black));

        }
        else {
            is24GHz=false;
            spinner.setSelection(spinAdapter.getPosition("5 Ghz  "));

            frequency2_4.setBackground(getResources().getDrawable(R.drawable.frequency_border_unselected_24));
            frequency2_4.setTextColor(getResources().getColor(R.color.black));
            frequency5.setBackground(getResources().getDrawable(R.drawable.frequency_border_selected_5));
            frequency5.setTextColor(getResources().getColor(R.color.whitecolor));
        }
    }


    /**
     * Looks up the filter buttons, their labels and their clickable rows. layoutWeakSignals is
     * fetched twice, and both lookups give the same view.
     */
    private void initializeUIComponents() {
        textSignalInterferenceBest = channelGraph.findViewById(R.id.text_signal_interference_best);
        layout_signal_interference_best_layout = channelGraph.findViewById(R.id.layout_signal_interference);
        layoutWeakSignals = channelGraph.findViewById(R.id.layout_weak_signals);
        layout_signal_all_layout = channelGraph.findViewById(R.id.layout_signal_all);
        layout_signal_good = channelGraph.findViewById(R.id.layout_signal_good);
        textSignalInterferenceAll= channelGraph.findViewById(R.id.text_signal_interference_all);
        textWeakSignals= channelGraph.findViewById(R.id.text_weak_signals);
        textsignalgood= channelGraph.findViewById(R.id.text_good_signals);
        layoutWeakSignals = channelGraph.findViewById(R.id.layout_weak_signals);
        buttonImgWeakSignals = channelGraph.findViewById(R.id.button_img_weak_signals);
        buttonImgAll = channelGraph.findViewById(R.id.button_img_signal_all);
        buttonImgBest = channelGraph.findViewById(R.id.button_img_interference_best);
        buttonImgGoodSignals = channelGraph.findViewById(R.id.button_img_good_signals);

    }

    private void initializeButtonListeners() {
        // The label, the whole row and the icon of each filter share one listener, so a tap
        // anywhere on the row has the same effect.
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

    /**
     * Switches to 2.4 GHz through set24GHz, which stores the band and posts a redraw. No view in
     * this class registers it.
     */
    private View.OnClickListener buttonClickListener24GHz = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            set24GHz(true);
        }
    };

    /**
     * Shows a short fixed toast when a view using it is tapped. No view in this class registers
     * it.
     */
    private View.OnClickListener networkDetailsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(getActivity().getApplicationContext(), " clicked ....", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Same as the 2.4 GHz listener but selects 5 GHz.
     */
    private View.OnClickListener buttonClickListener5GHz = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            set24GHz(false);
        }
    };

    /**
     * Flips the show-details preference through setShowDetails, which redraws at once instead of
     * posting a delayed redraw.
     */
    private View.OnClickListener buttonClickListenerShowDetails = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setShowDetails();
        }
    };

    /**
     * Selects the best-signals filter and logs an analytics event. The 500 ms delay lets the new
     * button states appear before the chart is rebuilt.
     */
    private View.OnClickListener buttonClickListenerBestSsids = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            setAllBest(true);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Interference.Best);
            // A Handler made on the main thread posts the Runnable back to the main thread.
            // reinitializeGraphValues then checks for a detached fragment before it touches any
            // view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reinitializeGraphValues();
                }
            },500);

        }
    };

    private View.OnClickListener buttonClickListenerAllSsids = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Interference.All);
            setAllBest(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reinitializeGraphValues();
                }
            },500);

        }
    };


    /**
     * The weak filter sets weak mode; a second tap keeps it.
     */
    private View.OnClickListener buttonClickListenerShowWeakToggle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppticsEvents.INSTANCE.addEvent(ZAEvents.Interference.Weak);
            setShowWeakSignals();


        }
    };

    /**
     * Selects the good-signals filter. Its redraw is posted after 400 ms, not the 500 ms the other
     * controls use.
     */
    private View.OnClickListener buttonClickListenerShowGoodSignals = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppticsEvents.INSTANCE.addEvent(ZAEvents.Interference.Good);
            enableGoodSignals();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reinitializeGraphValues();
                }
            },400);


        }
    };


    /**
     * Flattens mapWifiPoT into a new arrayWifiPoT. Null or empty SSID keys, empty lists and null
     * readings are skipped. A null or empty map leaves an empty list rather than null.
     */
    private void convertMapIntoArray(){
        arrayWifiPoT = new ArrayList<WifiPoT>();
        if(mapWifiPoT != null && mapWifiPoT.size() > 0) {
            Set<String> keysSet = mapWifiPoT.keySet();
            if(keysSet != null && keysSet.size() > 0) {
                for (String ssid : keysSet) {
                    if (ssid != null && ssid.length() > 0) {
                        ArrayList<WifiPoT> array = mapWifiPoT.get(ssid);
                        if (array != null && array.size() > 0) {
                            Iterator<WifiPoT> arrayIterator = array.iterator();
                            if (arrayIterator != null) {
                                while (arrayIterator.hasNext()) {
                                    WifiPoT aPoT = arrayIterator.next();
                                    if (aPoT != null) {
                                        arrayWifiPoT.add(aPoT);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null map is ignored and the previous one kept. No redraw happens here, and the new map
     * shows on the chart only after initializeGraph flattens it into arrayWifiPoT.
     */
    public void setMapWifiPoT(HashMap<String, ArrayList<WifiPoT>> mapPoT){
        if(mapPoT != null){
            mapWifiPoT = mapPoT;
        }
    }

    /**
     * Flattens the current readings, styles the chart's no-data text, chooses between the data
     * page and a scanning message, and then does a full redraw. The final permission check still
     * runs when the view is gone.
     */
    public void initializeGraph() {
        convertMapIntoArray();
        if(channelGraph != null) {

            linechartgraph = channelGraph.findViewById(R.id.graphicalchart1);

            linechartgraph.setOnChartGestureListener(this);
            // paint used for the no-data info text
            Paint infoPaint = linechartgraph.getPaint(Chart.PAINT_INFO);
            infoPaint.setColor(Color.BLACK);
            infoPaint.setTypeface(Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Regular.ttf"));

            // paint used for the chart description
            Paint descriptionPaint=linechartgraph.getPaint(Chart.PAINT_DESCRIPTION);
            descriptionPaint.setColor(Color.BLACK);
            descriptionPaint.setTypeface(Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Regular.ttf"));

            // The main no-data text is blank. Only the description line below it carries a
            // message.
            linechartgraph.setNoDataText("");

            if(((GlobalContext) getActivity().getApplication()).permission_applevel_location()) {
                linechartgraph.setNoDataTextDescription("Loading data ...");
            }
            if ( (getActivity() == null) || (getActivity().getApplicationContext() == null) ){
                return;
            }
            WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // With no readings yet, the SCAN preference decides what shows. 1 shows the data page,
            // and any other value, including the default of -1, shows the scanning-disabled
            // message.
            if(mapWifiPoT == null){
                int value=getSharedValue("SCAN");
                if(value != 1){
                    datapage.setVisibility(View.GONE);
                    connectivity.setText(getResources().getString(R.string.scanning_disabled));
                    connectivity.setVisibility(View.VISIBLE);
                    linechartgraph.setNoDataTextDescription("");
                } else {
                    datapage.setVisibility(View.VISIBLE);
                    connectivity.setVisibility(View.GONE);
                }
                // This check runs after the SCAN check and overrides it. With Wi-Fi off and
                // background scanning not available, the availability hint replaces whatever was
                // shown.
                if(wifi != null && !wifi.isScanAlwaysAvailable()&& !wifi.isWifiEnabled()) {
                    datapage.setVisibility(View.GONE);
                    connectivity.setText("Check WiFi Scanning Availability");
                    connectivity.setVisibility(View.VISIBLE);
                    linechartgraph.setNoDataTextDescription("");
                }
            }
            else
            {
                datapage.setVisibility(View.VISIBLE);
                connectivity.setVisibility(View.GONE);
            }

            // Runs even when the data page is hidden, so the chart and list are cleared to match
            // the current state.
            reinitializeGraphValues();
        }
        // When location permission is granted, the error page is hidden and the data page shown,
        // unless a scanning message was shown above.
        if(GlobalContext.INSTANCE.permission_applevel_location()) {
            errorPage.setVisibility(View.GONE);
            if (connectivity.getVisibility() != View.VISIBLE)
                datapage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * fitScreen resets any zoom or pan back to the full x and y range.
     */
    @Override
    public void onChartDoubleTapped(MotionEvent motionEvent) {
        Log.e(logtag, "interference coming to double tapped");
        linechartgraph.fitScreen();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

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
     * Rebuilds the whole chart from the current band and filter flags. It does nothing when the
     * fragment is detached or when a delayed redraw comes after onDestroyView. The axis titles
     * stay hidden unless populateGraphDataset finds at least one interfering network.
     */
    public void reinitializeGraphValues()
    {
        if(getActivity()==null || mRecyclerView==null)
            return;
        linechartgraph.clear();
        rootView.setScrollY(0);
        signalUnits.setVisibility(View.INVISIBLE);
        xAxisGraphTitle.setVisibility(View.INVISIBLE);
        // vals stays empty. The placeholder data set it builds only carries the x labels, and each
        // network later adds its own LineDataSet.
        ArrayList<com.github.mikephil.charting.data.Entry> vals = new ArrayList<com.github.mikephil.charting.data.Entry>();
        mapMetadata = new HashMap<Integer, ArrayList<WifiMetadata>>();
        ArrayList<String> xVals = new ArrayList<String>();

        // On 2.4 GHz the label index equals the channel number: index 0 is blank, "1" to "13" fill
        // indexes 1 to 13, and two blanks leave room at the right for channel 13's outline, which
        // ends at 15.
        if (is24GHz) {
            xVals.add("");
            xVals.add("1");
            xVals.add("2");
            xVals.add("3");
            xVals.add("4");
            xVals.add("5");
            xVals.add("6");
            xVals.add("7");
            xVals.add("8");
            xVals.add("9");
            xVals.add("10");
            xVals.add("11");
            xVals.add("12");
            xVals.add("13");
            xVals.add("");
            xVals.add("");

        } else {
            // On 5 GHz each label sits at index (channel - 32) / 2 for channels 36 to 64, at
            // (channel - 64) / 2 for 100 to 144, and at (channel - 65) / 2 from 149 upward. For
            // example, 36 maps to index 2, 64 to 16, 100 to 18 and 149 to 42. Blank entries sit
            // between the labels.
            xVals.add("");xVals.add("");
            xVals.add("36");xVals.add("");
            xVals.add("40");xVals.add("");
            xVals.add("44");xVals.add("");
            xVals.add("48");xVals.add("");
            xVals.add("52");xVals.add("");
            xVals.add("56");xVals.add("");
            xVals.add("60");xVals.add("");
            xVals.add("64");xVals.add("");
            xVals.add("100");xVals.add("");
            xVals.add("104");xVals.add("");
            xVals.add("108");xVals.add("");
            xVals.add("112");xVals.add("");
            xVals.add("116");xVals.add("");
            xVals.add("120");xVals.add("");
            xVals.add("124");xVals.add("");
            xVals.add("128");xVals.add("");
            xVals.add("132");xVals.add("");
            xVals.add("136");xVals.add("");
            xVals.add("140");xVals.add("");
            xVals.add("144");xVals.add("");
            xVals.add("149");xVals.add("");
            xVals.add("153");xVals.add("");
            xVals.add("157");xVals.add("");
            xVals.add("161");xVals.add("");
            xVals.add("165");xVals.add("");
            // Setting the label spacing to 0 asks the chart to draw every label slot, and the
            // blanks keep the 5 GHz names apart.
            linechartgraph.getXAxis().setSpaceBetweenLabels(0);
            linechartgraph.getAxisLeft().enableGridDashedLine(2f, 2f, 2f);
        }

        // With zoom on, the outlines' x positions are stretched by 2 or 3 (see
        // populatePlotDataFromWifiPoT), so each label moves to its stretched slot too. What is
        // stretched past the last slot stays off the plot.
        if (((GlobalContext) getActivity().getApplication()).isShouldZoom()) {
            // The factor must match xMultiplier in populatePlotDataFromWifiPoT. It is 3 on devices
            // of 6 inches or less with a density of at most 2, and 2 otherwise.
            int stretch = 2;
            if (Utility.isDevice6InchOrLesser(getActivity().getApplicationContext())
                    && Utility.getDeviceDensity(getActivity().getApplicationContext()) <= 2.0)
                stretch = 3;
            // On 2.4 GHz with a factor of 2, the 16 slots take labels from xVals[0..7]. "1" moves
            // to index 2, "7" to 14, and the labels from "8" onward have no slot.
            ArrayList<String> zoomedLabels = new ArrayList<String>(
                    Collections.nCopies(xVals.size(), ""));
            for (int i = 0; i * stretch < xVals.size(); i++)
                zoomedLabels.set(i * stretch, xVals.get(i));
            xVals = zoomedLabels;
        }

        // data is the shared LineData that populatePlotDataFromWifiPoT and drawMetadata add data
        // sets to. It must exist before either runs.
        dataset = new LineDataSet(vals, "");
        data = new LineData(xVals, dataset);

        dataset.setHighlightEnabled(false);
        data.setHighlightEnabled(false);

        // Clearing the seen and drawn flags first lets the next pass look at every reading again,
        // since the flags live on the stored WifiPoT objects.
        resetAlreadySeenInWifipot();
        populateGraphDataset();
        drawMetadata();
        linechartgraph.invalidate();
        // Runs last so the permission view in GlobalContext can override the data page chosen
        // above.
        GlobalContext.INSTANCE.common_permissionView(errorPage,datapage,connectivity,getActivity().getApplicationContext());

    }


    /**
     * Restores the band and the signal filter from GlobalContext and styles the filter buttons to
     * match, marking the active one green. Usage counters are bumped on restore for 2.4 GHz and
     * for the best, all and good filters.
     */
    private void initializeVariables() {

        ((GlobalContext) getActivity().getApplication()).setCurrentMode(MEConstants.MODE_ANALYZER);
        ((GlobalContext) getActivity().getApplication()).setCurrentMenuSelection(MEConstants.MENU_ANALYZER);

        // The map is created empty here and is not read anywhere else in this class.
        showAllBssid = false;
        selectedVisibleNetworkData = new HashMap<String, wifi_network_data>();
        ((GlobalContext) getActivity().getApplication()).setStopScanInAnalyzer(false);

        // This spinner selection is made before the listener is attached, so it triggers no band
        // change of its own.
        if(((GlobalContext) getActivity().getApplication()).getCurrentBandSelection() == MEConstants.BAND_24GHZ){
            is24GHz=true;
            spinner.setSelection(spinAdapter.getPosition("2.4 Ghz"));
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount24GHzOption();

        }
        else{
           is24GHz= false;
            spinner.setSelection(spinAdapter.getPosition("5 Ghz  "));
        }

        // Any stored selection other than best, all or weak falls through to the good filter.
        if(((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection() == MEConstants.SIGNALS_BEST){
            showBest = true;
            showWeakSignals = false;
            showGood = false;
            buttonImgBest.setImageResource(R.drawable.signal_best);
            textSignalInterferenceBest.setTextColor(Color.rgb(86, 185, 91));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(Color.rgb(80,80,80));
            textSignalInterferenceAll.setTextColor(Color.rgb(80,80,80));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            textsignalgood.setTextColor(Color.rgb(80,80,80));
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountBestSignalsOption();
        }
        else if(((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection() == MEConstants.SIGNALS_ALL){
            showBest = false;
            showWeakSignals=false;
            showGood = false;
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceAll.setTextColor(Color.rgb(86, 185, 91));
            buttonImgAll.setImageResource(R.drawable.signal_all);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(Color.rgb(80,80,80));
            textsignalgood.setTextColor(Color.rgb(80,80,80));
            textSignalInterferenceBest.setTextColor(Color.rgb(80,80,80));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountAllSignalsOption();
        }
        else if(((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection() == MEConstants.WEAK_SIGNALS_SHOW){
            showWeakSignals = true;
            showBest = false;
            showGood = false;
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak);
            textWeakSignals.setTextColor(Color.rgb(86, 185, 91));
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceAll.setTextColor(Color.rgb(80,80,80));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            textSignalInterferenceBest.setTextColor(Color.rgb(80,80,80));
            textsignalgood.setTextColor(Color.rgb(80,80,80));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
        }
        else{
            showWeakSignals = false;
            showBest = false;
            showGood = true;
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good);
            textsignalgood.setTextColor(Color.rgb(86, 185, 91));
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceAll.setTextColor(Color.rgb(80,80,80));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            textSignalInterferenceBest.setTextColor(Color.rgb(80,80,80));
            textWeakSignals.setTextColor(Color.rgb(80,80,80));
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountGoodSignalsOption();
        }

        // Width and height are stored only when the helper returns at least two values. Otherwise
        // both stay 0.
        ArrayList<Integer> deviceDimesions = Utility.getDeviceDimensions(getActivity());
        if(deviceDimesions != null && deviceDimesions.size() >= 2){
            deviceWidth = deviceDimesions.get(0);
            deviceHeight = deviceDimesions.get(1);

        }

    }

    /**
     * Finds interfering networks on the chosen band and plots each one. A reading becomes the
     * anchor, and every other unseen reading whose channel differs from it by less than 5 is drawn
     * if the filter allows. The anchor is drawn too when at least one such neighbour exists.
     * Nothing happens when mapWifiPoT is null.
     */
    private void populateGraphDataset(){
        if(mapWifiPoT != null) {
            // check which network to be picked up and check other networks to be plotted along with it

                processScanResult();
                // Taken after processScanResult, so the keys come from the regrouped map for the
                // chosen band and filter.
                Set<String> keySet = mapWifiPoT.keySet();

            // The adapter wraps networksList before it is cleared. It sees the rows added during
            // this pass.
            adapter = new RecycleAdapter(networksList);

                networksList.clear();
                DummyContent.clearValues();
                if(keySet != null) {

                    // Every pass starts with a fresh channel map, fresh counters and a fresh name
                    // set, so none of them carry over from an earlier band or filter.
                    mapChannelEncounters = new HashMap<Integer, ArrayList<WifiMetadata>>();
                    countOfChannelsInterfering = 0;
                    numOf5GHZChannelsScanned = 0;
                    networkNames = new HashSet<String>();
                    for (String ssid : keySet) {
                        if (ssid != null) {
                            ArrayList<WifiPoT> ssidData = mapWifiPoT.get(ssid);
                            if(ssidData != null) {
                                // ssidData is array of all readings of one SSID
                                int length = ssidData.size();
                                // The best filter looks only at the first reading of each SSID.
                                // The other filters walk every reading.
                                if(showBest) {
                                    length = 1;
                                }
                                if ( ssidData.size() == 0 ) {
                                    length = 0;
                                }
                                // The channel number is computed again for each reading from its
                                // frequency.
                                for (int i = 0; i < length; i++) {
                                        WifiPoT wifiPoT = ssidData.get(i);
                                        int channel = MEWiFiManager.getChannelForMHzFrequency(wifiPoT.getFrequencyMHz());
                                        boolean channel24GHz = MEWiFiUtility.isChannel24GHz(channel);

                                        // Counted before the band check, so the total covers 5 GHz
                                        // readings even while 2.4 GHz is shown.
                                        if ( !channel24GHz ) {
                                            numOf5GHZChannelsScanned++;
                                        }

                                        // Readings from the other band skip the overlap search
                                        // entirely. They still add to the 5 GHz count above, but
                                        // not to networkNames.
                                        if (is24GHz && channel24GHz) {
                                            if(wifiPoT.getAlias() != null && wifiPoT.getAlias().length() > 0) {
                                                networkNames.add(wifiPoT.getAlias());
                                            }
                                            else {
                                                networkNames.add(wifiPoT.getSsid());
                                            }
                                        } else if(!is24GHz && !channel24GHz) {
                                            if(wifiPoT.getAlias() != null && wifiPoT.getAlias().length() > 0) {
                                                networkNames.add(wifiPoT.getAlias());
                                            }
                                            else {
                                                networkNames.add(wifiPoT.getSsid());
                                            }
                                        } else {
                                            continue;
                                        }

                                        // Marking the anchor seen before the inner loop keeps it
                                        // from pairing with itself, because the inner loop skips
                                        // seen readings.
                                        if (wifiPoT != null && (!wifiPoT.isAlreadySeen()||didNotGetScanData>2)) {
                                            wifiPoT.setAlreadySeen(true);

                                            // see if any other channel is overlapping this channel
                                            boolean isOverlapping = false;
                                            // The inner loop walks all keys again, using the same
                                            // one-reading limit for the best filter.
                                            for (String otherSsid : keySet) {
                                                if (otherSsid != null) {
                                                    ArrayList<WifiPoT> otherSsidData = mapWifiPoT.get(otherSsid);
                                                    if(otherSsidData != null) {
                                                        int anotherlength = otherSsidData.size();
                                                        if (showBest) {
                                                            anotherlength = 1;
                                                        }
                                                        if ( otherSsidData.size() == 0 ) {
                                                            anotherlength = 0;
                                                        }
                                                        for (int j = 0; j < anotherlength; j++) {
                                                                WifiPoT otherWifiPoT = otherSsidData.get(j);
                                                            // Readings already used as an anchor are skipped.
                                                            // Their overlaps were found when they were the
                                                            // anchor.
                                                            if (otherWifiPoT != null && !otherWifiPoT.isAlreadySeen()) {
                                                                int otherChannel = MEWiFiManager.getChannelForMHzFrequency(otherWifiPoT.getFrequencyMHz());
                                                                int diff = Utility.diff(channel, otherChannel);

                                                                // Two channels count as overlapping when
                                                                // Utility.diff of them is below 5. The partner is
                                                                // drawn at most once across the pass because of the
                                                                // drawn flag.
                                                                if (diff < 5 && !otherWifiPoT.isAlreadyDrawn()) {
                                                                    // Best and good both need a level above -78 dBm, and
                                                                    // weak needs -78 or lower. For example, -70 passes
                                                                    // best and good, while -78 passes only weak. With no
                                                                    // filter set, all readings are drawn.
                                                                    if (showBest) {
                                                                        if (otherWifiPoT.getSignalLeveldBm() > -78) {
                                                                            addNetworkToList(otherWifiPoT, countOfChannelsInterfering);
                                                                            populatePlotDataFromWifiPoT(otherWifiPoT, countOfChannelsInterfering);
                                                                            otherWifiPoT.setAlreadyDrawn(true);
                                                                            ++countOfChannelsInterfering;
                                                                        }
                                                                    } else if (showWeakSignals) {
                                                                        if (otherWifiPoT.getSignalLeveldBm() <= -78) {
                                                                            addNetworkToList(otherWifiPoT, countOfChannelsInterfering);
                                                                            populatePlotDataFromWifiPoT(otherWifiPoT, countOfChannelsInterfering);
                                                                            otherWifiPoT.setAlreadyDrawn(true);
                                                                            ++countOfChannelsInterfering;
                                                                        }
                                                                    } else if (showGood) {
                                                                        if (otherWifiPoT.getSignalLeveldBm() > -78) {
                                                                            addNetworkToList(otherWifiPoT, countOfChannelsInterfering);
                                                                            populatePlotDataFromWifiPoT(otherWifiPoT, countOfChannelsInterfering);
                                                                            otherWifiPoT.setAlreadyDrawn(true);
                                                                            ++countOfChannelsInterfering;
                                                                        }
                                                                    } else {
                                                                        addNetworkToList(otherWifiPoT, countOfChannelsInterfering);
                                                                        populatePlotDataFromWifiPoT(otherWifiPoT, countOfChannelsInterfering);
                                                                        otherWifiPoT.setAlreadyDrawn(true);
                                                                        ++countOfChannelsInterfering;
                                                                    }
                                                                    // Set even when the filter rejected the partner, so
                                                                    // the anchor can still be drawn by the block below.
                                                                    isOverlapping = true;

                                                                }
                                                                // Two readings on the same channel with the same
                                                                // level are pushed 5 dB apart so their outlines do
                                                                // not lie on top of each other. For example, both at
                                                                // -60 become -65 and -55. The change is made on the
                                                                // stored objects, so it stays in mapWifiPoT.
                                                                if (otherChannel == channel && wifiPoT.getSignalLeveldBm() == otherWifiPoT.getSignalLeveldBm()) {
                                                                    wifiPoT.setSignalLeveldBm(wifiPoT.getSignalLeveldBm() - 5);
                                                                    otherWifiPoT.setSignalLeveldBm(otherWifiPoT.getSignalLeveldBm() + 5);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The anchor is drawn under the same level rules as
                                            // its partners, and only if some partner lay within
                                            // range.
                                            if (isOverlapping) {
                                                if (showBest) {
                                                    if (wifiPoT.getSignalLeveldBm() > -78) {
                                                        addNetworkToList(wifiPoT, countOfChannelsInterfering);
                                                        populatePlotDataFromWifiPoT(wifiPoT, countOfChannelsInterfering);
                                                        wifiPoT.setAlreadyDrawn(true);
                                                        ++countOfChannelsInterfering;
                                                    }
                                                } else if (showWeakSignals) {
                                                    if (wifiPoT.getSignalLeveldBm() <= -78) {
                                                        addNetworkToList(wifiPoT, countOfChannelsInterfering);
                                                        populatePlotDataFromWifiPoT(wifiPoT, countOfChannelsInterfering);
                                                        wifiPoT.setAlreadyDrawn(true);
                                                        ++countOfChannelsInterfering;
                                                    }
                                                } else if (showGood) {
                                                    if (wifiPoT.getSignalLeveldBm() > -78) {
                                                        addNetworkToList(wifiPoT, countOfChannelsInterfering);
                                                        populatePlotDataFromWifiPoT(wifiPoT, countOfChannelsInterfering);
                                                        wifiPoT.setAlreadyDrawn(true);
                                                        ++countOfChannelsInterfering;
                                                    }
                                                } else {
                                                    addNetworkToList(wifiPoT, countOfChannelsInterfering);
                                                    populatePlotDataFromWifiPoT(wifiPoT, countOfChannelsInterfering);
                                                    wifiPoT.setAlreadyDrawn(true);
                                                    ++countOfChannelsInterfering;
                                                }
                                            }
                                        }
                                }
                            }
                        }
                    }
                    // With at least one network plotted, the axis captions are shown and the
                    // no-interference title is hidden. Otherwise the message counts the readings
                    // that were scanned.
                    if(countOfChannelsInterfering > 0) {
                        drawMetadata();
                        xAxisGraphTitle.setVisibility(View.VISIBLE);
                        signalUnits.setVisibility(View.VISIBLE);
                        titleview.setVisibility(View.GONE);
                    }
                    else {
                        // The flattened list size is passed on as the total reading count. -1 is
                        // passed when nothing was scanned.
                        if(arrayWifiPoT != null && arrayWifiPoT.size() > 0){
                            displayMsgIfNoChannelsInterfere(true, arrayWifiPoT.size());
                        } else {
                            displayMsgIfNoChannelsInterfere(true, -1);
                        }
                    }
                }
                // Setting the adapter again after the loop rebinds the list to the rows just
                // collected.
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.scrollToPosition(5);
                mRecyclerView.setNestedScrollingEnabled(false);
                // The RecyclerView is sized to show every row, because nested scrolling is off and
                // the enclosing ScrollView does the scrolling. The height is one measured row
                // times the row count, for example 5 rows of 120 px give 600 px.
                ViewGroup.LayoutParams parms = mRecyclerView.getLayoutParams();
                View rowView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.wifinetwork_details,null);
                rowView.measure(0, 0);
                rowView.getMeasuredWidth();
                parms.height = rowView.getMeasuredHeight()*networksList.size();
                mRecyclerView.setLayoutParams(parms);

        }
    }

    /**
     * Reads an integer stored as a string in the app's private preferences, with "-1" as the
     * default. A stored value that is not an integer makes Integer.valueOf throw.
     */
    public int getSharedValue(String key) {
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        return Integer.valueOf(sharedPreferences.getString(key, String.valueOf(-1)));
    }

    /**
     * Shows a message in the title view and the chart's no-data description when nothing
     * interferes. It reports the number of networks scanned on the chosen band, or says none were
     * found. A false status only hides the title.
     */
    private void displayMsgIfNoChannelsInterfere(boolean status, int actualNumOfChannelsWithData) {
        TextView title = channelGraph.findViewById(R.id.title1);
        if (status) {
            // A pass that plotted interfering networks hid the message.
            title.setVisibility(View.VISIBLE);
            // On 2.4 GHz the count is all readings minus the 5 GHz ones. For example, 7 readings
            // with 3 on 5 GHz give 4. On 5 GHz the 5 GHz count is used as it is.
            int diff = -1;
            if (is24GHz) {
                diff = actualNumOfChannelsWithData - numOf5GHZChannelsScanned;
            } else { // 5.0Ghz
                diff = numOf5GHZChannelsScanned;
            }
            // A count of 0 or less means no network was found on this band, and -1 always lands
            // here.
            if (diff > 0) {
                String infoText = MEConstants.NOTE_NO_CHANNEL_INTERFERENCE + "\n" + "\n" + MEConstants.NOTE_NETWORK_COUNT_SCANNED;
                // Exactly one network uses the singular note with the count written in.
                if (diff == 1) {
                    infoText = MEConstants.NOTE_NO_CHANNEL_INTERFERENCE + "\n" + diff + MEConstants.NOTE_NETWORK_COUNT_SCANNED_SINGULAR;
                }
                title.setText(infoText);
                linechartgraph.setNoDataTextDescription(infoText);
                // The names are joined with commas, only in the title view. The chart description
                // keeps the shorter text with a trailing newline.
                if (networkNames != null && networkNames.size() > 0) {
                    StringBuilder strBuilder = new StringBuilder();
                    Iterator<String> iterator = networkNames.iterator();
                    while (iterator.hasNext()) {
                        if (strBuilder.length() > 0) {
                            strBuilder.append(',');
                        }
                        strBuilder.append(iterator.next());
                    }
                    String infoTextWithSsids = infoText + "\n" + strBuilder.toString();
                    title.setText(infoTextWithSsids);
                    linechartgraph.setNoDataTextDescription(infoText + "\n");
                }
                // Cleared after use. populateGraphDataset creates a new set on the next pass.
                networkNames = null;
            } else {
                title.setText(MEConstants.NOTE_NO_NETWORKS_IN_SCAN);
                linechartgraph.setNoDataTextDescription(MEConstants.NOTE_NO_NETWORKS_IN_SCAN);
            }
            linechartgraph.invalidate();
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one list row for a plotted network: name, alias, BSSID, channel, level and the colour
     * for colorIndex. The colour index is returned unchanged.
     */
    public int addNetworkToList(WifiPoT wifiPoT, int colorIndex) {

        wifi_network_data network = new wifi_network_data();
        network.setNetworkName(wifiPoT.getSsid());
        network.setAliasName(wifiPoT.getAlias());
        network.setWifiMacAddress(wifiPoT.getBssid());
        int channel = MEWiFiManager.getChannelForMHzFrequency(wifiPoT.getFrequencyMHz());
        network.setChannel(channel);
        network.setSignalStrength(wifiPoT.getSignalLeveldBm());
        // The colour swatch is a square of density × 10 pixels, with density raised to at least 1.
        // A density of 3 gives 30 × 30.
        float density = Utility.getDeviceDensity(getActivity().getApplicationContext());
        if((int) density<1){
            density=1;
        }
        int size = (int) (density * 10);
        Bitmap bitMap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        network.setColorCode(Utility.getColorForCode(colorIndex));
        network.setBitmapColor(bitMap);
        network.setBitmapWidth(size);
        network.setBitmapColor(bitMap);
        networksList.add(network);

        return colorIndex;
    }

    /**
     * Callback contract for a tap and a long press on a row at a given position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Formats the left axis so the shifted values read as dBm again.
     */
    class MyValueFormatter implements YAxisValueFormatter {

        private DecimalFormat mFormat;

        public void MyValueFormatter() {
            mFormat = new DecimalFormat("#");
        }

        /**
         * For example, a plotted value of 40 is shown as -60, and 0 is shown as -100.
         */
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // values are plotted shifted by +100, shift back to dBm
            return "" + ((int) value - 100);
        }
    }


    /**
     * Clears the seen and drawn flags on every reading under a non-empty key. The overlap pass
     * depends on these flags starting false.
     */
    private void resetAlreadySeenInWifipot() {
        if(mapWifiPoT != null && mapWifiPoT.size()>0){
            Set<String> keySet = mapWifiPoT.keySet();

            if(keySet != null && keySet.size()>0){
                for (String ssid : keySet) {
                    if(ssid != null && ssid.length()>0){
                        ArrayList<WifiPoT> ssidData = mapWifiPoT.get(ssid);
                        if(ssidData != null && ssidData.size()>0){
                            for (WifiPoT wifiPoT : ssidData) {
                                if(wifiPoT == null) continue;
                                wifiPoT.setAlreadySeen(false);
                                wifiPoT.setAlreadyDrawn(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one network's outline to the shared chart data as a trapezoid: up from 0, across at the
     * level plus 100, and down again. It also records the network's metadata under its channel.
     * Levels are shifted by +100 so that -100 dBm sits on the axis.
     */
    private void populatePlotDataFromWifiPoT(WifiPoT wifiPoT, int colorIndex) {
        ArrayList<com.github.mikephil.charting.data.Entry> vals = new ArrayList<com.github.mikephil.charting.data.Entry>();
        if(wifiPoT != null){
            int channel = MEWiFiManager.getChannelForMHzFrequency(wifiPoT.getFrequencyMHz());
            if(channel == -1) return;
            // Must match the label stretch in reinitializeGraphValues so that outlines stay under
            // their labels.
            int xMultiplier=1;
            // Zoom multiplies every x index by 2 or 3, so the outline widens with the label
            // spacing.
            if(((GlobalContext) getActivity().getApplication()).isShouldZoom()) {
               boolean value6IncOrLesser = Utility.isDevice6InchOrLesser(getActivity().getApplicationContext());
               if(value6IncOrLesser&& Utility.getDeviceDensity(getActivity().getApplicationContext()) <= 2)
                xMultiplier = 3;
               else
                xMultiplier=2;
            }
            // The XYSeries is filled alongside the chart entries but is not added to any chart
            // here.
            XYSeries series;

            if(wifiPoT.getAlias() != null && wifiPoT.getAlias().length() > 0) {
                series = new XYSeries("");
            } else {
                series = new XYSeries("");
            }

            // On 2.4 GHz the outline spans channel - 2 to channel + 2. For example, channel 6 with
            // m = 1 and a level of -60 gives points (4, 0), (4, 40), (8, 40) and (8, 0).
            if( (channel-2) >= 0) {
                // add a 0 when series starts
                if(is24GHz) {
                    // Entry takes the y value first and then the x index. colorIndex rides along
                    // as the entry's data object.
                    vals.add(new com.github.mikephil.charting.data.Entry(0,(channel-2)*xMultiplier, colorIndex));
                    vals.add(new com.github.mikephil.charting.data.Entry(wifiPoT.getSignalLeveldBm()+100, (channel-2)*xMultiplier, colorIndex));
                    series.add((channel-2)*xMultiplier,0);
                    series.add((channel-2)*xMultiplier,wifiPoT.getSignalLeveldBm()+100);
                } else {
                    // For 5 GHz the shape runs from index ((channel - 34, 66 or 67) / 2) to
                    // ((channel - 32, 64 or 65) / 2) + 1. For example, channel 36 spans indexes 1
                    // to 3 around its label at 2.
                    int x = channel >= 100 ? 64 : 32;
                    if(channel>=149)
                        x=65;
                    series.add(((channel-2-x)/2)*xMultiplier,0);
                    series.add(((channel-2-x)/2)*xMultiplier,wifiPoT.getSignalLeveldBm()+100);
                    vals.add(new com.github.mikephil.charting.data.Entry(0,((channel -2-x)/2)*xMultiplier, colorIndex));
                    vals.add(new com.github.mikephil.charting.data.Entry(wifiPoT.getSignalLeveldBm()+100,((channel -2-x)/2)*xMultiplier, colorIndex));
                    Log.d(logtag,"series 5ghz dbm "+(wifiPoT.getSignalLeveldBm()+100)+" channel "+((channel-2-x)/2)*xMultiplier);
                }
            } else {
                // Channels below 2, such as channel 1, start with one point at the level at x
                // index -1 and have no rising edge. This point carries no data object.
                vals.add(new com.github.mikephil.charting.data.Entry(wifiPoT.getSignalLeveldBm()+100,-1));

                series.add(-1,wifiPoT.getSignalLeveldBm()+100);
            }
            // and add 0 again when series ends
            if(is24GHz) {
                // The trailing edge on 2.4 GHz sits at channel + 2. For example, channel 6 ends at
                // x index 8, or 16 when m is 2.
                vals.add(new com.github.mikephil.charting.data.Entry(wifiPoT.getSignalLeveldBm() + 100, ((channel + 2) * xMultiplier), colorIndex));

                vals.add(new com.github.mikephil.charting.data.Entry(0, ((channel + 2) * xMultiplier), colorIndex));
                series.add((channel + 2) * xMultiplier, wifiPoT.getSignalLeveldBm() + 100);
                series.add((channel + 2) * xMultiplier, 0);
            } else {
                // The same offsets as the labels: 32 below channel 100, 64 from 100, and 65 from
                // 149. For example, channel 149 ends at (149 - 65) / 2 + 1 = 43.
                int x = channel >= 100 ? 64 : 32;
                if(channel>=149)
                    x=65;
                series.add((((channel-x)/2)+1)*xMultiplier, wifiPoT.getSignalLeveldBm());
                series.add((((channel-x)/2)+1)*xMultiplier, -100);
                // Integer division keeps odd 5 GHz channels on the same slot as their label. For
                // example, (149 - 65) / 2 = 42.
                vals.add(new com.github.mikephil.charting.data.Entry(wifiPoT.getSignalLeveldBm()+100,(((channel-x)/2)+1)*xMultiplier, colorIndex));
                vals.add(new com.github.mikephil.charting.data.Entry(0,(((channel-x)/2)+1)*xMultiplier, colorIndex));
                Log.d(logtag,"series 5ghz next .... "+((((channel-x)/2)+1)*xMultiplier)+" dbm "+(wifiPoT.getSignalLeveldBm()+100));
            }

            // Each network becomes its own data set, so each can take its own colour from the
            // shared colour index.
            LineDataSet line = new LineDataSet(vals,"");
            this.data.addDataSet(line);
            line.setColor(Utility.getColorForCode(colorIndex));
            line.setLineWidth(1.5f);
            line.setDrawCircleHole(false);
            line.setCircleSize(0f);
            line.setDrawValues(false);
            line.setFillAlpha(30);
            line.setHighlightEnabled(false);



            // These axis and style settings are applied again for every network added. The result
            // is the same each time.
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

            linechartgraph.getAxisLeft().setGridColor(Color.rgb(245,245,245));
            linechartgraph.getAxisLeft().setTextColor(Color.rgb(171,171,171));
            XAxis xAxis = linechartgraph.getXAxis();
            xAxis.setTextColor(Color.BLACK);
            linechartgraph.getAxisLeft().setTextColor(Color.BLACK);
            linechartgraph.getAxisLeft().setDrawTopYLabelEntry(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            // setData is called again after each addition so the chart picks up the new data set
            // straight away.
            linechartgraph.setData(this.data);
            linechartgraph.getAxisLeft().setValueFormatter(new MyValueFormatter());

            linechartgraph.invalidate();

            // Networks on one channel are gathered in one list, so drawMetadata can find the
            // strongest one per channel.
            ArrayList<WifiMetadata> ssidsMetadata = mapMetadata.get(channel);
            if(ssidsMetadata == null) {
                ssidsMetadata = new ArrayList<WifiMetadata>();
            }
            WifiMetadata metadata = new WifiMetadata(wifiPoT.getSsid(), wifiPoT.getBssid(), wifiPoT.getAlias(), Utility.getColorForCode(colorIndex));
            metadata.setSignal(wifiPoT.getSignalLeveldBm());
            // Only metadata that passes validate() is stored. A network whose metadata fails still
            // has its outline, but does not count toward its channel's dashed marker.
            if(metadata.validate()) {
                ssidsMetadata.add(metadata);
                mapMetadata.put(channel, ssidsMetadata);



            }

        }
    }

    /**
     * Draws one grey dashed marker per channel in mapMetadata: a V shape that peaks above the
     * strongest network on that channel, with a stem down to 0. Channels with no metadata are
     * skipped.
     */
    private void drawMetadata() {
        if(mapMetadata != null){
            Set<Integer> keyset = mapMetadata.keySet();
            for (Integer channel : keyset) {
                ArrayList<WifiMetadata> channelsdata = mapMetadata.get(channel);
                if(channelsdata == null || channelsdata.size() == 0){
                    continue;
                }
                // The marker height follows the strongest signal on the channel. For example, -55
                // and -70 give a maxVal of -55.
                long maxVal = channelsdata.get(0).getSignal();
                for(int i = 0; i < channelsdata.size(); i++){
                    long signal = channelsdata.get(i).getSignal();
                    if(signal > maxVal){
                        maxVal = signal;
                    }
                }
                ArrayList<com.github.mikephil.charting.data.Entry> vals = new ArrayList<com.github.mikephil.charting.data.Entry>();

                int xMultiplier = 1;
                WifiMetadata metadata = channelsdata.get(0);
                int origNumChannels = channelsdata.size();

                // channel is the channel number to draw X label for
                float channelf = channel;
                if(!is24GHz) {
                    channelf = channel + 0.5f; // for 5.0Ghz correct the channel number
                }
                // A display label is cut from the alias or SSID, to at most 15 characters, and
                // then to GRAPH_MAX_SSID_LENGTH on devices of 6 inches or less.
                String label = "";
                String ssid = metadata.getAlias();
                if(ssid == null || ssid.length() == 0) {
                    ssid = metadata.getSsid();
                }

                label = ssid.substring(0,ssid.length() > 15 ? 15:ssid.length());

                int MAX_SSID_LENGTH = getResources().getInteger(R.integer.GRAPH_MAX_SSID_LENGTH);
                boolean shouldTruncateText=Utility.isDevice6InchOrLesser(getActivity().getApplicationContext());
                if(shouldTruncateText){
                    if(label.length() > MAX_SSID_LENGTH) {
                        ssid = label.substring(0,MAX_SSID_LENGTH-1);
                    }
                }

                // On 2.4 GHz the V runs from channel - 2 at maxVal + 110, down to channel at
                // maxVal + 105, and up to channel + 2 at maxVal + 110. With a strongest level of
                // -50 on channel 6 that gives (4, 60), (6, 55), (6, 0), (6, 55) and (8, 60).
                if(is24GHz) {
                    // Only the next entry depends on this check. Channel 1 gets an extra point at
                    // x index 0, and every channel gets the channel - 2 point.
                    if (channel==1)
                    vals.add(new com.github.mikephil.charting.data.Entry(maxVal + 110, (channel-1)*xMultiplier));
                    vals.add(new com.github.mikephil.charting.data.Entry(maxVal + 110, (channel-2)*xMultiplier));
                    vals.add(new com.github.mikephil.charting.data.Entry(maxVal + 105, (channel)*xMultiplier));
                    vals.add(new com.github.mikephil.charting.data.Entry(0, (channel*xMultiplier)));
                    vals.add(new com.github.mikephil.charting.data.Entry(maxVal + 105, (channel)*xMultiplier));
                    vals.add(new com.github.mikephil.charting.data.Entry(maxVal + 110, (channel+2)*xMultiplier));
                    LineDataSet line = new LineDataSet(vals,"");

                    // A light grey dashed line keeps the marker apart from the coloured network
                    // outlines.
                    line.setColor(Color.rgb(200,200,200));



                    line.enableDashedLine(5f,10f,10f);
                    line.setCircleSize(0f);
                    line.setDrawCircleHole(false);
                    line.setDrawValues(false);
                    this.data.addDataSet(line);
                } else {
                    // On 5 GHz the V spans two label slots on each side. For example, channel 36
                    // goes from index 0 through 2 to 4.
                    int x = channel >= 100 ? 64 : 32;
                    if(channel>=149)
                        x=65;
                    vals.add(new com.github.mikephil.charting.data.Entry(maxVal + 110, ((channel - x)/2-2)));
                    vals.add(new com.github.mikephil.charting.data.Entry(maxVal + 105, ((channel - x)/2)));
                    vals.add(new com.github.mikephil.charting.data.Entry(0,((channel-x)/2)));
                    vals.add(new com.github.mikephil.charting.data.Entry(maxVal + 105, ((channel - x)/2)));
                    vals.add(new com.github.mikephil.charting.data.Entry(maxVal + 110,((channel -x)/2)+2));
                    LineDataSet line = new LineDataSet(vals,"");
                    line.enableDashedLine(5f,10f,10f);
                    line.setColor(Color.rgb(200,200,200));
                    line.setCircleSize(0f);
                    line.setDrawCircleHole(false);
                    line.setDrawValues(false);
                    this.data.addDataSet(line);

                }
                // The chart is set and redrawn after each channel's marker is added.
                linechartgraph.setData(this.data);
                linechartgraph.invalidate();
            }
        }
    }


    /**
     * Rebuilds mapWifiPoT from the flat readings for the chosen band and filter, copying the
     * helper's map into a new HashMap. A null result keeps the previous map.
     */
    private void processScanResult() {
        Log.d(logtag, "process scan result ....");
        if (arrayWifiPoT != null) {
            Log.d(logtag, "processScanResultForHighestSignalStrength : array size=" + arrayWifiPoT.size());
            // The band flag and the best flag are passed through, so the helper receives both the
            // band and whether only the strongest reading per network is wanted.
            HashMap<String, ArrayList<WifiPoT>> newMapWifiPoT = MEWiFiManager.processWifiStatsIntoMap(arrayWifiPoT, is24GHz, showBest);
            if (newMapWifiPoT != null) {
                mapWifiPoT = new HashMap<String, ArrayList<WifiPoT>>(newMapWifiPoT);
            }
            Log.d(logtag, "mapWoifiPot size=" + mapWifiPoT.size());
        }

    }



    /**
     * Toggles the details preference in GlobalContext and redraws at once. The usage counter
     * counts only switches to shown.
     */
    private void setShowDetails(){

        showDetails = !showDetails;
        if(showDetails == true) {

            ((GlobalContext)getActivity().getApplication()).setCurrentShowDetailsSelection(MEConstants.DETAILS_SHOW);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountShowDetailsOption();
        }
        else {
            ((GlobalContext)getActivity().getApplication()).setCurrentShowDetailsSelection(MEConstants.DETAILS_HIDE);

        }

        reinitializeGraphValues();

    }

    /**
     * Stores the band in GlobalContext and counts the choice, then rebuilds after 500 ms. is24GHz
     * is set at once so that any code running in the meantime sees the new band.
     */
    private void set24GHz(boolean shouldBe24GHz){
        if(shouldBe24GHz) {
            is24GHz = true;
            ((GlobalContext)getActivity().getApplication()).setCurrentBandSelection(MEConstants.BAND_24GHZ);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount24GHzOption();


        }
        else {
            is24GHz = false;
            ((GlobalContext)getActivity().getApplication()).setCurrentBandSelection(MEConstants.BAND_5GHZ);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount5GhzOption();

        }
        // The delayed redraw is what shows the new band. A call made just before the view is
        // destroyed ends in the early return of reinitializeGraphValues.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reinitializeGraphValues();
            }
        },500);
    }

    /**
     * Sets the weak filter, restyles the four filter buttons so only weak is highlighted, stores
     * the choice and posts a redraw after 500 ms. No usage counter is bumped for this filter.
     */
    private void setShowWeakSignals() {
        showWeakSignals = true;
        showBest = false;
        showGood = false;
        signalStrengthSelection = 2;
        buttonImgWeakSignals.setImageResource(R.drawable.signal_weak);
        textWeakSignals.setTextColor(Color.rgb(86, 185, 91));
        buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
        textSignalInterferenceAll.setTextColor(Color.rgb(80,80,80));

        buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
        textSignalInterferenceBest.setTextColor(Color.rgb(80,80,80));

        buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
        textsignalgood.setTextColor(Color.rgb(80,80,80));
        ((GlobalContext)getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.WEAK_SIGNALS_SHOW);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reinitializeGraphValues();
            }
        },500);
    }

    /**
     * true selects the best filter and false selects all. Both clear the other flags, restyle the
     * buttons, store the choice and count it. The caller posts the redraw.
     */
    private void setAllBest(boolean isBest) {
        if(isBest) {
            showBest=true;
            showWeakSignals = false;
            showGood = false;
            signalStrengthSelection = 0;
            buttonImgBest.setImageResource(R.drawable.signal_best);
            textSignalInterferenceBest.setTextColor(Color.rgb(86, 185, 91));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(Color.rgb(80,80,80));
            textSignalInterferenceAll.setTextColor(Color.rgb(80,80,80));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            textsignalgood.setTextColor(Color.rgb(80,80,80));
            ((GlobalContext)getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.SIGNALS_BEST);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountBestSignalsOption();
        }
        else {
            showBest = false;
            showWeakSignals = false;
            showGood = false;
            // "All" is the state where best, weak and good are all false, and populateGraphDataset
            // then draws every overlapping network.
            signalStrengthSelection = 3;
            textSignalInterferenceAll.setTextColor(Color.rgb(86, 185, 91));
            buttonImgAll.setImageResource(R.drawable.signal_all);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(Color.rgb(80,80,80));
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceBest.setTextColor(Color.rgb(80,80,80));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            textsignalgood.setTextColor(Color.rgb(80,80,80));
            ((GlobalContext)getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.SIGNALS_ALL);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountAllSignalsOption();


        }

    }

    /**
     * Sets the good filter and highlights its button. It stores the choice in GlobalContext but
     * does not redraw, which the click listener does after 400 ms.
     */
    private void enableGoodSignals(){
       showBest=false;
       showWeakSignals=false;
        showGood=true;
        signalStrengthSelection = 1;
        buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
        textWeakSignals.setTextColor(Color.rgb(80,80,80));
        buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
        textSignalInterferenceAll.setTextColor(Color.rgb(80,80,80));
        buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
        textSignalInterferenceBest.setTextColor(Color.rgb(80,80,80));
        buttonImgGoodSignals.setImageResource(R.drawable.signal_good);
        textsignalgood.setTextColor(Color.rgb(86, 185, 91));
        ((GlobalContext)getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.SIGNALS_GOOD);
    }

    /**
     * When location permission is granted, the error page is hidden. Otherwise a full redraw runs,
     * and it ends with GlobalContext's permission view choosing which page to show.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(GlobalContext.INSTANCE.permission_applevel_location()) {
            errorPage.setVisibility(View.GONE);
            if (connectivity.getVisibility() != View.VISIBLE)
                datapage.setVisibility(View.VISIBLE);
        }else{
            reinitializeGraphValues();
        }
    }


}
