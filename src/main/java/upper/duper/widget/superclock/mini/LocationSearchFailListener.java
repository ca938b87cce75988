package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

/**
 * Cancel listener of the place search: a cancelled search leaves the screen as it is.
 */
public class LocationSearchFailListener implements AsyncTaskCancelledListener {

	final SuperClockConfigMini config;

	public LocationSearchFailListener(SuperClockConfigMini config) {
		this.config = config;
	}

	@Override
	public void onTaskCancelled() {
	}
}
