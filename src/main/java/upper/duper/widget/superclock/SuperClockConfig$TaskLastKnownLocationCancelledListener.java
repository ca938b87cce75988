/*
 * Cancel hook that the config screen's location post-execute listener gives TaskGetGeoNames; its
 * empty callback leaves the screen as it is when the place lookup is cancelled.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

public class SuperClockConfig$TaskLastKnownLocationCancelledListener implements
        AsyncTaskCancelledListener {

    final SuperClockConfig config;

    public SuperClockConfig$TaskLastKnownLocationCancelledListener(final SuperClockConfig pConfig) {
        config = pConfig;
    }

    /**
     * No-op. The task shows its own progress dialog.
     */
    @Override
    public void onTaskCancelled() {
    }
}
