/*
 * Tests a floor plan's survey report list, from the plan manager's reports button to the heatmap
 * report. openReports resets the persistence singleton, lets the plan manager create its sample
 * plan, stores two ended surveys and one unfinished survey for that plan, and opens the list with
 * the intent the plan row starts. The tests check that only ended surveys appear, newest first.
 * They also check that single and bulk deletes update both the grid and the database while the
 * unfinished survey stays, and that a report with no readings opens without finishing.
 */
package com.calvodex.wifimonitor.surveymanager;

import static com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplayTest.pins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.planmgr.MEFloorPlanMgr;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.surveyreport.MESurveyHeatmap;
import com.calvodex.wifimonitor.utility.MEConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MESurveyHistoryManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private long planDbId;
    /**
     * Ids of the two ended surveys and the unfinished one, in the order they were stored.
     */
    private long older, newer, ongoing;

    /** A survey as the plan display stores it: begun, then (if ended) updated with its end date. */
    private long survey(boolean ended) {
        MEWifiSurvey survey = new MEWifiSurvey();
        survey.setSurveyDate(new Date());
        survey.setPlanDbId(planDbId);
        // The survey is first stored as not ended and then updated; validate runs before each
        // write.
        survey.setIfSurveyEnded(false);
        survey.validate();
        survey.setSurveyId(MEPersistenceHandler.getInstance(app).persistSurvey(survey));
        if (ended) {
            survey.setIfSurveyEnded(true);
            survey.setSurveyEndDate(new Date());
            survey.validate();
            MEPersistenceHandler.getInstance(app).updateSurvey(survey);
        }
        // Runs whatever the main looper has due within the next minute of its clock before the
        // next survey is stored.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        return survey.getSurveyId();
    }

    /** The sample plan of a first run with an old, a newer and an unfinished survey; its reports as the plan row opens them. */
    private MESurveyHistoryManager openReports() {
        // A null singleton makes getInstance build a new handler for this test's application
        // instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(MEPersistenceHandler.class, "singletonInstance", null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // On a first run, setting up the plan manager creates the sample plan, which is read back
        // below as the first row of the plan list.
        MEFloorPlanMgr mgr = Robolectric.buildActivity(MEFloorPlanMgr.class).setup().get();
        ShadowLooper.idleMainLooper();
        Cursor plans = MEPersistenceHandler.getInstance(app).getPlanList();
        plans.moveToFirst();
        // Column 0 of the plan list holds the plan's database id.
        planDbId = plans.getLong(0);
        plans.close();
        older = survey(true);
        newer = survey(true);
        ongoing = survey(false);

        ((GridView) mgr.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.reports_layout).performClick();
        Intent reports = shadowOf(mgr).getNextStartedActivity();
        assertEquals(MESurveyHistoryManager.class.getName(), reports.getComponent().getClassName());
        MESurveyHistoryManager history = Robolectric.buildActivity(MESurveyHistoryManager.class, reports).setup().get();
        // One second of looper time lets the list load, after which the progress bar is hidden.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return history;
    }

    private static GridView grid(MESurveyHistoryManager history) {
        return history.findViewById(R.id.grid_view_survey_history);
    }

    private int storedReports() {
        Cursor cursor = MEPersistenceHandler.getInstance(app).getSurveyHistoryForPlan(planDbId);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void endedSurveysAreListedNewestFirstAndOpenTheirReport() {
        MESurveyHistoryManager history = openReports();
        // Two of the three surveys are listed, because the unfinished one is not.
        assertEquals(2, grid(history).getAdapter().getCount());
        assertEquals(newer, ((MEWifiSurvey) grid(history).getAdapter().getItem(0)).getSurveyId());
        assertEquals(older, ((MEWifiSurvey) grid(history).getAdapter().getItem(1)).getSurveyId());
        assertEquals(View.INVISIBLE, history.findViewById(R.id.progress_bar).getVisibility());

        // Child 1 is the older survey; the report intent carries its plan and survey as
        // serializable extras.
        grid(history).getChildAt(1).findViewById(R.id.button_go).performClick();
        Intent report = shadowOf(history).getNextStartedActivity();
        assertEquals(MESurveyHeatmap.class.getName(), report.getComponent().getClassName());
        assertEquals(planDbId, ((Plan) report.getSerializableExtra("plan")).planDbId);
        assertEquals(older, ((MEWifiSurvey) report.getSerializableExtra("survey")).getSurveyId());
    }

    @Test
    public void deleteOneReportThenAllKeepsTheUnfinishedSurvey() {
        MESurveyHistoryManager history = openReports();
        // Deletes child 0, the newer report.
        grid(history).getChildAt(0).findViewById(R.id.button_delete_report).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MEConstants.TOAST_TEXT_DELETED_SURVEY_REPORT, ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid(history).getAdapter().getCount());
        assertEquals(older, ((MEWifiSurvey) grid(history).getAdapter().getItem(0)).getSurveyId());
        // getSurveyHistoryForPlan counts only ended surveys, so one stored report remains.
        assertEquals(1, storedReports());

        history.findViewById(R.id.button_delete_reports).performClick();
        ShadowLooper.idleMainLooper();
        // The bulk-delete toast appends the plan's name in single quotes.
        assertEquals(MEConstants.TOAST_TEXT_DELETED_ALL_REPORTS + " 'Sample Floor Plan'", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(history).getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.text_no_reports).getVisibility());
        assertEquals(0, storedReports());
        Cursor unfinished = MEPersistenceHandler.getInstance(app).getAnyOngoingSurveyInPlan(planDbId);
        unfinished.moveToFirst();
        // The unfinished survey survives both deletes, and its id is in column 0.
        assertEquals(ongoing, unfinished.getLong(0));
        unfinished.close();
    }

    @Test
    public void aReportWithoutReadingsOpensOnFirstLaunchAndSwitchesType() {
        MESurveyHeatmap.currentlySelectedNetwork = null; // as in a fresh process
        MESurveyHistoryManager history = openReports();
        // Child 0 opens a report for a survey with no readings stored.
        grid(history).getChildAt(0).findViewById(R.id.button_go).performClick();
        MESurveyHeatmap report = Robolectric.buildActivity(MESurveyHeatmap.class, shadowOf(history).getNextStartedActivity()).setup().get();
        report.findViewById(R.id.layout_signal_strength).performClick();
        assertFalse(report.isFinishing());
        // A survey with no readings draws no pins on the plan.
        assertTrue(pins(report.findViewById(R.id.imgViewFloorPlan)).isEmpty());
    }
}
