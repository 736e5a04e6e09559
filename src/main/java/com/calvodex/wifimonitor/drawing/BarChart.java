/*
 * Renders a bar chart as two bitmaps: a narrow y-axis strip shown in yAxisView and a bar area
 * shown in barView, whose width grows with the number of items. draw() defers drawBarChart until
 * the chart layout has measured sizes, and setbarchartValue swaps the data and calls draw(). The
 * drawing flag is set from draw() until drawBarChart completes, and getGraphasBitmap returns null
 * while it is set; otherwise it stitches both bitmaps side by side on white. Both bitmaps are
 * recycled and rebuilt on every redraw, so callers must not keep references to old ones.
 */
package com.calvodex.wifimonitor.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.utils.Utils;
import com.calvodex.wifimonitor.R;

import java.util.ArrayList;

public class BarChart {
    /**
     * Y-axis strip from the last draw; recycled at the start of the next one.
     */
    public Bitmap bitMap;
    /**
     * Bar area from the last draw; it is at least as wide as the layout width minus the axis strip
     * and one gap.
     */
    public Bitmap barBitmap;
    /**
     * Set while a redraw is pending or running; getGraphasBitmap returns null until the end of
     * drawBarChart clears it.
     */
    private Boolean drawing = true;
    private Context context;
    private View view;
    private ArrayList<HolderClass> barchartValue;
    /**
     * Bar fill colors, used in item order and restarting from the first after the last one.
     */
    private int[] Colors = {Color.rgb(255,157,140), Color.rgb(153,202,255), Color.rgb(255,235,153),
                            Color.rgb(183,240,193), Color.rgb(255,213,153), Color.rgb(188,187,239),
                            Color.rgb(193,175,169), Color.rgb(191,203,209), Color.rgb(153,213,207),
                            Color.rgb(247,204,254), Color.rgb(226,164,145)};
    RelativeLayout relativeLayout;
    ImageView yAxisView,barView;

    public BarChart(Context context, View view, ArrayList<HolderClass> barchartValue) {
        this.barchartValue = barchartValue;
        this.context = context;
        this.view = view;

        // The two ImageViews are looked up once, while the chart_layout container is looked up
        // again on each draw().
        yAxisView = view.findViewById(R.id.yaxisview);
        barView = view.findViewById(R.id.barchart);
    }

    /**
     * The list is held, not copied, so later edits to it show on the next draw.
     */
    public void setbarchartValue(ArrayList<HolderClass> barchartValue) {
        this.barchartValue = barchartValue;
        draw();
    }

