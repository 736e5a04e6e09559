// Stand-in for MPAndroidChart (com.github.mikephil.charting); it covers only the calls this app makes.
package com.github.mikephil.charting.data;

public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    // The extra data object is never read back by this app, so it is not kept.
    public Entry(float val, int xIndex, Object data) {
        this(val, xIndex);
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
