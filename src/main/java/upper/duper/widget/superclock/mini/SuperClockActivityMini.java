/*
 * Provider for the mini widget. It starts SuperClockActivityMini$UpdateService with the mini
 * update action when the first widget is placed, on each update and through redraw, and it stops
 * that service when the last widget is removed. Its static battery fields are what the service's
 * onStart and onConfigurationChanged pass to updateWidgets.
 */
package upper.duper.widget.superclock.mini;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import upper.duper.widget.superclock.R;

public class SuperClockActivityMini extends AppWidgetProvider {
	
	/**
	 * Shared battery state, holding Java's defaults of 0, false and null until assigned.
	 */
	public static int batteryLevel;
	public static boolean charging;
	public static String batteryStatus;
	
	/**
	 * Looks up a drawable by name, so "30" gives "batt_30_teal". A name with no matching drawable
	 * gives id 0.
	 */
	public static void setBatteryIcon (Context context, RemoteViews views, String batterlevel) {
		String mDrawableName = "batt_"+batterlevel+"_teal";
		int rsrc = context.getResources().getIdentifier(mDrawableName,"drawable",context.getPackageName());
        views.setInt(R.id.BatteryImg, "setImageResource", rsrc);
	}
	
	/**
	 * Redraws every placed mini widget, as the settings screens do after a change.
	 */
	public static void redraw(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, SuperClockActivityMini.class));
		if (appWidgetIds.length > 0) {
			// onUpdate only starts the service, so a fresh instance works here; the ids passed are
			// not used for drawing.
			new SuperClockActivityMini().onUpdate(context, appWidgetManager, appWidgetIds);
		}
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		context.stopService(new Intent(context, SuperClockActivityMini$UpdateService.class));
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		context.startService(new Intent(context, SuperClockActivityMini$UpdateService.class).setAction("upper.duper.widget.superclock.action.UPDATE.mini"));
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.startService(new Intent(context, SuperClockActivityMini$UpdateService.class).setAction("upper.duper.widget.superclock.action.UPDATE.mini"));
	}
}
