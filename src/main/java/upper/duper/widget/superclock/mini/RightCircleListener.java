package upper.duper.widget.superclock.mini;

import android.content.DialogInterface;
import android.view.View;

import upper.duper.widget.superclock.lib.Utility;

/**
 * Stores the picked right circle, redraws the placed mini widgets and closes the dialog.
 */
public class RightCircleListener implements DialogInterface.OnClickListener {

	final SuperClockConfigMini config;

	public RightCircleListener(SuperClockConfigMini config, View view) {
		this.config = config;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Utility.setRightCircle((String) config.widgetOptions.get(which), config);
		SuperClockActivityMini.redraw(config);
		config.setResult(SuperClockConfigMini.RESULT_OK);
		dialog.dismiss();
	}
}
