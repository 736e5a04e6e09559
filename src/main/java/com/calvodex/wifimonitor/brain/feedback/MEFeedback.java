/*
 * The activity records the current menu selection, sets the layout and then wires the buttons,
 * fills the other-apps grid and builds the gesture detector, so each lookup finds views in the
 * inflated layout. Every touch the activity receives is passed to mDetector, which calls the
 * gesture callbacks below; only onFling acts. The send button reads both fields on the UI thread
 * and gives copies to a worker thread, and the Play Store image passes this app's own package name
 * to the link helper.
 */
package com.calvodex.wifimonitor.brain.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.menu.MEMenu;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Feedback screen; its menu button and a left-to-right swipe open the side menu. Menu selection
 * code 4 stands for this screen. The typed feedback is posted to the feedback form on a worker
 * thread, and the other apps are listed in a grid below it.
 */
public class MEFeedback extends AppCompatActivity implements GestureDetector.OnGestureListener {

    /**
     * Built in initializeGestureListener during onCreate; onTouchEvent relies on it being set
     * before any touch arrives.
     */
    private GestureDetectorCompat mDetector ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((GlobalContext)MEFeedback.this.getApplication()).setCurrentMenuSelection(MEConstants.MENU_FEEDBACK);
        // Window features must be requested before setContentView, so this call stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_mefeedback);
        // Runs after setContentView because every step looks up views by id in the inflated
        // layout.
        initialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mefeedback, menu);
        return true;
    }

    private void initialize()
    {
        initializeClickListeners(); // initialize all click listeners for buttons on page

        initializeOtherApps(); // fill the grid of other apps

        initializeGestureListener(); // initialize gesture listener for swipe

    }

    private View.OnClickListener  buttonClickListenerMenu = new View.OnClickListener() {
        public void onClick(View v) {
            displayMenu();
        }
    };
    private void initializeClickListeners() {

        ImageButton buttonMenu = findViewById(R.id.button_img_menu);
        buttonMenu.setOnClickListener(buttonClickListenerMenu);

        Button buttonSend = findViewById(R.id.button_send_feedback);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        ImageView imgPlayStore = findViewById(R.id.img_feedback_playstore);
        imgPlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPackageName() makes the link point at this app's own store entry.
                Utility.openPlayStoreLink(getPackageName(), MEFeedback.this);
            }
        });
    }

    private void initializeOtherApps() {
        GridView gridOtherApps = findViewById(R.id.grid_other_apps);
        gridOtherApps.setAdapter(new MEOtherAppsAdapter(this, OtherApp.getOtherAppsList(this)));
    }

    /**
     * Empty feedback only shows a toast. Otherwise the form is posted on a worker thread, and the
     * result toast is shown back on the UI thread.
     */
    private void sendFeedback() {
        // Both fields are read here on the UI thread; the worker thread only sees these final
        // copies.
        final String text = ((EditText) findViewById(R.id.feedback)).getText().toString();
        final String email = ((EditText) findViewById(R.id.spinner_feedback_email)).getText().toString();
        // Only the feedback text is checked; an empty email is still sent as an empty parameter.
        if (text.length() == 0) {
            Utility.makeCustomToast(this, "Please type your feedback", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                try {
                    // Each value is URL-encoded so characters such as & or = in the text cannot
                    // split the form fields; a sample text "a&b" is sent as "a%26b".
                    sent = Utility.uploaduserfeedback("&feedback_text=" + URLEncoder.encode(text, "UTF-8")
                            + "&email=" + URLEncoder.encode(email, "UTF-8")
                            + "&Date=" + URLEncoder.encode(new Date().toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // On this failure sent stays false, so the user gets the "couldn't send"
                    // toast.
                    e.printStackTrace();
                }
                // The inner Runnable can only read a final local, so the result is copied here.
                final boolean result = sent;
                // Toasts touch views, so the result is shown back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utility.makeCustomToast(MEFeedback.this, result ? "Thank you for your feedback!" : "Couldn't send feedback. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy()
    {
        Log.e("destroy called", "MEFeedback");
        super.onDestroy();
    }

    private void displayMenu() {

        Intent intent = new Intent(this, MEMenu.class);
        // Tells the menu activity which screen opened it, by class name.
        intent.putExtra("closeobject", "MEFeedback");
        startActivity(intent);

    }
    private void initializeGestureListener() {
        mDetector = new GestureDetectorCompat(this,this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // The detector only watches the event; the return value still comes from the default
        // handling.
        this.mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * A horizontal move of more than 20 pixels counts as a swipe. Right to left shows the swipe
     * hint toast, and left to right opens the menu activity.
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // Either event can be null, so both are checked before reading coordinates.
        if(event1!=null && event2!=null)
        {
            // X falls as the finger moves left. For example, from x=300 to x=250 gives 50 > 20,
            // which is a right-to-left swipe and shows the hint.
            if(event1.getX() - event2.getX() > 20){
                Toast mToast = Utility.makeCustomToast(this, MEConstants.TOAST_TEXT_SWIPE_FOR_MENU,Toast.LENGTH_SHORT);
                mToast.show();
            }
            else if (event2.getX() - event1.getX() > 20) {
                displayMenu();
            }
            // Returns true whenever both events exist, even for moves of 20 pixels or less that
            // trigger nothing.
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

    @Override
    public void onBackPressed() {
        // Finishes this screen directly instead of using the default back handling.
        finish();
    }

}
