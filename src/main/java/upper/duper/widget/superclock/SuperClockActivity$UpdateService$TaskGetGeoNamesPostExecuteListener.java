/*
 * Continues the device-location weather chain. Once the geo-name lookup returns a result, it
 * starts a weather search for the looked-up place, and all three search listeners are bound to the
 * same UpdateService. A null result ends the chain without any redraw.
 */
package upper.duper.widget.superclock;

import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.lib.weather.BeanGeoNamesInfo;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.superclock.lib.Utility;

public class SuperClockActivity$UpdateService$TaskGetGeoNamesPostExecuteListener
   implements AsyncTaskPostExecuteListener<BeanGeoNamesInfo>
{
   final SuperClockActivity$UpdateService service;

   public SuperClockActivity$UpdateService$TaskGetGeoNamesPostExecuteListener(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
   }
   
   @Override
   public void onTaskPostExecute(BeanGeoNamesInfo result)
   {
     if (result != null)
     {
       final String woeid = UtilityWeather.getGeoWOEID(this.service.getApplicationContext());
       final String tzid = UtilityWeather.getGeoTimezone(this.service.getApplicationContext());
       // The place is the stored geo suburb, town and country joined as "suburb, town, country".
       // The WOEID and timezone ID passed with it also come from the geo values read through
       // UtilityWeather.
       final String location = UtilityWeather.getGeoLocalitySuburb(this.service.getApplicationContext()) + ", " + UtilityWeather.getGeoLocalityTown(this.service.getApplicationContext()) + ", " + UtilityWeather.getGeoCountry(this.service.getApplicationContext());
       final String unit;
       // User setting 1 gives "f"; 0 or any other value gives "c", the same rule execAutoRefresh
       // uses.
       if (Utility.getUserTempUnit(this.service.getApplicationContext()) == 0)
         unit = "c";
       else if (Utility.getUserTempUnit(this.service.getApplicationContext()) == 1)
         unit = "f";
       else
         unit = "c";
       
       new TaskSearchLocation(this.service.getApplicationContext(), true, new SuperClockActivity$UpdateService$TaskSearchLocationCancelledListener(this.service), new SuperClockActivity$UpdateService$TaskSearchLocationPreExecuteListener(this.service), new SuperClockActivity$UpdateService$TaskSearchLocationPostExecuteListener(this.service)).execute(this.service.getApplicationContext(), location, unit, woeid, tzid);
     }
   }
}
