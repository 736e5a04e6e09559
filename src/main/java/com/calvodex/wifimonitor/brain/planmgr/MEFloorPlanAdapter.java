/*
 * Drives the grid of floor plans. Each row shows a plan's shortened name, its thumbnail read from
 * disk, and a Begin or Resume Survey button chosen by whether the persistence store holds an
 * ongoing survey for that plan. Row views are reused through a ViewHolder kept in the view's tag,
 * and the shared click listeners find that holder by walking up one or two parents from the
 * clicked view. Delete and rename go through dialogs that keep the target plan in a field
 * (planToDelete, planToEditName) until the confirm button acts on it. After either change the plan
 * list is reloaded from the store and pushed back into the adapter; when planMgr is set, the
 * adapter is also bound again to its grid view. Starting a survey opens MEFloorPlanDisplay, and
 * reports open MESurveyHistoryManager.
 */
package com.calvodex.wifimonitor.brain.planmgr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplay;
import com.calvodex.wifimonitor.surveymanager.MESurveyHistoryManager;
import com.calvodex.wifimonitor.surveymanager.MEWifiSurvey;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Items are Plan objects, but getView reads rows from arrayPlans by position rather than through
 * getItem.
 */
public class MEFloorPlanAdapter extends ArrayAdapter<Plan> {
	private static String logtag = "MEWifiApp";
	AlertDialog alert;
	LocationManager locationManager;

	private final Context context;
	private Dialog dialogConfirmDeletion = null;
	private Dialog dialogPlanRename = null;
	private Plan planToDelete = null;
	private Plan planToEditName = null;
	public ArrayList<Plan> arrayPlans;
	boolean plansCompleteRefresh = false;
	View v = null;
	HashMap<Integer, Boolean> mapPlansRefreshChecklist = null;
	/**
	 * When set, refreshFloorPlans binds this adapter again to the grid found here, to force a full
	 * redraw; when null, that step is skipped.
	 */
	public MEFloorPlanMgr planMgr = null;

