/*
 * Holds one bar's label and integer value; BarChart draws the label rotated under the bar and
 * sizes the bar from the value.
 */
package com.calvodex.wifimonitor.drawing;

public class HolderClass {

    private String XAxisValue;
    private int YAxisValue;

    public HolderClass(String XAxisValue, int YAxisValue) {
        this.XAxisValue = XAxisValue;
        this.YAxisValue = YAxisValue;
    }

    public String getXAxisValue() {
        return this.XAxisValue;
    }

    public int getYAxisValue() {
        return this.YAxisValue;
    }
}
