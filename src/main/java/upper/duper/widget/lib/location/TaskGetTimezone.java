/*
 * Fetches the timezone for a latitude and longitude on a background thread and saves its id to the
 * weather settings. execute takes the context and the coordinates already formatted as Strings,
 * which go unchanged to TimezoneDataHelper. onPostExecute stores the returned bean's timezone id
 * through UtilityWeather and then hands the result, possibly null, to the post listener. Unless
 * bgProcess is true, a cancelable progress dialog covers the run, and cancelling it ends in
 * onCancelled and the cancel listener. None of the three listeners is null-checked.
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
import upper.duper.widget.lib.weather.BeanTimezoneInfo;
import upper.duper.widget.lib.weather.TimezoneDataHelper;
import upper.duper.widget.lib.weather.UtilityWeather;

public class TaskGetTimezone extends AsyncTask<Object, Void, BeanTimezoneInfo>{

    private Context ctx;
    private ProgressDialog dialog;
    private String _lat="", _lng="";
    private boolean bgProcess;
    private TimezoneDataHelper tdh;
    /**
     * Cleared only by onCancelled, which ends later retry passes.
     */
    private boolean bRun;
    private String TAG = "TaskGetTimezone";
    
    //listeners
    private AsyncTaskCancelledListener cancelListener;
    private AsyncTaskPreExecuteListener preListener;
    private AsyncTaskPostExecuteListener postListener;
    
    public TaskGetTimezone (Context ctx, boolean bgProcess, AsyncTaskCancelledListener cancelListener,
            AsyncTaskPreExecuteListener preListener,
            AsyncTaskPostExecuteListener postListener){
        // Used for the progress dialog. It is overwritten by params[0] in doInBackground, so
        // settings are saved with the context passed to execute.
        this.ctx        = ctx;
        this.tdh        = new TimezoneDataHelper();
        this.bRun       = true;
        this.bgProcess  = bgProcess;
        
        this.cancelListener = cancelListener;
        this.preListener    = preListener;
        this.postListener   = postListener;
    }
    
    
    @Override
    protected BeanTimezoneInfo doInBackground(Object... params) {
        
        BeanTimezoneInfo bean   = null;
        
        // Retry the lookup until it succeeds or the task is cancelled
        while (bRun && !isCancelled()) {
            // Params must be Context, String latitude, String longitude. A wrong type throws here,
            // outside the try, and fails the task.
            ctx     = (Context)params[0];
            _lat    = (String)params[1];
            _lng    = (String)params[2];
            
            try {
                    
            Log.d(TAG,"Lat: "+_lat);
            Log.d(TAG,"Lng: "+_lng);
            
            // A null coordinate skips the lookup, so bean stays null and the break returns null.
            if (_lat != null && _lng != null) {
                bean = tdh.getTimezoneData(_lat, _lng);
            }

            // One successful call ends the loop whatever it returned. Only a thrown exception
            // causes another immediate attempt with the same strings.
            break;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (!bgProcess) {
            dismissProgressDialog();
        }
        // Stops further retries.
        bRun = false;
        cancelListener.onTaskCancelled();
   }
    
    @Override
    protected void onPostExecute(BeanTimezoneInfo result) {
        super.onPostExecute(result);
        if(!bgProcess){
            dismissProgressDialog();
        }

        // Null results keep the stored timezone id as it was.
        if(result != null){
        
            // ctx here is the context from params[0].
            UtilityWeather.setTimezoneID(result.getTimezoneId(), ctx);
        }
         
        // Runs after saving, so the listener can already read the new id from UtilityWeather.
        postListener.onTaskPostExecute(result);


    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(!bgProcess){
            dialog = new ProgressDialog(ctx);
            dialog.setMessage("Getting Timezone...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            // Cancelling the dialog through back or an outside touch cancels the task unless it
            // has finished.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (TaskGetTimezone.this != null
                            && TaskGetTimezone.this.getStatus() != Status.FINISHED) {
                        TaskGetTimezone.this.cancel(true);
                    }
                }
            });

            dialog.show();
        }
            // Runs in both modes, after the dialog, if any, is showing.
            preListener.onTaskPreExecute();
    }
    
    /**
     * Any exception from dismiss is ignored, and the field is cleared so a repeat call is
     * harmless.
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
