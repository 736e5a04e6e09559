/*
 * Second help page, launched by MEPlanDisplayHelp, that closes on a tap of its background and sets
 * MEConstants.END_ACTIVITY as its result code. Like the first page, it times each visit through
 * MEUsageBehavior between onResume and onPause. It also keeps the GlobalContext foreground and
 * back-press flags in step with window focus.
 */
package com.calvodex.wifimonitor.brain.contextualhelp;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;

import java.util.Date;

public class MEPlanDisplayHelp_EndSurvey extends Activity
{

    private void initialize()
    {
        initializeClickListeners();
    }

    /**
     * Places layout_end_survey at the parent's top right as a 300 x 125 dp box with a 75 dp top
     * margin and a 100 dp right margin, converted to pixels by multiplying by density and
     * truncating; at density 1.5 that gives 450 x 187 px (187.5 truncated) with margins of 112 and
     * 150.
     */
    private void positionUIComponent()
    {
        int deviceWidth = Utility.getDeviceDimensions( getApplicationContext() ).get( 0 );
        float deviceDensity = Utility.getDeviceDensity( getApplicationContext() );

        RelativeLayout layout_end_survey = findViewById( R.id.layout_end_survey );
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ( int ) ( 300 * deviceDensity ), ( int ) ( 125 * deviceDensity ) );
        layoutParams.topMargin = ( int ) ( 75 * deviceDensity );
        layoutParams.rightMargin = ( int ) ( 100 * deviceDensity );
        layoutParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
        layoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );

        layout_end_survey.setLayoutParams( layoutParams );
    }

    private void initializeClickListeners()
    {
        ((RelativeLayout)findViewById( R.id.layout_background )).setOnClickListener( buttonClickListenerDismiss );
    }

    private View.OnClickListener buttonClickListenerDismiss = new View.OnClickListener()
    {
        @Override
        public void onClick( View view )
        {
            dismissPage();
        }
    };

    /**
     * The signal travels in the result code, not in data: MEPlanDisplayHelp.onActivityResult
     * finishes itself when it sees END_ACTIVITY.
     */
    private void dismissPage()
    {
        setResult( MEConstants.END_ACTIVITY );
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Same orientation rule as MEPlanDisplayHelp: portrait on every API level except O.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
        // Must come before setContentView.
        this.requestWindowFeature( Window.FEATURE_NO_TITLE );

        overridePendingTransition( R.anim.fadein, R.anim.fadeout );

        setContentView( R.layout.activity_meplan_display_help__end_survey );

        initialize();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.meplan_display_help__end_survey, menu );
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Starts the visit timer that onPause closes through processSurveyorUsageEnded.
        MEUsageBehavior.getInstance( getApplicationContext() ).setSurveyorStartTime( new Date().getTime() );
    }

    @Override
    protected void onPause()
    {
        MEUsageBehavior.getInstance( getApplicationContext() ).processSurveyorUsageEnded();
        super.onPause();
    }

    /**
     * Sets the same END_ACTIVITY result as dismissPage, here on stop and again on destroy.
     */
    @Override
    protected void onStop() {
        setResult( MEConstants.END_ACTIVITY );
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        setResult( MEConstants.END_ACTIVITY );
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

        super.onWindowFocusChanged(hasFocus);

        // The foreground flag mirrors window focus; the back-press check below can restore it.
        if(hasWindowFocus())
        {
            ((GlobalContext)getApplication()).setAppInForeground(true);
        }
        else
        {
            ((GlobalContext)getApplication()).setAppInForeground(false);

        }
        // As in MEPlanDisplayHelp, a focus loss with the back-press flag set is undone and the
        // flag is cleared.
        if((!((GlobalContext)getApplication()).isAppInForeground()) && (((GlobalContext)getApplication()).isBackPressed()))
        {
            ((GlobalContext)getApplication()).setAppInForeground(true);
            ((GlobalContext)getApplication()).setBackPressed(false);
        }


    }

    /**
     * The flag is set before super, as in MEPlanDisplayHelp.
     */
    @Override
    public void onBackPressed() {
        ((GlobalContext)getApplication()).setBackPressed(true);
        super.onBackPressed();
    }
}
