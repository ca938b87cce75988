package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

/**
 * Cancel listener of the device-location lookup: a cancelled lookup leaves the screen as it is.
 */
public class AutoLocationFailListener implements AsyncTaskCancelledListener {

	final SuperClockConfigMini config;

	public AutoLocationFailListener(SuperClockConfigMini config) {
		this.config = config;
	}

	@Override
	public void onTaskCancelled() {
	}
}
