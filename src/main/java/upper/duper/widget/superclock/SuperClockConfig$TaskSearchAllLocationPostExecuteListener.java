/*
 * Turns the list of location names from the broad location search into a picker dialog, or shows
 * the not-found message when nothing came back. Picking an entry starts a second, single-location
 * TaskSearchLocation with that name and the user's temperature unit. That second search is wired
 * to the SuperClockConfig$TaskSearchLocation listeners, which handle its weather result. After the
 * search starts, the dialog closes and the static location field is cleared. The config activity
 * is the one shared object: it hosts the dialogs, supplies contexts, is handed to every follow-up
 * listener and receives the result code.
 */
package upper.duper.widget.superclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.location.TaskSearchLocation;

/**
 * Handles the results of the search for all matching locations.
 */
public class SuperClockConfig$TaskSearchAllLocationPostExecuteListener implements
        AsyncTaskPostExecuteListener {

    final SuperClockConfig config;

    public SuperClockConfig$TaskSearchAllLocationPostExecuteListener(final SuperClockConfig pConfig) {
        config = pConfig;
    }

    @Override
    public void onTaskPostExecute(final Object pResult) {
        // The generic callback delivers Object, so the raw cast routes it to the typed overload; a
        // result that is not an ArrayList throws ClassCastException, and element types are not
        // checked.
        onTaskPostExecute((ArrayList) pResult);
    }

    /**
     * Called when the location search results are returned.
     *
     * @param results - list of locations
     */
    public void onTaskPostExecute(final ArrayList<String> results) {
        // A null list and an empty list both count as no match, and the early return keeps an
        // empty picker from ever being built.
        if (results == null || results.size() == 0) {
            Utility.showDialogError(config, config.getResources()
                    .getString(R.string.widget_config_result_text_location_not_found));
            return;
        }

        final LayoutInflater inflater = (LayoutInflater) config.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout parameters take effect only once the
        // dialog hosts the view through setView.
        final View view = inflater.inflate(R.layout.fragment_list, null, false);
        final ListView listview = (ListView) view.findViewById(R.id.listview);

        // Create the adapter used to populate the listview
        final ArrayAdapter<String> arrayad = new ArrayAdapter<String>(
                config.getApplicationContext(), R.layout.list_item, android.R.id.text1, results);

        // The builder takes the activity rather than the application context, because an Android
        // dialog needs an activity window to attach to.
        final AlertDialog.Builder builder = new AlertDialog.Builder(config);
        builder.setTitle("Select Location");
        builder.setView(view);
        final AlertDialog alert = builder.create();
        // The dialog is shown before the adapter is set; this still works because the ListView is
        // the same instance passed to setView.
        alert.show();

        // Populate listview
        listview.setAdapter(arrayad);

        // Called when the user selects a location
        listview.setOnItemClickListener(new LocationClickListener(
                this, view, alert));

        // RESULT_OK is set as soon as the picker appears, before any choice, so closing the picker
        // without choosing still reports OK.
        config.setResult(Activity.RESULT_OK);
    }

    /**
     * Called when the user selects a location from the search results.
     */
    static class LocationClickListener implements AdapterView.OnItemClickListener {

        /**
         * Kept only to reach its config, which every follow-up search listener receives.
         */
        final SuperClockConfig$TaskSearchAllLocationPostExecuteListener postExecuteListener;

        /**
         * Used only for its context when reading the temperature setting.
         */
        final View view;

        /**
         * Dismissed once a location has been chosen and its search launched.
         */
        final AlertDialog alert;

        LocationClickListener(
                final SuperClockConfig$TaskSearchAllLocationPostExecuteListener taskSearchAllLocationPostExecuterListener,
                final View pView, final AlertDialog pAlert) {
            postExecuteListener = taskSearchAllLocationPostExecuterListener;
            view = pView;
            alert = pAlert;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
            // The adapter's items are the result strings, so toString yields the chosen name
            // unchanged.
            final String locationName = parent.getItemAtPosition(position).toString();

            // Get the user's temperature unit
            final String temperatureUnit;
            final int userTempUnit = upper.duper.widget.superclock.lib.Utility.getUserTempUnit(view.getContext());
            // A stored unit of 1 maps to "f"; any other value, for example 0, falls to "c".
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
            // The picker closes only after the follow-up search is launched with the name, the
            // unit and two null trailing arguments.
            alert.dismiss();
            // Clears the typed query through a static field of SuperClockConfig.
            SuperClockConfig.etConfigLocation.setText("");
        }
    }
}
