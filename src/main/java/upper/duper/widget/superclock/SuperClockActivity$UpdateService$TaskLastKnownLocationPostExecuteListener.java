/*
 * Middle step of the device-location chain. A non-null location from TaskLastKnownLocation has its
 * latitude and longitude boxed as Doubles and handed to a geo-name lookup, whose listeners go on
 * to the weather search. A null location ends the chain there.
 */
package upper.duper.widget.superclock;

import android.location.Location;

import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.location.TaskGetGeoNames;

public class SuperClockActivity$UpdateService$TaskLastKnownLocationPostExecuteListener
   implements AsyncTaskPostExecuteListener<Location>
{
   final SuperClockActivity$UpdateService service;

   public SuperClockActivity$UpdateService$TaskLastKnownLocationPostExecuteListener(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
   }
   
   @Override
   public void onTaskPostExecute(Location result)
   {
     if (result != null)
     {
       new TaskGetGeoNames(this.service.getApplicationContext(), true, new SuperClockActivity$UpdateService$TaskGetGeoNamesCancelledListener(this.service), new SuperClockActivity$UpdateService$TaskGetGeoNamesPreExecuteListener(this.service), new SuperClockActivity$UpdateService$TaskGetGeoNamesPostExecuteListener(this.service)).execute(this.service.getApplicationContext(), Double.valueOf(result.getLatitude()), Double.valueOf(result.getLongitude()));
     }
   }
}
