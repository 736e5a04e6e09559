// Stand-in for MPAndroidChart (com.github.mikephil.charting); it covers only the calls this app makes.
package com.github.mikephil.charting.components;

public class Legend {

    // The legend is never drawn, so there is nothing to switch.
    public void setEnabled(boolean enabled) {
    }
}
