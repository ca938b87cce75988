package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

/**
 * Pre-execute listener of the mini widget's device-location chain: nothing is shown before it runs.
 */
public class LocationStartCallback implements AsyncTaskPreExecuteListener {

	final SuperClockActivityMini$UpdateService service;

	public LocationStartCallback(SuperClockActivityMini$UpdateService service) {
		this.service = service;
	}

	@Override
	public void onTaskPreExecute() {

	}
}
