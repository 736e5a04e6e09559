/*
 * Renders a bar chart into two bitmaps and places them in image views inside the host view. One is
 * a narrow y-axis strip labelled -100 to 0. The other is a bar area whose width grows with the
 * number of entries. The constructor stores the context, view and entries, then calls draw() at
 * once. draw() reads the measured size of chart_layout and draws nothing while that size is zero.
 * Each entry's y value is used as a percentage of the height and printed minus 100.
 * getGraphasBitmap() joins the two strips side by side once drawing has finished.
 */
package com.calvodex.wifimonitor.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvodex.wifimonitor.R;

import java.util.ArrayList;

public class tempclass {
    private android.content.Context context;
    Bitmap barBitmap, bitMap;
    /**
     * True while draw() runs; getGraphasBitmap() returns null until draw() sets it back to false.
     */
    Boolean drawing = true;

    /**
     * Eleven bar colours, used in order and restarting at the first after the last.
     */
    int[] Colors = new int[]{Color.rgb(255, 157, 140), Color.rgb(153, 202, 255), Color.rgb(255, 235, 153), Color.rgb(183, 240, 193), Color.rgb(255, 213, 153), Color.rgb(188, 187, 239), Color.rgb(193, 175, 169),
            Color.rgb(191, 203, 209), Color.rgb(153, 213, 207), Color.rgb(247, 204, 254), Color.rgb(226, 164, 145)};

    //Constructor
    public tempclass(android.content.Context context, View view, ArrayList<HolderClass> barchartValue) {
        this.barchartValue = barchartValue;
        this.context = context;
        this.view = view;
        draw();

    }

    private ArrayList<HolderClass> barchartValue;
    private View view;

