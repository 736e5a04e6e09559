/*
 * Shows two choices, analyzer and surveyor, plus a checkbox. It also records which one the user
 * picks and hands off to that mode. Each resume replays the entry animations: the surveyor panel
 * slides in once, and the analyzer panel runs a chain of five animations driven by its end
 * listener. Tapping a panel stores the mode in shared preferences, or -1 when the checkbox is
 * unticked, and then starts both exit animations. When the surveyor exit ends, the chosen menu is
 * set on the application object, the floor-plan activity is started for the surveyor, and this
 * activity finishes.
 */
package com.calvodex.wifimonitor.menu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;

public class MESplashPage extends AppCompatActivity
{
	private static String logtag = "MEWifiApp";
	
	/**
	 * Resource id for the next animation in the analyzer chain; animateAnalyzer advances it each
	 * time it starts one.
	 */
	private int nextAnalyzerAnimation = R.anim.slide_in_from_top;
	/**
	 * Number of analyzer animations that have finished in the current chain; the chain stops once
	 * it reaches 5.
	 */
	private int analyzerAnimCount = 0;
	/**
	 * Mode picked by the user; it is read only after the exit animations finish, so it must be set
	 * before they start.
	 */
	private int userChoice = MEConstants.MODE_ANALYZER;
	/**
	 * Mirrors the checkbox; decides whether the picked mode is persisted or -1 is stored instead.
	 */
	private boolean isCheckboxTicked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		
		setContentView(R.layout.activity_mesplash_page);
		
