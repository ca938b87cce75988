/*
 * Pre-execute callback of the single-location search; it does nothing, so starting that search
 * shows no progress and changes no state.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

/**
 * Called when the location search begins.
 */
public class SuperClockConfig$TaskSearchLocationPreExecuteListener implements
        AsyncTaskPreExecuteListener {

    final SuperClockConfig config;

    public SuperClockConfig$TaskSearchLocationPreExecuteListener(final SuperClockConfig pConfig) {
        config = pConfig;
    }

    @Override
    public void onTaskPreExecute() {
    }
}
