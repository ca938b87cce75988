/*
 * No-op pre-execute callback for the geo-name lookup; it keeps the service reference and does
 * nothing before the task runs.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

public class SuperClockActivity$UpdateService$TaskGetGeoNamesPreExecuteListener
   implements AsyncTaskPreExecuteListener
{
   final SuperClockActivity$UpdateService service;

   public SuperClockActivity$UpdateService$TaskGetGeoNamesPreExecuteListener(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
   }
   
   @Override
   public void onTaskPreExecute()
   {
   }
}
