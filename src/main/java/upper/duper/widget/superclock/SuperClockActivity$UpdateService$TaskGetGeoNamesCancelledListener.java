/*
 * No-op cancellation callback for the geo-name lookup in the device-location weather chain; it
 * stores the UpdateService reference and does nothing when the task is cancelled.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

public class SuperClockActivity$UpdateService$TaskGetGeoNamesCancelledListener
   implements AsyncTaskCancelledListener
{
   final SuperClockActivity$UpdateService service;

   public SuperClockActivity$UpdateService$TaskGetGeoNamesCancelledListener(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
   }
   
   @Override
   public void onTaskCancelled()
   {
   }
}
