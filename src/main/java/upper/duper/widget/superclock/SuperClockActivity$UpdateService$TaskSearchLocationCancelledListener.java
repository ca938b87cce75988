/*
 * No-op cancellation callback for the weather search task; the service reference is kept and a
 * cancelled search triggers nothing.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

public class SuperClockActivity$UpdateService$TaskSearchLocationCancelledListener
   implements AsyncTaskCancelledListener
{
   final SuperClockActivity$UpdateService service;

   public SuperClockActivity$UpdateService$TaskSearchLocationCancelledListener(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
   }
   
   @Override
   public void onTaskCancelled()
   {
   }
}
