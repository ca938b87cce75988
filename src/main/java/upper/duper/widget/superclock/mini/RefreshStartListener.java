package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

/**
 * Pre-execute listener of the weather search: the task shows its own progress dialog.
 */
public class RefreshStartListener implements AsyncTaskPreExecuteListener {

	final SuperClockConfigMini config;

	public RefreshStartListener(SuperClockConfigMini config) {
		this.config = config;
	}

	@Override
	public void onTaskPreExecute() {
	}
}
