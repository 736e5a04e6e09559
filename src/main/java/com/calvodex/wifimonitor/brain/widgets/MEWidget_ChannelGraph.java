/*
 * Drives a home-screen widget that shows a channel graph image refreshed on a timer. When the
 * first widget is added, onEnabled builds one shared graph object and sets a repeating alarm. Each
 * alarm broadcast comes back to onReceive with the custom update action, and each such tick
 * re-renders every widget instance of this provider through updateAppWidget. The graph sits in a
 * static field because the system creates a fresh provider object for each broadcast, so instance
 * fields such as currentContext last only for one callback. onDisabled cancels that same alarm
 * when the last widget goes away.
 */
package com.calvodex.wifimonitor.brain.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.graphs.MEWidget_Specific_ChannelGraph;
import com.calvodex.wifimonitor.utility.Utility;

import java.util.Calendar;
import java.util.Date;

/**
 * Implementation of App Widget functionality.
 */
public class MEWidget_ChannelGraph extends AppWidgetProvider {

    /**
     * Shared by all provider instances and all widget ids. It is null until initializeWidget runs
     * and is read by the static updateAppWidget.
     */
    static MEWidget_Specific_ChannelGraph channelGraphForWidget;

    /**
     * Set at the start of onReceive and onEnabled so that initializeWidget, which takes no
     * parameters, can reach a context during that same callback.
     */
    Context currentContext=null;
    boolean scanStop = false;
    /**
     * The action carried by the alarm's intent. onReceive compares against it to tell timer ticks
     * apart from the standard widget broadcasts.
     */
    public static String WIDGET_UPDATE_ACTION_NAME = "com.calvodex.wifimonitor.widget.UPDATE_WIDGET_CHANNEL_GRAPH";


