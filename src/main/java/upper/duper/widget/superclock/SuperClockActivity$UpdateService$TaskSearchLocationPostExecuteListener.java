/*
 * Final step of both weather refresh paths. When the search returns weather, it asks the provider
 * to update the placed full-clock instances; that restarts UpdateService, which redraws them with
 * the new data. A null result or no placed instance does nothing.
 */
package upper.duper.widget.superclock;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.weather.BeanWeatherInfo;

public class SuperClockActivity$UpdateService$TaskSearchLocationPostExecuteListener
   implements AsyncTaskPostExecuteListener<BeanWeatherInfo>
{
   final SuperClockActivity$UpdateService service;

   public SuperClockActivity$UpdateService$TaskSearchLocationPostExecuteListener(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
   }
   
   @Override
   public void onTaskPostExecute(BeanWeatherInfo result)
   {
     if (result != null)
     {
       AppWidgetManager manager = AppWidgetManager.getInstance(this.service.getApplicationContext());
       int[] widgetIds = manager.getAppWidgetIds(new ComponentName(this.service.getApplicationContext(), SuperClockActivity.class));
       if (widgetIds.length > 0)
       {
         // A fresh provider object is enough here, since onUpdate just calls super and starts the
         // service, and the service then redraws every instance itself.
         new SuperClockActivity().onUpdate(this.service.getApplication(), manager, widgetIds);
       }
     }
   }
}
