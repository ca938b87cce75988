/*
 * Cancellation callback of the single-location search started after a location is picked; it takes
 * no action, so the screen stays unchanged.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

/**
 * Called when the location search is cancelled.
 */
public class SuperClockConfig$TaskSearchLocationCancelledListener implements
        AsyncTaskCancelledListener {

    final SuperClockConfig config;

    public SuperClockConfig$TaskSearchLocationCancelledListener(final SuperClockConfig pConfig) {
        config = pConfig;
    }

    @Override
    public void onTaskCancelled() {
    }
}
