/*
 * Runs through the AsyncTask lifecycle. onPreExecute, on the UI thread, builds the dialog from the
 * constructor's Context and calls the pre listener. doInBackground replaces ctx with the Context
 * passed to execute() and scans the providers. Then either onPostExecute or onCancelled dismisses
 * the dialog and calls its listener. The dialog field is the only state these UI-thread callbacks
 * share, and it is cleared after each dismissal.
 */
package upper.duper.widget.lib.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

/**
 * Gives the device's last known location off the UI thread: the newest fix any location provider
 * holds, or null when there is none (or location may not be read). A cancelable progress dialog is
 * shown unless bgProcess is true. execute() takes the Context.
 */
public class TaskLastKnownLocation extends AsyncTask<Object, Void, Location>{

    private Context ctx;
    private ProgressDialog dialog;
    private boolean bgProcess;
    private String TAG = "TaskLastKnownLocation";

    //listeners
    private AsyncTaskCancelledListener cancelListener;
    private AsyncTaskPreExecuteListener preListener;
    private AsyncTaskPostExecuteListener postListener;

    /**
     * All three listeners are called without a null check, so each must be non-null.
     */
    public TaskLastKnownLocation (Context ctx, boolean bgProcess, AsyncTaskCancelledListener cancelListener,
            AsyncTaskPreExecuteListener preListener,
            AsyncTaskPostExecuteListener postListener){
        this.ctx        = ctx;
        this.bgProcess  = bgProcess;

        this.cancelListener = cancelListener;
        this.preListener    = preListener;
        this.postListener   = postListener;
    }

    @Override
    protected Location doInBackground(Object... params) {
        // Overwrites the constructor's Context with the one given to execute(). params[0] must be
        // a Context, or the cast throws outside the try.
        ctx = (Context)params[0];
        Location best = null;
        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getAllProviders()) {
                Location location = lm.getLastKnownLocation(provider);
                // Only a strictly newer time replaces the current best, so on a tie the provider
                // listed first is kept; e.g. fixes at 1000 and 2000 ms give the 2000 one.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (Exception e) {
            // A SecurityException from missing location permission also lands here. The task then
            // reports whatever best fix was found before the failure, possibly null.
            Log.e(TAG, "No last known location: " + e);
        }
        return best;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (!bgProcess) {
            dismissProgressDialog();
        }
        cancelListener.onTaskCancelled();
    }

    @Override
    protected void onPostExecute(Location result) {
        super.onPostExecute(result);
        if(!bgProcess){
            dismissProgressDialog();
        }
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
            // Backing out of the dialog cancels the task, and AsyncTask then calls onCancelled
            // instead of onPostExecute.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (TaskLastKnownLocation.this.getStatus() != Status.FINISHED) {
                        TaskLastKnownLocation.this.cancel(true);
                    }
                }
            });

            dialog.show();
        }
        preListener.onTaskPreExecute();
    }

    private void dismissProgressDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // Do nothing.
        } finally {
            // Clearing the field in finally makes a second dismissal do nothing, and drops the
            // reference even when dismiss throws, e.g. after the dialog's window has gone.
            dialog = null;
        }
    }
}
