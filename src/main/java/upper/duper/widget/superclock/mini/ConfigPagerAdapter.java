package upper.duper.widget.superclock.mini;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import upper.duper.widget.superclock.MainViewPagerAdapter;
import upper.duper.widget.superclock.R;

/**
 * The four pages of SuperClockConfigMini: weather, widget, appearance and links, filled through
 * SuperClockConfigMini's static hooks. The pages' onClick handlers live in SuperClockConfigMini.
 */
public class ConfigPagerAdapter extends MainViewPagerAdapter {

	public ConfigPagerAdapter(Context context, FragmentManager fm) {
		super(fm, new int[] {R.layout.superclock_config_weather, R.layout.superclock_config_widget,
				R.layout.superclock_config_appearance, R.layout.superclock_config_general});
	}

	@Override
	protected Page newPage() {
		return new MiniPage();
	}

	public static class MiniPage extends Page {
		@Override
		protected void fill(int layout, View v) {
			if (layout == R.layout.superclock_config_weather) {
				SuperClockConfigMini.initLocationViews(v);
			} else if (layout == R.layout.superclock_config_widget) {
				SuperClockConfigMini.loadShortcutSettings(v);
			}
		}
	}
}
