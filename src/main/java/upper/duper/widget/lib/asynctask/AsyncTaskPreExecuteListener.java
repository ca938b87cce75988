/*
 * Callback the location tasks call at the end of onPreExecute, before background work.
 */
package upper.duper.widget.lib.asynctask;

public interface AsyncTaskPreExecuteListener {
        public void onTaskPreExecute();
}
