/*
 * Runs a weather lookup off the UI thread for a typed location. doInBackground fills in a missing
 * WOEID or timezone ID through WeatherDataHelper and then fetches weather data for that WOEID.
 * onPreExecute may show a cancelable progress dialog and calls the pre-execute listener.
 * onPostExecute closes the dialog, writes every field of a non-null result and the resolved
 * timezone and WOEID into UtilityWeather, then calls the post-execute listener. The bgProcess flag
 * set at construction decides whether a dialog exists at all. Each listener is called directly, so
 * all three must be non-null.
 */
package upper.duper.widget.lib.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.weather.BeanWeatherInfo;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.lib.weather.WeatherDataHelper;

/**
 * Takes positional Object arguments (see doInBackground), reports no progress, and yields a
 * BeanWeatherInfo or null.
 */
public class TaskSearchLocation extends
        AsyncTask<Object, Void, BeanWeatherInfo> {
    private AsyncTaskCancelledListener cancelListener = null;

    private AsyncTaskPreExecuteListener preListener = null;

    private AsyncTaskPostExecuteListener postListener = null;

    private ProgressDialog dialog = null;

    private Context ctx = null;

    /**
     * Working copies of the arguments, overwritten at the start of each loop pass. _loc_city and
     * _loc_state are the escaped parts of _loc, and after doInBackground _woeid and _tzid hold the
     * resolved IDs that onPostExecute stores.
     */
    private String _loc = "", _loc_city = "", _loc_state = "", _tempUnit = "c", _woeid = "", _tzid = "";

    /**
     * Lookup reply of the form "woeid,tzid": index 0 after splitting on the comma is the WOEID and
     * index 1 the timezone ID.
     */
    private String _woeid_tzid = "";

    /**
     * Scratch array reused for the location split and for both reply splits.
     */
    private String[] _temp = null;

    private WeatherDataHelper wdh = new WeatherDataHelper();

    /**
     * Cleared by onCancelled so the background loop condition fails.
     */
    private boolean bRun = true;

    private String TAG = "TaskSearchLocation";

    /**
     * When true no progress dialog is created, and onPreExecute, onCancelled and onPostExecute
     * skip every dialog step.
     */
    private boolean bgProcess = false;

    public TaskSearchLocation(Context context, boolean _bgProcess,
            AsyncTaskCancelledListener _canListener,
            AsyncTaskPreExecuteListener _preListener,
            AsyncTaskPostExecuteListener _postListener) {

        // This context builds the dialog in onPreExecute. doInBackground replaces ctx with
        // argument 0 before onPostExecute uses it for storage.
        ctx = context;
        bgProcess = _bgProcess;
        cancelListener = _canListener;
        preListener = _preListener;
        postListener = _postListener;
    }

    /*
     * Called when the task is cancelled.
     */
    @Override
    protected void onCancelled() {
        // Under AsyncTask rules this runs instead of onPostExecute after cancel, so the
        // post-execute listener is not called on that path.
        super.onCancelled();
        if (!bgProcess)
            dismissProgressDialog();
        bRun = false;
        cancelListener.onTaskCancelled();
    }

    /**
     * Any exception from dismissing is swallowed, and the finally always drops the reference, so a
     * second call does nothing.
     */
    private void dismissProgressDialog() {
        try {
            if ((dialog != null) && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (final IllegalArgumentException e) {
            // Handle or log or ignore
        } catch (final Exception e) {
            // Handle or log or ignore
        } finally {
            dialog = null;
        }

    }

    /*
     * Input parameters: 0: Context 1: _loc 2: tempUnit 3: woeid 4:
     * timezone
     */
    @Override
    protected BeanWeatherInfo doInBackground(final Object... arg0) {
        // Arguments are cast by position before the try, so fewer than five or a wrong type throws
        // out of this method rather than giving null.
        BeanWeatherInfo result = null;

        // The loop is left only by a break, by cancellation or by bRun going false. An exception
        // ends it with no result, as the same arguments would fail again.
        while (bRun && !isCancelled()) {
            ctx = (Context) arg0[0];
            _loc = (String) arg0[1];
            _tempUnit = (String) arg0[2];
            _woeid = (String) arg0[3];
            _tzid = (String) arg0[4];

            try {
                // With a null or empty location, city and state keep their current field values
                // and are not rebuilt.
                if (_loc != null && !_loc.equals("")) {

                    // SET CITY & STATE FOR SEARCHING
                    _loc = _loc.replaceAll(", ", ",");
                    // After ", " is collapsed to ",", "Austin, TX" splits into city "Austin" and
                    // state "TX". Parts after the second are ignored.
                    if (_loc.indexOf(",") != -1) {
                        _temp = _loc.split(",");
                        _loc_city = _temp[0];
                        // "Taipei," splits into the city alone, which then stands for the state too.
                        _loc_state = _temp.length > 1 ? _temp[1] : _temp[0];
                    } else {
                        // A location with no comma, such as "Paris", serves as both city and
                        // state.
                        _loc_city = _loc;
                        _loc_state = _loc;
                    }

                    // Only spaces and apostrophes are escaped, so "New York" becomes "New%20York"
                    // and other characters pass through unchanged.
                    _loc_city = _loc_city.replaceAll(" ", "%20");
                    _loc_city = _loc_city.replaceAll("'", "%27");
                    _loc_state = _loc_state.replaceAll(" ", "%20");
                    _loc_state = _loc_state.replaceAll("'", "%27");
                }

                // PROCESS woeid
                if (_woeid == null || _woeid.equals("")
                        || _woeid.equalsIgnoreCase("N/A")) {
                    Log.d(TAG, "Process woeid");

                    // Tries city plus state first, then city alone, then state alone. If all three
                    // return null, the loop is left with result still null.
                    _woeid_tzid = wdh.getWoeIdTzIdByLocation(_loc_city + ","
                            + _loc_state);

                    if (_woeid_tzid == null) {
                        _woeid_tzid = wdh.getWoeIdTzIdByLocation(_loc_city);

                        if (_woeid_tzid == null) {
                            _woeid_tzid = wdh.getWoeIdTzIdByLocation(_loc_state);
                        }

                        if (_woeid_tzid == null)
                            break;
                    }

                    // A reply without a comma makes index 1 throw, and the catch turns that into a
                    // null result. The timezone taken here usually lets the next block be skipped.
                    _temp = _woeid_tzid.split(",");
                    _woeid = _temp[0];
                    _tzid = _temp[1];
                }

                // PROCESS timezone
                if (_tzid == null || _tzid.equals("")
                        || _tzid.equalsIgnoreCase("N/A")) {
                    Log.d(TAG, "Process timezone");

                    // Reached when a WOEID was supplied but no usable timezone. It repeats the
                    // same three-step lookup but keeps only the timezone part, so the supplied
                    // WOEID stands.
                    _woeid_tzid = wdh.getWoeIdTzIdByLocation(_loc_city + ","
                            + _loc_state);

                    if (_woeid_tzid == null) {
                        _woeid_tzid = wdh.getWoeIdTzIdByLocation(_loc_city);

                        if (_woeid_tzid == null) {
                            _woeid_tzid = wdh.getWoeIdTzIdByLocation(_loc_state);
                        }

                        if (_woeid_tzid == null)
                            break;
                    }

                    _temp = _woeid_tzid.split(",");
                    _tzid = _temp[1];
                }

                Log.d(TAG, "Location: " + _loc);
                Log.d(TAG, "WOEID: " + _woeid);
                Log.d(TAG, "TZID: " + _tzid);
                Log.d(TAG, "Unit: " + _tempUnit);

                // Fetches weather for the WOEID in the requested unit. The unconditional break
                // means the loop body runs at most once.
                result = (_woeid != null ? wdh.getWeatherData(_woeid,
                        _tempUnit) : null);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(BeanWeatherInfo result) {
        super.onPostExecute(result);

        // The dialog is closed before anything is stored, so it also closes when result is null.
        if (!bgProcess) {
            dismissProgressDialog();
        }

        if (result != null) {
            // Each result field is saved through UtilityWeather against ctx.
            UtilityWeather.setCity(result.getCity(), ctx);
            UtilityWeather.setRegion(result.getRegion(), ctx);
            UtilityWeather.setCountry(result.getCountry(), ctx);
            UtilityWeather.setText(result.getText(), ctx);
            UtilityWeather.setCode(result.getCode(), ctx);
            UtilityWeather.setDate(result.getDate(), ctx);
            UtilityWeather.setTemp(result.getTemp(), ctx);

            UtilityWeather.setWindTemp(result.getWindTemp(), ctx);
            UtilityWeather.setWindDirection(result.getWindDirection(), ctx);
            UtilityWeather.setWindSpeed(result.getWindSpeed(), ctx);

            UtilityWeather.setHumidity(result.getHumidity(), ctx);
            UtilityWeather.setVisibility(result.getVisibility(), ctx);
            UtilityWeather.setPressure(result.getPressure(), ctx);

            UtilityWeather.setSunrise(result.getSunrise(), ctx);
            UtilityWeather.setSunset(result.getSunset(), ctx);

            UtilityWeather.setTempUnit(result.getTempUnit(), ctx);
            UtilityWeather.setDistUnit(result.getDistUnit(), ctx);
            UtilityWeather.setPressUnit(result.getPressUnit(), ctx);
            UtilityWeather.setSpeedUnit(result.getSpeedUnit(), ctx);

            // The last update date is the current date, not a date from the weather data.
            UtilityWeather.setLastUpdateDate(
                    UtilityWeather.getCurrentDate(), ctx);

            UtilityWeather.setForecastDay(result.getForecastDay(), ctx);
            UtilityWeather.setForecastDate(result.getForecastDate(), ctx);
            UtilityWeather.setForecastLow(result.getForecastLow(), ctx);
            UtilityWeather.setForecastHigh(result.getForecastHigh(), ctx);
            UtilityWeather.setForecastText(result.getForecastText(), ctx);
            UtilityWeather.setForecastCode(result.getForecastCode(), ctx);

            UtilityWeather.setForecastDay2(result.getForecastDay2(), ctx);
            UtilityWeather.setForecastDate2(result.getForecastDate2(), ctx);
            UtilityWeather.setForecastLow2(result.getForecastLow2(), ctx);
            UtilityWeather.setForecastHigh2(result.getForecastHigh2(), ctx);
            UtilityWeather.setForecastText2(result.getForecastText2(), ctx);
            UtilityWeather.setForecastCode2(result.getForecastCode2(), ctx);

            UtilityWeather.setForecastDay3(result.getForecastDay3(), ctx);
            UtilityWeather.setForecastDate3(result.getForecastDate3(), ctx);
            UtilityWeather.setForecastLow3(result.getForecastLow3(), ctx);
            UtilityWeather.setForecastHigh3(result.getForecastHigh3(), ctx);
            UtilityWeather.setForecastText3(result.getForecastText3(), ctx);
            UtilityWeather.setForecastCode3(result.getForecastCode3(), ctx);

            UtilityWeather.setForecastDay4(result.getForecastDay4(), ctx);
            UtilityWeather.setForecastDate4(result.getForecastDate4(), ctx);
            UtilityWeather.setForecastLow4(result.getForecastLow4(), ctx);
            UtilityWeather.setForecastHigh4(result.getForecastHigh4(), ctx);
            UtilityWeather.setForecastText4(result.getForecastText4(), ctx);
            UtilityWeather.setForecastCode4(result.getForecastCode4(), ctx);

            UtilityWeather.setForecastDay5(result.getForecastDay5(), ctx);
            UtilityWeather.setForecastDate5(result.getForecastDate5(), ctx);
            UtilityWeather.setForecastLow5(result.getForecastLow5(), ctx);
            UtilityWeather.setForecastHigh5(result.getForecastHigh5(), ctx);
            UtilityWeather.setForecastText5(result.getForecastText5(), ctx);
            UtilityWeather.setForecastCode5(result.getForecastCode5(), ctx);

            UtilityWeather.setLat(result.getLat(), ctx);
            UtilityWeather.setLng(result.getLng(), ctx);
            // Timezone and WOEID come from this task's resolved values, not from the result.
            UtilityWeather.setTimezoneID(_tzid, ctx);
            UtilityWeather.setWOEID(_woeid, ctx);

        }

        // Called for both null and non-null results, after all stores.
        postListener.onTaskPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (!bgProcess) {
            // Built on the constructor's context, since doInBackground has not yet replaced ctx.
            dialog = new ProgressDialog(ctx);
            dialog.setMessage("Getting Weather Data...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            // Cancelling the dialog cancels an unfinished task with interruption allowed, which
            // can break off a blocking fetch; onCancelled then follows.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (TaskSearchLocation.this.getStatus() != Status.FINISHED) {
                        TaskSearchLocation.this.cancel(true);
                    }
                }
            });
            dialog.show();
        }

        // Called whether or not a dialog was shown.
        preListener.onTaskPreExecute();
    }
}
