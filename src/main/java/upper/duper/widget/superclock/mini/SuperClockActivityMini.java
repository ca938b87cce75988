package upper.duper.widget.superclock.mini;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import upper.duper.widget.superclock.R;

/**
 * Widget provider for the mini clock. Every enable or update request starts the update service,
 * which does all the drawing.
 */
public class SuperClockActivityMini extends AppWidgetProvider {
	
	/**
	 * The update service reads these on every redraw. Until they are written they hold 0, false
	 * and null.
	 */
	static int batteryLevel;
	static boolean charging;
	static String batteryStatus;
	
	/**
	 * Looks up a drawable by name, so "30" gives "batt_30_blue". A name with no matching drawable
	 * gives id 0.
	 */
	public static void setBatteryIcon (Context context, RemoteViews views, String batterlevel) {
		String mDrawableName = "batt_"+batterlevel+"_blue";
		int rsrc = context.getResources().getIdentifier(mDrawableName,"drawable",context.getPackageName());
        views.setInt(R.id.BatteryImg, "setImageResource", rsrc);
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// Runs when the last instance is removed, so the redraw service stops with it.
		context.stopService(new Intent(context, SuperClockActivityMini$UpdateService.class));
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		context.startService(new Intent("upper.duper.widget.superclock.action.UPDATE.mini"));
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.startService(new Intent("upper.duper.widget.superclock.action.UPDATE.mini"));
	}
}
