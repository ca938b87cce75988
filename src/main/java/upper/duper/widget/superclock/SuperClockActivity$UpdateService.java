/*
 * Keeps the full-size clock widget drawn. It is a started service that caches time formats,
 * listens for time and battery broadcasts, and rebuilds the RemoteViews of every placed instance.
 * reinit loads the format strings, the AM/PM label and the Calendar, and it must run before
 * update, which reads them. onCreate runs reinit before registering the receiver, and onStart,
 * onStartCommand and onConfigurationChanged each call reinit and then update. update draws the
 * header, the three configurable circles, the time, weather and battery values, and then sets
 * click targets for each instance. When stored weather is older than the chosen interval, update
 * calls execAutoRefresh, whose task chain, on success, ends in SuperClockActivity.onUpdate, which
 * starts this service again and so triggers a fresh update.
 */
package upper.duper.widget.superclock;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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
import upper.duper.widget.superclock.lib.Utility;

public final class SuperClockActivity$UpdateService extends Service
{
    /**
     * Action set on the start intents sent by SuperClockActivity; onStartCommand does not look at
     * the intent's action.
     */
    static final String ACTION_UPDATE = "upper.duper.widget.superclock.action.UPDATE";
    
    /**
     * Hour patterns for android.text.format.DateFormat: at 3 pm, "hh" gives "03" and "kk" gives
     * "15". reinit picks one of them from the system 24-hour setting.
     */
    private static final String FORMAT_12_HOURS = "hh";
    private static final String FORMAT_24_HOURS = "kk";
    private static final String FORMAT_MINUTE = "mm";
    
    /**
     * Built once in the static block. TIME_TICK reaches registered receivers each minute, which is
     * what keeps the shown time current.
     */
    private static final IntentFilter sIntentFilter;
    
    /**
     * Locale AM/PM labels, upper-cased in reinit.
     */
    private String mAM;
    private String mPM;
    
    /**
     * Format patterns read from string resources in reinit, so after a locale change
     * onConfigurationChanged loads the patterns for the new locale.
     */
    private String mDateNoFormat;
    private String mDateDayFormat;
    private String mCalDayHeaderFormat;
    private String mCalDateHeaderFormat;
    
    private String mHourFormat;
    private String mMinuteFormat;
    /**
     * Suffix shown beside the time: "" in 24-hour mode, otherwise mAM or mPM, as reinit decided.
     */
    private String mUnit;
    
    /**
     * Assigned only in reinit and reset to the current time at the start of each update, so update
     * depends on reinit having run first.
     */
    private Calendar mCalendar;
    
    static {
        sIntentFilter = new IntentFilter();
        sIntentFilter.addAction("android.intent.action.TIME_TICK");
        sIntentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        sIntentFilter.addAction("android.intent.action.TIME_SET");
        sIntentFilter.addAction("android.intent.action.BATTERY_CHANGED");
    }
    
    /**
     * Bound to this service through the constructor that sets the full-widget field. It is
     * registered in onCreate and unregistered in onDestroy, so it lives as long as the service
     * does.
     */
    private final BroadcastReceiver mTimeChangedReceiver = new SuperClockActivity$UpdateService$TimeAndBatteryReceiver(this);
    
    
    /**
     * Returns null, so clients cannot bind; the service runs only while started.
     */
    public final IBinder onBind(final Intent intent) {
        return null;
    }
    
