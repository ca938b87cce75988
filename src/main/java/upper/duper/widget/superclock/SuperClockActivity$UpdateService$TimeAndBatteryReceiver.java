/*
 * Receives time and battery broadcasts for either the full widget's service or the mini widget's
 * service. It keeps a battery snapshot in static fields of both widget classes and then redraws.
 * The constructor used decides which of the two service fields is non-null, and reinit and the
 * final update call dispatch on that field. Time and zone changes reload the time formats. Battery
 * changes turn level and scale into a percentage and the status into a label before the redraw.
 */
package upper.duper.widget.superclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import upper.duper.widget.superclock.mini.SuperClockActivityMini;
import upper.duper.widget.superclock.mini.SuperClockActivityMini$UpdateService;

public class SuperClockActivity$UpdateService$TimeAndBatteryReceiver
   extends BroadcastReceiver
{
   final SuperClockActivity$UpdateService service;
   /** The mini widget's service, when this receiver serves that one instead. */
   final SuperClockActivityMini$UpdateService miniService;

   /**
    * Package-private constructor used by the full widget's service; the public one below serves
    * the mini widget.
    */
   SuperClockActivity$UpdateService$TimeAndBatteryReceiver(SuperClockActivity$UpdateService paramUpdateService) {
     this.service = paramUpdateService;
     this.miniService = null;
   }

   public SuperClockActivity$UpdateService$TimeAndBatteryReceiver(SuperClockActivityMini$UpdateService paramUpdateService) {
     this.service = null;
     this.miniService = paramUpdateService;
   }

   private void reinit() {
     if (this.service != null) this.service.reinit(); else this.miniService.refreshTimeFormats();
   }
   
   public void onReceive(Context paramContext, Intent paramIntent)
   {
     String strAction = paramIntent.getAction();
     if ((Intent.ACTION_TIME_CHANGED.equals(strAction)) || (Intent.ACTION_TIMEZONE_CHANGED.equals(strAction)))
       reinit();
     else if (Intent.ACTION_BATTERY_CHANGED.equals(strAction))
     {
       int original = paramIntent.getIntExtra(BatteryManager.EXTRA_LEVEL,-1);
       // The percentage comes from level and scale: level 45 of scale 50 gives 45*100/50 = 90. A
       // negative level or a scale that is zero, negative or missing gives -1.
       int percentage = (original >= 0) && (paramIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) > 0) ? (original * 100 / paramIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)) : - 1;
       SuperClockActivity._tempBattLevel = percentage;

       String strVal = "";
       boolean isFlashing = false;
       // Only the charging status sets the flashing flag; an unknown or absent status maps to
       // "Unknown".
       switch (paramIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN))
       {
       case BatteryManager.BATTERY_STATUS_CHARGING:
         strVal = "Charging";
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
       
       // Both widgets' static snapshots are written, whichever service owns this receiver.
       SuperClockActivity._tempBattStatus = strVal;
       SuperClockActivity._tempBattFlashing = isFlashing;
       SuperClockActivityMini.batteryLevel = percentage;
       SuperClockActivityMini.batteryStatus = strVal;
       SuperClockActivityMini.charging = isFlashing;
     }
     // Every broadcast ends here, including the per-minute TIME_TICK that matches no branch above:
     // formats are reloaded and the owning widget is redrawn from its stored snapshot.
     reinit();
     if (this.service != null)
       this.service.update(SuperClockActivity._tempBattLevel, SuperClockActivity._tempBattFlashing, SuperClockActivity._tempBattStatus);
     else
       this.miniService.updateWidgets(SuperClockActivityMini.batteryLevel, SuperClockActivityMini.charging, SuperClockActivityMini.batteryStatus);
   }
}
