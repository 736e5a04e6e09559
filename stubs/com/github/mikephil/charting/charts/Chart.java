// Stand-in for MPAndroidChart (com.github.mikephil.charting); it covers only the calls this app makes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws the live data on every pass, so sets added to the data after setData show up at the next
 * draw. Without data, or with only empty sets, it draws the no-data texts centred instead.
 */
public abstract class Chart extends View {

    public static final int PAINT_INFO = 7;
    public static final int PAINT_DESCRIPTION = 11;

    // Bitmap size used by getChartBitmap while the view has not been laid out yet.
    private static final int FALLBACK_WIDTH = 480;
    private static final int FALLBACK_HEIGHT = 320;

    protected LineData mData;
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private String mDescription = "";

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mInfoPaint.setColor(Color.DKGRAY);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(Utils.convertDpToPixel(9f));
    }

    /** PAINT_INFO draws the no-data texts; any other key gives the description paint. */
    public Paint getPaint(int which) {
        // MPAndroidChart returns null for a key other than PAINT_INFO or PAINT_DESCRIPTION; this
        // stub gives the description paint.
        return which == PAINT_INFO ? mInfoPaint : mDescPaint;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    // Touch gestures are not handled, so the listener would never be called.
    public void setOnChartGestureListener(OnChartGestureListener l) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    // Ranges are worked out from the live data at each draw, so there is nothing to recompute.
    public void notifyDataSetChanged() {
    }

    /** The chart drawn on white, at the view's size (or a fallback size before layout). */
    public Bitmap getChartBitmap() {
        // MPAndroidChart makes the bitmap at the view's own size and throws before layout; this
        // stub uses 480 x 320 instead.
        int w = getWidth() > 0 ? getWidth() : FALLBACK_WIDTH;
        int h = getHeight() > 0 ? getHeight() : FALLBACK_HEIGHT;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawChart(canvas, w, h);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawChart(canvas, getWidth(), getHeight());
    }

    private void drawChart(Canvas canvas, int w, int h) {
        if (!hasEntries()) {
            drawNoData(canvas, w, h);
            return;
        }
        drawData(canvas, w, h);
        if (mDescription != null && mDescription.length() > 0) {
            float pad = Utils.convertDpToPixel(5f);
            canvas.drawText(mDescription, w - pad, h - pad, mDescPaint);
        }
    }

    private boolean hasEntries() {
        if (mData == null)
            return false;
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntries().size() > 0)
                return true;
        }
        return false;
    }

    /** The no-data text, then the description, one line per '\n', centred as a block. */
    private void drawNoData(Canvas canvas, int w, int h) {
        List<String> lines = new ArrayList<>();
        if (mNoDataText != null && mNoDataText.length() > 0)
            lines.addAll(Arrays.asList(mNoDataText.split("\n")));
        if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0)
            lines.addAll(Arrays.asList(mNoDataTextDescription.split("\n")));
        float lineHeight = mInfoPaint.getFontSpacing();
        float y = h / 2f - (lines.size() - 1) * lineHeight / 2f
                - (mInfoPaint.ascent() + mInfoPaint.descent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, w / 2f, y, mInfoPaint);
            y += lineHeight;
        }
    }

    /** Draws mData, which holds at least one entry, into a w x h area. */
    protected abstract void drawData(Canvas canvas, int w, int h);
}
