/*
 * Shows a screen of help and feedback links. onCreate hides the title bar and inflates the links
 * layout. Each public method that takes a View builds an Intent and passes it to startActivity.
 * The purchase and rating URLs come from TextView tags, the policy URL is fixed, and the email
 * method opens a chooser for a mailto send.
 */
package upper.duper.widget.general;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

// Custom [Help-Feedback]
public class GeneralLinks extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before setContentView, because Android throws if a window feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.general_links);
	}

	public void onBuyFullVersion(View view) {

		// The store link is kept in the view's tag
		TextView tvBuyFullVersion = (TextView) GeneralLinks.this
				.findViewById(R.id.tvBuyFullVersion);
		String url = (String) tvBuyFullVersion.getTag();

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	public void onClickRating(View view) {

		TextView tvRating = (TextView) GeneralLinks.this
				.findViewById(R.id.tvRating);
		// This uses the same tag lookup as onBuyFullVersion, but reads the rating view.
		String url = (String) tvRating.getTag();

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	public void onClickPrivacyPolicy(View view) {

		String url = "https://apps.example/p/privacy-policy.html";

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	public void onClickEmailUs(View view) {

		// ACTION_SENDTO with a mailto URI limits the targets to apps that handle that scheme, and
		// the chooser lets the user pick one each time.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "feedback@mail.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		startActivity(Intent.createChooser(emailIntent, "Email Us"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
