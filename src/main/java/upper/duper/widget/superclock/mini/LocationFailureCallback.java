package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

/**
 * Cancel listener of the mini widget's device-location chain: a cancelled lookup ends the chain.
 */
public class LocationFailureCallback implements AsyncTaskCancelledListener {

	final SuperClockActivityMini$UpdateService service;

	public LocationFailureCallback(SuperClockActivityMini$UpdateService service) {
		this.service = service;
	}

	@Override
	public void onTaskCancelled() {

	}
}
