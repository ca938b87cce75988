package upper.duper.widget.superclock;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The four pages of SuperClockConfig: weather, widget, appearance and links. Each page inflates
 * its layout; the weather and widget pages then fill it through SuperClockConfig's static hooks.
 * The pages' onClick handlers live in SuperClockConfig.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

	static final int[] LAYOUTS = {R.layout.config_page_weather, R.layout.config_page_widget,
			R.layout.config_page_appearance, R.layout.config_page_links};
	static final String[] TITLES = {"Weather", "Widget", "Appearance", "Links"};

	final int[] layouts;

	public MainViewPagerAdapter(Context context, FragmentManager fm) {
		this(fm, LAYOUTS);
	}

	protected MainViewPagerAdapter(FragmentManager fm, int[] layouts) {
		super(fm);
		this.layouts = layouts;
	}

	/** The page fragment; a subclass fills its own screen's pages. */
	protected Page newPage() {
		return new Page();
	}

	@Override
	public Fragment getItem(int position) {
		Page page = newPage();
		Bundle args = new Bundle();
		args.putInt("layout", layouts[position]);
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return layouts.length;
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
			fill(layout, v);
			return v;
		}

		protected void fill(int layout, View v) {
			if (layout == R.layout.config_page_weather) {
				SuperClockConfig.initUIWeather(v);
			} else if (layout == R.layout.config_page_widget) {
				SuperClockConfig.buildUIWidget(v);
			}
		}
	}
}
