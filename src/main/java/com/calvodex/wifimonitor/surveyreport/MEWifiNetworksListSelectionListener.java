/*
 * Reacts to a network picked in the heatmap list by showing a short toast and redrawing the linked
 * MESurveyHeatmap's report for that network. surveyHeatmap must be set before a selection arrives,
 * or the call does nothing.
 */
package com.calvodex.wifimonitor.surveyreport;

import android.util.Pair;
import android.widget.Toast;

import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;

public class MEWifiNetworksListSelectionListener implements HeatMapRecyclerAdapter.OnItemSelectedListener {
  private static String logtag = "MEWiFiApp";
  public MESurveyHeatmap surveyHeatmap = null;

  @Override
  public void onItemSelected(Pair<String, Pair<String, Integer>> selectedNetwork) {

    if(surveyHeatmap==null || selectedNetwork==null){
      return;
    }
    // The toast comes before the inner null check, so a pair with a null SSID or null inner pair
    // still shows a toast but gets no refresh.
    Utility.makeCustomToast(surveyHeatmap.getApplicationContext(),"Selected network : " + selectedNetwork.first,Toast.LENGTH_SHORT).show();
    try{
      if(selectedNetwork.first == null || selectedNetwork.second==null){
        return;
      }
      this.surveyHeatmap.refreshReport(selectedNetwork,true,MEConstants.REPORT_PURPOSE_DISPLAY);
      // Runs only after refreshReport returns; an exception there skips this step and is only
      // printed.
      MESurveyHeatmap.currentlySelectedNetwork = new Pair<String, Pair<String, Integer>>(selectedNetwork.first, selectedNetwork.second);
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