    /**
     * Can be called again to redraw; each call rebuilds both bitmaps from the current entries and
     * the layout's current measured size.
     */
    public void draw() {

        drawing = true;
        RelativeLayout relLayout = view.findViewById(R.id.chart_layout);

        // These are zero before the layout has been measured, in which case the branch below is
        // skipped and any earlier bitmaps are kept.
        int width = relLayout.getMeasuredWidth();
        int height = relLayout.getMeasuredHeight();
        float density = context.getResources().getDisplayMetrics().density;
        ImageView imageview = view.findViewById(R.id.yaxisview);
        int rectangle_width = 30;
        // The strip width scales with screen density, so 30 becomes 60 pixels at density 2; the
        // int compound assignment truncates any fraction.
        rectangle_width *= density;
        if (height > 0 && width > 0) {

            bitMap = Bitmap.createBitmap(rectangle_width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitMap);
            Paint paintLine = new Paint();
            paintLine.setStrokeWidth(1);
            paintLine.setAntiAlias(true);
            paintLine.setColor(Color.parseColor("#AAAAAA"));
            paintLine.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

            // Vertical axis line on the strip's rightmost pixel column.
            canvas.drawLine(rectangle_width - 1, 0, rectangle_width - 1, height, paintLine);

            //Draw the horizontal line for x-axis
            canvas.drawLine(rectangle_width - 1, height - 1, rectangle_width, height - 1, paintLine);
            int maxLimit = getYAxisMaxLimit();

            if (maxLimit < 30) {
                maxLimit = 30;
            } else if (maxLimit % 10 > 0) {
                maxLimit = (maxLimit / 10) * 10 + 10;
            }

            //Draw the tick mark for Y-axis
            int tickSpace = height / 10;
            // Eleven ticks, i = 0 to 10, labelled i*10-100. With height 500, tickSpace is 50, so i
            // = 3 sits at y 350 with label -70. Integer division can leave the top tick a few
            // pixels below the top edge.
            for (int i = 0; i <= 10; i++) {
                int textSize = 10;
                paintLine.setTextSize(density * 10);

                if (i != 0) {
                    canvas.drawLine(rectangle_width - 5 * density, (height - i * tickSpace), rectangle_width, (height - i * tickSpace), paintLine);
                }
                // Measure the label width so the text can be aligned left of the axis.
                int textLength = (int) paintLine.measureText(i * 10 - 100 + "");

                if (i == 0) {
                    //first tick sits on the x-axis, so its label is not shifted
                    canvas.drawText("-100", rectangle_width - density * 10 - textLength, (height - i * tickSpace), paintLine);
                } else if (i == 10) {
                    //last tick label is shifted down so it stays inside the bitmap.
                    canvas.drawText((i * 10 - 100) + "", rectangle_width - density * textSize - textLength, (height - i * tickSpace + (int) (density * textSize / 1.5)), paintLine);
                } else
                    canvas.drawText((i * 10 - 100) + "", rectangle_width - density * textSize - textLength, (height - i * tickSpace + density * textSize / 3), paintLine);

            }
            imageview.setImageBitmap(bitMap);

            ImageView barImageView = view.findViewById(R.id.barchart);

            // Gap between bars, 20 density-independent pixels.
            int space = (int) (20 * density);

            Rect bounds = new Rect();
            // Only the first character is measured, and its height rather than its width sets the
            // bar thickness, because the bar labels are drawn rotated.
            paintLine.getTextBounds("Zoho-Handleds", 0, 1, bounds);
            int textLen = bounds.height();
            int barWidth = space + textLen + space; // Height refers the text
            // length from l eft to right.
            int totalDistanceNeeded = barWidth * barchartValue.size() + space;
            int canvasWidth = width - rectangle_width;
            // Example: 5 bars with barWidth 100 and space 40 need 540 pixels; if 800 pixels remain
            // beside the axis strip, the bitmap is widened to 760.
            if (totalDistanceNeeded < canvasWidth) {
                totalDistanceNeeded = canvasWidth - space;
            }
            barBitmap = Bitmap.createBitmap(totalDistanceNeeded, height, Bitmap.Config.ARGB_8888);
            Canvas canvas_bar = new Canvas(barBitmap);
            canvas_bar.drawLine(0, height - 1, totalDistanceNeeded, height - 1, paintLine);
            Paint paint_bar = new Paint();
            int colorIndex = 0;
            if (barchartValue.size() > 0)
                for (int i = 0; i < barchartValue.size(); i++) {
                    HolderClass holderClass = barchartValue.get(i);

                    paint_bar.setColor(Colors[colorIndex]);
                    canvas_bar.save();
                    int x_axis = space + i * barWidth;
                    // Rotating by -90 around the label anchor makes the x label run upward from
                    // near the baseline; save and restore undo the rotation before the bar is
                    // drawn.
                    canvas_bar.rotate(-90, x_axis, height - 25);
                    paintLine.setColor(Color.parseColor("#888888"));
                    canvas_bar.drawText(holderClass.getXAxisValue(), x_axis, height - 25, paintLine);
                    canvas_bar.restore();

                    int half = textLen / 2;

                    // With height 500, a value of 60 gives a bar top at y 200 and the label -40
                    // drawn just above it.
                    int y_topY = (height - (holderClass.getYAxisValue()) * height / 100);
                    int y_bottomY = height;
                    // The right edge works out to x_axis + textLen + 2 + space, since the half
                    // terms cancel.
                    canvas_bar.drawRect(x_axis + half, y_topY, +x_axis + textLen + 2 + half + (space - half), y_bottomY, paint_bar);
                    paintLine.setColor(Color.parseColor("#555555"));

                    int textLength = (int) paintLine.measureText(holderClass.getYAxisValue() - 100 + "");
                    canvas_bar.drawText((holderClass.getYAxisValue()) - 100 + "", x_axis + textLen + (space - textLength) / 2, (height - (holderClass.getYAxisValue()) * height / 100) - half, paintLine);
                    colorIndex = colorIndex + 1;
                    // Wraps the palette index so the twelfth bar reuses the first colour.
                    if (Colors.length <= colorIndex) {
                        colorIndex = 0;

                    }
                }
            else {
                // With no entries, a centred message is drawn instead of bars.
                paintLine.setColor(Color.parseColor("#ceb123"));
                paintLine.setTextSize(12 * density);
                String noText = "No chart data available";
                int textWidth = (int) ((canvasWidth - paintLine.measureText(noText)) / 2);
                canvas_bar.drawText("No chart data available", textWidth, height / 2, paintLine);
            }
            barImageView.setImageBitmap(barBitmap);

        }
        // Reset even when nothing was drawn, so the getter also checks for null bitmaps.
        drawing = false;
    }

    public Bitmap getGraphasBitmap() {
        if (!drawing) {
            // Nothing was drawn while the layout had no size yet
            if (bitMap == null || barBitmap == null) {
                return null;
            }
            // The result is as wide as both strips together and as tall as the axis strip, with
            // the bar strip drawn directly to its right.
            Bitmap bmp = Bitmap.createBitmap(bitMap.getWidth() + barBitmap.getWidth(), bitMap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(bitMap, 0, 0, null);
            canvas.drawBitmap(barBitmap, bitMap.getWidth(), 0, null);
            return bmp;
        } else
            return null;
    }

    /**
     * Returns the largest y value, or 0 for an empty list or when no value is positive.
     */
    public int getYAxisMaxLimit() {
        int maxValue = 0;
        for (int i = 0; i < barchartValue.size(); i++) {
            if (barchartValue.get(i).getYAxisValue() > maxValue) {
                maxValue = barchartValue.get(i).getYAxisValue();
            }
        }
        return maxValue;
    }
}
