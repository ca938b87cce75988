package upper.duper.widget.superclock;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.superclock.lib.Utility;

/**
 * Called when the user selects a location from the search results.
 */
class SuperClockConfig$TaskSearchAllLocationPostExecuteListener$1 implements AdapterView.OnItemClickListener {

    final SuperClockConfig$TaskSearchAllLocationPostExecuteListener postExecuteListener;

    final View view;

    final AlertDialog alert;

    SuperClockConfig$TaskSearchAllLocationPostExecuteListener$1(
            final SuperClockConfig$TaskSearchAllLocationPostExecuteListener taskSearchAllLocationPostExecuterListener,
            final View pView, final AlertDialog pAlert) {
        postExecuteListener = taskSearchAllLocationPostExecuterListener;
        view = pView;
        alert = pAlert;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // The clicked row's text is used as the location name for the detailed search.
        final String locationName = parent.getItemAtPosition(position).toString();

        // Get the user's temperature unit
        final String temperatureUnit;
        final int userTempUnit = Utility.getUserTempUnit(view.getContext());
        // Unit code 1 selects "f"; every other value, including unknown codes, falls back to "c".
        switch (userTempUnit) {
            case 1:
                temperatureUnit = "f";
                break;
            default:
                temperatureUnit = "c";
                break;
        }

        // Search for the user selected location
        new TaskSearchLocation(postExecuteListener.config, false,
                new SuperClockConfig$TaskSearchLocationCancelledListener(
                        postExecuteListener.config),
                new SuperClockConfig$TaskSearchLocationPreExecuteListener(
                        postExecuteListener.config),
                new SuperClockConfig$TaskSearchLocationPostExecuteListener(
                        postExecuteListener.config)).execute(postExecuteListener.config,
                locationName, temperatureUnit, null, null);
        // The dialog closes as soon as the search is started; the outcome comes back through the
        // SuperClockConfig listeners passed above.
        alert.dismiss();
        // Clears the shared location field so the earlier query text is not kept.
        SuperClockConfig.etConfigLocation.setText("");
    }
}
