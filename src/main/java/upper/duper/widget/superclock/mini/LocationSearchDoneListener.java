package upper.duper.widget.superclock.mini;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.superclock.R;

/**
 * Result of the place search: the places found are offered in a list, and the one picked gets its
 * weather searched (RefreshDoneListener shows the outcome). No place found tells the user.
 */
public class LocationSearchDoneListener implements AsyncTaskPostExecuteListener<ArrayList<String>> {

	final SuperClockConfigMini config;

	public LocationSearchDoneListener(SuperClockConfigMini config) {
		this.config = config;
	}

	@Override
	public void onTaskPostExecute(final ArrayList<String> results) {
		if (results == null || results.size() == 0) {
			Utility.showDialogError(config, config.getResources().getString(R.string.widget_config_result_text_location_not_found));
			return;
		}
		new AlertDialog.Builder(config).setTitle("Select Location")
				.setItems(results.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String unit = Utility.getUserTempUnit(config) == 1 ? "f" : "c";
						new TaskSearchLocation(config, false, new RefreshFailListener(config), new RefreshStartListener(config),
								new RefreshDoneListener(config)).execute(config, results.get(which), unit, null, null);
						SuperClockConfigMini.locationEdit.setText("");
					}
				}).show();
	}
}
