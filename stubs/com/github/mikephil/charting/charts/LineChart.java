// Stand-in for MPAndroidChart (com.github.mikephil.charting); it covers only the calls this app makes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * x is the entry's label index, over 0 .. labels - 1, and what lies beyond is clipped; y runs
 * from 0 to the largest value, rounded up to a whole label step. Each set is one polyline, in
 * the order added.
 */
public class LineChart extends Chart {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    // There is no touch zoom, so these have nothing to switch or reset.
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void fitScreen() {
    }

    @Override
    protected void drawData(Canvas canvas, int w, int h) {
        List<String> xVals = mData.getXVals();
        float yMax = 0;
        int xMax = xVals.size() - 1;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                yMax = Math.max(yMax, e.getVal());
            }
        }
        if (yMax <= 0)
            yMax = 1;
        if (xMax < 1)
            xMax = 1;
        // MPAndroidChart also leaves headroom above the largest value (10% by default) and fits
        // its range to the data; this stub always starts at 0 and stops at the next whole step.
        float step = niceStep(yMax / 5f);
        int steps = (int) Math.ceil(yMax / step);
        float top = steps * step;

        float pad = Utils.convertDpToPixel(5f);
        mTextPaint.setTextSize(Utils.convertDpToPixel(10f));
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float xLabelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabels() ? textHeight + pad : 0;
        RectF plot = new RectF(pad + labelWidth(mAxisLeft, step, steps, pad),
                pad + textHeight / 2 + (xOnTop ? xLabelHeight : 0),
                w - pad - labelWidth(mAxisRight, step, steps, pad),
                h - pad - (xOnTop ? 0 : xLabelHeight));

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, plot, step, steps, top, pad, true);
        drawYAxis(canvas, mAxisRight, plot, step, steps, top, pad, false);

        float slot = plot.width() / xMax;
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(mXAxis.getTextColor());
            float widest = 0;
            for (String label : xVals)
                widest = Math.max(widest, mTextPaint.measureText(label));
            float needed = widest + mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("A");
            int every = Math.max(1, (int) Math.ceil(needed / slot));
            float labelY = xOnTop ? plot.top - pad - mTextPaint.descent() : plot.bottom + pad - mTextPaint.ascent();
            for (int i = 0; i < xVals.size(); i += every) {
                float x = plot.left + i * slot;
                if (mXAxis.isDrawGridLines()) {
                    setLinePaint(mXAxis);
                    canvas.drawLine(x, plot.top, x, plot.bottom, mPaint);
                }
                if (mXAxis.isDrawLabels())
                    canvas.drawText(xVals.get(i), x, labelY, mTextPaint);
            }
            if (mXAxis.isDrawAxisLine()) {
                setLinePaint(null);
                float y = xOnTop ? plot.top : plot.bottom;
                canvas.drawLine(plot.left, y, plot.right, y, mPaint);
            }
        }

        canvas.save();
        canvas.clipRect(plot);
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty())
                continue;
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = plot.left + e.getXIndex() * slot;
                float y = plot.bottom - e.getVal() / top * plot.height();
                if (i == 0)
                    line.moveTo(x, y);
                else
                    line.lineTo(x, y);
            }
            if (set.isDrawFilled()) {
                Path fill = new Path(line);
                fill.lineTo(plot.left + entries.get(entries.size() - 1).getXIndex() * slot, plot.bottom);
                fill.lineTo(plot.left + entries.get(0).getXIndex() * slot, plot.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(null);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            // Only the line is stroked: no circles at the entries and no value texts, which
            // MPAndroidChart draws for each line set by default.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mPaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(line, mPaint);
        }
        canvas.restore();
    }

    /** Grid lines at each step, labels beside the plot, and the axis line, each per its flag. */
    private void drawYAxis(Canvas canvas, YAxis axis, RectF plot, float step, int steps, float top,
                           float pad, boolean left) {
        if (!axis.isEnabled())
            return;
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        mTextPaint.setColor(axis.getTextColor());
        float labelX = left ? plot.left - pad : plot.right + pad;
        for (int k = 0; k <= steps; k++) {
            float y = plot.bottom - k * step / top * plot.height();
            if (axis.isDrawGridLines()) {
                setLinePaint(axis);
                canvas.drawLine(plot.left, y, plot.right, y, mPaint);
            }
            if (axis.isDrawLabels() && (k < steps || axis.isDrawTopYLabelEntry()))
                canvas.drawText(axis.getFormattedLabel(k * step), labelX,
                        y - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
        if (axis.isDrawAxisLine()) {
            setLinePaint(null);
            float x = left ? plot.left : plot.right;
            canvas.drawLine(x, plot.top, x, plot.bottom, mPaint);
        }
    }

    private float labelWidth(YAxis axis, float step, int steps, float pad) {
        if (!axis.isEnabled() || !axis.isDrawLabels())
            return 0;
        float widest = 0;
        for (int k = 0; k <= steps; k++)
            widest = Math.max(widest, mTextPaint.measureText(axis.getFormattedLabel(k * step)));
        return widest + pad;
    }

    /** A 1 dp stroke in the axis' grid colour and dash, or the gray axis line for null. */
    private void setLinePaint(AxisBase gridOf) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mPaint.setColor(gridOf != null ? gridOf.getGridColor() : Color.GRAY);
        mPaint.setPathEffect(gridOf != null ? gridOf.getGridDashPathEffect() : null);
    }

    /** The smallest of 1, 2 or 5 times a power of ten that is at least raw. */
    private static float niceStep(float raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        return (float) ((r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * magnitude);
    }
}
