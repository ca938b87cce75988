/*
 * Callback that the location tasks call from onCancelled, on the UI thread.
 */
package upper.duper.widget.lib.asynctask;

public interface AsyncTaskCancelledListener {
        public void onTaskCancelled();
}
