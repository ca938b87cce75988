/*
 * Checks the weather details screen, opened as SuperWeatherDetails, against stored weather and the
 * local weather service. Tests store values through UtilityWeather and Utility before building the
 * activity, since the screen shows what is stored when it is set up, then assert on its text
 * views. Refresh tests call onClickRefresh and wait, through Host, for a message or result, then
 * compare stored values and the screen with a row of the service's table: Paris, Tokyo or London.
 * One test follows the device from the weather settings screen and checks that both the placed
 * widget and a new details screen name the place.
 */
package upper.duper.widget.superclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.weather.WeatherServiceStandIn;
import upper.duper.widget.lib.WeatherDetails;
import upper.duper.widget.lib.WeatherDetails$TaskSearchLocationCancelledListener;
import upper.duper.widget.lib.WeatherDetails$TaskSearchLocationPostExecuteListener;
import upper.duper.widget.lib.WeatherDetails$TaskSearchLocationPreExecuteListener;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.superclock.lib.Utility;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class WeatherDetailsTest {
    private WeatherServiceStandIn service;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        service = Host.startWeatherService();
    }

    @After
    public void stop() {
        service.stop();
    }

    private static String text(WeatherDetails screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Stores the saved place that the screen shows and that a refresh by city searches for.
     */
    private void storePlace(String city, String region, String country) {
        UtilityWeather.setCity(city, app);
        UtilityWeather.setRegion(region, app);
        UtilityWeather.setCountry(country, app);
    }

    @Test
    public void emptyStateWhenNothingIsStored() {
        WeatherDetails screen = Robolectric.setupActivity(SuperWeatherDetails.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNothing).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llWeatherDetails).getVisibility());
        assertEquals("N/A", text(screen, R.id.tvWeatherTemp));
        assertEquals("-", text(screen, R.id.tvTZID));
    }

    @Test
    public void showsStoredWeatherInTheUsersUnits() {
        storePlace("Tokyo", "-", "Japan");
        UtilityWeather.setTemp("20", app);
        UtilityWeather.setTempUnit("C", app);
        UtilityWeather.setSpeedUnit("km/h", app);
        UtilityWeather.setWindSpeed("16.1", app);
        UtilityWeather.setCode("30", app);
        UtilityWeather.setForecastCode("800|01d", app);
        UtilityWeather.setForecastHigh("25", app);
        UtilityWeather.setForecastDay("Thu", app);
        UtilityWeather.setWindDirection("90", app);
        UtilityWeather.setTimezoneID("Asia/Tokyo", app);
        UtilityWeather.setLastUpdateDate(UtilityWeather.getCurrentDate(), app);
        // Values are stored in Celsius and km/h; user unit 1 makes the screen convert them: 20 C
        // gives 68 F, 16.1 km/h gives 16.1 / 1.609 = 10.0 mph, and a forecast high of 25 C gives
        // 77 F.
        Utility.setUserTempUnit(1, app);

        WeatherDetails screen = Robolectric.setupActivity(SuperWeatherDetails.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llWeatherDetails).getVisibility());
        assertEquals("68° F", text(screen, R.id.tvWeatherTemp));
        assertEquals("10.0 mph", text(screen, R.id.tvWindSpeed));
        assertEquals("77°F", text(screen, R.id.tvForecastHigh));
        assertEquals("Thu", text(screen, R.id.tvForecastDay));
        // 90 degrees is shown with its compass point, E.
        assertEquals("90° (E)", text(screen, R.id.tvWindDirection));
        // The region "-" is left out of the city line, while Paris below is shown with its region.
        assertEquals("Tokyo", text(screen, R.id.tvWeatherCity));
        assertTrue(text(screen, R.id.tvRefresh).startsWith("Last Refresh : "));
        assertEquals("Asia/Tokyo", text(screen, R.id.tvTZID));
        // The local time varies from run to run, so only its HH:MM shape followed by a space and
        // more text is checked.
        assertTrue(text(screen, R.id.tvTZTime).matches("\\d\\d:\\d\\d .*"));
    }

    @Test
    public void refreshBySavedCityFetchesAndShowsTheWeather() throws Exception {
        storePlace("Paris", "Ile-de-France", "France");
        WeatherDetails screen = Robolectric.setupActivity(SuperWeatherDetails.class);
        screen.onClickRefresh(null);
        // Any message containing "found" ends the wait; the exact success text is checked on the
        // next line.
        Host.await(() -> Host.messageShown() != null && Host.messageShown().contains("found"));

        assertTrue(Host.messageShown().startsWith(app.getString(R.string.msg_success_extract_data_weather_for_city)));
        // 615702, Europe/Paris, 8° C and Mostly Cloudy all come from the service's Paris row.
        assertEquals("615702", UtilityWeather.getWOEID(app));
        assertEquals("Europe/Paris", UtilityWeather.getTimezoneID(app));
        assertEquals("8° C", text(screen, R.id.tvWeatherTemp));
        assertEquals("Paris, Ile-de-France", text(screen, R.id.tvWeatherCity));
        assertEquals("Mostly Cloudy", text(screen, R.id.tvWeatherInfo));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llForecast).getVisibility());
    }

    @Test
    public void searchForAPlaceEndingWithACommaFindsTheCity() throws Exception {
        WeatherDetails screen = Robolectric.setupActivity(SuperWeatherDetails.class);
        // The search task is built directly with the screen's three listeners and given "Paris,";
        // the service splits on commas and Java's split drops the trailing empty part, so the text
        // matches Paris alone.
        new TaskSearchLocation(screen, false, new WeatherDetails$TaskSearchLocationCancelledListener(screen),
                new WeatherDetails$TaskSearchLocationPreExecuteListener(screen),
                new WeatherDetails$TaskSearchLocationPostExecuteListener(screen)).execute(screen, "Paris,", "c", "", "");
        Host.await(() -> Host.messageShown() != null && Host.messageShown().contains("found"));
        assertEquals("615702", UtilityWeather.getWOEID(app));
    }

    @Test
    public void unknownCityShowsTheFailureAndKeepsTheOldWeather() throws Exception {
        // Atlantis matches no row in the service's table; the stored temperature 12 and city must
        // survive the failed refresh.
        storePlace("Atlantis", "-", "Nowhere");
        UtilityWeather.setTemp("12", app);
        WeatherDetails screen = Robolectric.setupActivity(SuperWeatherDetails.class);
        screen.onClickRefresh(null);
        String failure = app.getString(R.string.msg_fail_extract_data_weather_for_city);
        Host.await(() -> failure.equals(Host.messageShown()));
        assertEquals("12", UtilityWeather.getTemp(app));
        assertEquals("Atlantis", UtilityWeather.getCity(app));
    }

    @Test
    public void refreshFollowingTheDeviceLocation() throws Exception {
        // Follow mode is stored before the screen is built, so the refresh goes by device location
        // instead of the saved city.
        Utility.setFollowLocation(1, app);
        Location tokyo = new Location(LocationManager.GPS_PROVIDER);
        tokyo.setLatitude(35.68);
        tokyo.setLongitude(139.76);
        tokyo.setTime(System.currentTimeMillis());
        // 35.68, 139.76 is about 10 km from the table's Tokyo, so Tokyo with suburb Chiyoda and 10
        // C comes back.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, tokyo);

        WeatherDetails screen = Robolectric.setupActivity(SuperWeatherDetails.class);
        screen.onClickRefresh(null);
        Host.await(() -> Host.messageShown() != null && Host.messageShown().contains("found"));
        assertEquals("Tokyo", UtilityWeather.getCity(app));
        assertEquals("Chiyoda, Tokyo", text(screen, R.id.tvWeatherCity));
        assertEquals("10° C", text(screen, R.id.tvWeatherTemp));
    }

    @Test
    public void followingFromTheWeatherSettingsNamesThePlace() throws Exception {
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5);
        london.setLongitude(-0.12);
        // 51.5, -0.12 is about 1 km from the table's London, well inside the 100 km radius.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        upper.duper.widget.lib.Utility.setIsPermissionOk(true, app);
        Utility.applyHeaderDisplay(4, app);
        int id = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        ConfWeather settings = Robolectric.setupActivity(ConfWeather.class);
        android.widget.CheckBox follow = settings.findViewById(R.id.cbFollowLocation);
        follow.setChecked(true);
        settings.onClickFollowLocation(follow);
        Host.await(() -> "London".equals(UtilityWeather.getCity(app)) && Host.messageShown() != null);
        settings.onClickBack(null);
        // After leaving the settings, the started services are run before the placed widget's
        // location text is read.
        Host.runStartedServices();
        assertEquals("London", Host.text(Host.widgetView(id), R.id.WeatherLocation));
        // A details screen built after the follow also names London.
        assertEquals("London", text(Robolectric.setupActivity(SuperWeatherDetails.class), R.id.tvWeatherCity));
    }

    @Test
    public void noDeviceLocationStartsNoSearch() throws Exception {
        Utility.setFollowLocation(1, app);
        WeatherDetails screen = Robolectric.setupActivity(SuperWeatherDetails.class);
        screen.onClickRefresh(null);
        // With follow mode on and no last known location set, the refresh ends with RESULT_OK,
        // shows no message and leaves the city at its unset "-".
        Host.await(() -> shadowOf(screen).getResultCode() == WeatherDetails.RESULT_OK);
        assertNull(Host.messageShown());
        assertEquals("-", UtilityWeather.getCity(app));
    }
}
