package upper.duper.widget.sc.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Opened by a widget tap whose chosen app is not installed: tells the user so (layout message).
 */
public class MessageError extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message);
	}
}
