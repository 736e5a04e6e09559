/*
 * Overlays signal readings (WifiPoT items) on a zoomable, pannable image, mapping each reading's
 * source-image coordinates through sourceToViewCoord so markers follow the current scale and pan.
 * setPin replaces the list and forces a redraw. onDraw then picks one of three modes: a blurred
 * heatmap when heatmap is set, signal icons with dBm labels when signalstrength or isshow is set,
 * and plain signal icons otherwise. The public mode flags take effect only on the next draw, so
 * changing them needs a separate invalidate().
 */
package com.calvodex.wifimonitor.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
import com.calvodex.wifimonitor.utility.Utility;

import java.util.ArrayList;

public class PinView extends SubsamplingScaleImageView {

    /**
     * Last decoded icon, reassigned for every point on every draw.
     */
    private Bitmap pin;
    private ArrayList<WifiPoT> arrayWifiPoT = new ArrayList<WifiPoT>();
    /**
     * Set through setPin; it has the same effect as signalstrength.
     */
    private Boolean isshow=false;
    /**
     * Checked first in onDraw, so it takes priority over both label flags.
     */
    public boolean heatmap = false;
    public boolean signalstrength = false;

    public PinView(Context context) {
        this(context, null);
    }

    /**
     * Constructor allowing this view to be inflated in XML layouts.
     */
    public PinView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * The list is held rather than copied, so the caller's later edits appear on the next redraw.
     */
    public void setPin(ArrayList<WifiPoT> arrayWifiPoT,Boolean isshow) {
        this.arrayWifiPoT = arrayWifiPoT;
        this.isshow=isshow;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base image is drawn first so the markers end up on top of it.
        super.onDraw(canvas);

        // Markers depend on the base view's scale and translation, so nothing is drawn until it
        // reports ready.
        if (this.arrayWifiPoT == null || !isReady()) {
            return;
        }

        if (heatmap) {
            drawHeatmap(canvas);
            return;
        }

        if (signalstrength || isshow) {
            drawsignalstrength(canvas);
            return;
        }

        if (this.arrayWifiPoT == null || this.arrayWifiPoT.size() == 0) {
            return;
        }

        for (int i = 0; i < this.arrayWifiPoT.size(); i++) {
            WifiPoT wifiPoT = this.arrayWifiPoT.get(i);
            if (wifiPoT == null)
                continue;

            MECoordinates coordinates = wifiPoT.getCoordinates();
            if (coordinates == null)
                continue;

            long signalLeveldBm = wifiPoT.getSignalLeveldBm();
            int imageID = R.drawable.signalstrength_colorcode_100dbm_copy;

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);

            // Each band is closed below and open above: -75 lies in [-80, -70) and picks the 80dbm
            // icon, exactly -90 picks the 90dbm icon, anything below -90 picks the 100dbm icon,
            // and any positive reading picks the nosignal icon.
            if (signalLeveldBm < -90) {
                imageID = R.drawable.signalstrength_colorcode_100dbm;
            } else if (signalLeveldBm >= -90 && signalLeveldBm < -80) {
                imageID = R.drawable.signalstrength_colorcode_90dbm;
            } else if (signalLeveldBm >= -80 && signalLeveldBm < -70) {
                imageID = R.drawable.signalstrength_colorcode_80dbm;
            } else if (signalLeveldBm >= -70 && signalLeveldBm < -60) {
                imageID = R.drawable.signalstrength_colorcode_70dbm;
            } else if (signalLeveldBm >= -60 && signalLeveldBm < -50) {
                imageID = R.drawable.signalstrength_colorcode_60dbm;
            } else if (signalLeveldBm >= -50 && signalLeveldBm < -40) {
                imageID = R.drawable.signalstrength_colorcode_50dbm;
            } else if (signalLeveldBm >= -40 && signalLeveldBm < -30) {
                imageID = R.drawable.signalstrength_colorcode_40dbm;
            } else if (signalLeveldBm >= -30 && signalLeveldBm < -20) {
                imageID = R.drawable.signalstrength_colorcode_30dbm;
            } else if (signalLeveldBm >= -20 && signalLeveldBm < -10) {
                imageID = R.drawable.signalstrength_colorcode_20dbm;
            } else if (signalLeveldBm >= -10 && signalLeveldBm <= 0) {
                imageID = R.drawable.signalstrength_colorcode_10dbm;
            } else {
                imageID = R.drawable.signalstrength_colorcode_nosignal;
            }

            // The icon is decoded from resources again for each point on every draw.
            pin = BitmapFactory.decodeResource(this.getResources(), imageID);

            float w = (pin.getWidth());
            float h = (pin.getHeight());
            pin = Bitmap.createScaledBitmap(pin, (int) w, (int) h, true);

            // Source image coordinates, truncated to whole pixels
            int sX = (int) coordinates.getCoordinateX();
            int sY = (int) coordinates.getCoordinateY();

            PointF sPin = new PointF(sX, sY);

            if (pin != null) {
                // Subtracting half the icon size centers it on the point; a 40x40 icon at view
                // point (200, 300) is drawn from (180, 280).
                float vX = sourceToViewCoord(sPin).x - (pin.getWidth() / 2);
                float vY = sourceToViewCoord(sPin).y - (pin.getHeight() / 2);

                canvas.drawBitmap(pin, vX, vY, paint);
            }
        }
    }

    /**
     * Uses the same icons and bands as the plain mode in onDraw. It adds a half-transparent black
     * box above each point, holding the reading in white and centered, e.g. "-67 dBm".
     */
    private void drawsignalstrength(Canvas canvas)
    {
        if (this.arrayWifiPoT == null || this.arrayWifiPoT.size() == 0) {
            return;
        }

        for (int i = 0; i < this.arrayWifiPoT.size(); i++) {
            WifiPoT wifiPoT = this.arrayWifiPoT.get(i);
            if (wifiPoT == null)
                continue;

            MECoordinates coordinates = wifiPoT.getCoordinates();
            if (coordinates == null)
                continue;

            long signalLeveldBm = wifiPoT.getSignalLeveldBm();
            int imageID = R.drawable.signalstrength_colorcode_100dbm_copy;

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);

            if (signalLeveldBm < -90) {
                imageID = R.drawable.signalstrength_colorcode_100dbm;
            } else if (signalLeveldBm >= -90 && signalLeveldBm < -80) {
                imageID = R.drawable.signalstrength_colorcode_90dbm;
            } else if (signalLeveldBm >= -80 && signalLeveldBm < -70) {
                imageID = R.drawable.signalstrength_colorcode_80dbm;
            } else if (signalLeveldBm >= -70 && signalLeveldBm < -60) {
                imageID = R.drawable.signalstrength_colorcode_70dbm;
            } else if (signalLeveldBm >= -60 && signalLeveldBm < -50) {
                imageID = R.drawable.signalstrength_colorcode_60dbm;
            } else if (signalLeveldBm >= -50 && signalLeveldBm < -40) {
                imageID = R.drawable.signalstrength_colorcode_50dbm;
            } else if (signalLeveldBm >= -40 && signalLeveldBm < -30) {
                imageID = R.drawable.signalstrength_colorcode_40dbm;
            } else if (signalLeveldBm >= -30 && signalLeveldBm < -20) {
                imageID = R.drawable.signalstrength_colorcode_30dbm;
            } else if (signalLeveldBm >= -20 && signalLeveldBm < -10) {
                imageID = R.drawable.signalstrength_colorcode_20dbm;
            } else if (signalLeveldBm >= -10 && signalLeveldBm <= 0) {
                imageID = R.drawable.signalstrength_colorcode_10dbm;
            } else {
                imageID = R.drawable.signalstrength_colorcode_nosignal;
            }

            pin = BitmapFactory.decodeResource(this.getResources(), imageID);

            float w = (pin.getWidth());
            float h = (pin.getHeight());
            pin = Bitmap.createScaledBitmap(pin, (int) w, (int) h, true);

            // Source image coordinates, truncated to whole pixels
            int sX = (int) coordinates.getCoordinateX();
            int sY = (int) coordinates.getCoordinateY();

            PointF sPin = new PointF(sX, sY);

            if (pin != null) {
                PointF vPoint = sourceToViewCoord(sPin);
                float vX = vPoint.x - (pin.getWidth() / 2);
                float vY = vPoint.y - (pin.getHeight() / 2);

                canvas.drawBitmap(pin, vX, vY, paint);

                Paint textpaint = new Paint();
                Paint textColor = new Paint();
                textColor.setColor(Color.WHITE);
                textpaint.setColor(Color.BLACK);
                Typeface Roboto = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
                textpaint.setTypeface(Roboto);
                // setAlpha after setColor keeps the box black but makes it about half opaque (130
                // of 255).
                textpaint.setAlpha(130);

                // Box and text sizes come from the larger device dimension times density, in raw
                // canvas pixels that do not follow zoom. Below 1000 the box is 80 x 35 px
                // (half-width 40, from 45 to 10 px above the point); otherwise it is 130 x 42 px.
                float scaledDeviceDimension = Utility.getGreaterDeviceDimension(this.getContext()) * Utility.getDeviceDensity(this.getContext());
                int textXValue,textYValue;
                if (scaledDeviceDimension < 1000) {
                    textXValue = 40;
                    textYValue = 45;
                } else {
                    textXValue = 65;
                    textYValue = 52;
                }

                canvas.drawRect(vPoint.x-textXValue,vPoint.y-textYValue,vPoint.x+textXValue,vPoint.y-10,textpaint);

                // Text size steps at 1000 and 1200: a product of 1100 gives 22 px, and 1500 gives
                // 28 px. The baseline sits 20 px above the point, inside the box.
                if (scaledDeviceDimension < 1000) {
                    textColor.setTextSize(18);
                }else if(scaledDeviceDimension >= 1000 && scaledDeviceDimension < 1200) {
                    textColor.setTextSize(22);
                }else{
                    textColor.setTextSize(28);
                }

                textColor.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(signalLeveldBm+" dBm",vPoint.x,vPoint.y-20,textColor);
            }
        }
    }


    /**
     * Paints each point as soft circles in the color MEWiFiUtility returns for its reading, with
     * the same dBm label box as drawsignalstrength but in the default typeface. Unlike the icon
     * modes, it keeps fractional source coordinates.
     */
    private void drawHeatmap(Canvas canvas)
    {
        if (this.arrayWifiPoT == null || this.arrayWifiPoT.size() == 0) {
            return;
        }

        for (int i = 0; i < this.arrayWifiPoT.size(); i++) {
            WifiPoT wifiPoT = this.arrayWifiPoT.get(i);
            if (wifiPoT == null)
                continue;

            MECoordinates coordinates = wifiPoT.getCoordinates();
            if (coordinates == null)
                continue;

            long signalLeveldBm = wifiPoT.getSignalLeveldBm();
            int colorCode = MEWiFiUtility.getColorForSignalLevel(signalLeveldBm);

            Paint paint = new Paint();

            // Blur radius 8 softens every circle edge, so neighboring points blend into one
            // another.
            paint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
            paint.setColor(colorCode);

            PointF sPin = new PointF(coordinates.getCoordinateX(),coordinates.getCoordinateY());
            float vX = sourceToViewCoord(sPin).x;
            float vY = sourceToViewCoord(sPin).y;

            // setAlpha replaces only the color's alpha, so all four circles share one hue. The
            // layers stack: the center lies under all four circles (alpha 10, 20, 50, 80), while
            // the ring between radius 30 and 45 gets only the alpha 50 layer.
            paint.setAlpha(10);
            canvas.drawCircle(vX,vY,12, paint);

            paint.setAlpha(20);
            canvas.drawCircle(vX,vY,3, paint);

            // Device size and density are read per point; their product drives the same box and
            // text-size thresholds as drawsignalstrength.
            int deviceDimension = Utility.getGreaterDeviceDimension(this.getContext());
            float deviceDensity = Utility.getDeviceDensity(this.getContext());
            int textXValue,textYValue;

            paint.setAlpha(50);
            canvas.drawCircle(vX,vY,45, paint);

            paint.setAlpha(80);
            canvas.drawCircle(vX,vY,30, paint);

            Paint textpaint = new Paint();
            Paint textColor = new Paint();
            textColor.setColor(Color.WHITE);
            textpaint.setColor(Color.BLACK);
            textpaint.setAlpha(130);
            float scaledDeviceDimension = deviceDimension * deviceDensity;

            if (scaledDeviceDimension < 1000) {
                textXValue = 40;
                textYValue = 45;
            } else {
                textXValue = 65;
                textYValue = 52;
            }

            // The box spans from textYValue to 10 px above the point, and the label baseline sits
            // 20 px above it.
            canvas.drawRect(vX-textXValue,vY-textYValue,vX+textXValue,vY-10,textpaint);


            if (scaledDeviceDimension < 1000) {
                textColor.setTextSize(18);
            }else if(scaledDeviceDimension >= 1000 && scaledDeviceDimension < 1200) {
                textColor.setTextSize(22);
            }else{
                textColor.setTextSize(28);
            }

            textColor.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(signalLeveldBm+" dBm",vX,vY-20,textColor);

        }
    }

}
