/*
 * Passes a network picked in the list to the attached MEFloorPlanDisplay, refreshing it and then
 * storing the pair in that class's static currentlyChosenNetwork.
 */
package com.calvodex.wifimonitor.brain.plandisplay;

import android.util.Pair;

public class SpinnerOnItemSelectedListener implements NetworkRecyclerAdapter.OnItemSelectedListener {
	private static String logtag = "MEWiFiApp";
	public MEFloorPlanDisplay floorPlanDisplay = null;

	@Override
	public void onItemSelected(Pair<String, Pair<String, Integer>> p) {
		if( floorPlanDisplay==null || p==null )
		{
			return;
		}

		// A null p.second or a refresh that throws is swallowed, and currentlyChosenNetwork then
		// keeps its old value.
		try {
			if(p.first != null && p.second.first != null) {
				floorPlanDisplay.refreshPoTForSelectedNetwork(p.first, p.second.first);
				MEFloorPlanDisplay.currentlyChosenNetwork = new Pair<String, Pair<String, Integer>>(p.first, p.second);
			}
		} catch (Exception ex) { }
	}

	public SpinnerOnItemSelectedListener()
	 {
	 }
}
