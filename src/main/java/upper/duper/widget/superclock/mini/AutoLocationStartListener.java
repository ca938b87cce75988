package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

/**
 * Pre-execute listener of the device-location lookup: the task shows its own progress dialog.
 */
public class AutoLocationStartListener implements AsyncTaskPreExecuteListener {

	final SuperClockConfigMini config;

	public AutoLocationStartListener(SuperClockConfigMini config) {
		this.config = config;
	}

	@Override
	public void onTaskPreExecute() {
	}
}
