/*
 * Keeps every placed mini clock widget drawn. refreshTimeFormats caches date patterns, the hour
 * pattern and the AM/PM label in fields, and updateWidgets reads those fields to build one
 * RemoteViews tree and push it to every widget id of SuperClockActivityMini. onCreate, onStart and
 * onConfigurationChanged each run refreshTimeFormats before any redraw, and updateWidgets needs
 * that because it uses the calendar that method creates. A frame is built in a fixed order: header
 * row, then the left, right and bottom circle slots chosen from preference strings, time and alarm
 * text, calendar, battery, weather, and finally click targets for each widget id. Battery values
 * come in as arguments (the callers shown pass the provider's static fields), and a stale weather
 * record starts an asynchronous refresh through refreshWeather.
 */
package upper.duper.widget.superclock.mini;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import upper.duper.widget.lib.location.TaskLastKnownLocation;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.sc.lib.UtilityMini;
import upper.duper.widget.superclock.R;
import upper.duper.widget.superclock.SuperClockActivity$UpdateService$TimeAndBatteryReceiver;
import upper.duper.widget.superclock.lib.Utility;

public final class SuperClockActivityMini$UpdateService extends Service {
	
	/**
	 * Created by refreshTimeFormats and reset to the current time at the start of each
	 * updateWidgets call, so one instance serves every redraw; it stays null until
	 * refreshTimeFormats has run.
	 */
	private Calendar calendar;
	private String amString;
	private String pmString;
	/**
	 * Label shown beside the hour: empty in 24-hour mode, otherwise the upper-cased AM or PM text
	 * for the clock at the moment refreshTimeFormats last ran; updateWidgets does not recompute
	 * it.
	 */
	private String amPmText;
	/**
	 * Pattern for DateFormat.format: "kk" when the system uses 24-hour time, "hh" otherwise; it is
	 * also reused to read the hour of the time-zone clock.
	 */
	private String hourFormat;
	private String minuteFormat;
	private String dayFormat;
	private String dateNumberFormat;
	private String dayHeaderFormat;
	private String dateHeaderFormat;
	/**
	 * Actions the time receiver listens for, built once in the static block at the end of the
	 * class.
	 */
	private static final IntentFilter timeChangeFilter;
	/**
	 * Receiver created with this service; onCreate registers it with timeChangeFilter and
	 * onDestroy unregisters it, so those two calls must stay paired.
	 */
	private final BroadcastReceiver timeReceiver = new SuperClockActivity$UpdateService$TimeAndBatteryReceiver(this);

	/**
	 * Recomputes every format field from string resources, the default locale and the 24-hour
	 * setting. It must run before updateWidgets, which formats with these fields and calls
	 * setTimeInMillis on calendar.
	 */
	public final void refreshTimeFormats() {
		// DateFormatSymbols of the default locale: index 0 is the AM text and index 1 the PM text.
		String[] ampm = new DateFormatSymbols().getAmPmStrings();
		
		dateNumberFormat = getString(R.string.date_no_format);
		dayFormat = getString(R.string.date_day_format);
		dayHeaderFormat = getString(R.string.cal_day_header_format);
		dateHeaderFormat = getString(R.string.cal_date_header_format);
		
		// Calendar in the default time zone and locale, created fresh on each call and then shared
		// with updateWidgets.
		calendar = Calendar.getInstance();
		amString = ampm[0].toUpperCase();
		pmString = ampm[1].toUpperCase();
		
		// The system 24-hour setting picks the hour pattern; in 24-hour mode no AM/PM label is
		// shown.
		if(DateFormat.is24HourFormat(getApplicationContext())) {
			hourFormat = "kk";
			amPmText = "";
		} else {
			hourFormat = "hh";
			// Calendar.AM_PM is 0 before noon, so at 14:10 it is 1 and amPmText becomes pmString.
			boolean isAm = calendar.get(Calendar.AM_PM) == 0;
			amPmText = isAm ? amString : pmString;
		}
		minuteFormat = "mm";
	}

