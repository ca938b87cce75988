package upper.duper.widget.superclock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.weather.WeatherServiceStandIn;
import upper.duper.widget.lib.weather.HttpConnectHelper;

/** Test helpers: the weather stand-in as the app's service, and waiting for the app's tasks. */
final class Host {
    private Host() {}

    static WeatherServiceStandIn startWeatherService() throws Exception {
        WeatherServiceStandIn service = WeatherServiceStandIn.start(0);
        System.setProperty(HttpConnectHelper.SERVICE_URL_PROPERTY, service.url());
        return service;
    }

    /**
     * The home screen: places a widget of the provider (which starts its update service) and runs
     * that service as the system would. Returns the widget id.
     */
    static int placeWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
        runStartedServices();
        return id;
    }

    private static Application runningFor;
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    /**
     * Runs every service start the app has asked for since the last call: a service already
     * running gets the new start command, as on a device.
     */
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (runningFor != app) {
            running.clear();
            runningFor = app;
        }
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            String name = started.getComponent().getClassName();
            ServiceController<? extends Service> controller = running.get(name);
            if (controller == null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> service = (Class<? extends Service>) Class.forName(name);
                    controller = Robolectric.buildService(service, started).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                running.put(name, controller);
            }
            controller.withIntent(started).startCommand(0, 0);
        }
    }

    static View widgetView(int id) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (tasks run on real background threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The text of the app's last message dialog (lib.Utility.showDialogError), or null. */
    static String messageShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView text = dialog.findViewById(R.id.textDialog);
        return text == null ? null : text.getText().toString();
    }
}
