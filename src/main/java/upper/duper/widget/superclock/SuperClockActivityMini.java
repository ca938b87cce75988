/*
 * Runs a home-screen clock widget that shows the time, a date header, the location, the next alarm
 * and up to three configurable circles (calendar, battery, weather, weather with temperature, time
 * in another zone, next alarm). The provider draws nothing itself: it starts the nested
 * UpdateService when the widget is enabled or updated, and stops it when the widget is disabled.
 * The service builds one RemoteViews tree and pushes it to every widget instance of this provider.
 * It redraws on start, on configuration change and on each broadcast its receiver gets (minute
 * tick, time or zone change, battery change). Battery readings go into the outer class's static
 * fields so that later redraws can reuse them. When stored weather is older than the chosen
 * refresh period, a chain of async tasks (last known location, place lookup, weather search) runs,
 * and its final listener requests a provider update, which restarts the service's redraw.
 */
package upper.duper.widget.superclock;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.BatteryManager;
import android.os.IBinder;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.location.TaskGetGeoNames;
import upper.duper.widget.lib.location.TaskLastKnownLocation;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.lib.weather.BeanGeoNamesInfo;
import upper.duper.widget.lib.weather.BeanWeatherInfo;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.superclock.lib.Utility;

/**
 * Provider callbacks only start or stop UpdateService. The static battery fields below are written
 * by the service's receiver and read by every redraw, including redraws from start and
 * configuration changes that carry no battery data of their own.
 */
public class SuperClockActivityMini extends AppWidgetProvider 
{
	/**
	 * Log tag for the debug lines written in update.
	 */
	private static final String TAG = "S.C.A.M.";
	/**
	 * Last battery percentage computed by the receiver. It is 0 until the first battery broadcast
	 * arrives, and -1 when that broadcast lacked a usable level or scale.
	 */
	static int _tempBattLevel;
	/**
	 * Battery status text from the receiver. It stays null until the first battery broadcast and
	 * is passed straight into tvBatteryStatus.
	 */
	static String _tempBattStatus;
	/**
	 * True only while the battery reports charging; it decides whether imgBatteryStatus is shown.
	 */
	static boolean _tempBattFlashing;
	
	/**
	 * Unbound service that owns the formatting state and rebuilds the widget views. Its receiver
	 * is registered in onCreate and unregistered in onDestroy, so broadcasts drive redraws exactly
	 * as long as the service lives.
	 */
	public static final class UpdateService extends Service 
	{
		/**
		 * Action the provider sets on its start intents; the service does not read the action, and
		 * every start leads to the same redraw.
		 */
		static final String ACTION_UPDATE = "upper.duper.widget.superclock.action.UPDATE.mini";
		
		/**
		 * Calendar reused by update, which resets it to the current time before formatting, so
		 * every field of one redraw comes from the same instant.
		 */
		private Calendar mCalendar;
        /**
         * The hour pattern chosen in reinit decides 12- or 24-hour display, and the hour text it
         * yields is also parsed into an int for the analog time-zone clock.
         */
        private static final String FORMAT_12_HOURS	= "hh";
        private static final String FORMAT_24_HOURS	= "kk";
        private static final String FORMAT_MINUTE	= "mm";
        
        /**
         * The date patterns are reloaded from string resources on each reinit, so a locale change
         * picks up that locale's translated patterns.
         */
        private String mDateNoFormat;
        private String mDateDayFormat;
        private String mHourFormat;
        private String mMinuteFormat;
        /**
         * Suffix shown after the time: the upper-cased AM or PM string in 12-hour mode, empty in
         * 24-hour mode.
         */
        private String mUnit;
        /**
         * AM and PM strings of the default locale, upper-cased, cached by reinit.
         */
        private String mAM;
        private String mPM;
        private String mCalDayHeaderFormat;
        private String mCalDateHeaderFormat;
        
		/**
		 * Start path on older platforms: reload the formats, then redraw with the last known
		 * battery values.
		 */
		@Override 
		public final void onStart(Intent intent, int startId) 
		{
			super.onStart(intent, startId);
			reinit();
			update(_tempBattLevel, _tempBattFlashing, _tempBattStatus);
		}
		
		@Override
		public final int onStartCommand(Intent intent, int flags, int startId) 
		{
			// The default Service.onStartCommand calls onStart, so this start already redraws once
			// inside super before reinit and update run again below.
			super.onStartCommand(intent, flags, startId);
			reinit();
			update(_tempBattLevel, _tempBattFlashing, _tempBattStatus);
			// START_STICKY asks the system to recreate the service after killing it; the restart
			// intent is not read here, so a null intent is harmless.
			return Service.START_STICKY;
		}
		
		@Override 
		public final IBinder onBind(Intent intent) 
		{
			// Returning null means clients cannot bind; the service is only started.
			return null;
		}

		@Override 
		public final void onCreate() 
		{
			super.onCreate();
			// Formats must be loaded before the receiver is registered, because any broadcast it
			// gets calls update, which reads them.
			reinit();
			
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
			// battery state soon after, and that fills the static battery fields for later
			// redraws.
			registerReceiver(mTimeChangedReceiver, sIntentFilter);
		}

		@Override 
		public final void onDestroy() 
		{
			super.onDestroy();
			// Unregistering here matches the registration in onCreate; without it the receiver
			// would outlive the service.
			unregisterReceiver(mTimeChangedReceiver);
		}

		/**
		 * Reloads every locale- and setting-dependent format and recomputes the AM/PM suffix from
		 * the current time. update does not recompute mUnit, which is why each caller runs reinit
		 * right before update.
		 */
		final void reinit() 
		{
			// getAmPmStrings returns the AM string at index 0 and the PM string at index 1 for the
			// default locale.
			String[] ss = new DateFormatSymbols().getAmPmStrings();
			
			mDateNoFormat = getString(R.string.format_date_m);
			mDateDayFormat = getString(R.string.format_date_y);
			mCalDayHeaderFormat = getString(R.string.format_date_hd);
			mCalDateHeaderFormat = getString(R.string.format_date_gh);
			mCalendar = Calendar.getInstance();
			mAM = ss[0].toUpperCase();
			mPM = ss[1].toUpperCase();
			
            // Reads the user's system 12/24-hour setting on each reinit, so changing it takes
            // effect at the next redraw.
            if (DateFormat.is24HourFormat(getApplicationContext())) 
            {
            	mHourFormat = FORMAT_24_HOURS;
            	mUnit = "";
            }
            else 
            {
            	mHourFormat = FORMAT_12_HOURS; 
                // Calendar.getInstance() above holds the time of this reinit; at 14:05, AM_PM is
                // PM and mUnit becomes the upper-cased PM string.
                mUnit = mCalendar.get(Calendar.AM_PM) == Calendar.AM ? mAM: mPM;
            }
            
            mMinuteFormat = FORMAT_MINUTE;
		}
		
		/**
		 * Starts a background weather refresh. The user unit maps 0 to "c" and 1 to "f", and any
		 * other value falls back to "c". With followLocation 1, the last known location task runs
		 * and its listeners chain on to the place lookup and the weather search. With 0, the saved
		 * "city, region, country" string is searched directly. Any other value starts nothing.
		 */
		private void execAutoRefresh(Context context)
		{
			int tempUnit = Utility.getUserTempUnit(this);
			String temp;
						
			if (tempUnit == 0) temp = "c";
	    	else if (tempUnit == 1) temp = "f";
	    	else temp = "c";
			
			String woeid = UtilityWeather.getWOEID(this);
        	String timezoneID = UtilityWeather.getTimezoneID(this);
        	String location = UtilityWeather.getCity(this) + ", " + UtilityWeather.getRegion(this) + ", " +  UtilityWeather.getCountry(this);
			
			int followLocation = Utility.getFollowLocation(this);
			
			
			// Check if already set follow current location
			if (followLocation == 1) 
    		{
			  // Each listener gets this service so that callbacks fired later can reach its
			  // application context and start the next task in the chain.
			  TaskLastKnownLocation taskLastKnownLocation = new TaskLastKnownLocation(context, true, new TaskLastKnownLocationCancelledListener(UpdateService.this), new TaskLastKnownLocationPreExecuteListener(UpdateService.this), new TaskLastKnownLocationPostExecuteListener(UpdateService.this));
			  try
			  {
	    		// Only an exception thrown by the execute call itself reaches the catch below;
	    		// failures after the task has started do not.
	    		taskLastKnownLocation.execute(context);
			  } 
			  catch(Exception e)
			  {
				  // Fall back to the saved location and stop following the current one
				  taskLastKnownLocation.cancel(true); 
				  
				  TaskSearchLocation taskSearchLocation = new TaskSearchLocation(context, true, new TaskSearchLocationCancelledListener(UpdateService.this), new TaskSearchLocationPreExecuteListener(UpdateService.this), new TaskSearchLocationPostExecuteListener(UpdateService.this));
		    	  taskSearchLocation.execute(context, location, temp, woeid, timezoneID);
		    	  // Resetting the preference to 0 makes later refreshes take the saved-location
		    	  // branch instead of trying the current location again.
		    	  Utility.setFollowLocation(0, UpdateService.this);
			  }
    		}
			else if (followLocation == 0)
			{
    			TaskSearchLocation taskSearchLocation = new TaskSearchLocation(context, true, new TaskSearchLocationCancelledListener(UpdateService.this), new TaskSearchLocationPreExecuteListener(UpdateService.this), new TaskSearchLocationPostExecuteListener(UpdateService.this));
    			taskSearchLocation.execute(context, location, temp, woeid, timezoneID);
			}
		}
		