    /**
     * Drawing waits for the layout pass, because measured sizes are zero before it. Each call asks
     * for that pass, and the listener removes itself, so each call draws once.
     */
    public void draw() {
        drawing = true;

        relativeLayout = this.view.findViewById(R.id.chart_layout);
        ViewTreeObserver vto = relativeLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                drawBarChart(relativeLayout);
            }
        });
        // Forces a layout pass so the listener fires even when nothing else in the tree has
        // changed.
        relativeLayout.requestLayout();
    }

    /**
     * Draws both bitmaps at the measured size of layout. If a bitmap cannot be allocated, the
     * method returns early and leaves drawing set, so getGraphasBitmap keeps returning null.
     */
    private void drawBarChart(RelativeLayout layout) {
        int height = layout.getMeasuredHeight();
        int width = layout.getMeasuredWidth();



        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        // The views are emptied before their bitmaps are recycled below, so they never draw a
        // recycled bitmap.
        yAxisView.setImageBitmap(null);
        barView.setImageBitmap(null);

        // The axis strip is 40 dp wide, so 80 px at density 2.
        int yAxisSpace = (int) (40 * density);

        if (barBitmap != null) {
            barBitmap.recycle();
        }

        if (bitMap != null) {
            bitMap.recycle();
        }

        Bitmap bitmap;
        if ((height > 0) && (width > 0)) {
            try {
                bitmap = Bitmap.createBitmap(yAxisSpace, height, Bitmap.Config.ARGB_8888);
            } catch (Exception g) {
                return;
            }

            this.bitMap = bitmap;

            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();

            paint.setStrokeWidth(1);

            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#555555"));

            Typeface Roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            paint.setTypeface(Roboto);

            canvas.drawLine(bitmap.getWidth() - 1, 0, bitmap.getWidth() - 1, bitmap.getHeight(), paint);

            canvas.drawLine(bitmap.getWidth() - 1, bitmap.getHeight() - 1, yAxisSpace, bitmap.getHeight() - 1, paint);

            // Round the maximum down to a multiple of ten and leave some headroom above it
            int maxYValue = getYAxisMaxLimit();
            if ((maxYValue % 10) > 0) {
                maxYValue = maxYValue / 10 * 10;
            }

            // Example: a largest value of 87 becomes 80 and then 95. The result is at least 15,
            // because getYAxisMaxLimit never returns less than 0, so the bar-height division below
            // never divides by zero.
            maxYValue = maxYValue + 15;

            // Integer spacing for six labels from bottom (i = 0) to top (i = 5); with a height of
            // 503 the gap is 100, and the top tick sits 3 px below the edge.
            int gapBetweenLines = bitmap.getHeight() / 5;

            for (int i = 0; i <= 5; i++) {
                paint.setTextSize(10 * scaledDensity);
                if (i != 0) {
                    // 5 dp tick at the right edge; there is none at i = 0, where the bottom axis
                    // line already is.
                    canvas.drawLine(bitmap.getWidth() - 5 * density, bitmap.getHeight() - (i * gapBetweenLines), bitmap.getWidth(), bitmap.getHeight() - (i * gapBetweenLines), paint);
                }

                String tickLabel = String.valueOf(((i * 10)-100));
                int len = (int) paint.measureText(tickLabel);

                // Labels end about 10 dp left of the axis. The bottom one is fixed, the top one is
                // lowered 10 dp to stay inside the bitmap, and the middle ones are lowered a third
                // of that to sit near their tick. Each shows its share of maxYValue minus 100,
                // e.g. maxYValue 95 and i = 2 give 38 - 100 = -62.
                if (i == 0) {
                    canvas.drawText("-100", bitmap.getWidth() - 10 * density - len, bitmap.getHeight() - (i * gapBetweenLines), paint);
                } else if (i == 5) {
                    canvas.drawText((maxYValue-100)+"", bitmap.getWidth() - 10 * density - len,bitmap.getHeight() - (i * gapBetweenLines)+(10*density), paint);
                } else {
                    canvas.drawText(((i * maxYValue/5)-100)+"", bitmap.getWidth() - 10 * density - len, bitmap.getHeight() - (i * gapBetweenLines)+(10*density)/3, paint);
                }
            }

            yAxisView.setImageBitmap(this.bitMap);

            // Per-item slot: left gap, bar width and gap. At density 2 with barWidth 14 this is 60
            // + 14 + 40 = 114 px, so three items need 60 + 3 * 114 = 402 px.
            int lengthBetween = (int) (20 * density);
            int leftSpace = (int) (30 * density);

            Rect bounds = new Rect();
            // barWidth is the height of the first character of the sample string at the 10 sp text
            // size set in the loop above.
            paint.getTextBounds("Zenith-Sample", 0, 1, bounds);
            int barWidth = bounds.height();
            int eachBarWidth = leftSpace + barWidth + lengthBetween;
            int maxWidth = leftSpace + (barchartValue.size() * eachBarWidth);

            // When the items fit in the visible area, the bitmap is stretched to fill it instead;
            // e.g. width 1080 at density 2 gives 1080 - 80 - 40 = 960 px.
            if ((maxWidth) < (width - yAxisSpace)) {
                maxWidth = width - yAxisSpace - lengthBetween;
            }

            try {
                bitmap = Bitmap.createBitmap(maxWidth, height, Bitmap.Config.ARGB_8888);
            } catch (Exception g) {
                return;
            }


            this.barBitmap = bitmap;

            canvas = new Canvas(bitmap);

            canvas.drawLine(0, bitmap.getHeight() - 1, bitmap.getWidth(), bitmap.getHeight() - 1, paint);

            Paint barColor = new Paint();

            if (barchartValue.size() > 0) {
                int colorIndex = 0;
                for (int index = 0; index < barchartValue.size(); index++) {
                    HolderClass barChartItem = barchartValue.get(index);
                    barColor.setColor(this.Colors[colorIndex]);
                    canvas.save();
                    // Rotates -90 degrees about the label's baseline start, 25 px above the
                    // bottom, so the x label reads upward inside its slot.
                    canvas.rotate(-90, leftSpace + (index * eachBarWidth), bitmap.getHeight() - 25);
                    paint.setColor(Color.parseColor("#555555"));
                    paint.setTypeface(Roboto);
                    canvas.drawText(barChartItem.getXAxisValue(), leftSpace + (index * eachBarWidth), bitmap.getHeight() - 25, paint);
                    canvas.restore();

                    // The bar top is value * height / maxYValue in integer math, multiplied first
                    // to keep precision; e.g. 40 * 500 / 95 = 210, so the bar spans from y = 290
                    // down to the bottom edge.
                    canvas.drawRect((leftSpace + (index * eachBarWidth)) + (barWidth / 2), (bitmap.getHeight() - barChartItem.getYAxisValue() * bitmap.getHeight() / maxYValue),
                            (leftSpace + (index * eachBarWidth)) + barWidth + lengthBetween + 2, bitmap.getHeight(), barColor);

                    // The value label, shown as value minus 100, is centered over the gap part of
                    // the slot and raised half a barWidth above the bar top.
                    int valueLabelWidth = (int) paint.measureText(String.valueOf(barChartItem.getYAxisValue()-100));
                    canvas.drawText((barChartItem.getYAxisValue()-100) + "", (leftSpace + (index * eachBarWidth)) + barWidth + ((lengthBetween - valueLabelWidth) / 2), bitmap.getHeight() - (barChartItem.getYAxisValue() * bitmap.getHeight() / maxYValue) - (barWidth / 2), paint);

                    colorIndex++;

                    if (this.Colors.length <= colorIndex) {
                        colorIndex = 0;
                    }
                }
            } else {
                // Empty data: a message centered over the visible width, with its baseline at half
                // the height.
                int bitmapWidth = (width - yAxisSpace);

                paint.setColor(Color.parseColor("#000000"));
                paint.setTextSize(12 * scaledDensity);
                Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textpaint.setColor(Color.BLACK);
                textpaint.setTextSize(Utils.convertDpToPixel(12f));
                Typeface Roboto_Regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                textpaint.setTypeface(Roboto_Regular);
                float textWidth = textpaint.measureText("No chart data available");

                canvas.drawText("No chart data available", (int) ((bitmapWidth - textWidth) / 2), height / 2, textpaint);
            }

            barView.setImageBitmap(this.barBitmap);
        }

        // Also reached when the layout had no size, in which case nothing new was drawn.
        drawing = false;
    }


    /**
     * If the bar bitmap is wider than the scroll view, scrolls to the far end after 100 ms and
     * back to the start after 700 ms.
     */
    private void animate() {
        final HorizontalScrollView horizontalScrollView = this.view.findViewById(R.id.horizontalScrollview);
        Log.e("ScrollWidth", Integer.toString(this.barBitmap.getWidth() - horizontalScrollView.getMeasuredWidth()));
        if ((this.barBitmap.getWidth() - horizontalScrollView.getMeasuredWidth()) > 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    horizontalScrollView.smoothScrollTo((barBitmap.getWidth() - horizontalScrollView.getMeasuredWidth()), 0);
                }
            }, 100);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    horizontalScrollView.smoothScrollTo(0, 0);
                }
            }, 700);
        }
    }

    /**
     * Places the axis strip and the bar area side by side on white, with 300 px of blank height
     * added below. Returns null while a draw is pending and on any exception, such as when no draw
     * has produced the bitmaps yet.
     */
    public Bitmap getGraphasBitmap() {
        try {
            if (!this.drawing) {
                int width, height;
                width = bitMap.getWidth() + barBitmap.getWidth();
                height = bitMap.getHeight() + 300;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint paint = new Paint();

                paint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawRect(0, 0, width, height, paint);

                canvas.drawBitmap(bitMap, 0, 0, null);

                canvas.drawBitmap(barBitmap, bitMap.getWidth(), 0, null);
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Largest item value, or 0 for an empty list or when every value is negative.
     */
    private int getYAxisMaxLimit() {
        int maxValue = 0;
        for (int index = 0; index < this.barchartValue.size(); index++) {
            if (this.barchartValue.get(index).getYAxisValue() > maxValue) {
                maxValue = this.barchartValue.get(index).getYAxisValue();
            }
        }
        return maxValue;
    }
}
