package upper.duper.widget.superclock.mini;

import android.content.DialogInterface;
import android.view.View;

import upper.duper.widget.superclock.lib.Utility;

/**
 * Stores the picked header row shown (its position, as the widget service reads it), redraws the placed mini widgets and closes the dialog.
 */
public class HeaderDisplayListener implements DialogInterface.OnClickListener {

	final SuperClockConfigMini config;

	public HeaderDisplayListener(SuperClockConfigMini config, View view) {
		this.config = config;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Utility.applyHeaderDisplay(which, config);
		SuperClockActivityMini.redraw(config);
		config.setResult(SuperClockConfigMini.RESULT_OK);
		dialog.dismiss();
	}
}
