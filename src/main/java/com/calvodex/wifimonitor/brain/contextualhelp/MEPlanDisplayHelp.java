/*
 * Full-screen help page that shows a walking-figure animation and moves on when its background is
 * tapped. A tap reads the "what_to_show" intent extra. For the long-press-only code the page
 * simply closes. For any other value it closes and launches MEPlanDisplayHelp_EndSurvey, which
 * reports MEConstants.END_ACTIVITY back as its result code. onResume and onPause bracket each
 * visit by recording a surveyor start time and then ending the usage in MEUsageBehavior, while
 * window focus and back presses keep the GlobalContext foreground and back-pressed flags in step.
 */
package com.calvodex.wifimonitor.brain.contextualhelp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MEPlanDisplayHelp extends Activity
{
    private ImageView _imageView;
    private Timer _timer;
    /**
     * Frame number used to build asset names of the form man_walking_<n>.png; the deferred loads
     * read it when they run, not when they are posted.
     */
    private int _index;
    /**
     * Target of TickClass messages; MyHandler does not look at the message contents and reads
     * _index instead.
     */
    private MyHandler handler;

    private void initialize()
    {
        initializeClickListeners();
    }

    /**
     * A tap anywhere on the background layout advances the help, so that layout acts as the page's
     * only button.
     */
    private void initializeClickListeners()
    {
        ((RelativeLayout) findViewById( R.id.layout_background )).setOnClickListener( buttonClickListenerShowNext );
    }
    
    private View.OnClickListener buttonClickListenerShowNext = new View.OnClickListener()
    {
        @Override
        public void onClick( View view )
        {
            decideWhatHelpToShow();
        }
    };

    /**
     * On each message it waits 500 ms on a new Handler, then decodes man_walking_<_index>.png from
     * assets into _imageView; an IOException is swallowed, so the previous image stays.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream inputstream = getAssets().open("man_walking_" + _index + ".png");
                        Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                        _imageView.setImageBitmap(bitmap);
                    } catch (IOException ex) {

                    }
                }
            }, 500);
        }
    }



    /**
     * Sets _index to 1 and posts five asset loads, all with the same 500 ms delay, bumping _index
     * after each post; the loads built from _index read it only when they run, after all the
     * increments.
     */
    private void initializeHandler(){
        _index = 1;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputstream = getAssets().open("man_walking_1.png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                    _imageView.setImageBitmap(bitmap);
                } catch (IOException ex) {

                }
            }
        }, 500);

        _index++;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputstream = getAssets().open("man_walking_2.png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                    _imageView.setImageBitmap(bitmap);
                } catch (IOException ex) {

                }
            }
        }, 500);
        _index++;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputstream = getAssets().open("man_walking_1" + _index + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                    _imageView.setImageBitmap(bitmap);
                } catch (IOException ex) {

                }
            }
        }, 500);
        _index++;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputstream = getAssets().open("man_walking_" + _index + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                    _imageView.setImageBitmap(bitmap);
                } catch (IOException ex) {

                }
            }
        }, 500);
        _index++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputstream = getAssets().open("man_walking_" + _index + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                    _imageView.setImageBitmap(bitmap);
                } catch (IOException ex) {

                }
            }
        }, 500);
    }


    /**
     * Each tick sends _index as the message code, then increments it; once _index is above 5 the
     * task cancels itself, but that tick still sends and increments.
     */
    private class TickClass extends TimerTask
    {
        @Override
        public void run()
        {
            if (_index > 5 ) {
                this.cancel();
            }
            handler.sendEmptyMessage(_index);
            _index++;
        }

    }


    /**
     * When the extra is missing, CODE_HELP_LONG_PRESS_AND_END_SURVEY is used; only
     * CODE_HELP_LONG_PRESS_ONLY closes the page outright, and any other value goes on to showNext.
     */
    private void decideWhatHelpToShow()
    {

        int whatToShow = getIntent().getIntExtra( "what_to_show", MEConstants.CODE_HELP_LONG_PRESS_AND_END_SURVEY );

        if( whatToShow == MEConstants.CODE_HELP_LONG_PRESS_ONLY )
        {
            finish();
            return;
        }

        showNext();
    }

    /**
     * Finishes this page, then starts the end-survey page with request code END_ACTIVITY; its
     * result arrives through onActivityResult.
     */
    private void showNext()
    {
        finish();
        startActivityForResult( new Intent( this, MEPlanDisplayHelp_EndSurvey.class ), MEConstants.END_ACTIVITY );
    }

    /**
     * Matches on resultCode rather than requestCode, because the end-survey page sets END_ACTIVITY
     * as its result code; receiving it closes this page as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data )
    {
        if( resultCode == MEConstants.END_ACTIVITY )
        {
            finish();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Portrait is locked on every API level except Android 8.0 (O).
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
        // requestWindowFeature must run before setContentView, otherwise the framework throws.
        this.requestWindowFeature( Window.FEATURE_NO_TITLE );

        overridePendingTransition( R.anim.fadein, R.anim.fadeout );

        setContentView( R.layout.activity_meplan_display_help );

        initialize();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.meplan_display_help, menu );
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Pairs with processSurveyorUsageEnded in onPause, so each resume-to-pause span is timed
        // from this millisecond timestamp.
        MEUsageBehavior.getInstance( getApplicationContext() ).setSurveyorStartTime( new Date().getTime() );

        final Handler handler = new Handler();
        // After 1000 ms the man_walking drawable becomes the image's background and is started;
        // the cast needs that drawable to be an AnimationDrawable, otherwise a ClassCastException
        // is thrown.
        handler.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                ImageView imageView = findViewById( R.id.img_man_walking );
                imageView.setBackgroundResource( R.drawable.man_walking );

                AnimationDrawable frameAnimation = ( AnimationDrawable ) imageView.getBackground();
                frameAnimation.start();
            }
        }, 1000 );


        final Handler handlerHideAnimationFrameSetWhite = new Handler();
        // Runs at 300 ms, before the 1000 ms animation start, and clears the image background to
        // transparent until the animation replaces it.
        handlerHideAnimationFrameSetWhite.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                ImageView imageView = findViewById( R.id.img_man_walking );
                imageView.setBackgroundColor( Color.TRANSPARENT );
            }
        }, 300 );
    }

    @Override
    protected void onPause()
    {
        // Usage is closed before super.onPause, pairing with the start time set in onResume.
        MEUsageBehavior.getInstance( getApplicationContext() ).processSurveyorUsageEnded();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

        super.onWindowFocusChanged(hasFocus);

        // The foreground flag follows this window's focus.
        if(hasWindowFocus())
        {
            ((GlobalContext)getApplication()).setAppInForeground(true);
        }
        else
        {
            ((GlobalContext)getApplication()).setAppInForeground(false);

        }
        // A focus loss that comes with the back-press flag set is undone: foreground goes back to
        // true and the back-press flag is cleared, so it only acts once.
        if((!((GlobalContext)getApplication()).isAppInForeground()) && (((GlobalContext)getApplication()).isBackPressed()))
        {
            ((GlobalContext)getApplication()).setAppInForeground(true);
            ((GlobalContext)getApplication()).setBackPressed(false);
        }


    }

    /**
     * Raises the back-press flag before super so that a later focus loss can see it.
     */
    @Override
    public void onBackPressed() {
        ((GlobalContext)getApplication()).setBackPressed(true);
        super.onBackPressed();
    }
}
