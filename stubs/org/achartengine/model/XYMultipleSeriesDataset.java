// Stand-in for AChartEngine (org.achartengine); it covers only the calls this app makes.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

    private final List<XYSeries> mSeries = new ArrayList<>();

    public void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    /** The series in the order they were added. */
    public List<XYSeries> getSeries() {
        return mSeries;
    }
}
