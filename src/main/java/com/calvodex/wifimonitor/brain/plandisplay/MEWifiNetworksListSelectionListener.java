/*
 * Reacts to a network being picked in a list widget by showing a short toast with the chosen
 * item's text. If a heatmap has been attached through the public field, it then asks that heatmap
 * to refresh its report for that text, passing an empty string and zero alongside it, in display
 * mode.
 */
package com.calvodex.wifimonitor.brain.plandisplay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calvodex.wifimonitor.surveyreport.MESurveyHeatmap;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;

public class MEWifiNetworksListSelectionListener implements AdapterView.OnItemSelectedListener {

    private static String logtag = "MEWiFiApp";

    /**
     * Stays null until a caller assigns it, and while it is null a selection only produces the
     * toast.
     */
    public MESurveyHeatmap surveyHeatmap = null;

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos,
                               long id) {
        Utility.makeCustomToast(parent.getContext(), "Selected network : "
                + parent.getItemAtPosition(pos).toString(), Toast.LENGTH_SHORT).show();
        
        if(surveyHeatmap != null && parent.getItemAtPosition(pos) != null) {
        	if (surveyHeatmap != null) {
        		surveyHeatmap.refreshReport(new android.util.Pair<>(parent.getItemAtPosition(pos).toString(), new android.util.Pair<>("", 0)), true, MEConstants.REPORT_PURPOSE_DISPLAY);
                }
        } 
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

}
