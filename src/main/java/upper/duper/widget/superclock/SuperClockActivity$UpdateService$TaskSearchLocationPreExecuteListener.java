/*
 * No-op pre-execute callback for the weather search task; it stores the service reference and does
 * nothing before the search runs.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

public class SuperClockActivity$UpdateService$TaskSearchLocationPreExecuteListener
   implements AsyncTaskPreExecuteListener
{
   final SuperClockActivity$UpdateService service;

   public SuperClockActivity$UpdateService$TaskSearchLocationPreExecuteListener(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
   }
   
   @Override
   public void onTaskPreExecute()
   {
   }
}
