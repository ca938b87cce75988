/*
 * Widget provider for the full clock. It starts the update service when the first instance is
 * added and on each update request, and stops the service when the last instance is removed. It
 * also holds the last battery snapshot shared by the receiver and the service.
 */
package upper.duper.widget.superclock;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SuperClockActivity extends AppWidgetProvider {
	private static final String TAG = "S.C.A.";
	
	/**
	 * Battery snapshot written by the time and battery receiver and read by the service when it
	 * redraws outside a broadcast. Until the first BATTERY_CHANGED arrives, these hold the Java
	 * defaults 0, false and null.
	 */
	static int _tempBattLevel;
	static boolean _tempBattFlashing;
	static String _tempBattStatus;
	
	/**
	 * Loads the teal battery image by name and sets it on BatteryImg through setImageResource; for
	 * example, pcValue "45" resolves the drawable batt_45_teal.
	 */
	public static void setDrawable(Context context, RemoteViews view, String pcValue){
		int id = context.getResources().getIdentifier("batt_"+pcValue+"_teal", "drawable", context.getPackageName());
		view.setInt(R.id.BatteryImg, "setImageResource", id);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		context.stopService(new Intent(context, SuperClockActivity$UpdateService.class));
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		context.startService(new Intent(context, SuperClockActivity$UpdateService.class).setAction(SuperClockActivity$UpdateService.ACTION_UPDATE));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.startService(new Intent(context, SuperClockActivity$UpdateService.class).setAction(SuperClockActivity$UpdateService.ACTION_UPDATE));
	}
}
