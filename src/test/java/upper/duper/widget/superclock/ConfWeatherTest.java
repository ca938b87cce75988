/*
 * Checks the weather settings screen against a weather service that @Before starts and @After
 * stops for every test. search types a city and calls the search handler. Results arrive
 * asynchronously, so tests wait with Host.await on the shown message or on stored weather values
 * before asserting. The tests cover a city search and what the widgets and the details screen then
 * show. They also cover the follow-location flow through a disclosure dialog and two permission
 * requests, the denied and no-location paths, and storing the unit, refresh interval and weather
 * shortcut.
 */
package upper.duper.widget.superclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.weather.WeatherServiceStandIn;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.lib.weather.UtilityWeatherForecast;
import upper.duper.widget.superclock.lib.Utility;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class ConfWeatherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServiceStandIn service;
    /**
     * Set by open. search and answer act on the screen opened last, so open must come before
     * either.
     */
    private ConfWeather screen;

    @Before
    public void start() throws Exception {
        service = Host.startWeatherService();
    }

    @After
    public void stop() {
        service.stop();
    }

    private ConfWeather open() {
        screen = Robolectric.setupActivity(ConfWeather.class);
        return screen;
    }

    private void search(String city) {
        ((EditText) screen.findViewById(R.id.etConfigLocation)).setText(city);
        // The city is in the field before the handler runs, and the same EditText is passed as the
        // clicked view.
        screen.onClickBtnSearch(screen.findViewById(R.id.etConfigLocation));
    }

    @Test
    public void citySearchStoresTheWeatherAndTheWidgetsShowIt() throws Exception {
        // The widget id is kept so the widget's view can be read after the search.
        int id = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        // The later widget asserts read tvWeatherTemp and WeatherLocation, and this test puts
        // weather in the bottom circle before checking them.
        Utility.setBottomCircle("Weather & Temp", app);
        open();
        search("Paris");
        String success = app.getString(R.string.msg_success_extract_data_weather_for_city);
        // Two waits: first for the success message, then for the stored forecast to stop reading
        // "-". Both must pass before any value is asserted.
        Host.await(() -> Host.messageShown() != null && Host.messageShown().startsWith(success));
        Host.await(() -> !"-".equals(UtilityWeatherForecast.getForecastData(app)));
        assertEquals(": Paris", ((android.widget.TextView) screen.findViewById(R.id.tvConfigCity)).getText().toString());
        assertEquals("8", UtilityWeather.getTemp(app));
        // The stand-in answers the day icon (28) between the stored sunrise and sunset, else the night one (27).
        java.text.SimpleDateFormat clock = new java.text.SimpleDateFormat("h:mm a", java.util.Locale.US);
        clock.setTimeZone(java.util.TimeZone.getTimeZone(UtilityWeather.getTimezoneID(app)));
        java.util.Date now = clock.parse(clock.format(new java.util.Date()));
        boolean day = now.after(clock.parse(UtilityWeather.getSunrise(app))) && now.before(clock.parse(UtilityWeather.getSunset(app)));
        assertEquals(day ? "28" : "27", UtilityWeather.getCode(app));
        assertEquals("km/h", UtilityWeather.getSpeedUnit(app));
        assertEquals("14.0", UtilityWeather.getWindSpeed(app));
        assertEquals("GMT+01:00", UtilityWeather.getTimezoneID(app));
        assertTrue(UtilityWeather.getSunrise(app).matches("\\d{1,2}:\\d\\d [ap]m"));
        assertEquals("N/A", UtilityWeather.getWOEID(app));
        // Back finishes the screen. Running the started services afterwards lets the widget view
        // show 8°C and Paris.
        screen.onClickBack(null);
        assertTrue(screen.isFinishing());
        Host.runStartedServices();
        View v = Host.widgetView(id);
        assertEquals("8°C", Host.text(v, R.id.tvWeatherTemp));
        assertEquals("Paris", Host.text(v, R.id.WeatherLocation));

        // An unknown city keeps the stored weather.
        open();
        search("Atlantis");
        String failure = app.getString(R.string.msg_fail_extract_data_weather_for_city);
        // The failure message is matched exactly, so the success message left over from the Paris
        // search cannot end this wait.
        Host.await(() -> failure.equals(Host.messageShown()));
        assertEquals("Paris", UtilityWeather.getCity(app));
    }

    @Test
    public void citySearchGivesTheDetailsScreenThatCitysFiveDays() throws Exception {
        // Sydney's forecast is loaded first through the details screen's refresh, so a 29 high is
        // stored. The asserts below then show that the New York search replaced it.
        UtilityWeather.setCity("Sydney", app);
        Robolectric.setupActivity(SuperWeatherDetails.class).onClickRefresh(null);
        Host.await(() -> "29".equals(UtilityWeather.getForecastHigh(app)));
        open();
        search("New York");
        Host.await(() -> !"-".equals(UtilityWeatherForecast.getForecastData(app)));
        // Idling the main looper lets any work posted after the forecast was stored finish before
        // the details screen reads it.
        shadowOf(Looper.getMainLooper()).idle();
        SuperWeatherDetails details = Robolectric.setupActivity(SuperWeatherDetails.class);
        java.util.List<String> week = java.util.Arrays.asList("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat");
        int[][] rows = {{R.id.tvForecastDay, R.id.tvForecastHigh, R.id.tvForecastLow, R.id.tvForecastText},
                {R.id.tvForecastDay2, R.id.tvForecastHigh2, R.id.tvForecastLow2, R.id.tvForecastText2},
                {R.id.tvForecastDay3, R.id.tvForecastHigh3, R.id.tvForecastLow3, R.id.tvForecastText3},
                {R.id.tvForecastDay4, R.id.tvForecastHigh4, R.id.tvForecastLow4, R.id.tvForecastText4},
                {R.id.tvForecastDay5, R.id.tvForecastHigh5, R.id.tvForecastLow5, R.id.tvForecastText5}};
        // The first day shown fixes the rest: each row must follow the week in order and wrap from
        // Sat to Sun. For example, first = Fri (5) gives Fri, Sat, Sun, Mon, Tue through (5 + i) %
        // 7.
        int first = week.indexOf(Host.text(details.getWindow().getDecorView(), rows[0][0]));
        for (int i = 0; i < 5; i++) {
            View v = details.getWindow().getDecorView();
            assertEquals(week.get((first + i) % 7), Host.text(v, rows[i][0]));
            // New York's 2 °C, not Sydney's 29 °C and up.
            int high = Integer.parseInt(Host.text(v, rows[i][1]).replace("°C", ""));
            // Each low must not exceed its high, and each row's text must be neither empty nor
            // "-".
            assertTrue(high <= 7 && Integer.parseInt(Host.text(v, rows[i][2]).replace("°C", "")) <= high);
            assertFalse(Host.text(v, rows[i][3]).isEmpty() || "-".equals(Host.text(v, rows[i][3])));
        }
    }

    /**
     * Delivers one permission result the way the system would, then idles the main looper so work
     * it posts runs before the next assert. The tests pass 2 with fine location and 3 with
     * background location.
     */
    private void answer(int requestCode, String permission, int result) {
        screen.onRequestPermissionsResult(requestCode, new String[] {permission}, new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void followLocationAsksThroughTheDisclosureAndThePermissions() throws Exception {
        // A last known gps fix at Sydney's latitude and longitude is what the location lookup will
        // find, so following location should end with the city Sydney.
        Location sydney = new Location("gps");
        sydney.setLatitude(-33.87);
        sydney.setLongitude(151.21);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", sydney);
        open();
        CheckBox follow = screen.findViewById(R.id.cbFollowLocation);
        follow.setChecked(true);
        screen.onClickFollowLocation(follow);
        // Checking the box does not request a permission straight away. A disclosure dialog comes
        // first, and only its positive button leads to the fine-location request.
        AlertDialog disclosure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("LOCATION BACKGROUND ACCESS", shadowOf(disclosure).getTitle().toString());
        disclosure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // Each grant is made in the shadow app as well as in the result passed in, so any
        // permission check the screen makes later agrees with the callback.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer(2, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        answer(3, Manifest.permission.ACCESS_BACKGROUND_LOCATION, PackageManager.PERMISSION_GRANTED);
        assertTrue(upper.duper.widget.lib.Utility.getIsPermissionOk(app));
        // Waits for both the stored city to become Sydney and some message to be shown, then
        // checks that following is stored as 1.
        Host.await(() -> "Sydney".equals(UtilityWeather.getCity(app)) && Host.messageShown() != null);
        assertEquals(1, Utility.getFollowLocation(app));
        // While following location, the manual location rows are GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.tlManualLocation).getVisibility());
    }

    @Test
    public void deniedPermissionOrNoLocationLeavesFollowingOff() throws Exception {
        open();
        CheckBox follow = screen.findViewById(R.id.cbFollowLocation);
        follow.setChecked(true);
        screen.onClickFollowLocation(follow);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Denying the first request unchecks the box and leaves the stored permission flag false.
        answer(2, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
        assertFalse(follow.isChecked());
        assertFalse(upper.duper.widget.lib.Utility.getIsPermissionOk(app));

        // Permission held but the device knows no location.
        upper.duper.widget.lib.Utility.setIsPermissionOk(true, app);
        // This test sets no last known location, so the lookup ends with msg_fail_auto_location,
        // following stays 0 and the box is unchecked again.
        follow.setChecked(true);
        screen.onClickFollowLocation(follow);
        Host.await(() -> app.getString(R.string.msg_fail_auto_location).equals(Host.messageShown()));
        assertEquals(0, Utility.getFollowLocation(app));
        assertFalse(follow.isChecked());
    }

    @Test
    public void unitIntervalRefreshAndShortcutAreStoredAndTheWidgetsPushed() throws Exception {
        Host.placeWidget(SuperClockActivity.class, R.layout.main);
        // Tokyo is stored first. The wait for temperature 50 with unit F and speed in mph then
        // shows that weather was fetched again in imperial units.
        UtilityWeather.setCity("Tokyo", app);
        UtilityWeather.setCountry("Japan", app);
        open();
        RadioButton imperial = screen.findViewById(R.id.radioImperial);
        imperial.setChecked(true);
        screen.onClickTempUnit(imperial);
        assertEquals(1, Utility.getUserTempUnit(app));
        // Checks only that some service start was queued after the unit change, not which one.
        assertNotNull(shadowOf(app).getNextStartedService());
        Host.await(() -> "50".equals(UtilityWeather.getTemp(app)));
        assertEquals("F", UtilityWeather.getTempUnit(app));
        assertEquals("mph", UtilityWeather.getSpeedUnit(app));
        Host.runStartedServices();

        screen.onAutoRefresh(imperial);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvGeneral);
        shadowOf(list).populateItems();
        // Row 2 stores duration 2 and the screen labels it 2 Hours, so the stored value is the row
        // position.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(2, Utility.getAutoRefreshDuration(app));
        assertEquals("2 Hours", ((android.widget.TextView) screen.findViewById(R.id.tvConfigAutoRefresh)).getText().toString());
        assertNotNull(shadowOf(app).getNextStartedService());

        CheckBox shortcut = screen.findViewById(R.id.cb_sc_weather);
        shortcut.setChecked(true);
        // The box is checked before the handler runs, and the stored weather shortcut flag then
        // reads 1.
        screen.onClickShortcutWeather(shortcut);
        assertEquals(1, Utility.getShortcutWeather(app));
    }
}