    /**
     * A configuration change such as a locale switch can alter the format resources and the AM/PM
     * labels. They are reloaded before redrawing with the battery snapshot held in
     * SuperClockActivity's static fields.
     */
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.reinit();
        this.update(SuperClockActivity._tempBattLevel, SuperClockActivity._tempBattFlashing, SuperClockActivity._tempBattStatus);
    }
    
    public final void onCreate() {
        super.onCreate();
        this.reinit();
        // reinit comes first so that the fields update reads exist before any broadcast arrives.
        // BATTERY_CHANGED is sticky, so registering delivers the current battery state to the
        // receiver at once, and that leads to the first update.
        this.registerReceiver(this.mTimeChangedReceiver, sIntentFilter);
    }
    
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        this.unregisterReceiver(this.mTimeChangedReceiver);
    }
    
    /**
     * The platform's default onStartCommand calls onStart, so the super call in onStartCommand
     * below reaches this method, and each start runs reinit and update twice.
     */
    public final void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
        this.reinit();
        this.update(SuperClockActivity._tempBattLevel, SuperClockActivity._tempBattFlashing, SuperClockActivity._tempBattStatus);
    }
    
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        this.reinit();
        this.update(SuperClockActivity._tempBattLevel, SuperClockActivity._tempBattFlashing, SuperClockActivity._tempBattStatus);
        // The system recreates the service after killing it.
        return START_STICKY;
    }
    
    /**
     * Starts a weather refresh according to the follow-location setting: 0 searches the saved
     * place, 1 uses the device location, and any other value starts nothing. The unit string is
     * "f" only for user setting 1, otherwise "c". The saved place is sent as "city, region,
     * country" along with the saved WOEID and timezone ID. Results come back through the
     * TaskSearchLocation listeners, whose post-execute step restarts this service when weather
     * arrives.
     */
    private void execAutoRefresh(final Context context) {
        String unit = "c";
        if (Utility.getUserTempUnit(this) == 0) {
            unit = "c";
        }
        else if (Utility.getUserTempUnit(this) == 1) {
            unit = "f";
        }
        final String woeid = UtilityWeather.getWOEID(this);
        final String tzid = UtilityWeather.getTimezoneID(this);
        final String location = UtilityWeather.getCity(this) + ", " + UtilityWeather.getRegion(this) + ", " + UtilityWeather.getCountry(this);
        if (Utility.getFollowLocation(this) == 0) {
            new TaskSearchLocation(context, true, new SuperClockActivity$UpdateService$TaskSearchLocationCancelledListener(this), new SuperClockActivity$UpdateService$TaskSearchLocationPreExecuteListener(this), new SuperClockActivity$UpdateService$TaskSearchLocationPostExecuteListener(this)).execute(context, location, unit, woeid, tzid);
        }
        else if (Utility.getFollowLocation(this) == 1) {
            // Device-location path: the last-known-location listener passes the coordinates to a
            // geo-name lookup, and that lookup's listener starts the same TaskSearchLocation used
            // on the saved-place path.
            final TaskLastKnownLocation taskLastKnownLocation = new TaskLastKnownLocation(context, true, new SuperClockActivity$UpdateService$TaskLastKnownLocationCancelledListener(this), new SuperClockActivity$UpdateService$TaskLastKnownLocationPreExecuteListener(this), new SuperClockActivity$UpdateService$TaskLastKnownLocationPostExecuteListener(this));
            try {
                taskLastKnownLocation.execute(context);
            }
            catch (Exception e) {
                // Fall back to the saved location and stop following the device location
                taskLastKnownLocation.cancel(true);
                new TaskSearchLocation(context, true, new SuperClockActivity$UpdateService$TaskSearchLocationCancelledListener(this), new SuperClockActivity$UpdateService$TaskSearchLocationPreExecuteListener(this), new SuperClockActivity$UpdateService$TaskSearchLocationPostExecuteListener(this)).execute(context, location, unit, woeid, tzid);
                // Storing 0 sends later refreshes straight to the saved-place branch above,
                // instead of trying the device location again.
                Utility.setFollowLocation(0, this);
            }
        }
    }
    
    /**
     * Reloads everything update formats with. It is called from the lifecycle callbacks and from
     * the receiver on every broadcast, and it must precede update because mCalendar is created
     * only here.
     */
    final void reinit() {
        // DateFormatSymbols for the default locale: index 0 holds AM and index 1 holds PM.
        final String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
        this.mDateNoFormat = this.getString(R.string.date_no_format);
        this.mDateDayFormat = this.getString(R.string.date_day_format);
        this.mCalDayHeaderFormat = this.getString(R.string.cal_day_header_format);
        this.mCalDateHeaderFormat = this.getString(R.string.cal_date_header_format);
        this.mCalendar = Calendar.getInstance();
        this.mAM = amPmStrings[0].toUpperCase();
        this.mPM = amPmStrings[1].toUpperCase();
        // Follows the device's 24-hour setting. With it on, 3 pm renders as "15" with no suffix;
        // with it off, it renders as "03" plus the PM label.
        if (android.text.format.DateFormat.is24HourFormat(this.getApplicationContext())) {
            this.mHourFormat = FORMAT_24_HOURS;
            this.mUnit = "";
        }
        else {
            this.mHourFormat = FORMAT_12_HOURS;
            // The value is taken when reinit runs, not when update runs.
            final boolean ampmBoolean = this.mCalendar.get(Calendar.AM_PM) == Calendar.AM;
            this.mUnit = (ampmBoolean ? this.mAM : this.mPM);
        }
        this.mMinuteFormat = FORMAT_MINUTE;
    }
    
    /**
     * Builds one RemoteViews for the main layout and applies it to every placed instance. The
     * battery values arrive as arguments, either from the receiver or from SuperClockActivity's
     * static snapshot. Everything else is read from settings and stored weather at call time. A
     * call may also start a weather refresh.
     */
    final void update(final int batteryLevel, final boolean batteryFlashing, final String batteryStatus) {
        Utility.getScreenDetails(this.getApplicationContext());
        // Resets the cached Calendar to now; every header and circle text below is formatted from
        // this one instant, so they all agree.
        this.mCalendar.setTimeInMillis(System.currentTimeMillis());
        final CharSequence dateNo = DateFormat.format(this.mDateNoFormat, this.mCalendar);
        final CharSequence dateDay = DateFormat.format(this.mDateDayFormat, this.mCalendar);
        final CharSequence minute = DateFormat.format(this.mMinuteFormat, this.mCalendar);
        final CharSequence hour = DateFormat.format(this.mHourFormat, this.mCalendar);
        final CharSequence calDayHeader = DateFormat.format(this.mCalDayHeaderFormat, this.mCalendar);
        final CharSequence calDateHeader = DateFormat.format(this.mCalDateHeaderFormat, this.mCalendar);
        // Header choices 0 to 6: 0 hides every header row and 1 to 6 each show exactly one. Any
        // other value sets no visibility, and the layout's own defaults apply.
        final int headerDisplayValue = Utility.getHeaderDisplay(this);
        final RemoteViews rv = new RemoteViews(this.getPackageName(), R.layout.main);
        // Show only the header line chosen in the settings
        switch (headerDisplayValue) {
            case 0: {
                rv.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
                rv.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
                break;
            }
            case 1: {
                rv.setViewVisibility(R.id.lltimeheaderrow, View.VISIBLE);
                rv.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
                rv.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
                break;
            }
            case 2: {
                rv.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llcalendarheaderrow, View.VISIBLE);
                rv.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
                rv.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
                break;
            }
            case 3: {
                rv.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llbatteryheaderrow, View.VISIBLE);
                rv.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
                rv.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
                break;
            }
            case 4: {
                rv.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llweatherheaderrow, View.VISIBLE);
                rv.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
                break;
            }
            case 5: {
                rv.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
                rv.setViewVisibility(R.id.lltimezoneheaderrow, View.VISIBLE);
                rv.setViewVisibility(R.id.llalarmheaderrow, View.GONE);
                break;
            }
            case 6: {
                rv.setViewVisibility(R.id.lltimeheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llcalendarheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llbatteryheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llweatherheaderrow, View.GONE);
                rv.setViewVisibility(R.id.lltimezoneheaderrow, View.GONE);
                rv.setViewVisibility(R.id.llalarmheaderrow, View.VISIBLE);
                break;
            }
        }
        // Each circle setting is compared case-insensitively against the feature names below. A
        // match inflates that feature's layout into the circle and shows its Dummy wrapper.
        final String strLeftCircle = Utility.getLeftCircle(this);
        final String strRightCircle = Utility.getRightCircle(this);
        final String strBottomCircle = Utility.getBottomCircle(this);
        // These record which feature each circle ended up with, and the click-target section below
        // relies on them. They stay "" when a setting matches no name.
        String strLeftCircleCheck = "";
        String strRightCircleCheck = "";
        String strBottomCircleCheck = "";
        // Clears the container before adding one layout, so each update holds only the chosen
        // feature. An unmatched setting leaves the container empty and leaves the Dummy visibility
        // at the layout default.
        rv.removeAllViews(R.id.llLeftCircle);
        if ("none".equalsIgnoreCase(strLeftCircle)) {
            rv.removeAllViews(R.id.llLeftCircle);
            rv.setViewVisibility(R.id.llLeftCircleDummy, View.GONE);
            strLeftCircleCheck = "none";
        }
        else if ("calendar".equalsIgnoreCase(strLeftCircle)) {
            rv.addView(R.id.llLeftCircle, new RemoteViews(this.getPackageName(), R.layout.lay_calendar));
            strLeftCircleCheck = "calendar";
            rv.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
        }
        else if ("battery".equalsIgnoreCase(strLeftCircle)) {
            rv.addView(R.id.llLeftCircle, new RemoteViews(this.getPackageName(), R.layout.lay_battery));
            strLeftCircleCheck = "battery";
            rv.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
        }
        else if ("weather".equalsIgnoreCase(strLeftCircle)) {
            rv.addView(R.id.llLeftCircle, new RemoteViews(this.getPackageName(), R.layout.lay_weather));
            strLeftCircleCheck = "weather";
            rv.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
        }
        else if ("weather & temp".equalsIgnoreCase(strLeftCircle)) {
            rv.addView(R.id.llLeftCircle, new RemoteViews(this.getPackageName(), R.layout.lay_weather_temp));
            strLeftCircleCheck = "weather & temp";
            rv.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
        }
        else if ("time zoned".equalsIgnoreCase(strLeftCircle)) {
            rv.addView(R.id.llLeftCircle, new RemoteViews(this.getPackageName(), R.layout.lay_timezoned));
            // A timezone ID of "" or "N/A" means no zone is stored, so the placeholder frame is
            // shown instead of the clock face.
            if ("".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) || "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(this))) {
                rv.setViewVisibility(R.id.ivTimezone, View.GONE);
                rv.setViewVisibility(R.id.flTimezoned, View.VISIBLE);
            }
            else {
                rv.setViewVisibility(R.id.ivTimezone, View.VISIBLE);
                rv.setViewVisibility(R.id.flTimezoned, View.GONE);
                // Hour and minute come from the zone's time, formatted with the main clock's
                // patterns and parsed back to ints. For example, "07" and "05" draw an analog face
                // at 7:05.
                final Calendar c = UtilityWeather.getTimezoneTime(this.getApplicationContext(), "S.C.A.");
                final CharSequence strMinute = DateFormat.format(this.mMinuteFormat, c);
                final CharSequence strHour = DateFormat.format(this.mHourFormat, c);
                rv.setImageViewBitmap(R.id.ivTimezone, Utility.generateAnalogClock(this.getApplicationContext(), Integer.parseInt(strHour.toString()), Integer.parseInt(strMinute.toString())));
            }
            rv.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
            strLeftCircleCheck = "time zoned";
        }
        else if ("next alarm".equalsIgnoreCase(strLeftCircle)) {
            rv.addView(R.id.llLeftCircle, new RemoteViews(this.getPackageName(), R.layout.lay_alarm));
            // The alarm text comes from the system setting next_alarm_formatted; null is treated
            // as no alarm set.
            String strNextAlarmTime = Settings.System.getString(this.getContentResolver(), "next_alarm_formatted");
            // Any separator between hour and minute, as in "TI 7.30", is read as a colon.
            strNextAlarmTime = ((strNextAlarmTime == null) ? "" : strNextAlarmTime.toUpperCase().replaceAll("(\\d)\\D+(\\d\\d)", "$1:$2"));
            if ("".equalsIgnoreCase(strNextAlarmTime)) {
                rv.setViewVisibility(R.id.ivNextAlarm, View.GONE);
                rv.setViewVisibility(R.id.flAlarmNA, View.VISIBLE);
                strLeftCircleCheck = "next alarm";
            }
            else {
                rv.setViewVisibility(R.id.ivNextAlarm, View.VISIBLE);
                rv.setViewVisibility(R.id.flAlarmNA, View.GONE);
                // Hour is the (up to) two characters before the colon, minute the two after it
                final int colinIndex = strNextAlarmTime.indexOf(":");
                // Trace for "TUE 7:30 AM": the colon is at index 5, substring(3, 5) is " 7", which
                // becomes 7 once the space is removed, and substring(6, 8) is "30".
                final int alarmHour = Integer.parseInt(strNextAlarmTime.substring(colinIndex - 2, colinIndex).replace(" ", ""));
                final int alarmMin = Integer.parseInt(strNextAlarmTime.substring(colinIndex + 1, colinIndex + 3));
                rv.setImageViewBitmap(R.id.ivNextAlarm, Utility.generateAnalogClock(this.getApplicationContext(), alarmHour, alarmMin));
                strLeftCircleCheck = "next alarm";
            }
            rv.setViewVisibility(R.id.llLeftCircleDummy, View.VISIBLE);
        }
        // Same choices and handling as the left circle, written to the right container and to
        // strRightCircleCheck.
        rv.removeAllViews(R.id.llRightCircle);
        if ("none".equalsIgnoreCase(strRightCircle)) {
            rv.removeAllViews(R.id.llRightCircle);
            rv.setViewVisibility(R.id.llRightCircleDummy, View.GONE);
            strRightCircleCheck = "none";
        }
        else if ("calendar".equalsIgnoreCase(strRightCircle)) {
            rv.addView(R.id.llRightCircle, new RemoteViews(this.getPackageName(), R.layout.lay_calendar));
            strRightCircleCheck = "calendar";
            rv.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
        }
        else if ("battery".equalsIgnoreCase(strRightCircle)) {
            rv.addView(R.id.llRightCircle, new RemoteViews(this.getPackageName(), R.layout.lay_battery));
            strRightCircleCheck = "battery";
            rv.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
        }
        else if ("weather".equalsIgnoreCase(strRightCircle)) {
            rv.addView(R.id.llRightCircle, new RemoteViews(this.getPackageName(), R.layout.lay_weather));
            strRightCircleCheck = "weather";
            rv.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
        }
        else if ("weather & temp".equalsIgnoreCase(strRightCircle)) {
            rv.addView(R.id.llRightCircle, new RemoteViews(this.getPackageName(), R.layout.lay_weather_temp));
            strRightCircleCheck = "weather & temp";
            rv.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
        }
        else if ("time zoned".equalsIgnoreCase(strRightCircle)) {
            rv.addView(R.id.llRightCircle, new RemoteViews(this.getPackageName(), R.layout.lay_timezoned));
            if ("".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) || "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(this))) {
                rv.setViewVisibility(R.id.ivTimezone, View.GONE);
                rv.setViewVisibility(R.id.flTimezoned, View.VISIBLE);
            }
            else {
                rv.setViewVisibility(R.id.ivTimezone, View.VISIBLE);
                rv.setViewVisibility(R.id.flTimezoned, View.GONE);
                final Calendar c = UtilityWeather.getTimezoneTime(this.getApplicationContext(), "S.C.A.");
                final CharSequence strMinute = DateFormat.format(this.mMinuteFormat, c);
                final CharSequence strHour = DateFormat.format(this.mHourFormat, c);
                rv.setImageViewBitmap(R.id.ivTimezone, Utility.generateAnalogClock(this.getApplicationContext(), Integer.parseInt(strHour.toString()), Integer.parseInt(strMinute.toString())));
            }
            rv.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
            strRightCircleCheck = "time zoned";
        }
        else if ("next alarm".equalsIgnoreCase(strRightCircle)) {
            rv.addView(R.id.llRightCircle, new RemoteViews(this.getPackageName(), R.layout.lay_alarm));
            String strNextAlarmTime = Settings.System.getString(this.getContentResolver(), "next_alarm_formatted");
            // Any separator between hour and minute, as in "TI 7.30", is read as a colon.
            strNextAlarmTime = ((strNextAlarmTime == null) ? "" : strNextAlarmTime.toUpperCase().replaceAll("(\\d)\\D+(\\d\\d)", "$1:$2"));
            if ("".equalsIgnoreCase(strNextAlarmTime)) {
                rv.setViewVisibility(R.id.ivNextAlarm, View.GONE);
                rv.setViewVisibility(R.id.flAlarmNA, View.VISIBLE);
                strRightCircleCheck = "next alarm";
            }
            else {
                rv.setViewVisibility(R.id.ivNextAlarm, View.VISIBLE);
                rv.setViewVisibility(R.id.flAlarmNA, View.GONE);
                final int colinIndex = strNextAlarmTime.indexOf(":");
                final int alarmHour = Integer.parseInt(strNextAlarmTime.substring(colinIndex - 2, colinIndex).replace(" ", ""));
                final int alarmMin = Integer.parseInt(strNextAlarmTime.substring(colinIndex + 1, colinIndex + 3));
                rv.setImageViewBitmap(R.id.ivNextAlarm, Utility.generateAnalogClock(this.getApplicationContext(), alarmHour, alarmMin));
                strRightCircleCheck = "next alarm";
            }
            rv.setViewVisibility(R.id.llRightCircleDummy, View.VISIBLE);
        }
        // Same choices and handling again for the bottom circle, recorded in strBottomCircleCheck.
        rv.removeAllViews(R.id.llBottomCircle);
        if ("none".equalsIgnoreCase(strBottomCircle)) {
            rv.removeAllViews(R.id.llBottomCircle);
            rv.setViewVisibility(R.id.llBottomCircleDummy, View.GONE);
            strBottomCircleCheck = "none";
        }
        else if ("calendar".equalsIgnoreCase(strBottomCircle)) {
            rv.addView(R.id.llBottomCircle, new RemoteViews(this.getPackageName(), R.layout.lay_calendar));
            strBottomCircleCheck = "calendar";
            rv.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
        }
        else if ("battery".equalsIgnoreCase(strBottomCircle)) {
            rv.addView(R.id.llBottomCircle, new RemoteViews(this.getPackageName(), R.layout.lay_battery));
            strBottomCircleCheck = "battery";
            rv.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
        }
        else if ("weather".equalsIgnoreCase(strBottomCircle)) {
            rv.addView(R.id.llBottomCircle, new RemoteViews(this.getPackageName(), R.layout.lay_weather));
            strBottomCircleCheck = "weather";
            rv.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
        }
        else if ("weather & temp".equalsIgnoreCase(strBottomCircle)) {
            rv.addView(R.id.llBottomCircle, new RemoteViews(this.getPackageName(), R.layout.lay_weather_temp));
            strBottomCircleCheck = "weather & temp";
            rv.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
        }
        else if ("time zoned".equalsIgnoreCase(strBottomCircle)) {
            rv.addView(R.id.llBottomCircle, new RemoteViews(this.getPackageName(), R.layout.lay_timezoned));
            if ("".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) || "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(this))) {
                rv.setViewVisibility(R.id.ivTimezone, View.GONE);
                rv.setViewVisibility(R.id.flTimezoned, View.VISIBLE);
            }
            else {
                rv.setViewVisibility(R.id.ivTimezone, View.VISIBLE);
                rv.setViewVisibility(R.id.flTimezoned, View.GONE);
                final Calendar c = UtilityWeather.getTimezoneTime(this.getApplicationContext(), "S.C.A.");
                final CharSequence strMinute = DateFormat.format(this.mMinuteFormat, c);
                final CharSequence strHour = DateFormat.format(this.mHourFormat, c);
                rv.setImageViewBitmap(R.id.ivTimezone, Utility.generateAnalogClock(this.getApplicationContext(), Integer.parseInt(strHour.toString()), Integer.parseInt(strMinute.toString())));
            }
            rv.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
            strBottomCircleCheck = "time zoned";
        }
        else if ("next alarm".equalsIgnoreCase(strBottomCircle)) {
            rv.addView(R.id.llBottomCircle, new RemoteViews(this.getPackageName(), R.layout.lay_alarm));
            String strNextAlarmTime = Settings.System.getString(this.getContentResolver(), "next_alarm_formatted");
            // Any separator between hour and minute, as in "TI 7.30", is read as a colon.
            strNextAlarmTime = ((strNextAlarmTime == null) ? "" : strNextAlarmTime.toUpperCase().replaceAll("(\\d)\\D+(\\d\\d)", "$1:$2"));
            if ("".equalsIgnoreCase(strNextAlarmTime)) {
                rv.setViewVisibility(R.id.ivNextAlarm, View.GONE);
                rv.setViewVisibility(R.id.flAlarmNA, View.VISIBLE);
                strBottomCircleCheck = "next alarm";
            }
            else {
                rv.setViewVisibility(R.id.ivNextAlarm, View.VISIBLE);
                rv.setViewVisibility(R.id.flAlarmNA, View.GONE);
                final int colinIndex = strNextAlarmTime.indexOf(":");
                final int alarmHour = Integer.parseInt(strNextAlarmTime.substring(colinIndex - 2, colinIndex).replace(" ", ""));
                final int alarmMin = Integer.parseInt(strNextAlarmTime.substring(colinIndex + 1, colinIndex + 3));
                rv.setImageViewBitmap(R.id.ivNextAlarm, Utility.generateAnalogClock(this.getApplicationContext(), alarmHour, alarmMin));
                strBottomCircleCheck = "next alarm";
            }
            rv.setViewVisibility(R.id.llBottomCircleDummy, View.VISIBLE);
        }
        // Main clock text. For example, 9:05 pm in 12-hour mode shows "09", " : 05" and the PM
        // label stored by reinit.
        rv.setTextViewText(R.id.HOUR, hour);
        rv.setTextViewText(R.id.MINUTE, " : " + minute);
        rv.setTextViewText(R.id.AM_PM, this.mUnit);
        rv.setTextColor(R.id.HOUR, this.getResources().getColor(R.color.my_gray));
        rv.setTextColor(R.id.MINUTE, this.getResources().getColor(R.color.my_gray));
        rv.setTextColor(R.id.AM_PM, this.getResources().getColor(R.color.my_gray));
        // The location line is "city, region", or the city alone when the region is "-" or "".
        if (!UtilityWeather.getRegion(this).equalsIgnoreCase("-") && !UtilityWeather.getRegion(this).equalsIgnoreCase("")) {
            rv.setTextViewText(R.id.TzLocation, UtilityWeather.getCity(this) + ", " + UtilityWeather.getRegion(this));
        }
        else {
            rv.setTextViewText(R.id.TzLocation, UtilityWeather.getCity(this));
        }
        rv.setTextViewText(R.id.TzInfo, UtilityWeather.getTimezoneID(this));
        // The alarm row shows the raw system string upper-cased, or "N/A" when it is unset; unlike
        // the circles, it is not reformatted.
        String strNextAlarm = Settings.System.getString(this.getContentResolver(), "next_alarm_formatted");
        strNextAlarm = ((strNextAlarm == null) ? "" : strNextAlarm.toUpperCase());
        rv.setTextViewText(R.id.tvAlarm, "".equalsIgnoreCase(strNextAlarm) ? "N/A" : strNextAlarm);
        rv.setTextColor(R.id.tvAlarm, this.getResources().getColor(R.color.my_gray));
        rv.setTextViewText(R.id.CalDayHead, calDayHeader.toString());
        rv.setTextViewText(R.id.CalDateHead, calDateHeader.toString());
        // Calendar values are written only when some circle shows the calendar; the date number is
        // teal in both cases.
        if ("calendar".equalsIgnoreCase(strLeftCircle) || "calendar".equalsIgnoreCase(strRightCircle) || "calendar".equalsIgnoreCase(strBottomCircle)) {
            // The weekend check compares the formatted day text with SAT and SUN, so red appears
            // only when date_day_format and the locale produce those abbreviations.
            if ("SAT".equalsIgnoreCase(dateDay.toString()) || "SUN".equalsIgnoreCase(dateDay.toString())) {
                rv.setTextColor(R.id.DateNoG, this.getResources().getColor(R.color.my_teal));
                rv.setTextColor(R.id.DateDayG, this.getResources().getColor(R.color.my_red));
            }
            else {
                rv.setTextColor(R.id.DateNoG, this.getResources().getColor(R.color.my_teal));
                rv.setTextColor(R.id.DateDayG, this.getResources().getColor(R.color.my_black));
            }
            rv.setTextViewText(R.id.DateNoG, dateNo);
            rv.setTextViewText(R.id.DateDayG, dateDay.toString().toUpperCase());
        }
        // The header battery text is always written; for example, level 87 gives "87 %".
        rv.setTextViewText(R.id.BattLevelHead, String.valueOf(batteryLevel) + " %");
        rv.setTextViewText(R.id.BattStatusHead, batteryStatus);
        if ("battery".equalsIgnoreCase(strLeftCircle) || "battery".equalsIgnoreCase(strRightCircle) || "battery".equalsIgnoreCase(strBottomCircle)) {
            rv.setTextViewText(R.id.BatteryLevel, String.valueOf(batteryLevel));
            // Picks an image by rounding the level up to the next multiple of 5. For example, 42
            // falls in the <= 45 step and loads batt_45_teal through setDrawable. Levels up to 25
            // use fixed drawables, and the receiver's -1 for an unknown level lands on batt_00.
            // Above 100, no image is set.
            if (batteryLevel <= 0) {
                rv.setImageViewResource(R.id.BatteryImg, R.drawable.batt_00);
            }
            else if (batteryLevel <= 5) {
                rv.setImageViewResource(R.id.BatteryImg, R.drawable.batt_05);
            }
            else if (batteryLevel <= 10) {
                rv.setImageViewResource(R.id.BatteryImg, R.drawable.batt_10);
            }
            else if (batteryLevel <= 15) {
                rv.setImageViewResource(R.id.BatteryImg, R.drawable.batt_15);
            }
            else if (batteryLevel <= 20) {
                rv.setImageViewResource(R.id.BatteryImg, R.drawable.batt_20);
            }
            else if (batteryLevel <= 25) {
                rv.setImageViewResource(R.id.BatteryImg, R.drawable.batt_25);
            }
            else if (batteryLevel <= 30) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "30");
            }
            else if (batteryLevel <= 35) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "35");
            }
            else if (batteryLevel <= 40) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "40");
            }
            else if (batteryLevel <= 45) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "45");
            }
            else if (batteryLevel <= 50) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "50");
            }
            else if (batteryLevel <= 55) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "55");
            }
            else if (batteryLevel <= 60) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "60");
            }
            else if (batteryLevel <= 65) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "65");
            }
            else if (batteryLevel <= 70) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "70");
            }
            else if (batteryLevel <= 75) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "75");
            }
            else if (batteryLevel <= 80) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "80");
            }
            else if (batteryLevel <= 85) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "85");
            }
            else if (batteryLevel <= 90) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "90");
            }
            else if (batteryLevel <= 95) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "95");
            }
            else if (batteryLevel <= 100) {
                SuperClockActivity.setDrawable(this.getApplicationContext(), rv, "100");
            }
            // The charging indicator follows batteryFlashing, which the receiver sets only for the
            // charging status.
            if (batteryFlashing) {
                rv.setViewVisibility(R.id.BatteryFlashing, View.VISIBLE);
            }
            else {
                rv.setViewVisibility(R.id.BatteryFlashing, View.GONE);
            }
        }
        // The stored weather code is parsed once and used as the key into the weather image map
        // for both weather circles.
        final int iWeatherImgCode = Integer.parseInt(UtilityWeather.getCode(this));
        Log.d("S.C.A.", "Weather Code is " + iWeatherImgCode);
        Log.d("S.C.A.", "Weather Date is " + UtilityWeather.getDate(this));
        String strCircTemp;
        String strCircTempUnit;
        // A stored temperature of "-" means no weather data: the texts are blanked, and the circle
        // temperature falls back to "-" with unit C.
        if (UtilityWeather.getTemp(this).equalsIgnoreCase("-")) {
            rv.setTextViewText(R.id.WeatherTemp, "N/A");
            rv.setTextViewText(R.id.WeatherTempUnit, "");
            rv.setTextViewText(R.id.WeatherLocation, "");
            rv.setTextViewText(R.id.WeatherInfo, "");
            strCircTemp = "-";
            strCircTempUnit = "C";
        }
        else {
            // iHour holds the age of the stored weather in minutes, logged as Min Diff.
            final int iHour = Utility.getMinutesDiff(UtilityWeather.getLastUpdateDate(this), UtilityWeather.getCurrentDate());
            final int iAutoRefresh = Utility.getAutoRefreshDuration(this);
            Log.d("S.C.A.", "Min Diff: " + iHour);
            Log.d("S.C.A.", "Auto Refresh: " + iAutoRefresh);
            // Refresh the weather once the data is older than the chosen interval (in minutes)
            switch (iAutoRefresh) {
                // Interval settings map to minutes as 1→60, 2→120, 3→180, 4→240, 5→360, 6→720 and
                // 7→1440; any other value never refreshes. With setting 5 and data 400 minutes
                // old, 400 > 360, so a refresh starts, while this update still draws the old data.
                case 1: {
                    if (iHour > 60) {
                        this.execAutoRefresh(this);
                        break;
                    }
                    break;
                }
                case 2: {
                    if (iHour > 120) {
                        this.execAutoRefresh(this);
                        break;
                    }
                    break;
                }
                case 3: {
                    if (iHour > 180) {
                        this.execAutoRefresh(this);
                        break;
                    }
                    break;
                }
                case 4: {
                    if (iHour > 240) {
                        this.execAutoRefresh(this);
                        break;
                    }
                    break;
                }
                case 5: {
                    if (iHour > 360) {
                        this.execAutoRefresh(this);
                        break;
                    }
                    break;
                }
                case 6: {
                    if (iHour > 720) {
                        this.execAutoRefresh(this);
                        break;
                    }
                    break;
                }
                case 7: {
                    if (iHour > 1440) {
                        this.execAutoRefresh(this);
                        break;
                    }
                    break;
                }
            }
            // Converts the stored temperature to the user's unit: setting 0 shows Celsius and 1
            // shows Fahrenheit, converting when the stored unit differs. A temperature that fails
            // to parse leaves "-". Any other setting leaves "-" with unit C.
            String strResult = "-";
            String unit = "C";
            if (Utility.getUserTempUnit(this) == 0) {
                try {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C")) {
                        strResult = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getTemp(this))));
                    }
                    else {
                        strResult = String.valueOf(Integer.parseInt(UtilityWeather.getTemp(this)));
                    }
                }
                catch (NumberFormatException ex) {}
                unit = "C";
            }
            else if (Utility.getUserTempUnit(this) == 1) {
                try {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F")) {
                        strResult = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getTemp(this))));
                    }
                    else {
                        strResult = String.valueOf(Integer.parseInt(UtilityWeather.getTemp(this)));
                    }
                }
                catch (NumberFormatException ex2) {}
                unit = "F";
            }
            // For example, 21 in Celsius renders as ", 21°" with unit "C"; the same two values
            // feed the weather & temp circle.
            rv.setTextViewText(R.id.WeatherTemp, ", " + strResult + "°");
            rv.setTextViewText(R.id.WeatherTempUnit, unit);
            strCircTemp = strResult;
            strCircTempUnit = unit;
            // When following the device location, the place shown is the geo suburb, or the town
            // when the suburb is "-" or "". Otherwise it is the saved city and region, chosen by
            // the same rule as the time-zone line.
            if (Utility.getFollowLocation(this) == 1) {
                if (!UtilityWeather.getGeoLocalitySuburb(this).equalsIgnoreCase("-") && !UtilityWeather.getGeoLocalitySuburb(this).equalsIgnoreCase("")) {
                    rv.setTextViewText(R.id.WeatherLocation, UtilityWeather.getGeoLocalitySuburb(this));
                }
                else {
                    rv.setTextViewText(R.id.WeatherLocation, UtilityWeather.getGeoLocalityTown(this));
                }
            }
            else if (!UtilityWeather.getRegion(this).equalsIgnoreCase("-") && !UtilityWeather.getRegion(this).equalsIgnoreCase("")) {
                rv.setTextViewText(R.id.WeatherLocation, UtilityWeather.getCity(this) + ", " + UtilityWeather.getRegion(this));
            }
            else {
                rv.setTextViewText(R.id.WeatherLocation, UtilityWeather.getCity(this));
            }
            rv.setTextViewText(R.id.WeatherInfo, UtilityWeather.getText(this));
        }
        if ("weather".equalsIgnoreCase(strLeftCircle) || "weather".equalsIgnoreCase(strRightCircle) || "weather".equalsIgnoreCase(strBottomCircle)) {
            // The background is set by method name through setInt, using the resource ID that the
            // map holds for the weather code.
            rv.setInt(R.id.ivWeather, "setBackgroundResource", (Integer)upper.duper.widget.lib.Utility.mWeatherImg.get(iWeatherImgCode));
        }
        if ("weather & temp".equalsIgnoreCase(strLeftCircle) || "weather & temp".equalsIgnoreCase(strRightCircle) || "weather & temp".equalsIgnoreCase(strBottomCircle)) {
            rv.setInt(R.id.ivWeatherTemp, "setBackgroundResource", (Integer)upper.duper.widget.lib.Utility.mWeatherImg.get(iWeatherImgCode));
            // The circle text reads, for example, "21°C", or "N/A" when there is no data.
            if (UtilityWeather.getTemp(this).equalsIgnoreCase("-")) {
                rv.setTextViewText(R.id.tvWeatherTemp, "N/A");
            }
            else {
                rv.setTextViewText(R.id.tvWeatherTemp, strCircTemp + "°" + strCircTempUnit);
            }
        }
        // Click targets: the circle holding a feature, or the feature's own view when no circle shows it
        int idAlarm = 0;
        // Circles are checked left, then right, then bottom, so when two circles hold the same
        // feature only the first becomes its click target. Resource IDs are resolved by name
        // through getIdentifier.
        if (strLeftCircleCheck.equalsIgnoreCase("next alarm")) {
            idAlarm = this.getResources().getIdentifier("llLeftCircleDummy", "id", this.getPackageName());
        }
        else if (strRightCircleCheck.equalsIgnoreCase("next alarm")) {
            idAlarm = this.getResources().getIdentifier("llRightCircleDummy", "id", this.getPackageName());
        }
        else if (strBottomCircleCheck.equalsIgnoreCase("next alarm")) {
            idAlarm = this.getResources().getIdentifier("llBottomCircleDummy", "id", this.getPackageName());
        }
        else {
            idAlarm = this.getResources().getIdentifier("llNextAlarm", "id", this.getPackageName());
        }
        int idCal = 0;
        if (strLeftCircleCheck.equalsIgnoreCase("calendar")) {
            idCal = this.getResources().getIdentifier("llLeftCircleDummy", "id", this.getPackageName());
        }
        else if (strRightCircleCheck.equalsIgnoreCase("calendar")) {
            idCal = this.getResources().getIdentifier("llRightCircleDummy", "id", this.getPackageName());
        }
        else if (strBottomCircleCheck.equalsIgnoreCase("calendar")) {
            idCal = this.getResources().getIdentifier("llBottomCircleDummy", "id", this.getPackageName());
        }
        else {
            idCal = this.getResources().getIdentifier("flCalendar", "id", this.getPackageName());
        }

        int idBatt = 0;
        if (strLeftCircleCheck.equalsIgnoreCase("battery")) {
            idBatt = this.getResources().getIdentifier("llLeftCircleDummy", "id", this.getPackageName());
        }
        else if (strRightCircleCheck.equalsIgnoreCase("battery")) {
            idBatt = this.getResources().getIdentifier("llRightCircleDummy", "id", this.getPackageName());
        }
        else if (strBottomCircleCheck.equalsIgnoreCase("battery")) {
            idBatt = this.getResources().getIdentifier("llBottomCircleDummy", "id", this.getPackageName());
        }
        else {
            idBatt = this.getResources().getIdentifier("flBattery", "id", this.getPackageName());
        }
        
        int idWeather = 0;
        if (strLeftCircleCheck.equalsIgnoreCase("weather")) {
            idWeather = this.getResources().getIdentifier("llLeftCircleDummy", "id", this.getPackageName());
        }
        else if (strRightCircleCheck.equalsIgnoreCase("weather")) {
            idWeather = this.getResources().getIdentifier("llRightCircleDummy", "id", this.getPackageName());
        }
        else if (strBottomCircleCheck.equalsIgnoreCase("weather")) {
            idWeather = this.getResources().getIdentifier("llBottomCircleDummy", "id", this.getPackageName());
        }
        else {
            idWeather = this.getResources().getIdentifier("llWeather", "id", this.getPackageName());
        }

        int idWeatherTemp = 0;
        if (strLeftCircleCheck.equalsIgnoreCase("weather & temp")) {
            idWeatherTemp = this.getResources().getIdentifier("llLeftCircleDummy", "id", this.getPackageName());
        }
        else if (strRightCircleCheck.equalsIgnoreCase("weather & temp")) {
            idWeatherTemp = this.getResources().getIdentifier("llRightCircleDummy", "id", this.getPackageName());
        }
        else if (strBottomCircleCheck.equalsIgnoreCase("weather & temp")) {
            idWeatherTemp = this.getResources().getIdentifier("llBottomCircleDummy", "id", this.getPackageName());
        }
        else {
            idWeatherTemp = this.getResources().getIdentifier("llWeatherTemp", "id", this.getPackageName());
        }

        int idTimezoned = 0;
        if (strLeftCircleCheck.equalsIgnoreCase("time zoned")) {
            idTimezoned = this.getResources().getIdentifier("llLeftCircleDummy", "id", this.getPackageName());
        }
        else if (strRightCircleCheck.equalsIgnoreCase("time zoned")) {
            idTimezoned = this.getResources().getIdentifier("llRightCircleDummy", "id", this.getPackageName());
        }
        else if (strBottomCircleCheck.equalsIgnoreCase("time zoned")) {
            idTimezoned = this.getResources().getIdentifier("llBottomCircleDummy", "id", this.getPackageName());
        }
        else {
            idTimezoned = this.getResources().getIdentifier("llTimezoned", "id", this.getPackageName());
        }

        // Every placed instance of this provider is updated; with none placed, the loop does
        // nothing and the built views are discarded.
        final ComponentName cn = new ComponentName(this, SuperClockActivity.class);
        final AppWidgetManager gm = AppWidgetManager.getInstance(this);
        final int[] appWidgetIds = gm.getAppWidgetIds(cn);
        // One pass per placed instance, reusing the same view object. Each pass pushes it to its own
        // instance, so every instance keeps its own click targets.
        for (int i = 0; i < appWidgetIds.length; ++i) {
            final int appWidgetId = appWidgetIds[i];
            // Per-instance configuration intent: the request code and the extra both use
            // appWidgetId, and FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same
            // ID, so each instance opens its own configuration.
            final Intent launchIntent = new Intent(this, SuperClockConfig.class).putExtra("appWidgetId", appWidgetId);
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, appWidgetId, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            rv.setOnClickPendingIntent(R.id.AnalogClock, pendingIntent);
            final int iShortClock = Utility.getShortcutClock(this);
            final Intent launchIntentAlarm = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
            // Clock shortcut 0 cancels the launcher PendingIntent with request code 1 and sends
            // alarm clicks to the configuration screen. Otherwise the click launches the
            // configured clock app, or an error intent when that package is not installed.
            if (iShortClock == 0) {
                final PendingIntent pendingIntentAlarm = PendingIntent.getActivity(this, 1, launchIntentAlarm, 0);
                pendingIntentAlarm.cancel();
                rv.setOnClickPendingIntent(idAlarm, pendingIntent);
            }
            else {
                launchIntentAlarm.setComponent(new ComponentName(upper.duper.widget.sc.lib.Utility.getClockPackage(this), upper.duper.widget.sc.lib.Utility.getClockClassName(this)));
                if (upper.duper.widget.sc.lib.Utility.appInstalledOrNot(this.getApplicationContext(), upper.duper.widget.sc.lib.Utility.getClockPackage(this))) {
                    final PendingIntent pendingIntentAlarm = PendingIntent.getActivity(this, 1, launchIntentAlarm, 0);
                    rv.setOnClickPendingIntent(idAlarm, pendingIntentAlarm);
                }
                else {
                    final PendingIntent pendingIntentAlarm = PendingIntent.getActivity(this, 1, upper.duper.widget.sc.lib.Utility.getIntentMsgError(this), 0);
                    rv.setOnClickPendingIntent(idAlarm, pendingIntentAlarm);
                }
            }
            // The calendar shortcut follows the same three-way scheme, using request code 2.
            final int iShortCal = Utility.getShortcutCalendar(this);
            final Intent launchIntentCal = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
            if (iShortCal == 0) {
                final PendingIntent pendingIntentCal = PendingIntent.getActivity(this, 2, launchIntentCal, 0);
                pendingIntentCal.cancel();
                rv.setOnClickPendingIntent(idCal, pendingIntent);
            }
            else {
                launchIntentCal.setComponent(new ComponentName(upper.duper.widget.sc.lib.Utility.getCalPackage(this), upper.duper.widget.sc.lib.Utility.getCalClassName(this)));
                if (upper.duper.widget.sc.lib.Utility.appInstalledOrNot(this.getApplicationContext(), upper.duper.widget.sc.lib.Utility.getCalPackage(this))) {
                    final PendingIntent pendingIntentCal = PendingIntent.getActivity(this, 2, launchIntentCal, 0);
                    rv.setOnClickPendingIntent(idCal, pendingIntentCal);
                }
                else {
                    final PendingIntent pendingIntentCal = PendingIntent.getActivity(this, 2, upper.duper.widget.sc.lib.Utility.getIntentMsgError(this), 0);
                    rv.setOnClickPendingIntent(idCal, pendingIntentCal);
                }
            }
            
            // Battery shortcut 0 cancels the power-usage PendingIntent and uses the configuration
            // screen; 1 opens the power usage summary; any other value sets no click action for
            // idBatt in this pass.
            final int iShortBatt = Utility.getShortcutBatt(this);
            if (iShortBatt == 0) {
                final Intent intentBatt = new Intent("android.intent.action.POWER_USAGE_SUMMARY").putExtra("appWidgetId", appWidgetId);
                final PendingIntent pendingIntentBatt = PendingIntent.getActivity(this, appWidgetId, intentBatt, PendingIntent.FLAG_CANCEL_CURRENT);
                pendingIntentBatt.cancel();
                rv.setOnClickPendingIntent(idBatt, pendingIntent);
            }
            else if (iShortBatt == 1) {
                final Intent intentBatt = new Intent("android.intent.action.POWER_USAGE_SUMMARY").putExtra("appWidgetId", appWidgetId);
                final PendingIntent pendingIntentBatt = PendingIntent.getActivity(this, appWidgetId, intentBatt, PendingIntent.FLAG_CANCEL_CURRENT);
                rv.setOnClickPendingIntent(idBatt, pendingIntentBatt);
            }

            // Both branches first copy the temperature-unit and follow-location settings into
            // upper.duper.widget.lib.Utility. Weather shortcut 0 sends the weather, weather & temp
            // and time zoned targets to the configuration screen; 1 opens SuperWeatherDetails for
            // this instance.
            final int iShortWeather = Utility.getShortcutWeather(this);
            if (iShortWeather == 0) {
                final Intent intentWeather = new Intent(this, SuperWeatherDetails.class).putExtra("appWidgetId", appWidgetId);
                upper.duper.widget.lib.Utility.setUserTempUnit(Utility.getUserTempUnit(this), this);
                upper.duper.widget.lib.Utility.setFollowLocation(Utility.getFollowLocation(this), this);
                final PendingIntent pendingIntentWeather = PendingIntent.getActivity(this, appWidgetId, intentWeather, PendingIntent.FLAG_CANCEL_CURRENT);
                pendingIntentWeather.cancel();
                rv.setOnClickPendingIntent(idWeather, pendingIntent);
                rv.setOnClickPendingIntent(idWeatherTemp, pendingIntent);
                rv.setOnClickPendingIntent(idTimezoned, pendingIntent);
            }
            else if (iShortWeather == 1) {
                final Intent intentWeather = new Intent(this, SuperWeatherDetails.class).putExtra("appWidgetId", appWidgetId);
                upper.duper.widget.lib.Utility.setUserTempUnit(Utility.getUserTempUnit(this), this);
                upper.duper.widget.lib.Utility.setFollowLocation(Utility.getFollowLocation(this), this);
                final PendingIntent pendingIntentWeather = PendingIntent.getActivity(this, appWidgetId, intentWeather, PendingIntent.FLAG_CANCEL_CURRENT);
                rv.setOnClickPendingIntent(idWeather, pendingIntentWeather);
                rv.setOnClickPendingIntent(idWeatherTemp, pendingIntentWeather);
                rv.setOnClickPendingIntent(idTimezoned, pendingIntentWeather);
            }
            // Applies every view change and click action built so far to this instance.
            gm.updateAppWidget(appWidgetId, rv);
        }
    }
}
