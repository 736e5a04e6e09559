/*
 * Shows a floor-plan bitmap and draws Wi-Fi readings (WifiPoT) over it, either as dBm-coloured
 * marker images with optional labels or as blurred heatmap circles, and can record a new reading
 * where the user long-presses and then lifts. Each touch goes through onTouchEvent, which feeds
 * the scale detector, keeps a one-finger pan in mPosX/mPosY and ends in the GestureDetector.
 * onLongPress sets didLongPress, and the next ACTION_UP turns the lift point into image
 * coordinates and calls recordWifi: scan, persist, then hand the result to floorPlanDisplay.
 * Callers set arrayWifiPoT through the refresh methods and steer rendering with the public flags,
 * reportType and reportPurpose, which onDraw and drawHeatmap read on every frame. A separate
 * matrix-based drag and pinch in onTouch only runs when this object is registered as a
 * View.OnTouchListener.
 */
package com.calvodex.wifimonitor.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplay;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.surveymanager.MEWifiSurvey;
import com.calvodex.wifimonitor.surveyreport.MESurveyHeatmap;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
import com.calvodex.wifimonitor.utility.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The GestureDetector built in the constructor calls back into this same instance, so onLongPress
 * and onTouchEvent share the didLongPress flag and the touch fields below.
 */
public class METouchImageView extends ImageView implements View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Modes for the matrix gesture in onTouch: ACTION_DOWN sets DRAG, a second finger more than 10
     * px away sets ZOOM, and any finger lifting sets NONE.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    private static final String logtag = "MEWifiApp";
    Canvas canvas;

    /**
     * Refreshed from the default display's metrics at the start of every onDraw.
     */
    int deviceHeight;
    int deviceWidth;

    /**
     * recordWifi calls displayWifiParameters on this, so it must be set before a long press is
     * completed.
     */
    public MEFloorPlanDisplay floorPlanDisplay;
    Context context;
    public MESurveyHeatmap surveyHeatmap = null;

    String savedItemClicked;

    private Plan plan;
    private MEWifiSurvey survey;

    private MEWiFiManager wifiMgr;

    /**
     * Readings drawn on every frame. The refresh methods replace the whole list, and a null list
     * (after clear) makes both draw paths draw only the bitmap.
     */
    private ArrayList<WifiPoT> arrayWifiPoT = new ArrayList<WifiPoT>();

    /**
     * ScaleListener multiplies this, but it is set back to 1 there and again before each use in
     * onTouchEvent and onDraw, so all offset and image-point math here runs at scale 1.
     */
    private float mScaleFactor = 1.f;
    private Paint borderPaint = null;
    /**
     * Translucent white (alpha 32) filled over the whole view before the bitmap is drawn.
     */
    private Paint backgroundPaint = null;

    /**
     * Pan offset that onDraw applies with canvas.translate and ACTION_UP subtracts when mapping a
     * touch to the image. The move handling reverts any step that would make either offset
     * positive, so both stay at or below 0.
     */
    private float mPosX = 0.f;
    private float mPosY = 0.f;

    /**
     * Screen position of the previous event for the active pointer, used to get the per-move
     * delta.
     */
    private float mLastTouchX;
    private float mLastTouchY;

    /**
     * Set by onLongPress and consumed, then cleared, by the next ACTION_UP in onTouchEvent.
     */
    private boolean didLongPress = false;
    /**
     * Last lift point in image coordinates, for example a touch at x=300 with mPosX=-120 gives
     * 300+120=420.
     */
    private float imagePointX;
    private float imagePointY;

    /**
     * recognizeLongPress enables recording and also selects edit rendering, in which no dBm labels
     * are drawn. onTouchEvent runs if either recognizeTouch or relayTouch is true, while onTouch
     * and the gesture callbacks need recognizeTouch.
     */
    public boolean recognizeLongPress = true;
    public boolean recognizeTouch = true;
    public boolean relayTouch = false;
    /**
     * purposePdfGeneration switches to the _copy marker drawables and 12 px label text;
     * purposeHeatmap forces the heatmap path whatever reportType is.
     */
    public boolean purposePdfGeneration = false;
    public boolean purposeHeatmap = false;

    /**
     * The three-argument refresh stores only REPORT_HEATMAP or REPORT_SIGNAL_STRENGTH here and -1
     * for anything else. In onDraw, a reportPurpose of REPORT_PURPOSE_DISPLAY suppresses the
     * footer; in drawHeatmap, only REPORT_PURPOSE_EXPORT adds it.
     */
    public int reportType = -1;
    public int reportPurpose = -1;
    /**
     * Controls whether drawHeatmap puts the black dBm boxes and text over each reading.
     */
    public boolean showSignalStrengthInHeatmap = true;

    /**
     * In the footer, first is printed as the network and second.first as the BSSID; second.second
     * is not read here.
     */
    public  Pair<String,Pair<String,Integer>> currentlySelectedNetwork = null;

    // state for the matrix based drag / pinch zoom handled in onTouch
    Matrix matrix = new Matrix();
    /**
     * Snapshot taken at the start of a gesture. Every ACTION_MOVE rebuilds matrix from it, so the
     * translation or scale is measured from the press and does not add up once per event.
     */
    Matrix savedMatrix = new Matrix();
    int mode = NONE;
    /**
     * start is the first finger's down point, mid is the midpoint of the two fingers used as the
     * zoom pivot, and oldDist is the finger spacing when the second finger went down.
     */
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    /**
     * Delegates to the three-argument constructor, then stores context and creates the Wi-Fi
     * manager. The three-argument constructor sets neither of these.
     */
    public METouchImageView(Context context) {
        this(context, null, 0);
        this.context = context;
        wifiMgr = new MEWiFiManager(this.context);
    }

    public METouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        wifiMgr = new MEWiFiManager(this.context);
    }

    /**
     * In layout-editor preview (isInEditMode) no scale detector is made, which is why onTouchEvent
     * checks it for null. The paints and the gesture detector are always created.
     */
    public METouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {

            mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        borderPaint = new Paint();
        borderPaint.setARGB(255, 255, 255, 255);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0.f);

        backgroundPaint = new Paint();
        backgroundPaint.setARGB (32, 255, 255, 255);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Gets every event at the end of onTouchEvent; its long-press callback is what arms
        // recording.
        gestureScanner = new GestureDetector(context, this);

    }

    /**
     * The plan is used for the footer title. recordWifi passes this field, not its own argument,
     * to the scan.
     */
    public void setPlan (Plan plan) {

        this.plan = plan;
    }

    public void setSurvey (MEWifiSurvey survey) {

        this.survey = survey;
    }

    /**
     * Returns false at once when both recognizeTouch and relayTouch are off; otherwise the result
     * comes from the GestureDetector, except for the early false returns below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if ((recognizeTouch != true) && (relayTouch != true)) {

            return false;
        }

        // Let the ScaleGestureDetector inspect all events.
        if (mScaleDetector != null) {

            // The scale detector sees each event first, so isInProgress is up to date when
            // ACTION_MOVE checks it.
            mScaleDetector.onTouchEvent(ev);
        }

        final int action = ev.getAction();

        // Get the pointer ID
        int pointerId = 0;

        // Masking strips the pointer-index bits, so multi-touch actions such as ACTION_POINTER_UP
        // match their case.
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {

                final float x = ev.getX();
                final float y = ev.getY();

                mLastTouchX = x;
                mLastTouchY = y;
                // Index 0 is the finger that went down; its id is tracked so that later moves
                // follow the same finger even if pointer indices shift.
                mActivePointerId = ev.getPointerId(pointerId);
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Gives -1 if the tracked pointer is no longer in the event, for example after it
                // lifted while another finger stayed down. The move is then ignored with false
                // until the next ACTION_DOWN.
                int pointerIndex = ev.findPointerIndex(mActivePointerId);

                if ( (pointerIndex < 0) || (pointerIndex >= ev.getPointerCount()) ) {

                    return false;
                }

                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);

                // Only move if the ScaleGestureDetector isn't processing a gesture.
                if (mScaleDetector != null) {
                    if (mScaleDetector.isInProgress() == false) {

                        final float dx = x - mLastTouchX;
                        final float dy = y - mLastTouchY;

                        mPosX += dx;
                        mPosY += dy;

                        if (getDrawable() == null)
                            return false;

                        float intrinsicHeight = getDrawable().getIntrinsicHeight();
                        float intrinsicWidth = getDrawable().getIntrinsicWidth();


                        // A step that would make either offset positive is undone on both axes.
                        // For example, mPosX=-5 with dx=+8 gives 3, which is reverted to -5.
                        if ((mPosX > 0) || (mPosY > 0)) {

                            // Inverting the action
                            mPosX = mPosX - dx;
                            mPosY = mPosY - dy;

                        } else {

                            mLastTouchX = x;
                            mLastTouchY = y;

                            invalidate();
                        }
                    }
                }

                // Updated even after a reverted step or during a pinch, so the next delta is
                // measured from the finger's current place and the skipped motion is not replayed.
                mLastTouchX = x;
                mLastTouchY = y;

                break;
            }

            // Converts the lift point to image coordinates. Because mScaleFactor is forced to 1
            // first, this is just the screen point minus the pan offset.
            case MotionEvent.ACTION_UP: {

                mActivePointerId = INVALID_POINTER_ID;

                android.graphics.drawable.Drawable drawable = getDrawable();

                if (drawable == null)
                    return false;

                Rect imageBounds = drawable.getBounds();
                int intrinsicHeight = getDrawable().getIntrinsicHeight();
                int intrinsicWidth = getDrawable().getIntrinsicWidth();
                int drawableX = (int) ev.getX() - imageBounds.left;
                int drawableY = (int) ev.getY() - imageBounds.top;

                float[] values = new float[9];
                getImageMatrix().getValues(values);
                float xScale = values[Matrix.MSCALE_X];
                float yScale = values[Matrix.MSCALE_Y];

                mScaleFactor = 1.0f;

                int xPixel = Math.round(intrinsicWidth * mScaleFactor);
                int yPixel = Math.round(intrinsicHeight * mScaleFactor);

                imagePointX = ((ev.getX() + mPosX * -1.f)/mScaleFactor);
                imagePointY = ((ev.getY() + mPosY * -1.f)/mScaleFactor);

                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();

                // A recording only happens on the lift that follows a long press; the flag is
                // cleared so that the next plain tap does not record.
                if (didLongPress) {

                    MECoordinates coordinates = new MECoordinates(imagePointX, imagePointY);
                    recordWifi(this.plan, coordinates);

                    invalidate();

                    didLongPress = false;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP: {

                break;
            }
        }

        // Returning false for ACTION_DOWN (onDown does this when recognizeTouch is off) makes the
        // framework stop sending the rest of that gesture to this view.
        return gestureScanner.onTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if ((recognizeTouch != true) || (reportType == MEConstants.REPORT_HEATMAP)) {

            return false;
        }

        ImageView imageView;
        imageView = (ImageView) v;
        dumpEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Snapshot taken so that each move translates relative to the press point.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; the finger that remains does not resume
            // dragging until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers less than 10 px apart do not start a zoom, which keeps newDist/oldDist
                // from dividing by a tiny spacing.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (mode == DRAG)
                {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); // create the transformation in the matrix of points

                } else if (mode == ZOOM)
                {
                    float newDist = spacing(event); // pinch zooming
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // For example, oldDist 100 and newDist 150 give 1.5, so the snapshot is
                        // scaled 1.5 times about mid.
                        float scale = newDist / oldDist; // scale > 1 zooms in, scale < 1 zooms out
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }

        // Runs for every action that gets this far, including those that change nothing.
        imageView.setImageMatrix(matrix); // display the transformation on screen
        return true; // indicate event was handled
    }

    /**
     * A null list is ignored and the previous readings stay. The list is stored as given, not
     * copied.
     */
    public void refreshFloorPlanForSelectedNetwork(ArrayList<WifiPoT> arrayWifiPoT) {

        if (arrayWifiPoT == null)
            return;

        this.arrayWifiPoT = arrayWifiPoT;
        this.invalidate();
    }

    public void refreshFloorPlanForSelectedNetwork(ArrayList<WifiPoT> arrayWifiPoT, float scaleFactor, int reportType) {

        if (arrayWifiPoT == null) {

            return;
        }

        // If recomputePoTs returns null (scaleFactor at or below 0), arrayWifiPoT becomes null and
        // only the bitmap is drawn.
        if (scaleFactor != 1.f) {

            this.arrayWifiPoT = recomputePoTs(arrayWifiPoT, scaleFactor);

        } else {

            this.arrayWifiPoT = arrayWifiPoT;
        }

        if ( (reportType == MEConstants.REPORT_HEATMAP) || (reportType == MEConstants.REPORT_SIGNAL_STRENGTH) ) {

            this.reportType = reportType;

        } else {

            this.reportType = -1;
        }

        this.invalidate();
    }

    /**
     * Scales each reading's coordinates by scaleFactor, for example (100,50) at 0.5 becomes
     * (50,25). Null readings or coordinates are dropped, and null is returned for a null list or a
     * factor at or below 0. The new list holds the same WifiPoT objects, and setCoordinates is
     * called on those input entries themselves.
     */
    private ArrayList<WifiPoT> recomputePoTs (ArrayList<WifiPoT> arrayWifiPoT, float scaleFactor){

        if (arrayWifiPoT == null) {

            return null;
        }

        if (scaleFactor <= 0) {

            return null;
        }

        ArrayList<WifiPoT> scaledPoTs = new ArrayList<WifiPoT>();

        Iterator iterator = arrayWifiPoT.iterator();

        if(iterator == null) {

            return null;
        }

        while(iterator.hasNext()){

            WifiPoT wifiPoT = (WifiPoT)iterator.next();

            if (wifiPoT == null) {

                continue;
            }

            MECoordinates coordinates = wifiPoT.getCoordinates();

            if (coordinates == null) {
                continue;
            }

            coordinates.x *= scaleFactor;
            coordinates.y *= scaleFactor;
            wifiPoT.setCoordinates(coordinates);

            scaledPoTs.add(wifiPoT);
        }

        return scaledPoTs;
    }

    /**
     * Order matters: the scan yields readings keyed by SSID, those are stamped and persisted, and
     * then the same map is shown through floorPlanDisplay.
     */
    private void recordWifi(Plan plan, MECoordinates coordinates){

        HashMap<String,ArrayList<WifiPoT>> arrayListHashMap = this.scanWiFiParameters(this.plan, coordinates);
        this.persistWifiPoT(arrayListHashMap);
        this.floorPlanDisplay.displayWifiParameters(arrayListHashMap);
    }

    /**
     * Every reading from one scan gets the same Date. Null or empty SSID keys and null lists are
     * skipped, and a reading is persisted only if validate() passes, though the date is set before
     * that check.
     */
    private void persistWifiPoT(HashMap<String,ArrayList<WifiPoT>> arrayListHashMap) {

        if (arrayListHashMap == null){

            return;

        }

        Set<String> keys = arrayListHashMap.keySet();

        if ( (keys == null) || (keys.size() == 0) ) {

            return;
        }

        Date dateToAssign = new Date();

        for(String eachSSID : keys){

            if (eachSSID == null) {

                continue;
            }

            if (eachSSID.length() == 0) {

                continue;
            }

            ArrayList<WifiPoT> eachNWTrails = arrayListHashMap.get(eachSSID);

            if (eachNWTrails == null) {

                continue;
            }

            for (int j = 0; j< eachNWTrails.size(); j++) {

                WifiPoT wifiPoT = eachNWTrails.get(j);

                if (wifiPoT != null) {

                    wifiPoT.setDate(dateToAssign);
                }

                if ((wifiPoT!=null) && (wifiPoT.validate())) {

                        MEPersistenceHandler.getInstance(context).persistWifiPoT (wifiPoT);
                }
            }
        }
    }

    /**
     * Builds a text form of the event, for example "event ACTION_MOVE[#0(pid 0)=120,340]", naming
     * the action by its masked code and listing each pointer's id and integer position.
     */
    private void dumpEvent(MotionEvent event) {

        String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" , "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_" ).append(names[actionCode]);

        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {

            // For pointer actions the bits above ACTION_POINTER_ID_SHIFT hold the pointer index,
            // so 0x0105 reads as POINTER_DOWN with index 1.
            sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")" );
        }

        sb.append("[" );
        for (int i = 0; i < event.getPointerCount(); i++) {

            sb.append("#" ).append(i);
            sb.append("(pid " ).append(event.getPointerId(i));
            sb.append(")=" ).append((int) event.getX(i));
            sb.append("," ).append((int) event.getY(i));
            if (i + 1 < event.getPointerCount()) sb.append(";" );
        }

        sb.append("]" );
    }

    /**
     * Straight-line distance between the first two pointers, for example (0,0) and (30,40) give
     * 50. The event must hold at least two pointers.
     */
    private float spacing(MotionEvent event) {

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Averages the first two pointers into point, for example (100,200) and (300,400) give
     * (200,300).
     */
    private void midPoint(PointF point, MotionEvent event){

        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public void draw(final Canvas canvas) {

        super.draw(canvas);

        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // These are locals; the deviceWidth and deviceHeight fields are set in onDraw.
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;
    }


    /**
     * Draws the background, then with a drawable it saves the canvas, translates by the pan, draws
     * the bitmap and then either the heatmap or the markers, and restores. Each return after save
     * calls restore first.
     */
    @Override
    public void onDraw(Canvas canvas) {

        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);

        deviceWidth = dm.widthPixels;
        deviceHeight = dm.heightPixels;

        // DRAW THE BACKGROUND
        canvas.drawRect(0, 0, getWidth(),  getHeight(), backgroundPaint);

        // Returns before canvas.save, so no restore is needed on this path.
        if (getDrawable() == null) {

            return;
        }

        canvas.save();
        canvas.translate(mPosX, mPosY);
        Matrix transform = getImageMatrix();

         mScaleFactor = 1.0f;

        // A scale of 1 leaves transform as it is, so the bitmap is drawn through the image matrix
        // alone.
        transform.postScale(1.f, 1.f, pivotPointX, pivotPointY);

        // The drawable must be a BitmapDrawable; any other type fails this cast.
        Bitmap bm = ((BitmapDrawable)getDrawable()).getBitmap();
        canvas.drawBitmap(bm, transform, null);

        if ( (purposeHeatmap == true) || (reportType == MEConstants.REPORT_HEATMAP)) {

            drawHeatmap(canvas);

        } else {

            if (this.arrayWifiPoT == null) {

                canvas.restore();
                return;
            }

            if (this.arrayWifiPoT.size() == 0) {

                canvas.restore();
                return;
            }

            for (int i = 0 ; i < arrayWifiPoT.size(); i++) {

                WifiPoT trailPoint = arrayWifiPoT.get(i);

                if (trailPoint == null) {

                    continue;
                }

                MECoordinates coordinates = trailPoint.getCoordinates();

                if (coordinates == null) {

                    continue;
                }

                // Bands are 10 dB wide with the lower bound inclusive. For example, -67 falls in
                // [-70,-60) and gets the 70dbm image, anything below -90 gets 100dbm, 0 down to
                // -10 gets 10dbm, and positive values get nosignal.
                long level = trailPoint.getSignalLeveldBm();

                int imagePointer = R.drawable.signalstrength_colorcode_100dbm;

                if (level < -90) {

                    imagePointer = R.drawable.signalstrength_colorcode_100dbm;

                } else if ((level >= -90) && (level < -80)) {

                    imagePointer = R.drawable.signalstrength_colorcode_90dbm;

                } else if ((level >= -80) && (level < -70)) {

                    imagePointer = R.drawable.signalstrength_colorcode_80dbm;

                } else if ((level >= -70) && (level < -60)) {

                    imagePointer = R.drawable.signalstrength_colorcode_70dbm;

                } else if ((level >= -60) && (level < -50)) {

                    imagePointer = R.drawable.signalstrength_colorcode_60dbm;

                } else if ((level >= -50) && (level < -40)) {

                    imagePointer = R.drawable.signalstrength_colorcode_50dbm;

                } else if ((level >= -40) && (level < -30)) {

                    imagePointer = R.drawable.signalstrength_colorcode_40dbm;

                } else if ((level >= -30) && (level < -20)) {

                    imagePointer = R.drawable.signalstrength_colorcode_30dbm;

                } else if ((level >= -20) && (level < -10)) {

                    imagePointer = R.drawable.signalstrength_colorcode_20dbm;

                } else if ((level >= -10) && (level <=  0)) {

                    imagePointer = R.drawable.signalstrength_colorcode_10dbm;

                } else{

                    imagePointer = R.drawable.signalstrength_colorcode_nosignal;
                }


                // when it is recognized longpress means it is in editable mode or else not in editable mode

                if ((recognizeLongPress == false) && (purposePdfGeneration == true)) {

                    imagePointer = R.drawable.signalstrength_colorcode_100dbm_copy;

                    if (level < -90) {

                        imagePointer = R.drawable.signalstrength_colorcode_100dbm_copy;

                    } else if ((level >= -90) && (level < -80)) {

                        imagePointer = R.drawable.signalstrength_colorcode_90dbm_copy;

                    } else if ((level >= -80) && (level < -70)) {

                        imagePointer = R.drawable.signalstrength_colorcode_80dbm_copy;

                    } else if ((level >= -70) && (level < -60)) {

                        imagePointer = R.drawable.signalstrength_colorcode_70dbm_copy;

                    } else if ((level >= -60) && (level < -50)) {

                        imagePointer = R.drawable.signalstrength_colorcode_60dbm_copy;

                    } else if ((level >= -50) && (level < -40)) {

                        imagePointer = R.drawable.signalstrength_colorcode_50dbm_copy;

                    } else if ((level >= -40) && (level < -30)) {

                        imagePointer = R.drawable.signalstrength_colorcode_40dbm_copy;

                    } else if ((level >= -30) && (level < -20)) {

                        imagePointer = R.drawable.signalstrength_colorcode_30dbm_copy;

                    } else if ((level >= -20) && (level < -10)) {

                        imagePointer = R.drawable.signalstrength_colorcode_20dbm_copy;

                    } else if ((level >= -10) && (level <=  0)) {

                        imagePointer = R.drawable.signalstrength_colorcode_10dbm_copy;

                    } else{

                        imagePointer = R.drawable.signalstrength_colorcode_nosignal_copy;
                    }
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;
                // Each marker image is decoded again for every reading on every frame.
                Bitmap img = BitmapFactory.decodeResource(getResources(), imagePointer, options);

                float[] pointArray = {coordinates.getCoordinateX(), coordinates.getCoordinateY()};

                // map the point through the inverse of the image matrix
                Matrix inverseMatrix = new Matrix();
                getImageMatrix().invert(inverseMatrix);

                inverseMatrix.mapPoints(pointArray);
                float canvasX = pointArray[0];
                float canvasY = pointArray[1];

                mScaleFactor = 1.f;

                if (coordinates != null) {

                    // The marker's top-left corner is put 10 px left of and above the mapped
                    // point.
                    canvas.drawBitmap(img,  (canvasX - 10.f * mScaleFactor), (canvasY - 10.f * mScaleFactor), null);
                }

                // Labels are drawn only in view-only mode, that is, when long-press recording is
                // off.
                if (recognizeLongPress == false) {

                    // write the signal strength above the marker

                    int greaterDimension = Utility.getGreaterDeviceDimension(getContext());
                    float deviceDensity = Utility.getDeviceDensity(getContext());
                    Paint paint = new Paint();
                    paint.setColor(Color.BLACK);

                    // The PDF box is 60 px wide and sits 32 to 15 px above the mapped point. The
                    // screen box is built around the raw stored coordinates instead of
                    // canvasX/canvasY.
                    if (purposePdfGeneration == true) {

                        paint.setAlpha(180);
                        canvas.drawRect(canvasX - 30.f * mScaleFactor, canvasY - 32.f  * mScaleFactor, canvasX + 30.f * mScaleFactor, canvasY - 15.f * mScaleFactor, paint);

                    } else {

                        paint.setAlpha(130);

                        int marginLeft = 40;
                        int margintop = 45;
                        int marginRight = 40;

                        // Device size is the larger side times density. For example, 480 at
                        // density 2 gives 960, below 1000, so the 40/45 margins apply; 1280 at
                        // density 3 gives 3840, so 65/52 apply.
                        if ((greaterDimension * deviceDensity) < 1000.f) {

                            marginLeft = 40;
                            marginRight = 40;
                            margintop = 45;

                        } else {

                            marginLeft = 65;
                            marginRight = 65;
                            margintop = 52;
                        }

                        canvas.drawRect( coordinates.getCoordinateX() - marginLeft,  coordinates.getCoordinateY() - margintop,  coordinates.getCoordinateX() + marginRight, coordinates.getCoordinateY() - 10 , paint);
                    }

                    paint = new Paint();
                    paint.setColor(Color.WHITE);

                    if (purposePdfGeneration == true) {

                        paint.setTextSize(12.f);

                    } else {

                        if ((greaterDimension * deviceDensity) < 1000.f) {

                            paint.setTextSize(18.f);

                        }else if (((greaterDimension * deviceDensity) >= 1000.f) && ((greaterDimension * deviceDensity) < 1200.f)) {

                            paint.setTextSize(22.f);

                        }else {

                            paint.setTextSize(28.f);
                        }

                    }

                    paint.setTextAlign(Paint.Align.CENTER);
                    Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                    paint.setTypeface(font);

                    // The label is centred on the mapped point, 20 px above it.
                    canvas.drawText(level + " dBm", canvasX, canvasY - 20 * mScaleFactor, paint);


                    // The footer below the image is drawn inside the marker loop, so it is
                    // repainted at the same place once per reading. Images at least 400 by 200 get
                    // a 150 px black band first.
                    if (reportPurpose != MEConstants.REPORT_PURPOSE_DISPLAY) {

                        if ((plan != null) || (survey != null)) {

                            if (((getDrawable().getIntrinsicWidth() >= 400) && (getDrawable().getIntrinsicHeight() >= 200))) {

                                paint = new Paint();
                                paint.setColor(Color.BLACK);

                                canvas.drawRect(0, getDrawable().getIntrinsicHeight(), getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight() + 150, paint);
                            }

                            font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                            paint.setTypeface(font);
                            paint.setColor(Color.WHITE);

                            paint.setTextAlign(Paint.Align.LEFT);

                            // Text shrinks as density rises: below 2, below 3, and otherwise. For
                            // example, density 2.5 gives 23.
                            if (deviceDensity < 2.f) {

                                paint.setTextSize(26.f);

                            } else if (deviceDensity < 3.f) {

                                paint.setTextSize(23.f);

                            } else{

                                paint.setTextSize(20.f);
                            }

                            // Footer rows sit below the image's intrinsic height: name at +30,
                            // date at +60, network at +85, BSSID at +110 and the credit line at
                            // +130.
                            if ((plan != null) && (plan.planName != null)) {

                                canvas.drawText((plan.planName.toUpperCase()), 10, getDrawable().getIntrinsicHeight() + 30, paint);
                            }

                            if ((survey != null) && (survey.getSurveyDate() != null)) {

                                if (deviceDensity < 2.f) {

                                    paint.setTextSize(22.f);

                                } else if (deviceDensity < 3.f) {

                                    paint.setTextSize(19.f);

                                } else{

                                    paint.setTextSize(16.f);
                                }

                                canvas.drawText((survey.getSurveyDate().toString()), 10, getDrawable().getIntrinsicHeight() + 60, paint);
                            }

                            if (currentlySelectedNetwork != null) {

                                if (deviceDensity < 2.f) {

                                    paint.setTextSize(24.f);

                                } else if (deviceDensity < 3.f) {

                                    paint.setTextSize(21.f);

                                } else{

                                    paint.setTextSize(18.f);
                                }

                                canvas.drawText("NETWORK : " + currentlySelectedNetwork.first, 10, getDrawable().getIntrinsicHeight() + 85, paint);
                                canvas.drawText("BSSID : " + currentlySelectedNetwork.second.first, 10, getDrawable().getIntrinsicHeight() + 110, paint);
                            }

                            if (deviceDensity < 2.f) {

                                paint.setTextSize(22.f);

                            } else if (deviceDensity < 3.f) {

                                paint.setTextSize(19.f);

                            } else{

                                paint.setTextSize(16.f);
                            }


                             paint.setTextAlign(Paint.Align.LEFT); canvas.drawText ("Generated by ME WiFi Monitor Android App", 10, getDrawable().getIntrinsicHeight() + 130, paint);

                            paint = new Paint();
                            paint.setColor(Color.LTGRAY);

                            if (deviceDensity < 2.f) {

                                paint.setTextSize(20.f);

                            } else if (deviceDensity < 3.f) {

                                paint.setTextSize(18.f);

                            } else{

                                paint.setTextSize(16.f);
                            }

                            paint.setTextAlign(Paint.Align.RIGHT);
                            font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                            paint.setTypeface(font);
                            // Replaces the size chosen just above with 10 px per density unit, for
                            // example 30 at density 3.
                            paint.setTextSize(10 * deviceDensity);

                            paint.setTextAlign(Paint.Align.RIGHT);

                            // to write "Powered by"

                            try {

                                // If the resource gives no drawable, meLogo is null and the next
                                // line throws. The catch below absorbs that, so the rest of the
                                // frame still draws.
                                Bitmap  meLogo = getBitmapFromVectorDrawable(getContext(), R.drawable.calvodex_logo);

                                // The logo is right-aligned to the image's width with its top 100
                                // px above the image's bottom edge, and the caption sits above it.
                                canvas.drawBitmap (meLogo, getDrawable().getIntrinsicWidth()-meLogo.getWidth(), getDrawable().getIntrinsicHeight() - 100, paint);
                                canvas.drawText ("POWERED BY", getDrawable().getIntrinsicWidth()-meLogo.getWidth(), getDrawable().getIntrinsicHeight() - meLogo.getHeight() - 80, paint);

                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        }

        canvas.restore();

    }

    /**
     * Rasterises any drawable into a fixed 350 by 350 ARGB bitmap, stretching it to fill, and
     * returns null when the resource lookup gives null.
     */
    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {

        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        if (drawable == null) {

            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Draws each reading as a stack of blurred circles in the colour MEWiFiUtility gives for its
     * level, at the raw stored coordinates. Unlike the markers, these points are not mapped
     * through the inverse image matrix. The canvas is already translated by the pan.
     */
    private void drawHeatmap(Canvas canvas) {

        Paint paint = null;

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        if (arrayWifiPoT == null) {

            return;
        }

        if (this.arrayWifiPoT.size() == 0) {

            return;
        }

        for (int i = 0; i < arrayWifiPoT.size(); i++) {

            WifiPoT trailPoint = arrayWifiPoT.get(i);

            if (trailPoint == null) {

                continue;
            }

            MECoordinates coordinates = trailPoint.getCoordinates();

            if (coordinates == null) {

                continue;
            }

            long signalLevel = trailPoint.getSignalLeveldBm();
            int colorcode = MEWiFiUtility.getColorForSignalLevel (signalLevel);

            float deviceDensity = Utility.getDeviceDensity(getContext());

            paint = new Paint();

            int marginBlur = 8 ;

            // A blur radius of 8 softens the circle edges so that nearby readings blend into a
            // field.
            final BlurMaskFilter filter = new BlurMaskFilter(marginBlur, BlurMaskFilter.Blur.NORMAL);
            paint.setMaskFilter(filter);

            paint.setColor(colorcode);

            // Heatmap reports draw a faint 12 px and 3 px core plus, if enabled, a box 52 to 35 px
            // above with text at 40 px. Other reports draw a wide 70 px halo at alpha 15 instead.
            if (reportType == MEConstants.REPORT_HEATMAP) {

                int circleRadiusLeft = 12;
                paint.setAlpha(10);
                canvas.drawCircle(coordinates.getCoordinateX(), coordinates.getCoordinateY(), circleRadiusLeft, paint);

                int circleRadiusCenter = 3;
                paint.setAlpha(20);
                canvas.drawCircle(coordinates.getCoordinateX(), coordinates.getCoordinateY(), circleRadiusCenter, paint);

                // implementation for writing the signal strength

                int greaterDimension = Utility.getGreaterDeviceDimension(getContext());
                float deviceDensity1 = Utility.getDeviceDensity(getContext());
                Paint boxPaint = new Paint();

                Paint textPaint = new Paint();
                textPaint.setColor(Color.WHITE);

                if (showSignalStrengthInHeatmap == true) {


                    boxPaint.setColor(Color.BLACK);

                    boxPaint.setAlpha(180);

                    int marginLeft1 = 30;
                    int margintop1 = 52;
                    int marginDown1 = 35;
                    int marginRight1 = 30;


                    canvas.drawRect(coordinates.getCoordinateX() - marginLeft1 , coordinates.getCoordinateY() - margintop1 , coordinates.getCoordinateX() + marginRight1, coordinates.getCoordinateY() - marginDown1, boxPaint);

                    if (purposePdfGeneration == true) {

                        textPaint.setTextSize(12.f);

                    } else {

                        if ((greaterDimension * deviceDensity1) < 1000.f) {

                            textPaint.setTextSize(18.f);

                        }else if (((greaterDimension * deviceDensity1) >= 1000.f) && (((greaterDimension*deviceDensity1) ) < 1200.f)) {

                            textPaint.setTextSize(22.f);

                        }else {

                            textPaint.setTextSize(27.f);
                        }

                    }

                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setTypeface(font);

                    canvas.drawText(signalLevel + " dBm", coordinates.getCoordinateX(), coordinates.getCoordinateY() - 40, textPaint);
                }

            } else {

                int circleRadiusLeft = 70;
                paint.setAlpha(15);
                canvas.drawCircle(coordinates.getCoordinateX(), coordinates.getCoordinateY(), circleRadiusLeft, paint);
            }

            // Alpha rises inward (halo, then 50, then 80, then 110 when not a heatmap report), so
            // each reading's centre is the strongest colour.
            int circleRadiusLeft = 45;
            paint.setAlpha(50);
            canvas.drawCircle(coordinates.getCoordinateX(), coordinates.getCoordinateY(), circleRadiusLeft, paint);

            int circleRadiusLeft1 = 30;
            paint.setAlpha(80);
            canvas.drawCircle(coordinates.getCoordinateX(), coordinates.getCoordinateY(), circleRadiusLeft1, paint);

            if (reportType != MEConstants.REPORT_HEATMAP) {

                int circleRadiusLeft2 = 20;
                paint.setAlpha(110);
                canvas.drawCircle(coordinates.getCoordinateX(), coordinates.getCoordinateY(), circleRadiusLeft2, paint);
            }

            // implementation for writing the signal strength
            int greaterDimension = Utility.getGreaterDeviceDimension(getContext());
            float deviceDensity1 = Utility.getDeviceDensity(getContext());
            Paint boxPaint = new Paint();

            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);

            // In REPORT_HEATMAP this second label is drawn too, 20 px above the point, below the
            // one drawn at 40 px.
            if (showSignalStrengthInHeatmap == true) {

                boxPaint.setColor(Color.BLACK);
                boxPaint.setAlpha(130);

                int marginLeft = 40;
                int margintop = 45;
                int marginRight = 40;

                if ((greaterDimension * deviceDensity1) < 1000.f) {

                    marginLeft = 40;
                    marginRight = 40;
                    margintop = 45;

                } else {

                    marginLeft = 65;
                    marginRight = 65;
                    margintop = 52;
                }

                canvas.drawRect(coordinates.getCoordinateX() - marginLeft, coordinates.getCoordinateY() - margintop, coordinates.getCoordinateX() + marginRight, coordinates.getCoordinateY() - 10, boxPaint);

                if (purposePdfGeneration == true) {

                    textPaint.setTextSize(12.f);

                } else {

                    if ((greaterDimension * deviceDensity1) < 1000.f) {

                        textPaint.setTextSize(18.f);

                    }else if (((greaterDimension * deviceDensity1) >= 1000.f) && ((greaterDimension * deviceDensity1) < 1200.f)) {

                        textPaint.setTextSize(22.f);

                    }else {

                        textPaint.setTextSize(28.f);
                    }

                }

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTypeface(font);

                canvas.drawText(signalLevel + " dBm", coordinates.getCoordinateX(), coordinates.getCoordinateY() - 20, textPaint);
            }


            // Only export rendering adds the footer, again once per reading, with the same row
            // layout as onDraw.
            if (reportPurpose == MEConstants.REPORT_PURPOSE_EXPORT) {

                if ((plan != null) || (survey != null)) {

                    if ((getDrawable().getIntrinsicWidth() >= 400) && (getDrawable().getIntrinsicHeight() >= 200)) {

                        paint = new Paint();
                        paint.setColor(Color.BLACK);

                        canvas.drawRect(0, getDrawable().getIntrinsicHeight(), getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight() + 150, paint);
                    }

                    font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                    textPaint.setTypeface(font);
                    textPaint.setColor(Color.WHITE);

                    textPaint.setTextAlign(Paint.Align.LEFT);

                    if (deviceDensity1 < 2.f) {

                        textPaint.setTextSize(26.f);

                    } else if (deviceDensity1 < 3.f) {

                        textPaint.setTextSize(23.f);

                    } else{

                        textPaint.setTextSize(20.f);
                    }

                    if ((plan != null) && (plan.planName != null)) {

                        canvas.drawText((plan.planName.toUpperCase()), 10, getDrawable().getIntrinsicHeight() + 30, textPaint);
                    }

                    if ((survey != null) && (survey.getSurveyDate() != null)) {

                        if (deviceDensity1 < 2.f) {

                            textPaint.setTextSize(22.f);

                        } else if (deviceDensity1 < 3.f) {

                            textPaint.setTextSize(19.f);

                        } else{

                            textPaint.setTextSize(16.f);
                        }

                        canvas.drawText((survey.getSurveyDate().toString()), 10, getDrawable().getIntrinsicHeight() + 60, textPaint);
                    }

                    if (currentlySelectedNetwork != null) {

                        if (deviceDensity1 < 2.f) {

                            textPaint.setTextSize(24.f);

                        } else if (deviceDensity1 < 3.f) {

                            textPaint.setTextSize(21.f);

                        } else{

                            textPaint.setTextSize(18.f);
                        }

                        canvas.drawText("NETWORK : " + currentlySelectedNetwork.first, 10, getDrawable().getIntrinsicHeight() + 85, textPaint);

                        canvas.drawText("BSSID : " + currentlySelectedNetwork.second.first, 10, getDrawable().getIntrinsicHeight() + 110, textPaint);
                    }

                    if (deviceDensity1 < 2.f) {

                        textPaint.setTextSize(22.f);

                    } else if (deviceDensity1 < 3.f) {

                        textPaint.setTextSize(19.f);

                    } else{

                        textPaint.setTextSize(16.f);
                    }


                    textPaint.setTextAlign(Paint.Align.LEFT); canvas.drawText ("Generated by ME WiFi Monitor Android App", 10, getDrawable().getIntrinsicHeight() + 130, textPaint);

                    paint = new Paint();
                    paint.setColor(Color.GRAY);

                    // Device size of the larger side times density below 1000 gives 16, otherwise
                    // 19.
                    if ((greaterDimension * deviceDensity1) < 1000.f) {

                        paint.setTextSize(16.f);

                    } else{

                        paint.setTextSize(19.f);
                    }

                    paint.setTextAlign(Paint.Align.RIGHT);
                    font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                    paint.setTypeface(font);

                    try {

                        Bitmap  meLogo = getBitmapFromVectorDrawable(getContext(), R.drawable.calvodex_logo);

                        canvas.drawBitmap (meLogo, getDrawable().getIntrinsicWidth()-meLogo.getWidth(), getDrawable().getIntrinsicHeight() - 100, paint);

                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable d) {

        float width = d.getIntrinsicWidth();
        float height = d.getIntrinsicHeight();

        mPosX = 0.f;
        mLastTouchX = 0.f;
        mPosY = 0.f;
        mLastTouchY = 0.f;

        ViewGroup.LayoutParams params = getLayoutParams();
        float layoutW = params.width;
        float layoutH = params.height;
        float widthRatio = layoutW / width;
        float heightRatio = layoutH / height;
        float ratio = Math.min(widthRatio, heightRatio);
        mScaleFactor = 1.f;

        float ratiodiffWidth = params.width - (int)(width * mScaleFactor);
        this.pivotPointX = ratiodiffWidth/2.f;

        float ratiodiffHeight = params.height - (int)(height * mScaleFactor);
        this.pivotPointY = ratiodiffHeight/2.f;

        super.setImageDrawable(d);

        return;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        if (recognizeLongPress == true) {

            this.didLongPress = true;

            Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
            playFromResource(R.raw.ding);

        } else {

            this.didLongPress = false;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {

        if (recognizeTouch != true) {

            return false;
        }

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        if (recognizeTouch != true) {

            return false;
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        if (recognizeTouch != true) {

            return false;
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        if (recognizeTouch != true) {

            return false;
        }

        return true;
    }

    private HashMap<String,ArrayList<WifiPoT>> scanWiFiParameters(Plan plan, MECoordinates coordinates) {

        if (wifiMgr == null) {

            wifiMgr = new MEWiFiManager (this.context);
        }

        return wifiMgr.scanWiFiParameters(plan, coordinates);
    }

    protected MediaPlayer mediaPlayer;
    /**
     * The previous player is released before the new one is created, so sounds do not overlap;
     * each player releases itself once its sound has played.
     */
    public void playFromResource(int resourceId) {

        final MediaPlayer entryMediaPlayer = this.mediaPlayer;

        if (entryMediaPlayer != null) {
            entryMediaPlayer.release();
        }

        this.mediaPlayer = android.media.MediaPlayer.create(getContext(), resourceId);
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
                // The field is cleared only if it still refers to this player, so a newer player
                // started in the meantime is not lost.
                if (mediaPlayer == player) mediaPlayer = null;
            }
        });
        this.mediaPlayer.start();
    }

    /**
     * Marks that no pointer is active; ACTION_MOVE then finds no index and returns false.
     */
    private static final int INVALID_POINTER_ID = -1;

    // The ‘active pointer’ is the one currently moving our object.
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Set by setImageDrawable and by the pinch focus in ScaleListener, and used as the scale pivot
     * in onDraw.
     */
    float pivotPointX = 0.f;
    float pivotPointY = 0.f;

    private ScaleGestureDetector mScaleDetector;

    private GestureDetector gestureScanner;

    /**
     * Records the pinch focus as the pivot, clamps the factor at 0.05 and then sets it back to 1,
     * so a pinch only moves the pivot and triggers a redraw.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            mScaleFactor *= detector.getScaleFactor();
            pivotPointX = detector.getFocusX();
            pivotPointY = detector.getFocusY();

            // Don't let the object get too small.
            mScaleFactor = Math.max(0.05f, mScaleFactor);
            mScaleFactor = 1.f;

            invalidate();
            return true;

        }
    }

    /**
     * Drops the references this view holds; later frames find a null list and draw only the
     * bitmap, and a scan recreates the Wi-Fi manager.
     */
    public void clear() {

        floorPlanDisplay = null;
        arrayWifiPoT = null;
        wifiMgr = null;
        plan = null;
        survey = null;
    }
}
