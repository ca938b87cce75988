package upper.duper.widget.superclock.mini;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import upper.duper.widget.sc.lib.UtilityMini;
import upper.duper.widget.sc.lib.clock.ShortcutClockBean;

/**
 * Stores the clock app picked as the mini widget's clock shortcut, redraws the mini widgets and closes the list.
 */
public class ClockShortcutListener implements AdapterView.OnItemClickListener {

	final SuperClockConfigMini config;
	final Dialog alert;

	public ClockShortcutListener(SuperClockConfigMini config, Dialog alert) {
		this.config = config;
		this.alert = alert;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShortcutClockBean bean = (ShortcutClockBean) parent.getItemAtPosition(position);
		// Stored in USER_PREF_MINI, where the mini widget's service reads it; row 0 is "None".
		config.getSharedPreferences("USER_PREF_MINI", Context.MODE_PRIVATE).edit().putInt("widget_shortcut_clock", position).commit();
		UtilityMini.setClockName(bean.getClockName(), config);
		UtilityMini.setClockPackage(bean.getClockPackage(), config);
		UtilityMini.setClockClassName(bean.getClockClassName(), config);
		SuperClockActivityMini.redraw(config);
		alert.dismiss();
	}
}
