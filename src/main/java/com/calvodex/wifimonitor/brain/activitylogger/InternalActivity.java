package com.calvodex.wifimonitor.brain.activitylogger;

import java.util.Date;

/**
 * Plain holder for one logged activity: when it happened and what happened. Both fields stay null
 * until set, and setters accept null.
 */
public class InternalActivity 
{

	private Date dateOfActivity;
	/**
	 * @return the dateOfActivity
	 */
	public Date getDateOfActivity() {
		return dateOfActivity;
	}
	/**
	 * @param dateOfActivity the dateOfActivity to set
	 */
	public void setDateOfActivity(Date dateOfActivity) {
		this.dateOfActivity = dateOfActivity;
	}
	/**
	 * @return the activityDescription
	 */
	public String getActivityDescription() {
		return activityDescription;
	}
	/**
	 * @param activityDescription the activityDescription to set
	 */
	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}

	private String activityDescription;



}
