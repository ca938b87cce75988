/*
 * No-op cancellation callback for the last-known-location task; the service reference is stored
 * and cancellation triggers nothing.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

public class SuperClockActivity$UpdateService$TaskLastKnownLocationCancelledListener
   implements AsyncTaskCancelledListener
{
   final SuperClockActivity$UpdateService service;

   public SuperClockActivity$UpdateService$TaskLastKnownLocationCancelledListener(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
   }
   
   @Override
   public void onTaskCancelled()
   {
   }
}
