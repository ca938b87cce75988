/*
 * Pre-execute hook that the config screen's location post-execute listener gives TaskGetGeoNames;
 * its empty callback changes nothing when the place lookup starts.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

public class SuperClockConfig$TaskLastKnownLocationPreExecuteListener implements
        AsyncTaskPreExecuteListener {

    final SuperClockConfig config;

    public SuperClockConfig$TaskLastKnownLocationPreExecuteListener(final SuperClockConfig pConfig) {
        config = pConfig;
    }

    /**
     * No-op. The task shows its own progress dialog.
     */
    @Override
    public void onTaskPreExecute() {
    }
}