	private OnClickListener onSurveyButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			initiateSurvey(v);
		}
	};

	/**
	 * Survey area tap. The row view that carries the ViewHolder tag sits two parents above the
	 * clicked view.
	 */
	private OnClickListener onsurveylayoutclicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			View parentrel = (View)(v.getParent().getParent());
			// On API 23 and above the survey starts only if location is on and fine location
			// permission is granted; otherwise the tap does nothing and shows no message.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if ( isLocationEnabled() ) {
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						initiateSurvey(parentrel);
					}
				}
			}
			else
			{
				initiateSurvey(parentrel);
			}

		}
	};

	private OnClickListener buttonNoPlanDeletionClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dialogConfirmDeletion.dismiss();
		}
	};

	/**
	 * deletePlan dismisses the dialog itself and acts on planToDelete, which confirmDeletion set.
	 */
	private OnClickListener buttonYesPlanDeletionClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			deletePlan();
		}
	};

	private OnClickListener onButtonReportsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View parentrel = (View)(v.getParent().getParent());
			showSurveyHistoryManager(parentrel);
		}
	};

	/**
	 * Delete icon. A row without a holder gets a toast instead of a dialog; a holder with a null
	 * plan still reaches confirmDeletion, which rejects it.
	 */
	private OnClickListener onButtonDeleteClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			View parentrel = (View)(v.getParent().getParent());
			ViewHolder viewholder = (ViewHolder)parentrel.getTag();

			if( viewholder==null )
			{
				Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_COULDNT_DELETE_PLAN, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			Plan chosenPlan = viewholder.plan;

			confirmDeletion(chosenPlan);
		}
	};

	/**
	 * The thumbnail sits directly inside the row, so one getParent reaches the tagged view;
	 * initiateSurvey also tries one level higher if that tag is missing.
	 */
	private OnClickListener onPlanThumbnailClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View parentrel = (View)(v.getParent());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if ( isLocationEnabled() ) {
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						initiateSurvey(parentrel);
					}
				}
			}
			else
			{
				initiateSurvey(parentrel);
			}
		}
	};

	/**
	 * Returning true consumes the long press, so no ordinary click fires after it.
	 */
	private OnLongClickListener onEditPlanNameLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			initiatePlannameedit(v);
			return true;
		}
	};
	
	private OnClickListener onEditPlanNameClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			initiatePlannameedit(v);
		}
	};

	/**
	 * The rename dialog's EditText is found through the root view. A name that is blank after
	 * trimming, or that contains '.', keeps the dialog open with a toast; a valid name hides the
	 * keyboard, then is saved and the dialog dismissed.
	 */
	private OnClickListener buttonEditPlanNameConfirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText editText = v.getRootView().findViewById(R.id.editTextPlanName);
			if (editText.getText().toString().trim().length() > 0)
			{
				// Check for the special character '.', and if it exists, thwart continuation.
				if (editText.getText().toString().trim().contains(".")) {
					Utility.makeCustomToast(context, "Special character '.' is not allowed", Toast.LENGTH_SHORT).show();
					return;
				}

				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				saveEditedPlanName(editText.getText().toString().trim());
			}
			else
			{
				Utility.makeCustomToast(context, "Plan name can't be empty.", Toast.LENGTH_SHORT).show();
			}

		}
	};
	
	/**
	 * Hides the keyboard that initializeDialogPlanRename forced open before dismissing.
	 * planToEditName stays set until the next rename replaces it.
	 */
	private OnClickListener buttonEditPlanNameCancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d("button", "src"+ v.getId() + " " + R.id.overallview+" "+ R.id.buttonRelativelayout+ " " + R.id.buttonLinearlayout + " " + R.id.buttonCancel);

			EditText editText = v.getRootView().findViewById(R.id.editTextPlanName);
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			dialogPlanRename.dismiss();
		}
	};

	/**
	 * planlist goes to ArrayAdapter and is also kept as arrayPlans, which getView indexes
	 * directly.
	 */
	public MEFloorPlanAdapter(Context context, ArrayList<Plan> planlist) {
		super(context, R.layout.plan_row, planlist);
		this.context = context;
		this.arrayPlans = planlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Plan plan = null;
		// A position past the end of arrayPlans, or a missing or invalid entry, leaves plan null;
		// the row is then drawn without a plan, with the sample thumbnail.
		if (arrayPlans.size() > position) {
			plan = arrayPlans.get(position);
			if (plan == null || !plan.validate()) {
				plan = null;
			}
		}

		ViewHolder viewHolder = null;
		// Whether the thumbnail has to be (re)loaded for this row.
		boolean haschanged = false;

		if (convertView == null) {
			// Somehow this view is not available for recycling, so I need to be
			// created anew.
			// In this case we are also the cocreators of the viewholder.
			haschanged = true;

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.plan_row, parent, false);
			viewHolder = initializeViewHolder(convertView);
			initializeButtonListeners(viewHolder);
			convertView.setTag(viewHolder);

		} else {
			// A recycled row needs a new thumbnail when this position has no plan, the old row had
			// none, or the two locations differ, ignoring case; a row rebound to a plan at the
			// same location keeps its loaded bitmap and skips the disk read.
			viewHolder = (ViewHolder) convertView.getTag();
			if (plan == null || viewHolder.plan == null || !viewHolder.plan.planLocation.equalsIgnoreCase(plan.planLocation))
			{
				haschanged = true;
			}
		}
		// Set before the initializers below, which all read viewholder.plan.
		viewHolder.plan = plan;

		// These two run on every bind, so a rename or a newly ongoing survey shows without
		// reloading the thumbnail.
		initializeSurveyStateButton(viewHolder);
		initializeFloorPlanNameTextView(viewHolder);

		if (haschanged) {
			initializePlanThumbnail(viewHolder);
		}


		return convertView;
	}

	/**
	 * Finds each row widget once, so later binds reuse the references instead of calling
	 * findViewById.
	 */
	private ViewHolder initializeViewHolder(View convertView) {
		ViewHolder viewholder = new ViewHolder();
		viewholder.editTextPlanName = convertView
				.findViewById(R.id.edittext_floorplan_name);
		viewholder.buttonSavePlanName = convertView
				.findViewById(R.id.button_edit_planname);
		viewholder.imgViewPlanThumbnail = convertView
				.findViewById(R.id.imageViewPlanThumbnail);

        // These three layouts are the tap targets for delete, reports and survey;
        // initializeButtonListeners wires them.
        viewholder.ImgDelete=convertView.findViewById(R.id.delete_layout);
        viewholder.ImgReports=convertView.findViewById(R.id.reports_layout);
        viewholder.ImgSurvey=convertView.findViewById(R.id.survey_layout);
        viewholder.buttonImgSurvey=convertView.findViewById(R.id.button_img_survey);
        viewholder.buttonSurvey=convertView.findViewById(R.id.button_survey);
		return viewholder;
	}

	/**
	 * Queries the store for an ongoing survey of plan.planDbId. A non-empty cursor labels the
	 * button Resume Survey and keeps its first row as viewholder.survey; otherwise the label is
	 * Begin Survey. initiateSurvey later reads this label to decide whether to pass that survey
	 * on.
	 */
	private void initializeSurveyStateButton(ViewHolder viewholder) {
		Plan plan = viewholder.plan;

		if (plan == null) {
			//the row is NOT associated with any plan.
			return;
		}
		// Check if a survey is already ongoing for this plan on disk.
		Cursor cursor = MEPersistenceHandler.getInstance(context).getAnyOngoingSurveyInPlan(
				plan.planDbId);
		// Move to the first row so convertCursorToSurvey reads a valid position.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}

		ImageView buttonSurvey=viewholder.buttonImgSurvey;
		TextView buttonSurveyAction=viewholder.buttonSurvey;
		// Lets figure out the current state and do related work.
		if (cursor == null || cursor.getCount() == 0) {
			// The plan exists, but a survey has not already been initiated for
			//it. Lets phrase the next button action accordingly.
			 buttonSurvey.setImageResource(R.drawable.icon_survey_begin);
			 buttonSurveyAction.setText("Begin Survey");
			 			
		} else {
			// The plan exists, and a survey has already been initiated for it.
			// Lets store the survey reference, then ...
			MEWifiSurvey survey = MEWifiSurvey.convertCursorToSurvey(cursor);
			// initiateSurvey reads this only while the label says Resume Survey, so a value left
			// over after a later Begin bind is not used.
			viewholder.survey = survey;
			buttonSurvey.setImageResource(R.drawable.icon_survey_resume);
			buttonSurveyAction.setText("Resume Survey");
			
		}
		// Closed on both paths; the survey object has already been built from it.
		if (cursor != null) {
			cursor.close();
		}

	}

	private void initializeFloorPlanNameTextView(ViewHolder viewholder) {
		Plan plan = viewholder.plan;

		if (plan == null) {
			return;
		}

		// We know we got a valid plan - time to initialize the name.
		String sourcePlanName = plan.planName;
		String planName = "";
		TextView editTextPlanName = viewholder.editTextPlanName;

		if (sourcePlanName != null && sourcePlanName.length() > 0) {
			// Takes Utility.getFileNameWithoutExtension of the stored name, then cuts results
			// longer than 20 characters: "Ground floor west wing" (22) becomes "Ground floor west
			// wi...". The trim drops a space that falls at the cut.
			planName = Utility.getFileNameWithoutExtension(sourcePlanName);
			if(planName.length() > 20) {
				planName = planName.substring(0, 20).trim() + "...";
			}
		}
		editTextPlanName.setText(planName);
		// Set on each bind. initiatePlannameedit expects the row's ViewHolder on the name view's
		// direct parent.
		editTextPlanName.setOnLongClickListener(onEditPlanNameLongClickListener);
	}

	private void initializePlanThumbnail(ViewHolder viewholder) {

		final ImageView imgViewPlanThumbnail = viewholder.imgViewPlanThumbnail;
		Plan plan = viewholder.plan;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inDither = false;
		
		if (plan == null) {
			// We have no plan. So we'll set the sample background image.
			imgViewPlanThumbnail
					.setImageResource(R.drawable.icon_addplan_sampleplan);
		} else {
			// We've got a plan, so lets pick from the plan from the persistence
			// store, and load it for display in the thumbnail.
			// The adapter is reused - so view the picture based on the plan in view.

			String fileplanthumbnailpath = Utility.getThumbnailPlanPath(plan.planLocation);
			File fileplanthumbnail = new File(fileplanthumbnailpath);
			FileInputStream fileinputstream= null;
			// A missing file sets the sample image and leaves the stream null, so the decode below
			// is skipped.
			try {
				fileinputstream = new FileInputStream(fileplanthumbnail);
			} catch (FileNotFoundException e) {
				imgViewPlanThumbnail.setImageResource(R.drawable.icon_addplan_sampleplan);
				e.printStackTrace();
			}

			Bitmap bmPlanThumbnail = null;
			try{
				if ( fileinputstream!=null )
				{
					// decodeFileDescriptor returns null for data it cannot decode, and the null
					// check after the finally turns that into the sample image.
					bmPlanThumbnail = BitmapFactory.decodeFileDescriptor( fileinputstream.getFD(), null, options );
				}
				else
				{
					imgViewPlanThumbnail.setImageResource(R.drawable.icon_addplan_sampleplan);
				}
			} catch (IOException e) {
				// handle case where file decoding failed
				imgViewPlanThumbnail.setImageResource(R.drawable.icon_addplan_sampleplan);
				e.printStackTrace();
			}finally {
				// The stream is closed whether decoding succeeded or failed.
				try{
					if(fileinputstream != null){
						fileinputstream.close();
					}
				}catch (IOException e) {
					e.printStackTrace();
				}
			}

			if(bmPlanThumbnail == null)
				imgViewPlanThumbnail.setImageResource(R.drawable.icon_addplan_sampleplan);
			else
				imgViewPlanThumbnail.setImageBitmap(bmPlanThumbnail);

		}
	}
	

	/**
	 * Called once per inflated row. The listeners are shared fields, so each one locates its row
	 * through the view tree instead of capturing it.
	 */
	private void initializeButtonListeners(ViewHolder viewholder) {

        viewholder.ImgDelete.setOnClickListener(onButtonDeleteClickListener);
        viewholder.ImgReports.setOnClickListener(onButtonReportsClickListener);
        viewholder.ImgSurvey.setOnClickListener(onsurveylayoutclicked);
        viewholder.buttonSavePlanName.setOnClickListener(onEditPlanNameClickListener);
        viewholder.imgViewPlanThumbnail.setOnClickListener(onPlanThumbnailClickListener);
	}

	/**
	 * Reads the secure LOCATION_MODE setting, treating a missing value as off; any other mode
	 * counts as enabled.
	 */
	private boolean isLocationEnabled(){
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
	}

	/**
	 * v's direct parent must carry the row's ViewHolder. With no holder or no plan, a toast is
	 * shown and no dialog opens; otherwise the plan waits in planToEditName until the dialog
	 * confirms.
	 */
	public void initiatePlannameedit(View v) {
		ViewHolder viewholder = (ViewHolder)((View)v.getParent()).getTag();

		if( viewholder==null || viewholder.plan==null )
		{
			Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_PLAN, Toast.LENGTH_SHORT).show();
			return;
		}

		this.planToEditName = viewholder.plan;
		editPlanName(planToEditName.planName);
	}
	
	/**
	 * rowView is normally the tagged row; if it has no tag, its parent's tag is tried.
	 */
	private void initiateSurvey(View rowView)
	{
		ViewHolder viewholder = (ViewHolder)rowView.getTag();

		if( viewholder==null )
		{
			viewholder = (ViewHolder)((View)rowView.getParent()).getTag();
		}

		if( viewholder==null )
		{
			Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_PLAN_NOT_LAUNCH_SURVEY, Toast.LENGTH_SHORT).show();
			return;
		}

		MEWifiSurvey launchsurvey = null;
		// The survey to resume comes from the label set in initializeSurveyStateButton: "Resume
		// Survey" in any case passes viewholder.survey, and any other text passes null.
		TextView surveyButton = rowView.findViewById(R.id.button_survey);
		String surveyButtonText=surveyButton.getText().toString();
		if(surveyButtonText.equalsIgnoreCase("Resume Survey"))
			launchsurvey = viewholder.survey;

		Plan chosenPlan = viewholder.plan;

		if( chosenPlan==null )
		{
			Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_PLAN_NOT_LAUNCH_SURVEY, Toast.LENGTH_SHORT).show();
			return;
		}

		launchSurvey(chosenPlan, launchsurvey);
		// Recorded as BeginSurvey for both new and resumed surveys.
		AppticsEvents.INSTANCE.addEvent(ZAEvents.Surveyor.BeginSurvey);
	}

	private void showSurveyHistoryManager(View parentrel) {
		// Counted before the row is checked, so taps that end in a toast are counted too.
		MEUsageBehavior.getInstance(context).incrementCountSurveyReportsOptionTouch();
		ViewHolder viewholder = (ViewHolder)parentrel.getTag();

		if( viewholder==null )
		{
			Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_COULDNT_FETCH_SURVEY_REPORTS, Toast.LENGTH_SHORT).show();
			return;
		}

		Plan plan = viewholder.plan;

		if( plan == null )
		{
			Utility.makeCustomToast(getContext(), MEConstants.TOAST_TEXT_INVALID_PLAN, Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(context,MESurveyHistoryManager.class);
		// Passing Plan as an extra requires it to be Serializable or Parcelable.
		intent.putExtra("plan", plan);
		context.startActivity(intent);

		AppticsEvents.INSTANCE.addEvent(ZAEvents.Surveyor.OpenReports);
	}

	/**
	 * Keeps the plan for deletePlan and shows a freshly built dialog.
	 */
	private void confirmDeletion(Plan planToDelete) {
		if( planToDelete == null )
		{
			Utility.makeCustomToast(context, "COULD NOT DELETE PLAN", Toast.LENGTH_SHORT).show();
			return;
		}

		this.planToDelete = planToDelete;
		initializeDialogConfirmDeletion();
		dialogConfirmDeletion.show();
	}

	/**
	 * Each call builds a new Dialog and replaces the field. Tapping outside cancels it and leaves
	 * planToDelete set until the next delete request.
	 */
	private void initializeDialogConfirmDeletion() {
	    dialogConfirmDeletion = new Dialog(getContext());
	    dialogConfirmDeletion.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogConfirmDeletion.setContentView(R.layout.dialog_confirmation);
		dialogConfirmDeletion.setCanceledOnTouchOutside(true);
		Typeface tfConfimDelFloorPlan = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
		
		Button buttonYes = dialogConfirmDeletion.findViewById(R.id.buttonYes);
		buttonYes.setOnClickListener(buttonYesPlanDeletionClickListener);
		buttonYes.setTypeface(tfConfimDelFloorPlan);
		Button buttonNo = dialogConfirmDeletion.findViewById(R.id.buttonNo);
		buttonNo.setOnClickListener(buttonNoPlanDeletionClickListener);
		buttonNo.setTypeface(tfConfimDelFloorPlan);
	}

	/**
	 * The empty check returns before planToEditName is cleared. Otherwise the field is cleared
	 * before use, so a second call without a new initiatePlannameedit only shows the
	 * could-not-save toast.
	 */
	private void saveNewPlanName(String planName) {
		// Check if the user has typed the name.
		if (planName.equals("")) {
			Utility.makeCustomToast(context, MEConstants.TOAST_TEXT_EMPTY_PLAN_NAME, Toast.LENGTH_SHORT).show();
			return;
		}

		Plan currentPlan = this.planToEditName;
		planToEditName = null;

		if( currentPlan==null )
		{
			Utility.makeCustomToast(context, MEConstants.TOAST_TEXT_COULD_NOT_SAVE_PLAN_NAME, Toast.LENGTH_SHORT).show();
			return;
		}

		//Lets save this change to disk, and change it in the UI.
		currentPlan.planName = planName;
		MEPersistenceHandler.getInstance(context).updatePlan(currentPlan);

		// Reloads from the store rather than editing the row in place, so the grid matches what
		// was saved.
		refreshListOfPlans();
	}

	private void launchSurvey(Plan plan, MEWifiSurvey launchsurvey) {
		Intent intent = new Intent(context, MEFloorPlanDisplay.class);
		intent.putExtra("plan", plan);
		// launchsurvey is null unless the row's label was Resume Survey.
		intent.putExtra("survey", launchsurvey);
		context.startActivity(intent);
	}

	private void deletePlan() {
		// Dismissed first, so the dialog closes even when deletion fails.
		dialogConfirmDeletion.dismiss();

		if( planToDelete == null )
		{
			Utility.makeCustomToast(context, "COULD NOT DELETE PLAN", Toast.LENGTH_SHORT).show();
			return;
		}

		int deleted = MEPersistenceHandler.getInstance(context).deletePlan(planToDelete.planDbId);

		// The result is read as a count of removed rows; -1 or 0 means nothing was deleted, and
		// the list is then not reloaded.
		if (deleted == -1 || deleted == 0 )
		{
			Utility.makeCustomToast(context, "COULD NOT DELETE PLAN", Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			Utility.makeCustomToast(context, "DELETED PLAN", Toast.LENGTH_SHORT).show();			
		}
		
		plansCompleteRefresh=true;

		if(arrayPlans == null)
			arrayPlans = new ArrayList<>();
		
		refreshListOfPlans();
		AppticsEvents.INSTANCE.addEvent(ZAEvents.Surveyor.DeletePlan);
	}

	/**
	 * A failed or empty load becomes an empty list, because refreshFloorPlans ignores null and
	 * would otherwise keep the old rows on screen.
	 */
	private void refreshListOfPlans() {
		ArrayList<Plan> planlist = getPlanListFromPersistentStore();

		if(planlist == null)
			planlist = new ArrayList<Plan>();
		refreshFloorPlans(planlist);		
	}

	/**
	 * Walks the cursor and keeps only plans that convert and pass validate(). Returns null both
	 * when the query fails and when no plan remains, which callers must handle.
	 */
	private ArrayList<Plan> getPlanListFromPersistentStore() {
		Cursor cursor = MEPersistenceHandler.getInstance(context).getPlanList();
		
		if (cursor == null)
			return null;

		ArrayList<Plan> planlist = new ArrayList<Plan>();

		// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop does
		// not run.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Plan planentry = convertCursorToPlan(cursor);

			if( planentry!=null && planentry.validate() )
			{
				planlist.add(planentry);
			}
			cursor.moveToNext();
		}
		cursor.close();

		if (planlist.size() == 0)
			planlist = null;

		return planlist;
	}

	private Plan convertCursorToPlan(Cursor c) {
		if (c == null)
			return null;

		Plan plan = new Plan();
		// The stored value is read as a double and used as epoch milliseconds.
		double time = c.getDouble(MEConstants.COL_INDEX_OF_PLAN_DATE);

		// Formatting to whole seconds and parsing back drops the milliseconds: a time 123 ms past
		// a second comes back at exactly that second. A ParseException leaves plan.date unset.
		SimpleDateFormat myFmt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis((long)time);
		try {
			plan.date = myFmt.parse(myFmt.format(cal.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// These column indices from MEConstants must match the column order that getPlanList
		// returns.
		plan.planDbId = c.getLong(MEConstants.COL_INDEX_OF_PLAN_DB_ID);
		plan.planName = c.getString(MEConstants.COL_INDEX_OF_PLAN_NAME);
		plan.planLocation = c.getString(MEConstants.COL_INDEX_OF_PLAN_LOCATION);
		plan.planUiOrder = c.getLong(MEConstants.COL_INDEX_OF_PLAN_UI_ORDER);

		return plan;
	}

	/**
	 * Null is ignored. Otherwise arrayPlans is replaced, and the adapter's contents are cleared
	 * and refilled from it one item at a time before notifyDataSetChanged.
	 */
	public void refreshFloorPlans(ArrayList<Plan> planlist) {

		if (planlist != null) {
			this.arrayPlans = planlist;
			clear();

			for (int i = 0; i < this.arrayPlans.size(); i++)
				add(this.arrayPlans.get(i));

			notifyDataSetChanged();

			// Calling setAdapter again makes the grid drop its recycled rows, so every row is
			// inflated anew and reloads its thumbnail.
			if (planMgr != null) {
				GridView gridview = planMgr
						.findViewById(R.id.gridView);
				// This is to do a full refresh. 
				gridview.setAdapter(this);
				
			}
		}
	}

	private void getSurveyHistoryForPlan(View parentView) {
		Plan plan = (Plan)parentView.getTag(R.id.TAG_KEY_PLAN);
		
		Cursor cursor = MEPersistenceHandler.getInstance(context).getSurveyHistoryForPlan(plan.planDbId);
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}

		if (cursor == null || cursor.getCount() == 0) {	
			
		} else {
			MEWifiSurvey survey = MEWifiSurvey.convertCursorToSurvey(cursor);
			parentView.setTag(R.id.TAG_KEY_SURVEY, survey);
		}
	}

	private void editPlanName(String planName) {	
		initializeDialogPlanRename(planName);
		dialogPlanRename.show();
	}

	/**
	 * Builds a new dialog on each rename, filled with the plan's full stored name, extension
	 * included.
	 */
	private void initializeDialogPlanRename(String planName) {
	    dialogPlanRename = new Dialog(getContext());
	    dialogPlanRename.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPlanRename.setContentView(R.layout.dialog_editplanname);
		// Outside touches don't close it, so a stray tap can't leave the keyboard forced open
		// below while the dialog disappears.
		dialogPlanRename.setCanceledOnTouchOutside(false);
		Typeface tfPlanRename = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");

		EditText editTextPlanName = dialogPlanRename.findViewById(R.id.editTextPlanName);
		editTextPlanName.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the Confirm and
		// Cancel handlers do.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		editTextPlanName.setTypeface(tfPlanRename);
		editTextPlanName.setText(planName);
		// Places the cursor after the last character.
		editTextPlanName.setSelection(planName.length());
		
		Button buttonOk = dialogPlanRename.findViewById(R.id.buttonConfirm);
		buttonOk.setOnClickListener(buttonEditPlanNameConfirmClickListener);
		buttonOk.setTypeface(tfPlanRename);		

		Button buttonCancel = dialogPlanRename.findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(buttonEditPlanNameCancelClickListener);
		buttonCancel.setTypeface(tfPlanRename);
	}

	/**
	 * Dismisses the dialog even when saveNewPlanName rejects the name or finds no target plan.
	 */
	private void saveEditedPlanName(String planName)
	{
		saveNewPlanName(planName);		
		dialogPlanRename.dismiss();
	}

	/**
	 * ViewHolder describes the contents of each row.
	 */
	static class ViewHolder {
		/**
		 * Null for a row whose position has no valid plan.
		 */
		Plan plan;
		MEWifiSurvey survey;
		TextView editTextPlanName;
		ImageButton buttonSavePlanName;
		ImageView imgViewPlanThumbnail;
		/**
		 * Its text also serves as the survey state that initiateSurvey reads.
		 */
		TextView buttonSurvey;
		ImageView  buttonImgSurvey;
		LinearLayout ImgDelete;
		LinearLayout ImgReports;
		LinearLayout ImgSurvey;
	}
}
