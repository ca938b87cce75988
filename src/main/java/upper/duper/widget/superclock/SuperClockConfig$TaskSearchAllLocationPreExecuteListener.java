/*
 * Pre-execute callback of the broad location search; it does nothing, so starting that search
 * shows no progress and changes no state.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

/**
 * Called when the location search begins.
 */
public class SuperClockConfig$TaskSearchAllLocationPreExecuteListener implements
        AsyncTaskPreExecuteListener {

    final SuperClockConfig config;

    public SuperClockConfig$TaskSearchAllLocationPreExecuteListener(final SuperClockConfig pConfig) {
        config = pConfig;
    }

    @Override
    public void onTaskPreExecute() {
    }
}
