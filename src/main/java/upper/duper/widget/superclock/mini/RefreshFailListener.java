package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

/**
 * Cancel listener of the weather search: a cancelled search keeps the stored weather.
 */
public class RefreshFailListener implements AsyncTaskCancelledListener {

	final SuperClockConfigMini config;

	public RefreshFailListener(SuperClockConfigMini config) {
		this.config = config;
	}

	@Override
	public void onTaskCancelled() {
	}
}
