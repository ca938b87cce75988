package upper.duper.widget.superclock;

import android.app.Activity;
import android.app.ListActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.weather.WeatherServiceStandIn;
import upper.duper.widget.general.GeneralLinksFull;
import upper.duper.widget.lib.WeatherDetails;
import upper.duper.widget.lib.weather.HttpConnectHelper;
import upper.duper.widget.lib.WeatherRefreshDuration;
import upper.duper.widget.superclock.mini.WeatherClockThemesMini;

/**
 * The start command (README): Robolectric is the host. Opens the app's screens as its users do
 * and prints the texts each one shows. Not part of the test run (see the pom).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static void print(String indent, View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(indent, group.getChildAt(i));
        }
    }

    static void show(Class<? extends Activity> screen) {
        Activity activity = Robolectric.setupActivity(screen);
        System.out.println("== " + screen.getSimpleName());
        if (activity instanceof ListActivity) {
            ListAdapter adapter = ((ListActivity) activity).getListAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                print("  ", adapter.getView(i, null, ((ListActivity) activity).getListView()));
            }
        } else {
            print("  ", activity.getWindow().getDecorView());
        }
    }

    @Test
    public void start() throws Exception {
        WeatherServiceStandIn weather = WeatherServiceStandIn.start(0);
        System.setProperty(HttpConnectHelper.SERVICE_URL_PROPERTY, weather.url());
        show(WeatherDetails.class);
        show(WeatherClockThemes.class);
        show(WeatherClockThemesMini.class);
        show(WeatherRefreshDuration.class);
        show(GeneralLinksFull.class);
        weather.stop();
    }
}
