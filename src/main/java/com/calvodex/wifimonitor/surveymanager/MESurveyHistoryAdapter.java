/*
 * Backs a grid of past surveys, showing each survey's end date as a timestamp and a relative
 * phrase. Each inflated row keeps a ViewHolder in its tag; getView rebinds that holder to the
 * survey at the position. An invalid survey, or a position past the list, is bound as null. The
 * row, go and delete handlers walk up the view tree to that tag to find the survey at click time.
 * Opening a survey sends it and the plan to the heatmap screen. Deleting it removes it from
 * persistence and from the list, then refreshSurveyHistory rebuilds the adapter and reattaches it
 * to the manager's grid. The plan and manager have to be set through their setters before those
 * paths run.
 */
package com.calvodex.wifimonitor.surveymanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.surveyreport.MESurveyHeatmap;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MESurveyHistoryAdapter extends ArrayAdapter<MEWifiSurvey>
{
	private static String logtag = "MEWifiApp";
	/**
	 * Used for the inflater service and for starting activities through getContext.
	 */
	private final Context context;
	/**
	 * The list getView indexes into; refreshSurveyHistory replaces it with a copy.
	 */
	public ArrayList<MEWifiSurvey> arraySurvey = null;
	/**
	 * Needed to open a survey; while null, loadSurvey only shows an invalid-plan toast.
	 */
	private Plan plan = null;
	/**
	 * Activity whose views refreshSurveyHistory looks up; it is dereferenced there, so it must be
	 * set before any refresh or delete.
	 */
	private MESurveyHistoryManager surveyHistoryManager = null;
	
	public MESurveyHistoryAdapter(Context context, ArrayList<MEWifiSurvey> arraySurvey)
	{
		// ArrayAdapter keeps the passed list as its own storage, so at first arraySurvey and the
		// adapter share one list.
		super(context, R.layout.row_survey_history, arraySurvey);
		this.context = context;
		this.arraySurvey = arraySurvey;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MEWifiSurvey survey = null;
		ViewHolder holder;
		if (arraySurvey.size() > position) {
			survey = arraySurvey.get(position);
			// An invalid survey gets a row without a survey, as a position beyond the list does.
			if ((survey == null) || (survey.validate() == false)) {
				survey = null;
			}
		}
		// A recycled row keeps its holder and the listeners attached when it was inflated; only
		// the bound survey and texts change.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.row_survey_history, parent, false);
			holder = initializeViewHolder(view);
			initializeRow(holder);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Rebinding on every call keeps a recycled row from acting on the survey it showed before.
		holder.survey = survey;
		initializeSurveyDateText(holder);
		return view;
	}
	/**
	 * Caches a row's views and the survey it currently shows, so click handlers can find the
	 * survey through the view tag.
	 */
	static class ViewHolder{
		MEWifiSurvey survey;
		TextView textSurveyEndDate;
		TextView textSurveyEndDateReadable;
		ImageView imgDel;
		ImageView imgGo;
		RelativeLayout layoutRow;
	}	
	private ViewHolder initializeViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.textSurveyEndDate = view.findViewById(R.id.text_survey_end_date);
		holder.textSurveyEndDateReadable = view.findViewById(R.id.text_survey_end_date_readable);
		holder.imgDel=view.findViewById(R.id.button_delete_report);
		holder.imgGo=view.findViewById(R.id.button_go);
		holder.layoutRow = view.findViewById(R.id.layout_row);
		return holder;
	}
	private void initializeRow(ViewHolder holder) {
		initializeListeners(holder);
	}
	
	private void initializeSurveyDateText(ViewHolder holder){
		MEWifiSurvey survey = holder.survey;
		// For a null survey the texts are left untouched.
		if (survey ==null) {
			return;
		}
		Date endDate = survey.getSurveyEndDate();
		// The pattern gives date, time with milliseconds and a numeric zone offset such as +0000,
		// in the device's default zone despite the variable name.
		SimpleDateFormat simpleDateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
		simpleDateFormatUTC.setTimeZone(TimeZone.getDefault());
		TextView textSurveyEndDate=holder.textSurveyEndDate,textSurveyEndDateReadable=holder.textSurveyEndDateReadable;
		ImageView imgGo=holder.imgGo,imgDel=holder.imgDel;
		if (endDate != null) {
			textSurveyEndDate.setText(simpleDateFormatUTC.format(endDate));
			StringBuilder displayDate = new StringBuilder();
			displayDate.append(" ");
			// Today's dates get the today prefix; the yesterday branch adds nothing, so those
			// dates show only the relative text.
			if (DateUtils.isToday(endDate.getTime())) {
				displayDate.append(MEConstants.DATE_TODAY + " ");
			} else if (Utility.isDateYesterday(endDate)) {
			}
			// With a one-second minimum resolution and a one-week transition, dates within a week
			// read as relative times, and older ones as absolute dates.
			displayDate.append(DateUtils.getRelativeDateTimeString(getContext(), endDate.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0));
			textSurveyEndDateReadable.setText(displayDate.toString());
		} else {
			textSurveyEndDate.setText("");
			textSurveyEndDateReadable.setText("");
		}
	}
	/**
	 * Shared listener instances serve all rows; each one resolves the survey from the clicked
	 * view's ancestors.
	 */
	private void initializeListeners(ViewHolder holder){
		holder.layoutRow.setOnClickListener(onSurveyRowClickListener);
		holder.imgGo.setOnClickListener(onSurveyGoClickListener);
		holder.imgDel.setOnClickListener(onSurveyReportDeleteClickListener);
	}
	
	public void refreshSurveyHistory(ArrayList<MEWifiSurvey> data)
	{
		// A copy, because clear() and add() change the ArrayAdapter's own storage, and the
		// caller's list (from deleteSurvey, this adapter's own) may be that storage.
		arraySurvey = new ArrayList<MEWifiSurvey>(data);
		
		// Clearing and re-adding rebuilds the adapter storage from the copy, so both lists end up
		// with the same entries.
		clear();
		for(int i = 0; i < arraySurvey.size(); i++)
		{	add(arraySurvey.get(i));		}
		notifyDataSetChanged();
		if(arraySurvey != null)
		{
			// The no-reports text is shown for an empty list but never hidden here once it is
			// visible.
			if(arraySurvey.size() == 0)
			{
				TextView textView = surveyHistoryManager.findViewById(R.id.text_no_reports);
				textView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			TextView textView = surveyHistoryManager.findViewById(R.id.text_no_reports);
			textView.setVisibility(View.VISIBLE);
		}
		
		if(surveyHistoryManager != null)
		{
			// Setting the adapter again makes the grid rebind all its rows.
			GridView gridView = surveyHistoryManager.findViewById(R.id.grid_view_survey_history);
			gridView.setAdapter(this);
		}
		surveyHistoryManager.isLoaded = true;
	}
	
	private View.OnClickListener onSurveyRowClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The row layout's direct parent is the inflated root that carries the holder tag.
			View parent = (View)view.getParent();
			ViewHolder holder = (ViewHolder)parent.getTag();
			if(holder == null)
			{
				Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_SURVEY, Toast.LENGTH_SHORT).show();
				return;
			}
			MEWifiSurvey survey = holder.survey;
			if(survey == null)
			{
				Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_SURVEY, Toast.LENGTH_SHORT).show();
				return;
			}
			loadSurvey(survey);
		}
	};
	
	private View.OnClickListener onSurveyGoClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The go and delete buttons sit two levels below the tagged root, so both handlers
			// climb twice.
			View parent = (View)view.getParent();
			parent = (View)parent.getParent();
			ViewHolder holder = (ViewHolder)parent.getTag();
			if(holder == null)
			{
				Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_SURVEY, Toast.LENGTH_SHORT).show();
				return;
			}
			MEWifiSurvey survey = holder.survey;
			if(survey == null)
			{
				Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_SURVEY, Toast.LENGTH_SHORT).show();
				return;
			}
			loadSurvey(survey);
		}
	};
	
	private View.OnClickListener onSurveyReportDeleteClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			View parent = (View)view.getParent();
			parent = (View)parent.getParent();
			ViewHolder holder = (ViewHolder)parent.getTag();
			if(holder == null)
			{
				Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_SURVEY, Toast.LENGTH_SHORT).show();
				return;
			}
			MEWifiSurvey survey = holder.survey;
			if(survey == null)
			{
				Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_SURVEY, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Deletion happens at once, with no confirmation step.
			deleteSurvey(survey.getSurveyId());
		}
	};
	
	private void loadSurvey(MEWifiSurvey survey)
	{
		// The plan is checked first, so a missing plan is reported even when the survey is valid.
		if(plan == null)
		{
			Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_PLAN, Toast.LENGTH_SHORT).show();
			return;
		}
		if(survey == null)
		{
			Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_SURVEY, Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent surveyReport = new Intent(getContext(), MESurveyHeatmap.class);
		// putExtra accepts these objects only as Serializable or Parcelable, so Plan and
		// MEWifiSurvey must implement one of them.
		surveyReport.putExtra("plan", plan);
		if(survey != null)
		{	surveyReport.putExtra("survey", survey);				}
		surveyReport.putExtra("close", true);
		getContext().startActivity(surveyReport);
	}
	
	private void deleteSurvey(long surveyID)
	{
		// The stored survey is deleted before the list is touched, and the toast is shown whatever
		// the list holds.
		MEPersistenceHandler.getInstance(getContext()).deleteSurvey(surveyID);
		Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_DELETED_SURVEY_REPORT, Toast.LENGTH_LONG).show();
		
		for(int iIndex = 0; iIndex < arraySurvey.size(); iIndex++)
		{
			// Only the first entry with a matching id is removed; a duplicate id would stay
			// listed.
			if(arraySurvey.get(iIndex).getSurveyId() == surveyID)
			{
				arraySurvey.remove(iIndex);
				break;
			}
		}
		
		// Passing the adapter's own list is safe, because refreshSurveyHistory copies it before
		// clearing.
		refreshSurveyHistory(arraySurvey);
	}
	
	private void initializeFont(ViewHolder holder)
	{	
		float density = Utility.getDeviceDensity(getContext());
		Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		TextView textView = holder.textSurveyEndDateReadable;
		textView.setTypeface(fontRegular);
		if(density < 2)
		{	textView.setTextSize(24);				}
		else if(density < 3)
		{	textView.setTextSize(21);				}
		else
		{	textView.setTextSize(17);				}
		
		if(Utility.isDevice5InchOrLesser(context) == true)
		{	textView.setTextSize(17);				}
		
		textView = holder.textSurveyEndDate;
		textView.setTypeface(fontRegular);
		if(density < 2)
		{	textView.setTextSize(22);				}
		else if(density < 3)
		{	textView.setTextSize(18);				}
		else
		{	textView.setTextSize(14);				}
		
		if(Utility.isDevice5InchOrLesser(context) == true)
		{	textView.setTextSize(14);				}
	}
	
	private void initializeFontSize(View view){
		double longSize = Utility.getGreaterDeviceDimension(getContext());
		
		float density = Utility.getDeviceDensity(getContext());
		Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		TextView textView;
		textView = view.findViewById(R.id.text_survey_end_date_readable);
		textView.setTypeface(fontRegular);
		
		textView = view.findViewById(R.id.text_survey_end_date);
		textView.setTypeface(fontRegular);
	}
	
	public Plan getPlan()
	{
		return this.plan;
	}

	public void setPlan(Plan plan)
	{
		// This plan is sent with every survey opened from the grid.
		this.plan = plan;
	}

	public MESurveyHistoryManager getSurveyHistoryManager()
	{
		return this.surveyHistoryManager;
	}

	public void setSurveyHistoryManager(MESurveyHistoryManager surveyHistoryManager)
	{
		// Must be called before refreshSurveyHistory or deleteSurvey, both of which use this
		// activity's views.
		this.surveyHistoryManager = surveyHistoryManager;
	}
}
