package upper.duper.widget.superclock.mini;

import android.content.DialogInterface;

import upper.duper.widget.superclock.lib.Utility;

/**
 * Stores the picked clock background, redraws the placed mini widgets and closes the dialog.
 */
public class ClockBackgroundListener implements DialogInterface.OnClickListener {

	final SuperClockConfigMini config;

	public ClockBackgroundListener(SuperClockConfigMini config) {
		this.config = config;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Utility.setClockBackground(which, config);
		SuperClockActivityMini.redraw(config);
		config.setResult(SuperClockConfigMini.RESULT_OK);
		dialog.dismiss();
	}
}
