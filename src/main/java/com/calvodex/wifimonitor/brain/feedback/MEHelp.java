/*
 * Shows the help screen as a full-window activity with a mailto feedback link, a privacy-policy
 * link and an open-source license dialog, and offers two ways to leave it: a slide-in menu dialog
 * opened by the menu button, and a horizontal fling gesture. onCreate records Help as the current
 * menu selection in the application-wide GlobalContext, and each menu choice later compares
 * against that shared value so it can skip relaunching the screen already showing. Choosing a menu
 * row highlights it, animates the panel out and stores the choice in selectedItemCode. After a 300
 * ms delay, callintent starts the matching activity and finishes this one after another 300 ms.
 * The Back button sends the user to the home screen instead of returning to the previous activity.
 */
package com.calvodex.wifimonitor.brain.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.brain.settings.MEPrivacySettings;
import com.calvodex.wifimonitor.menu.MEMenu;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

public class MEHelp extends Activity implements GestureDetector.OnGestureListener {

    private static String logtag = "MEWifiApp";
    /**
     * Menu dialog built lazily: it stays null until the menu button is first tapped, then is
     * reused so its layout and listeners are set up only once; setColorsOnSelection and
     * processMenuSelection dereference it, so they may run only after initializemenupage.
     */
    private Dialog dialogMenu;
    /**
     * Created in initialize; onTouchEvent forwards every touch to it, so it must exist before the
     * first touch arrives.
     */
    private GestureDetectorCompat mDetector ;
    /**
     * Menu choice written by processMenuSelection and read later by callintent when the delayed
     * Runnable fires, since the Runnable cannot take the value as an argument.
     */
    private int selectedItemCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((GlobalContext)MEHelp.this.getApplication()).setCurrentMenuSelection(MEConstants.MENU_HELP);
        // requestWindowFeature must run before setContentView; Android rejects the request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default enter transition with a fade pair.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_mehelp);
        // Runs after setContentView because every initializer looks up views in that layout.
        initialize();
    }
    private void initialize()
    {
        initializeClickListeners(); // initialize all click listeners for buttons on page

        initializeFeedbackButton(); //  initialize the feedback email link

        initializeGestureListener(); // initialize gesture listener for swipe

    }
    // initialize email link for feedback
    private void initializeFeedbackButton() {

        TextView textViewEmail = findViewById(R.id.text_help_finish_line_get_in_touch);
        // Html.fromHtml turns the anchor into a clickable span, and the mailto URI also prefills a
        // subject line for the message.
        textViewEmail.setText(Html.fromHtml("<a href=\"mailto:support@vendor.example?subject=CalvoDex%20WiFi%20Monitor%20App%20:%20Help%20Query\">Get in touch with us!</a>"));
        // Without LinkMovementMethod the span is drawn but taps on it do nothing.
        textViewEmail.setMovementMethod(LinkMovementMethod.getInstance());
        textViewEmail.setLinkTextColor(getResources().getColor(R.color.location_permission_view_link_color));

    }

    /**
     * The first tap builds the menu dialog, then shows it; later taps reuse the same dialog and
     * whatever row is highlighted in it.
     */
    private View.OnClickListener  buttonClickListenerMenu = new View.OnClickListener() {
        public void onClick(View v) {
            initializemenupage();
            dialogMenu.show();
        }
    };
    private void initializeClickListeners() {

        ImageButton buttonMenu = findViewById(R.id.button_img_menu);
        buttonMenu.setOnClickListener(buttonClickListenerMenu);

        TextView licenseinfo = findViewById(R.id.license);
        licenseinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LicenseInfo();
            }
        });

        TextView privacyinfo = findViewById(R.id.privacypolicy);
        privacyinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Privacyinfo();
            }
        });

    }

    /**
     * Opens the privacy policy page with an ACTION_VIEW intent; if no activity can handle it, the
     * exception is caught and the tap has no visible effect.
     */
    public void Privacyinfo() {

        Uri uri = Uri.parse("https://www.vendor.example/privacy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {}

    }

    //opensource
    public void LicenseInfo () {


        // Builds a dialog whose body is a WebView loading the bundled License.html asset; the OK
        // button has no listener, so it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Open Source License");

        WebView wv = new WebView(getBaseContext());
        wv.loadUrl("file:///android_asset/License.html");

        builder.setView(wv);

        builder.setPositiveButton("OK", null);
        builder.show();


    }

    @Override
    protected void onDestroy()
    {
        Log.e("destroy called", "MEHelp");
        super.onDestroy();
    }

    /**
     * Opens the separate MEMenu activity and names this screen in the closeobject extra; the right
     * fling uses this, while the menu button shows the in-place dialog instead.
     */
    private void displayMenu() {

        Intent intent = new Intent(this, MEMenu.class);
        intent.putExtra("closeobject", "MEHelp");
        startActivity(intent);

    }
    private void initializeGestureListener() {
        // This activity serves as both the context and the listener, so the on* callbacks below
        // receive the detected gestures.
        mDetector = new GestureDetectorCompat(this,this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Feeds each event to the detector first, then lets the default handling run; the
        // detector's own return value is ignored.
        this.mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // The start event of a fling can be null, so the fling is handled only when both events
        // exist; otherwise returning false leaves it unconsumed.
        if(event1!=null && event2!=null)
        {
            // Horizontal travel is compared against a 20-pixel threshold. A fling from x=300 to
            // x=250 moves 50 left and shows the swipe hint toast, and a fling from 250 to 300
            // moves 50 right and opens the menu activity. A move of 20 or less in either direction
            // does neither but still returns true.
            if(event1.getX() - event2.getX() > 20){
                Toast mToast = Utility.makeCustomToast(this, MEConstants.TOAST_TEXT_SWIPE_FOR_MENU,Toast.LENGTH_SHORT);
                mToast.show();
            }
            else if (event2.getX() - event1.getX() > 20) {
                displayMenu();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }


    /**
     * Reads a setting stored as a string in the app's private preference file and parses it to an
     * int. A missing key yields the default "-1", so the result is -1. Stored values must be
     * integer strings, because Integer.valueOf throws NumberFormatException otherwise.
     */
    public int getProductImprovement(String key) {

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        return Integer.valueOf(sharedPref.getString(key,String.valueOf(-1)));
    }

    private void initializemenupage()
    {
        // The dialog is built only once; later calls leave the existing dialog, its listeners and
        // its current highlight as they are.
        if(dialogMenu == null) {

            dialogMenu = new Dialog(MEHelp.this);
            // The title feature is requested before setContentView, which the dialog window
            // requires.
            dialogMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogMenu.setContentView(R.layout.activity_menu);
            // Tapping outside the panel dismisses it without making a selection.
            dialogMenu.setCanceledOnTouchOutside(true);

            // The animation style, transparent background and left gravity make the dialog act
            // like a drawer sliding in from the left edge.
            dialogMenu.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialogMenu.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogMenu.getWindow().setGravity(Gravity.LEFT);

            RelativeLayout layoutMenu = dialogMenu.findViewById(R.id.menulayout);
            // Tapping the powered-by strip opens the promotion page through promotion_on_click.
            layoutMenu.findViewById(R.id.powered_by_layout).setOnClickListener(this::promotion_on_click);

            // The second value from Utility.getDeviceDimensions, used as the height, stretches the
            // panel to that size; a value of zero or less keeps the height from the layout file.
            int height = Utility.getDeviceDimensions(MEHelp.this).get(1);
            if(height > 0)
                layoutMenu.getLayoutParams().height = height;
            layoutMenu.requestLayout();

            // Help is highlighted because the menu opens from this screen; this call must follow
            // setContentView because setColorsOnSelection looks up the dialog's views.
            setColorsOnSelection(MEConstants.MENU_HELP);
            // Each row sends its own menu constant through processMenuSelection.
            dialogMenu.findViewById(R.id.layout_menu_analyzer).setOnClickListener(clickListenerAnalyzerMode);
            dialogMenu.findViewById(R.id.layout_menu_surveyor).setOnClickListener(clickListenerSurveyorMode);
            dialogMenu.findViewById(R.id.layout_menu_settings).setOnClickListener(clickListenerSettingsPage);
            dialogMenu.findViewById(R.id.layout_menu_feedback).setOnClickListener(clickListenerFeedbackPage);
            dialogMenu.findViewById(R.id.layout_menu_help).setOnClickListener(clickListenerHelpPage);

            ((MaterialCardView) dialogMenu.findViewById(R.id.follow_linked_in)).setOnClickListener(view->{
                    // First targets the app package named in setPackage. If no activity there can
                    // handle the link, ActivityNotFoundException leads to a plain ACTION_VIEW that
                    // any browser can take, and a failure at that step is ignored.
                    Uri uri = Uri.parse("https://www.vendor.example/network-monitoring/linkedin.html?utm_source=MobileAppWebAnalyzerTool&utm_medium=SettingsMobileApp&utm_campaign=MobileApp");
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.setPackage("com.linkedin.android");
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e){}
                    }
                // The analytics event is recorded after either attempt, whether or not an activity
                // actually started.
                AppticsEvents.INSTANCE.addEvent(ZAEvents.LinkedIn.Linked_In_Url_Clicked);
            });
        }
    }

    /**
     * Records the banner-click analytics event before starting the browser intent, so the event is
     * logged even if startActivity throws.
     */
    public void promotion_on_click(View v) {
        try{
            Uri uri = Uri.parse("https://www.vendor.example/network-monitoring/wlc-monitoring.html?plink=WifiAndroidApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.OpManager_Banner.OpManager_Clicked);
            startActivity(intent);
        } catch (Exception e){}
    }

    /**
     * All five row listeners differ only in the constant they pass to processMenuSelection.
     */
    private View.OnClickListener clickListenerAnalyzerMode = new View.OnClickListener() {
        public void onClick(View v) {
            processMenuSelection(MEConstants.MENU_ANALYZER);
        }
    };
    private View.OnClickListener clickListenerSurveyorMode = new View.OnClickListener() {
        public void onClick(View v) {
            processMenuSelection(MEConstants.MENU_SURVEYOR);
        }
    };
    private View.OnClickListener clickListenerSettingsPage = new View.OnClickListener() {
        public void onClick(View v) {
            processMenuSelection(MEConstants.MENU_SETTINGS);
        }
    };
    private View.OnClickListener clickListenerFeedbackPage = new View.OnClickListener() {
        public void onClick(View v) {
            processMenuSelection(MEConstants.MENU_FEEDBACK);

        }
    };
    private View.OnClickListener clickListenerHelpPage = new View.OnClickListener() {
        public void onClick(View v) {
            processMenuSelection(MEConstants.MENU_HELP);

        }
    };
    private void processMenuSelection(int selection) {
        // Highlights the chosen row, plays the slide-out animation on the panel and closes the
        // dialog. Navigation is then deferred by 300 ms, which leaves time for the animation
        // before the next activity starts.
        setColorsOnSelection(selection);
        Animation animation = AnimationUtils.loadAnimation(MEHelp.this, R.anim.slide_out);
        dialogMenu.findViewById(R.id.menulayout).startAnimation(animation);
        dialogMenu.cancel();
        selectedItemCode = selection;
        // new Handler() binds to the calling thread's looper, here the main thread, so callintent
        // runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callintent();
            }
        }, 300);

    }

    private void callintent() {
        // Dispatches the stored choice; each target method returns early without starting anything
        // when the global selection already equals its item. After the switch, the global
        // selection is set to the chosen item in every case, including those early returns.
        switch(selectedItemCode)
        {
            case MEConstants.MENU_ANALYZER:
                switchToAnalyzer();
                break;
            case MEConstants.MENU_SURVEYOR:
                Log.e("calling intent", "surveyor");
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
        ((GlobalContext)MEHelp.this.getApplication()).setCurrentMenuSelection(selectedItemCode);

    }

    /**
     * Clears the stop-scan flag before the early-return check, so the flag is reset even when the
     * analyzer is already current; the settings, feedback and help switches set it to true
     * instead.
     */
    private void switchToAnalyzer() {
        ((GlobalContext)MEHelp.this.getApplication()).setStopScanInAnalyzer(false);

        if(((GlobalContext)MEHelp.this.getApplication()).getCurrentMenuSelection() == MEConstants.MENU_ANALYZER)
            return;

        Intent intent = new Intent(this, MEAnalyzer_ChannelGraph.class);
        startActivity(intent);
        // The finish is delayed 300 ms after startActivity, so the new screen is launched before
        // this one leaves the stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MEHelp.this.finish();
            }
        }, 300);
    }

    private void switchToSurveyor() {
        Log.e("calling switch", "switching to Surveyor mode. current sel=");

        // Unlike the other switches, this one sets the global selection itself and sets the
        // surveyor note flag before it launches the floor-plan manager.
        if(((GlobalContext)MEHelp.this.getApplication()).getCurrentMenuSelection() == MEConstants.MENU_SURVEYOR)
            return;

        ((GlobalContext)MEHelp.this.getApplication()).setCurrentMenuSelection(MEConstants.MENU_SURVEYOR);
        ((GlobalContext)MEHelp.this.getApplication()).setShow5InchSurveyorNote(true);

        Intent intent = new Intent(this, MEFloorPlanMgr.class);
        startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MEHelp.this.finish();
            }
        }, 300);

    }

    /**
     * Sets the stop-scan flag before checking the current selection, then opens the privacy
     * settings activity and finishes this one after 300 ms.
     */
    private void displaySettingsPage() {
        ((GlobalContext)MEHelp.this.getApplication()).setStopScanInAnalyzer(true);
        if(((GlobalContext)MEHelp.this.getApplication()).getCurrentMenuSelection()==MEConstants.MENU_SETTINGS)
            return;
        Intent intent = new Intent(this, MEPrivacySettings.class);
        startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MEHelp.this.finish();
            }
        }, 300);

    }

    private void displayFeedbackPage() {
        ((GlobalContext)MEHelp.this.getApplication()).setStopScanInAnalyzer(true);
        if(((GlobalContext)MEHelp.this.getApplication()).getCurrentMenuSelection()==MEConstants.MENU_FEEDBACK)
            return;
        // Same pattern as the settings switch, with the feedback activity as the target.
        Intent intent = new Intent(this, MEFeedback.class);
        startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MEHelp.this.finish();
            }
        }, 300);
    }

    private void displayHelpPage() {
        ((GlobalContext)MEHelp.this.getApplication()).setStopScanInAnalyzer(true);
        // onCreate sets the global selection to Help, so choosing Help here returns early unless
        // another screen has changed that value in the meantime.
        if(((GlobalContext)MEHelp.this.getApplication()).getCurrentMenuSelection()==MEConstants.MENU_HELP)
            return;
        // When it does proceed, a new instance of this same activity is started and the current
        // one is finished after 300 ms.
        Intent intent = new Intent(this, MEHelp.class);
        startActivity(intent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MEHelp.this.finish();
            }
        }, 300);
    }
    /**
     * Resets all five rows to the unselected look, then recolors only the row that matches
     * SelectedRow; an unrecognized value leaves every row unselected.
     */
    private void setColorsOnSelection(int SelectedRow) {
        RelativeLayout layoutAnalyzer = dialogMenu.findViewById(R.id.layout_menu_analyzer);
        RelativeLayout layoutSurveyor = dialogMenu.findViewById(R.id.layout_menu_surveyor);
        RelativeLayout layoutSettings = dialogMenu.findViewById(R.id.layout_menu_settings);
        RelativeLayout layoutFeedback = dialogMenu.findViewById(R.id.layout_menu_feedback);
        RelativeLayout layoutHelp = dialogMenu.findViewById(R.id.layout_menu_help);

        dialogMenu.findViewById(R.id.layout_menu_analyzer).setBackgroundColor(Color.parseColor("#2c3638"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#d0d1d1"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#979b9b"));
        ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer_disabled);
        layoutSurveyor.setBackgroundColor(Color.parseColor("#2c3638"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#d0d1d1"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#979b9b"));
        ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor_disabled);
        layoutSettings.setBackgroundColor(Color.parseColor("#2c3638"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_settings)).setTextColor(Color.parseColor("#d0d1d1"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_settings_detail)).setTextColor(Color.parseColor("#979b9b"));
        ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_settings)).setImageResource(R.drawable.settings);
        layoutFeedback.setBackgroundColor(Color.parseColor("#2c3638"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#d0d1d1"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#979b9b"));
        ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback_disabled);
        layoutHelp.setBackgroundColor(Color.parseColor("#2c3638"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#d0d1d1"));
        ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#979b9b"));
        ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help_disabled);

        switch(SelectedRow) {
            case MEConstants.MENU_ANALYZER:
                dialogMenu.findViewById(R.id.layout_menu_analyzer).setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_analyzer)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_analyzer_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_analyzer)).setImageResource(R.drawable.analyzer);
                break;
            case MEConstants.MENU_SURVEYOR:
                layoutSurveyor.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_surveyor)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_surveyor_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_surveyor)).setImageResource(R.drawable.surveyor);
                break;
            // In the reset above, the settings icon keeps its normal drawable rather than a
            // disabled one; when settings is selected, a white color filter is applied to it.
            case MEConstants.MENU_SETTINGS:
                layoutSettings.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_settings)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_settings_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_settings)).setImageResource(R.drawable.settings);
                ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_settings)).setColorFilter(Color.parseColor("#ffffff"));

                break;
            case MEConstants.MENU_FEEDBACK:
                layoutFeedback.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_feedback)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_feedback_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_feedback)).setImageResource(R.drawable.feedback);
                break;
            case MEConstants.MENU_HELP:
                layoutHelp.setBackgroundColor(Color.parseColor("#CF6C29"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_help)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) dialogMenu.findViewById(R.id.textView_menu_item_help_detail)).setTextColor(Color.parseColor("#f6e7e0"));
                ((ImageView) dialogMenu.findViewById(R.id.imageView_menu_item_help)).setImageResource(R.drawable.help);
                break;
            default:
        }

    }

    @Override
    public void onBackPressed() {
        // Back launches the home screen in a new task instead of calling super, so this activity
        // is not finished and the app's task moves behind the launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
