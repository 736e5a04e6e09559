/*
 * Shows a slide-in navigation menu over the current screen and routes a tap on one of its five
 * rows (analyzer, surveyor, settings, feedback, help) to the matching activity. On creation it
 * reads the last selection from the GlobalContext application object, highlights that row and
 * attaches click listeners. A row tap goes through processMenuSelection, which recolors the rows,
 * calls a per-page method that either finishes (page already current) or starts the target
 * activity, then stores the new selection and closes the menu. The selection, the analyzer
 * stop-scan flag, previous_class and the foreground/back flags all live on GlobalContext and are
 * shared with the other screens. Tapping the background, pressing back or pausing also closes the
 * menu.
 */
package com.calvodex.wifimonitor.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.feedback.MEFeedback;
import com.calvodex.wifimonitor.brain.feedback.MEHelp;
import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.brain.settings.MEPrivacySettings;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;
import com.calvodex.wifimonitor.utility.creator.MEUsageMetadata;

/**
 * Short-lived activity: it finishes after any selection, background tap, back press or pause, so
 * each opening builds a new instance that re-reads the selection from GlobalContext.
 */
public class MEMenu extends Activity {

    // <editor-fold defaultstate="collapsed" desc="variables">
    RelativeLayout layout_analyzer, layout_surveyor, layout_settings, layout_feedback, layout_help;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="clicklisteners">
    private View.OnClickListener clickListenerAnalyzerMode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row listener only passes its MEConstants id, so all navigation logic stays in
            // processMenuSelection.
            processMenuSelection(MEConstants.MENU_ANALYZER);

        }
    };
    private View.OnClickListener clickListenerSurveyorMode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processMenuSelection(MEConstants.MENU_SURVEYOR);
        }
    };

    private View.OnClickListener clickListenerSettingsPage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processMenuSelection(MEConstants.MENU_SETTINGS);

        }
    };

    private View.OnClickListener clickListenerFeedbackPage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processMenuSelection(MEConstants.MENU_FEEDBACK);

        }
    };

    private View.OnClickListener clickListenerHelpPage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processMenuSelection(MEConstants.MENU_HELP);

        }
    };

    /**
     * Attached to the content root, so it handles taps that land outside the menu rows, which
     * consume their own clicks; it closes the menu without changing the selection.
     */
    private View.OnClickListener clickListenerMenuBackground = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Animation slideout = AnimationUtils.loadAnimation(MEMenu.this, R.anim.slide_out);
            MEMenu.this.findViewById(R.id.menulayout).startAnimation(slideout);
            dismissPage();
        }
    };
    // </editor-fold>

    private void initialize() {
        // Order matters: the layout fields must be assigned before setColorsOnSelection uses them,
        // or the first setBackgroundColor call would throw a NullPointerException.
        initializevariables();
        initializeMenuBasedOnSelection();
        initializeClickListeners();
    }


    private void initializevariables() {
        layout_analyzer = findViewById(R.id.layout_menu_analyzer);
        layout_surveyor = findViewById(R.id.layout_menu_surveyor);
        layout_settings = findViewById(R.id.layout_menu_settings);
        layout_feedback = findViewById(R.id.layout_menu_feedback);
        layout_help = findViewById(R.id.layout_menu_help);

    }

    private void initializeClickListeners() {
        layout_analyzer.setOnClickListener(clickListenerAnalyzerMode);
        layout_surveyor.setOnClickListener(clickListenerSurveyorMode);
        layout_settings.setOnClickListener(clickListenerSettingsPage);
        layout_feedback.setOnClickListener(clickListenerFeedbackPage);
        layout_help.setOnClickListener(clickListenerHelpPage);
        // Background taps on the whole content view dismiss the menu, giving a
        // tap-outside-to-close behavior.
        findViewById(android.R.id.content).setOnClickListener(clickListenerMenuBackground);
    }

    private void initializeMenuBasedOnSelection() {
        // The selection is kept on the application object rather than in this activity, so it
        // survives between menu instances.
        int menu = ((GlobalContext) getApplication()).getCurrentMenuSelection();

        setColorsOnSelection(menu);

    }


    private void dismissPage() {
        // Hides the panel and finishes the activity, applying the fadein/slide_out pair as the
        // closing transition.
        findViewById(R.id.menulayout).setVisibility(View.GONE);
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.slide_out);

    }

    /**
     * The rows are recolored first so the new highlight shows during the slide-out, then the
     * per-page method runs, then the selection is stored.
     */
    private void processMenuSelection(int menu) {
        setColorsOnSelection(menu);

        Animation slideout = AnimationUtils.loadAnimation(MEMenu.this, R.anim.slide_out);
        MEMenu.this.findViewById(R.id.menulayout).startAnimation(slideout);

        // The per-page methods compare against getCurrentMenuSelection, which at this point still
        // holds the previous selection; for example, with ANALYZER stored, tapping help finds HELP
        // != ANALYZER and starts MEHelp. Storing the selection before this switch would make every
        // page method see a match and just finish.
        switch (menu) {
            case MEConstants.MENU_ANALYZER:
                switchToAnalyzer();
                break;
            case MEConstants.MENU_SURVEYOR:
                switchToSurveyor();
                break;
            case MEConstants.MENU_SETTINGS:
                displaySettingsPage();
                break;
            case MEConstants.MENU_FEEDBACK:
                displayFeedbackPage();
                break;
            case MEConstants.MENU_HELP:
                displayHelpPage();
                break;
            // An unknown id starts nothing but is still stored and the menu is still dismissed.
            default:
                break;
        }
        ((GlobalContext) getApplication()).setCurrentMenuSelection(menu);
        dismissPage();
    }

    /**
     * Only the analyzer path clears the stop-scan flag; every other destination sets it to true.
     */
    private void switchToAnalyzer() {
        ((GlobalContext) getApplication()).setStopScanInAnalyzer(false);

        // Choosing the page that is already current only closes the menu instead of starting a
        // second copy of the activity.
        if (((GlobalContext) getApplication()).getCurrentMenuSelection() == MEConstants.MENU_ANALYZER)
            finish();
        else {
            // After starting the page, previous_class takes the "closeobject" extra of the intent
            // that opened the menu; if that extra is absent, getSerializableExtra returns null and
            // previous_class becomes null.
            Intent analyzerPage = new Intent(this, MEAnalyzer_ChannelGraph.class);
            startActivity(analyzerPage);

            ((GlobalContext) getApplication()).previous_class = (String) getIntent().getSerializableExtra("closeobject");

        }
    }

    private void switchToSurveyor() {
        ((GlobalContext) getApplication()).setStopScanInAnalyzer(true);

        // The check reads the old selection; the branch below then stores SURVEYOR itself before
        // starting MEFloorPlanMgr, and processMenuSelection later writes the same value again.
        if (((GlobalContext) getApplication()).getCurrentMenuSelection() == MEConstants.MENU_SURVEYOR)
            finish();
        else {
            ((GlobalContext) getApplication()).setCurrentMenuSelection(MEConstants.MENU_SURVEYOR);
            ((GlobalContext) getApplication()).setShow5InchSurveyorNote(true);
            // setShow5InchSurveyorNote(true) runs on every switch into the surveyor from another
            // page, before the floor-plan manager starts.
            Intent surveyorpage = new Intent(this, MEFloorPlanMgr.class);
            startActivity(surveyorpage);
            ((GlobalContext) getApplication()).previous_class = (String) getIntent().getSerializableExtra("closeobject");

        }
    }

    private void displaySettingsPage() {
        ((GlobalContext) getApplication()).setStopScanInAnalyzer(true);
        // Unlike the other page methods, this branch does not copy the "closeobject" extra into
        // previous_class.
        if (((GlobalContext) getApplication()).getCurrentMenuSelection() == MEConstants.MENU_SETTINGS)
            finish();
        else {
            Intent settingspage = new Intent(this, MEPrivacySettings.class);
            startActivity(settingspage);
            // The Handler is created on the UI thread, so finish() runs on that thread about 300
            // ms after the settings activity is started.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 300);
        }
    }

    private void displayFeedbackPage() {

        ((GlobalContext) getApplication()).setStopScanInAnalyzer(true);
        if (((GlobalContext) getApplication()).getCurrentMenuSelection() == MEConstants.MENU_FEEDBACK)
            finish();
        else {
            Intent feedbackpage = new Intent(this, MEFeedback.class);
            startActivity(feedbackpage);
            ((GlobalContext) getApplication()).previous_class = (String) getIntent().getSerializableExtra("closeobject");

        }
    }

    private void displayHelpPage() {
        ((GlobalContext) getApplication()).setStopScanInAnalyzer(true);
        if (((GlobalContext) getApplication()).getCurrentMenuSelection() == MEConstants.MENU_HELP)
            finish();
        else {
            Intent helppage = new Intent(this, MEHelp.class);
            startActivity(helppage);
            ((GlobalContext) getApplication()).previous_class = (String) getIntent().getSerializableExtra("closeobject");

        }
    }


    /**
     * The selected row gets the #CF6C29 background, #ffffff title, #f6e7e0 detail text and its
     * full icon; every other listed row gets #2c3638, #d0d1d1, #979b9b and its *_disabled icon.
     * layout_settings is never recolored here.
     */
    private void setColorsOnSelection(int menu) {

        switch (menu) {

            case MEConstants.MENU_ANALYZER:
                layout_analyzer.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView) findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer);

                layout_surveyor.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor_disabled);

                layout_feedback.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback_disabled);

                layout_help.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help_disabled);


                break;

            case MEConstants.MENU_SURVEYOR:

                layout_analyzer.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer_disabled);

                layout_surveyor.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView) findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor);


                layout_feedback.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback_disabled);

                layout_help.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help_disabled);

                break;
            // Nothing is recolored for SETTINGS, so the rows keep whatever colors they had before;
            // an id matching no case is handled the same way.
            case MEConstants.MENU_SETTINGS:

                break;
            case MEConstants.MENU_FEEDBACK:
                layout_analyzer.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer_disabled);

                layout_surveyor.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor_disabled);

                layout_feedback.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView) findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback);

                layout_help.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help_disabled);

                break;
            case MEConstants.MENU_HELP:
                layout_analyzer.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer_disabled);

                layout_surveyor.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor_disabled);

                layout_feedback.setBackgroundColor(Color.parseColor("#2c3638"));
                ((TextView) findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#d0d1d1"));
                ((TextView) findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#979b9b"));
                ((ImageView) findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback_disabled);

                layout_help.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView) findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help);

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The slide-in runs on each resume, not only after onCreate.
        ScrollView scrollView_menu = findViewById(R.id.layout_table_menu);

        Animation slidein = AnimationUtils.loadAnimation(MEMenu.this, R.anim.slide_in);
        scrollView_menu.startAnimation(slidein);

    }

    // <editor-fold defaultstate="collapsed" desc="onCreate">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, as Android rejects window features
        // requested after the content is set. Any exception in this block is caught and ignored,
        // so setup stops at the step that threw and the activity stays open.
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            overridePendingTransition(R.anim.fadein, R.anim.slide_out);
            setContentView(R.layout.activity_menu);
            initialize();
        } catch (Exception e) {
        }
    }

    // </editor-fold>

    public int getProductImprovement(String key) {
        // Reads the app's private shared preferences file, where the value is stored as a string
        // and parsed here; a missing key falls back to "-1" and returns -1, "1" returns 1, and a
        // non-numeric stored string makes Integer.valueOf throw NumberFormatException.
        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", MODE_PRIVATE);
        return Integer.valueOf(mPrefs.getString(key, String.valueOf(-1)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated options menu visible.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The foreground flag mirrors the current window focus of this activity.
        if (hasWindowFocus())
            ((GlobalContext) getApplication()).setAppInForeground(true);
        else
            ((GlobalContext) getApplication()).setAppInForeground(false);

        // If focus was lost while the back-pressed flag is set, the app is marked foreground again
        // and the flag cleared; e.g. foreground false with backPressed true ends as foreground
        // true, backPressed false.
        if (!((GlobalContext) getApplication()).isAppInForeground() && ((GlobalContext) getApplication()).isBackPressed()) {
            ((GlobalContext) getApplication()).setAppInForeground(true);
            ((GlobalContext) getApplication()).setBackPressed(false);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports every stop of this activity, including the normal one after navigating away, to
        // MEUsageBehavior as the app going to the background.
        MEUsageBehavior.processAppGoingToBackground(getApplicationContext());
    }

    @Override
    public void onBackPressed() {

        // Back closes the menu with the panel animation. super.onBackPressed() is not called;
        // dismissPage finishes the activity.
        Animation slideout = AnimationUtils.loadAnimation(MEMenu.this, R.anim.slide_out);
        MEMenu.this.findViewById(R.id.menulayout).startAnimation(slideout);
        dismissPage();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means the menu never stays in the back stack; starting any page from
        // it also ends it here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Logged at error level with the tag "destroy called" each time the activity is destroyed.
        Log.e("destroy called", "MEmenu");
        super.onDestroy();
    }

    /**
     * Runs off the UI thread via AsyncTask; its result is always null and onPostExecute does
     * nothing.
     */
    private class TaskUploadToCreator extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            // Both uploads run before either getInstance(...).initialize() call, so the usage data
            // is sent before those objects are initialized.
            MEUsageBehavior.uploadUserBehaviorToCreator(getApplicationContext());
            MEUsageMetadata.uploadUserMetadataToCreator(getApplicationContext());

            MEUsageBehavior.getInstance(getApplicationContext()).initialize();
            MEUsageMetadata.getInstance(getApplicationContext()).initialize();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }

    }
}
