package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

/**
 * Pre-execute listener of the mini widget's background weather search: nothing is shown before it runs.
 */
public class WeatherStartCallback implements AsyncTaskPreExecuteListener {

	final SuperClockActivityMini$UpdateService service;

	public WeatherStartCallback(SuperClockActivityMini$UpdateService service) {
		this.service = service;
	}

	@Override
	public void onTaskPreExecute() {

	}
}
