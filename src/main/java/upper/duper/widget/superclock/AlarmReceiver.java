package upper.duper.widget.superclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import upper.duper.widget.superclock.lib.Utility;
import upper.duper.widget.superclock.mini.SuperClockActivityMini;

/**
 * Auto refresh: setAlarm schedules a repeating broadcast at the stored auto-refresh interval
 * (none for "Never"); each broadcast starts the update of the placed widgets, whose services
 * refresh the weather once it is older than that interval.
 */
public class AlarmReceiver extends BroadcastReceiver {

	/** Minutes for each stored auto-refresh code (the positions of R.array.auto_refresh). */
	static final int[] MINUTES = {0, 60, 120, 180, 240, 360, 720, 1440};

	@Override
	public void onReceive(Context context, Intent intent) {
		AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(context);
		int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(context, SuperClockActivity.class));
		if (appWgtIds.length > 0) {
			new SuperClockActivity().onUpdate(context, appWgtMgr, appWgtIds);
		}
		SuperClockActivityMini.redraw(context);
	}

	public void setAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		int code = Utility.getAutoRefreshDuration(context);
		if (code <= 0 || code >= MINUTES.length) {
			alarmManager.cancel(pendingIntent);
			return;
		}
		long interval = MINUTES[code] * 60 * 1000L;
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pendingIntent);
	}
}
