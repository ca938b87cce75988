/*
 * Prints what the screens and widgets show rather than asserting anything. start is the only
 * driver, and the order of its calls matters. The weather service must be running before the
 * search. showWidgets calls Host.runStartedServices before reading the widget views, so the second
 * pair of prints comes after whatever services the search and the back press started. show and
 * showWidgets only pick which views to print, and print walks them depth first.
 */
package upper.duper.widget.superclock;

import android.app.Activity;
import android.app.ListActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.weather.WeatherServiceStandIn;
import upper.duper.widget.superclock.mini.SuperClockActivityMini;

/**
 * The start command (README): Robolectric is the host. Starts the weather service stand-in, places
 * both widgets on the home screen, opens the launcher screen and the weather settings (searching a
 * city as a user would), then prints what each shows. Not part of the test run (see the pom).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class AppStart {

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree, so hidden sections print
     * nothing. Each non-empty TextView prints with the same indent at every depth, so the output
     * is one flat list.
     */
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

    /**
     * setupActivity takes the screen through create, start and resume, so the print reflects the
     * resumed screen. A ListActivity's rows are built from its adapter, one getView per position
     * with no recycled view. Other screens print from the window's decor view.
     */
    static <T extends Activity> T show(Class<T> screen) {
        T activity = Robolectric.setupActivity(screen);
        System.out.println("== " + screen.getSimpleName());
        if (activity instanceof ListActivity) {
            ListAdapter adapter = ((ListActivity) activity).getListAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                print("  ", adapter.getView(i, null, ((ListActivity) activity).getListView()));
            }
        } else {
            print("  ", activity.getWindow().getDecorView());
        }
        return activity;
    }

    static void showWidgets(int full, int mini) {
        Host.runStartedServices();
        System.out.println("== home screen: full widget");
        print("  ", Host.widgetView(full));
        System.out.println("== home screen: mini widget");
        print("  ", Host.widgetView(mini));
    }

    @Test
    public void start() throws Exception {
        WeatherServiceStandIn weather = Host.startWeatherService();
        // The returned ids are what showWidgets needs to find each widget's view on the home
        // screen.
        int full = Host.placeWidget(SuperClockActivity.class, R.layout.main);
        int mini = Host.placeWidget(SuperClockActivityMini.class, R.layout.main_mini);
        showWidgets(full, mini);
        show(Conf.class);

        ConfWeather settings = show(ConfWeather.class);
        EditText city = settings.findViewById(R.id.etConfigLocation);
        city.setText("Paris");
        System.out.println("-- search: Paris");
        settings.onClickBtnSearch(city);
        // The search answers asynchronously, so this blocks until any message is shown, whether
        // success or failure, and that message is printed.
        Host.await(() -> Host.messageShown() != null);
        System.out.println("  " + Host.messageShown());
        // Back leaves the settings before the widgets are printed a second time.
        settings.onClickBack(city);
        showWidgets(full, mini);
        show(SuperWeatherDetails.class);
        weather.stop();
    }
}
