/*
 * Shows the same help and feedback screen as GeneralLinks, but on the full layout and with no
 * purchase handler. onCreate hides the title bar before inflating the layout. Each View-taking
 * method builds an Intent for startActivity: the rating URL comes from a TextView tag, the policy
 * URL is fixed, and the email method opens a mailto chooser.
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
public class GeneralLinksFull extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is kept before setContentView, since a window feature request must come before any
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.general_links_full);
	}

	public void onClickRating(View view) {
		// The store link is kept in the view's tag
		TextView tvRating = (TextView) GeneralLinksFull.this
				.findViewById(R.id.tvRating);
		String url = (String) tvRating.getTag();

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	public void onClickPrivacyPolicy(View view) {

		String url = "https://apps.example/p/privacy-policy.html";

		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	public void onClickEmailUs(View view) {

		final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "feedback@mail.example", null));
		// The subject is preset to an empty string, so the mail app starts with a blank subject.
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		startActivity(Intent.createChooser(emailIntent, "Email Us"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
