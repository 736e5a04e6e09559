/*
 * Handles selection of a network in a list on the heatmap side by toasting the chosen item's text.
 * If a floor plan display has been assigned to the public field, it also passes that text, with an
 * empty second argument, to the display's refresh method for the selected network; otherwise only
 * the toast appears.
 */
package com.calvodex.wifimonitor.surveyreport;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplay;
import com.calvodex.wifimonitor.utility.Utility;

public class HeatmapNetworkListSelectionListener implements AdapterView.OnItemSelectedListener {

    private static String logtag = "MEWiFiApp";

    public MEFloorPlanDisplay floorPlanDisplay = null;

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos,
                               long id) {
        Utility.makeCustomToast(parent.getContext(), "Selected network : "
                + parent.getItemAtPosition(pos).toString(), Toast.LENGTH_SHORT).show();
        
        
    	if(floorPlanDisplay != null) {
    		floorPlanDisplay.refreshPoTForSelectedNetwork(parent.getItemAtPosition(pos).toString(), "");
    	}
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }


}
