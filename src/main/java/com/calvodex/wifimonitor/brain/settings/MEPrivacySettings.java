/*
 * Shows the app's settings screen: a refresh-interval spinner, a continuous-scan switch, and
 * switches for shake-for-feedback, crash reporting and usage tracking, plus a side menu dialog for
 * moving between screens. Interval and scan state are saved as strings in a private
 * SharedPreferences file through putIntervalValues and read back as ints through getSharedValue.
 * The other three switches update the analytics settings helper and also write a "true"/"false"
 * string through GlobalContext. The menu dialog is built the first time the menu button is tapped.
 * Picking an item highlights it, dismisses the dialog and, 300 ms later, callintent starts the
 * matching screen and finishes this one 300 ms after that. The application object stores the
 * current menu selection and an analyzer scan-stop flag, which the navigation methods read before
 * acting and update.
 */
package com.calvodex.wifimonitor.brain.settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.feedback.MEFeedback;
import com.calvodex.wifimonitor.brain.feedback.MEHelp;
import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.utility.AppticsSettingsUtil;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

/**
 * All four switches share this activity as their change listener, and onCheckedChanged tells them
 * apart by view id.
 */
public class MEPrivacySettings extends AppCompatActivity implements  CompoundButton.OnCheckedChangeListener {

    /**
     * Starts at 30 and is overwritten with the parsed spinner value each time the user picks an
     * interval.
     */
    public int refreshInterval = 30;
    /**
     * Built lazily by initializemenupage and then reused, so the menu keeps its views and
     * listeners across openings; it stays null until the menu button is first tapped.
     */
    private Dialog dialogMenu;
    /**
     * Set by processMenuSelection and read 300 ms later by callintent, which is how the chosen
     * item survives the delay.
     */
    private int selectedItemCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this has to stay ahead of
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_meprivacysettings);
        // Both initializers look up views by id, so they must run after setContentView.
        initializeRefreshSettings();
        initializeViews();
    }

    /**
     * Fills the interval spinner, selects the saved interval, sets the scan switch, and only then
     * attaches the listeners.
     */
    private void initializeRefreshSettings() {
        // Missing keys come back as -1 from getSharedValue, so on a first run neither value
        // matches a spinner entry or the "on" state.
        int refreshInterval=getSharedValue("interval");
        int scanContinuously=getSharedValue("SCAN");
        // The spinner offers only these seconds values, so any stored interval outside this list
        // has no matching position.
        String refreshIntervals[]={"10","20","30","60","90","120"};
        Spinner spinner=findViewById(R.id.spinnerInterval);
        ArrayAdapter arrayAdapter=new ArrayAdapter(this, R.layout.refresh_spinner_item,refreshIntervals);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        spinner.setAdapter(arrayAdapter);

        ArrayAdapter arrayAdapter1 = (ArrayAdapter) spinner.getAdapter();
        // The saved int is looked up by its string form, for example a stored 30 becomes "30" and
        // is found at position 2. An unmatched value such as the -1 default gives position -1 from
        // getPosition.
        int spinnerPosition = arrayAdapter1.getPosition(String.valueOf(refreshInterval));
        spinner.setSelection(spinnerPosition);
        SwitchCompat switchCompat=findViewById(R.id.scanState);
        // Only a stored 1 turns the switch on, so 0, the -1 default or any other number all show
        // it off.
        if (scanContinuously==1){
            switchCompat.setChecked(true);
        }else {
            switchCompat.setChecked(false);
        }
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back to preferences.
        switchCompat.setOnCheckedChangeListener(this);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Items are the strings from refreshIntervals, so parsing yields 10 through 120
                // seconds.
                String interval=adapterView.getItemAtPosition(i).toString();
                MEPrivacySettings.this.refreshInterval= Integer.valueOf(interval);
                putIntervalValues("interval", MEPrivacySettings.this.refreshInterval);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }
    /**
     * Saves an int as its decimal string, which is the form getSharedValue parses. The key
     * "interval" and the key "SCAN" both go through this method.
     */
    public void putIntervalValues(String key, int value) {
        SharedPreferences setting = this.getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences",MODE_PRIVATE);
        String previousValue = setting.getString(key,String.valueOf(-1));
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, String.valueOf(value));
        // commit writes synchronously, so the value is on disk before this call returns.
        editor.commit();
    }


    /**
     * Wires the menu button and the three analytics switches, and appends a fixed version string
     * to the version label.
     */
    private void initializeViews(){
        //initialize menu button
        ImageButton button_img_menu = findViewById(R.id.button_img_menu);
        button_img_menu.setOnClickListener(buttonClickListenerMenu);
        SwitchCompat shakeSwitch = findViewById(R.id.shake_on);
        // Each switch is set from the analytics helper's current state before its listener is
        // attached, so setting it here triggers no change handling.
        shakeSwitch.setChecked(AppticsSettingsUtil.INSTANCE.isShakeForFeedbackEnabled());
        shakeSwitch.setOnCheckedChangeListener(this);
        SwitchCompat usageSwitch = findViewById(R.id.usage_switch);
        SwitchCompat crashswitch = findViewById(R.id.crash_switch);
        crashswitch.setChecked(AppticsSettingsUtil.INSTANCE.isCrashReportingEnabled());
        crashswitch.setOnCheckedChangeListener(this);
        usageSwitch.setChecked(AppticsSettingsUtil.INSTANCE.isUsageTrackingEnabled());
        usageSwitch. setOnCheckedChangeListener(this);
        TextView textView = findViewById(R.id.appversion);
        // The literal is appended to whatever text the layout already gives the label.
        textView.setText(textView.getText() + "3.3");

    }
    /**
     * Builds the side menu once: a title-less dialog with a transparent background, pinned to the
     * left edge, closing on an outside touch.
     */
    private void initializemenupage() {
        if (dialogMenu == null) {
            dialogMenu = new Dialog(this);
            dialogMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogMenu.setContentView(R.layout.activity_menu);
            dialogMenu.setCanceledOnTouchOutside(true);
            dialogMenu.getWindow().setWindowAnimations(
                    R.style.DialogAnimation);
            dialogMenu.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogMenu.getWindow().setGravity(Gravity.LEFT);
            RelativeLayout menuLayout = dialogMenu.findViewById(R.id.menulayout);
            View promotion_on_click = menuLayout.findViewById(R.id.powered_by_layout);
            promotion_on_click.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    promotion_on_click(v);
                }
            });
            // Element 1 of the returned dimensions is used as the height. The layout height is
            // only overridden when it is positive, so a 0 keeps the layout's own size.
            int height = Utility.getDeviceDimensions(this).get(1);

            if (height > 0) {
                menuLayout.getLayoutParams().height = height;
            }
            menuLayout.requestLayout();
            // Highlights the settings entry whenever the menu is built, because this screen is the
            // settings page.
            setColorsOnSelection(MEConstants.MENU_SETTINGS);


            // All five entries go through processMenuSelection and differ only in the code they
            // pass.
            dialogMenu.findViewById(R.id.layout_menu_analyzer).setOnClickListener(clickListenerAnalyzerMode);
            dialogMenu.findViewById(R.id.layout_menu_surveyor).setOnClickListener(clickListenerSurveyorMode);
            dialogMenu.findViewById(R.id.layout_menu_settings).setOnClickListener(clickListenerSettingsPage);
            dialogMenu.findViewById(R.id.layout_menu_feedback).setOnClickListener(clickListenerFeedbackPage);
            dialogMenu.findViewById(R.id.layout_menu_help).setOnClickListener(clickListenerHelpPage);

            MaterialCardView followLinkedIn = dialogMenu.findViewById(R.id.follow_linked_in);
            followLinkedIn.setOnClickListener(view -> {
                Uri uri = Uri.parse("https://www.calvodex.com/network-monitoring/opmanager-linkedin.html?utm_source=MobileAppWebAnalyzerTool&utm_medium=SettingsMobileApp&utm_campaign=MobileApp");
                // Tries one specific app package first. If that app isn't installed,
                // ActivityNotFoundException falls back to any handler for ACTION_VIEW, and a
                // failure there is swallowed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.setPackage("com.linkedin.android");
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                    }
                }
                // Recorded after both launch attempts, so the click is counted even when no
                // activity opened.
                AppticsEvents.INSTANCE.addEvent(ZAEvents.LinkedIn.Linked_In_Url_Clicked);
            });
        }
    }

    /**
     * Opens a web page from the menu's banner area. The analytics event is added before
     * startActivity, so it is logged even if the launch throws, and that exception is ignored.
     */
    public void promotion_on_click(View view) {
        try {
            Uri uri = Uri.parse("https://www.calvodex.com/network-monitoring/wlc-monitoring.html?plink=WifiAndroidApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.OpManager_Banner.OpManager_Clicked);
            startActivity(intent);
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Highlights the chosen entry, plays the slide-out animation and cancels the dialog. It then
     * defers navigation by 300 ms, so the new screen is launched after the menu has been dismissed
     * rather than within the click.
     */
    private void processMenuSelection(int selection) {
        setColorsOnSelection(selection);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        dialogMenu.findViewById(R.id.menulayout).startAnimation(animation);
        dialogMenu.cancel();
        selectedItemCode = selection;
        // The no-argument Handler posts to the calling thread's looper, which is the main thread
        // for these click callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callintent();
            }
        }, 300);
    }
    /**
     * Runs one navigation method for the stored code, then records that code in the application
     * object. Because that happens afterwards, each navigation method still sees the previous
     * selection when deciding whether to return early. An unknown code navigates nowhere but is
     * still recorded.
     */
    private void callintent() {
        switch (selectedItemCode){
            case MEConstants.MENU_ANALYZER:
                switchToAnalyzer();
                break;
            case MEConstants.MENU_SURVEYOR:
                Log.e("calling intent","surveyor");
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
            default:

        }
        ((GlobalContext)getApplication()).setCurrentMenuSelection(selectedItemCode);

    }
    /**
     * Builds the dialog on first use before showing it, which guarantees dialogMenu is non-null
     * for every later menu handler.
     */
    private View.OnClickListener buttonClickListenerMenu =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            initializemenupage();
            dialogMenu.show();
        }
    };
    private View.OnClickListener clickListenerAnalyzerMode = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processMenuSelection(MEConstants.MENU_ANALYZER);
        }
    };
    private View.OnClickListener clickListenerSurveyorMode = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processMenuSelection(MEConstants.MENU_SURVEYOR);
        }
    };
    private View.OnClickListener clickListenerSettingsPage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processMenuSelection(MEConstants.MENU_SETTINGS);
        }
    };
    private View.OnClickListener clickListenerFeedbackPage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processMenuSelection(MEConstants.MENU_FEEDBACK);
        }
    };
    private View.OnClickListener clickListenerHelpPage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            processMenuSelection(MEConstants.MENU_HELP);
        }
    };

    /**
     * The scan-stop flag is cleared before the early-return check, so scanning resumes even when
     * the analyzer is already the current selection. Otherwise the analyzer is started and this
     * activity finishes 300 ms later.
     */
    private void switchToAnalyzer() {

        ((GlobalContext) getApplication()).setStopScanInAnalyzer(false);
        if(((GlobalContext) getApplication()).getCurrentMenuSelection() == MEConstants.MENU_ANALYZER) {
            return;
        }
        Intent myIntent = new Intent(this, MEAnalyzer_ChannelGraph.class);
        startActivity(myIntent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    private void switchToSurveyor() {
        Log.e("calling switch","switching to Surveyor mode. current sel=");
        // Unlike the other navigation methods, this one records its selection itself and sets the
        // surveyor note flag before starting the floor plan screen. It leaves the analyzer
        // scan-stop flag unchanged.
        if(((GlobalContext) getApplication()).getCurrentMenuSelection() == MEConstants.MENU_SURVEYOR) {
            return;
        }
        ((GlobalContext) getApplication()).setCurrentMenuSelection(MEConstants.MENU_SURVEYOR);
        ((GlobalContext) getApplication()).setShow5InchSurveyorNote(true);
        Intent myIntent = new Intent(this, MEFloorPlanMgr.class);
        startActivity(myIntent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    /**
     * Sets the scan-stop flag and then starts a fresh copy of this same activity only if settings
     * was not already the current selection. From within this screen, choosing settings therefore
     * normally does nothing beyond setting the flag.
     */
    private void displaySettingsPage() {
        ((GlobalContext) getApplication()).setStopScanInAnalyzer(true);
        if(((GlobalContext) getApplication()).getCurrentMenuSelection() == MEConstants.MENU_SETTINGS) {
            return;
        }
        Intent myIntent = new Intent(this, MEPrivacySettings.class);
        startActivity(myIntent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    /**
     * Same pattern as the settings case: sets the scan-stop flag, returns if feedback is already
     * current, and otherwise starts the feedback screen and finishes this one after 300 ms.
     */
    private void displayFeedbackPage() {
        ((GlobalContext) getApplication()).setStopScanInAnalyzer(true);
        if(((GlobalContext) getApplication()).getCurrentMenuSelection() == MEConstants.MENU_FEEDBACK) {
            return;
        }
        Intent myIntent = new Intent(this, MEFeedback.class);
        startActivity(myIntent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);

    }

    /**
     * Same pattern for help: sets the scan-stop flag, skips navigation if help is already current,
     * and otherwise starts it and finishes this activity after 300 ms.
     */
    private void displayHelpPage() {
        ((GlobalContext) getApplication()).setStopScanInAnalyzer(true);
        if(((GlobalContext) getApplication()).getCurrentMenuSelection() == MEConstants.MENU_HELP) {
            return;
        }
        Intent myIntent = new Intent(this, MEHelp.class);
        startActivity(myIntent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    /**
     * Reads views from dialogMenu, so it must only run once initializemenupage has created the
     * dialog. It first paints every entry in the dark unselected style and then restyles only the
     * chosen one.
     */
    private void setColorsOnSelection(int selection) {
        RelativeLayout analyzerLayout = dialogMenu.findViewById(R.id.layout_menu_analyzer);
        RelativeLayout surveyorLayout = dialogMenu.findViewById(R.id.layout_menu_surveyor);
        RelativeLayout settingsLayout = dialogMenu.findViewById(R.id.layout_menu_settings);
        RelativeLayout feedbackLayout = dialogMenu.findViewById(R.id.layout_menu_feedback);
        RelativeLayout helpLayout = dialogMenu.findViewById(R.id.layout_menu_help);

        //initialize all to default color
        analyzerLayout = dialogMenu.findViewById(R.id.layout_menu_analyzer);
        // Unselected entries get the dark background, muted text colors and the "disabled" icon
        // variants. The settings entry uses its normal icon here as well.
        analyzerLayout.setBackgroundColor(Color.parseColor("#2c3638"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#d0d1d1"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#979b9b"));
        ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer_disabled);

        surveyorLayout.setBackgroundColor(Color.parseColor("#2c3638"));
        ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#d0d1d1"));
        ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#979b9b"));
        ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor_disabled);

        settingsLayout. setBackgroundColor(Color.parseColor("#2c3638"));

        ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_settings)).setTextColor(Color.parseColor("#d0d1d1"));
        ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_settings_detail)).setTextColor(Color.parseColor("#979b9b"));
        ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_settings)).setImageResource(R.drawable.settings);

        feedbackLayout. setBackgroundColor(Color.parseColor("#2c3638"));
        ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#d0d1d1"));
        ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#979b9b"));
        ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback_disabled);

        helpLayout.setBackgroundColor(Color.parseColor("#2c3638"));
        ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#d0d1d1"));
        ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#979b9b"));
        ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help_disabled);


        // A code that matches no entry leaves all five entries in the unselected style.
        switch (selection){
            case MEConstants.MENU_ANALYZER:
                analyzerLayout = dialogMenu.findViewById(R.id.layout_menu_analyzer);
                analyzerLayout.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer);
                break;

            case MEConstants.MENU_SURVEYOR:
                surveyorLayout.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor);
                break;
            // The settings entry is the only selected style that also adds a white color filter to
            // its icon.
            case MEConstants.MENU_SETTINGS:
                settingsLayout. setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_settings)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_settings_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_settings)).setImageResource(R.drawable.settings);
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_settings)).setColorFilter(Color.parseColor("#ffffff"));
                break;
            case MEConstants.MENU_FEEDBACK:
                feedbackLayout. setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback);
                break;
            case MEConstants.MENU_HELP:
                helpLayout.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)dialogMenu.findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView)dialogMenu.findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help);
                break;
            default:
                break;
        }
    }
    /**
     * Closes this screen with the same fade animations used when it opened.
     */
    private void displayMenu(){
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads a key from the same preferences file that putIntervalValues writes. A missing key
     * returns -1, and a stored string that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getSharedValue(String key) {
        SharedPreferences setting = this.getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences",MODE_PRIVATE);
        String storedValue = setting.getString(key,String.valueOf(-1));
        return  Integer.valueOf(storedValue);
    }

    /**
     * Back goes through displayMenu, so leaving the screen uses the fade transition.
     */
    @Override
    public void onBackPressed() {
        displayMenu();
    }

    @Override
    protected void onDestroy() {
        Log.e("destroy called","MESettings");
        super.onDestroy();
    }

    /**
     * Each of the four id checks is independent, and a single switch matches only one of them.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The scan switch saves 1 when on and 0 when off under "SCAN", matching the test for 1 in
        // initializeRefreshSettings.
        if (compoundButton.getId()==R.id.scanState) {
            if (compoundButton.isChecked()) {
                // The scan state is stored as 1 or 0 through the same string-valued helper used
                // for the interval, which is the form initializeRefreshSettings reads.
                putIntervalValues("SCAN", 1);
            } else {
                putIntervalValues("SCAN", 0);
            }
        }
        if (compoundButton.getId() == R.id.shake_on) {
            // The preference string is written first and setShakeEnabled is called afterwards in
            // both branches, so the shake state is reapplied after every toggle.
            if (isChecked){
                GlobalContext.INSTANCE.writeSharedPreferences("shake_on", "true");
                GlobalContext.INSTANCE.setShakeEnabled();
            }
            else {
                GlobalContext.INSTANCE.writeSharedPreferences("shake_on", "false");
                GlobalContext.INSTANCE.setShakeEnabled();
            }
        }if (compoundButton.getId() == R.id.crash_switch) {
            // Turns crash reporting on or off in the analytics helper and also stores the matching
            // "true" or "false" string.
            if (isChecked) {
                AppticsSettingsUtil.INSTANCE.setCrashReportingEnabled(true);
                GlobalContext.INSTANCE.writeSharedPreferences("enable_crash_reporting", "true");
            } else {
                AppticsSettingsUtil.INSTANCE.setCrashReportingEnabled(false);
                GlobalContext.INSTANCE.writeSharedPreferences("enable_crash_reporting", "false");
            }
        }if (compoundButton.getId() == R.id.usage_switch) {
            // Turns usage tracking on or off in the analytics helper and stores the matching flag
            // string in the same way as crash reporting.
            if (isChecked) {
                AppticsSettingsUtil.INSTANCE.setUsageTrackingEnabled(true);
                GlobalContext.INSTANCE.writeSharedPreferences("share_usage_stats", "true");
            } else {
                AppticsSettingsUtil.INSTANCE.setUsageTrackingEnabled(false);
                GlobalContext.INSTANCE.writeSharedPreferences("share_usage_stats", "false");
            }
        }
    }
}
