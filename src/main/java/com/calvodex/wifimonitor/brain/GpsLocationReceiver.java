package com.calvodex.wifimonitor.brain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for location provider changes but takes no action when one arrives.
 */
public class GpsLocationReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context c, Intent intent) 
	{
		// matches() takes a regular expression, so each dot here matches any character.
		if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) 
		{
			// nothing is done when the location providers change
		}
	}
}