		/**
		 * Builds the whole widget from scratch: the header, three circles, clock text, location,
		 * alarm, calendar, battery and weather. It then attaches per-instance click intents and
		 * pushes the result to every instance. The arguments are the battery percentage, the
		 * charging flag and the status text. A side effect is that it may start execAutoRefresh
		 * when stored weather is old enough.
		 */
		final void update(int batt_level, boolean batt_stat, String batt_msg)
		{		
			Utility.getScreenDetails(getApplicationContext());
			
			// Resets the shared calendar to now so every pattern below formats the same moment.
			mCalendar.setTimeInMillis(System.currentTimeMillis());
			CharSequence date = DateFormat.format(mDateNoFormat, mCalendar);
			// day is later compared case-insensitively with "SAT" and "SUN", so weekend colouring
			// depends on this pattern producing those three-letter forms.
			CharSequence day = DateFormat.format(mDateDayFormat, mCalendar);
			CharSequence minute = DateFormat.format(mMinuteFormat, mCalendar);
			CharSequence hour = DateFormat.format(mHourFormat, mCalendar);
			CharSequence calDay = DateFormat.format(mCalDayHeaderFormat, mCalendar);
			CharSequence calDate = DateFormat.format(mCalDateHeaderFormat, mCalendar);
			
			// HEADER VISIBILITY
			int headerDisplay = Utility.getHeaderDisplay(this);
			
			// A fresh tree from widget_small is built on each call and sent whole with
			// updateAppWidget, so any view not set below keeps the layout's default.
			RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.widget_small);

			// 0 hides all six header blocks; 1 to 6 each show exactly one block and hide the other
			// five; any other value leaves every block at the layout default.
			switch(headerDisplay)
			{
				case 0:
					
					updateViews.setViewVisibility(R.id.rlHeaderFullMap, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderDigital, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderAnalog, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderSuperimpose, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderMapWithDate, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderNoMap, View.GONE);
			     	
			     	break;
			     	
			    case 1:
	    
		    		// 1 shows rlHeaderFullMap.
		    		updateViews.setViewVisibility(R.id.rlHeaderFullMap, View.VISIBLE);
			     	updateViews.setViewVisibility(R.id.rlHeaderDigital, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderAnalog, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderSuperimpose, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderMapWithDate, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderNoMap, View.GONE);
			     	
		    		break;
			     	
			    case 2:

		    		// 2 shows rlHeaderDigital.
		    		updateViews.setViewVisibility(R.id.rlHeaderDigital, View.VISIBLE);
			     	updateViews.setViewVisibility(R.id.rlHeaderFullMap, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderAnalog, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderSuperimpose, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderMapWithDate, View.GONE);
			     	updateViews.setViewVisibility(R.id.rlHeaderNoMap, View.GONE);
				     	
		    		break;
				     	
				case 3:
						
					// 3 shows rlHeaderAnalog.
					updateViews.setViewVisibility(R.id.rlHeaderAnalog, View.VISIBLE);
				    updateViews.setViewVisibility(R.id.rlHeaderDigital, View.GONE);
				    updateViews.setViewVisibility(R.id.rlHeaderFullMap, View.GONE);
				    updateViews.setViewVisibility(R.id.rlHeaderSuperimpose, View.GONE);
				    updateViews.setViewVisibility(R.id.rlHeaderMapWithDate, View.GONE);
				    updateViews.setViewVisibility(R.id.rlHeaderNoMap, View.GONE);
				       	
				    break;
				     
				     				
				case 4:

					// 4 shows rlHeaderSuperimpose.
					updateViews.setViewVisibility(R.id.rlHeaderSuperimpose, View.VISIBLE);
					updateViews.setViewVisibility(R.id.rlHeaderAnalog, View.GONE);
				    updateViews.setViewVisibility(R.id.rlHeaderDigital, View.GONE);
				    updateViews.setViewVisibility(R.id.rlHeaderFullMap, View.GONE);
				    updateViews.setViewVisibility(R.id.rlHeaderMapWithDate, View.GONE);
				    updateViews.setViewVisibility(R.id.rlHeaderNoMap, View.GONE);
						      	
					break;

				case 5:

						// 5 shows rlHeaderMapWithDate.
						updateViews.setViewVisibility(R.id.rlHeaderMapWithDate, View.VISIBLE);
						updateViews.setViewVisibility(R.id.rlHeaderAnalog, View.GONE);
					    updateViews.setViewVisibility(R.id.rlHeaderDigital, View.GONE);
					    updateViews.setViewVisibility(R.id.rlHeaderFullMap, View.GONE);
					    updateViews.setViewVisibility(R.id.rlHeaderNoMap, View.GONE);
					    updateViews.setViewVisibility(R.id.rlHeaderSuperimpose, View.GONE);
						       	
					break;

				case 6:

						// 6 shows rlHeaderNoMap.
						updateViews.setViewVisibility(R.id.rlHeaderNoMap, View.VISIBLE);
						updateViews.setViewVisibility(R.id.rlHeaderAnalog, View.GONE);
					    updateViews.setViewVisibility(R.id.rlHeaderDigital, View.GONE);
					    updateViews.setViewVisibility(R.id.rlHeaderFullMap, View.GONE);
					    updateViews.setViewVisibility(R.id.rlHeaderMapWithDate, View.GONE);
					    updateViews.setViewVisibility(R.id.rlHeaderSuperimpose, View.GONE);
						       	
					break;
				        
			}
			
			
			// END OF HEADER VISIBILITY
						
			String circle_left = Utility.getLeftCircle(this);
			// Each circle setting is matched case-insensitively against fixed labels below; a
			// value matching none leaves that circle empty, with its background at the layout
			// default.
			String circle_right = Utility.getRightCircle(this);
			String circle_bottom = Utility.getBottomCircle(this);
			
			// Set only when a circle's setting matched a label; these decide later which circle
			// becomes the click target for each shortcut.
			String circle_left_type = "";
			String circle_right_type = "";
			String circle_bottom_type = "";

			// LEFT CIRCLE
			
			updateViews.removeAllViews(R.id.flLeftCircle);
			
			// The removeAllViews above clears the previous child, so each circle starts empty;
			// "none" also hides the background frame.
			if ("none".equalsIgnoreCase(circle_left) == true)
			{
				updateViews.removeAllViews(R.id.flLeftCircle);
				updateViews.setViewVisibility(R.id.frameLeftCircleBg, View.GONE);
				
				circle_left_type = "none";
			}
			else if ("calendar".equalsIgnoreCase(circle_left) == true)
			{
				// Each matching branch adds that type's child layout into the circle's container
				// and shows the circle background.
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_calendar);
				updateViews.addView(R.id.flLeftCircle, remoteView);
				
				circle_left_type = "calendar";
				
				updateViews.setViewVisibility(R.id.frameLeftCircleBg, View.VISIBLE);
			}
			else if ("battery".equalsIgnoreCase(circle_left) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_batt);
				updateViews.addView(R.id.flLeftCircle, remoteView);
				
				circle_left_type = "battery";
				
