// Stand-in for AChartEngine (org.achartengine); it covers only the calls this app makes.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Looks of the chart; sizes are in pixels, margins are {top, left, bottom, right}. */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> mRenderers = new ArrayList<>();
    private final Map<Double, String> mXTextLabels = new LinkedHashMap<>();
    private int mYLabels = 5;
    /**
     * These bounds default to a fixed 0 to 10 here, while AChartEngine leaves unset axis bounds
     * open and fits them to the series data, so a caller that skips any of the four setters gets 0
     * or 10 on that side.
     */
    private double mXAxisMin = 0;
    private double mXAxisMax = 10;
    private double mYAxisMin = 0;
    private double mYAxisMax = 10;
    private String mXTitle = "";
    private String mYTitle = "";
    private String mChartTitle = "";
    private float mChartTitleTextSize = 15;
    private float mLabelsTextSize = 10;
    private float mAxisTitleTextSize = 12;
    private int mBackgroundColor = Color.TRANSPARENT;
    private int mMarginsColor = Color.TRANSPARENT;
    private int mAxesColor = Color.LTGRAY;
    private int mLabelsColor = Color.LTGRAY;
    private int mXLabelsColor = Color.LTGRAY;
    private int mYLabelsColor = Color.LTGRAY;
    private boolean mShowGrid;
    private int mGridColor = Color.argb(75, 200, 200, 200);
    private int[] mMargins = { 20, 30, 10, 20 };

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    /** Renderer i draws series i. */
    public List<XYSeriesRenderer> getSeriesRenderers() {
        return mRenderers;
    }

    // Only the texts given to addXTextLabel are drawn on x, never numbers.
    public void setXLabels(int xLabels) {
    }

    /** About how many y ticks to draw. */
    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public int getYLabels() {
        return mYLabels;
    }

    public void setXAxisMin(double min) {
        mXAxisMin = min;
    }

    public double getXAxisMin() {
        return mXAxisMin;
    }

    public void setXAxisMax(double max) {
        mXAxisMax = max;
    }

    public double getXAxisMax() {
        return mXAxisMax;
    }

    public void setYAxisMin(double min) {
        mYAxisMin = min;
    }

    public double getYAxisMin() {
        return mYAxisMin;
    }

    public void setYAxisMax(double max) {
        mYAxisMax = max;
    }

    public double getYAxisMax() {
        return mYAxisMax;
    }

    public void setXTitle(String title) {
        mXTitle = title;
    }

    public String getXTitle() {
        return mXTitle;
    }

    public void setYTitle(String title) {
        mYTitle = title;
    }

    public String getYTitle() {
        return mYTitle;
    }

    public void setChartTitle(String title) {
        mChartTitle = title;
    }

    public String getChartTitle() {
        return mChartTitle;
    }

    public void setChartTitleTextSize(float size) {
        mChartTitleTextSize = size;
    }

    public float getChartTitleTextSize() {
        return mChartTitleTextSize;
    }

    public void setLabelsTextSize(float size) {
        mLabelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        mAxisTitleTextSize = size;
    }

    public float getAxisTitleTextSize() {
        return mAxisTitleTextSize;
    }

    // The legend is never drawn.
    public void setLegendTextSize(float size) {
    }

    /**
     * Here GraphicalView always fills the whole view with this colour, whereas AChartEngine paints
     * the background colour only after setApplyBackgroundColor(true) is called.
     */
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setAxesColor(int color) {
        mAxesColor = color;
    }

    public int getAxesColor() {
        return mAxesColor;
    }

    /** Colour of the chart title and the axis titles. */
    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    public void setXLabelsColor(int color) {
        mXLabelsColor = color;
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    // There is one y scale, so the scale index is not used.
    public void setYLabelsColor(int scale, int color) {
        mYLabelsColor = color;
    }

    public int getYLabelsColor() {
        return mYLabelsColor;
    }

    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return mXTextLabels;
    }

    public void setShowGrid(boolean showGrid) {
        mShowGrid = showGrid;
    }

    public boolean isShowGrid() {
        return mShowGrid;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int[] getMargins() {
        return mMargins;
    }

    // Points are never drawn, and there is no touch, scroll, pan or zoom.
    public void setPointSize(float size) {
    }

    public void setInScroll(boolean inScroll) {
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
    }
}
