// Stand-in for MPAndroidChart (com.github.mikephil.charting); it covers only the calls this app makes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    private boolean mDrawTopYLabelEntry = true;
    private YAxisValueFormatter mValueFormatter;

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntry() {
        return mDrawTopYLabelEntry;
    }

    public void setValueFormatter(YAxisValueFormatter f) {
        mValueFormatter = f;
    }

    /** The label for a value: through the formatter when one is set, else the plain number. */
    public String getFormattedLabel(float value) {
        // Takes the value itself, not an entry index as MPAndroidChart does.
        if (mValueFormatter != null)
            return mValueFormatter.getFormattedValue(value, this);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
