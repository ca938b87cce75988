package upper.duper.widget.superclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Receiver for the time and battery broadcasts registered by the service. Every broadcast ends in
 * a full redraw.
 */
class SuperClockActivity$UpdateService$1
   extends BroadcastReceiver
{
   final SuperClockActivity$UpdateService service;

   SuperClockActivity$UpdateService$1(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
   }
   
   public void onReceive(Context paramContext, Intent paramIntent)
   {
     String strAction = paramIntent.getAction();
     // For time or zone changes, reinit runs here and again below.
     if ((Intent.ACTION_TIME_CHANGED.equals(strAction)) || (Intent.ACTION_TIMEZONE_CHANGED.equals(strAction)))
       this.service.reinit();
     else if (Intent.ACTION_BATTERY_CHANGED.equals(strAction))
     {
       int original = paramIntent.getIntExtra(BatteryManager.EXTRA_LEVEL,-1);
       // The level is scaled to a percentage with integer division: level 150 of scale 200 gives
       // 75. A missing level or a scale of 0 or less gives -1.
       int percentage = (original >= 0) && (paramIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) > 0) ? (original * 100 / paramIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)) : - 1;
       SuperClockActivity._tempBattLevel = percentage;

       String strVal = "";
       boolean isFlashing = false;
       switch (paramIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN))
       {
       case BatteryManager.BATTERY_STATUS_CHARGING:
         strVal = "Charging";
         // Charging is the only status that turns on the flashing marker.
         isFlashing = true;
         break;

       case BatteryManager.BATTERY_STATUS_DISCHARGING:
         strVal = "Discharging";
         isFlashing = false;
         break;
         
       case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
         strVal = "Notcharging";
         isFlashing = false;
         break;

       case BatteryManager.BATTERY_STATUS_FULL:
         strVal = "Full";
         isFlashing = false;
         break;

       default:
         strVal = "Unknown";
         isFlashing = false;
         break;
       }
       
       SuperClockActivity._tempBattStatus = strVal;
       SuperClockActivity._tempBattFlashing = isFlashing;
     }
     // This runs for every action, including the minute tick, so the AM/PM text is recomputed at
     // least once a minute.
     this.service.reinit();
     this.service.update(SuperClockActivity._tempBattLevel, SuperClockActivity._tempBattFlashing, SuperClockActivity._tempBattStatus);
   }
}
