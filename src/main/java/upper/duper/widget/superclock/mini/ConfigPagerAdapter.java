package upper.duper.widget.superclock.mini;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import upper.duper.widget.superclock.R;

/**
 * The four pages of SuperClockConfigMini: weather, widget, appearance and links. Each page inflates
 * its layout; the weather and widget pages then fill it through SuperClockConfigMini's static
 * hooks. The pages' onClick handlers live in SuperClockConfigMini.
 */
public class ConfigPagerAdapter extends FragmentPagerAdapter {

	static final int[] LAYOUTS = {R.layout.superclock_config_weather, R.layout.superclock_config_widget,
			R.layout.superclock_config_appearance, R.layout.superclock_config_general};
	static final String[] TITLES = {"Weather", "Widget", "Appearance", "Links"};

	public ConfigPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Page page = new Page();
		Bundle args = new Bundle();
		args.putInt("layout", LAYOUTS[position]);
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return LAYOUTS.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int layout = getArguments().getInt("layout");
			View v = inflater.inflate(layout, container, false);
			if (layout == R.layout.superclock_config_weather) {
				SuperClockConfigMini.initLocationViews(v);
			} else if (layout == R.layout.superclock_config_widget) {
				SuperClockConfigMini.loadShortcutSettings(v);
			}
			return v;
		}
	}
}
