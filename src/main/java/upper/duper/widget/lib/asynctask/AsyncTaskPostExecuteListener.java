/*
 * Callback receiving a task's result, possibly null, from onPostExecute on the UI thread.
 */
package upper.duper.widget.lib.asynctask;

public interface AsyncTaskPostExecuteListener<T> {
        public void onTaskPostExecute(T result);
}
