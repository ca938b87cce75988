package upper.duper.widget.superclock.mini;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import upper.duper.widget.sc.lib.UtilityMini;
import upper.duper.widget.sc.lib.clock.ShortcutCalBean;

/**
 * Stores the calendar app picked as the mini widget's calendar shortcut, redraws the mini widgets and closes the list.
 */
public class CalendarShortcutListener implements AdapterView.OnItemClickListener {

	final SuperClockConfigMini config;
	final Dialog alert;

	public CalendarShortcutListener(SuperClockConfigMini config, Dialog alert) {
		this.config = config;
		this.alert = alert;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShortcutCalBean bean = (ShortcutCalBean) parent.getItemAtPosition(position);
		// Stored in USER_PREF_MINI, where the mini widget's service reads it; row 0 is "None".
		config.getSharedPreferences("USER_PREF_MINI", Context.MODE_PRIVATE).edit().putInt("widget_shortcut_calendar", position).commit();
		UtilityMini.setCalName(bean.getCalName(), config);
		UtilityMini.setCalPackage(bean.getCalPackage(), config);
		UtilityMini.setCalClassName(bean.getCalClassName(), config);
		SuperClockActivityMini.redraw(config);
		alert.dismiss();
	}
}