				updateViews.setViewVisibility(R.id.frameLeftCircleBg, View.VISIBLE);
			}
			else if ("weather".equalsIgnoreCase(circle_left) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_weather);
				updateViews.addView(R.id.flLeftCircle, remoteView);
				
				circle_left_type = "weather";
				
				updateViews.setViewVisibility(R.id.frameLeftCircleBg, View.VISIBLE);
			}
			else if ("weather & temp".equalsIgnoreCase(circle_left) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_weather_w_temp);
				updateViews.addView(R.id.flLeftCircle, remoteView);
				
				circle_left_type = "weather & temp";
				
				updateViews.setViewVisibility(R.id.frameLeftCircleBg, View.VISIBLE);
			}
			else if ("time zoned".equalsIgnoreCase(circle_left) == true)
			{
				// A stored zone ID that is empty or "N/A" counts as no zone, so the text view is
				// shown in place of a drawn clock.
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_timezoned);
				updateViews.addView(R.id.flLeftCircle, remoteView);

				if ("".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) == false && "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) == false)
				{
					
					updateViews.setViewVisibility(R.id.imgWorldClock, View.VISIBLE);
					updateViews.setViewVisibility(R.id.txtWorldClock, View.GONE);
					
					// Formats the zone's time with the same hour and minute patterns as the main
					// clock; in 12-hour mode, 15:40 gives "03" and "40", parsed to 3 and 40 before
					// drawing.
					Calendar cal = UtilityWeather.getTimezoneTime(getApplicationContext(), "S.C.A.M.");
			    	CharSequence minuteForAnalog = DateFormat.format(mMinuteFormat, cal);
					
			    	CharSequence hourForAnalog = DateFormat.format(mHourFormat, cal);
							    	
			    	Bitmap analogClock = Utility.generateAnalogClock(getApplicationContext(), Integer.parseInt(hourForAnalog.toString()), Integer.parseInt(minuteForAnalog.toString()));
			    	
		    		updateViews.setImageViewBitmap(R.id.imgWorldClock, analogClock);
				}
				else
				{
					updateViews.setViewVisibility(R.id.imgWorldClock, View.GONE);
					updateViews.setViewVisibility(R.id.txtWorldClock, View.VISIBLE);
				}
				
				circle_left_type = "time zoned";
				
				updateViews.setViewVisibility(R.id.frameLeftCircleBg, View.VISIBLE);
			}
			else if ("next alarm".equalsIgnoreCase(circle_left) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_alarm);
				updateViews.addView(R.id.flLeftCircle, remoteView);

				// NEXT_ALARM_FORMATTED is the system's text for the next alarm; it is null when no
				// alarm is set, and null is turned into an empty string below.
				String nextAlarm = Settings.System.getString(this.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
				// Any separator between hour and minute, as in "TI 7.30", is read as a colon.
				nextAlarm = (nextAlarm == null) ? "" : nextAlarm.toUpperCase().replaceAll("(\\d)\\D+(\\d\\d)", "$1:$2");
			    
			    // After the rewrite, "MON 10 H 15" becomes "MON 10:15", because the regex matches
			    // the digit 0, the separator " H " and the digits 15. An empty string means no
			    // alarm, so the text view is shown instead of a drawn clock.
			    if ("".equalsIgnoreCase(nextAlarm) == false)
			    {
					updateViews.setViewVisibility(R.id.imgNextAlarm, View.VISIBLE);
					updateViews.setViewVisibility(R.id.txtNextAlarm, View.GONE);
					
					// Read hour and minute around the colon and draw them as an analog clock
					int colon = nextAlarm.indexOf(":");
				    // Expects a colon with at least two characters before it and at least two
				    // after it. For "WED 7:30 AM" the colon is at index 5. The hour slice " 7"
				    // loses its space and parses to 7, and the minute slice "30" parses to 30.
				    // Text with no hour and minute has no colon: indexOf returns -1, the slice
				    // indices go negative and substring throws StringIndexOutOfBoundsException.
				    int alarm_hour = Integer.parseInt(nextAlarm.substring(colon - 2, colon).replace(" ", ""));
				    // The minute slice takes the two characters after the colon; the regex rewrite
				    // above always leaves two digits there when it changed a separator.
				    int alarm_minute = Integer.parseInt(nextAlarm.substring(colon + 1, colon + 3));
				    
				    Bitmap analogClock = Utility.generateAnalogClock(getApplicationContext(), alarm_hour, alarm_minute);
			    	    
			    	updateViews.setImageViewBitmap(R.id.imgNextAlarm, analogClock);

			    }
			    else
			    {
			    	updateViews.setViewVisibility(R.id.imgNextAlarm, View.GONE);
			    	updateViews.setViewVisibility(R.id.txtNextAlarm, View.VISIBLE);
			    }
				
				circle_left_type = "next alarm";
				
				updateViews.setViewVisibility(R.id.frameLeftCircleBg, View.VISIBLE);
			}
			
			// END OF LEFT CIRCLE
			
			
			// RIGHT CIRCLE
			
			updateViews.removeAllViews(R.id.flRightCircle);
			
			// The right circle repeats the left circle's labels and layouts, targeting
			// flRightCircle and frameRightCircleBg.
			if ("none".equalsIgnoreCase(circle_right) == true)
			{
				updateViews.removeAllViews(R.id.flRightCircle);
				updateViews.setViewVisibility(R.id.frameRightCircleBg, View.GONE);
				
				circle_right_type = "none";
			}
			else if ("calendar".equalsIgnoreCase(circle_right) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_calendar);
				updateViews.addView(R.id.flRightCircle, remoteView);
				
				circle_right_type = "calendar";
				
				updateViews.setViewVisibility(R.id.frameRightCircleBg, View.VISIBLE);
			}
			else if ("battery".equalsIgnoreCase(circle_right) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_batt);
				updateViews.addView(R.id.flRightCircle, remoteView);
				
				circle_right_type = "battery";
				
				updateViews.setViewVisibility(R.id.frameRightCircleBg, View.VISIBLE);
			}
			else if ("weather".equalsIgnoreCase(circle_right) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_weather);
				updateViews.addView(R.id.flRightCircle, remoteView);

				circle_right_type = "weather";
				
				updateViews.setViewVisibility(R.id.frameRightCircleBg, View.VISIBLE);
			}
			else if ("weather & temp".equalsIgnoreCase(circle_right) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_weather_w_temp);
				updateViews.addView(R.id.flRightCircle, remoteView);
				
				circle_right_type = "weather & temp";
				
				updateViews.setViewVisibility(R.id.frameRightCircleBg, View.VISIBLE);
			}
			else if ("time zoned".equalsIgnoreCase(circle_right) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_timezoned);
				updateViews.addView(R.id.flRightCircle, remoteView);

				// The same zone check as the left circle; the analog clock again comes from the
				// zone time formatted with the main hour and minute patterns.
				if ("".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) == false && "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) == false)
				{
					
					updateViews.setViewVisibility(R.id.imgWorldClock, View.VISIBLE);
					updateViews.setViewVisibility(R.id.txtWorldClock, View.GONE);
					
					Calendar cal = UtilityWeather.getTimezoneTime(getApplicationContext(), "S.C.A.M.");
			    	CharSequence minuteForAnalog = DateFormat.format(mMinuteFormat, cal);
					
			    	CharSequence hourForAnalog = DateFormat.format(mHourFormat, cal);
							    	
			    	Bitmap analogClock = Utility.generateAnalogClock(getApplicationContext(), Integer.parseInt(hourForAnalog.toString()), Integer.parseInt(minuteForAnalog.toString()));
			    	
			    	updateViews.setImageViewBitmap(R.id.imgWorldClock, analogClock);
				}
				else
				{
					updateViews.setViewVisibility(R.id.imgWorldClock, View.GONE);
					updateViews.setViewVisibility(R.id.txtWorldClock, View.VISIBLE);
				}
				
				circle_right_type = "time zoned";
				
				updateViews.setViewVisibility(R.id.frameRightCircleBg, View.VISIBLE);
			}
			else if ("next alarm".equalsIgnoreCase(circle_right) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_alarm);
				updateViews.addView(R.id.flRightCircle, remoteView);

				String nextAlarm = Settings.System.getString(this.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
				// Any separator between hour and minute, as in "TI 7.30", is read as a colon.
				nextAlarm = (nextAlarm == null) ? "" : nextAlarm.toUpperCase().replaceAll("(\\d)\\D+(\\d\\d)", "$1:$2");
			    
			    if ("".equalsIgnoreCase(nextAlarm) == false)
			    {
					updateViews.setViewVisibility(R.id.imgNextAlarm, View.VISIBLE);
					updateViews.setViewVisibility(R.id.txtNextAlarm, View.GONE);

					// Read hour and minute around the colon and draw them as an analog clock
					int colon = nextAlarm.indexOf(":");
				    // For "MON 10:15" the colon is at index 6, so the hour slice "10" parses to 10
				    // and the minute slice "15" parses to 15.
				    int alarm_hour = Integer.parseInt(nextAlarm.substring(colon - 2, colon).replace(" ", ""));
				    int alarm_minute = Integer.parseInt(nextAlarm.substring(colon + 1, colon + 3));
				    
				    Bitmap analogClock = Utility.generateAnalogClock(getApplicationContext(), alarm_hour, alarm_minute);
			    	    
			    	updateViews.setImageViewBitmap(R.id.imgNextAlarm, analogClock);

			    }
			    else
			    {
			    	updateViews.setViewVisibility(R.id.imgNextAlarm, View.GONE);
			    	updateViews.setViewVisibility(R.id.txtNextAlarm, View.VISIBLE);
			    }
				
				circle_right_type = "next alarm";
				
				updateViews.setViewVisibility(R.id.frameRightCircleBg, View.VISIBLE);
			}
			
			// END OF RIGHT CIRCLE
			
			
			// BOTTOM CIRCLE

			updateViews.removeAllViews(R.id.flBottomCircle);
			
			// The bottom circle repeats the same labels and layouts, targeting flBottomCircle and
			// frameBottomCircleBg.
			if ("none".equalsIgnoreCase(circle_bottom) == true)
			{
				updateViews.removeAllViews(R.id.flBottomCircle);
				updateViews.setViewVisibility(R.id.frameBottomCircleBg, View.GONE);
				
				circle_bottom_type = "none";
			}
			else if ("calendar".equalsIgnoreCase(circle_bottom) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_calendar);
				updateViews.addView(R.id.flBottomCircle, remoteView);
				
				circle_bottom_type = "calendar";
				
				updateViews.setViewVisibility(R.id.frameBottomCircleBg, View.VISIBLE);
			}
			else if ("battery".equalsIgnoreCase(circle_bottom) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_batt);
				updateViews.addView(R.id.flBottomCircle, remoteView);
				
				circle_bottom_type = "battery";
				
				updateViews.setViewVisibility(R.id.frameBottomCircleBg, View.VISIBLE);
			}
			else if ("weather".equalsIgnoreCase(circle_bottom) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_weather);
				updateViews.addView(R.id.flBottomCircle, remoteView);

				circle_bottom_type = "weather";
				
				updateViews.setViewVisibility(R.id.frameBottomCircleBg, View.VISIBLE);
			}
			else if ("weather & temp".equalsIgnoreCase(circle_bottom) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_weather_w_temp);
				updateViews.addView(R.id.flBottomCircle, remoteView);
				
				circle_bottom_type = "weather & temp";
				
				updateViews.setViewVisibility(R.id.frameBottomCircleBg, View.VISIBLE);
			}
			else if ("time zoned".equalsIgnoreCase(circle_bottom) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_timezoned);
				updateViews.addView(R.id.flBottomCircle, remoteView);

				if ("".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) == false && "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) == false)
				{
					
					updateViews.setViewVisibility(R.id.imgWorldClock, View.VISIBLE);
					updateViews.setViewVisibility(R.id.txtWorldClock, View.GONE);
					
					Calendar cal = UtilityWeather.getTimezoneTime(getApplicationContext(), "S.C.A.M.");
			    	CharSequence minuteForAnalog = DateFormat.format(mMinuteFormat, cal);
					
			    	CharSequence hourForAnalog = DateFormat.format(mHourFormat, cal);
							    	
			    	Bitmap analogClock = Utility.generateAnalogClock(getApplicationContext(), Integer.parseInt(hourForAnalog.toString()), Integer.parseInt(minuteForAnalog.toString()));
			    	
			    	updateViews.setImageViewBitmap(R.id.imgWorldClock, analogClock);
				}
				else
				{
					updateViews.setViewVisibility(R.id.imgWorldClock, View.GONE);
					updateViews.setViewVisibility(R.id.txtWorldClock, View.VISIBLE);
				}
				
				circle_bottom_type = "time zoned";
				
				updateViews.setViewVisibility(R.id.frameBottomCircleBg, View.VISIBLE);
			}
			else if ("next alarm".equalsIgnoreCase(circle_bottom) == true)
			{
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_small_child_big_alarm);
				updateViews.addView(R.id.flBottomCircle, remoteView);

				String nextAlarm = Settings.System.getString(this.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
				// Any separator between hour and minute, as in "TI 7.30", is read as a colon.
				nextAlarm = (nextAlarm == null) ? "" : nextAlarm.toUpperCase().replaceAll("(\\d)\\D+(\\d\\d)", "$1:$2");
			    
			    if ("".equalsIgnoreCase(nextAlarm) == false)
			    {
					updateViews.setViewVisibility(R.id.imgNextAlarm, View.VISIBLE);
					updateViews.setViewVisibility(R.id.txtNextAlarm, View.GONE);

					// Read hour and minute around the colon and draw them as an analog clock
					int colon = nextAlarm.indexOf(":");
				    // For "FRI 9:05 PM" the colon is at index 5; the hour slice " 9" becomes "9",
				    // giving 9, and the minute slice "05" parses to 5.
				    int alarm_hour = Integer.parseInt(nextAlarm.substring(colon - 2, colon).replace(" ", ""));
				    int alarm_minute = Integer.parseInt(nextAlarm.substring(colon + 1, colon + 3));
				    
				    Bitmap analogClock = Utility.generateAnalogClock(getApplicationContext(), alarm_hour, alarm_minute);
			    	    
			    	updateViews.setImageViewBitmap(R.id.imgNextAlarm, analogClock);

			    }
			    else
			    {
			    	updateViews.setViewVisibility(R.id.imgNextAlarm, View.GONE);
			    	updateViews.setViewVisibility(R.id.txtNextAlarm, View.VISIBLE);
			    }
				
				circle_bottom_type = "next alarm";
				
				updateViews.setViewVisibility(R.id.frameBottomCircleBg, View.VISIBLE);
			}
			
			// END OF BOTTOM CIRCLE
			
			updateViews.setTextViewText(R.id.tvHour, hour);
			// The minute is written into the colon view behind " : ", so 9:41 shows as hour "09"
			// and " : 41".
			updateViews.setTextViewText(R.id.tvColon, " : " + minute);
			updateViews.setTextViewText(R.id.tvUnit, mUnit);
			updateViews.setTextColor(R.id.tvHour, getResources().getColor(R.color.background_md_canvas));
			updateViews.setTextColor(R.id.tvColon, getResources().getColor(R.color.background_md_canvas));
			updateViews.setTextColor(R.id.tvUnit, getResources().getColor(R.color.background_md_canvas));
			
			// A region of "-" or "" counts as absent, and only the city is shown; otherwise the
			// text is "city, region".
			if (UtilityWeather.getRegion(this).equalsIgnoreCase("-") == false && UtilityWeather.getRegion(this).equalsIgnoreCase("") == false)
				updateViews.setTextViewText(R.id.tvUserLocation, UtilityWeather.getCity(this) + ", " + UtilityWeather.getRegion(this));
	    	else
	    		updateViews.setTextViewText(R.id.tvUserLocation, UtilityWeather.getCity(this));
			
	    	updateViews.setTextViewText(R.id.tvTimezoneID, UtilityWeather.getTimezoneID(this));
			
			// Unlike the circles, the header shows the system alarm text without the separator
			// rewrite, only upper-cased; no alarm shows "N/A".
			String nextAlarm = Settings.System.getString(this.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
			nextAlarm = (nextAlarm == null) ? "" : nextAlarm.toUpperCase();

			updateViews.setTextViewText(R.id.tvNextAlarmText, ("".equalsIgnoreCase(nextAlarm) == true) ? "N/A" : nextAlarm);
			updateViews.setTextColor(R.id.tvNextAlarmText, getResources().getColor(R.color.background_md_canvas));
			
			updateViews.setTextViewText(R.id.tvDayOfWeek, calDay.toString());
			updateViews.setTextViewText(R.id.tvDate, calDate.toString());

			/* LEFT PANE */
			
			// SHOW CALENDAR
			
			if ("calendar".equalsIgnoreCase(circle_left) == true || "calendar".equalsIgnoreCase(circle_right) == true|| "calendar".equalsIgnoreCase(circle_bottom) == true)
			{
				// The calendar fields are set only when some circle shows the calendar, since only
				// then is its child layout in the tree. Weekends change only the day colour; the
				// date colour is the same on every day.
				if ("SAT".equalsIgnoreCase(day.toString()) == true   || "SUN".equalsIgnoreCase(day.toString()) == true)
				{
					updateViews.setTextColor(R.id.tvTodaysDate, getResources().getColor(R.color.button_color));
					updateViews.setTextColor(R.id.tvTodaysDay, getResources().getColor(R.color.background_md_metallicblue_2));
				}				
				else
				{
					updateViews.setTextColor(R.id.tvTodaysDate, getResources().getColor(R.color.button_color));
					updateViews.setTextColor(R.id.tvTodaysDay, getResources().getColor(R.color.background_md_gray));
				}
				
				updateViews.setTextViewText(R.id.tvTodaysDate, date);
				updateViews.setTextViewText(R.id.tvTodaysDay, day.toString().toUpperCase());
				
				// END OF CALENDAR
			}
			
			// These two fields are set on every redraw; before the first battery broadcast the
			// status is null and the level is 0.
			updateViews.setTextViewText(R.id.tvBatteryLevel, String.valueOf(batt_level) + " %");
			updateViews.setTextViewText(R.id.tvBatteryStatus, batt_msg);
			
			// Show Battery
			
			if ("battery".equalsIgnoreCase(circle_left) == true || "battery".equalsIgnoreCase(circle_right) == true || "battery".equalsIgnoreCase(circle_bottom) == true) // SHOW VIEW BATTERY
			{

				// The icon comes from the first band whose upper bound the level does not exceed.
				// Up to 25 the icons are plain drawables; from 26 to 100 setDrawable picks a
				// "_teal" drawable by name, so 87 falls in the 90 band and uses batt_90_teal. A
				// level above 100 sets no icon.
				updateViews.setTextViewText(R.id.tvBattery, String.valueOf(batt_level));
				
				if (batt_level <= 0)
				{
					updateViews.setImageViewResource(R.id.imgBattery, R.drawable.batt_0);
				}
				else if (batt_level <= 5)
				{
					updateViews.setImageViewResource(R.id.imgBattery, R.drawable.batt_5);
				}
				else if (batt_level <= 10)
				{
					updateViews.setImageViewResource(R.id.imgBattery, R.drawable.batt_10);
				}
				else if (batt_level <= 15)
				{
					updateViews.setImageViewResource(R.id.imgBattery, R.drawable.batt_15);
				}
				else if (batt_level <= 20)
				{
					updateViews.setImageViewResource(R.id.imgBattery, R.drawable.batt_20);
				}
				else if (batt_level <= 25)
				{
					updateViews.setImageViewResource(R.id.imgBattery, R.drawable.batt_25);
				}
				else if (batt_level <= 30)
				{
					setDrawable(getApplicationContext(), updateViews, "30");
				}
				else if (batt_level <= 35)
				{
					setDrawable(getApplicationContext(), updateViews, "35");
				}
				else if (batt_level <= 40)
				{
					setDrawable(getApplicationContext(), updateViews, "40");
				}
				else if (batt_level <= 45)
				{
					setDrawable(getApplicationContext(), updateViews, "45");
				}
				else if (batt_level <= 50)
				{
					setDrawable(getApplicationContext(), updateViews, "50");
				}
				else if (batt_level <= 55)
				{
					setDrawable(getApplicationContext(), updateViews, "55");
				}
				else if (batt_level <= 60)
				{
					setDrawable(getApplicationContext(), updateViews, "60");
				}
				else if (batt_level <= 65)
				{
					setDrawable(getApplicationContext(), updateViews, "65");
				}
				else if (batt_level <= 70)
				{
					setDrawable(getApplicationContext(), updateViews, "70");
				}
				else if (batt_level <= 75)
				{
					setDrawable(getApplicationContext(), updateViews, "75");
				}
				else if (batt_level <= 80)
				{
					setDrawable(getApplicationContext(), updateViews, "80");
				}
				else if (batt_level <= 85)
				{
					setDrawable(getApplicationContext(), updateViews, "85");
				}
				else if (batt_level <= 90)
				{
					setDrawable(getApplicationContext(), updateViews, "90");
				}
				else if (batt_level <= 95)
				{
					setDrawable(getApplicationContext(), updateViews, "95");
				}
				else if (batt_level <= 100)
				{
					setDrawable(getApplicationContext(), updateViews, "100");
				}
				
				// batt_stat is true only for the charging status, so the status image appears only
				// while charging.
				if (batt_stat == true)
				{
					updateViews.setViewVisibility(R.id.imgBatteryStatus, View.VISIBLE);
				}
				else
				{
					updateViews.setViewVisibility(R.id.imgBatteryStatus, View.GONE);
				}
			} // END OF SHOW VIEW BATTERY
			

			// The stored weather code must be a decimal integer string; it becomes the key for the
			// weather background lookup further down.
			int code = Integer.parseInt(UtilityWeather.getCode(this));
			Log.d(TAG, "Weather Code is " + code);
			Log.d(TAG, "Weather Date is " + UtilityWeather.getDate(this));
			
			// These defaults are kept when no weather is stored, or when the stored temperature
			// fails to parse below.
			String temp = "-";
			String tempUnit = "C";
			
			
			// "-" as the stored temperature means no weather data: the fields show "N/A" or
			// blanks, and the auto-refresh check is skipped, so no refresh starts from here.
			if (UtilityWeather.getTemp(this).equalsIgnoreCase("-") == true)
			{
				updateViews.setTextViewText(R.id.tvTodayTemp, "N/A");
				updateViews.setTextViewText(R.id.tvTodayTempUnit, "");
	    		
				updateViews.setTextViewText(R.id.tvWeatherCity, "");
				updateViews.setTextViewText(R.id.tvWeatherStatus, "");
	    		
				temp = "-";
				tempUnit = "C";
			}
			else
			{
				// Auto Refresh Trace
	
				int diffMin = Utility.getMinutesDiff(UtilityWeather.getLastUpdateDate(this), UtilityWeather.getCurrentDate());
				// refreshVal maps 1 to 60 minutes, 2 to 120, 3 to 180, 4 to 240, 5 to 360, 6 to
				// 720 and 7 to 1440. Any other value never refreshes. With 3 and a last update 200
				// minutes ago, 200 > 180 starts a refresh. update runs on every minute tick, so
				// the check repeats each minute while the gap stays above the threshold.
				int refreshVal = Utility.getAutoRefreshDuration(this);
				
				Log.d(TAG, "Min Diff: " + diffMin);
				Log.d(TAG, "Auto Refresh: " + refreshVal);
				
				switch (refreshVal)
		    	{
				 	case 1 : if (diffMin > 60) { execAutoRefresh(this); } break;
						    	case 2 : if (diffMin > 120) { execAutoRefresh(this); } break;
						    	case 3 : if (diffMin > 180) { execAutoRefresh(this); } break;
						    	case 4 : if (diffMin > 240) { execAutoRefresh(this); } break;
						    	case 5 : if (diffMin > 360) { execAutoRefresh(this); } break;
						    	case 6 : if (diffMin > 720) { execAutoRefresh(this); } break;
						    	case 7 : if (diffMin > 1440) { execAutoRefresh(this); } break;		    	
				} 
				
				// End of Auto Refresh Trace
				
				
				if (Utility.getUserTempUnit(this) == 0)
				{
					// For Celsius (user unit 0), a stored temperature whose unit is not "C" is
					// converted from Fahrenheit. A value that is not an integer leaves temp as
					// "-", yet the unit label is still set to "C".
					try
					{
						if (UtilityWeather.getTempUnit(this).equalsIgnoreCase("C") == false)
							temp = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getTemp(this))));
						else
							temp = String.valueOf(Integer.parseInt(UtilityWeather.getTemp(this)));
					}
					catch (NumberFormatException e)
					{
						
					}
					
					tempUnit = "C";
				}
				else if (Utility.getUserTempUnit(this) == 1)
				{  
					// For Fahrenheit (user unit 1), a stored temperature whose unit is not "F" is
					// converted from Celsius; a parse failure also leaves temp as "-".
					try
					{
						if (UtilityWeather.getTempUnit(this).equalsIgnoreCase("F") == false)
							temp = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getTemp(this))));
						else 
							temp = String.valueOf(Integer.parseInt(UtilityWeather.getTemp(this)));
					}
					catch (NumberFormatException e)
					{
						
					}
					
					tempUnit = "F";
				}
				
				
				// With temp "15" and Celsius this shows ", 15°" and "C" in two separate views.
				updateViews.setTextViewText(R.id.tvTodayTemp,  ", " + temp + "°");
				updateViews.setTextViewText(R.id.tvTodayTempUnit, tempUnit);
				// When following the current location, the suburb from the place lookup is shown,
				// or the town if the suburb is "-" or empty; otherwise the saved city and region
				// are used as above.
				if (Utility.getFollowLocation(this) == 1)
				{
		    		if (UtilityWeather.getGeoLocalitySuburb(this).equalsIgnoreCase("-") == false && UtilityWeather.getGeoLocalitySuburb(this).equalsIgnoreCase("") == false)
		    			updateViews.setTextViewText(R.id.tvWeatherCity, UtilityWeather.getGeoLocalitySuburb(this));
		    		else
		    			updateViews.setTextViewText(R.id.tvWeatherCity, UtilityWeather.getGeoLocalityTown(this));
				}
				else
				{
					
					if (UtilityWeather.getRegion(this).equalsIgnoreCase("-") == false && UtilityWeather.getRegion(this).equalsIgnoreCase("") == false)
						updateViews.setTextViewText(R.id.tvWeatherCity, UtilityWeather.getCity(this) + ", " + UtilityWeather.getRegion(this));
					else
						updateViews.setTextViewText(R.id.tvWeatherCity, UtilityWeather.getCity(this));
					
				}
				
	    		updateViews.setTextViewText(R.id.tvWeatherStatus, UtilityWeather.getText(this));
			}
    		
			// The weather background resource is looked up in mWeatherImg by the numeric code
			// parsed earlier.
			if ("weather".equalsIgnoreCase(circle_left) == true || "weather".equalsIgnoreCase(circle_right) == true || "weather".equalsIgnoreCase(circle_bottom) == true)
			{
				// SHOW WEATHER BG
				updateViews.setInt(R.id.imgWeatherBg, "setBackgroundResource", upper.duper.widget.lib.Utility.mWeatherImg.get(code));
			}
				
			if ("weather & temp".equalsIgnoreCase(circle_left) == true || "weather & temp".equalsIgnoreCase(circle_right) == true || "weather & temp".equalsIgnoreCase(circle_bottom) == true)
			{
				// SHOW WEATHER BG
				updateViews.setInt(R.id.imgWeatherBgTemp, "setBackgroundResource", upper.duper.widget.lib.Utility.mWeatherImg.get(code));
				
				// With data present, temp "15" and unit "C" give "15°C"; a temperature that failed
				// to parse still shows as "-°C".
				if (UtilityWeather.getTemp(this).equalsIgnoreCase("-") == true)
				{
					updateViews.setTextViewText(R.id.tvTempVal, "N/A"); // 15c
				}
				else
				{
					updateViews.setTextViewText(R.id.tvTempVal, temp + "°" + tempUnit); // 15c
				}
			}

			/* END OF LEFT PANE */
			
			// IDs of the views that receive the shortcut intents
    		int calendarID = 0;
    		// Each shortcut targets the first circle, checked left, then right, then bottom, that
    		// shows its type; otherwise it targets a fixed view. IDs are resolved by name at
    		// runtime, and getIdentifier returns 0 for a name it cannot find.
    		int batteryID = 0;
    		int weatherID = 0;
    		int weatherTempID = 0;
    		int nextAlarmID = 0;
    		int timezonedID = 0;
    		
    		// Next Alarm
    		if (circle_left_type.equalsIgnoreCase("next alarm") == true) nextAlarmID = getResources().getIdentifier("llLeftCircleDummy", "id", getPackageName());
    		else if (circle_right_type.equalsIgnoreCase("next alarm") == true) nextAlarmID = getResources().getIdentifier("llRightCircleDummy", "id", getPackageName());
    		else if (circle_bottom_type.equalsIgnoreCase("next alarm") == true) nextAlarmID = getResources().getIdentifier("llBottomCircleDummy", "id", getPackageName());
    		else nextAlarmID = getResources().getIdentifier("llNextAlarm", "id", getPackageName());
			
    		
    		// Calendar
    		if (circle_left_type.equalsIgnoreCase("calendar") == true) calendarID = getResources().getIdentifier("llLeftCircleDummy", "id", getPackageName());
    		else if (circle_right_type.equalsIgnoreCase("calendar") == true) calendarID = getResources().getIdentifier("llRightCircleDummy", "id", getPackageName());
    		else if (circle_bottom_type.equalsIgnoreCase("calendar") == true) calendarID = getResources().getIdentifier("llBottomCircleDummy", "id", getPackageName());
    		else calendarID = getResources().getIdentifier("flCalendar", "id", getPackageName());
			
    		
    		// Battery
    		if (circle_left_type.equalsIgnoreCase("battery") == true) batteryID = getResources().getIdentifier("llLeftCircleDummy", "id", getPackageName());
    		else if (circle_right_type.equalsIgnoreCase("battery") == true) batteryID = getResources().getIdentifier("llRightCircleDummy", "id", getPackageName());
    		else if (circle_bottom_type.equalsIgnoreCase("battery") == true) batteryID = getResources().getIdentifier("llBottomCircleDummy", "id", getPackageName());
    		else batteryID = getResources().getIdentifier("flBattery", "id", getPackageName());
			
    		// Weather
    		if (circle_left_type.equalsIgnoreCase("weather") == true) weatherID = getResources().getIdentifier("llLeftCircleDummy", "id", getPackageName());
    		else if (circle_right_type.equalsIgnoreCase("weather") == true) weatherID = getResources().getIdentifier("llRightCircleDummy", "id", getPackageName());
    		else if (circle_bottom_type.equalsIgnoreCase("weather") == true) weatherID = getResources().getIdentifier("llBottomCircleDummy", "id", getPackageName());
    		else weatherID = getResources().getIdentifier("llWeather", "id", getPackageName());
    		
    		// Weather & temp
    		if (circle_left_type.equalsIgnoreCase("weather & temp") == true) weatherTempID = getResources().getIdentifier("llLeftCircleDummy", "id", getPackageName());
    		else if (circle_right_type.equalsIgnoreCase("weather & temp") == true) weatherTempID = getResources().getIdentifier("llRightCircleDummy", "id", getPackageName());
    		else if (circle_bottom_type.equalsIgnoreCase("weather & temp") == true) weatherTempID = getResources().getIdentifier("llBottomCircleDummy", "id", getPackageName());
    		else weatherTempID = getResources().getIdentifier("llWeatherTemp", "id", getPackageName());
    		// Timezoned
    		if (circle_left_type.equalsIgnoreCase("time zoned") == true) timezonedID = getResources().getIdentifier("llLeftCircleDummy", "id", getPackageName());
    		else if (circle_right_type.equalsIgnoreCase("time zoned") == true) timezonedID = getResources().getIdentifier("llRightCircleDummy", "id", getPackageName());
    		else if (circle_bottom_type.equalsIgnoreCase("time zoned") == true) timezonedID = getResources().getIdentifier("llBottomCircleDummy", "id", getPackageName());
    		else timezonedID = getResources().getIdentifier("llTimezoned", "id", getPackageName());

			
			// All instances of this provider receive the same tree; only the click intents differ
			// per instance.
			ComponentName cn = new ComponentName(this, SuperClockActivityMini.class);    		
    		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        	int[] appWidgetId = appWidgetManager.getAppWidgetIds(cn);

			
        	// updateViews is shared across iterations; each pass overwrites the click intents with
        	// this instance's ID and then pushes, so every instance gets its own intents.
        	for (int id = 0; id < appWidgetId.length; id++)
        	{
        		// Add intents

        		// INTENT TO CONFIG
        		Intent intent = new Intent(this, SuperClockConfig.class);
	    	    // The widget ID serves as both the extra and the request code, so each instance's
	    	    // config PendingIntent is separate, and FLAG_CANCEL_CURRENT replaces an older one
	    	    // so the extra is current.
	    	    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId[id]);
	    	    PendingIntent pIntent = PendingIntent.getActivity(this, appWidgetId[id], intent, PendingIntent.FLAG_CANCEL_CURRENT);
	    	    updateViews.setOnClickPendingIntent(R.id.llClock, pIntent);
	    	    // END OF INTENT TO CONFIG
	    	    
	    	    int sortClockCore = Utility.getShortcutClock(this); // 0 = DEFAULT, 1 = CUSTOM
	    	    
	    	    
	    	    // INTENT TO DEFAULT Clock app
	    	    Intent intentClockDefault = new Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER);
	    	    
	    	    // 0 (default) cancels any PendingIntent made earlier under request code 1 for this
	    	    // launcher intent and points the next-alarm target at the config screen. 1
	    	    // (custom) gives the intent an explicit component from the stored package and
	    	    // class, and launches it only if that package is installed; otherwise it launches
	    	    // the error intent.
	    	    if (sortClockCore == 0)
	    	    {
	    	    	PendingIntent.getActivity(this, 1, intentClockDefault, 0).cancel();
	    	    	
	    	    	updateViews.setOnClickPendingIntent(nextAlarmID, pIntent);
	        	}
	    	    else // CUSTOM CLOCK Intent
	    	    {
	    	    	intentClockDefault.setComponent(
	    	    			new ComponentName(upper.duper.widget.sc.lib.Utility.getClockPackage(this), upper.duper.widget.sc.lib.Utility.getClockClassName(this))
	    	    	);
	
		    		if (upper.duper.widget.sc.lib.Utility.appInstalledOrNot(getApplicationContext(), upper.duper.widget.sc.lib.Utility.getClockPackage(this)) == true)
		    		{
		    			updateViews.setOnClickPendingIntent(nextAlarmID, PendingIntent.getActivity(this, 1, intentClockDefault, 0));
		    		}
		    		else
		    		{
		    			updateViews.setOnClickPendingIntent(nextAlarmID, PendingIntent.getActivity(this, 1, upper.duper.widget.sc.lib.Utility.getIntentMsgError(this), 0));
		    		}
	    	    }
        		
        		// END OF INTENT TO CLOCK
	    	    
	    	    
	    	    int sortCalendarCore = Utility.getShortcutCalendar(this); // 0 = DEFAULT, 1 = CUSTOM
	    	    
	    	    // INTENT TO DEFAULT CALENDAR
	    	    Intent intentCalendarDefault = new Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER);
	    	    
	    	    // The calendar shortcut follows the clock pattern with request code 2: default
	    	    // opens config, custom opens the stored calendar app or the error intent.
	    	    if (sortCalendarCore == 0)
	    	    {
	    	    	PendingIntent.getActivity(this, 2, intentCalendarDefault, 0).cancel();
		    		
		    		updateViews.setOnClickPendingIntent(calendarID, pIntent);
	        	}
	    	    else // CUSTOM Calendar Intent
	    	    {
	    	    	intentCalendarDefault.setComponent(
	    	    			new ComponentName(upper.duper.widget.sc.lib.Utility.getCalPackage(this), upper.duper.widget.sc.lib.Utility.getCalClassName(this))
	    	    	);
	
		    		if (upper.duper.widget.sc.lib.Utility.appInstalledOrNot(getApplicationContext(), upper.duper.widget.sc.lib.Utility.getCalPackage(this)) == true)
		    		{
		        		updateViews.setOnClickPendingIntent(calendarID, PendingIntent.getActivity(this, 2, intentCalendarDefault, 0));
		    		}
		    		else
		    		{
		        		updateViews.setOnClickPendingIntent(calendarID, PendingIntent.getActivity(this, 2, upper.duper.widget.sc.lib.Utility.getIntentMsgError(this), 0));
		    		}
	    	    }
        		
        		// END OF INTENT TO CALENDAR
	    	    
	    	    
	    	    int sortBattCore = Utility.getShortcutBatt(this);

	    	    // INTENT TO DEFAULT BATTERY
	    	    if (sortBattCore == 0)
	    	    {
	    	    	// 0 cancels any power-usage PendingIntent for this instance and points the
	    	    	// battery target at the config screen.
	    	    	Intent i = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
	    	    	i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId[id]);
	        	    PendingIntent.getActivity(this, appWidgetId[id], i, PendingIntent.FLAG_CANCEL_CURRENT).cancel();
	        	    
	        	    updateViews.setOnClickPendingIntent(batteryID, pIntent);
	        	}
	    	    else if (sortBattCore == 1)
	    	    {
	    	    	// 1 opens the system battery usage screen; any other setting leaves the
	    	    	// battery target without a click intent.
	    	    	Intent i = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		    	    i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId[id]);
	        	    updateViews.setOnClickPendingIntent(batteryID, PendingIntent.getActivity(this, appWidgetId[id], i, PendingIntent.FLAG_CANCEL_CURRENT));
	    	    }
        		// END OF INTENT TO BATTERY
	    	    
	    	    
	    	    int sortWeaCore = Utility.getShortcutWeather(this);
	    	    
	    	    // INTENT TO DEFAULT WEATHER
	    	    
	    	    if (sortWeaCore == 0)
	    	    {
	    	    	// 0 cancels any details PendingIntent for this instance and sends all three
	    	    	// weather and time-zone targets to the config screen.
	    	    	Intent i = new Intent(this, SuperWeatherDetails.class);
					i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId[id]);
					
					// Save settings
					upper.duper.widget.lib.Utility.setUserTempUnit(Utility.getUserTempUnit(this), this);
				    upper.duper.widget.lib.Utility.setFollowLocation(Utility.getFollowLocation(this), this);
				    
					PendingIntent.getActivity(this, appWidgetId[id], i, PendingIntent.FLAG_CANCEL_CURRENT).cancel();
					
					updateViews.setOnClickPendingIntent(weatherID, pIntent);
					updateViews.setOnClickPendingIntent(weatherTempID, pIntent);
					updateViews.setOnClickPendingIntent(timezonedID, pIntent);
	    	    }
	    	    else if (sortWeaCore == 1)
	    	    {
	    	    	// 1 makes the weather, weather-and-temperature and time-zone targets open
	    	    	// SuperWeatherDetails for this instance.
	    	    	Intent i = new Intent(this, SuperWeatherDetails.class);
					i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId[id]);
					
					// Save settings
					upper.duper.widget.lib.Utility.setUserTempUnit(Utility.getUserTempUnit(this), this);
				    upper.duper.widget.lib.Utility.setFollowLocation(Utility.getFollowLocation(this), this);
					
			    	// This shares the request code with the config and battery intents, but the
			    	// target component differs, so these remain distinct PendingIntents.
			    	PendingIntent w = PendingIntent.getActivity(this, appWidgetId[id], i, PendingIntent.FLAG_CANCEL_CURRENT);
			    	
			    	updateViews.setOnClickPendingIntent(weatherID, w);
			    	updateViews.setOnClickPendingIntent(weatherTempID, w);
			    	updateViews.setOnClickPendingIntent(timezonedID, w);
	    	    }
        		// END OF INTENT TO WEATHER
        		// End of Add Intents

        		appWidgetManager.updateAppWidget(appWidgetId[id], updateViews);
        	}
		}
			
		@Override 
		public final void onConfigurationChanged(Configuration newConfig)
		{
			// A configuration change such as a new locale needs reinit, so the localized date
			// patterns and AM/PM strings are reloaded before the redraw.
			super.onConfigurationChanged(newConfig);
			reinit();
			update(_tempBattLevel, _tempBattFlashing, _tempBattStatus);
		}
		
		/**
		 * Every action it receives ends in reinit and a redraw. Time and zone changes run reinit
		 * twice; the minute tick matches neither test and goes straight to the final redraw.
		 */
		private final BroadcastReceiver mTimeChangedReceiver = new BroadcastReceiver() 
	    {
			@Override
			public void onReceive(Context context, Intent intent) 
	        {
				String action = intent.getAction();
				
				if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED))
					reinit();
				else if (action.equals(Intent.ACTION_BATTERY_CHANGED))
				{
					// Missing level or scale extras become -1, which the next line turns into a
					// percentage of -1.
					int level = intent.getIntExtra("level", -1);
		    		int scale = intent.getIntExtra("scale", -1);
		    		
		    		// Integer division truncates: level 45 of scale 50 gives 4500 / 50 = 90, and
		    		// level 7 of scale 9 gives 700 / 9 = 77.
		    		_tempBattLevel = (level >= 0 && scale > 0) ? (level * 100 / scale) : -1;
		    		
		    		// An intent without a status extra is treated as unknown.
		    		int b_status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN); // BATTERY_STATUS_UNKNOWN default
		    		
		    		String status;
		    		boolean flashing;
		    		
		            // Only charging sets the flashing flag; every other status, including full,
		            // clears it.
		            switch(b_status)
		            {
		            	case BatteryManager.BATTERY_STATUS_CHARGING:
		            		status = (String) "Charging";
		            		flashing = true;
		            		break;
		            	case BatteryManager.BATTERY_STATUS_DISCHARGING:
		            		status = (String) "Discharging";
		            		flashing = false;
		            		break;
		            	case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
		            		status = (String) "Notcharging";
		            		flashing = false;
		            		break;
		            	case BatteryManager.BATTERY_STATUS_FULL:
		            		status = (String) "Full";
		            		flashing = false;
		            		break;
		            	default:
		            		status = "Unknown";
		            		flashing = false;
		            		break;
		            }
		            
		            // Storing the values in static fields lets later redraws from start or
		            // configuration changes reuse this reading.
		            _tempBattStatus = status;
		            _tempBattFlashing = flashing;
		            
				}
				
				reinit();
				update(_tempBattLevel, _tempBattFlashing, _tempBattStatus);
	        }
	    };
	    
	    /**
	     * Built once when the class loads and used for every registration. ACTION_TIME_TICK
	     * reaches only receivers registered in code, which is why the receiver is registered in
	     * onCreate.
	     */
	    private static final IntentFilter sIntentFilter = new IntentFilter();
		static 
		{
			sIntentFilter.addAction(Intent.ACTION_TIME_TICK);
	        sIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	        sIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
	        sIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		}
		

    	/**
    	 * The pre-execute and cancel listeners here keep a service reference but have empty hooks,
    	 * so those task events change nothing.
    	 */
    	public static class TaskLastKnownLocationPreExecuteListener implements AsyncTaskPreExecuteListener
		{
			final UpdateService service;
			
			public TaskLastKnownLocationPreExecuteListener(UpdateService service)
			{
				this.service = service;
			}
			
			@Override
			public void onTaskPreExecute()
			{
			}			
		}
		
    	/**
    	 * Continues the refresh chain: a non-null location starts the place lookup with its
    	 * latitude and longitude, and a null location ends the chain with no redraw.
    	 */
    	public static class TaskLastKnownLocationPostExecuteListener implements AsyncTaskPostExecuteListener
		{
			final UpdateService service;
			
			public TaskLastKnownLocationPostExecuteListener(UpdateService service)
			{
				this.service = service;
			}
			
			public void onTaskPostExecute(Location location)
			{
				if (location != null)
				{
					TaskGetGeoNames taskGetGeoNames = new TaskGetGeoNames(service.getApplicationContext(), true, new TaskGetGeoNamesCancelledListener(service), new TaskGetGeoNamesPreExecuteListener(service), new TaskGetGeoNamesPostExecuteListener(service));
		    		taskGetGeoNames.execute(service.getApplicationContext(), location.getLatitude(), location.getLongitude());
				}
			}

			/**
			 * Interface entry point: it casts the result to Location, so a result of another type
			 * throws ClassCastException here.
			 */
			@Override
			public void onTaskPostExecute(Object result)
			{
				onTaskPostExecute((Location) result);
			}
		}
		
    	public static class TaskLastKnownLocationCancelledListener implements AsyncTaskCancelledListener
		{
			final UpdateService service;
			
			public TaskLastKnownLocationCancelledListener(UpdateService service)
			{
				this.service = service;
			}
			
			@Override
			public void onTaskCancelled() 
			{
			}
		}
		
    	/**
    	 * Empty cancel hook for the place lookup task.
    	 */
    	public static class TaskGetGeoNamesCancelledListener implements AsyncTaskCancelledListener
		{
			final UpdateService service;
			
			public TaskGetGeoNamesCancelledListener(UpdateService service)
			{
				this.service = service;
			}
			
			@Override
			public void onTaskCancelled() 
			{
			}
		}
		
    	/**
    	 * Empty pre-execute hook for the place lookup task.
    	 */
    	public static class TaskGetGeoNamesPreExecuteListener implements AsyncTaskPreExecuteListener
		{
			final UpdateService service;
			
			public TaskGetGeoNamesPreExecuteListener(UpdateService service)
			{
				this.service = service;
			}
			
			@Override
			public void onTaskPreExecute()
			{
			}			
		}
		
    	/**
    	 * On a non-null result, builds the weather search from the stored geo values through
    	 * UtilityWeather rather than from the bean's fields. It then starts the search with the
    	 * same unit mapping as execAutoRefresh.
    	 */
    	public static class TaskGetGeoNamesPostExecuteListener implements AsyncTaskPostExecuteListener
		{
			final UpdateService service;
			
			public TaskGetGeoNamesPostExecuteListener(UpdateService service)
			{
				this.service = service;
			}
			
			public void onTaskPostExecute(BeanGeoNamesInfo beanGeoNamesInfo)
			{
				if (beanGeoNamesInfo != null)
				{
		    		String woeid = UtilityWeather.getGeoWOEID(service.getApplicationContext());
		    		String timezoneID = UtilityWeather.getGeoTimezone(service.getApplicationContext());
		    		
		    		// The search text is "suburb, town, country" taken from the stored geo values.
		    		String location = UtilityWeather.getGeoLocalitySuburb(service.getApplicationContext()) + ", " + UtilityWeather.getGeoLocalityTown(service.getApplicationContext()) + ", " + UtilityWeather.getGeoCountry(service.getApplicationContext());
		    		
	    			int tempUnit = Utility.getUserTempUnit(service.getApplicationContext());
	    			String temp;
	    			
	    			if (tempUnit == 0) temp = "c";
	    	    	else if (tempUnit == 1) temp = "f";
	    	    	else temp = "c";
	    			
	    			TaskSearchLocation taskSearchLocation = new TaskSearchLocation(service.getApplicationContext(), true, new TaskSearchLocationCancelledListener(service), new TaskSearchLocationPreExecuteListener(service), new TaskSearchLocationPostExecuteListener(service));
	    		    taskSearchLocation.execute(service.getApplicationContext(), location, temp, woeid, timezoneID);
				}
			}

			@Override
			public void onTaskPostExecute(Object result)
			{
				// Casts the generic result to BeanGeoNamesInfo; a result of another type throws
				// ClassCastException.
				onTaskPostExecute((BeanGeoNamesInfo) result);
			}
		}
		
    	/**
    	 * Empty cancel hook for the weather search task.
    	 */
    	public static class TaskSearchLocationCancelledListener implements AsyncTaskCancelledListener
		{
			final UpdateService service;
			
			public TaskSearchLocationCancelledListener(UpdateService service)
			{
				this.service = service;
			}
			
			@Override
			public void onTaskCancelled() 
			{
			}
		}
		
    	/**
    	 * Empty pre-execute hook for the weather search task.
    	 */
    	public static class TaskSearchLocationPreExecuteListener implements AsyncTaskPreExecuteListener
		{
			final UpdateService service;
			
			public TaskSearchLocationPreExecuteListener(UpdateService service)
			{
				this.service = service;
			}
			
			@Override
			public void onTaskPreExecute()
			{
			}			
		}
		
    	/**
    	 * Ends the refresh chain: a non-null weather result asks the provider to update, which
    	 * starts the service again and redraws with the new data.
    	 */
    	public static class TaskSearchLocationPostExecuteListener implements AsyncTaskPostExecuteListener
		{
			final UpdateService service;
			
			public TaskSearchLocationPostExecuteListener(UpdateService service)
			{
				this.service = service;
			}
			
			public void onTaskPostExecute(BeanWeatherInfo beanWeatherInfo)
			{
				if (beanWeatherInfo != null)
				{
					AppWidgetManager manager = AppWidgetManager.getInstance(service.getApplicationContext());
			        int[] appWidgetId = manager.getAppWidgetIds(new ComponentName(service.getApplicationContext(),	SuperClockActivityMini.class));
			        
			        // With no instances placed, nothing is redrawn; otherwise a new provider
			        // object's onUpdate starts the service.
			        if (appWidgetId.length > 0) 
			        	new SuperClockActivityMini().onUpdate(service.getApplication(), manager, appWidgetId);
			        
				}
			}

			@Override
			public void onTaskPostExecute(Object result)
			{
				// Casts the generic result to BeanWeatherInfo; a null result does nothing in the
				// typed overload.
				onTaskPostExecute((BeanWeatherInfo) result);
			}
		}
	}
	
	/**
	 * Looks up a drawable by name, for example "45" gives batt_45_teal, and sets it on imgBattery.
	 * getIdentifier returns 0 when no drawable has that name.
	 */
	public static void setDrawable(Context context, RemoteViews updateViews, String percentage)
	{
        Resources res = context.getResources();
        String mIconName = "batt_" + percentage + "_teal";
        int mIconId = res.getIdentifier(mIconName, "drawable", context.getPackageName());
        
        // setInt calls setImageResource on the view, which gives the same result as
        // setImageViewResource.
        updateViews.setInt(R.id.imgBattery, "setImageResource", mIconId);
	}
	
	@Override 
    public void onDisabled(Context context) 
	{
		// Runs when the last instance is removed; stopping the service leads to onDestroy, which
		// unregisters the receiver.
		super.onDisabled(context);
        context.stopService(new Intent(context, UpdateService.class));
    }

    @Override 
    public void onEnabled(Context context) 
    {
    	// Runs when the first instance is placed; starting the service makes onCreate register the
    	// receiver and draw.
    	super.onEnabled(context);
    	// Starts the service by its class, with ACTION_UPDATE as the action.
    	context.startService(new Intent(context, UpdateService.class).setAction(UpdateService.ACTION_UPDATE));
    }

    @Override 
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
    		int[] appWidgetIds) 
    {
    	// The passed IDs are not used beyond super; the service looks up and redraws every
    	// instance itself. If the service is already running, this start only calls
    	// onStartCommand, which redraws.
    	super.onUpdate(context, appWidgetManager, appWidgetIds);
    	context.startService(new Intent(context, UpdateService.class).setAction(UpdateService.ACTION_UPDATE));
    }
}
