/*
 * No-op pre-execute callback for the last-known-location task; it holds the service reference and
 * does nothing before the task starts.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

public class SuperClockActivity$UpdateService$TaskLastKnownLocationPreExecuteListener
   implements AsyncTaskPreExecuteListener
{
   final SuperClockActivity$UpdateService service;

   public SuperClockActivity$UpdateService$TaskLastKnownLocationPreExecuteListener(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
   }
   
   @Override
   public void onTaskPreExecute()
   {
   }
}
