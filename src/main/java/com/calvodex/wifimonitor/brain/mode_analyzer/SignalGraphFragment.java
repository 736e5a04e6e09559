/*
 * Draws a bar chart of Wi-Fi access point signal strengths for one band, filtered to best, good,
 * weak or all signals, and manages the views around it. A caller hands in a map of scan results
 * with setMapWifiPoT. initializeGraph then decides which of the data page, the scanning message
 * and the permission error page is visible. It also flattens the map, reprocesses it through
 * MEWiFiManager for the chosen band, filters it into parallel lists of entries and names, and
 * turns each entry into a HolderClass bar for BarChart. The band and filter choices live in
 * GlobalContext, and the spinner, band buttons and filter panels all write there and then call
 * initializeGraph. The periodic runnable, once posted, keeps redrawing until onDestroyView removes
 * it.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.drawing.BarChart;
import com.calvodex.wifimonitor.drawing.HolderClass;
import com.calvodex.wifimonitor.drawing.RobotoTextView;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SignalGraphFragment extends android.app.Fragment {
	/**
	 * Built in initializePage after the controls are wired. It is checked for null before use in
	 * initializeGraph and onDestroyView.
	 */
	private BarChart barChart                             = null;
	/**
	 * Holds one bar per selected entry, rebuilt from scratch on each graph pass that has data and
	 * handed to barChart.setbarchartValue.
	 */
	private ArrayList<HolderClass> barEntry;
	/**
	 * Holds display names in the same order as the selected entries, so index j labels bar j. The
	 * alias is used when non-empty, otherwise the SSID.
	 */
	private ArrayList<String> arrayNetworkNames;

	private View                                      channelGraph  = null;
	/**
	 * Bound to the main looper, so the periodic runnable and the view updates it makes run on the
	 * UI thread.
	 */
	private Handler                                   handlerWifiScan = new Handler(Looper.getMainLooper());
	/**
	 * Holds the input map as last supplied by setMapWifiPoT. Only a non-empty one causes the bars
	 * to be rebuilt.
	 */
	private HashMap<String, ArrayList<WifiPoT>> receivedMapWifiPoT = null;
	/**
	 * Working map for one graph pass. It starts as a clone of the received map and is replaced by
	 * the band-processed map from processScanResult when that result is non-empty.
	 */
	private HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;
	/**
	 * Flattened list of every non-null entry in mapWifiPoT, which is fed to
	 * MEWiFiManager.processWifiStatsIntoMap.
	 */
	private ArrayList<WifiPoT>                  arrayWifiPoT = null;
	public  RobotoTextView                      connect = null;
	private Spinner spinner;
	ArrayAdapter<String> spinAdapter;
	private TextView frequency2_4;
	private TextView frequency5;

	LinearLayout datapage;
	View errorPage;

	/**
	 * Each click listener sets exactly one of the four filter flags true, and showBest limits each
	 * map key to its first entry. is24GHz mirrors the band stored in GlobalContext.
	 */
	Boolean showBest = false;
	Boolean showWeak = false;
	Boolean showGood = false;
	Boolean showAll = false;
	Boolean is24GHz = false;




	/**
	 * Keeps a shallow clone, so later puts or removes on the caller's map do not change what is
	 * plotted, though the lists inside are shared. A null map keeps the previous one, and nothing
	 * is drawn until initializeGraph runs.
	 */
	public void setMapWifiPoT (HashMap<String, ArrayList<WifiPoT>> map )
	{
		if (map != null)
		{
			receivedMapWifiPoT = (HashMap<String, ArrayList<WifiPoT>>) map.clone();
		}
	}





	/**
	 * Stops the periodic redraw and recycles both chart bitmaps. Recycled bitmaps must not be
	 * drawn again.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		// Without this, the runnable would keep posting itself and calling initializeGraph after
		// the view is destroyed.
		handlerWifiScan.removeCallbacks(backgroundProcess);
		if(barChart!=null) {
			if (barChart.barBitmap != null)
				barChart.barBitmap.recycle();
			if (barChart.bitMap != null)
				barChart.bitMap.recycle();
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is kept in channelGraph because every later findViewById call and the
		// null check in initializeGraph depend on it.
		return channelGraph = inflater.inflate(R.layout.signalgraphfragmentlayout,container, false);
	}






	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Setup runs here rather than in onCreateView so that channelGraph is already assigned.
		initializePage();
	}



	/**
	 * The order matters. initializespinner finds the spinner, connect, datapage and errorPage used
	 * by later steps, and the chart is built empty before initializeGraph so the first data pass
	 * can set its bars.
	 */
	private void initializePage()
	{
		initializespinner();
		initializeControlVariables();
		initializeButtonListeners();


		barChart = new BarChart(getActivity(), channelGraph, new ArrayList<HolderClass>());

		initializeGraph();
	}



	/**
	 * Delegates to the chart, which exists only once initializePage has run.
	 */
	public Bitmap GetGraphasImagetoExport()
	{

		return barChart.getGraphasBitmap();

	}

	/**
	 * Restores the band and filter from GlobalContext. Any stored band other than BAND_24GHZ
	 * counts as 5 GHz and moves the spinner to position 1. Any signal selection not matched below
	 * falls back to good signals.
	 */
	private void initializeControlVariables()
	{
		if(((GlobalContext) getActivity().getApplication()).getCurrentBandSelection()==MEConstants.BAND_24GHZ){
			is24GHz = true;
		}else{
			is24GHz = false;
			spinner.setSelection(1);
		}


		if (((GlobalContext)getActivity().getApplication()).getCurrentSignalsShownSelection() == MEConstants.SIGNALS_BEST)
		{
			showBest = true;
			processcontrolpanel(1);
		}
		else if (((GlobalContext)getActivity().getApplication()).getCurrentSignalsShownSelection() == MEConstants.SIGNALS_ALL)
		{
			showAll = true;
			processcontrolpanel(4);
		}
		else if (((GlobalContext)getActivity().getApplication()).getCurrentSignalsShownSelection() == MEConstants.WEAK_SIGNALS_SHOW)
		{
			showWeak = true;
			processcontrolpanel(3);
		}
		else
		{
			showGood = true;
			processcontrolpanel(2);
		}
	}

	/**
	 * Highlights the filter numbered show (1 best, 2 good, 3 weak, 4 all) with its active icon and
	 * green text, and greys out the other three. Any other number changes nothing.
	 */
	private void processcontrolpanel(int show)
	{
		switch (show)
		{
			case 1:

				((ImageView)channelGraph.findViewById(R.id.button_img_interference_best)).setImageResource(R.drawable.signal_best);
				((RobotoTextView)channelGraph.findViewById(R.id.text_signal_interference_best)).setTextColor(Color.parseColor("#56B95B"));
				((ImageView)channelGraph.findViewById(R.id.button_img_good_signals)).setImageResource(R.drawable.signal_good_inactive);


				((RobotoTextView)channelGraph.findViewById(R.id.text_good_signals)).setTextColor(Color.parseColor("#505050"));
				((ImageView)channelGraph.findViewById(R.id.button_img_weak_signals)).setImageResource(R.drawable.signal_weak_inactive);
				((RobotoTextView)channelGraph.findViewById(R.id.text_weak_signals)).setTextColor(Color.parseColor("#505050"));
				((ImageView)channelGraph.findViewById(R.id.button_img_signal_all)).setImageResource(R.drawable.signal_all_inactive);
				((RobotoTextView)channelGraph.findViewById(R.id.text_signal_interference_all)).setTextColor(Color.parseColor("#505050"));


				break;

			case 2:
				((ImageView)channelGraph.findViewById(R.id.button_img_interference_best)).setImageResource(R.drawable.signal_best_inactive);
                ((RobotoTextView)channelGraph.findViewById(R.id.text_signal_interference_best)).setTextColor(Color.parseColor("#505050"));

				((ImageView)channelGraph.findViewById(R.id.button_img_good_signals)).setImageResource(R.drawable.signal_good);
				((RobotoTextView)channelGraph.findViewById(R.id.text_good_signals)).setTextColor(Color.parseColor("#56B95B"));
				((ImageView)channelGraph.findViewById(R.id.button_img_weak_signals)).setImageResource(R.drawable.signal_weak_inactive);
				((RobotoTextView)channelGraph.findViewById(R.id.text_weak_signals)).setTextColor(Color.parseColor("#505050"));
				((ImageView)channelGraph.findViewById(R.id.button_img_signal_all)).setImageResource(R.drawable.signal_all_inactive);
				((RobotoTextView)channelGraph.findViewById(R.id.text_signal_interference_all)).setTextColor(Color.parseColor("#505050"));

				break;

			case 3:
				((ImageView)channelGraph.findViewById(R.id.button_img_interference_best)).setImageResource(R.drawable.signal_best_inactive);
				((RobotoTextView)channelGraph.findViewById(R.id.text_signal_interference_best)).setTextColor(Color.parseColor("#505050"));
				((ImageView)channelGraph.findViewById(R.id.button_img_good_signals)).setImageResource(R.drawable.signal_good_inactive);
				((RobotoTextView)channelGraph.findViewById(R.id.text_good_signals)).setTextColor(Color.parseColor("#505050"));
				((ImageView)channelGraph.findViewById(R.id.button_img_weak_signals)).setImageResource(R.drawable.signal_weak);
				((RobotoTextView)channelGraph.findViewById(R.id.text_weak_signals)).setTextColor(Color.parseColor("#56B95B"));
				((ImageView)channelGraph.findViewById(R.id.button_img_signal_all)).setImageResource(R.drawable.signal_all_inactive);
				((RobotoTextView)channelGraph.findViewById(R.id.text_signal_interference_all)).setTextColor(Color.parseColor("#505050"));

				break;

			case 4:
				((ImageView)channelGraph.findViewById(R.id.button_img_interference_best)).setImageResource(R.drawable.signal_best_inactive);
				((RobotoTextView)channelGraph.findViewById(R.id.text_signal_interference_best)).setTextColor(Color.parseColor("#505050"));
				((ImageView)channelGraph.findViewById(R.id.button_img_good_signals)).setImageResource(R.drawable.signal_good_inactive);
				((RobotoTextView)channelGraph.findViewById(R.id.text_good_signals)).setTextColor(Color.parseColor("#505050"));
				((ImageView)channelGraph.findViewById(R.id.button_img_weak_signals)).setImageResource(R.drawable.signal_weak_inactive);
				((RobotoTextView)channelGraph.findViewById(R.id.text_weak_signals)).setTextColor(Color.parseColor("#505050"));
				((ImageView)channelGraph.findViewById(R.id.button_img_signal_all)).setImageResource(R.drawable.signal_all);
				((RobotoTextView)channelGraph.findViewById(R.id.text_signal_interference_all)).setTextColor(Color.parseColor("#56B95B"));
				break;


		}
	}

	/**
	 * Each whole panel layout takes the click, not just its icon.
	 */
	private void initializeButtonListeners()
	{
		(channelGraph.findViewById(R.id.layout_signal_interference)).setOnClickListener(buttonClickListenerBestSsids);
		(channelGraph.findViewById(R.id.layout_signal_good)).setOnClickListener(buttonClickListenerGoodSsids);
		(channelGraph.findViewById(R.id.layout_weak_signals)).setOnClickListener(buttonClickListenerWeakSsids);
		(channelGraph.findViewById(R.id.layout_signal_all)).setOnClickListener(buttonClickListenerAllSsids);

	}

	/**
	 * Besides the spinner, this finds the status views and wires the 2.4 and 5 GHz buttons.
	 */
	private void initializespinner(){
		connect = channelGraph.findViewById(R.id.connectivity);
		datapage =channelGraph.findViewById(R.id.data_page);
		frequency2_4 =channelGraph.findViewById(R.id.frequency24);
		frequency5=channelGraph.findViewById(R.id.frequency5);
		// set24GHz stores the band and redraws first; setfrequencySelector then reads that stored
		// band to restyle the buttons. Swapping the two calls would show the old band.
		frequency5.setOnClickListener(view -> {
			set24GHz(false);
			setfrequencySelector();
		});

		frequency2_4.setOnClickListener(view -> {
			set24GHz(true);
			setfrequencySelector();
		});
		spinner = channelGraph.findViewById(R.id.spinnerNode);
		// These exact strings, including the trailing spaces in the second, are looked up again
		// with getPosition in setfrequencySelector, so the two must stay in step.
		String[] values = new String[]{"2.4 Ghz", "5 Ghz  "};
		spinAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_item, values);
		spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
		spinner.setAdapter(spinAdapter);
		errorPage=channelGraph.findViewById(R.id.errorPage);
		// Spinner position 0 is 2.4 GHz and 1 is 5 GHz, matching the order of values above. A
		// selection that changes the band also redraws the graph through set24GHz.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
									   View view, int position, long id) {
				switch (position) {

					case 0:

						// The is24GHz checks make this a no-op when the spinner only echoes the
						// band already set, as after setfrequencySelector. Usage counts and
						// redraws therefore happen only on a real change.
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
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Styles the buttons and spinner for the stored band before initializeControlVariables
		// runs.
		setfrequencySelector();
	}
	/**
	 * Reads the band from GlobalContext rather than from is24GHz, then sets is24GHz, the spinner
	 * position and the button styles to match. is24GHz is updated before setSelection so the
	 * spinner listener sees no change.
	 */
	private void setfrequencySelector(){

		if(((GlobalContext) getActivity().getApplication()).getCurrentBandSelection()==MEConstants.BAND_24GHZ){
			is24GHz = true;
			spinner.setSelection(spinAdapter.getPosition("2.4 Ghz"));
			frequency2_4.setBackgroundColor(getResources().getColor(R.color.theme_color));
			frequency2_4.setBackground(getResources().getDrawable(R.drawable.frequency_border_selected_24));
			frequency2_4.setTextColor(getResources().getColor(R.color.whitecolor));
			frequency5.setBackground(getResources().getDrawable(R.drawable.frequency_border_unselected_5));
			frequency5.setTextColor(getResources().getColor(R.color.black));

		}else{
			is24GHz = false;
			spinner.setSelection(spinAdapter.getPosition("5 Ghz  "));
			frequency2_4.setBackground(getResources().getDrawable(R.drawable.frequency_border_unselected_24));
			frequency2_4.setTextColor(getResources().getColor(R.color.black));
			frequency5.setBackground(getResources().getDrawable(R.drawable.frequency_border_selected_5));
			frequency5.setTextColor(getResources().getColor(R.color.whitecolor));


		}
	}
	/**
	 * Reads an integer stored as a string in the app's private preferences, returning -1 for a
	 * missing key. A stored string that is not a number makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public int getSharedValue(String valueName)
	{
		SharedPreferences pref = getActivity().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences",
				Context.MODE_PRIVATE);

		return Integer.valueOf(pref.getString(valueName, String.valueOf(-1)));
	}

	/**
	 * Runs on creation, on each band or filter change, from onResume and from the periodic
	 * runnable. It does nothing until the view and activity exist.
	 */
	public void  initializeGraph() {
		if(channelGraph!=null && getActivity()!=null && getActivity().getApplicationContext()!=null) {
			WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// The scanning and Wi-Fi checks only run while no map has been handed in. After that,
			// the data page is always shown.
			if(mapWifiPoT==null && (receivedMapWifiPoT==null || receivedMapWifiPoT.size()==0)) {
				// Only 1 counts as scanning enabled, so the -1 returned for a missing key also
				// shows the disabled message.
				int scanSetting = getSharedValue("SCAN");
				// The Wi-Fi message takes precedence when scanning is neither always available nor
				// Wi-Fi enabled. The scan setting is checked only after that.
				if (!(wifiManager.isScanAlwaysAvailable()) && !(wifiManager.isWifiEnabled())) {
					connect.setText("Check WiFi Scanning Availablility");
					connect.setVisibility(View.VISIBLE);
					datapage.setVisibility(View.GONE);
				} else if (scanSetting != 1) {
					connect.setText(getResources().getString(R.string.scanning_disabled));
					connect.setVisibility(View.VISIBLE);
					datapage.setVisibility(View.GONE);
				} else {
					connect.setVisibility(View.GONE);
					datapage.setVisibility(View.VISIBLE);
				}
			}
			else {
				connect.setVisibility(View.GONE);
				datapage.setVisibility(View.VISIBLE);
			}
			if (receivedMapWifiPoT!= null && receivedMapWifiPoT.size() > 0) {
				// This is a shallow clone, so the lists inside are shared with receivedMapWifiPoT.
				// The graph is rebuilt only when a non-empty map has been supplied through
				// setMapWifiPoT; otherwise the last plotted bars stay as they are.
				mapWifiPoT = (HashMap<String, ArrayList<WifiPoT>>) receivedMapWifiPoT.clone();

					// convertMapIntoArray must run first because processScanResult, inside
					// populateGraphDataset, reads arrayWifiPoT.
					convertMapIntoArray();
					populateGraphDataset();
					// If the chart has not been built yet, the unit label is hidden and the bars
					// wait for a later pass.
					if(barChart!=null){
						channelGraph.findViewById(R.id.signalUnit).setVisibility(View.VISIBLE);
						barChart.setbarchartValue(barEntry);
					}	else{
						channelGraph.findViewById(R.id.signalUnit).setVisibility(View.GONE);
					}
			}
			// The permission view runs last, so it can override the visibility chosen above. When
			// location permission is granted, the error page is hidden again and the data page
			// comes back unless a scanning message is shown.
			GlobalContext.INSTANCE.common_permissionView(errorPage,datapage,connect, getActivity().getApplicationContext());
			if( GlobalContext.INSTANCE.permission_applevel_location()){
				errorPage.setVisibility(View.GONE);
				if (connect.getVisibility() != View.VISIBLE)
					datapage.setVisibility(View.VISIBLE);
			}

		}
	}


	/**
	 * Skips null or empty keys, null lists and null entries. HashMap key order is unspecified, so
	 * the flattened order can differ between passes. A new list is always started, so a null or
	 * empty map leaves it empty rather than stale.
	 */
	private void convertMapIntoArray() {
		arrayWifiPoT = new ArrayList<>();
		if (mapWifiPoT != null && mapWifiPoT.size() > 0) {
			Set<String> mapKeys = mapWifiPoT.keySet();
			if (mapKeys != null && mapKeys.size() > 0) {
				for (String key : mapKeys) {
					if (key != null && key.length() > 0) {
						ArrayList<WifiPoT> wifiPoTArrayList = mapWifiPoT.get(key);
						if (wifiPoTArrayList != null && wifiPoTArrayList.size() > 0) {
							Iterator<WifiPoT> iterator = wifiPoTArrayList.iterator();
							if (iterator != null) {
								while (iterator.hasNext()) {
									WifiPoT wifiPoT = iterator.next();
									if (wifiPoT != null)
									{
										arrayWifiPoT.add(wifiPoT);
									}
								}

							}
						}
					}
				}
			}
		}
	}





	private void populateGraphDataset()
	{

		if (mapWifiPoT != null) {
			// Runs before the keys are read because it may replace mapWifiPoT with the
			// band-processed map.
			processScanResult();






			Set<String> keys = mapWifiPoT.keySet();

			if (keys != null) {
				arrayNetworkNames = new ArrayList<>();
				ArrayList<WifiPoT> arraySelectedPoT = new ArrayList<WifiPoT>();
				// Both lists are rebuilt here. A pass that selects nothing leaves barEntry empty,
				// and the chart then gets no bars.
				barEntry =new ArrayList<HolderClass>();


				for (String key : keys) {
					if (key != null) {
						ArrayList<WifiPoT> listPoT = mapWifiPoT.get(key);
						if (listPoT != null) {

							// With showBest only index 0 of each key's list is read. The size
							// check below stops an empty list from being read at index 0.
							int noOfBSSID;
							if(!showBest){
								noOfBSSID = listPoT.size();
							}else{
								noOfBSSID = 1;
							}
							if(listPoT.size() == 0){
								noOfBSSID = 0;
							}
							for (int i = 0; i < noOfBSSID; i++) {

								WifiPoT wPoT = listPoT.get(i);
								if (wPoT != null) {
									int channel = MEWiFiManager.getChannelForMHzFrequency(wPoT.getFrequencyMHz());

								// On 2.4 GHz the entry's channel must be a 2.4 GHz channel.
								// Otherwise, any channel that isChannel24GHz rejects is kept.
								if ((is24GHz && MEWiFiUtility.isChannel24GHz(channel)) || (!(is24GHz) && !(MEWiFiUtility.isChannel24GHz(channel)))) {
									// Best and all keep every band-matching entry, while weak and
									// good cut by signal. Because the listeners leave only one
									// flag true, each entry is added at most once.
									if (showAll || showBest) {
										arraySelectedPoT.add(wPoT);
										if (wPoT.getAlias() != null && wPoT.getAlias().length() > 0) {
											arrayNetworkNames.add(wPoT.getAlias());
										} else {
											arrayNetworkNames.add(wPoT.getSsid());
										}
									}

									// -78 dBm separates weak from good signals
									if (showWeak) {
										// The test is inclusive, so -78 dBm itself counts as weak.
										if (wPoT.getSignalLeveldBm() <= -78L) {
											arraySelectedPoT.add(wPoT);
											if (wPoT.getAlias() != null && wPoT.getAlias().length() > 0) {
												arrayNetworkNames.add(wPoT.getAlias());
											} else {
												arrayNetworkNames.add(wPoT.getSsid());
											}

										}
									} else if (showGood) {
										// The test is strictly above, so -77 dBm is good and the
										// weak and good sets never overlap.
										if (wPoT.getSignalLeveldBm() > -78L) {
											arraySelectedPoT.add(wPoT);
											if (wPoT.getAlias() != null && wPoT.getAlias().length() > 0) {
												arrayNetworkNames.add(wPoT.getAlias());
											} else {
												arrayNetworkNames.add(wPoT.getSsid());
											}

										}
									}
								}}

							}
						}
					}
				}

				// j indexes arraySelectedPoT and arrayNetworkNames alike because both were
				// appended together.
				if (arraySelectedPoT.size() > 0) {

					for (int j = 0; j < arraySelectedPoT.size(); j++) {
						populatePlotDataFromWifiPoT(arraySelectedPoT.get(j), j);
					}


				}

			}
		}
	}




	/**
	 * Converts one selected entry into a bar labelled by arrayNetworkNames at plotPos.
	 */
	private void populatePlotDataFromWifiPoT(WifiPoT wifiPoT, int plotPos)
	{
		if (wifiPoT == null)
			return;

		float rssi = wifiPoT.getSignalLeveldBm();

		// shift the dBm value into a positive bar height
		float barHeight = 100 + rssi;
		// A -65 dBm reading gives a bar of 35 and -100 dBm gives 0. Anything weaker than -100 dBm
		// gives a negative height.
		barEntry.add(new HolderClass(arrayNetworkNames.get(plotPos), (int) barHeight));

	}



	/**
	 * Passes the flattened entries, the current band and the best flag to
	 * MEWiFiManager.processWifiStatsIntoMap and adopts the result as mapWifiPoT. If there is no
	 * flattened list, or the result is null or empty, mapWifiPoT stays the clone of the received
	 * map.
	 */
	private void processScanResult() {

		HashMap<String, ArrayList<WifiPoT>> workingCopy = new HashMap<String, ArrayList<WifiPoT>>();


		if (arrayWifiPoT != null) {
			workingCopy = MEWiFiManager.processWifiStatsIntoMap(arrayWifiPoT, is24GHz, showBest);

		}

		if (workingCopy != null && workingCopy.size() > 0) {
			mapWifiPoT = new HashMap(workingCopy);

		}
	}



	/**
	 * Updates the field, stores the band in GlobalContext, increments the matching usage counter
	 * and redraws. The selector is restyled separately by the callers.
	 */
	private void set24GHz(boolean is24GHz)
	{
		if (is24GHz) {
			this.is24GHz = true;
			((GlobalContext)getActivity().getApplication()).setCurrentBandSelection(MEConstants.BAND_24GHZ);
			MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount24GHzOption();
		} else {
			this.is24GHz = false;

			((GlobalContext)getActivity().getApplication()).setCurrentBandSelection(MEConstants.BAND_5GHZ);
			MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount5GhzOption();
		}
		initializeGraph();
	}






	/**
	 * Once posted, reruns initializeGraph every 500 ms so that newly supplied maps reach the
	 * chart.
	 */
	public Runnable backgroundProcess = new Runnable() {
		@Override
		public void run() {

			try {
				initializeGraph();
				// The runnable reschedules itself every 500 ms, even after any Error or Exception,
				// until onDestroyView removes it.
				handlerWifiScan.postDelayed(backgroundProcess, 500);
			} catch (Error e) {
				handlerWifiScan.postDelayed(backgroundProcess, 500);
			} catch (Exception e) {
				handlerWifiScan.postDelayed(backgroundProcess, 500);
			}

		}
	};


	/**
	 * Each filter listener logs an analytics event, sets exactly one flag, updates the panel
	 * highlight, stores the choice in GlobalContext for the next creation, and then redraws.
	 */
	private View.OnClickListener buttonClickListenerBestSsids = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppticsEvents.INSTANCE.addEvent(ZAEvents.Signal.Best);
			showBest = true;
			showWeak = false;
			showGood = false;
			showAll = false;

			processcontrolpanel(1);
			((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.SIGNALS_BEST);

			// Redrawing rebuilds the bars only when a non-empty map has been received. Otherwise
			// it just refreshes visibility.
			initializeGraph();
		}
	};

	private View.OnClickListener buttonClickListenerGoodSsids = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppticsEvents.INSTANCE.addEvent(ZAEvents.Signal.Good);
			showBest = false;
			showWeak = false;
			showGood = true;
			showAll = false;
			processcontrolpanel(2);
			((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.SIGNALS_GOOD);

			initializeGraph();
		}
	};

	private View.OnClickListener buttonClickListenerWeakSsids = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppticsEvents.INSTANCE.addEvent(ZAEvents.Signal.Weak);
			showBest = false;
			showWeak = true;
			showGood = false;
			showAll = false;
			processcontrolpanel(3);
			((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.WEAK_SIGNALS_SHOW);

			initializeGraph();
		}
	};

	private View.OnClickListener buttonClickListenerAllSsids = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppticsEvents.INSTANCE.addEvent(ZAEvents.Signal.All);
			showBest = false;
			showWeak = false;
			showGood = false;
			showAll = true;
			processcontrolpanel(4);
			((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(MEConstants.SIGNALS_ALL);

			initializeGraph();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// With location permission, only visibility is adjusted, and the data page stays hidden
		// while a scanning message shows. Without it, the graph pass runs so the permission view
		// can show the error page.
		if( GlobalContext.INSTANCE.permission_applevel_location()){
			errorPage.setVisibility(View.GONE);
			if (connect.getVisibility() != View.VISIBLE)
				datapage.setVisibility(View.VISIBLE);
		}
		else
		{
			initializeGraph();
		}
	}

}
