/*
 * Shows the saved survey reports of the plan passed in the intent extra "plan" in a grid, and lets
 * the user delete them all. onCreate sets the layout and calls initialize, which builds the grid
 * with an empty adapter, wires the buttons, hides the no-reports note, records the surveyor start
 * time and then loads the history. getSurveyHistoryFromPersistentStore turns the plan's database
 * rows into MEWifiSurvey objects, and getSurveyHistoryForPlan uses that list either to show the
 * note or to hand the list to the adapter after a delay. The arraySurvey field holds the last
 * loaded list and is read by the delayed refresh; onPause reports the end of surveyor usage.
 */
package com.calvodex.wifimonitor.surveymanager;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;
import com.calvodex.wifimonitor.utility.creator.MEUsageMetadata;

import java.util.ArrayList;
import java.util.Date;

public class MESurveyHistoryManager extends Activity {
	private ArrayList<MEWifiSurvey> arraySurvey;
	private static String logtag = "MEWifiApp";
	private MESurveyHistoryAdapter adapterSurveyHistory;
	/**
	 * Gates the delete listener: the delete runs only while this is true.
	 */
	public boolean  isLoaded = false;
	
	/**
	 * Shared by both the image and the text delete buttons.
	 */
	private View.OnClickListener	clickListenerDeleteReports = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (isLoaded) 	deleteAllReportsForThisPlan();
		}
	};
	private View.OnClickListener	onCloseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MESurveyHistoryManager.this.finish();
		}
	};

	
	private void initialize() {
		initializeList();
		initializeClickListeners();
		/*hide the textview*/
		shouldDisplayUserNote(false);
		// Start time in milliseconds, paired with processSurveyorUsageEnded in onPause.
		MEUsageBehavior.getInstance(getApplicationContext()).setSurveyorStartTime(new Date().getTime());
		
		// Must come after initializeList, since loading uses adapterSurveyHistory, which is null
		// until then.
		getSurveyHistoryForPlan();
	}
	
	private void initializeList(){
		//set up the grid with an empty survey list; it is filled once the history is loaded
		GridView gridView = findViewById(R.id.grid_view_survey_history);

		adapterSurveyHistory = new MESurveyHistoryAdapter(this, new ArrayList<MEWifiSurvey>());
		adapterSurveyHistory.setSurveyHistoryManager(this);
		gridView.setAdapter(adapterSurveyHistory);
		// A row click only stores the row's position as the tag of that row's go image; nothing
		// else happens here.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ImageView goImageView = v.findViewById(R.id.button_go);
				goImageView.setTag(position);
			}
		});
	}
	
	private void initializeClickListeners() {
		ImageButton buttonClose = findViewById(R.id.button_close);
		buttonClose.setOnClickListener(onCloseClickListener);
		(findViewById(R.id.button_img_delete_reports)).setOnClickListener(clickListenerDeleteReports);
		(findViewById(R.id.button_delete_reports)).setOnClickListener(clickListenerDeleteReports);
	}
	
	private void deleteAllReportsForThisPlan() {
		
		// Reloads from the store rather than trusting arraySurvey, and returns without any message
		// when no valid report exists.
		arraySurvey = getSurveyHistoryFromPersistentStore();
		if (arraySurvey == null || arraySurvey.size() == 0) return;
		Plan plan = (Plan) getIntent().getSerializableExtra("plan");
		if (plan == null) {
			Toast.makeText(this, MEConstants.TOAST_TEXT_COULDNT_DELETE_REPORTS, Toast.LENGTH_SHORT).show();
			return;
		}
		/*plan is not null, so delete all its survey reports in one call*/
		MEPersistenceHandler.getInstance(MESurveyHistoryManager.this).deleteAllSurveyReports(plan.planDbId);
		Toast.makeText(this, MEConstants.TOAST_TEXT_DELETED_ALL_REPORTS + " '" + plan.planName + "'", Toast.LENGTH_LONG).show();
		// Clears the grid with an empty list and shows the note directly, without reloading.
		adapterSurveyHistory.refreshSurveyHistory(new ArrayList<MEWifiSurvey>());
		findViewById(R.id.text_no_reports).setVisibility(View.VISIBLE);
	}
	
	private void shouldDisplayUserNote(boolean boolShow) {
		TextView textView = findViewById(R.id.text_no_reports);
		
		// GONE rather than INVISIBLE, so the hidden note takes no layout space.
		if (boolShow == true) textView.setVisibility(View.VISIBLE);
		else 				  textView.setVisibility(View.GONE);
	}
	
	/**
	 * Three cases: a null list shows the note and returns early; an empty list also shows a toast;
	 * a non-empty list is given to the adapter after 1000 ms. For example, 3 reports record a
	 * count of 3 and fill the grid at the same 1 s mark at which the progress bar is hidden.
	 */
	public void getSurveyHistoryForPlan() {
		arraySurvey = getSurveyHistoryFromPersistentStore();
		
		
		if (arraySurvey == null) {
			shouldDisplayUserNote(true);
			// A zero delay still defers hiding the progress bar until the current message on this
			// thread's looper finishes.
			new Handler().postDelayed(new Runnable(){
			    public void run(){
			    	findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
			    }
			}, 0);
			// Returns before the 1000 ms stall below, so with no history the bar is hidden at
			// once.
			return;
		}
		else if (arraySurvey.size() == 0) {
			Utility.makeCustomToast(this, MEConstants.TOAST_TEXT_SURVEY_NO_REPORTS, Toast.LENGTH_SHORT);

			shouldDisplayUserNote(true);
		}
		else {
			//set the plan to the adapter data structure
			adapterSurveyHistory.setPlan( (Plan)getIntent().getSerializableExtra("plan") );
			
			MEUsageMetadata.getInstance(getApplicationContext()).setNumOfSurveyReports(arraySurvey.size());

			final int delay = 1000;
			new Handler().postDelayed(new Runnable(){
			    public void run(){
			    	// Reads the arraySurvey field when it runs, not when posted, so a reassignment
			    	// during the wait is what gets shown.
			    	adapterSurveyHistory.refreshSurveyHistory(arraySurvey);
			    }
			}, delay);
			shouldDisplayUserNote(false);
			
		}
		
		final int stall = 1000;
		new Handler().postDelayed(new Runnable(){
		    public void run(){
			    	findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
		    }
		}, stall);
	}
	/**
	 * Returns null, never an empty list, when there is no plan extra, no cursor or no valid row;
	 * rows whose validate fails are dropped.
	 */
	public ArrayList<MEWifiSurvey> getSurveyHistoryFromPersistentStore() {
		
		Plan plan = (Plan) getIntent().getSerializableExtra("plan");
		
		if (plan == null) return null;
		/*get all the survey for this plan*/
		Cursor cursor = MEPersistenceHandler.getInstance(this).getSurveyHistoryForPlan(plan.planDbId);
		
		if (cursor == null) return null;
		
		/*convert them to surveys and then return*/
		if (cursor.getCount() > 0) cursor.moveToFirst();
			
		ArrayList<MEWifiSurvey> arrListSurvey = new ArrayList<MEWifiSurvey>();
		cursor.moveToFirst();
		// On an empty cursor isAfterLast is already true, so the loop is skipped and the result
		// becomes null.
		while (cursor.isAfterLast() == false) {
			MEWifiSurvey survey = MEWifiSurvey.convertCursorToSurvey(cursor);
			if (survey != null && survey.validate()) {
				arrListSurvey.add(survey);
			}
			cursor.moveToNext();
		}
		cursor.close();
		if (arrListSurvey.size() == 0) arrListSurvey = null;
		
		return arrListSurvey;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_mesurvey_history_manager);
		
		initialize();
	}

	/**
	 * Reads a string from the named preferences file and parses it; a missing key gives -1, and a
	 * non-numeric value throws NumberFormatException.
	 */
	public int getProductImprovement(String key) {
		return Integer.valueOf( this.getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", MODE_PRIVATE).getString(key, String.valueOf(-1)) ).intValue();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mesurvey_history_manager, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MEUsageBehavior.getInstance(getApplicationContext()).processSurveyorUsageEnded();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Uses the activity's current focus rather than the hasFocus argument.
		if (this.hasWindowFocus()) {
			((GlobalContext) this.getApplication()).setAppInForeground(true);
		}else {
			((GlobalContext) this.getApplication()).setAppInForeground(false);
		}
		// A focus loss that follows a recorded back press is not kept as leaving the foreground,
		// and the back-press flag is consumed.
		if (!((GlobalContext) this.getApplication()).isAppInForeground()
				&& ((GlobalContext) this.getApplication()).isBackPressed()) {
			((GlobalContext) this.getApplication()).setAppInForeground(true);
			((GlobalContext) this.getApplication()).setBackPressed(false);
		}
	}
	@Override
	public void onBackPressed() {
		// Finishes without calling super.
		finish();
	}
	@Override
	protected void onDestroy() {
		Log.e("destroy called", "MESurveyHsitoryManager");
		super.onDestroy();
		
	}
}
