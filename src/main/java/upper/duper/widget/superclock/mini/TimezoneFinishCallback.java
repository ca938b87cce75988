package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

/**
 * Pre-execute listener of the mini widget's device-location chain: nothing is shown before it runs.
 */
public class TimezoneFinishCallback implements AsyncTaskPreExecuteListener {

	final SuperClockActivityMini$UpdateService service;

	public TimezoneFinishCallback(SuperClockActivityMini$UpdateService service) {
		this.service = service;
	}

	@Override
	public void onTaskPreExecute() {

	}
}
