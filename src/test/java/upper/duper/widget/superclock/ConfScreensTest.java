/*
 * Checks the hub, widget and appearance settings screens by calling their click handlers directly,
 * then reading stored preferences, started intents and the latest alert dialog. Dialog picks go
 * through pickRow, which clicks a row and idles the main looper so the posted work runs before the
 * asserts. row only reads a row's text. bothWidgetsRedrawn drains the queue of started services,
 * so each call sees only the redraw requests made since the previous call. The widget test places
 * one full and one mini widget first, because that helper expects a service start for each.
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import upper.duper.widget.superclock.lib.Utility;
import upper.duper.widget.superclock.mini.SuperClockActivityMini;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class ConfScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Acts on the most recent AlertDialog only, so it must follow the handler that opened the
     * dialog. populateItems makes the shadow ListView build its rows. A fresh row view from the
     * adapter is clicked, with position passed as both position and id.
     */
    private static void pickRow(int listId, int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(listId);
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row view for position straight from the adapter and reads the TextView textId
     * inside it. Nothing is clicked and the dialog stays open.
     */
    private static String row(int listId, int position, int textId) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(listId);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    /** Both widgets were asked to redraw since the last call. */
    private boolean bothWidgetsRedrawn() {
        boolean full = false, mini = false;
        // Each queued start is consumed here, so a second call right after returns false until new
        // redraws are requested. full needs the full widget's service class exactly, while mini
        // accepts any class name containing "mini".
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            full |= started.getComponent().getClassName().equals(SuperClockActivity$UpdateService.class.getName());
            mini |= started.getComponent().getClassName().contains("mini");
        }
        return full && mini;
    }

    @Test
    public void hubLinksAndButtonsOpenTheirTargets() {
        // Each handler starts one activity and getNextStartedActivity takes it off the queue, so
        // each assert checks the intent from the click just before it.
        Conf conf = Robolectric.setupActivity(Conf.class);
        conf.onClickRating(null);
        assertEquals("https://play.google.com/store/apps/details?id=upper.duper.widget.superclock", shadowOf(conf).getNextStartedActivity().getDataString());
        conf.onBuyFullVersion(null);
        assertEquals("https://play.google.com/store/apps/details?id=upper.duper.widget.superclock.full", shadowOf(conf).getNextStartedActivity().getDataString());
        conf.onClickPrivacyPolicy(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(conf).getNextStartedActivity().getAction());
        conf.onClickEmailUs(null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(conf).getNextStartedActivity().getAction());
        conf.onClickGoToWidget(null);
        assertEquals(ConfWidget.class.getName(), shadowOf(conf).getNextStartedActivity().getComponent().getClassName());
        conf.onClickGoToAppearance(null);
        assertEquals(ConfAppearance.class.getName(), shadowOf(conf).getNextStartedActivity().getComponent().getClassName());
        conf.onClickGoToWeather(null);
        assertEquals(ConfWeather.class.getName(), shadowOf(conf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetScreenStoresEachChoiceAndRedrawsBothWidgets() {
        Host.placeWidget(SuperClockActivity.class, R.layout.main);
        Host.placeWidget(SuperClockActivityMini.class, R.layout.main_mini);
        // Stored before the screen opens, so the checkbox must load already checked.
        Utility.applyShortcutBatt(1, app);
        ConfWidget screen = Robolectric.setupActivity(ConfWidget.class);
        CheckBox batt = screen.findViewById(R.id.cb_sc_batt);
        assertTrue(batt.isChecked());
        // The dialog handlers are handed the checkbox only because they need some View argument.
        View any = batt;

        screen.onClickDisplay(any);
        assertEquals("Battery", row(R.id.lvGeneral, 3, R.id.text_view));
        pickRow(R.id.lvGeneral, 3);
        // The header pick stores the row position, 3, rather than the label Battery.
        assertEquals(3, Utility.getHeaderDisplay(app));
        assertTrue(bothWidgetsRedrawn());

        // Left holds Calendar and right Battery: the bottom list is None plus the other four.
        screen.onClickBottomCircle(any);
        assertEquals(5, ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvGeneral)).getAdapter().getCount());
        assertEquals("None", row(R.id.lvGeneral, 0, R.id.text_view));
        pickRow(R.id.lvGeneral, 4);
        assertEquals("Next Alarm", Utility.getBottomCircle(app));
        assertTrue(bothWidgetsRedrawn());
        screen.onClickRightCircle(any);
        // Row 0 is None, so this clears the right circle.
        pickRow(R.id.lvGeneral, 0);
        assertEquals("None", Utility.getRightCircle(app));

        // The new checked state is set before the handler runs. The screen opened afresh below
        // then confirms that the stored 0 reloads as unchecked.
        batt.setChecked(false);
        screen.onClickShortcutBatt(batt);
        assertEquals(0, Utility.getShortcutBatt(app));
        assertFalse(Robolectric.setupActivity(ConfWidget.class).<CheckBox>findViewById(R.id.cb_sc_batt).isChecked());

        // A package is installed and registered for the launcher intent, so the calendar-app list
        // has an entry. Picking row 1 of lvList stores that activity's class name and turns the
        // calendar shortcut on.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.calendar";
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.example.calendar";
        resolve.activityInfo.name = "com.example.calendar.Agenda";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
        screen.onClickShortcutCalendar(any);
        pickRow(R.id.lvList, 1);
        assertEquals("com.example.calendar.Agenda", upper.duper.widget.sc.lib.Utility.getCalClassName(app));
        assertEquals(1, Utility.getShortcutCalendar(app));
        assertTrue(bothWidgetsRedrawn());
    }

    @Test
    public void appearanceScreenStoresPicksAndOpensThemes() {
        ConfAppearance screen = Robolectric.setupActivity(ConfAppearance.class);
        // The first child of the content frame is the layout's root, and it serves only as a View
        // argument for the handlers.
        View any = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        screen.onClickClockBackground(any);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Row 2 is marked as full-version only. Row 0 stores 0 under clock_background in USER_PREF
        // and closes the dialog. The -1 default makes a missing key fail the assert instead of
        // reading as 0.
        assertTrue(row(R.id.lvGeneral, 2, R.id.text_view).endsWith("(Full Version)"));
        pickRow(R.id.lvGeneral, 0);
        assertEquals(0, app.getSharedPreferences("USER_PREF", 0).getInt("clock_background", -1));
        assertFalse(dialog.isShowing());
        screen.onClickClockColor(any);
        pickRow(R.id.lvGeneral, 0);
        assertEquals(0, app.getSharedPreferences("USER_PREF", 0).getInt("dial_color", -1));
        screen.onClickWeatherThemes(any);
        assertEquals(WeatherClockThemes.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
