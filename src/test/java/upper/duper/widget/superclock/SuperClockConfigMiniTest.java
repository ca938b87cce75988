/*
 * Drives the mini widget's configuration and weather details screens. Each test places a mini
 * widget, opens SuperClockConfigMini for that id on one pager page, and answers its dialogs
 * through Robolectric's dialog shadows. It then checks the stored settings and whether the mini
 * update service was started. Searches and refreshes reach the local weather service on background
 * threads, so their results are awaited by polling the main looper with Host.await.
 */
package upper.duper.widget.superclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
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
import org.robolectric.shadows.ShadowDialog;
import standin.weather.WeatherServiceStandIn;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.superclock.lib.Utility;
import upper.duper.widget.superclock.mini.SuperClockActivityMini;
import upper.duper.widget.superclock.mini.SuperClockConfigMini;
import upper.duper.widget.superclock.mini.SuperWeatherDetailsMini;
import upper.duper.widget.superclock.mini.WeatherClockThemesMini;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class SuperClockConfigMiniTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServiceStandIn service;
    private SuperClockConfigMini config;

    @Before
    public void start() throws Exception {
        service = Host.startWeatherService();
    }

    @After
    public void stop() {
        service.stop();
    }

    /**
     * The config screen gets the placed widget's id as its appWidgetId extra, and setCurrentItem
     * without smooth scrolling switches pages at once. Idling and then running started services
     * drains the starts made while opening, so later checks see only new ones.
     */
    private void open(int page) {
        int id = Host.placeWidget(SuperClockActivityMini.class, R.layout.main_mini);
        config = Robolectric.buildActivity(SuperClockConfigMini.class, new Intent(app, SuperClockConfigMini.class)
                .putExtra("appWidgetId", id)).setup().get();
        ((ViewPager) config.findViewById(R.id.pager)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        Host.runStartedServices();
    }

    /**
     * Peeks before running so the pending intent can still be inspected. The result is true only
     * when the next pending start is the mini provider's service, and all pending starts are run
     * either way.
     */
    private boolean miniWidgetsRedrawn() {
        Intent started = shadowOf(app).peekNextStartedService();
        Host.runStartedServices();
        return started != null && started.getComponent().getClassName().contains("SuperClockActivityMini");
    }

    /** Picks an item of the latest single-choice dialog. */
    private static void choose(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // populateItems builds the shadow list's item views so clickOnItem has a row at that
        // position to click. The idle then runs the work the click posts.
        shadowOf(list).populateItems();
        shadowOf(dialog).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence[] items() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    }

    @Test
    public void weatherPageSearchesPicksAndStoresThePlace() throws Exception {
        UtilityWeather.setCity("Paris", app);
        // A region of "-" is left out of the city label, giving ": Paris".
        UtilityWeather.setRegion("-", app);
        UtilityWeather.setCountry("France", app);
        open(0);
        assertEquals(": Paris", ((TextView) config.findViewById(R.id.tvConfigCity)).getText().toString());
        ((EditText) config.findViewById(R.id.etConfigLocation)).setText("Springfield");
        config.onClickBtnSearch(config.findViewById(R.id.pager));
        // The search's progress dialog comes first; wait for the list of places.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        assertEquals("Springfield, Illinois, United States", items()[0].toString());
        choose(0);
        // Applying the chosen place ends by showing the "location found" message, so the test
        // waits for that text before reading the stored region.
        String found = app.getString(R.string.widget_config_result_text_location_found);
        Host.await(() -> found.equals(Host.messageShown()));
        assertEquals("Illinois", UtilityWeather.getRegion(app));
        assertEquals(": Springfield, Illinois", ((TextView) config.findViewById(R.id.tvConfigCity)).getText().toString());
        // Storing a new place starts the mini update service.
        assertTrue(miniWidgetsRedrawn());

        RadioButton imperial = config.findViewById(R.id.radioImperial);
        imperial.setChecked(true);
        config.onClickTempUnit(imperial);
        assertEquals(1, Utility.getUserTempUnit(app));
        // Interval item 6 is stored as 6 and labeled "12 Hours", one step after the list screen's
        // item 5, "6 Hours".
        config.onAutoRefresh(config.findViewById(R.id.tvConfigAutoRefresh));
        choose(6);
        assertEquals(6, Utility.getAutoRefreshDuration(app));
        assertEquals("12 Hours", ((TextView) config.findViewById(R.id.tvConfigAutoRefresh)).getText().toString());

        // Refresh now fetches by the stored place, and the service's temperature for it is 27.
        config.onRefreshNow(config.findViewById(R.id.pager));
        Host.await(() -> "27".equals(UtilityWeather.getTemp(app)));
    }

    @Test
    public void circleDialogsOfferNoneOnceAndGetFreedOptionsBack() {
        open(1);
        // The left circle dialog offers four items, with "None" first.
        config.onClickLeftCircle(config.findViewById(R.id.pager));
        CharSequence[] first = items();
        assertEquals("None", first[0].toString());
        assertEquals(4, first.length);
        choose(0);
        assertEquals("None", Utility.getLeftCircle(app));
        assertTrue(miniWidgetsRedrawn());
        // Calendar is free again and "None" is offered once.
        config.onClickRightCircle(config.findViewById(R.id.pager));
        CharSequence[] second = items();
        assertEquals("None", second[0].toString());
        // Item 1 is checked not to be a second "None". choose(1) then picks Calendar, which was
        // freed when the left circle was set to "None".
        assertFalse("None".contentEquals(second[1]));
        assertTrue(java.util.Arrays.asList(second).contains("Calendar"));
        choose(1);
        assertEquals("Calendar", Utility.getRightCircle(app));

        config.onClickDisplay(config.findViewById(R.id.pager));
        // Display item 5 is stored as header display 5, and checking the battery box stores
        // shortcut value 1.
        choose(5);
        assertEquals(5, Utility.getHeaderDisplay(app));
        CheckBox batt = config.findViewById(R.id.cb_sc_batt);
        batt.setChecked(true);
        config.onClickShortcutBatt(batt);
        assertEquals(1, Utility.getShortcutBatt(app));
    }

    @Test
    public void appPickersStoreTheChosenAppForTheMiniWidget() {
        // An installed package that resolves for MAIN with the LAUNCHER category becomes a row in
        // the clock picker.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.worldclock";
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.example.worldclock";
        resolve.activityInfo.name = "com.example.worldclock.Clock";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
        open(1);
        config.onClickShortcutClock(config.findViewById(R.id.cb_sc_batt));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
        shadowOf(list).populateItems();
        // "None", this app's own launcher entry (its package names a clock) and the clock app.
        assertEquals(3, list.getAdapter().getCount());
        // Rows 1 and 2 have no fixed order, so the test finds the clock app's row from its bean's
        // package before clicking.
        int row = ((upper.duper.widget.sc.lib.clock.ShortcutClockBean) list.getAdapter().getItem(1)).clockPackage.equals("com.example.worldclock") ? 1 : 2;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The picked row index goes into the mini preferences and the mini clock package, while
        // the full widget's clock shortcut stays 0.
        assertEquals(row, app.getSharedPreferences("USER_PREF_MINI", 0).getInt("widget_shortcut_clock", 0));
        assertEquals("com.example.worldclock", upper.duper.widget.sc.lib.UtilityMini.getClockPackage(app));
        assertEquals(0, upper.duper.widget.superclock.lib.Utility.getShortcutClock(app));
    }

    @Test
    public void appearanceAndLinks() {
        open(2);
        config.onClickClockColor(config.findViewById(R.id.pager));
        // The first colour is marked as needing the full version. Item 6 is stored as dial_color 6
        // in the "USER_PREF" preferences, not the mini file.
        assertTrue(items()[0].toString().endsWith("(Full Version)"));
        choose(6);
        assertEquals(6, app.getSharedPreferences("USER_PREF", 0).getInt("dial_color", -1));
        config.onClickWeatherThemes(config.findViewById(R.id.pager));
        assertEquals(WeatherClockThemesMini.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
        config.onBuyFullVersion(config.findViewById(R.id.pager));
        // Buying the full version opens a page whose data ends with the full app's package id.
        assertTrue(shadowOf(config).getNextStartedActivity().getDataString().endsWith("upper.duper.widget.superclock.full"));
    }

    @Test
    public void weatherDetailsFromTheMiniWidgetRefreshAndRedrawIt() throws Exception {
        // Only a city and a country are stored, with no temperature, so the details screen first
        // shows its empty view.
        UtilityWeather.setCity("Tokyo", app);
        UtilityWeather.setCountry("Japan", app);
        Host.placeWidget(SuperClockActivityMini.class, R.layout.main_mini);
        SuperWeatherDetailsMini details = Robolectric.buildActivity(SuperWeatherDetailsMini.class).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.llNothing).getVisibility());
        // Refreshing starts the mini redraw service at once and fetches in the background. The
        // await waits for temperature 10 and the closing message together.
        details.onClickRefresh(null);
        assertTrue(miniWidgetsRedrawn());
        Host.await(() -> "10".equals(UtilityWeather.getTemp(app)) && Host.messageShown() != null);
        assertEquals("10° C", ((TextView) details.findViewById(R.id.tvWeatherTemp)).getText().toString());
        // Leaving the details screen redraws the mini widgets once more.
        details.onBackPressed();
        assertTrue(miniWidgetsRedrawn());
    }
}
