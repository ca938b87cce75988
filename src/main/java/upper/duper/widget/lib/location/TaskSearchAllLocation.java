/*
 * Searches for locations that match a typed name on a background thread and hands the list to the
 * caller. execute takes the context and the search text, which is lightly URL-encoded before
 * WeatherDataHelper.getAllLocations is called once, with no retry. Nothing is saved here;
 * onPostExecute only closes the optional progress dialog and passes the list, or null on failure,
 * to the post listener. When bgProcess is false, cancelling the dialog cancels the task, which
 * instead runs onCancelled and the cancel listener.
 */
package upper.duper.widget.lib.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.ArrayList;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.weather.WeatherDataHelper;

public class TaskSearchAllLocation extends AsyncTask<Object, Void, ArrayList>{

    private Context ctx;
    private ProgressDialog dialog;
    private String _loc="";
    private boolean bgProcess;
    private WeatherDataHelper wdh;
    /**
     * Starts true and is cleared in onCancelled, so a cancelled task's doInBackground skips the
     * search.
     */
    private boolean bRun;
    
    //listeners
    private AsyncTaskCancelledListener cancelListener;
    private AsyncTaskPreExecuteListener preListener;
    private AsyncTaskPostExecuteListener postListener;
    
    /**
     * ctx is used to build the dialog. doInBackground swaps in params[0].
     */
    public TaskSearchAllLocation (Context ctx, boolean bgProcess, AsyncTaskCancelledListener cancelListener,
            AsyncTaskPreExecuteListener preListener,
            AsyncTaskPostExecuteListener postListener){
        this.ctx        = ctx;
        this.wdh        = new WeatherDataHelper();
        this.bRun       = true;
        this.bgProcess  = bgProcess;
        
        this.cancelListener = cancelListener;
        this.preListener    = preListener;
        this.postListener   = postListener;
    }
    
    
    @Override
    protected ArrayList doInBackground(Object... params) {
        
        ArrayList aleAllLoc   = null;
        
        // A single attempt: when already cancelled, null is returned without searching.
        if (bRun && !isCancelled()) {
            // Params are Context then String. A null or non-String search text throws here,
            // outside the try.
            ctx     = (Context)params[0];
            _loc    = (String)params[1];
            // Only spaces and apostrophes are encoded, for example "St John's" becomes
            // "St%20John%27s". Other characters pass through unchanged.
            _loc    = _loc.replaceAll(" ", "%20");
            _loc    = _loc.replaceAll("'", "%27");
            
            try {
                aleAllLoc = wdh.getAllLocations(_loc);
            } catch (Exception e) {
                e.printStackTrace();
                aleAllLoc = null;
            }
        }
        return aleAllLoc;
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (!bgProcess) {
            dismissProgressDialog();
        }
        // Kept so the flag matches the cancelled state.
        bRun = false;
        cancelListener.onTaskCancelled();
   }
    
    @Override
    protected void onPostExecute(ArrayList aleAllLoc) {
        super.onPostExecute(aleAllLoc);
        if(!bgProcess){
            dismissProgressDialog();
        }

         
        // Receives the raw ArrayList, or null after a failed search. Each caller must cast and
        // check it.
        postListener.onTaskPostExecute(aleAllLoc);


    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(!bgProcess){
            dialog = new ProgressDialog(ctx);
            dialog.setMessage("Searching Available Location...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            // Back press or an outside touch cancels the search if it is still running.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (TaskSearchAllLocation.this != null
                            && TaskSearchAllLocation.this.getStatus() != Status.FINISHED) {
                        TaskSearchAllLocation.this.cancel(true);
                    }
                }
            });

            dialog.show();
        }
            // Runs after the dialog is shown, or straight away in background mode.
            preListener.onTaskPreExecute();
    }
    
    /**
     * Dismiss errors are ignored, and nulling the field makes repeat calls safe.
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
