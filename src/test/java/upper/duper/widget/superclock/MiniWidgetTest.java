/*
 * Exercises the mini widget the same way the full-widget tests do: settings go through the shared
 * Utility setters, the mini provider is placed with Host.placeWidget, and the drawn views are read
 * back. Header, circle and weather settings come from the same setters the full widget uses, while
 * the mini calendar shortcut is written to the "USER_PREF_MINI" preferences. Each placement runs
 * the mini update service, which also redraws ids already placed, so later checks keep reading the
 * first widget id.
 */
package upper.duper.widget.superclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import upper.duper.widget.superclock.mini.SuperClockActivityMini;
import upper.duper.widget.superclock.mini.SuperClockConfigMini;
import upper.duper.widget.superclock.mini.SuperWeatherDetailsMini;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class MiniWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServiceStandIn service;

    @Before
    public void start() throws Exception {
        service = Host.startWeatherService();
    }

    @After
    public void stop() {
        service.stop();
    }

    /**
     * Places one more mini widget and returns its id. Tests also call it only to trigger a redraw
     * of the existing widget.
     */
    private int place() {
        return Host.placeWidget(SuperClockActivityMini.class, R.layout.main_mini);
    }

    private Intent tap(int widgetId, int viewId) {
        Host.widgetView(widgetId).findViewById(viewId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void placedMiniWidgetDrawsFromTheSharedSettingsAndRedrawsOnBroadcasts() {
        // Header display 1 shows only the time row. The last-update time is set to now, so the
        // weather draws from the cache without a fetch.
        Utility.applyHeaderDisplay(1, app);
        Utility.setBottomCircle("Weather & Temp", app);
        UtilityWeather.setTemp("20", app);
        UtilityWeather.setTempUnit("C", app);
        UtilityWeather.setCode("32", app);
        UtilityWeather.setLastUpdateDate(UtilityWeather.getCurrentDate(), app);
        int id = place();
        View v = Host.widgetView(id);
        assertEquals(View.VISIBLE, v.findViewById(R.id.lltimeheaderrow).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.llbatteryheaderrow).getVisibility());
        assertNotNull(((ViewGroup) v.findViewById(R.id.llLeftCircle)).findViewById(R.id.flCalendar));
        // The "Weather & Temp" bottom circle shows the stored temperature followed by its stored
        // unit letter.
        assertEquals("20°C", Host.text(v, R.id.tvWeatherTemp));

        // The new header setting shows only after one of the broadcasts below redraws the widget.
        // Both broadcasts are delivered when the main looper is idled after them.
        Utility.applyHeaderDisplay(3, app);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 77)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        shadowOf(Looper.getMainLooper()).idle();
        v = Host.widgetView(id);
        assertEquals(View.VISIBLE, v.findViewById(R.id.llbatteryheaderrow).getVisibility());
        // A full battery at 77 shows "77 %" and "Full" in the header and the teal 80 image in the
        // circle.
        assertEquals("77 %", Host.text(v, R.id.BattLevelHead));
        assertEquals("Full", Host.text(v, R.id.BattStatusHead));
        assertEquals(R.drawable.batt_80_teal, shadowOf(((ImageView) v.findViewById(R.id.BatteryImg)).getDrawable()).getCreatedFromResId());

        // The next alarm in a locale whose time has no colon.
        Utility.setBottomCircle("Next Alarm", app);
        android.provider.Settings.System.putString(app.getContentResolver(), "next_alarm_formatted", "ti 7.30");
        place();
        assertEquals(View.VISIBLE, Host.widgetView(id).findViewById(R.id.ivNextAlarm).getVisibility());
    }

    /**
     * Stores a cached record with a long-past update time and refresh interval setting 7, so
     * placing the widget starts a fetch.
     */
    private void storeStaleLondon() {
        UtilityWeather.setCity("London", app);
        UtilityWeather.setRegion("England", app);
        UtilityWeather.setCountry("United Kingdom", app);
        UtilityWeather.setTemp("1", app);
        UtilityWeather.setLastUpdateDate("2000-01-01 00:00:00", app);
        Utility.setAutoRefreshDuration(7, app);
    }

    @Test
    public void staleWeatherRefreshesBySavedCity() throws Exception {
        storeStaleLondon();
        int id = place();
        // Host.await polls until the fetched temperature 7 is stored, and then the redraw service
        // started by the fetch runs. The mini location line joins city and country, where the full
        // widget shows city and region.
        Host.await(() -> "7".equals(UtilityWeather.getTemp(app)));
        Host.runStartedServices();
        assertEquals("London, United Kingdom", Host.text(Host.widgetView(id), R.id.WeatherLocation));
    }

    @Test
    public void staleWeatherRefreshesByDeviceLocation() throws Exception {
        storeStaleLondon();
        // With follow-location on, the last known network fix is used instead of the saved London
        // record, and the stored city becomes Sydney.
        Utility.setFollowLocation(1, app);
        android.location.Location sydney = new android.location.Location("network");
        sydney.setLatitude(-33.87);
        sydney.setLongitude(151.21);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("network", sydney);
        int id = place();
        Host.await(() -> "Sydney".equals(UtilityWeather.getCity(app)));
        Host.runStartedServices();
        assertEquals(", 26°", Host.text(Host.widgetView(id), R.id.WeatherTemp));
    }

    @Test
    public void tapsOpenTheMiniScreensPowerUsageOrTheAppChosenForTheMiniWidget() {
        int id = place();
        int other = place();
        String config = SuperClockConfigMini.class.getName();
        assertEquals(config, tap(id, R.id.AnalogClock).getComponent().getClassName());
        // Each placed widget opens the config for itself.
        assertEquals(id, tap(id, R.id.AnalogClock).getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(other, tap(other, R.id.AnalogClock).getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // With no shortcuts set, all three circle tap targets open the mini config screen.
        assertEquals(config, tap(id, R.id.llBottomCircleDummy).getComponent().getClassName());
        assertEquals(config, tap(id, R.id.llRightCircleDummy).getComponent().getClassName());
        assertEquals(config, tap(id, R.id.llLeftCircleDummy).getComponent().getClassName());

        Utility.applyShortcutWeather(1, app);
        Utility.applyShortcutBatt(1, app);
        // The mini calendar shortcut and its app are written straight into the mini widget's
        // preferences file, not through the full widget's setters.
        app.getSharedPreferences("USER_PREF_MINI", 0).edit().putInt("widget_shortcut_calendar", 1)
                .putString("cal_package", "com.example.agenda").putString("cal_class_name", "com.example.agenda.Calendar").commit();
        // The package is installed before the redraw, so the left circle launches the named class.
        android.content.pm.PackageInfo agenda = new android.content.pm.PackageInfo();
        agenda.packageName = "com.example.agenda";
        shadowOf(app.getPackageManager()).installPackage(agenda);
        place();
        assertEquals(SuperWeatherDetailsMini.class.getName(), tap(id, R.id.llBottomCircleDummy).getComponent().getClassName());
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, tap(id, R.id.llRightCircleDummy).getAction());
        assertEquals("com.example.agenda.Calendar", tap(id, R.id.llLeftCircleDummy).getComponent().getClassName());
    }
}
