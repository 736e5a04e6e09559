// Stand-in for AChartEngine (org.achartengine); it covers only the calls this app makes.
package org.achartengine.renderer;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

public class BasicStroke {

    public static final BasicStroke SOLID = new BasicStroke(null);
    public static final BasicStroke DOTTED = new BasicStroke(new float[] { 4, 8 });

    private final float[] mIntervals;

    private BasicStroke(float[] intervals) {
        mIntervals = intervals;
    }

    /** null for a solid line. */
    public PathEffect getPathEffect() {
        return mIntervals == null ? null : new DashPathEffect(mIntervals, 0);
    }
}