		initialize();
	}
	
	private void initialize()
	{
		// A new activity instance starts unticked, which matches the checkbox's reported state
		// until the user changes it.
		isCheckboxTicked = false;
		initializeClickListeners();
	}
	
	private void initializeClickListeners()
	{
		final CheckBox checkbox = findViewById(R.id.checkbox);
		checkbox.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
		// The listener only copies the tick state into isCheckboxTicked; nothing is saved until a
		// panel is tapped.
		checkbox.setOnCheckedChangeListener(onCheckboxChange);
		checkbox.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));

		RelativeLayout layoutAnalyzer = findViewById(R.id.layout_analyzer);
		layoutAnalyzer.setOnClickListener(analyzerChoiceClickListener);
		RelativeLayout layoutSurveyor = findViewById(R.id.layout_surveyor);
		layoutSurveyor.setOnClickListener(surveyorChoiceClickListener);
	}
	
	// 1 = analyzer mode
	private View.OnClickListener analyzerChoiceClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			userMadeTheChoice(MEConstants.MODE_ANALYZER);
		}
	};
	
	// 2 = surveyor mode
	private View.OnClickListener surveyorChoiceClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			userMadeTheChoice(MEConstants.MODE_SURVEYOR);
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckboxChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isTicked) {
			isCheckboxTicked = isTicked;
		}
	};
	
	/**
	 * Runs on either panel tap; the saved value is overwritten on every choice, so an unticked tap
	 * replaces any earlier stored mode with -1.
	 */
	private void userMadeTheChoice(int mode)
	{
		if(isCheckboxTicked == true) {
			saveUserModeChoice(mode);
		} else {
			saveUserModeChoice(-1);
		}
		processUserChoice(mode);
	}
	
	private void savefromsplash()
	{
		// Same preferences file as saveUserModeChoice; commit writes synchronously before
		// navigation continues.
		SharedPreferences preference = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("fromsplash",true);
		editor.commit();
	}
	private void processUserChoice(int choice)
	{
		// Navigation is deferred: displayUserChosenMode reads this field from the surveyor exit
		// listener.
		userChoice = choice;
		animateExit();
	}
	
	private void displayUserChosenMode()
	{
		// The fromsplash flag is written for both modes, before the menu selection is set.
		savefromsplash();
		// For the analyzer only the menu selection is set and the page finishes; no activity is
		// started from here.
		if(userChoice == MEConstants.MODE_ANALYZER){
			((GlobalContext) getApplication()).setCurrentMenuSelection(MEConstants.MENU_ANALYZER);
		} else{
			((GlobalContext) getApplication()).setCurrentMenuSelection(MEConstants.MENU_SURVEYOR);
			displaySurveyor();
		}
		dismissPage();
	}
	
	private void displaySurveyor()
	{
		// Started before dismissPage, so the floor-plan manager is launched while this activity is
		// still alive.
		Intent floorplan = new Intent(MESplashPage.this, MEFloorPlanMgr.class);
		startActivity(floorplan);
		((GlobalContext)getApplication()).previous_class = "MEAnalyzer_ChannelGraph";
	}
	
	Animation.AnimationListener analyzerAnimlistener = new Animation.AnimationListener()
	{
		@Override
		public void onAnimationEnd(Animation aAnimation)
		{
			// Each finished analyzer animation triggers the next until five have run.
			analyzerAnimCount++;
			if(analyzerAnimCount < 5)
			{	animateAnalyzer(nextAnalyzerAnimation);				}
		}
		
		@Override
		public void onAnimationRepeat(Animation aAnimation) {}
		@Override
		public void onAnimationStart(Animation aAnimation) {}
	};
	
	/**
	 * This runs from onResume, so every resume restarts the chain from the entry slide.
	 */
	private void animateEntry()
	{
		// Both fields are reset because a previous chain may have stopped part way or run to its
		// fifth step.
		analyzerAnimCount = 0;
		nextAnalyzerAnimation = R.anim.slide_in_from_top;
		animateAnalyzer(nextAnalyzerAnimation);
		// The surveyor entry is a single slide and has no listener, so it does not chain.
		animateSurveyor();
	}
	
	private void animateSurveyor()
	{
		RelativeLayout layoutSurveyor = findViewById(R.id.layout_surveyor);
		Animation animSurveyor = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
		layoutSurveyor.startAnimation(animSurveyor);
	}
	
	private void animateAnalyzer(int animID)
	{
		RelativeLayout layoutAnalyzer = findViewById(R.id.layout_analyzer);
		Animation animAnalyzer = AnimationUtils.loadAnimation(this, animID);
		animAnalyzer.setAnimationListener(analyzerAnimlistener);
		// Trace from animateEntry: slide_in_from_top sets next to out_to_top_1, then out_to_top_3,
		// then out_to_top_4, then out_to_top_5; out_to_top_5 matches no branch, and the count
		// reaching 5 ends the chain after it.
		if(animID == R.anim.slide_in_from_top) {
			nextAnalyzerAnimation = R.anim.slide_out_to_top_1;
		} else if(animID == R.anim.slide_out_to_top_1){
			nextAnalyzerAnimation = R.anim.slide_out_to_top_3;
		} else if(animID == R.anim.slide_out_to_top_3){
			nextAnalyzerAnimation = R.anim.slide_out_to_top_4;
		} else if(animID == R.anim.slide_out_to_top_4){
			nextAnalyzerAnimation = R.anim.slide_out_to_top_5;
		}
		layoutAnalyzer.startAnimation(animAnalyzer);
	}
	
	/**
	 * Only hides the analyzer panel; navigation waits for the surveyor exit so it happens once.
	 */
	Animation.AnimationListener analyzerExitAnimlistener = new Animation.AnimationListener()
	{
		@Override
		public void onAnimationEnd(Animation aAnimation)
		{	hideLayout(R.id.layout_analyzer);			}
		
		@Override
		public void onAnimationRepeat(Animation aAnimation) {}
		@Override
		public void onAnimationStart(Animation aAnimation) {}
	};
	
	Animation.AnimationListener surveyorExitAnimlistener = new Animation.AnimationListener()
	{
		@Override
		public void onAnimationEnd(Animation aAnimation)
		{	hideLayout(R.id.layout_surveyor);	displayUserChosenMode();	}
		
		@Override
		public void onAnimationRepeat(Animation aAnimation) {}
		@Override
		public void onAnimationStart(Animation aAnimation) {}
	};
	
	private void animateExit()
	{
		CheckBox cb_splash = findViewById(R.id.checkbox);
		// The checkbox is removed from layout so its state can no longer change after the choice.
		cb_splash.setVisibility(View.GONE);
		animateAnalyzerExit();
		animateSurveyorExit();
	}
	
	private void animateAnalyzerExit()
	{
		RelativeLayout layoutAnalyzer = findViewById(R.id.layout_analyzer);
		Animation animAnalyzerExit = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_mid_to_top);
		animAnalyzerExit.setAnimationListener(analyzerExitAnimlistener);
		layoutAnalyzer.startAnimation(animAnalyzerExit);
	}
	
	private void animateSurveyorExit()
	{
		RelativeLayout layoutSurveyor = findViewById(R.id.layout_surveyor);
		Animation animSurveyorExit = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_mid_to_bottom);
		animSurveyorExit.setAnimationListener(surveyorExitAnimlistener);
		layoutSurveyor.startAnimation(animSurveyorExit);
	}
	
	private void dismissPage()
	{	finish();											}
	
	private void hideLayout(int aLayoutID)
	{
		RelativeLayout layout = findViewById(aLayoutID);
		layout.setVisibility(View.GONE);
	}
	
	private void saveUserModeChoice(int val)
	{
		// Set whether or not the mode is remembered, because userMadeTheChoice calls this on both
		// paths.
		Utility.isSplashEnded = true;
		String key = "user_mode_choice";
		String value = String.valueOf(val);
		SharedPreferences preferences = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Stored as a string, so -1 is saved as "-1" under user_mode_choice.
		editor.putString(key, value);
		editor.commit();
		String default_choice = "-1";
		default_choice = preferences.getString(key, default_choice);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mesplash_page, menu);
		return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		animateEntry();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Uses the activity's current focus, not the hasFocus argument, to set the application's
		// foreground flag.
		if(hasWindowFocus() == true)
		{	((GlobalContext)getApplication()).setAppInForeground(true);		}
		else
		{	((GlobalContext)getApplication()).setAppInForeground(false);	}
		
		// Losing focus after a back press is still treated as foreground, and the back-press flag
		// is consumed so this applies only once.
		if(((GlobalContext)getApplication()).isAppInForeground() == false && ((GlobalContext)getApplication()).isBackPressed() == true)
		{
			((GlobalContext)getApplication()).setAppInForeground(true);
			((GlobalContext)getApplication()).setBackPressed(false);
		}
	}
}
