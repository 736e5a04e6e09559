package com.calvodex.wifimonitor.brain.plandisplay;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.contextualhelp.MEPlanDisplayHelp;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.mode_analyzer.LocationInfo;
import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.drawing.MECoordinates;
import com.calvodex.wifimonitor.drawing.PinView;
import com.calvodex.wifimonitor.surveymanager.MEWifiSurvey;
import com.calvodex.wifimonitor.surveyreport.MESurveyHeatmap;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
import com.calvodex.wifimonitor.utility.Utility;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Survey screen for one floor plan: long-pressing a point on the plan records a Wi-Fi scan there,
 * and the chosen network's recorded points are drawn as pins.
 */
public class MEFloorPlanDisplay extends AppCompatActivity implements DialogInterface.OnDismissListener {

	/**
	 * Holds the value of current survey.
	 */
	private static MEWifiSurvey survey;

	//Holds the plan object for current plan whose survey is going on.
	private Plan plan;

	// View representing the plan.
	private PinView pinView;

	//store the button click listeners
	private View.OnClickListener buttonClickListenerPause;
	private View.OnClickListener buttonClickListenerSurveyDone;
	private View.OnClickListener buttonClickListenerUndoLastMarker;
	private View.OnClickListener buttonHelpSignalColorsClickListener;
	private View.OnClickListener buttonClickListenerPullForFullNetworkList;
	private View.OnClickListener buttonClickListenerShowContextualHelp;
	private View.OnClickListener buttonClickListenervibration;
	private View.OnClickListener buttonClickListenerShowAnalyzer;
	private View.OnClickListener buttonClickListenerMenu;


	//store network objects
	public RecyclerView recyclerView;
	private NetworkRecyclerAdapter networkRecyclerAdapter;

	//store elements attached to layout
	private Dialog dialogSignalColors = null;

	//survey state flags
    private boolean ispaused = false;
    private boolean isdisabled =false;
    private boolean isshow = true;

	//bottomsheet boolean to check if it is already open
	private boolean isBottomSheetOpen = false;

	//sound state
	protected MediaPlayer mediaPlayer;

	//WiFi manager
	private MEWiFiManager wifiMgr;

	private static String logtag = "MEWifiApp";

	//Static Variables
	public static Pair<String, Pair <String,Integer>> currentlyChosenNetwork = null;
	private ArrayList<WifiPoT> arrayWifiPoT=new ArrayList<WifiPoT>();

	// Holds whether the vibration icon is selected or not. Default state: selected.
	private Boolean isVibrateEnabled = true;

