package com.calvodex.wifimonitor.brain.activitylogger;

import java.util.Date;

/*
* Method of the singleton class are called with a string and this class does all the plumbing required to create an Internal Activity.
* It is upto the caller of the method to provide meaningful context for the activity.
* The date when it happened is taken care off by the method. Only the string containing the internal activty needs to be passed.
*/

public final class LogActivity 
{
	/**
	 * Assigned once in the static block and never reassigned, so every caller shares this single
	 * instance.
	 */
	private static final LogActivity instance;
  
	//the static initializer runs during class loading
	//hence a singleton instance can be created with much safety
	static 
	{
		instance = new LogActivity();
	}
    
	// Get the only object available
	public static LogActivity getInstance() 
	{
		return instance;
	}

	/**
	 * Private so no second instance can be made outside this class.
	 */
	private LogActivity() 
	{
		// no code.
	}

	/**
	 * Returns a new activity stamped with the current time, or null when the text is null or
	 * empty, so callers must check for null. Nothing is stored here; the caller keeps the result.
	 */
	public InternalActivity logInternalActivity(String internalActivity)
	{
		InternalActivity activityLog = null; 
		
		//null or zero length messages are not logged
		if(internalActivity == null || internalActivity.length() == 0)
		{
			return activityLog;
		}
		
		activityLog = new InternalActivity();
		activityLog.setDateOfActivity(new Date());
		activityLog.setActivityDescription(internalActivity);
		
		
		return activityLog;
	}
}
