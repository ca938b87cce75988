/*
 * Checks the app's list screens by binding their adapter rows directly. The full and mini theme
 * lists must show the same nine themes with their icons and marks, and the refresh-interval list
 * must mark the stored choice. The links screen must start a view intent for rating and the
 * privacy policy, and a chooser wrapping a send-to intent for email.
 */
package upper.duper.widget.superclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import upper.duper.widget.general.GeneralLinksFull;
import upper.duper.widget.lib.WeatherRefreshDuration;
import upper.duper.widget.superclock.lib.Utility;
import upper.duper.widget.superclock.mini.WeatherClockThemesMini;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Asks the adapter for a fresh row, with a null convertView, under the list view, so each
     * check sees the row exactly as bound for that position.
     */
    private static View row(ListActivity activity, int position) {
        ListAdapter adapter = activity.getListAdapter();
        return adapter.getView(position, null, activity.getListView());
    }

    private static void assertThemes(ListActivity themes) {
        assertEquals(9, themes.getListAdapter().getCount());
        String[] names = {"Bubble", "Metal", "Umutavci", "Sticker", "Spil", "Chameleon", "Sense5", "Shiny", "Climacons (Light)"};
        int[] firstIcons = {R.drawable.w32, R.drawable.w1_32, R.drawable.w2_32, R.drawable.w3_32, R.drawable.w4_32,
                R.drawable.w5_32, R.drawable.w6_32, R.drawable.w7_32, R.drawable.w8_32};
        // Each row's first thumbnail is compared by resource id, while the other four only need a
        // drawable with a positive intrinsic width.
        for (int i = 0; i < names.length; i++) {
            View row = row(themes, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvThemes)).getText().toString());
            assertEquals(firstIcons[i], shadowOf(((ImageView) row.findViewById(R.id.ivThumbThemes1)).getDrawable()).getCreatedFromResId());
            for (int id : new int[] {R.id.ivThumbThemes2, R.id.ivThumbThemes3, R.id.ivThumbThemes4, R.id.ivThumbThemes5}) {
                Drawable icon = ((ImageView) row.findViewById(id)).getDrawable();
                assertTrue(icon != null && icon.getIntrinsicWidth() > 0);
            }
            // Only the built-in theme carries the green dot; the others carry the full-version banner.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.ivGreenDot).getVisibility());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.ivFullBanner).getVisibility());
        }
    }

    @Test
    public void themesListsShowNineThemesWithIconsAndMarks() {
        assertThemes(Robolectric.setupActivity(WeatherClockThemes.class));
        // The mini themes screen must match the full one row for row.
        assertThemes(Robolectric.setupActivity(WeatherClockThemesMini.class));
    }

    @Test
    public void refreshDurationListMarksTheStoredChoice() {
        // Stored duration 5 marks the sixth row, "6 Hours", and leaves row 0 unmarked.
        Utility.setAutoRefreshDuration(5, RuntimeEnvironment.getApplication());
        WeatherRefreshDuration screen = Robolectric.setupActivity(WeatherRefreshDuration.class);
        assertEquals(8, screen.getListAdapter().getCount());
        View sixHours = row(screen, 5);
        assertEquals("6 Hours", ((TextView) sixHours.findViewById(R.id.textGeneral)).getText().toString());
        assertEquals(View.VISIBLE, sixHours.findViewById(R.id.ivSelected).getVisibility());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.ivSelected).getVisibility());
    }

    @Test
    public void fullVersionLinksSendTheirIntents() {
        GeneralLinksFull links = Robolectric.setupActivity(GeneralLinksFull.class);
        // The click handlers are called directly with a null view. Each starts one activity, which
        // is popped from the shadow in order.
        links.onClickRating(null);
        Intent rating = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rating.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=upper.duper.widget.superclock", rating.getDataString());
        links.onClickPrivacyPolicy(null);
        assertEquals("https://apps.example/p/privacy-policy.html", shadowOf(links).getNextStartedActivity().getDataString());
        links.onClickEmailUs(null);
        Intent chooser = shadowOf(links).getNextStartedActivity();
        // The email link starts a chooser whose EXTRA_INTENT extra carries the send-to intent. The
        // address is the scheme-specific part of that intent's data Uri.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
    }
}