    /**
     * Never assigned or read in this class.
     */
    private MEWifiSurvey survey1;
	Snackbar snack = null;
	final LocationInfo privacy_dialog = new LocationInfo(true);
	private HashMap<String, ArrayList<WifiPoT>> mapWifiPoT;
    AlertDialog alert;
	/************  Activity methods ********************************************************************************************/

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState If the activity is being re-initialized after previously being shut down.
	 * Otherwise it is null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ensure no residual values exist
		currentlyChosenNetwork = null;
		// The heatmap screen keeps its own static selection; it is cleared here for the same
		// reason.
		MESurveyHeatmap.currentlySelectedNetwork = null;
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.plan_display);
		pinView = findViewById(R.id.imageViewFloorPlan);
		initializePage();
		animate(findViewById(R.id.button_img_menu));
		// If the key is missing, the default "-1" parses to false, so vibration starts disabled on
		// a first run. processvibrationiconclick() then writes the parsed value back.
		isVibrateEnabled = Boolean.valueOf(getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE).getString("isVibrateEnabled", String.valueOf(-1)));
		processvibrationiconclick();
	}
	private void animate (View currentScreen){
		Animation shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		currentScreen.startAnimation(shakeAnimation);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The hasFocus parameter is not used; the current focus is read again from the window.
		if(hasWindowFocus() == true) {
			((GlobalContext)(this.getApplication())).setAppInForeground(true);
		} else {
			((GlobalContext)(this.getApplication())).setAppInForeground(false);
		}

		// Losing focus after a back press is not treated as leaving the app: the foreground flag
		// is set back to true and the back-press flag is consumed.
		if(((GlobalContext)(this.getApplication())).isAppInForeground() == false &&
				((GlobalContext)(this.getApplication())).isBackPressed() == true) {
			((GlobalContext)(this.getApplication())).setAppInForeground(true);
			((GlobalContext)(this.getApplication())).setBackPressed(false);

		}
	}


	/**
	 * Order matters: the UI must exist before the survey loads the network list, and the survey
	 * must exist before the undo button state can be read from its recorded networks.
	 */
	private void initializePage() {
	    initializeUI();
		initializeSurvey();
		initializeFloorPlan();
		initializeNetworksListInSpinner();
        toggleundobutton();
        checkIfFirstTime();
		}
    /**
     * Greys out undo, end and pause until the current survey has at least one recorded network. It
     * also sets isdisabled, which toggleresumebutton() checks.
     */
    private void toggleundobutton()
    {
        ImageView btnUndoApplicationStateIcon = findViewById(R.id.img_undo_last);
        TextView btnUndoApplicationStateText = findViewById(R.id.buttonUndoLastMarker);
        ImageView btnSaveApplicationStateIcon = findViewById(R.id.end_image_button);
        TextView btnSaveApplicationStateText = findViewById(R.id.end_button_text);
        TextView btnPauseApplicationStateText = findViewById(R.id.buttonpause);
        ImageView btnPauseApplicationStateIcon = findViewById(R.id.img_pause_last);

        //no networks recorded yet
        if( getListOfNetworksInCurrentSurvey() == null){
            isdisabled = true;
            btnUndoApplicationStateIcon.setImageResource(R.drawable.ic_undo_grey_24dp);
            btnUndoApplicationStateText.setTextColor(Color.rgb(181,179,180));
            btnSaveApplicationStateText.setTextColor(Color.rgb(181,179,180));
            btnSaveApplicationStateIcon.setImageResource(R.drawable.end_survey_grey);
            btnPauseApplicationStateText.setTextColor(Color.rgb(181,179,180));
            btnPauseApplicationStateIcon.setImageResource(R.drawable.pause_inactive);
        }else{
            isdisabled = false;
            btnUndoApplicationStateIcon.setImageResource(R.drawable.ic_undo_black_24dp);
            btnUndoApplicationStateText.setTextColor(Color.rgb(75,87,87));
            btnSaveApplicationStateIcon.setImageResource(R.drawable.end_survey_black);
            btnSaveApplicationStateText.setTextColor(Color.rgb(75,87,87));
            btnPauseApplicationStateText.setTextColor(Color.rgb(75,87,87));
            btnPauseApplicationStateIcon.setImageResource(R.drawable.pause_active);
        }
    }
    /**
     * Initializes different kind of buttons the page has.
     *
     * They are initialized internally to keep onCreate clean.
     */
    private void initializeButtons() {

    	buttonClickListenerPause = new View.OnClickListener() {
    		public void onClick(View v) {
    			toggleresumebutton();
    		}
    	};

    	// When clicked - ends the survey and opens the heatmap report
    	buttonClickListenerSurveyDone = new View.OnClickListener() {
    		public void onClick(View arg0) {
    			doneWithSurvey();
    			}
    	};

    	// When clicked - users who want to undo their last marker use this
    	buttonClickListenerUndoLastMarker = new View.OnClickListener() {
    		public void onClick(View arg0) {
    			undoLastPoT();
    		}
    	};

    	// Shows the RSSI color code - 1 fo 5 signal strength
    	buttonHelpSignalColorsClickListener = new View.OnClickListener() {

			public void onClick(View iv) {
				initializeDialogSignalColorHelper();
				dialogSignalColors.show();
			}
		};

    	// Shows the metadata of the networks scanned in the current survey
		buttonClickListenerPullForFullNetworkList = new View.OnClickListener() {
			public void onClick(View v) {
				displayAllNetworksMetadata();
			}
		};

		// Displays the page with contextual help resources
		buttonClickListenerShowContextualHelp = new View.OnClickListener() {
			public void onClick(View v) {
				displayContextualHelp(MEConstants.CODE_HELP_LONG_PRESS_AND_END_SURVEY);
			}
		};

		//Toggles the vibration
		buttonClickListenervibration = new View.OnClickListener() {
			public void onClick(View v) {
				// A vibration plays only when vibration is being turned on, as feedback.
				if(!((isVibrateEnabled))) {
				vibrate();
				}
				isVibrateEnabled = !(isVibrateEnabled);
				processvibrationiconclick();
			}
		};
		buttonClickListenerShowAnalyzer=new View.OnClickListener() {
			public void onClick(View v) {
				displayAnalyzer();
			}
		};
        // The menu button acts as back: the survey is saved as resumable and the screen closes.
        buttonClickListenerMenu = new View.OnClickListener() {
            public void onClick(View v) {
                backbutton();
            }
        };
    	findViewById(R.id.button_img_end_survey).setOnClickListener(buttonClickListenerSurveyDone);
    	findViewById(R.id.button_img_undo_last).setOnClickListener(buttonClickListenerUndoLastMarker);
		findViewById(R.id.button_img_pause_last).setOnClickListener(buttonClickListenerPause);
    	findViewById(R.id.imageButtonSignalStrengthColorCode).setOnClickListener(buttonHelpSignalColorsClickListener);
    	findViewById(R.id.imgButtonPullUp).setOnClickListener(buttonClickListenerPullForFullNetworkList);
		findViewById(R.id.button_contextual_help).setOnClickListener(buttonClickListenerShowContextualHelp);
		findViewById(R.id.button_vibration).setOnClickListener(buttonClickListenervibration);
       findViewById(R.id.button_img_menu).setOnClickListener(buttonClickListenerMenu);
    }
	/**
	 * Pausing only changes the button and the flag. Recording a new point or undoing one resumes
	 * the survey on its own.
	 */
	public void toggleresumebutton(){
		if (isdisabled != true)
		{   ImageView btnPauseApplicationStateIcon = findViewById(R.id.img_pause_last);
			TextView btnPauseApplicationStateText = findViewById(R.id.buttonpause);
			if (ispaused == true)
			{
				btnPauseApplicationStateIcon.setImageResource(R.drawable.pause_active);
				btnPauseApplicationStateText.setText("pause");
				ispaused = false;
			}
			else{
				Toast.makeText(getApplicationContext(), "You can close the app and resume survey later!", Toast.LENGTH_SHORT).show();
				btnPauseApplicationStateIcon.setImageResource(R.drawable.resume_active);
				btnPauseApplicationStateText.setText("Resume");
				ispaused = true;
				AppticsEvents.INSTANCE.addEvent(ZAEvents.Surveyor.Pause);
			}
		}else {
			Utility.makeCustomToast(MEFloorPlanDisplay.this, "Survey did not started yet!", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Shows the icon for the current vibration state and persists it as a string, which is the
	 * form onCreate reads back.
	 */
	private void processvibrationiconclick(){
		ImageButton btnvibraterclick = findViewById(R.id.button_vibration);

		if(isVibrateEnabled)
		{
			btnvibraterclick.setImageResource(R.drawable.ic_vibration_black_24dp);

		}
		else
		{
			btnvibraterclick.setImageResource(R.drawable.ic_vibration_disabled_24dp);
		}
		// commit() writes synchronously, so the value is stored before the next read.
		SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("isVibrateEnabled", String.valueOf(isVibrateEnabled));
		editor.commit();
	}

  /**
   * Saves the survey as not ended, so it can be resumed later.
   */
  private void backbutton
            (){
        updateCurrentSurvey(false);
        finish();
  }


	/**
	 * A new dialog is built on every help click; the earlier one is dropped.
	 */
	private void initializeDialogSignalColorHelper() {
		dialogSignalColors = new Dialog(this);

		dialogSignalColors.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSignalColors.setContentView(R.layout.dialog_signalcolors);
		dialogSignalColors.setCanceledOnTouchOutside(true);
	}

	/**
	 * Loads the plan image and installs the long-press handler that records points. Any exception
	 * is swallowed, so a missing "plan" extra leaves the screen without an image and plan stays
	 * null.
	 */
	private void initializeFloorPlan() {
		try {
			// The result is discarded; "planIndex" is not used.
			getIntent().getIntExtra("planIndex", 0);
			Plan chosenPlan = (Plan) getIntent().getSerializableExtra("plan");
			if (Utility.isStringEmpty(chosenPlan.planLocation)) {
				Toast toast = Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_TEXT_PLAN_IMAGE_NOT_FOUND, Toast.LENGTH_SHORT);
				if (toast != null) toast.show();
			} else {
				SubsamplingScaleImageView imageView = findViewById(R.id.imageViewFloorPlan);
				imageView.setImage(ImageSource.uri(chosenPlan.planLocation));
				plan = chosenPlan;

				// Detect long press actions
				GestureDetector gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

					@Override
					public void onLongPress(MotionEvent e) {
						if (isVibrateEnabled) {
							vibrate();
						}
						if (imageView.isReady()) {
							PointF sCoord = imageView.viewToSourceCoord(e.getX(), e.getY());
							// Only presses strictly inside the image bounds are accepted.
							// Coordinates are truncated to int before comparing, so a press at
							// source x 0.7 counts as 0 and is rejected.
							if ((pinView.isReady() && (int) sCoord.x > 0 && (int) sCoord.y > 0 && (int) sCoord.x < imageView.getSWidth() && (int) sCoord.y < imageView.getSHeight())) {
								// From Android R on, scans may be throttled. The point is recorded
								// if the app allows a scan or throttling is off; otherwise a
								// countdown to the next allowed scan is shown and nothing is
								// recorded.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
									if (GlobalContext.INSTANCE.canTriggerScan()) {
										recordWifi(new MECoordinates(sCoord.x, sCoord.y));
										return;
									}
									WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

									if (!wifiManager.isScanThrottleEnabled()) {
										recordWifi(new MECoordinates(sCoord.x, sCoord.y));
										return;
									}
									// getNextScanTime() is divided by 1000 to get seconds, so a
									// wait under one second rounds down to 0 and shows no
									// countdown.
									long timeToWait = GlobalContext.INSTANCE.getNextScanTime() / 1000;
									if (timeToWait > 0) {
										showLiveCountdown(timeToWait);
									}
								} else {
									recordWifi(new MECoordinates(sCoord.x, sCoord.y));
								}
							}
						} else {
							Toast.makeText(getApplicationContext(), "Long press: Image not ready", Toast.LENGTH_SHORT).show();
						}
					}
				});

				// Attach the touch listener to the image view
				imageView.setOnTouchListener((v, event) -> {
					return gd.onTouchEvent(event);
				});
				setFloorPlanName();
			}
		}catch(Exception e){}
	}
	/**
	 * Counts down once a second on the main thread. For example, 5 shows 5,4,3,2,1 and then hides
	 * the label. Several long presses start several countdowns at once.
	 */
	private void showLiveCountdown(long timeToWait) {
		// A one-element array, so the anonymous Runnable can change the count.
		final long[] remainingTime = {timeToWait};
		final TextView countDown = findViewById(R.id.countDown);
		countDown.setVisibility(View.VISIBLE);
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (remainingTime[0] > 0) {
					countDown.setText("Limit reached, try after " + remainingTime[0] + " seconds");
					remainingTime[0]--;
					handler.postDelayed(this, 1000);
				} else {
					countDown.setVisibility(View.GONE);
					handler.removeCallbacks(this);
				}
			}
		});
	}

	/** Called to record & persist WiFi parameters at the point specified by coordinates.
	 *
	 * @param atCoordinates Represents the coordinates of
	 * the point, at which the WiFi needs to be recorded.
	 */
	public void recordWifi(MECoordinates atCoordinates) {
		HashMap<String, ArrayList<WifiPoT>> mapWifiParameters;
		ImageView btnPauseApplicationStateIcon = findViewById(R.id.img_pause_last);
		TextView btnPauseApplicationStateText = findViewById(R.id.buttonpause);

		// Recording a point resumes a paused survey.
		if (ispaused == true) {
			btnPauseApplicationStateIcon.setImageResource(R.drawable.pause_active);
			btnPauseApplicationStateText.setText("pause");
			ispaused = false;
		}

		//Step 1: Fetch
		mapWifiParameters = scanWiFiParameters(plan, atCoordinates);
		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {

			if (mapWifiParameters == null || mapWifiParameters.size() == 0) {
				Toast toast = Utility.makeCustomToast(getApplicationContext(), "No WiFi Siganl detected at this place!", Toast.LENGTH_LONG);
				toast.show();
			} else {

				//Step 2: Persist
				persistWifiPoT(mapWifiParameters);

				//Step 3: Refresh
				try {
					// The scan must contain the chosen bssid under the chosen ssid. Otherwise the
					// user is told and the UI is not refreshed.
					boolean flag = false;
					String selectedssid = currentlyChosenNetwork.first;
					String selectedbssid = currentlyChosenNetwork.second.first;
					for (WifiPoT pot : mapWifiParameters.get(selectedssid)) {
						if (pot.getBssid().equals(selectedbssid)) {
							flag = true;
						}
					}
					if (flag == false) {
						Toast toast = Utility.makeCustomToast(getApplicationContext(), "No Signal detected for selected network", Toast.LENGTH_LONG);
						toast.show();
						return;
					}
				} catch (Exception e) {
				}
				toggleundobutton();
				displayWifiParameters(mapWifiParameters);
			}
		}
	}



	/** Explicitly called to record & persist WiFi parameters at the point specified by arg.
	 * 
	 * This method assumes that current MEWiFiManager object exists & working.
	 * It should be called only after a user explicitly clicks at a point in
	 * the plan image.
	 * 
	 * @param mapParameters Represents the parameters of WiFi
	 * need to be recorded. Should be the output of scanWiFiParameters.
	 */
	public void persistWifiPoT(HashMap<String, ArrayList<WifiPoT>> mapParameters) {
		if (mapParameters == null) return;	// Invalid details
		Set<String> listOfScannedSSIDs = mapParameters.keySet();
		if (listOfScannedSSIDs == null || listOfScannedSSIDs.size() == 0) return; // 0 WiFi details
		Date date = new Date();
		for (String currSSID : listOfScannedSSIDs) {
			if (currSSID != null && currSSID.length() !=0) {
				ArrayList<WifiPoT> wifiPoTDetails = mapParameters.get(currSSID);
				if (wifiPoTDetails != null) {
					for (int i = 0; i < wifiPoTDetails.size(); i++) {
						WifiPoT currWifiPoT = wifiPoTDetails.get(i);
						if (currWifiPoT != null) {
							currWifiPoT.setDate(date);
						}
						// Persist the currWifiPoT
						if (currWifiPoT != null && currWifiPoT.validate()) {
							MEPersistenceHandler.getInstance(MEFloorPlanDisplay.this).persistWifiPoT(currWifiPoT);
						}
					} //for i < wifiPoTDetails.size()
				} // wifiPoTDetails != null
			} //for currSSID != null
		} // for each ssid in set
	}


	public void vibrate() {
		Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		// A 500 ms vibration; no sound is played.
		v.vibrate(500);

	}

	/**
	 * The MEWiFiManager is created lazily and reused for later scans.
	 */
	public HashMap<String, ArrayList<WifiPoT>> scanWiFiParameters(Plan plan, MECoordinates coordinates) {
		if (wifiMgr == null) wifiMgr = new MEWiFiManager(MEFloorPlanDisplay.this);
		return wifiMgr.scanWiFiParameters(plan, coordinates);
	}

	/** Stores the collected WiFi parameters and refreshes the network list.
	 *
	 * @param listWifiParameters Scanned PoTs grouped by SSID
	 */
	public void displayWifiParameters(HashMap<String, ArrayList<WifiPoT>> listWifiParameters) {

		mapWifiPoT = listWifiParameters;
		Set<String> listOfScannedSSIDs = listWifiParameters.keySet();
		ArrayList<String> networkName = new ArrayList<>();
		ArrayList<Pair<String, Pair <String,Integer>>> pairResult = new ArrayList<>();

		for(Map.Entry<String,ArrayList<WifiPoT>>entry: listWifiParameters.entrySet()) {
			String key = entry.getKey();
			ArrayList<WifiPoT> values = entry.getValue();
			for(WifiPoT value : values){
				String sbssid=value.getBssid();
				Integer freq=value.getFrequencyMHz();
				networkName.add(key);
				pairResult.add(new Pair<>(key, new Pair<> (sbssid,freq)));
			}
		}
		System.out.println(pairResult);
		if (listOfScannedSSIDs != null && listOfScannedSSIDs.size() != 0) {
			// Throws if currentlyChosenNetwork is null. displayNetworksListInSpinner normally
			// replaces a null with an empty pair beforehand.
			String chosenSSID = currentlyChosenNetwork.first;
			Pair<String, Pair<String, Integer>> pair = null;
			if (chosenSSID != null) {
				pair = currentlyChosenNetwork;
			}

			//fall back to the currently active network when no network is chosen
			if (chosenSSID == null) {
				MEWiFiManager wifiManager = new MEWiFiManager(getApplicationContext());
				pair = wifiManager.getCurrentlyActiveWifiNetwork();
				if(pair == null)
					return;
			}

			WifiPoT uiWifiPoT = null;
			if (mapWifiPoT.containsKey(pair.first) == true) {
				ArrayList<WifiPoT> wifiPotsList = listWifiParameters.get(pair.first);
				if(wifiPotsList != null)
				{
					// If a bssid appears more than once, the last match wins.
					for (int wifiPotCounter = 0; wifiPotCounter < wifiPotsList.size(); wifiPotCounter++) {
						WifiPoT currWifiPoT = wifiPotsList.get(wifiPotCounter);
						if(currWifiPoT.getBssid().equals(pair.second.first))
							uiWifiPoT = currWifiPoT;
					}
				}
			} else {
				// If the chosen ssid is not in this scan, the strongest point of the map's first
				// ssid is used. HashMap order decides which ssid that is.
				uiWifiPoT = getFirstScannedNetworkFromMap(listWifiParameters);
			}

			// The list refresh depends only on a point being found; uiWifiPoT itself is not
			// displayed.
			if (uiWifiPoT != null) {

				ArrayList<Pair<String, Pair <String,Integer>>> result = getListOfNetworksInCurrentSurvey();
				System.out.println(result);
				displayNetworksListInSpinner(result);
			}
	}
	}

	/** Constructs the wifiPoT for the selected ssid and displays it in pin view.
	 *
	 * @param ssid Indicates the user selected wifi network for which wifi-pot points to be displayed
	 */

	public void refreshPoTForSelectedNetwork(String ssid,String bssid) {
		System.out.println(ssid);
		if (ssid == null) {
			setWifiValues(null);
			pinView.setPin(null, false);
			return;
		}

		ArrayList<WifiPoT> arrayWifiPoTs = getWifiStatsFromPersistentStore(ssid,bssid);
		((TextView) findViewById(R.id.textViewSsidValue)).setText(ssid);

		if (arrayWifiPoTs == null) {
				setWifiValues(null);
				pinView.setPin(null, false);
				return;
			} else {
                //fetch
					ArrayList<WifiPoT> uiRefreshdWifiPots = MEWiFiManager.processWifiStatsFilteringBssid(arrayWifiPoTs);
					System.out.println(uiRefreshdWifiPots);
					if (uiRefreshdWifiPots == null) {
						setWifiValues(null);
						pinView.setPin(null, false);
						return;
					}
				refreshFloorPlanForSelectedNetwork(uiRefreshdWifiPots);

					// Always true here, because the null case already returned.
					if (uiRefreshdWifiPots != null) {
						if (uiRefreshdWifiPots.size() > 0) {
							setWifiValues(uiRefreshdWifiPots.get(0));
						} else {
							setWifiValues(null);
							pinView.setPin(null, false);
						}
					}

			}
	}
	/***
	 *  Refreshes the plan with points of selected network.
	 * @param wifiPotsForNetwork the list of details to be drawn on the floor plan
	 */
	public void refreshFloorPlanForSelectedNetwork(ArrayList<WifiPoT> wifiPotsForNetwork)
	{
		if (wifiPotsForNetwork == null) return;
		this.arrayWifiPoT=wifiPotsForNetwork;
		pinView.setPin(wifiPotsForNetwork,isshow);

	}
	/**
	 * Query the DB for the WifiPoT details for the current survey and the selected wifi network
     *
	 * @param ssid indicates the user selected wifi network for which wifi-pot points to be displayed
	 * @return list of WifiPoT for the selected network to be displayed
	 */
	private ArrayList<WifiPoT> getWifiStatsFromPersistentStore(String ssid,String bssid) {
    	if (survey == null) return null;
		Cursor listCursor = MEPersistenceHandler.getInstance(this).getWifiStats(survey.getSurveyId(),ssid,bssid);
        System.out.println(listCursor);
    	// A null cursor is treated as no data yet.
    	if (listCursor == null) return null;	// Probably a new survey!
    	ArrayList<WifiPoT> listPoTs = new ArrayList<WifiPoT>();
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop does not run.
        listCursor.moveToFirst();

		while (listCursor.isAfterLast() == false) {
            WifiPoT potValue = convertCursorToWifiPoT(listCursor);
            if (potValue != null && potValue.validate() == true) {
                listPoTs.add(potValue);
            }
            listCursor.moveToNext();
		}
		listCursor.close();
		return listPoTs;
	}
	/**
	 * Converts a cursor from the WifiPot table into
	 * the WifiPoT.
	 *
	 * @param row cursor holds one row in the WifiPot table.
	 * Should be cursor for the first level.
	 *
	 * @return WifiPoT java object representation.
	 */
	private WifiPoT convertCursorToWifiPoT(Cursor row) {
		if (row == null) return null;
		WifiPoT tempWifiPot = new WifiPoT();
		double dbDate = row.getDouble(row.getColumnIndex("date"));
		// Formats and parses the date again to cut off the milliseconds. For example, 12:00:00.750
		// becomes 12:00:00. This uses the default time zone and locale.
		SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis((long) dbDate);
		Date dateObj;
		try {
			dateObj = curFormater.parse(curFormater.format(c.getTime()));
			tempWifiPot.setDate(dateObj);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tempWifiPot.setPlanDbId(row.getLong(row.getColumnIndex("planDbId")));
		tempWifiPot.setSurveyId(row.getLong(row.getColumnIndex("surveyId")));
		float coordinateX = row.getFloat(row.getColumnIndex("coordinateX"));
		float coordinateY = row.getFloat(row.getColumnIndex("coordinateY"));
		MECoordinates coordinates = new MECoordinates(coordinateX, coordinateY);
		tempWifiPot.setCoordinates(coordinates);
		tempWifiPot.setSsid(row.getString(row.getColumnIndex("ssid")));
		tempWifiPot.setBssid(row.getString(row.getColumnIndex("bssid")));
		tempWifiPot.setFrequencyMHz(row.getInt(row.getColumnIndex("frequencyMhz")));
		tempWifiPot.setSignalLeveldBm(row.getLong(row.getColumnIndex("signalLevelDbm")));
		tempWifiPot.setSecurity(row.getString(row.getColumnIndex("security")));
		tempWifiPot.validate();
		return tempWifiPot;
	}

	/**
	 * Extracts block of details for passed wifi ssid (network) and
	 * sets up the wifi value section in UI.
	 * @param selectedSSID SSID to be set up.
	 */
	public void setWifiValuesForChosenNetwork(String selectedSSID) {
		ArrayList<WifiPoT> wifiPotsForNetwork =  mapWifiPoT.get(selectedSSID);
		WifiPoT uiWifiPoT = null;
		if (wifiPotsForNetwork != null && wifiPotsForNetwork.size() > 0) {
			uiWifiPoT = wifiPotsForNetwork.get(0);
		}
		if (uiWifiPoT != null) {
			setWifiValues(uiWifiPoT);
		}
	}

	/**
	 * initializes the spinner with all networks and handles interactions
	 * @param listWifiNetworks Represents the listWifiNetworks values in CSV format
	 */
	private void displayNetworksListInSpinner(ArrayList<Pair<String, Pair <String,Integer>>> listWifiNetworks) {
		try {
			Integer zero=0;
			ArrayList<Pair<String, Pair<String, Integer>>> resultPairs;

			if (listWifiNetworks == null || listWifiNetworks.size() == 0) {
				resultPairs = new ArrayList<>();
			} else {
				if (currentlyChosenNetwork == null) {
					setCurrentlyChosenNetwork(listWifiNetworks);
				}

				// Each empty-ssid entry is removed and a "Hidden SSID" placeholder is added at the
				// end; slot i is looked at again, as the next entry slides into it. The
				// placeholder loses the bssid and frequency.
				for (int i = 0; i < listWifiNetworks.size(); i++) {
					if (listWifiNetworks.get(i).first.isEmpty()) {
						listWifiNetworks.remove(i);
						listWifiNetworks.add(new Pair<>("Hidden SSID", new Pair<>("", zero)));
						i--;
					}
				}
				resultPairs = new ArrayList<>(listWifiNetworks);
			}

			LinearLayout selectedLayout = findViewById(R.id.selectedLinearLayout);
			ImageButton closeButton = findViewById(R.id.bottomSheetCloseButton);

			// Initialize and persist the resultPairs list
			ArrayList<Pair<String, Pair<String, Integer>>> finalResultPairs = resultPairs;
			selectedLayout.setOnTouchListener((view, motionEvent) -> {
				// Guards against opening a second sheet for the same touch sequence. The sheet's
				// dismiss listener clears it.
				if (!isBottomSheetOpen) {
					isBottomSheetOpen = true;
					showNetworkBottomSheet(finalResultPairs);
				}
				return true;
			});

			// Handle the states initializations
			if (currentlyChosenNetwork == null || currentlyChosenNetwork.first == null ||
					currentlyChosenNetwork.second.first == null || currentlyChosenNetwork.second.second == null) {
				// Replaces any null part with an empty placeholder, so later code can read first
				// and second without null checks.
				currentlyChosenNetwork = new Pair<>("", new Pair<>("", zero));
			}

			// Handle the spinner item selection
			addListenerOnSpinnerItemSelection();
		}catch(Exception e){}
	}

	/**
	 * This function takes in a HashMap<String, ArrayList<WifiPoT>> and returns the data point
	 * with the strongest signal of the first SSID.
	 *
	 * @param mapOfNetworksWithScannedWifiPoTData The input HashMap containing the scanned network data.
	 * @return The WifiPoT with the maximum signal level. Returns null if the first SSID is empty.
	 */

	private WifiPoT getFirstScannedNetworkFromMap(HashMap<String, ArrayList<WifiPoT>> mapOfNetworksWithScannedWifiPoTData) {
		Set<String> listSSID = mapOfNetworksWithScannedWifiPoTData.keySet();

		// Get the first SSID from the set
		String firstSSID = listSSID.iterator().next();

		if (firstSSID == null || firstSSID.length() == 0) {
			return null;
		}

		// Retrieve the ArrayList of WifiPoT for the first SSID
		ArrayList<WifiPoT> wifiPots = mapOfNetworksWithScannedWifiPoTData.get(firstSSID);

		// Use the utility function to get the WifiPoT with the maximum signal level
		return MEWiFiManager.getWifiPoTWithMaxSignalLevel(wifiPots);
	}


	/** Refreshes UI for wifi values.
	 *
	 * Assumes at this point that the current active
	 * network is one of detected networks & params
	 * have been detected (& may be persisted).
	 *
	 * @param uiWifiPoT Represents the PoT to be displayed.
	 */

	private void setWifiValues(WifiPoT uiWifiPoT) {
		// initializing values
		TextView textView = findViewById(R.id.textViewSsidValue);
		if (uiWifiPoT == null) {
			textView.setText("");
		} else {
			textView.setText(uiWifiPoT.getSsid());
		}

		textView = findViewById(R.id.textViewBssidValue);
		if (uiWifiPoT == null) {
			textView.setText("");
		} else {
			textView.setText(uiWifiPoT.getBssid());
		}


		textView = findViewById(R.id.gHz);
		if (uiWifiPoT == null) {
			textView.setText("");
		} else {
			int outputChannelBand = MEWiFiManager.getChannelForMHzFrequency(uiWifiPoT.getFrequencyMHz());
			String band;
			// Channels 0 to 14 are shown as 2.4 GHz and -1 as unknown. Every other channel,
			// including 6 GHz ones, is shown as 5 GHz.
			switch(outputChannelBand) {
				case -1:
					band="Unknown";
					break;
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
					band="2.4 Ghz";
					break;

				default:
					band="5 Ghz";
					break;
			}
			textView.setText(band);
		}

		textView = findViewById(R.id.textViewFrequencyValue);
		if (uiWifiPoT == null) {
			textView.setText("");
		} else {
			textView.setText("" + String.valueOf(uiWifiPoT.getFrequencyMHz()));
		}

		textView = findViewById(R.id.textViewSignalLevelValue);
		if (uiWifiPoT == null) {
			textView.setText("");
		} else {
			textView.setText("" + uiWifiPoT.getSignalLeveldBm());
		}
		textView = findViewById(R.id.channelvalue);
		if (uiWifiPoT == null) {
			textView.setText("");
		} else {
			int outputChannelBand = MEWiFiManager.getChannelForMHzFrequency(uiWifiPoT.getFrequencyMHz());
			textView.setText(String.valueOf(outputChannelBand));
		}

		ImageView imageView = findViewById(R.id.img_signal_level_color);

		// With no point, -100 dBm picks the weakest signal colour.
		final long signalStrength = uiWifiPoT == null ? (-100) : uiWifiPoT.getSignalLeveldBm();
		final int originalDensityPixelSize = 10;
		float density = Utility.getDeviceDensity(MEFloorPlanDisplay.this);
		// Density is truncated, so a density of 2.75 gives a 20 px dot, not 27.5.
		int densityAdjustedPixelSize = (int) density;
		if (densityAdjustedPixelSize < 1) densityAdjustedPixelSize = 1; // Very obscure device!!
		int pixelSize = originalDensityPixelSize * densityAdjustedPixelSize;
		Bitmap bmp = Bitmap.createBitmap(pixelSize, pixelSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// paint
		Paint paint = new Paint();
		paint.setColor(MEWiFiUtility.getColorForSignalLevel(signalStrength));
		paint.setStyle(Paint.Style.FILL);
		// draw a circle
		final int radius = pixelSize / 2;
		canvas.drawCircle(radius, radius, radius, paint);

		imageView.setImageBitmap(bmp);
		setSignalLevelImage(uiWifiPoT);
	}

	/**
	 * Changes signal level image based on signal strength
	 * @param uiWifiPoT the wifiPot object to change the image.
	 */
	private void setSignalLevelImage(WifiPoT uiWifiPoT) {
		ImageView signalLevelImageView = findViewById(R.id.imageViewSignalLevel);
		if(uiWifiPoT == null) {
			signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_0_bar_black_24dp);
			return;
		}

		boolean isSecured = isWifiSecure(uiWifiPoT.getSecurity());
		// Buckets the signal into 5 levels (0 to 4). Unsecured networks get the icon without a
		// lock; level 0 and out-of-range values share the no-bar icon.
		int signalLevel = uiWifiPoT.getSignalLevel((int)uiWifiPoT.getSignalLeveldBm(), 5);
		if(isSecured) {
			switch (signalLevel) {
				case MEConstants.WIFI_SIGNALLEVEL_4:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_4_bar_lock_black_24dp);
					break;

				case MEConstants.WIFI_SIGNALLEVEL_3:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_3_bar_lock_black_24dp);
					break;

				case MEConstants.WIFI_SIGNALLEVEL_2:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_2_bar_lock_black_24dp);
					break;

				case MEConstants.WIFI_SIGNALLEVEL_1:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_1_bar_lock_black_24dp);
					break;

				case MEConstants.WIFI_SIGNALLEVEL_0:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_0_bar_black_24dp);
					break;

				default:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_0_bar_black_24dp);
			}
		}
		else {
			switch (signalLevel) {
				case MEConstants.WIFI_SIGNALLEVEL_4:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_4_bar_black_24dp);
					break;

				case MEConstants.WIFI_SIGNALLEVEL_3:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_3_bar_black_24dp);
					break;

				case MEConstants.WIFI_SIGNALLEVEL_2:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_2_bar_black_24dp);
					break;

				case MEConstants.WIFI_SIGNALLEVEL_1:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_1_bar_black_24dp);
					break;

				case MEConstants.WIFI_SIGNALLEVEL_0:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_0_bar_black_24dp);
					break;

				default:
					signalLevelImageView.setImageResource(R.drawable.ic_signal_wifi_0_bar_black_24dp);
			}
		}
	}

	/***
	 * Determines if the provided Wi-Fi network is secured or not based on its security string.
	 * The method checks if the security string is not empty and contains at least one of the keywords
	 * "WPA" or "WEP". If these keywords are found, the network is considered secured.
	 *
	 * @param security A string that describes the security type of the Wi-Fi network.
	 *                 For example, it might contain information like "WPA2-PSK" or "WEP".
	 *
	 * @return boolean True if the network is secured (i.e., if the security string contains "WPA" or "WEP").
	 *                 False if the network is open (i.e., if the security string is empty,
	 *                 null, or doesn't contain "WPA" or "WEP").
	 */

	private boolean isWifiSecure(String security) {
		if (!Utility.isStringEmpty(security) && (security.indexOf("WPA") != -1 || security.indexOf("WEP") != -1)) {
			//wifi is secured
			return true;
		} else{
			//wifi is not secured
			return false;
		}
	}
	/**
	 * Checks if it is a new survey or continuing from previous survey
	 *
	 * This needs to be done at the starting of this page to ensure that
	 * all the widgets, UI Components & DB structure is in place, before
	 * a survey continues.
	 */
	public void initializeSurvey() {
		try {
			MEWifiSurvey passedSurvey = (MEWifiSurvey) getIntent().getSerializableExtra("survey");
			if (passedSurvey == null) {
				startNewSurvey();
			} else {
				long surveyId = passedSurvey.getSurveyId();
				resumeExistingSurvey(surveyId);
			}
		}catch(Exception e){}
	}

	/**
	 * Persists a new, unended survey for the passed plan. If the insert returns -1, the current
	 * time in ms becomes the id, and that id has no database row behind it.
	 */
	private void startNewSurvey() {
		Plan passedPlan = (Plan) getIntent().getSerializableExtra("plan");
		survey = new MEWifiSurvey();
		Date currentDate = new Date();
		survey.setSurveyDate(currentDate);
		survey.setPlanDbId(passedPlan.planDbId);
		survey.setIfSurveyEnded(false);
		survey.validate();
		long surveyRecordId = MEPersistenceHandler.getInstance(this).persistSurvey(survey);
		if (surveyRecordId == -1) {
			surveyRecordId = currentDate.getTime();	// Yeah, should not occur ideally!
		}
		survey.setSurveyId(surveyRecordId);
		mapWifiPoT = null;
	}

	/**
	 * Uses the passed survey object as it is. The network list is loaded here and again by
	 * initializePage.
	 */
	private void resumeExistingSurvey(long surveyId) {
		survey = (MEWifiSurvey) getIntent().getSerializableExtra("survey");
		initializeNetworksListInSpinner();
		loadPoTForCurrentNetwork();
		populateMapWithLastPoTData(surveyId);
	}

	private void loadPoTForCurrentNetwork() {
		String ssid = null;
		// toString() of a Pair is never empty, so only the null check matters here.
		if (currentlyChosenNetwork != null && currentlyChosenNetwork.toString().length() != 0) {
				ssid=currentlyChosenNetwork.first;
				System.out.println(ssid);
}
		else {
		 	ssid=null;
		}
		if (ssid == null) return;
		refreshPoTForSelectedNetwork(currentlyChosenNetwork.first,currentlyChosenNetwork.second.first);
	}

	private void initializeNetworksListInSpinner() {
		ArrayList<Pair<String, Pair<String, Integer >>> currentlyScannedUniqueNetworks = getListOfNetworksInCurrentSurvey();
		if (currentlyScannedUniqueNetworks == null || currentlyScannedUniqueNetworks.isEmpty()) {
		currentlyScannedUniqueNetworks =new MEWiFiManager(MEFloorPlanDisplay.this.getApplicationContext()).getListOfActiveNetworks();}
		setCurrentlyChosenNetwork(currentlyScannedUniqueNetworks);
		displayNetworksListInSpinner(currentlyScannedUniqueNetworks);
}

	/**
	 * Keeps a non-empty current choice. Otherwise it adopts the active network, looks its bssid up
	 * in the list, and takes the ssid and frequency from there.
	 */
	private void setCurrentlyChosenNetwork(ArrayList<Pair<String, Pair<String, Integer>>> currentlyScannedUniqueNetworks) {
		if (currentlyScannedUniqueNetworks == null || currentlyScannedUniqueNetworks.size() == 0) {
			return;
		}
		// Default position
		TextView selectedNetwork= findViewById(R.id.selectedNetwork);
		if(currentlyChosenNetwork != null && !currentlyChosenNetwork.first.isEmpty()){
			selectedNetwork.setText(currentlyChosenNetwork.first);
		}
		else {
			MEWiFiManager activeWifiMgr = new MEWiFiManager(getApplicationContext());
			currentlyChosenNetwork = activeWifiMgr.getCurrentlyActiveWifiNetwork();

			// No active network gives an empty bssid, which no entry has. An active bssid missing
			// from the list gives an empty ssid with frequency 0.
			Pair<String, Pair<Integer, Integer>> position = findIndexByBSSID(currentlyScannedUniqueNetworks, currentlyChosenNetwork.second.first);
			String ssid=position.first;
			Integer frequency=position.second.second;
			currentlyChosenNetwork=new Pair<>(ssid, new Pair<> (currentlyChosenNetwork.second.first,frequency));
			selectedNetwork.setText(ssid);
	    }
	}
    /**
     * Returns (ssid, (index, frequency)) for the first entry with the bssid, or ("", (0, 0)) if
     * none matches. A null bssid in the list throws.
     */
    public static Pair<String, Pair<Integer, Integer>> findIndexByBSSID(ArrayList<Pair<String, Pair<String, Integer>>> list,String targetBSSID) {
        Integer zero=0;
        // Iterate over the list
        for (int i = 0; i < list.size(); i++) {
            Pair<String, Pair<String, Integer>> currentEntry = list.get(i);

            // Check if the BSSID in the inner Pair matches the target BSSID
            if (currentEntry.second.first.equals(targetBSSID)) {
                // If a match is found, return the ssid, the index and the frequency
                return new Pair<>(currentEntry.first, new Pair<>(i,currentEntry.second.second));
            }
        }

        // If no match is found, return an empty ssid with index and frequency 0
        return new Pair<>("", new Pair<>(zero,zero));
    }

	/**
	 * Populates mapWifiPoT with the last recorded PoTs of the given survey, grouped by SSID.
	 *
	 * @param currentSurveyId id of the survey to load
	 */
	private void populateMapWithLastPoTData(long currentSurveyId) {
		Cursor listCursor = MEPersistenceHandler.getInstance(this).getLastWifiStatsForSurvey(currentSurveyId);
		if (listCursor == null) {
			mapWifiPoT = null;
			return;
		}
		ArrayList<WifiPoT> listPoTs = new ArrayList<WifiPoT>();
		listCursor.moveToFirst();
		while (listCursor.isAfterLast() == false) {
			WifiPoT potValue = convertCursorToWifiPoT(listCursor);
			if (potValue != null && potValue.validate() == true) {
				listPoTs.add(potValue);
			}
			listCursor.moveToNext();
		}
		listCursor.close();

		HashMap<String, ArrayList<WifiPoT>> tempMapWifiPoT = new HashMap<String, ArrayList<WifiPoT>>();
		for (int i = 0; i < listPoTs.size(); i++) {
			WifiPoT curWifiPot = listPoTs.get(i);
			if (curWifiPot != null && curWifiPot.validate()) {
				ArrayList<WifiPoT> listTempPotData = new ArrayList<WifiPoT>();
				if (tempMapWifiPoT.containsKey(curWifiPot.getSsid())) {
					listTempPotData = tempMapWifiPoT.get(curWifiPot.getSsid());
					if (listTempPotData == null) listTempPotData = new ArrayList<WifiPoT>();
				}
				listTempPotData.add(curWifiPot);
				tempMapWifiPoT.put(curWifiPot.getSsid(), listTempPotData);
			}
		}
		if (tempMapWifiPoT.size() > 0) {
			mapWifiPoT = tempMapWifiPoT;
		}
	}


	/**
	 * Returns a non-null object initially & then same value after the first call.
	 *
	 * This makes sure that persisting of WifiPoT stuff is easy, programmer need not
	 * check each time if survey is null & create it, in many situations.
	 * @return survey A valid MEWifiSurvey object.
	 */
	public static MEWifiSurvey getSurvey() {
		if (survey == null) {
			survey = new MEWifiSurvey();
		}
		survey.validate();
		return survey;
	}

	/**
	 * With nothing recorded, it shows help. Otherwise it ends the survey and opens the heatmap.
	 */
	private void doneWithSurvey() {
        ArrayList<Pair<String, Pair <String,Integer>>> networks  = getListOfNetworksInCurrentSurvey();
		if(networks == null || networks.size() == 0)
		{
			// Nothing recorded yet, show the help page
				displayContextualHelp(MEConstants.CODE_HELP_LONG_PRESS_ONLY);
		}else {
			Plan chosenPlan = (Plan) getIntent().getSerializableExtra("plan");
			Intent intent;
			intent = new Intent(MEFloorPlanDisplay.this, MESurveyHeatmap.class);
			if (chosenPlan != null) {
				intent.putExtra("plan", chosenPlan);
			}

			if (survey != null) {
				intent.putExtra("survey", survey);
			}

			if (currentlyChosenNetwork != null) {
				intent.putExtra("currentlySelectedNetwork", currentlyChosenNetwork.first);
				intent.putExtra("currentlySelectedNetworkBSSID", currentlyChosenNetwork.second.first);
				intent.putExtra("currentlySelectedNetworkFrequency", currentlyChosenNetwork.second.second);
			}
			// This must come after the survey is put into the intent, because ending the survey
			// sets the static survey to null.
			updateCurrentSurvey(true);
			startActivity(intent);
			finish();
			AppticsEvents.INSTANCE.addEvent(ZAEvents.Surveyor.Stop);
		}
	}

	/**
	 * Dispatches the meta data for ALL networks encountered during the current survey
	 */
	private void displayAllNetworksMetadata() {
		Intent intNetworkProperties = new Intent(MEFloorPlanDisplay.this, MEAllNetworksMetadataDisplay.class);
		// Reloads from the database first, so networks recorded since onCreate are included. A
		// null survey throws here.
		populateMapWithLastPoTData(survey.getSurveyId());
		if (mapWifiPoT != null) {
			intNetworkProperties.putExtra("wifiNetworksMetadata", mapWifiPoT);
		}
		if (mapWifiPoT == null || mapWifiPoT.size() == 0) {
			Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_SURVEY_NO_SURVEY_POINTS_YET, Toast.LENGTH_LONG).show();
		} else {
			startActivity(intNetworkProperties);
		}
	}

	/** Initialises the network list recyclerview and user action buttons.
	 */
	private void initializeUI() { initializeNetworkRecycler(); initializeButtons(); }

    /**
     * Display the name of the current floor plan being measured
     */
    private void setFloorPlanName() {
        String FloorPlanName = "";
		Plan chosenPlan = (Plan) getIntent().getSerializableExtra("plan");
		if (chosenPlan == null) return;
		TextView textViewFloorPlanName = findViewById(R.id.textViewFloorPlanName);
		TextView wifiThrottleEnable = findViewById(R.id.wifiThrottleEnable);
		FloorPlanName = chosenPlan.planName;
		if (FloorPlanName != null && FloorPlanName.length() > 0) {
			// Remove path and extension information
			FloorPlanName = Utility.getFileNameWithoutExtension(FloorPlanName.toUpperCase(Locale.US));
			// UI check
			if (FloorPlanName.length() > 20) {
				// The name is cut to 20 characters, then trimmed and given "...". For example, a
				// 25-character name is shown as its first 20 characters plus "...".
				FloorPlanName = FloorPlanName.substring(0, 20).trim() + "...";
			}
		} else {
			FloorPlanName = "";
		}
        textViewFloorPlanName.setText(FloorPlanName);
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			boolean isScanThrottleEnabled = wifiManager.isScanThrottleEnabled();
			if (isScanThrottleEnabled) {
				wifiThrottleEnable.setVisibility(View.VISIBLE);
			} else {
				wifiThrottleEnable.setVisibility(View.GONE);
			}
		}else{
			wifiThrottleEnable.setVisibility(View.GONE);
		}
		wifiThrottleEnable.setOnClickListener(v -> {
			Snackbar snackbar = Snackbar.make(v, R.string.wifi_scan_throttling_message, Snackbar.LENGTH_INDEFINITE);
			snackbar.setAction(R.string.Close, view -> snackbar.dismiss());
			snackbar.setActionTextColor(Color.rgb(71, 137, 255));
			View snackbarLayout = snackbar.getView();
			TextView snackbarMessage = snackbarLayout.findViewById(com.google.android.material.R.id.snackbar_text);
			if (snackbarMessage != null) {
				snackbarMessage.setMaxLines(Integer.MAX_VALUE);
				snackbarMessage.setEllipsize(null);
			}
			// Replaces any click listener on the plan so that a tap closes the message.
			pinView.setOnClickListener(view -> snackbar.dismiss());
			snackbar.show();
		});
    }

	/**
	 * Builds an empty adapter up front, so recyclerView is never null for
	 * addListenerOnSpinnerItemSelection. A fresh one is inflated each time the sheet opens.
	 */
	private void initializeNetworkRecycler() {
		setWifiValues(null);
		View bottomSheetView = LayoutInflater.from(MEFloorPlanDisplay.this).inflate(R.layout.bottom_sheet_layout, null);
		recyclerView = bottomSheetView.findViewById(R.id.recyclerViewNetworks);
		LinearLayoutManager layoutManager = new LinearLayoutManager(MEFloorPlanDisplay.this);
		recyclerView.setLayoutManager(layoutManager);
		List<Pair<String, Pair<String, Integer>>> items = new ArrayList<>();
		networkRecyclerAdapter = new NetworkRecyclerAdapter(items,  networkItem -> {});
		recyclerView.setAdapter(networkRecyclerAdapter);
	}

	private void showNetworkBottomSheet(List<Pair<String, Pair<String, Integer>>> items) {
		View bottomSheetView = LayoutInflater.from(MEFloorPlanDisplay.this).inflate(R.layout.bottom_sheet_layout, null);
		BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MEFloorPlanDisplay.this,R.style.CustomBottomSheetTheme);
		bottomSheetDialog.setContentView(bottomSheetView);
		recyclerView = bottomSheetView.findViewById(R.id.recyclerViewNetworks);
		LinearLayoutManager layoutManager = new LinearLayoutManager(MEFloorPlanDisplay.this);
		recyclerView.setLayoutManager(layoutManager);
		// Sorts the list in place. That list is the one held by the touch listener, so the order
		// stays for later openings.
		SortUtility.sortItemsByFirstString(items);
		// The click callback's argument is ignored; the selection is read from
		// currentlyChosenNetwork, which the adapter must update first.
		networkRecyclerAdapter = new NetworkRecyclerAdapter(items, networkItem -> {
			addListenerOnSpinnerItemSelection();
			bottomSheetDialog.dismiss();
		});
		recyclerView.setAdapter(networkRecyclerAdapter);
		// Scroll to the selected network item
		int selectedIndex = -1;
		for (int i = 0; i < items.size(); i++) {
			Pair<String, Pair<String, Integer>> item = items.get(i);
			if (item.first.equals(currentlyChosenNetwork.first) && item.second.first.equals(currentlyChosenNetwork.second.first)) {
				selectedIndex = i;
				break;
			}
		}
		if (selectedIndex != -1) {
			layoutManager.scrollToPositionWithOffset(selectedIndex, 100);
		}
		ImageButton bottomSheetCloseButton = bottomSheetView.findViewById(R.id.bottomSheetCloseButton);
		bottomSheetCloseButton.setOnClickListener(view -> bottomSheetDialog.dismiss());
		bottomSheetDialog.setOnDismissListener(dialog -> isBottomSheetOpen = false);
		bottomSheetDialog.show();
	}

	public static class SortUtility {
		// Method to sort the items list based on the first String in the Pair
		public static void sortItemsByFirstString(List<Pair<String, Pair<String, Integer>>> items) {
			// A case-sensitive order, so "Zeta" comes before "alpha". A null ssid throws.
			Collections.sort(items, (item1, item2) ->
					// Compare using compareTo, which is case-sensitive
					item1.first.compareTo(item2.first)
			);
		}
	}

	/**
	 * Applies the currently chosen network from the network list (recyclerview)
	 * and shows its name.
	 *
	 */
	private void addListenerOnSpinnerItemSelection() {
		try {
			boolean isFlightModeOn = GlobalContext.isAirplaneModeOn(getApplicationContext());
			if (isFlightModeOn == false) {
				if (recyclerView != null) {
					SpinnerOnItemSelectedListener itemSelectionListener = new SpinnerOnItemSelectedListener();
					itemSelectionListener.floorPlanDisplay = this;

					itemSelectionListener.onItemSelected(currentlyChosenNetwork);

					TextView selectednetwork = findViewById(R.id.selectedNetwork);
					selectednetwork.setText(currentlyChosenNetwork.first);
				}
			}
		}catch(Exception e){}
	}


	/** Undoes the last marker added by the user on the image
	 * and refreshes the points of the chosen network.
	 */
	private void undoLastPoT() {
        ImageView btnPauseApplicationStateIcon = findViewById(R.id.img_pause_last);
        TextView btnPauseApplicationStateText = findViewById(R.id.buttonpause);
		if (ispaused == true) {
			btnPauseApplicationStateIcon.setImageResource(R.drawable.pause_active);
			btnPauseApplicationStateText.setText("pause");
			ispaused = false;
		}
		if (survey == null) {
			Toast toast = Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_TEXT_COULD_NOT_UNDO_LAST_POT, Toast.LENGTH_SHORT);
			if (toast != null) toast.show();
			return;
		}
		long currentSurveyId = survey.getSurveyId();
		Boolean status = MEPersistenceHandler.getInstance(this).deleteLastWifiStatsForSurvey(currentSurveyId);
        // Runs before the result is checked, so the buttons grey out once the last point is gone.
        toggleundobutton();
		if(status==false)
		{
			Utility.makeCustomToast(getApplicationContext(),MEConstants.TOAST_TEXT_COULD_NOT_UNDO_LAST_POT, Toast.LENGTH_SHORT).show();
		}
		else {
			Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_TEXT_DELETED_LAST_POT, Toast.LENGTH_SHORT).show();
			if(currentlyChosenNetwork != null && currentlyChosenNetwork.toString().length() != 0) {
				refreshPoTForSelectedNetwork(currentlyChosenNetwork.first, currentlyChosenNetwork.second.first);
			}
		}

	}





	/**
	 * Returns the list of ALL networks encountered
	 * scanned for the current survey.
	 *
	 * @return list of (ssid, (bssid, frequency)) pairs, or null if there are none
	 */
    private ArrayList<Pair<String, Pair <String,Integer>>> getListOfNetworksInCurrentSurvey() {
		if (survey != null) {
			Cursor networksCursor = MEPersistenceHandler.getInstance(this).getWifiNetworksInSurvey(survey.getSurveyId());
			// Duplicates are not removed.
			ArrayList<Pair<String, Pair <String,Integer>>> listNetworks = new ArrayList<>();
			networksCursor.moveToFirst();
			while (networksCursor.isAfterLast() == false) {
				String ssid = convertCursorToNetworkName(networksCursor);
                String bssid = convertCursorToBSSID(networksCursor);
				Integer freq = convertCursorToFrequency(networksCursor);
				if (ssid != null)
				{
				  if(ssid.length() > 0){
					   listNetworks.add(new Pair<>(ssid, new Pair<>(bssid,freq)));    //add hide network check
				  }else listNetworks.add(new Pair<>("Hidden SSID", new Pair<>("",0)));
				}
				networksCursor.moveToNext();
			}
			networksCursor.close();
			ArrayList<Pair<String, Pair <String,Integer>>> resultPairs = new ArrayList<>(listNetworks);
			return resultPairs.size() == 0 ? null : resultPairs;
		}
		return null;
	}

	private String convertCursorToNetworkName(Cursor row) {
		if (row == null) return null;
		return row.getString(row.getColumnIndex("ssid"));
	}
    private String convertCursorToBSSID(Cursor row) {
        if (row == null) return null;
        return row.getString(row.getColumnIndex("bssid"));
    }
	private Integer convertCursorToFrequency(Cursor row) {
		if (row == null) return null;
		return row.getInt(row.getColumnIndex("frequencyMhz"));

	}

	/**
	 * Marks the current survey as ended or resumable and persists it.
	 * @param isSurveyEnded whether the survey has ended
	 */
	private void updateCurrentSurvey(boolean isSurveyEnded) {
		if (survey == null) return;
		if (isSurveyEnded == true) {
			survey.setIfSurveyEnded(true);
			survey.setSurveyEndDate(new Date());
		} else {
			survey.setIfSurveyEnded(false);
			survey.setSurveyEndDate(null);
		}
		survey.validate();
		MEPersistenceHandler.getInstance(this).updateSurvey(survey);
		Toast toast = Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_SURVEY_CAN_RESUME_LATER, Toast.LENGTH_LONG);
		if (isSurveyEnded) {
			toast.setText(MEConstants.TOAST_SURVEY_ENDED);
			survey = null;
		}
		toast.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_home, menu);
		return true;
	}

	/** Captures the back click on the page.
	 *
	 * Need to update current survey state when user presses back.
	 */
	@Override
	public void onBackPressed() {
		// updateCurrentSurvey runs after super, which already starts closing the screen; finish()
		// is then called again.
		super.onBackPressed();
		updateCurrentSurvey(false);
		finish();
	}


	/**
	 * Displays the page with contextual help resources.
	 * Fromwhere is used to identify from which origin the
	 * request is coming from.
	 * @param FromWhere identifies from which screen request is coming from
	 */
	private void displayContextualHelp(int FromWhere) {
		Intent intPlanDisplayHelp = new Intent(MEFloorPlanDisplay.this, MEPlanDisplayHelp.class);
		intPlanDisplayHelp.putExtra("what_to_show", FromWhere);
		startActivity(intPlanDisplayHelp);
	}

	private void displayAnalyzer() {
		Intent intProceedToAnalyzer = new Intent(MEFloorPlanDisplay.this, MEAnalyzer_ChannelGraph.class);
		// Start the Analyze screen
		startActivity(intProceedToAnalyzer);
	}

	/** Shows the contextual help the first time this page is opened.
	 */
    private void checkIfFirstTime() {
        String path = this.getFilesDir().getPath().toString()+"/firsttimefile_plan_display";
        File firsttimefilecheck = new File(path);
        if (firsttimefilecheck.exists()) {
            return;
        }
        else
        {	// For a fresh install
            firsttimefilecheck.mkdirs();
            // Force display app contextual help
            displayContextualHelp(MEConstants.CODE_HELP_LONG_PRESS_AND_END_SURVEY);
        }
    }

    @Override
    protected void onDestroy(){
		Log.e("destroy called", "MEFloorPlanDisplay");
        super.onDestroy();
    }
	@Override
	public void onResume(){
		super.onResume();
		setFloorPlanName();
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		TextView count = findViewById(R.id.countDown);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			boolean isScanThrottleEnabled = wifiManager.isScanThrottleEnabled();
			if (isScanThrottleEnabled) {
				count.setVisibility(View.VISIBLE);
			} else {
				count.setVisibility(View.GONE);
			}
		}else{
			count.setVisibility(View.GONE);
		}
		// Shows the location dialog when permission or device location is missing. locationdiaog
		// is true only when device location is off.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && GlobalContext.INSTANCE.checklocationEnabled()) {
				// Location is available, nothing to ask for

			} else {
				if (!GlobalContext.INSTANCE.checklocationEnabled()) {
					if (!privacy_dialog.isAdded()) {
						privacy_dialog.setCancelable(true);
						privacy_dialog.locationindevice = false;
						privacy_dialog.locationdiaog = true;
						privacy_dialog.show(getSupportFragmentManager(), "dialog");
					}
				} else {
					if (!privacy_dialog.isAdded()) {
						privacy_dialog.setCancelable(true);
						privacy_dialog.locationindevice = false;
						privacy_dialog.locationdiaog = false;
						privacy_dialog.show(getSupportFragmentManager(), "dialog");
					}
				}

			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();

		// Dismissed on pause, so onResume can show it again without adding it twice.
		if(privacy_dialog.isAdded()) {
			privacy_dialog.dismiss();
		}
	}

	/**
	 * Closing any dialog this activity listens to ends the screen.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();

	}

}
