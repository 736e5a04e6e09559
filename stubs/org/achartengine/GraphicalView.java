// Stand-in for AChartEngine (org.achartengine); it covers only the calls this app makes.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;
import java.util.Map;

/**
 * A line chart view. Everything is painted in onDraw from the view's own size, so it also works
 * when the view is only laid out by hand and drawn into a bitmap.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    // There is no touch zoom.
    public void setZoomRate(float rate) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = mRenderer;
        int w = getWidth();
        int h = getHeight();
        int[] m = r.getMargins();
        float labelSize = r.getLabelsTextSize();
        float axisTitleSize = r.getAxisTitleTextSize();
        float titleSize = r.getChartTitleTextSize();
        float gap = labelSize / 2;
        double xMin = r.getXAxisMin();
        double xMax = r.getXAxisMax();
        double yMin = r.getYAxisMin();
        double yMax = r.getYAxisMax();

        // y ticks at a round step that gives about yLabels intervals
        double step = niceStep((yMax - yMin) / Math.max(1, r.getYLabels()));
        double firstTick = Math.ceil(yMin / step) * step;
        int ticks = (int) Math.floor((yMax - firstTick) / step + 1e-9) + 1;
        mPaint.setTextSize(labelSize);
        float yLabelWidth = 0;
        for (int k = 0; k < ticks; k++)
            yLabelWidth = Math.max(yLabelWidth, mPaint.measureText(format(firstTick + k * step)));

        RectF plot = new RectF(m[1] + axisTitleSize + gap + yLabelWidth + gap,
                m[0] + titleSize + gap + labelSize / 2,
                w - m[3],
                h - m[2] - axisTitleSize - gap - labelSize - gap);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        // The whole view is always filled with the background colour, unlike AChartEngine, which
        // fills it only after setApplyBackgroundColor(true).
        mPaint.setColor(r.getBackgroundColor());
        canvas.drawRect(0, 0, w, h, mPaint);
        mPaint.setColor(r.getMarginsColor());
        canvas.drawRect(0, 0, w, plot.top, mPaint);
        canvas.drawRect(0, plot.bottom, w, h, mPaint);
        canvas.drawRect(0, plot.top, plot.left, plot.bottom, mPaint);
        canvas.drawRect(plot.right, plot.top, w, plot.bottom, mPaint);

        // chart title on top, x title at the bottom, y title turned along the left side
        mPaint.setColor(r.getLabelsColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(titleSize);
        canvas.drawText(r.getChartTitle(), w / 2f, m[0] + titleSize, mPaint);
        mPaint.setTextSize(axisTitleSize);
        canvas.drawText(r.getXTitle(), plot.centerX(), h - m[2], mPaint);
        canvas.save();
        canvas.rotate(-90, m[1] + axisTitleSize, plot.centerY());
        canvas.drawText(r.getYTitle(), m[1] + axisTitleSize, plot.centerY(), mPaint);
        canvas.restore();

        // x: a grid line and the text at each text label inside the range
        mPaint.setTextSize(labelSize);
        mPaint.setStrokeWidth(1);
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            double x = label.getKey();
            if (x < xMin || x > xMax)
                continue;
            float px = toX(x, plot);
            if (r.isShowGrid()) {
                mPaint.setColor(r.getGridColor());
                canvas.drawLine(px, plot.top, px, plot.bottom, mPaint);
            }
            mPaint.setColor(r.getXLabelsColor());
            canvas.drawText(label.getValue(), px, plot.bottom + gap + labelSize, mPaint);
        }

        // y: a grid line and the value at each tick
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int k = 0; k < ticks; k++) {
            double y = firstTick + k * step;
            float py = toY(y, plot);
            if (r.isShowGrid()) {
                mPaint.setColor(r.getGridColor());
                canvas.drawLine(plot.left, py, plot.right, py, mPaint);
            }
            mPaint.setColor(r.getYLabelsColor());
            canvas.drawText(format(y), plot.left - gap, py + labelSize / 3, mPaint);
        }

        mPaint.setColor(r.getAxesColor());
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mPaint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mPaint);

        // series i with renderer i, in the order added, clipped to the axis range
        canvas.save();
        canvas.clipRect(plot);
        mPaint.setStyle(Paint.Style.STROKE);
        List<XYSeries> series = mDataset.getSeries();
        List<XYSeriesRenderer> renderers = r.getSeriesRenderers();
        for (int i = 0; i < series.size() && i < renderers.size(); i++) {
            XYSeries s = series.get(i);
            XYSeriesRenderer sr = renderers.get(i);
            if (s.getItemCount() < 2)
                continue;
            Path path = new Path();
            path.moveTo(toX(s.getX(0), plot), toY(s.getY(0), plot));
            for (int j = 1; j < s.getItemCount(); j++)
                path.lineTo(toX(s.getX(j), plot), toY(s.getY(j), plot));
            mPaint.setColor(sr.getColor());
            mPaint.setStrokeWidth(sr.getLineWidth());
            mPaint.setPathEffect(sr.getStroke().getPathEffect());
            canvas.drawPath(path, mPaint);
        }
        canvas.restore();
        mPaint.setPathEffect(null);
    }

    private float toX(double x, RectF plot) {
        return (float) (plot.left + (x - mRenderer.getXAxisMin())
                / (mRenderer.getXAxisMax() - mRenderer.getXAxisMin()) * plot.width());
    }

    private float toY(double y, RectF plot) {
        return (float) (plot.bottom - (y - mRenderer.getYAxisMin())
                / (mRenderer.getYAxisMax() - mRenderer.getYAxisMin()) * plot.height());
    }

    private static String format(double v) {
        return v == Math.rint(v) ? String.valueOf(Math.round(v)) : String.valueOf(v);
    }

    /** The smallest of 1, 2 or 5 times a power of ten that is at least raw. */
    private static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / magnitude;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * magnitude;
    }
}
