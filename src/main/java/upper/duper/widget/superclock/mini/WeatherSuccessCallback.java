package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.weather.BeanWeatherInfo;

/**
 * Last step of the mini widget's weather refresh: redraws the placed mini widgets once new weather is stored.
 */
public class WeatherSuccessCallback implements AsyncTaskPostExecuteListener<BeanWeatherInfo> {

	final SuperClockActivityMini$UpdateService service;

	public WeatherSuccessCallback(SuperClockActivityMini$UpdateService service) {
		this.service = service;
	}

	@Override
	public void onTaskPostExecute(BeanWeatherInfo result) {
		if (result != null) {
			SuperClockActivityMini.redraw(service.getApplicationContext());
		}
	}
}
