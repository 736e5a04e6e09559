// Stand-in for MPAndroidChart (com.github.mikephil.charting); it covers only the calls this app makes.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<String> mXVals;
    private final List<LineDataSet> mDataSets = new ArrayList<>();

    public LineData(List<String> xVals, LineDataSet dataSet) {
        mXVals = xVals;
        mDataSets.add(dataSet);
    }

    public void addDataSet(LineDataSet d) {
        mDataSets.add(d);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    /** The sets in the order they were added. */
    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    // Touch is not handled, so nothing is ever highlighted.
    public void setHighlightEnabled(boolean enabled) {
    }
}
