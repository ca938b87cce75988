/*
 * Drives the widget's settings screen under Robolectric against the local weather service, one
 * test per page or feature. Each test places a widget through Host, opens the screen on a pager
 * page with open, then calls the screen's click handlers directly with views found on it rather
 * than dispatching taps. Results are checked three ways: preferences read back through the Utility
 * classes, the screen's text views, and whether widget redraw services were started. Dialog lists
 * are read and tapped through ShadowAlertDialog's latest dialog, so each helper acts on whichever
 * dialog opened last.
 */
package upper.duper.widget.superclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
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
import upper.duper.widget.superclock.lib.Utility;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class SuperClockConfigTest {
    /**
     * Robolectric's application for the running test; the Utility setters and getters are given
     * it, so the screen and the assertions share its stored preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServiceStandIn service;
    /**
     * Set by open; text and every view lookup read it, so open must run before them in each test.
     */
    private SuperClockConfig config;

    /**
     * A new local weather service is started before each test and stopped after it, so no test
     * sees another test's server.
     */
    @Before
    public void start() throws Exception {
        service = Host.startWeatherService();
    }

    @After
    public void stop() {
        service.stop();
    }

    /** Opens the screen as the widget's clock tap does, on the given page. */
    private View open(int page) {
        // The placed widget's id reaches the screen as the appWidgetId extra, tying the settings
        // to that widget.
        int id = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // pager is looked up.
        config = Robolectric.buildActivity(SuperClockConfig.class, new Intent(app, SuperClockConfig.class).putExtra("appWidgetId", id)).setup().get();
        ViewPager pager = config.findViewById(R.id.pager_main);
        // Passing false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(page, false);
        // Running the main looper's queued work lets the page change and any posted view updates
        // finish before a test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return config.getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) config.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list in the latest dialog. */
    private static void pickRow(int listId, int position) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(listId);
        // The shadow list is asked to build its item views before the click is performed.
        shadowOf(list).populateItems();
        // The row view is built fresh from the adapter; position is passed as both the position
        // and the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling afterwards lets the click's posted work, such as closing the dialog, finish
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(int listId, int position, int textId) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(listId);
        // Reads a row's label without clicking, from a freshly built row view, so the dialog stays
        // open for a later pickRow.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    /** True when the placed widgets were asked to redraw since the last call. */
    private boolean widgetsRedrawn() {
        // peekNextStartedService only looks at the queue, so the check must come before
        // Host.runStartedServices is called.
        boolean asked = shadowOf(app).peekNextStartedService() != null;
        Host.runStartedServices();
        return asked;
    }

    @Test
    public void weatherPageShowsTheStoredPlaceUnitAndInterval() {
        UtilityWeather.setCity("Paris", app);
        UtilityWeather.setRegion("Ile-de-France", app);
        UtilityWeather.setCountry("France", app);
        Utility.setUserTempUnit(1, app);
        // Stored 5 shows as 6 Hours while stored 3 shows as 3 Hours in a later test, so the stored
        // value is a row position, not a count of hours.
        Utility.setAutoRefreshDuration(5, app);
        open(0);
        // City and region are joined by a comma; the country gets its own line.
        assertEquals(": Paris, Ile-de-France", text(R.id.tv_config_city));
        assertEquals(": France", text(R.id.tv_config_country));
        assertTrue(((RadioButton) config.findViewById(R.id.radio_imperial)).isChecked());
        assertEquals("6 Hours", text(R.id.tv_config_autorefresh));
        assertEquals(View.VISIBLE, config.findViewById(R.id.tl_manuallocation).getVisibility());
    }

    @Test
    public void citySearchListsThePlacesFoundAndStoresThePick() throws Exception {
        View page = open(0);
        // Runs the service starts made while opening, so the widgetsRedrawn check at the end
        // counts only the starts that follow the pick.
        Host.runStartedServices();
        EditText location = config.findViewById(R.id.et_config_location);
        // An empty search box opens no dialog.
        config.onClickBtnSearch(page);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        location.setText("Springfield");
        config.onClickBtnSearch(page);
        // For Springfield the local service's table holds two places, Illinois then Missouri; row
        // 1 holds Missouri, whose woeid 2497650 is checked below.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listview) != null);
        assertEquals("Springfield, Missouri, United States", rowText(R.id.listview, 1, android.R.id.text1));
        pickRow(R.id.listview, 1);
        String found = app.getString(R.string.widget_config_result_text_location_found);
        // Only the start of the success message is fixed; any text after it is not checked.
        Host.await(() -> Host.messageShown() != null && Host.messageShown().startsWith(found));
        assertEquals("Missouri", UtilityWeather.getRegion(app));
        assertEquals("2497650", UtilityWeather.getWOEID(app));
        assertEquals(": Springfield, Missouri", text(R.id.tv_config_city));
        assertTrue(widgetsRedrawn());

        // Atlantis matches no row of the local service's table, so the search ends with the
        // not-found message.
        location.setText("Atlantis");
        config.onClickBtnSearch(page);
        String notFound = app.getString(R.string.widget_config_result_text_location_not_found);
        Host.await(() -> notFound.equals(Host.messageShown()));
    }

    @Test
    public void followLocationRunsTheDeviceChainOrFallsBackToTheManualTable() throws Exception {
        View page = open(0);
        CheckBox follow = config.findViewById(R.id.cb_followlocation);
        follow.setChecked(true);
        // The box is set first and then passed to the handler, which acts on its new checked
        // state.
        config.onClickFollowLocation(follow);
        // No last known location is set yet, so the device lookup fails; the handler then stores
        // 0, unchecks the box and shows the manual table again.
        Host.await(() -> app.getString(R.string.msg_fail_auto_location).equals(Host.messageShown()));
        assertEquals(0, Utility.getFollowLocation(app));
        assertFalse(follow.isChecked());
        assertEquals(View.VISIBLE, config.findViewById(R.id.tl_manuallocation).getVisibility());

        // 35.68, 139.76 lies about 10 km from the table's Tokyo at 35.6762, 139.6503, inside the
        // 100 km search radius, so Tokyo with suburb Chiyoda is found, giving ": Chiyoda, Tokyo".
        Location tokyo = new Location("gps");
        tokyo.setLatitude(35.68);
        tokyo.setLongitude(139.76);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", tokyo);
        follow.setChecked(true);
        config.onClickFollowLocation(follow);
        Host.await(() -> "Tokyo".equals(UtilityWeather.getCity(app)) && Host.messageShown() != null);
        assertEquals(1, Utility.getFollowLocation(app));
        // While following the device, the manual entry table is hidden.
        assertEquals(View.GONE, config.findViewById(R.id.tl_manuallocation).getVisibility());
        assertEquals(": Chiyoda, Tokyo", text(R.id.tv_config_city));

        // Unchecking needs no wait: 0 is stored and the manual table shown as soon as the handler
        // returns.
        follow.setChecked(false);
        config.onClickFollowLocation(follow);
        assertEquals(0, Utility.getFollowLocation(app));
        assertEquals(View.VISIBLE, config.findViewById(R.id.tl_manuallocation).getVisibility());
    }

    @Test
    public void unitAndAutoRefreshAreStoredAndTheWidgetsRedrawn() throws Exception {
        open(0);
        // Same as in the search test: opening's service starts are run first so later redraw
        // checks see only this test's changes.
        Host.runStartedServices();
        RadioButton imperial = config.findViewById(R.id.radio_imperial);
        imperial.setChecked(true);
        // The handler reads the checked radio button and stores imperial as 1.
        config.onClickTempUnit(imperial);
        assertEquals(1, Utility.getUserTempUnit(app));
        assertTrue(widgetsRedrawn());

        config.onAutoRefresh(config.findViewById(R.id.tv_config_autorefresh));
        assertEquals("3 Hours", rowText(R.id.flat_list, 3, R.id.text_view));
        pickRow(R.id.flat_list, 3);
        assertEquals(3, Utility.getAutoRefreshDuration(app));
        assertEquals("3 Hours", text(R.id.tv_config_autorefresh));
        // Picking a row also closes the dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(widgetsRedrawn());
        // The refresh alarm's broadcast starts the widgets' update.
        android.app.PendingIntent alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;
        assertNotNull(alarm);
        alarm.send();
        // Idling after send lets the broadcast be delivered before the redraw check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(widgetsRedrawn());
    }

    @Test
    public void refreshNowFetchesForTheSavedCity() throws Exception {
        UtilityWeather.setCity("New York", app);
        UtilityWeather.setRegion("New York", app);
        UtilityWeather.setCountry("United States", app);
        View page = open(0);
        // New York is found by name; its table temperature 2 and woeid 2459115 are what the wait
        // and check below expect.
        config.onRefreshNow(page);
        Host.await(() -> "2".equals(UtilityWeather.getTemp(app)));
        assertEquals("2459115", UtilityWeather.getWOEID(app));
    }

    @Test
    public void widgetPageStoresHeaderCirclesAndShortcuts() {
        open(1);
        Host.runStartedServices();
        config.onClickDisplay(config.findViewById(R.id.tv_config_title));
        // Row 2 of the header list is Calendar, and the stored value is the row position 2.
        pickRow(R.id.flat_list, 2);
        assertEquals(2, Utility.getHeaderDisplay(app));
        assertEquals("Calendar", text(R.id.tv_config_title));
        assertTrue(widgetsRedrawn());

        // Right holds Battery and bottom Weather: the left list offers None and the rest.
        config.onClickLeftCircle(config.findViewById(R.id.tv_config_prefleft));
        ListView left = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.flat_list);
        assertEquals(5, left.getAdapter().getCount());
        assertEquals("None", rowText(R.id.flat_list, 0, R.id.text_view));
        assertEquals("Weather & Temp", rowText(R.id.flat_list, 2, R.id.text_view));
        // The left circle stores the row's label, not its position: row 3 is kept as the string
        // Time Zoned.
        pickRow(R.id.flat_list, 3);
        assertEquals("Time Zoned", Utility.getLeftCircle(app));
        assertEquals("Time Zoned", text(R.id.tv_config_prefleft));

        CheckBox batt = config.findViewById(R.id.cb_shortcutbatt);
        batt.setChecked(true);
        // A checked shortcut box is stored as 1.
        config.onClickShortcutBatt(batt);
        assertEquals(1, Utility.getShortcutBatt(app));
        CheckBox weather = config.findViewById(R.id.cb_shortcutweather);
        weather.setChecked(true);
        config.onClickShortcutWeather(weather);
        assertEquals(1, Utility.getShortcutWeather(app));
    }

    /**
     * Registers a package with one activity answering the MAIN plus LAUNCHER intent; each call
     * adds to that intent's results, so every installed app resolves for it.
     */
    private void installLauncherApp(String pkg, String activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = activity;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }

    @Test
    public void appPickersListTheMatchingLauncherAppsAndStoreThePick() {
        installLauncherApp("com.example.calendar", "com.example.calendar.Month");
        installLauncherApp("com.example.alarmclock", "com.example.alarmclock.Alarms");
        installLauncherApp("com.example.notes", "com.example.notes.Main");
        open(1);
        // Three launcher apps are installed but the calendar picker lists two rows, so not every
        // app is offered; row 1 is the calendar app, and picking it stores 1 plus its package and
        // activity.
        config.onClickShortcutCalendar(config.findViewById(R.id.tv_config_prefleft));
        ListView calendars = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sc_listXmlsView);
        assertEquals(2, calendars.getAdapter().getCount());
        pickRow(R.id.sc_listXmlsView, 1);
        assertEquals(1, Utility.getShortcutCalendar(app));
        // Package and activity are kept through the shared library's Utility, not this widget's.
        assertEquals("com.example.calendar", upper.duper.widget.sc.lib.Utility.getCalPackage(app));
        assertEquals("com.example.calendar.Month", upper.duper.widget.sc.lib.Utility.getCalClassName(app));

        config.onClickShortcutClock(config.findViewById(R.id.tv_config_prefleft));
        // Row 1 of the clock picker is the alarm clock app.
        pickRow(R.id.sc_listXmlsView, 1);
        assertEquals(1, Utility.getShortcutClock(app));
        assertEquals("com.example.alarmclock.Alarms", upper.duper.widget.sc.lib.Utility.getClockClassName(app));
    }

    @Test
    public void appearancePickersStoreTheChoiceAndCloseThemesOpen() {
        open(2);
        config.onClickClockBackground(config.findViewById(R.id.tv_config_clockbg));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Row 1 is labelled as a full-version choice; only row 0 is picked here.
        assertTrue(rowText(R.id.flat_list, 1, R.id.text_view).endsWith("(Full Version)"));
        pickRow(R.id.flat_list, 0);
        // The default -1 tells an unset key apart from a stored 0.
        assertEquals(0, app.getSharedPreferences("USER_PREF", 0).getInt("clock_background", -1));
        assertEquals("Default", text(R.id.tv_config_clockbg));
        assertFalse(dialog.isShowing());
        config.onClickClockDial(config.findViewById(R.id.tv_config_dialdesign));
        pickRow(R.id.flat_list, 0);
        assertEquals(0, app.getSharedPreferences("USER_PREF", 0).getInt("clock_style", -1));
        // Called with null, the handler still starts the themes screen.
        config.onClickWeatherThemes(null);
        assertEquals(WeatherClockThemes.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksSendTheirIntents() {
        open(3);
        // Each handler starts one activity and getNextStartedActivity takes them in order, so
        // every call must stay paired with its check.
        config.onBuyFullVersion(null);
        assertEquals("market://details?id=upper.duper.widget.superclock.full", shadowOf(config).getNextStartedActivity().getDataString());
        config.onClickMoreApps(null);
        assertTrue(shadowOf(config).getNextStartedActivity().getDataString().startsWith("market://search"));
        config.onClickRating(null);
        assertEquals("market://details?id=upper.duper.widget.superclock", shadowOf(config).getNextStartedActivity().getDataString());
        config.onClickEmailUs(null);
        // The mail intent is not started directly; it travels as the EXTRA_INTENT of the started
        // intent.
        Intent mail = shadowOf(config).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    }
}
