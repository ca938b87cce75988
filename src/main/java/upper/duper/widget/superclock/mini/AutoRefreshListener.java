package upper.duper.widget.superclock.mini;

import android.content.DialogInterface;
import android.view.View;

import upper.duper.widget.superclock.AlarmReceiver;
import upper.duper.widget.superclock.R;
import upper.duper.widget.superclock.lib.Utility;

/**
 * Stores the picked auto-refresh interval (its position in R.array.auto_refresh); the refresh alarm follows it, redraws the placed mini widgets and closes the dialog.
 */
public class AutoRefreshListener implements DialogInterface.OnClickListener {

	final SuperClockConfigMini config;

	public AutoRefreshListener(SuperClockConfigMini config, View view) {
		this.config = config;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Utility.setAutoRefreshDuration(which, config);
		new AlarmReceiver().setAlarm(config);
		SuperClockConfigMini.autoRefreshView.setText(config.getResources().getStringArray(R.array.auto_refresh)[which]);
		SuperClockActivityMini.redraw(config);
		config.setResult(SuperClockConfigMini.RESULT_OK);
		dialog.dismiss();
	}
}
