package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

/**
 * Pre-execute listener of the place search: the task shows its own progress dialog.
 */
public class LocationSearchStartListener implements AsyncTaskPreExecuteListener {

	final SuperClockConfigMini config;

	public LocationSearchStartListener(SuperClockConfigMini config) {
		this.config = config;
	}

	@Override
	public void onTaskPreExecute() {
	}
}
