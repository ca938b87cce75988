/*
 * Looks up place details for a latitude and longitude on a background thread and saves them to the
 * weather settings. execute must be given the context and then the two coordinates as Double
 * values. doInBackground turns the coordinates into strings for GeoNamesDataHelper, and
 * onPostExecute copies the returned bean's id, timezone, name, country, town and suburb into
 * UtilityWeather before passing the result, possibly null, to the post listener. Unless bgProcess
 * is true, a cancelable progress dialog is shown from onPreExecute until the task ends, and
 * cancelling it leads to onCancelled and the cancel listener instead. All three listeners are
 * called without null checks, so each must be supplied.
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
import upper.duper.widget.lib.weather.BeanGeoNamesInfo;
import upper.duper.widget.lib.weather.GeoNamesDataHelper;
import upper.duper.widget.lib.weather.UtilityWeather;

public class TaskGetGeoNames extends AsyncTask<Object, Void, BeanGeoNamesInfo>{

    private Context ctx;
    private ProgressDialog dialog;
    private double dLat=0.000000000, dLng=0.00000000;
    private String _lat="", _lng="";
    private boolean bgProcess;
    private GeoNamesDataHelper gdh;
    /**
     * Set true at construction and cleared only in onCancelled.
     */
    private boolean bRun;
    private String TAG = "TaskGetGeoNames";
    
    //listeners
    private AsyncTaskCancelledListener cancelListener;
    private AsyncTaskPreExecuteListener preListener;
    private AsyncTaskPostExecuteListener postListener;
    
    /**
     * This ctx is used only for the progress dialog. doInBackground replaces it with params[0],
     * and that is the context later used to save the results.
     */
    public TaskGetGeoNames (Context ctx, boolean bgProcess, AsyncTaskCancelledListener cancelListener,
            AsyncTaskPreExecuteListener preListener,
            AsyncTaskPostExecuteListener postListener){
        this.ctx        = ctx;
        this.gdh        = new GeoNamesDataHelper();
        this.bRun       = true;
        this.bgProcess  = bgProcess;
        
        this.cancelListener = cancelListener;
        this.preListener    = preListener;
        this.postListener   = postListener;
    }
    
    
    @Override
    protected BeanGeoNamesInfo doInBackground(Object... params) {
        
        BeanGeoNamesInfo bean   = null;
        
        // Retry the lookup until it succeeds or the task is cancelled
        while (bRun && !isCancelled()) {
            // Expected params order is Context, Double latitude, Double longitude. These casts sit
            // outside the try, so wrong types end the task with an exception.
            ctx     = (Context)params[0];
            dLat    = (Double)params[1];
            dLng    = (Double)params[2];
            
            // For example, 51.5 becomes "51.5". Magnitudes below 0.001 print in exponent form, for
            // example 1.0E-4.
            _lat = String.valueOf(dLat);
            _lng = String.valueOf(dLng);
            
            try {
                    
            Log.d(TAG,"Lat: "+_lat);
            Log.d(TAG,"Lng: "+_lng);
            
            if (_lat != null && _lng != null) {
                bean = gdh.getGeoNamesData(_lat, _lng);
            }

            // Leaves after the first call that returns, even when it returns null. The loop
            // repeats only when the lookup throws, retrying the same inputs with no delay.
            break;

            } catch (Exception e) {
                // The exception is only logged, and the loop then runs again unless the task was
                // cancelled.
                e.printStackTrace();
            }
        }
        return bean;
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A dialog exists only when bgProcess is false, so there is nothing to dismiss otherwise.
        if (!bgProcess) {
            dismissProgressDialog();
        }
        // Stops any further retry passes in doInBackground.
        bRun = false;
        cancelListener.onTaskCancelled();
   }
    
    @Override
    protected void onPostExecute(BeanGeoNamesInfo result) {
        super.onPostExecute(result);
        if(!bgProcess){
            dismissProgressDialog();
        }

        // A null result leaves all previously stored place settings unchanged.
        if(result != null){
        
            UtilityWeather.setGeoWOEID(result.getGeoWOEID(), ctx);
            UtilityWeather.setGeoTimezone(result.getGeoTimezone(), ctx);
            UtilityWeather.setGeoName(result.getGeoName(), ctx);
            UtilityWeather.setGeoCountry(result.getGeoCountry(), ctx);
            UtilityWeather.setGeoLocalityTown(result.getGeoLocalTown(), ctx);
            UtilityWeather.setGeoLocalitySuburb(result.getGeoLocalSuburb(), ctx);
        }
         
        // Called for both null and non-null results, but never after a cancel, when only the
        // cancel listener runs.
        postListener.onTaskPostExecute(result);


    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(!bgProcess){
            dialog = new ProgressDialog(ctx);
            dialog.setMessage("Getting Location...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            // Back press or an outside touch cancels the dialog, and this listener turns that into
            // a task cancel.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (TaskGetGeoNames.this != null
                            && TaskGetGeoNames.this.getStatus() != Status.FINISHED) {
                        // cancel(true) also interrupts the background thread. The status check
                        // skips tasks that have already finished.
                        TaskGetGeoNames.this.cancel(true);
                    }
                }
            });

            dialog.show();
        }
            // Called whether or not a dialog was shown.
            preListener.onTaskPreExecute();
    }
    
    /**
     * Exceptions from dismiss are swallowed, for example when the dialog's window is already gone.
     * Clearing the field makes a second call do nothing.
     */
    private void dismissProgressDialog() {

        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException iae) {
            // Do nothing.
        } catch (Exception e) {
            // Do nothing.
        } finally {
            dialog = null;
        }
    }
    
    
}
