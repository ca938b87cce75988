package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

/**
 * Cancel listener of the mini widget's background weather search: a cancelled search leaves the widget as it is.
 */
public class WeatherFailureCallback implements AsyncTaskCancelledListener {

	final SuperClockActivityMini$UpdateService service;

	public WeatherFailureCallback(SuperClockActivityMini$UpdateService service) {
		this.service = service;
	}

	@Override
	public void onTaskCancelled() {

	}
}