	/**
	 * A configuration change such as a new locale can change the resource patterns and AM/PM
	 * texts, so they are rebuilt before redrawing with the stored battery values.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		refreshTimeFormats();
		updateWidgets(SuperClockActivityMini.batteryLevel, SuperClockActivityMini.charging,
				SuperClockActivityMini.batteryStatus);
	}
	
	/**
	 * The service runs only as a started service; binding returns no binder.
	 */
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		refreshTimeFormats();
		// BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the last battery
		// intent to the receiver straight away as well as later ones.
		registerReceiver(timeReceiver, timeChangeFilter);
	}

	/**
	 * Unregistering here balances the registration in onCreate; a receiver still registered when
	 * the service is destroyed is reported by Android as leaked.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		unregisterReceiver(timeReceiver);
	}

	/**
	 * Each start, whether from onEnabled, onUpdate or redraw in the provider, recomputes the
	 * formats and redraws all widgets.
	 */
	@Override
	public final void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		refreshTimeFormats();
		updateWidgets(SuperClockActivityMini.batteryLevel, SuperClockActivityMini.charging,
				SuperClockActivityMini.batteryStatus);
	}

	/**
	 * Builds one RemoteViews from R.layout.main_mini and applies it to every widget id. Battery
	 * values arrive as parameters, while the time, preferences, weather record and next-alarm
	 * setting are read afresh on each call. The preference strings for the three circle slots
	 * decide which sub-layouts are added and which view ids later receive each click intent.
	 */
	public final void updateWidgets(int batteryLevel, boolean charging, String batteryStatus) {
		RemoteViews views;
		CharSequence number, day, minute, hour, dayHeader, dateHeader = "";
		int layoutProfile = 0;
		// Calculate screen "density"
		Context context = getApplicationContext();
		float d = context.getResources().getDisplayMetrics().density;
		float dI = context.getResources().getDisplayMetrics().densityDpi;
		float w = context.getResources().getDisplayMetrics().widthPixels;
		float h = context.getResources().getDisplayMetrics().heightPixels;
		String s = "";
		
		// Maps the size bits of screenLayout to a label, e.g. SIZE_LARGE gives "Large" and an
		// unset size gives "Undetected". This label and the density and pixel sizes above feed
		// only the debug log.
		s = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				? "XLarge" 
				: (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
						? "Large" 
						: (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
								? "Normal"
								: (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
										? "Small" 
										: "Undetected"
								)
						  )
				  );
		
		Log.d("Utility", 
				"Screen size : " + s + " density : " + d + " densityDpi : " + dI + " width : " + w + " height : " + h
		);
        
        
		// Moves the shared calendar to now so the patterns below render the current minute; the
		// AM/PM label is not recomputed here.
		calendar.setTimeInMillis(System.currentTimeMillis());

		number = DateFormat.format(dateNumberFormat, calendar);
		day = DateFormat.format(dayFormat, calendar);
		minute = DateFormat.format(minuteFormat, calendar);
		hour = DateFormat.format(hourFormat, calendar);
		dayHeader = DateFormat.format(dayHeaderFormat, calendar);
		dateHeader = DateFormat.format(dateHeaderFormat, calendar);
		layoutProfile = Utility.getHeaderDisplay(this);
		views = new RemoteViews(getPackageName(), R.layout.main_mini);

		// Header choice from preferences: 0 hides all six header rows, 1 to 6 show exactly one
		// (time, calendar, battery, weather, time zone, alarm, in that order), and any other value
		// leaves each row as the layout defines it.
		switch(layoutProfile) {
			case 0:
				views.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
				views.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
				views.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
				views.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
				views.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
				views.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
				break;
			case 1:
				views.setViewVisibility(R.id.lltimeheaderrow, View.VISIBLE);
				views.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
				views.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
				views.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
				views.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
				views.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
				break;
			case 2:
				views.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
				views.setViewVisibility(R.id.llcalendarheaderrow, View.VISIBLE);
				views.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
				views.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
				views.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
				views.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
				break;
			case 3:
				views.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
				views.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
				views.setViewVisibility(R.id.llbatteryheaderrow, View.VISIBLE);
				views.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
				views.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
				views.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
				break;
			case 4:
				views.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
				views.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
				views.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
				views.setViewVisibility(R.id.llweatherheaderrow, View.VISIBLE);
				views.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
				views.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
				break;
			case 5:
				views.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
				views.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
				views.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
				views.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
				views.setViewVisibility(R.id.lltimezoneheaderrow, View.VISIBLE);
				views.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
				break;
			case 6:
				views.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
				views.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
				views.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
				views.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
				views.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
				views.setViewVisibility(R.id.llalarmheaderrow, View.VISIBLE);
				break;
			default:
				break;
		}
		// Circle Profile
		String leftProfile = Utility.getLeftCircle(this);
		String rightProfile = Utility.getRightCircle(this);
		String bottomProfile = Utility.getBottomCircle(this);
		String leftActiveProfile = "";
		String rightActiveProfile = "";
		String bottomActiveProfile = "";
		// Each slot is cleared before it is filled, so the layout's own children in llLeftCircle
		// are dropped. A profile string that matches none of the branches leaves the slot empty,
		// its dummy container as the layout sets it, and leftActiveProfile as the empty string.
		views.removeAllViews(R.id.llLeftCircle);
		
		// Matches ignore case, so "Calendar" and "CALENDAR" select the same branch; each branch
		// stores the lower-case spelling, which the click-target code below compares against.
		if ("none".equalsIgnoreCase(leftProfile)) {
			views.removeAllViews(R.id.llLeftCircle);
			views.setViewVisibility(R.id.llLeftCircleDummy, View.GONE);
			leftActiveProfile = "none";
		} else if ("calendar".equalsIgnoreCase(leftProfile)) {
			// Each sub-layout is its own RemoteViews nested into the slot with addView, and its
			// view ids are then set through the outer views object.
			RemoteViews calendar = new RemoteViews(getPackageName(), R.layout.lay_calendar_mini);
			views.addView(R.id.llLeftCircle, calendar);
			leftActiveProfile = "calendar";
			views.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
		} else if ("battery".equalsIgnoreCase(leftProfile)) {
			RemoteViews battery = new RemoteViews(getPackageName(), R.layout.lay_battery_mini);
			views.addView(R.id.llLeftCircle, battery);
			leftActiveProfile = "battery";
			views.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
		} else if ("weather".equalsIgnoreCase(leftProfile)) {
			RemoteViews weather = new RemoteViews(getPackageName(), R.layout.lay_weather_mini);
			views.addView(R.id.llLeftCircle, weather);
			leftActiveProfile = "weather";
			views.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
		} else if ("weather & temp".equalsIgnoreCase(leftProfile)) {
			RemoteViews weather = new RemoteViews(getPackageName(), R.layout.lay_weather_temp_mini);
			views.addView(R.id.llLeftCircle, weather);
			leftActiveProfile = "weather & temp";
			views.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
		} else if ("time zoned".equalsIgnoreCase(leftProfile)) {
			RemoteViews timezoned = new RemoteViews(getPackageName(), R.layout.lay_timezoned_mini);
			views.addView(R.id.llLeftCircle, timezoned);
			
			// With no usable zone ID, either empty or "N/A", the clock image is hidden and the
			// flTimezoned frame is shown in its place.
			if ("".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) || "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(this))) {
				views.setViewVisibility(R.id.ivTimezone, View.GONE);
				views.setViewVisibility(R.id.flTimezoned, View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.ivTimezone, View.VISIBLE);
				views.setViewVisibility(R.id.flTimezoned, View.GONE);
				// The zone time is formatted with the same hour and minute patterns and parsed
				// back to numbers for the analog clock, e.g. 14:05 gives 14 and 5 in 24-hour mode,
				// while "hh" gives "02" and so 2.
				Calendar calendar2 = UtilityWeather.getTimezoneTime(getApplicationContext(), "SuperClockActivityMini");
				CharSequence minute2 = DateFormat.format(minuteFormat, calendar2);
				CharSequence hour2 = DateFormat.format(hourFormat, calendar2);
				Bitmap setimageTimezoned = Utility.generateAnalogClock(getApplicationContext(), Integer.parseInt(hour2.toString()), Integer.parseInt(minute2.toString()));
				views.setImageViewBitmap(R.id.ivTimezone, setimageTimezoned);
			}
			
			leftActiveProfile = "time zoned";
			views.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
		} else if ("next alarm".equalsIgnoreCase(leftProfile)) {
			RemoteViews nextAlarm = new RemoteViews(getPackageName(), R.layout.lay_alarm_mini);
			views.addView(R.id.llLeftCircle, nextAlarm);
			leftActiveProfile = "next alarm";
			
			// Set Next Alarm
			// Any separator between hour and minute, as in "TI 7.30", is read as a colon.
			String	nextAlarmFormatted = java.util.Objects.toString(Settings.System.getString(getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED), "").toUpperCase().replaceAll("(\\d)\\D+(\\d\\d)", "$1:$2");
			// Objects.toString turns a missing setting into "", which ends up here: the clock
			// image is hidden and the flAlarmNA frame is shown.
			if ("".equalsIgnoreCase(nextAlarmFormatted)) {
				views.setViewVisibility(R.id.ivNextAlarm, View.GONE);
				views.setViewVisibility(R.id.flAlarmNA, View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.ivNextAlarm, View.VISIBLE);
				views.setViewVisibility(R.id.flAlarmNA, View.GONE);
				
				// Hour is the two characters before the first colon with spaces removed, and
				// minute is the two after it. E.g. "TUE 7:30 AM" has its colon at 5, so
				// substring(3, 5) is " 7", giving 7, and substring(6, 8) gives 30. The text must
				// hold a colon with a digit before it and two digits after it for these parses to
				// succeed.
				int alarmdetail = nextAlarmFormatted.indexOf(":");
				int am_pmstart = alarmdetail+1;
				int am_pmend = alarmdetail+3;
								
				int alarmhour = Integer.parseInt(nextAlarmFormatted.substring((alarmdetail - 2), alarmdetail).replace(" ", ""));
				int alarmminute = Integer.parseInt(nextAlarmFormatted.substring(am_pmstart, am_pmend));
				
				Bitmap setimage = Utility.generateAnalogClock(getApplicationContext(), alarmhour, alarmminute);
				views.setImageViewBitmap(R.id.ivNextAlarm, setimage);
			}
			
			views.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
		}
		
		// The right slot repeats the left slot's branches with llRightCircle, llRightCircleDummy
		// and rightActiveProfile; its alarm and time-zone sub-views use the same view ids as the
		// left slot's.
		views.removeAllViews(R.id.llRightCircle);
		
		if ("none".equalsIgnoreCase(rightProfile)) {
			views.removeAllViews(R.id.llRightCircle);
			views.setViewVisibility(R.id.llRightCircleDummy, View.GONE);
			rightActiveProfile = "none";
		} else if ("calendar".equalsIgnoreCase(rightProfile)) {
			RemoteViews calendar = new RemoteViews(getPackageName(), R.layout.lay_calendar_mini);
			views.addView(R.id.llRightCircle, calendar);
			rightActiveProfile = "calendar";
			views.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
		} else if ("battery".equalsIgnoreCase(rightProfile)) {
			RemoteViews battery = new RemoteViews(getPackageName(), R.layout.lay_battery_mini);
			views.addView(R.id.llRightCircle, battery);
			rightActiveProfile = "battery";
			views.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
		} else if ("weather".equalsIgnoreCase(rightProfile)) {
			RemoteViews weather = new RemoteViews(getPackageName(), R.layout.lay_weather_mini);
			views.addView(R.id.llRightCircle, weather);
			rightActiveProfile = "weather";
			views.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
		} else if ("weather & temp".equalsIgnoreCase(rightProfile)) {
			RemoteViews weather = new RemoteViews(getPackageName(), R.layout.lay_weather_temp_mini);
			views.addView(R.id.llRightCircle, weather);
			rightActiveProfile = "weather & temp";
			views.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
		} else if ("time zoned".equalsIgnoreCase(rightProfile)) {
			RemoteViews timezoned = new RemoteViews(getPackageName(), R.layout.lay_timezoned_mini);
			views.addView(R.id.llRightCircle, timezoned);
			
			// Same zone-ID test and clock drawing as the left slot, on the same ivTimezone and
			// flTimezoned ids.
			if ("".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) || "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(this))) {
				views.setViewVisibility(R.id.ivTimezone, View.GONE);
				views.setViewVisibility(R.id.flTimezoned, View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.ivTimezone, View.VISIBLE);
				views.setViewVisibility(R.id.flTimezoned, View.GONE);
				Calendar calendar2 = UtilityWeather.getTimezoneTime(getApplicationContext(), "SuperClockActivityMini");
				CharSequence minute2 = DateFormat.format(minuteFormat, calendar2);
				CharSequence hour2 = DateFormat.format(hourFormat, calendar2);
				Bitmap setimageTimezoned = Utility.generateAnalogClock(getApplicationContext(), Integer.parseInt(hour2.toString()), Integer.parseInt(minute2.toString()));
				views.setImageViewBitmap(R.id.ivTimezone, setimageTimezoned);
			}
			
			rightActiveProfile = "time zoned";
			views.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
		} else if ("next alarm".equalsIgnoreCase(rightProfile)) {
			RemoteViews nextAlarm = new RemoteViews(getPackageName(), R.layout.lay_alarm_mini);
			views.addView(R.id.llRightCircle, nextAlarm);
			rightActiveProfile = "next alarm";
			
			// Set Next Alarm
			// Any separator between hour and minute, as in "TI 7.30", is read as a colon.
			String	nextAlarmFormatted = java.util.Objects.toString(Settings.System.getString(getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED), "").toUpperCase().replaceAll("(\\d)\\D+(\\d\\d)", "$1:$2");
			if ("".equalsIgnoreCase(nextAlarmFormatted)) {
				views.setViewVisibility(R.id.ivNextAlarm, View.GONE);
				views.setViewVisibility(R.id.flAlarmNA, View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.ivNextAlarm, View.VISIBLE);
				views.setViewVisibility(R.id.flAlarmNA, View.GONE);
				
				// Same colon-based hour and minute extraction as the left slot, e.g. "TI 7:30"
				// gives 7 and 30.
				int alarmdetail = nextAlarmFormatted.indexOf(":");
				int am_pmstart = alarmdetail+1;				
				int am_pmend = alarmdetail+3;
								
				int alarmhour = Integer.parseInt(nextAlarmFormatted.substring((alarmdetail - 2), alarmdetail).replace(" ", ""));
				int alarmminute = Integer.parseInt(nextAlarmFormatted.substring(am_pmstart, am_pmend));
				
				Bitmap setimage = Utility.generateAnalogClock(getApplicationContext(), alarmhour, alarmminute);
				views.setImageViewBitmap(R.id.ivNextAlarm, setimage);
			}
			
			views.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
		}			
					
		// The bottom slot follows the same branches for llBottomCircle, llBottomCircleDummy and
		// bottomActiveProfile.
		views.removeAllViews(R.id.llBottomCircle);
		
		if ("none".equalsIgnoreCase(bottomProfile)) {
			views.removeAllViews(R.id.llBottomCircle);
			views.setViewVisibility(R.id.llBottomCircleDummy, View.GONE);
			bottomActiveProfile = "none";
		} else if ("calendar".equalsIgnoreCase(bottomProfile)) {
			RemoteViews calendar = new RemoteViews(getPackageName(), R.layout.lay_calendar_mini);
			views.addView(R.id.llBottomCircle, calendar);
			bottomActiveProfile = "calendar";
			views.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
		} else if ("battery".equalsIgnoreCase(bottomProfile)) {
			RemoteViews battery = new RemoteViews(getPackageName(), R.layout.lay_battery_mini);
			views.addView(R.id.llBottomCircle, battery);
			bottomActiveProfile = "battery";
			views.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
		} else if ("weather".equalsIgnoreCase(bottomProfile)) {
			RemoteViews weather = new RemoteViews(getPackageName(), R.layout.lay_weather_mini);
			views.addView(R.id.llBottomCircle, weather);
			bottomActiveProfile = "weather";
			views.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
		} else if ("weather & temp".equalsIgnoreCase(bottomProfile)) {
			RemoteViews weather = new RemoteViews(getPackageName(), R.layout.lay_weather_temp_mini);
			views.addView(R.id.llBottomCircle, weather);
			bottomActiveProfile = "weather & temp";
			views.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
		} else if ("time zoned".equalsIgnoreCase(bottomProfile)) {
			RemoteViews timezoned = new RemoteViews(getPackageName(), R.layout.lay_timezoned_mini);
			views.addView(R.id.llBottomCircle, timezoned);
			
			if ("".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) || "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(this))) {
				views.setViewVisibility(R.id.ivTimezone, View.GONE);
				views.setViewVisibility(R.id.flTimezoned, View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.ivTimezone, View.VISIBLE);
				views.setViewVisibility(R.id.flTimezoned, View.GONE);
				Calendar calendar2 = UtilityWeather.getTimezoneTime(getApplicationContext(), "SuperClockActivityMini");
				CharSequence minute2 = DateFormat.format(minuteFormat, calendar2);
				CharSequence hour2 = DateFormat.format(hourFormat, calendar2);
				Bitmap setimageTimezoned = Utility.generateAnalogClock(getApplicationContext(), Integer.parseInt(hour2.toString()), Integer.parseInt(minute2.toString()));
				views.setImageViewBitmap(R.id.ivTimezone, setimageTimezoned);
			}
			
			bottomActiveProfile = "time zoned";
			views.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
		} else if ("next alarm".equalsIgnoreCase(bottomProfile)) {
			RemoteViews nextAlarm = new RemoteViews(getPackageName(), R.layout.lay_alarm_mini);
			views.addView(R.id.llBottomCircle, nextAlarm);
			bottomActiveProfile = "next alarm";
			
			// Set Next Alarm
			// Any separator between hour and minute, as in "TI 7.30", is read as a colon.
			String	nextAlarmFormatted = java.util.Objects.toString(Settings.System.getString(getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED), "").toUpperCase().replaceAll("(\\d)\\D+(\\d\\d)", "$1:$2");
			if ("".equalsIgnoreCase(nextAlarmFormatted)) {
				views.setViewVisibility(R.id.ivNextAlarm, View.GONE);
				views.setViewVisibility(R.id.flAlarmNA, View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.ivNextAlarm, View.VISIBLE);
				views.setViewVisibility(R.id.flAlarmNA, View.GONE);
				
				int alarmdetail = nextAlarmFormatted.indexOf(":");
				int am_pmstart = alarmdetail+1;
				int am_pmend = alarmdetail+3;
								
				int alarmhour = Integer.parseInt(nextAlarmFormatted.substring((alarmdetail - 2), alarmdetail).replace(" ", ""));
				int alarmminute = Integer.parseInt(nextAlarmFormatted.substring(am_pmstart, am_pmend));
				
				Bitmap setimage = Utility.generateAnalogClock(getApplicationContext(), alarmhour, alarmminute);
				views.setImageViewBitmap(R.id.ivNextAlarm, setimage);
			}
			
			views.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
		}
		// Set Time
		views.setTextViewText(R.id.HOUR, hour);
		// The separator is part of the minute text, so MINUTE shows e.g. " : 05" next to HOUR
		// "14"; all three time views share the my_gray colour.
		views.setTextViewText(R.id.MINUTE, " : "+minute);			
		views.setTextViewText(R.id.AM_PM, amPmText);		
		views.setTextColor(R.id.HOUR, getResources().getColor(R.color.my_gray));
		views.setTextColor(R.id.MINUTE, getResources().getColor(R.color.my_gray));
		views.setTextColor(R.id.AM_PM, getResources().getColor(R.color.my_gray));
		
		// Set City, Country
		if (UtilityWeather.getCountry(this).equalsIgnoreCase("-") || UtilityWeather.getCountry(this).equalsIgnoreCase("")) {
			// A country of "-" or "" counts as absent, so only the city is shown; otherwise the
			// text reads "city, country".
			views.setTextViewText(R.id.TzLocation, UtilityWeather.getCity(this));
		} else {
			views.setTextViewText(R.id.TzLocation, UtilityWeather.getCity(this)+", "+UtilityWeather.getCountry(this));
		}
		// Set Info
		views.setTextViewText(R.id.TzInfo, UtilityWeather.getTimezoneID(this));
		// Set Next Alarm
		String	nextAlarmFormatted = java.util.Objects.toString(Settings.System.getString(getContentResolver(),
        		Settings.System.NEXT_ALARM_FORMATTED), "").toUpperCase();
		// This text view gets the raw setting upper-cased, without the colon rewrite used for the
		// slot clocks, and gets "N/A" when the setting is empty or missing.
		if ("".equalsIgnoreCase(nextAlarmFormatted))
			nextAlarmFormatted = "N/A";
		views.setTextViewText(R.id.tvAlarm, nextAlarmFormatted);
		views.setTextColor(R.id.tvAlarm, getResources().getColor(R.color.my_gray));
		// Set Calendar
		views.setTextViewText(R.id.CalDayHead, dayHeader.toString());
		views.setTextViewText(R.id.CalDateHead, dateHeader.toString());
		if ("calendar".equalsIgnoreCase(leftProfile) ||
			"calendar".equalsIgnoreCase(rightProfile) ||	
			"calendar".equalsIgnoreCase(bottomProfile)) {
			// The weekend test compares the formatted day text with "SAT" and "SUN" ignoring case,
			// so it matches only when dayFormat yields those abbreviations. Weekends turn the day
			// red and other days black, while the date number is cyan in both cases.
			if ("SAT".equalsIgnoreCase(day.toString()) ||
				"SUN".equalsIgnoreCase(day.toString())) {
				views.setTextColor(R.id.DateNoG, getResources().getColor(R.color.my_cyan));
				views.setTextColor(R.id.DateDayG, getResources().getColor(R.color.my_red));
			} else {
				views.setTextColor(R.id.DateNoG, getResources().getColor(R.color.my_cyan));
				views.setTextColor(R.id.DateDayG, getResources().getColor(R.color.my_black));
			}
			views.setTextViewText(R.id.DateNoG, number);
			views.setTextViewText(R.id.DateDayG, day.toString().toUpperCase());
		}
		// Set Battery
		views.setTextViewText(R.id.BattLevelHead, String.valueOf(batteryLevel)+" %");
		views.setTextViewText(R.id.BattStatusHead, batteryStatus);
		if ("battery".equalsIgnoreCase(leftProfile) ||
			"battery".equalsIgnoreCase(rightProfile) ||	
			"battery".equalsIgnoreCase(bottomProfile)) {
			views.setTextViewText(R.id.BatteryLevel, String.valueOf(batteryLevel));
			
			// A level takes the first bucket it fits, rounding up to a multiple of five. 0 or
			// below uses batt_00, 1 to 25 use fixed drawables, and 26 to 100 go through
			// setBatteryIcon, e.g. 42 passes "45" and loads batt_45_teal. Above 100, no image is
			// set.
			if (batteryLevel <= 0) {
				views.setImageViewResource(R.id.BatteryImg, R.drawable.batt_00);					
			} else if (batteryLevel <= 5) {
				views.setImageViewResource(R.id.BatteryImg, R.drawable.batt_05);
			} else if (batteryLevel <= 10) {
				views.setImageViewResource(R.id.BatteryImg, R.drawable.batt_10);
			} else if (batteryLevel <= 15 ) {
	       		views.setImageViewResource(R.id.BatteryImg, R.drawable.batt_15);
			} else if (batteryLevel <= 20 ) {
				views.setImageViewResource(R.id.BatteryImg, R.drawable.batt_20);
			} else if (batteryLevel <= 25 ) {
				views.setImageViewResource(R.id.BatteryImg, R.drawable.batt_25);
			} else if (batteryLevel <= 30 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "30");
			} else if (batteryLevel <= 35 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "35");
			} else if (batteryLevel <= 40 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "40");
			} else if (batteryLevel <= 45 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "45");
			} else if (batteryLevel <= 50 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "50");
			} else if (batteryLevel <= 55 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "55");
			} else if (batteryLevel <= 60 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "60");
			} else if (batteryLevel <= 65 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "65");
			} else if (batteryLevel <= 70 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "70");
			} else if (batteryLevel <= 75 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "75");
			} else if (batteryLevel <= 80 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "80");
			} else if (batteryLevel <= 85 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "85");
			} else if (batteryLevel <= 90 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "90");
			} else if (batteryLevel <= 95 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "95");
			} else if (batteryLevel <= 100 ) {
				SuperClockActivityMini.setBatteryIcon(getApplicationContext(), views, "100");
			}
			
			// The flashing overlay is set only inside this block, so it stays as the layout
			// defines it when no slot shows the battery.
			if (charging) {
				views.setViewVisibility(R.id.BatteryFlashing, View.VISIBLE);	
			} else {
				views.setViewVisibility(R.id.BatteryFlashing, View.GONE);
			}
		}
		// Set Weather
		String WTemp, WTempType;
		// The stored weather code must be an integer string, since parseInt throws for anything
		// else; the resulting number is the key into mWeatherImg below.
		int iWeatherCode = Integer.parseInt(UtilityWeather.getCode(this));
		// Refresh thresholds in minutes, e.g. the 6-hourly one is 360 and the daily one is 1440.
		final int WeatherAutoRefreshHourly = 60;
		final int WeatherAutoRefresh2Hourly = 60*2;
		final int WeatherAutoRefresh3Hourly = 60*3;
		final int WeatherAutoRefresh4Hourly = 60*4;
		final int WeatherAutoRefresh6Hourly = 60*6;
		final int WeatherAutoRefresh12Hourly = 60*12;
		final int WeatherAutoRefreshDaily = 60*24;
		// Defaults: WTemp stays "-" unless a stored temperature parses under unit mode 0 or 1, and
		// WTempType stays "C" unless mode 1 is reached.
		WTemp = "-";
		WTempType = "C";
		int wtMode;
		wtMode = Utility.getUserTempUnit(this);
		
		Log.d("SuperClockActivityMini", "Weather Code is "+iWeatherCode);
		Log.d("SuperClockActivityMini", "Weather Date is "+UtilityWeather.getDate(this));
		
		// A temperature of "-" marks missing weather data: the text views are blanked with "N/A",
		// and no refresh is tried from this path, so a refresh starts here only once some data
		// exists.
		if (UtilityWeather.getTemp(this).equalsIgnoreCase("-")) {
			views.setTextViewText(R.id.WeatherTemp, "N/A");
			views.setTextViewText(R.id.WeatherTempUnit, "");
			views.setTextViewText(R.id.WeatherLocation, "");
			views.setTextViewText(R.id.WeatherInfo, "");
		} else {
			
			int minuteDiff = Utility.getMinutesDiff(UtilityWeather.getLastUpdateDate(this), UtilityWeather.getCurrentDate());
			// The record's age in minutes decides a refresh. Modes 1 to 7 allow 60, 120, 180, 240,
			// 360, 720 and 1440 minutes, and the test is strict, so with mode 3 an age of 181
			// refreshes but 180 does not. Any other mode never refreshes from here. refreshWeather
			// only starts a task, and this frame is still drawn from the record read above.
			int autoRefreshMode = Utility.getAutoRefreshDuration(this);
			
			Log.d("SuperClockActivityMini", "Min Diff: " + minuteDiff);
			Log.d("SuperClockActivityMini", "Auto Refresh: " + autoRefreshMode);
			
			// Refresh Weather Data once it is older than the chosen interval
			switch (autoRefreshMode) {
				case 1 : {
					if (minuteDiff > WeatherAutoRefreshHourly) refreshWeather(this);
					break;
				}
				case 2 : {
					if (minuteDiff > WeatherAutoRefresh2Hourly) refreshWeather(this);
					break;
				}
				case 3 : {
					if (minuteDiff > WeatherAutoRefresh3Hourly) refreshWeather(this);
					break;
				}
				case 4 : {
					if (minuteDiff > WeatherAutoRefresh4Hourly) refreshWeather(this);
					break;
				}
				case 5 : {
					if (minuteDiff > WeatherAutoRefresh6Hourly) refreshWeather(this);
					break;
				}
				case 6 : {
					if (minuteDiff > WeatherAutoRefresh12Hourly) refreshWeather(this);
					break;
				}
				case 7 : {
					if (minuteDiff > WeatherAutoRefreshDaily) refreshWeather(this);
					break;
				}
				default : break;
			}
			
			// Mode 0 shows Celsius, converting with convertF2C whenever the stored unit is not
			// "C"; mode 1 mirrors this for Fahrenheit with convertC2F. A stored temperature that
			// is not an integer string becomes "-".
			if (wtMode == 0) {
				try {
					if(!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C")) {
						WTemp = String.valueOf(
								UtilityWeather.convertF2C(
										Integer.parseInt(UtilityWeather.getTemp(this)
						)));
					} else {
						WTemp = String.valueOf(
								Integer.parseInt(UtilityWeather.getTemp(this)
						));
					}
				} catch (NumberFormatException NME) {
					WTemp = "-";
				}
				WTempType = "C";
			} else if (wtMode == 1) {
				try {
					if(!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F")) {
						WTemp = String.valueOf(
								UtilityWeather.convertC2F(
										Integer.parseInt(UtilityWeather.getTemp(this)
						)));
					} else {
						WTemp = String.valueOf(
								Integer.parseInt(UtilityWeather.getTemp(this)
						));
					}
				} catch (NumberFormatException NME) {
					WTemp = "-";
				}
				WTempType = "F";
			}
			// The temperature text carries a leading comma and a degree sign, e.g. ", 21°", with
			// the unit letter in its own view.
			views.setTextViewText(R.id.WeatherTemp, ", "+WTemp+"°");
			views.setTextViewText(R.id.WeatherTempUnit, WTempType);
			// With follow-location set to 1, the geocoded town is shown; otherwise the saved city
			// is shown, plus the country when it is neither "-" nor empty.
			if (Utility.getFollowLocation(this) == 1) {
				views.setTextViewText(R.id.WeatherLocation, UtilityWeather.getGeoLocalityTown(this));
			} else if(!UtilityWeather.getCountry(this).equalsIgnoreCase("-") &&
					!UtilityWeather.getCountry(this).equalsIgnoreCase(""))
				views.setTextViewText(R.id.WeatherLocation, UtilityWeather.getCity(this)+", "+UtilityWeather.getCountry(this));
			else
				views.setTextViewText(R.id.WeatherLocation, UtilityWeather.getCity(this));
			views.setTextViewText(R.id.WeatherInfo, UtilityWeather.getText(this));
		}
		
		// Weather icons are set only for profiles that some slot shows, as a background resource
		// looked up by the numeric weather code.
		if ("weather".equalsIgnoreCase(leftProfile) ||
			"weather".equalsIgnoreCase(rightProfile) ||	
			"weather".equalsIgnoreCase(bottomProfile)) {				
			views.setInt(R.id.ivWeather, "setBackgroundResource", 
					(Integer) upper.duper.widget.lib.Utility.mWeatherImg.get(iWeatherCode));			
		}
		
		if ("weather & temp".equalsIgnoreCase(leftProfile) ||
			"weather & temp".equalsIgnoreCase(rightProfile) ||	
			"weather & temp".equalsIgnoreCase(bottomProfile)) {				
			views.setInt(R.id.ivWeatherTemp, "setBackgroundResource", 
					(Integer) upper.duper.widget.lib.Utility.mWeatherImg.get(iWeatherCode));
			// The combined view shows e.g. "21°C", or "N/A" when the record has no temperature.
			if (UtilityWeather.getTemp(this).equalsIgnoreCase("-")) {
				views.setTextViewText(R.id.tvWeatherTemp, "N/A");
			} else {
				views.setTextViewText(R.id.tvWeatherTemp, WTemp+"°"+WTempType);
			}
		}
		
		// Each feature's click target is the dummy container of the first slot (checked left, then
		// right, then bottom) whose active profile is that feature; otherwise it is a named view
		// of main_mini. Ids are resolved by name with getIdentifier, which returns 0 when no such
		// id exists.
		int piNAIconId = 0;
		if (leftActiveProfile.equalsIgnoreCase("next alarm")) {
			piNAIconId = getResources()
					.getIdentifier("llLeftCircleDummy", "id", getPackageName());
		} else if (rightActiveProfile.equalsIgnoreCase("next alarm")) {
			piNAIconId = getResources()
					.getIdentifier("llRightCircleDummy", "id", getPackageName());
		} else if (bottomActiveProfile.equalsIgnoreCase("next alarm")) {
			piNAIconId = getResources()
					.getIdentifier("llBottomCircleDummy", "id", getPackageName());
		} else {
			piNAIconId = getResources()
					.getIdentifier("llNextAlarm", "id", getPackageName());
		}
		
		int piCalIconId = 0;
		if (leftActiveProfile.equalsIgnoreCase("calendar")) {
			piCalIconId = getResources()
					.getIdentifier("llLeftCircleDummy", "id", getPackageName());
		} else if (rightActiveProfile.equalsIgnoreCase("calendar")) {
			piCalIconId = getResources()
					.getIdentifier("llRightCircleDummy", "id", getPackageName());
		} else if (bottomActiveProfile.equalsIgnoreCase("calendar")) {
			piCalIconId = getResources()
					.getIdentifier("llBottomCircleDummy", "id", getPackageName());
		} else {
			piCalIconId = getResources()
					.getIdentifier("flCalendar", "id", getPackageName());
		}
		
		int piBatIconId = 0;
		if (leftActiveProfile.equalsIgnoreCase("battery")) {
			piBatIconId = getResources()
					.getIdentifier("llLeftCircleDummy", "id", getPackageName());
		} else if (rightActiveProfile.equalsIgnoreCase("battery")) {
			piBatIconId = getResources()
					.getIdentifier("llRightCircleDummy", "id", getPackageName());
		} else if (bottomActiveProfile.equalsIgnoreCase("battery")) {
			piBatIconId = getResources()
					.getIdentifier("llBottomCircleDummy", "id", getPackageName());
		} else {
			piBatIconId = getResources()
					.getIdentifier("flBattery", "id", getPackageName());
		}
			
		int piWthIconId = 0;
		if (leftActiveProfile.equalsIgnoreCase("weather")) {
			piWthIconId = getResources()
					.getIdentifier("llLeftCircleDummy", "id", getPackageName());
		} else if (rightActiveProfile.equalsIgnoreCase("weather")) {
			piWthIconId = getResources()
					.getIdentifier("llRightCircleDummy", "id", getPackageName());
		} else if (bottomActiveProfile.equalsIgnoreCase("weather")) {
			piWthIconId = getResources()
					.getIdentifier("llBottomCircleDummy", "id", getPackageName());
		} else {
			piWthIconId = getResources()
					.getIdentifier("llWeather", "id", getPackageName());
		}
		
		int piWthTempIconId = 0;
		if (leftActiveProfile.equalsIgnoreCase("weather & temp")) {
			piWthTempIconId = getResources()
					.getIdentifier("llLeftCircleDummy", "id", getPackageName());
		} else if (rightActiveProfile.equalsIgnoreCase("weather & temp")) {
			piWthTempIconId = getResources()
					.getIdentifier("llRightCircleDummy", "id", getPackageName());
		} else if (bottomActiveProfile.equalsIgnoreCase("weather & temp")) {
			piWthTempIconId = getResources()
					.getIdentifier("llBottomCircleDummy", "id", getPackageName());
		} else {
			piWthTempIconId = getResources()
					.getIdentifier("llWeatherTemp", "id", getPackageName());
		}
		
		int piTzIconId = 0;
		if (leftActiveProfile.equalsIgnoreCase("time zoned")) {
			piTzIconId = getResources()
					.getIdentifier("llLeftCircleDummy", "id", getPackageName());
		} else if (rightActiveProfile.equalsIgnoreCase("time zoned")) {
			piTzIconId = getResources()
					.getIdentifier("llRightCircleDummy", "id", getPackageName());
		} else if (bottomActiveProfile.equalsIgnoreCase("time zoned")) {
			piTzIconId = getResources()
					.getIdentifier("llBottomCircleDummy", "id", getPackageName());
		} else {
			piTzIconId = getResources()
					.getIdentifier("llTimezoned", "id", getPackageName());
		}
				
		// One RemoteViews object is reused for every widget id of this provider, with that
		// widget's click intents set on it before each push.
		ComponentName componentName = new ComponentName(this,
				SuperClockActivityMini.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		for (int appWidgetId : appWidgetManager.getAppWidgetIds(componentName)) {
			Intent intentClick = new Intent(this, SuperClockConfigMini.class);
			intentClick.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// The request code is the widget id, and FLAG_CANCEL_CURRENT replaces any earlier
			// intent, so each widget's config screen receives its own EXTRA_APPWIDGET_ID; clicks
			// on the analog clock open it.
			PendingIntent pendingIntentClick = PendingIntent.getActivity(this, appWidgetId, intentClick, PendingIntent.FLAG_CANCEL_CURRENT);
			views.setOnClickPendingIntent(R.id.AnalogClock, pendingIntentClick);
			
			// A value of 0 means no clock shortcut: the launcher PendingIntent with request code 1
			// is fetched and cancelled, and the alarm target opens the config screen instead.
			int clockshortcut = this.getSharedPreferences("USER_PREF_MINI", Context.MODE_PRIVATE)
					.getInt("widget_shortcut_clock", 0);
            Intent intentClock = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
            if (clockshortcut == 0) {
            	PendingIntent piClock = PendingIntent.getActivity(this, 1, intentClock, 0);
            	piClock.cancel();
            	views.setOnClickPendingIntent(piNAIconId, pendingIntentClick);
            } else {
            	// Otherwise an explicit component is built from the stored clock package and the
            	// "clock_class_name" preference, which defaults to "N/A". If that package is
            	// installed, the alarm target launches it; if not, the target gets the error
            	// intent from getIntentMsgError.
            	intentClock.setComponent(new ComponentName(UtilityMini.getClockPackage(this),
            			this.getSharedPreferences("USER_PREF_MINI", Context.MODE_PRIVATE).getString("clock_class_name", "N/A")));
	            if (upper.duper.widget.sc.lib.Utility.appInstalledOrNot(getApplicationContext(), UtilityMini.getClockPackage(this))) {
		            PendingIntent piClock = PendingIntent.getActivity(this, 1, intentClock, 0);
		            views.setOnClickPendingIntent(piNAIconId, piClock);
	            } else {
					views.setOnClickPendingIntent(piNAIconId, 
							PendingIntent.getActivity(this, 1, upper.duper.widget.sc.lib.Utility.getIntentMsgError(this), 0));
	            }
            }
            
            // The calendar shortcut follows the same scheme with request code 2, the calendar
            // package and "cal_class_name", targeting piCalIconId.
            int calendarshortcut = this.getSharedPreferences("USER_PREF_MINI", Context.MODE_PRIVATE)
					.getInt("widget_shortcut_calendar", 0);
            Intent intentCalendar = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
            if (calendarshortcut == 0) {
            	PendingIntent piCalendar = PendingIntent.getActivity(this, 2, intentCalendar, 0);
	            piCalendar.cancel();
	            views.setOnClickPendingIntent(piCalIconId, pendingIntentClick);
            } else {
            	intentCalendar.setComponent(new ComponentName(UtilityMini.getCalPackage(this),
	            		this.getSharedPreferences("USER_PREF_MINI", Context.MODE_PRIVATE).getString("cal_class_name", "N/A")));
	            if (upper.duper.widget.sc.lib.Utility.appInstalledOrNot(getApplicationContext(), UtilityMini.getCalPackage(this))) {
		            PendingIntent piCalendar = PendingIntent.getActivity(this, 2, intentCalendar, 0);
		            views.setOnClickPendingIntent(piCalIconId, piCalendar);
	            } else {
					views.setOnClickPendingIntent(piCalIconId, 
							PendingIntent.getActivity(this, 2, upper.duper.widget.sc.lib.Utility.getIntentMsgError(this), 0));
	            }
            }    
            
            int iBatMode;
            iBatMode = Utility.getShortcutBatt(this);
            
            // Battery mode 0 cancels the power-usage PendingIntent for this widget and sends
            // battery clicks to the config screen; mode 1 opens the power-usage summary; other
            // values set no battery click here. Sharing request code appWidgetId with the config
            // intent does not merge the two, because PendingIntent matching also compares action
            // and component.
            if (iBatMode == 0) {
	            Intent iBat = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
	            iBat.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	            PendingIntent piBat = PendingIntent.getActivity(this, appWidgetId, iBat, PendingIntent.FLAG_CANCEL_CURRENT);
	            piBat.cancel();
	            views.setOnClickPendingIntent(piBatIconId, pendingIntentClick);
            } else if (iBatMode == 1) {
            	Intent iBat = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
	            iBat.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	            PendingIntent piBat = PendingIntent.getActivity(this, appWidgetId, iBat, PendingIntent.FLAG_CANCEL_CURRENT);
	            views.setOnClickPendingIntent(piBatIconId, piBat);
            }
            
	       	int iWthMode;
	       	iWthMode = Utility.getShortcutWeather(this);				       	
	       	// Weather modes 0 and 1 both first copy this app's temperature unit and
	       	// follow-location setting into upper.duper.widget.lib.Utility. Mode 0 then cancels the
	       	// details intent and sends weather, weather-and-temp and time-zone clicks to the
	       	// config screen, while mode 1 sends all three to SuperWeatherDetailsMini.
	       	if (iWthMode == 0) {
	       		Intent iWth = new Intent(this, SuperWeatherDetailsMini.class);
				iWth.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				upper.duper.widget.lib.Utility.setUserTempUnit(Utility.getUserTempUnit(this), this);
				upper.duper.widget.lib.Utility.setFollowLocation(Utility.getFollowLocation(this), this);
				PendingIntent piWth = PendingIntent.getActivity(this, appWidgetId, iWth, PendingIntent.FLAG_CANCEL_CURRENT);
				piWth.cancel();
				views.setOnClickPendingIntent(piWthIconId, pendingIntentClick);
				views.setOnClickPendingIntent(piWthTempIconId, pendingIntentClick);
	            views.setOnClickPendingIntent(piTzIconId, pendingIntentClick);
			} else if (iWthMode == 1) {
				Intent iWth = new Intent(this, SuperWeatherDetailsMini.class);
				iWth.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				upper.duper.widget.lib.Utility.setUserTempUnit(Utility.getUserTempUnit(this), this);
				upper.duper.widget.lib.Utility.setFollowLocation(Utility.getFollowLocation(this), this);
				PendingIntent piWth = PendingIntent.getActivity(this, appWidgetId, iWth, PendingIntent.FLAG_CANCEL_CURRENT);
				views.setOnClickPendingIntent(piWthIconId, piWth);
				views.setOnClickPendingIntent(piWthTempIconId, piWth);
	            views.setOnClickPendingIntent(piTzIconId, piWth);
			}
	       	// Reload Widgets
	        appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	/**
	 * Starts an asynchronous fetch for the query "city, country, region". The unit is "c" unless
	 * mode 1 selects "f". Source 0 searches the saved place and source 1 starts the device-location
	 * chain (last known location, place, weather), as the full widget does; other
	 * sources start nothing.
	 */
	private void refreshWeather(Context c) {
		
		String t = "c";
		// The query joins city, region and country with ", ", e.g. "Oslo, Oslo, Norway"; empty
		// parts still leave their separators.
		String queryString = UtilityWeather.getCity(this)+", "+UtilityWeather.getRegion(this)+", "+UtilityWeather.getCountry(this);
		// Check for Temperature Unit Set
		int wtMode;
		wtMode = Utility.getUserTempUnit(this);
		if (wtMode == 0) {
			t = "c";
		} else if (wtMode == 1) {
			t = "f";
		}
		
		int wuMode = Utility.getFollowLocation(this);
		if (wuMode == 0) {
			// The task arguments are the context, the query, the unit letter and two nulls; each
			// of the three callbacks receives this service.
			new TaskSearchLocation(
					c,
					true,
					new WeatherFailureCallback(this),
					new WeatherStartCallback(this),
					new WeatherSuccessCallback(this))
				.execute(c, queryString, t, null, null);
		} else if (wuMode == 1) {
			// On this path the query and unit built above are not passed on; only the context is.
			new TaskLastKnownLocation(
					c,
					true,
					new LocationFailureCallback(this),
					new LocationStartCallback(this),
					new LocationSuccessCallback(this)
					).execute(c);
		}
	}
	
	static {
		// Filled during class initialisation, before any instance registers it. TIME_TICK arrives
		// each minute and is delivered only to receivers registered in code, as this one is.
		timeChangeFilter = new IntentFilter();
		timeChangeFilter.addAction("android.intent.action.TIME_TICK");
		timeChangeFilter
				.addAction("android.intent.action.TIMEZONE_CHANGED");
		timeChangeFilter.addAction("android.intent.action.TIME_SET");
		timeChangeFilter.addAction("android.intent.action.BATTERY_CHANGED");
	}
}
