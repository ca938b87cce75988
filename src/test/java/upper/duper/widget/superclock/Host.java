package upper.duper.widget.superclock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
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
