/*
 * Drives the full-size clock widget end to end under Robolectric. Each test stores settings
 * through the app's Utility and UtilityWeather setters, places a widget with Host.placeWidget,
 * which also runs the update service that placement starts, and reads the drawn views back through
 * Host.widgetView. Time-tick and battery broadcasts are delivered by idling the main looper.
 * Weather fetches go to the local weather service that is started before each test and stopped
 * after it. To redraw an existing widget after a settings change, a test places another one,
 * because the update service also redraws the ids already placed.
 */
package upper.duper.widget.superclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.weather.WeatherServiceStandIn;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.superclock.lib.Utility;

/**
 * The custom shadow sends updateAppWidget(ComponentName, RemoteViews) to the provider's widget
 * ids. Without it, redraws addressed by provider would never reach Host.widgetView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class FullWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServiceStandIn service;

    @Before
    public void start() throws Exception {
        service = Host.startWeatherService();
    }

    @After
    public void stop() {
        service.stop();
        // Passing null restores the JVM's default time zone, so the zones set in
        // timeTickRedrawsWithTheNewTime do not leak into later tests.
        TimeZone.setDefault(null);
    }

    @Test
    public void placedWidgetDrawsTimeHeaderAndCircles() {
        int id = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        View v = Host.widgetView(id);
        Calendar now = Calendar.getInstance();
        // The hour field follows the device's 12/24-hour setting, so the expected text is
        // formatted with "kk" or "hh" to match.
        String hourFormat = DateFormat.is24HourFormat(app) ? "kk" : "hh";
        assertEquals(DateFormat.format(hourFormat, now).toString(), Host.text(v, R.id.HOUR));
        assertEquals(" : " + DateFormat.format("mm", now), Host.text(v, R.id.MINUTE));
        // Defaults: calendar left, battery right, weather bottom.
        assertEquals(1, ((ViewGroup) v.findViewById(R.id.llLeftCircle)).getChildCount());
        assertNotNull(((ViewGroup) v.findViewById(R.id.llLeftCircle)).findViewById(R.id.flCalendar));
        assertNotNull(((ViewGroup) v.findViewById(R.id.llRightCircle)).findViewById(R.id.flBattery));
        assertNotNull(((ViewGroup) v.findViewById(R.id.llBottomCircle)).findViewById(R.id.llWeather));
        assertEquals(DateFormat.format("dd", now).toString(), Host.text(v, R.id.DateNoG));
        // Header display 0 hides every header row.
        assertEquals(View.GONE, v.findViewById(R.id.lltimeheaderrow).getVisibility());
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int imageOf(View v, int id) {
        // Reads, through the drawable's Robolectric shadow, the resource id it was created from,
        // so tests compare R.drawable ids instead of bitmaps.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int backgroundOf(View v, int id) {
        return shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Writes a complete cached weather record whose last-update time is minutesOld minutes before
     * now. For example, 180 stamps it three hours back, which makes the cache stale in the refresh
     * tests, while 0 keeps it fresh.
     */
    private void storeWeather(String temp, String unit, String code, long minutesOld) {
        UtilityWeather.setCity("Paris", app);
        UtilityWeather.setRegion("Ile-de-France", app);
        UtilityWeather.setCountry("France", app);
        UtilityWeather.setTemp(temp, app);
        UtilityWeather.setTempUnit(unit, app);
        UtilityWeather.setCode(code, app);
        UtilityWeather.setLastUpdateDate(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - minutesOld * 60000)), app);
    }

    @Test
    public void headerRowFollowsTheSetting() {
        // Header display 4 shows only the weather row, as the assertions below check.
        Utility.applyHeaderDisplay(4, app);
        View v = Host.widgetView(Host.placeWidget(SuperClockActivity.class, R.layout.main));
        assertTrue(shown(v, R.id.llweatherheaderrow));
        assertEquals(View.GONE, v.findViewById(R.id.lltimeheaderrow).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.llalarmheaderrow).getVisibility());
    }

    @Test
    public void timeTickRedrawsWithTheNewTime() {
        // Reading the minute in UTC and then switching the default zone lets the redraw on a tick
        // be checked without waiting a real minute.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        int id = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        int minute = Integer.parseInt(Host.text(Host.widgetView(id), R.id.MINUTE).substring(3));
        // Kathmandu is 5 hours 45 minutes ahead of UTC, so the minute field moves by 45. A UTC
        // reading of 50 becomes (50 + 45) % 60 = 35.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        int shifted = Integer.parseInt(Host.text(Host.widgetView(id), R.id.MINUTE).substring(3));
        // The +46 case covers the wall clock crossing a minute boundary between the two reads. For
        // example, reading 50 and ticking at 51 gives 36.
        assertTrue(shifted == (minute + 45) % 60 || shifted == (minute + 46) % 60);
    }

    private void sendBattery(int level, int status) {
        // A scale of 100 makes level a direct percentage. Idling the main looper delivers the
        // broadcast to the app's receiver before the caller reads the redrawn view.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryBroadcastDrawsLevelImageAndChargingMark() {
        int id = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        // Charging at 42 selects the teal 45 image and shows the charging mark. Discharging at 20
        // selects the plain 20 image and hides the mark.
        sendBattery(42, BatteryManager.BATTERY_STATUS_CHARGING);
        View v = Host.widgetView(id);
        assertEquals("42", Host.text(v, R.id.BatteryLevel));
        assertEquals(R.drawable.batt_45_teal, imageOf(v, R.id.BatteryImg));
        assertTrue(shown(v, R.id.BatteryFlashing));
        sendBattery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
        v = Host.widgetView(id);
        assertEquals(R.drawable.batt_20, imageOf(v, R.id.BatteryImg));
        assertEquals(View.GONE, v.findViewById(R.id.BatteryFlashing).getVisibility());
    }

    @Test
    public void weatherCirclesShowIconAndTemperatureInTheChosenUnit() {
        // An age of 0 keeps the cached record fresh, so the circles draw from the stored values
        // without a fetch.
        storeWeather("20", "C", "800|01d", 0);
        // User unit 1 shows Fahrenheit while the record is in Celsius: 20 × 9 / 5 + 32 = 68, hence
        // "68°F".
        Utility.setUserTempUnit(1, app);
        Utility.setLeftCircle("Weather", app);
        Utility.setRightCircle("Weather & Temp", app);
        View v = Host.widgetView(Host.placeWidget(SuperClockActivity.class, R.layout.main));
        assertEquals(R.drawable.w32, backgroundOf(v, R.id.ivWeather));
        assertEquals(R.drawable.w32, backgroundOf(v, R.id.ivWeatherTemp));
        assertEquals("68°F", Host.text(v, R.id.tvWeatherTemp));
        // The full widget's location line joins city and region and leaves out the country.
        assertEquals("Paris, Ile-de-France", Host.text(v, R.id.WeatherLocation));
    }

    @Test
    public void timeZonedAndAlarmCirclesShowAClockOrNotAvailable() {
        // With no timezone id stored and no next alarm set, both circles fall back, to the
        // placeholder clock frame and to the not-available frame.
        Utility.setLeftCircle("Time Zoned", app);
        Utility.setRightCircle("None", app);
        Utility.setBottomCircle("Next Alarm", app);
        int id = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        View v = Host.widgetView(id);
        assertTrue(shown(v, R.id.flTimezoned));
        assertEquals(View.GONE, v.findViewById(R.id.ivTimezone).getVisibility());
        assertTrue(shown(v, R.id.flAlarmNA));
        // Choosing "None" leaves the right circle empty and hides its tap target.
        assertEquals(0, ((ViewGroup) v.findViewById(R.id.llRightCircle)).getChildCount());
        assertEquals(View.GONE, v.findViewById(R.id.llRightCircleDummy).getVisibility());

        // Storing a zone id and an alarm string and then placing another widget redraws widget id
        // with the icon views instead of the fallbacks.
        UtilityWeather.setTimezoneID("Asia/Tokyo", app);
        android.provider.Settings.System.putString(app.getContentResolver(), "next_alarm_formatted", "Mon 7:30 AM");
        Host.placeWidget(SuperClockActivity.class, R.layout.main);
        v = Host.widgetView(id);
        assertTrue(shown(v, R.id.ivTimezone));
        assertEquals(View.GONE, v.findViewById(R.id.flTimezoned).getVisibility());
        assertTrue(shown(v, R.id.ivNextAlarm));
        assertEquals(View.GONE, v.findViewById(R.id.flAlarmNA).getVisibility());
        // A locale whose time has no colon.
        android.provider.Settings.System.putString(app.getContentResolver(), "next_alarm_formatted", "ti 7.30");
        Host.placeWidget(SuperClockActivity.class, R.layout.main);
        assertTrue(shown(Host.widgetView(id), R.id.ivNextAlarm));
    }

    @Test
    public void staleWeatherRefreshesBySavedCity() throws Exception {
        // The cache is three hours old and the refresh interval setting is 1, so placing the
        // widget starts a fetch by the saved city.
        storeWeather("5", "C", "26", 180);
        UtilityWeather.setRegion("Ile-de-France", app);
        Utility.setAutoRefreshDuration(1, app);
        int id = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        // The fetch runs on a background thread, so Host.await idles the main looper until the
        // service's temperature, 8, is stored. runStartedServices then runs the redraw service
        // that the fetch asked for.
        Host.await(() -> "8".equals(UtilityWeather.getTemp(app)));
        Host.runStartedServices();
        assertEquals(", 8°", Host.text(Host.widgetView(id), R.id.WeatherTemp));
        assertEquals("Mostly Cloudy", Host.text(Host.widgetView(id), R.id.WeatherInfo));
    }

    @Test
    public void staleWeatherRefreshesByDeviceLocation() throws Exception {
        storeWeather("5", "C", "26", 180);
        Utility.setAutoRefreshDuration(1, app);
        // With follow-location on, the fetch uses the last known GPS fix instead of the saved
        // Paris record. The stored city becomes Tokyo, while the location line shows "Chiyoda".
        Utility.setFollowLocation(1, app);
        android.location.Location tokyo = new android.location.Location("gps");
        tokyo.setLatitude(35.68);
        tokyo.setLongitude(139.76);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation("gps", tokyo);
        int id = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        Host.await(() -> "Tokyo".equals(UtilityWeather.getCity(app)));
        Host.runStartedServices();
        assertEquals("Chiyoda", Host.text(Host.widgetView(id), R.id.WeatherLocation));
        assertEquals(", 10°", Host.text(Host.widgetView(id), R.id.WeatherTemp));
    }

    /**
     * Clicks a view in the drawn widget, which fires its pending intent, and pops the next started
     * activity. Each call consumes one started intent, so taps are read strictly in order.
     */
    private Intent tap(int widgetId, int viewId) {
        Host.widgetView(widgetId).findViewById(viewId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapsOpenTheConfigDetailsPowerUsageOrTheChosenApp() {
        int id = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        int other = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        // The analog clock opens the config screen, and its appWidgetId extra is read back to tell
        // which widget the intent was built for.
        String config = SuperClockConfig.class.getName();
        assertEquals(config, tap(id, R.id.AnalogClock).getComponent().getClassName());
        // Each placed widget opens the config for itself.
        assertEquals(id, tap(id, R.id.AnalogClock).getIntExtra("appWidgetId", -1));
        assertEquals(other, tap(other, R.id.AnalogClock).getIntExtra("appWidgetId", -1));
        // Shortcuts off: the circles open the config.
        assertEquals(config, tap(id, R.id.llBottomCircleDummy).getComponent().getClassName());
        assertEquals(config, tap(id, R.id.llRightCircleDummy).getComponent().getClassName());
        assertEquals(config, tap(id, R.id.llLeftCircleDummy).getComponent().getClassName());

        // Turning on all three shortcuts and naming a calendar app takes effect only after the
        // next placement redraws widget id.
        Utility.applyShortcutWeather(1, app);
        Utility.applyShortcutBatt(1, app);
        Utility.applyShortcutCalendar(1, app);
        upper.duper.widget.sc.lib.Utility.setCalPackage("com.example.calendar", app);
        upper.duper.widget.sc.lib.Utility.setCalClassName("com.example.calendar.Main", app);
        Host.placeWidget(SuperClockActivity.class, R.layout.main);
        assertEquals(SuperWeatherDetails.class.getName(), tap(id, R.id.llBottomCircleDummy).getComponent().getClassName());
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, tap(id, R.id.llRightCircleDummy).getAction());
        // The chosen calendar is not installed.
        assertEquals(upper.duper.widget.sc.lib.MessageError.class.getName(), tap(id, R.id.llLeftCircleDummy).getComponent().getClassName());

        // Installing the package in the shadow package manager lets the next redraw launch the
        // chosen calendar class directly instead of the error screen.
        android.content.pm.PackageInfo calendar = new android.content.pm.PackageInfo();
        calendar.packageName = "com.example.calendar";
        shadowOf(app.getPackageManager()).installPackage(calendar);
        Host.placeWidget(SuperClockActivity.class, R.layout.main);
        assertEquals("com.example.calendar.Main", tap(id, R.id.llLeftCircleDummy).getComponent().getClassName());
    }
}