    /**
     * Does nothing without currentContext, so callers must set it first. The density is cut to an
     * int before scaling: a density of 2.75 becomes 2, which gives a minimum of 1600 by 800
     * pixels.
     */
    private void initializeWidget(){
        if(currentContext!=null) {
            channelGraphForWidget = new MEWidget_Specific_ChannelGraph();
            channelGraphForWidget.contextCurrent=currentContext;
            channelGraphForWidget.initialize();

            int deviceDensity = (int) Utility.getDeviceDensity(currentContext);

            int width = 800 * deviceDensity;
            int height = 400 * deviceDensity;

            if (channelGraphForWidget.graphView != null) {
                channelGraphForWidget.graphView.setMinimumWidth(width);
                channelGraphForWidget.graphView.setMinimumHeight(height);

            }
        }
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled. The custom action falls through to the check below.
        super.onReceive(context, intent);

        currentContext = context;

        if(WIDGET_UPDATE_ACTION_NAME.equals(intent.getAction())){
            // triggered by the alarm periodically to update the widgets. A restarted process has
            // lost the shared graph, so the first tick builds it again.
            if (channelGraphForWidget == null) {
                initializeWidget();
            }
            ComponentName thisWidget = new ComponentName(context, this.getClass().getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Every placed instance of this provider is refreshed, not just one id. An empty array
            // means no widgets are placed, so nothing happens.
            int[] ids = appWidgetManager.getAppWidgetIds(thisWidget);
            for (int appWidgetId : ids) {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }



    /**
     * onEnabled and onDisabled both build the intent here with the same target, action and request
     * code 0. That makes them refer to the same PendingIntent, so the cancel in onDisabled removes
     * the alarm that onEnabled set. From Android 12 on an explicit mutability flag is required, so
     * FLAG_IMMUTABLE is used there.
     */
    private PendingIntent createWidgetIntent(Context context){
        Intent intentPending = new Intent(context, MEWidget_ChannelGraph.class).setAction(WIDGET_UPDATE_ACTION_NAME);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intentPending, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // stop the alarm
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {

            // Cancel the repeating alarm first, then stop the shared graph's scanning if the graph
            // was ever created.
            alarmManager.cancel(createWidgetIntent(context));

            if(channelGraphForWidget!=null){
                channelGraphForWidget.stopScanning();
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d("MEWifiApp", "wcg : onEnabled");
        currentContext = context;

        // initialize the wireless channel graph for purposes of widget usage.
        initializeWidget();

        // start the alarm
        Log.d("MEWifiApp", "wcg : Widget Provider enabled.  Starting timer to update widget every 10seconds");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.SECOND, 1);
                // Repeats every 10000 ms, starting one second from now. RTC_WAKEUP uses wall-clock
                // time and can wake the device for each tick.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 10000, createWidgetIntent(context));

        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        // Each widget is first given a blank layout and then the rendered graph. Any exception
        // ends the loop silently, so widgets after a failing one are left without an update.
        try {
            for (int appWidgetId : appWidgetIds) {
                // Pushing the bare layout first gives the widget its views even if the render
                // below fails or leaves out the bitmap.
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_channel_graph);
                appWidgetManager.updateAppWidget(appWidgetId, views);
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }catch(Exception ex){
        }
    }

    /**
     * Renders the shared graph to a bitmap and pushes it with a timestamp title. If the graph was
     * not created yet, only the title is updated; the next alarm tick creates it.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {

        try{
            Log.d("MEWifiApp", "wcg : updateAppWidget");
            // Construct the RemoteViews object
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_channel_graph);

            float deviceDensity = Utility.getDeviceDensity(context);
            // Densities below 1 are raised to 1, so the bitmap is never smaller than 800 by 400. A
            // density of 0.75 gives 800 by 400, while 2.75 gives 2200 by 1100.
            if((int)deviceDensity<1) deviceDensity=1;

            int width = (int) (800 * deviceDensity);
            int height = (int) (400 * deviceDensity);

            if(MEWidget_ChannelGraph.channelGraphForWidget!=null) {
                // Called on every update before sizing, so it runs once per widget id on each
                // tick.
                MEWidget_ChannelGraph.channelGraphForWidget.initializeGraph();

                if (MEWidget_ChannelGraph.channelGraphForWidget.graphView != null) {
                    MEWidget_ChannelGraph.channelGraphForWidget.graphView.setMinimumWidth(width);
                    MEWidget_ChannelGraph.channelGraphForWidget.graphView.setMinimumHeight(height);
                    MEWidget_ChannelGraph.channelGraphForWidget.graphView.setBackgroundColor(Color.WHITE);

                }


                // Without a view there is nothing to draw. The method returns before pushing
                // anything, so the widget keeps its previous image and title.
                if (MEWidget_ChannelGraph.channelGraphForWidget.graphView == null) {
                    Log.d("MEWifiApp", "graphView null");
                    return;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;

                // render the graph view into a bitmap for the RemoteViews
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bmp);

                MEWidget_ChannelGraph.channelGraphForWidget.graphView.setMinimumWidth(width);
                MEWidget_ChannelGraph.channelGraphForWidget.graphView.setMinimumHeight(height);

                // The view is not attached to a window, so nothing else gives it a size. Laying it
                // out at the bitmap size before draw gives it bounds to render into.
                MEWidget_ChannelGraph.channelGraphForWidget.graphView.layout(0, 0, width, height);
                MEWidget_ChannelGraph.channelGraphForWidget.graphView.draw(c);

                views.setImageViewBitmap(R.id.widget_img_channel_graph, bmp);
            }

            views.setTextColor(R.id.widget_text_channel_graph_title, Color.GRAY);
            // The title shows when this render happened, so a timestamp that stops changing shows
            // that ticks have stopped.
            views.setTextViewText(R.id.widget_text_channel_graph_title, new Date().toString());

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }catch(Exception ex){
            // A failure only logs the stack trace, and the widget keeps whatever it showed before.
            ex.printStackTrace();
        }
    }


}
