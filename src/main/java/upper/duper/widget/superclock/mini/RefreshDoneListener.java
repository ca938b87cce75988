package upper.duper.widget.superclock.mini;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.weather.BeanWeatherInfo;
import upper.duper.widget.superclock.R;

/**
 * Result of the weather search (TaskSearchLocation has stored it): the weather page and the placed
 * mini widgets show the new place, and the user is told; no result tells the user it was not found.
 */
public class RefreshDoneListener implements AsyncTaskPostExecuteListener<BeanWeatherInfo> {

	final SuperClockConfigMini config;

	public RefreshDoneListener(SuperClockConfigMini config) {
		this.config = config;
	}

	@Override
	public void onTaskPostExecute(BeanWeatherInfo result) {
		if (result == null) {
			Utility.showDialogError(config, config.getResources().getString(R.string.widget_config_result_text_location_not_found));
			return;
		}
		SuperClockConfigMini.loadWeatherSettings(config);
		SuperClockActivityMini.redraw(config);
		Utility.showDialogError(config, config.getResources().getString(R.string.widget_config_result_text_location_found));
		config.setResult(SuperClockConfigMini.RESULT_OK);
	}
}
