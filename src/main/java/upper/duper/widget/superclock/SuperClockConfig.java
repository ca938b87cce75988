/*
 * Runs the settings screen for the clock widgets. onCreate builds a view pager, and the static
 * helpers buildUIWidget and initUIWeather fill the controls of a given view from stored
 * preferences. Each public handler that takes a View either opens a list dialog or reads a check
 * box or radio button. It then stores the choice through Utility, redraws every placed instance of
 * both widget providers at once, and in most cases sets RESULT_OK. The static view fields are
 * shared state that initUIWeather must fill before setUIWeather or the weather handlers use them.
 * Each circle list is rebuilt per dialog so that one slot leaves out the features stored for the
 * other two.
 */
package upper.duper.widget.superclock;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import upper.duper.widget.lib.location.TaskLastKnownLocation;
import upper.duper.widget.lib.location.TaskSearchAllLocation;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.sc.lib.clock.ShortcutCalAdapter;
import upper.duper.widget.sc.lib.clock.ShortcutCalBean;
import upper.duper.widget.sc.lib.clock.ShortcutClockAdapter;
import upper.duper.widget.sc.lib.clock.ShortcutClockBean;
import upper.duper.widget.superclock.adapter.AutoRefreshAdapter;
import upper.duper.widget.superclock.adapter.BottomCircleAdapter;
import upper.duper.widget.superclock.adapter.ClockBgAdapter;
import upper.duper.widget.superclock.adapter.ClockColorAdapter;
import upper.duper.widget.superclock.adapter.ClockDialAdapter;
import upper.duper.widget.superclock.adapter.HeadDisplayAdapter;
import upper.duper.widget.superclock.adapter.LeftCircleAdapter;
import upper.duper.widget.superclock.adapter.RightCircleAdapter;
import upper.duper.widget.superclock.lib.Utility;
import upper.duper.widget.superclock.mini.SuperClockActivityMini;

/**
 * One activity holds both the pager setup and every settings handler, so the dialogs, stored
 * preferences and widget redraws all go through this instance.
 */
public class SuperClockConfig extends FragmentActivity {

	/**
	 * Request code passed to startActivityForResult when the weather themes screen is opened from
	 * onClickWeatherThemes.
	 */
	private static final int CALL_THEMES = 1;

	/**
	 * Created in instantiateObject from this activity and the support fragment manager, then
	 * attached to pager.
	 */
	MainViewPagerAdapter adapter;
	ViewPager pager;

	/**
	 * These views are static so the static helpers can reach them. They stay null until
	 * initUIWeather runs, and then they point at the views inside the view it was last given.
	 */
	private static TextView	tvConfigCity;
	private static TextView	tvConfigCountry;
	private static TextView tvConfigAutoRefresh;
	/**
	 * Read by onClickBtnSearch as the manual location query.
	 */
	static EditText	etConfigLocation;
	/**
	 * Shown when the location is entered by hand and hidden while the location follows the device.
	 */
	static TableLayout	tlManualLocation;
	static CheckBox cbFollowLocation;
	private static RadioButton radioMetric;
	private static RadioButton radioImperial;

	/**
	 * Working lists of circle feature labels. instantiateArrayCircle resets each one to the same
	 * six entries, its click handler then filters it, and the item click reads it back by
	 * position.
	 */
	ArrayList alLeft = new ArrayList();
	ArrayList alRight = new ArrayList();
	ArrayList alBottom = new ArrayList();
	
	/**
	 * Sets the two shortcut check boxes inside v from stored flags, where 1 means checked and 0
	 * means unchecked.
	 */
	static void buildUIWidget(View v) {
		CheckBox cbShortcutBatt = (CheckBox) v.findViewById(R.id.cb_shortcutbatt);
		int shortcutBatt = Utility.getShortcutBatt(v.getContext());
		// A stored value other than 0 or 1 matches neither branch, so the box keeps whatever state
		// the layout gave it.
		if (shortcutBatt == 0) {
			cbShortcutBatt.setChecked(false);
		}
		else if (shortcutBatt == 1) {
			cbShortcutBatt.setChecked(true);
		}

		CheckBox cbShortcutWeather = (CheckBox) v.findViewById(R.id.cb_shortcutweather);
		int shortcutWeather = Utility.getShortcutWeather(v.getContext());
		if (shortcutWeather == 0) {
			cbShortcutWeather.setChecked(false);
		}
		else if (shortcutWeather == 1) {
			cbShortcutWeather.setChecked(true);
		}
	}

	/**
	 * Binds the static weather views from v and then fills them through setUIWeather. It must run
	 * before any handler that touches these fields, or those handlers see null views.
	 */
	static void initUIWeather(View v) {
		tvConfigCity = (TextView) v.findViewById(R.id.tv_config_city);
		tvConfigCountry = (TextView) v.findViewById(R.id.tv_config_country);
		etConfigLocation = (EditText) v.findViewById(R.id.et_config_location);
		tlManualLocation = (TableLayout) v.findViewById(R.id.tl_manuallocation);
		cbFollowLocation = (CheckBox) v.findViewById(R.id.cb_followlocation);
		radioMetric = (RadioButton) v.findViewById(R.id.radio_metric);
		radioImperial = (RadioButton) v.findViewById(R.id.radio_imperial);
		tvConfigAutoRefresh = (TextView) v.findViewById(R.id.tv_config_autorefresh);

		// Handle all set/apply UI on Weather Tab UI here
		setUIWeather(v.getContext());
	}

	/**
	 * Clears each list before refilling it, so repeated calls from the circle handlers never stack
	 * up duplicate labels. The label order is the same for all three lists.
	 */
	final void instantiateArrayCircle() {
		// instantiating array
		alLeft.clear();
		alLeft.add(0, "Calendar");
		alLeft.add(1, "Battery");
		alLeft.add(2, "Weather");
		alLeft.add(3, "Weather & Temp");
		alLeft.add(4, "Time Zoned");
		alLeft.add(5, "Next Alarm");

		alRight.clear();
		alRight.add(0, "Calendar");
		alRight.add(1, "Battery");
		alRight.add(2, "Weather");
		alRight.add(3, "Weather & Temp");
		alRight.add(4, "Time Zoned");
		alRight.add(5, "Next Alarm");

		alBottom.clear();
		alBottom.add(0, "Calendar");
		alBottom.add(1, "Battery");
		alBottom.add(2, "Weather");
		alBottom.add(3, "Weather & Temp");
		alBottom.add(4, "Time Zoned");
		alBottom.add(5, "Next Alarm");
	}

	/**
	 * setContentView must run before findViewById, or pager would be null when the adapter is
	 * attached.
	 */
	private void instantiateObject() {
		setContentView(R.layout.swipe);

		// initialize the vps adapter and pager object
		adapter = new MainViewPagerAdapter(this, getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager_main);
		pager.setAdapter(adapter);

		// Converts 5 dp to pixels for the current screen. At density 2.0 this gives 10 px, and the
		// cast truncates any fraction.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
	}

	/**
	 * Fills the weather tab from stored values. It expects initUIWeather to have bound the static
	 * views already, because every setText and setChecked here goes through them.
	 */
	static void setUIWeather(Context ctx) {
		// Follow Location setup
		if (Utility.getFollowLocation(ctx) == 1) {
			// A suburb of "-" or an empty string counts as absent. For example, a stored suburb of
			// "-" shows only ": " and the town, while a real suburb shows ": suburb, town".
			if (UtilityWeather.getGeoLocalitySuburb(ctx).equalsIgnoreCase("-") == false
					&& UtilityWeather.getGeoLocalitySuburb(ctx).equalsIgnoreCase("") == false) {
				tvConfigCity.setText(": " + UtilityWeather.getGeoLocalitySuburb(ctx) + ", " + UtilityWeather.getGeoLocalityTown(ctx));
			}
			else {
				tvConfigCity.setText(": " + UtilityWeather.getGeoLocalityTown(ctx));
			}

			tvConfigCountry.setText(": " + UtilityWeather.getGeoCountry(ctx));
		}
		else {
			// The manual branch uses the same rule on the region: "-" or empty drops the region
			// and shows only the city.
			if (UtilityWeather.getRegion(ctx).equalsIgnoreCase("-") == false && UtilityWeather.getRegion(ctx).equalsIgnoreCase("") == false) {
				tvConfigCity.setText(": " + UtilityWeather.getCity(ctx) + ", " + UtilityWeather.getRegion(ctx));
			}
			else {
				tvConfigCity.setText(": " + UtilityWeather.getCity(ctx));
			}

			tvConfigCountry.setText(": " + UtilityWeather.getCountry(ctx));
		}

		// User temp unit setup
		int userTempUnit = Utility.getUserTempUnit(ctx);
		// Unit 1 checks imperial, and every other value, including 0 and unknown ones, falls back
		// to metric.
		if (userTempUnit == 0) {
			radioMetric.setChecked(true);
		}
		else if (userTempUnit == 1) {
			radioImperial.setChecked(true);
		}
		else {
			radioMetric.setChecked(true);
		}

		// Auto Refresh spinner setup
		int autoRefreshDuration = Utility.getAutoRefreshDuration(ctx);
		// Maps the stored index to a label. Index 5 shows 6 hours and index 6 shows 12, so the
		// index is not an hour count. Values outside 0 to 7 match no case and leave the text as it
		// was.
		switch (autoRefreshDuration) {
			case 0 :
				tvConfigAutoRefresh.setText("Never");
				break;
			case 1 :
				tvConfigAutoRefresh.setText("1 Hour");
				break;
			case 2 :
				tvConfigAutoRefresh.setText("2 Hours");
				break;
			case 3 :
				tvConfigAutoRefresh.setText("3 Hours");
				break;
			case 4 :
				tvConfigAutoRefresh.setText("4 Hours");
				break;
			case 5 :
				tvConfigAutoRefresh.setText("6 Hours");
				break;
			case 6 :
				tvConfigAutoRefresh.setText("12 Hours");
				break;
			case 7 :
				tvConfigAutoRefresh.setText("24 Hours");
				break;
		}

		// Location UI setup
		int followLocation = Utility.getFollowLocation(ctx);
		// Any value other than 1, not just 0, is treated as manual location, which unticks the box
		// and shows the manual table.
		if (followLocation != 1) {
			cbFollowLocation.setChecked(false);
			tlManualLocation.setVisibility(View.VISIBLE);
		}
		else {
			cbFollowLocation.setChecked(true);
			tlManualLocation.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the refresh intervals in a list dialog. The tapped position is stored as the duration
	 * index, and setUIWeather's switch reads it back, so the array order must match cases 0 to 7
	 * for the label to stay the same on reopening.
	 */
	public void onAutoRefresh(View v) {
		String[] autoRefresh = getResources().getStringArray(R.array.theme_auto_refresh);
		AutoRefreshAdapter adapter = new AutoRefreshAdapter(v.getContext(), R.layout.theme_autoref_spinner, autoRefresh);
		LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.abs_flat, null); 
		ListView lv = (ListView) view.findViewById(R.id.flat_list);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setView(view);
		AlertDialog alert = ad.create();
		alert.show();

		lv.setAdapter(adapter);			
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The duration is stored before setAlarm is called, so any read of it inside
				// setAlarm sees the new value.
				Utility.setAutoRefreshDuration(position, view.getContext());
				AlarmReceiver alarm = new AlarmReceiver();
				alarm.setAlarm(view.getContext());

				alert.dismiss();

				// Copies the tapped row's own label into the summary, so the text matches what was
				// chosen without a second lookup of the array.
				String change = (String) ((TextView) view.findViewById(R.id.text_view)).getText();
				tvConfigAutoRefresh.setText(change);

				// Update widget(s) if any
				AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(getApplicationContext());
				// Asks each widget provider for its placed ids and calls onUpdate directly on a
				// fresh provider object, so placed widgets redraw at once. A provider with no
				// placed widgets is skipped.
				int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
				if (appWgtIds.length > 0) {
					new SuperClockActivity().onUpdate(view.getContext(), appWgtMgr, appWgtIds);
				}
				int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
				if (appWgtIdsMini.length > 0) {
					new SuperClockActivityMini().onUpdate(view.getContext(), appWgtMgr, appWgtIdsMini);
				}

				// Marks the screen's result as OK after a change; later handlers repeat the same
				// call.
				setResult(RESULT_OK);
			}
		});		
	}

	/**
	 * Opens the store page of a separate package and closes this screen.
	 */
	public void onBuyFullVersion(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=upper.duper.widget.superclock.full")));
		finish();
	}

	/**
	 * Builds the bottom circle choices: the six labels, minus those stored for the left and right
	 * circles, with "None" always first. For example, with left "Battery" and right "Weather", the
	 * dialog lists None, Calendar, Weather & Temp, Time Zoned and Next Alarm.
	 */
	public void onClickBottomCircle(View v) {
		instantiateArrayCircle();

		// fetch preference from db
		String leftCircle = Utility.getLeftCircle(this);
		String rightCircle = Utility.getRightCircle(this);

		// filter input argarray to be removed
		alBottom.removeAll(Arrays.asList(leftCircle));
		alBottom.removeAll(Arrays.asList(rightCircle));
		// The six labels never include "None", so this removal only matters if a label list ever
		// holds it. The re-insert below then guarantees exactly one "None".
		alBottom.removeAll(Arrays.asList("None"));

		// save to temp array
		String[] temp = new String[alBottom.size()];
		// Copies the survivors out so the list can be cleared and rebuilt with "None" at index 0
		// and the rest shifted up by one.
		for (int i = 0; i < alBottom.size(); i++) {
			temp[i] = (String) alBottom.get(i);
		}

		// clear and refill alBottom object
		alBottom.clear();
		alBottom.add(0, "None");
		for (int i = 0; i < temp.length; i++) {
			alBottom.add(i + 1, temp[i]);
		}

		// copy contents from alBottom to String[] then re-initiate the adapter with new contents
		String[] input = new String[alBottom.size()];
		// input is the same list in array form, so adapter position n and alBottom.get(n) name the
		// same entry.
		for (int i = 0; i < alBottom.size(); i++) {
			input[i] = (String) alBottom.get(i);
		}

		// initiate the adapter
		BottomCircleAdapter adapter = new BottomCircleAdapter(v.getContext(), R.layout.theme_autoref_spinner, input);

		LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.abs_flat, null);
		ListView lv = (ListView) view.findViewById(R.id.flat_list);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setView(view);
		AlertDialog alert = ad.create();
		alert.show();

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click indexes alBottom as rebuilt above. If instantiateArrayCircle ran again
				// before the click, the list would reset to six entries and the positions would
				// shift.
				alert.dismiss();

				// update db
				Utility.setBottomCircle((String) alBottom.get(position), view.getContext());

				// Update widget(s) if any
				AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(getApplicationContext());
				// Redraws both widget providers after the bottom circle preference is written, and
				// only then updates the summary text.
				int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
				if (appWgtIds.length > 0) {
					new SuperClockActivity().onUpdate(view.getContext(), appWgtMgr, appWgtIds);
				}
				int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
				if (appWgtIdsMini.length > 0) {
					new SuperClockActivityMini().onUpdate(view.getContext(), appWgtMgr, appWgtIdsMini);
				}

				// update ui
				String update = (String) ((TextView) view.findViewById(R.id.text_view)).getText();
				((TextView) findViewById(R.id.tv_config_prefbottom)).setText(update);

				setResult(RESULT_OK);
			}
		});
	}

	/**
	 * An empty query does nothing. Otherwise a background search starts with this activity, the
	 * text and three listener objects for cancel, start and finish.
	 */
	public void onClickBtnSearch(View v) {
		String loc = etConfigLocation.getText().toString();
		if ("".equalsIgnoreCase(loc) == false) {
			new TaskSearchAllLocation(this, false, new SuperClockConfig$TaskSearchAllLocationCancelledListener(this), new SuperClockConfig$TaskSearchAllLocationPreExecuteListener(this), new SuperClockConfig$TaskSearchAllLocationPostExecuteListener(this)).execute(this, loc);
		}
	}

	/**
	 * Stores the tapped position as the clock background index, so the order of
	 * theme_clock_background is what gives each index its meaning. The summary text is set before
	 * the preference is written and the dialog closed.
	 */
	public void onClickClockBackground(View v) {
		String[] clockBg = getResources().getStringArray(R.array.theme_clock_background);
		ClockBgAdapter adapter = new ClockBgAdapter(v.getContext(), R.layout.theme_autoref_spinner, clockBg);
		LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.abs_flat, null);
		ListView lv = (ListView) view.findViewById(R.id.flat_list);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setView(view);
		AlertDialog alert = ad.create();
		alert.show();

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// update ui
				String change = (String) ((TextView) view.findViewById(R.id.text_view)).getText();
				((TextView) findViewById(R.id.tv_config_clockbg)).setText(change);

				// update pref
				Utility.setClockBackground(position, view.getContext());
				alert.dismiss();

				// Update widget(s) if any
				AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(getApplicationContext());
				int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
				if (appWgtIds.length > 0) {
					new SuperClockActivity().onUpdate(view.getContext(), appWgtMgr, appWgtIds);
				}
				int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
				if (appWgtIdsMini.length > 0) {
					new SuperClockActivityMini().onUpdate(view.getContext(), appWgtMgr, appWgtIdsMini);
				}

				setResult(RESULT_OK);
			}
		});
	}

	/**
	 * Works like the background picker, but stores the position through setDialColor and shows the
	 * label in the dial colour summary.
	 */
	public void onClickClockColor(View v) {
		String[] clockColor = getResources().getStringArray(R.array.theme_clock_color);
		ClockColorAdapter adapter = new ClockColorAdapter(v.getContext(), R.layout.theme_autoref_spinner, clockColor);
		LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.abs_flat, null);
		ListView lv = (ListView) view.findViewById(R.id.flat_list);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setView(view);
		AlertDialog alert = ad.create();
		alert.show();

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// update ui
				String change = (String) ((TextView) view.findViewById(R.id.text_view)).getText();
				((TextView) findViewById(R.id.tv_config_dialcolor)).setText(change);

				// update pref
				Utility.setDialColor(position, view.getContext());
				alert.dismiss();

				// Update widget(s) if any
				AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(getApplicationContext());
				int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
				if (appWgtIds.length > 0) {
					new SuperClockActivity().onUpdate(view.getContext(), appWgtMgr, appWgtIds);
				}
				int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
				if (appWgtIdsMini.length > 0) {
					new SuperClockActivityMini().onUpdate(view.getContext(), appWgtMgr, appWgtIdsMini);
				}

				setResult(RESULT_OK);
			}
		});
	}

	/**
	 * Stores the tapped position as the clock style index and shows the label in the dial design
	 * summary.
	 */
	public void onClickClockDial(View v) {
		String[] clockStyle = getResources().getStringArray(R.array.theme_clock_style);
		ClockDialAdapter adapter = new ClockDialAdapter(v.getContext(), R.layout.theme_autoref_spinner, clockStyle);
		LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.abs_flat, null);
		ListView lv = (ListView) view.findViewById(R.id.flat_list);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setView(view);
		AlertDialog alert = ad.create();
		alert.show();

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// update ui
				String change = (String) ((TextView) view.findViewById(R.id.text_view)).getText();
				((TextView) findViewById(R.id.tv_config_dialdesign)).setText(change);

				// update pref
				Utility.setClockStyle(position, view.getContext());
				alert.dismiss();

				// Update widget(s) if any
				AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(getApplicationContext());
				int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
				if (appWgtIds.length > 0) {
					new SuperClockActivity().onUpdate(view.getContext(), appWgtMgr, appWgtIds);
				}
				int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
				if (appWgtIdsMini.length > 0) {
					new SuperClockActivityMini().onUpdate(view.getContext(), appWgtMgr, appWgtIdsMini);
				}

				setResult(RESULT_OK);
			}
		});
	}

	/**
	 * Applies the header display choice by position before the dialog closes, then copies the
	 * row's label into the title summary.
	 */
	public void onClickDisplay(View v) {
		String[] headDisplay = getResources().getStringArray(R.array.theme_head_display);
		HeadDisplayAdapter adapter = new HeadDisplayAdapter(v.getContext(), R.layout.theme_autoref_spinner, headDisplay);
		LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.abs_flat, null); 
		ListView lv = (ListView) view.findViewById(R.id.flat_list);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setView(view);
		AlertDialog alert = ad.create();
		alert.show();

		lv.setAdapter(adapter);			
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utility.applyHeaderDisplay(position, view.getContext());
				alert.dismiss();

				String change = (String) ((TextView) view.findViewById(R.id.text_view)).getText();
				((TextView) findViewById(R.id.tv_config_title)).setText(change);

				// Update widget(s) if any
				AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(getApplicationContext());
				int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
				if (appWgtIds.length > 0) {
					new SuperClockActivity().onUpdate(view.getContext(), appWgtMgr, appWgtIds);
				}
				int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
				if (appWgtIdsMini.length > 0) {
					new SuperClockActivityMini().onUpdate(view.getContext(), appWgtMgr, appWgtIdsMini);
				}

				setResult(RESULT_OK);
			}
		});
	}

	/**
	 * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email. The screen
	 * finishes right after the chooser starts.
	 */
	public void onClickEmailUs(View v) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","support@mail.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.about_emailsubject));
		startActivity(Intent.createChooser(emailIntent, "Email Us"));
		finish();
	}
	
	/**
	 * Follows the check box's new state. Ticking it starts a last-known-location task and hides
	 * the manual table, while unticking it stores 0 and shows the table. The widgets are redrawn
	 * in both cases.
	 */
	public void onClickFollowLocation(View v) {
		if (cbFollowLocation.isChecked()) {
			TaskLastKnownLocation t = new TaskLastKnownLocation(SuperClockConfig.this, false, new SuperClockConfig$TaskLastKnownLocationCancelledListener(SuperClockConfig.this), new SuperClockConfig$TaskLastKnownLocationPreExecuteListener(SuperClockConfig.this), new SuperClockConfig$TaskLastKnownLocationPostExecuteListener(SuperClockConfig.this));
			try {
				t.execute(SuperClockConfig.this);
				tlManualLocation.setVisibility(View.GONE);
			}
			catch (Exception e) {
				// If starting the task throws, this shows an error, cancels the task and restores
				// the manual UI. It unticks the box so the screen does not claim to follow the
				// location.
				upper.duper.widget.lib.Utility.showDialogError(SuperClockConfig.this, getResources().getString(R.string.nogpsandnonetwork));
				t.cancel(true);
				tlManualLocation.setVisibility(View.VISIBLE);
				cbFollowLocation.setChecked(false);
			}
		}
		else {
			// Only the unticked path writes the follow-location flag here. The ticked path writes
			// nothing in this method.
			Utility.setFollowLocation(0, v.getContext());
			tlManualLocation.setVisibility(View.VISIBLE);
		}

		// Update widget(s) if any
		AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
		// This runs after either branch, including a failed start, so the widgets redraw against
		// whatever flag is stored at that moment.
		int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivity.class));
		if (appWgtIds.length > 0) {
			new SuperClockActivity().onUpdate(v.getContext(), appWgtMgr, appWgtIds);
		}
		int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivityMini.class));
		if (appWgtIdsMini.length > 0) {
			new SuperClockActivityMini().onUpdate(v.getContext(), appWgtMgr, appWgtIdsMini);
		}

		setResult(RESULT_OK);
	}

	/**
	 * Same filtering as onClickBottomCircle, but drops the labels stored for the right and bottom
	 * circles and saves the choice through setLeftCircle.
	 */
	public void onClickLeftCircle(View v) {
		instantiateArrayCircle();

		// fetch preference from db
		String rightCircle = Utility.getRightCircle(this);
		String bottomCircle = Utility.getBottomCircle(this);

		// filter input argarray to be removed
		alLeft.removeAll(Arrays.asList(rightCircle));
		alLeft.removeAll(Arrays.asList(bottomCircle));
		alLeft.removeAll(Arrays.asList("None"));

		// save to temp array
		String[] temp = new String[alLeft.size()];
		for (int i = 0; i < alLeft.size(); i++) {
			temp[i] = (String) alLeft.get(i);
		}

		// clear and refill alLeft object
		alLeft.clear();
		alLeft.add(0, "None");
		for (int i = 0; i < temp.length; i++) {
			alLeft.add(i + 1, temp[i]);
		}

		// copy contents from alLeft to String[] then re-initiate the adapter with new contents
		String[] input = new String[alLeft.size()];
		for (int i = 0; i < alLeft.size(); i++) {
			input[i] = (String) alLeft.get(i);
		}

		// initiate the adapter
		LeftCircleAdapter adapter = new LeftCircleAdapter(v.getContext(), R.layout.theme_autoref_spinner, input);

		LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.abs_flat, null);
		ListView lv = (ListView) view.findViewById(R.id.flat_list);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setView(view);
		AlertDialog alert = ad.create();
		alert.show();

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position again indexes alLeft as rebuilt in this call, with "None" at 0.
				alert.dismiss();

				// update db
				Utility.setLeftCircle((String) alLeft.get(position), view.getContext());

				// Update widget(s) if any
				AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(getApplicationContext());
				int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
				if (appWgtIds.length > 0) {
					new SuperClockActivity().onUpdate(view.getContext(), appWgtMgr, appWgtIds);
				}
				int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
				if (appWgtIdsMini.length > 0) {
					new SuperClockActivityMini().onUpdate(view.getContext(), appWgtMgr, appWgtIdsMini);
				}

				// update ui
				String update = (String) ((TextView) view.findViewById(R.id.text_view)).getText();
				((TextView) findViewById(R.id.tv_config_prefleft)).setText(update);

				setResult(RESULT_OK);
			}
		});
	}

	/**
	 * Opens a store search in the market app and closes this screen.
	 */
	public void onClickMoreApps(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio")));
		finish();
	}

	/**
	 * Builds the store link from this app's own package name, so it follows whichever package is
	 * installed.
	 */
	public void onClickRating(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		finish();
	}

	/**
	 * Same filtering as the other circles, dropping the left and bottom labels. The chosen label
	 * from alRight is stored through setRightCircle.
	 */
	public void onClickRightCircle(View v) {
		instantiateArrayCircle();

		// fetch preference from db
		String leftCircle = Utility.getLeftCircle(this);
		String bottomCircle = Utility.getBottomCircle(this);

		// filter input argarray to be removed
		alRight.removeAll(Arrays.asList(leftCircle));
		alRight.removeAll(Arrays.asList(bottomCircle));
		alRight.removeAll(Arrays.asList("None"));

		// save to temp array
		String[] temp = new String[alRight.size()];
		for (int i = 0; i < alRight.size(); i++) {
			temp[i] = (String) alRight.get(i);
		}

		// clear and refill alRight object
		alRight.clear();
		alRight.add(0, "None");
		for (int i = 0; i < temp.length; i++) {
			alRight.add(i + 1, temp[i]);
		}

		// copy contents from alRight to String[] then re-initiate the adapter with new contents
		String[] input = new String[alRight.size()];
		for (int i = 0; i < alRight.size(); i++) {
			input[i] = (String) alRight.get(i);
		}

		// initiate the adapter
		RightCircleAdapter adapter = new RightCircleAdapter(v.getContext(), R.layout.theme_autoref_spinner, input);

		LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.abs_flat, null);
		ListView lv = (ListView) view.findViewById(R.id.flat_list);

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setView(view);
		AlertDialog alert = ad.create();
		alert.show();

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alert.dismiss();

				// update db
				Utility.setRightCircle((String) alRight.get(position), view.getContext());

				// Update widget(s) if any
				AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(getApplicationContext());
				int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
				if (appWgtIds.length > 0) {
					new SuperClockActivity().onUpdate(view.getContext(), appWgtMgr, appWgtIds);
				}
				int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
				if (appWgtIdsMini.length > 0) {
					new SuperClockActivityMini().onUpdate(view.getContext(), appWgtMgr, appWgtIdsMini);
				}

				// update ui
				String update = (String) ((TextView) view.findViewById(R.id.text_view)).getText();
				((TextView) findViewById(R.id.tv_config_prefright)).setText(update);

				setResult(RESULT_OK);
			}
		});
	}

	/**
	 * Looks up the box inside v, so v must be the check box itself or contain it. The box state is
	 * stored as 1 or 0, and unlike most handlers this one never calls setResult.
	 */
	public void onClickShortcutBatt(View v) {
		if (((CheckBox) v.findViewById(R.id.cb_shortcutbatt)).isChecked()) {
			Utility.applyShortcutBatt(1, v.getContext());
		}
		else {
			Utility.applyShortcutBatt(0, v.getContext());
		}

		// Update widget(s) if any
		AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
		int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivity.class));
		if (appWgtIds.length > 0) {
			new SuperClockActivity().onUpdate(v.getContext(), appWgtMgr, appWgtIds);
		}
		int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivityMini.class));
		if (appWgtIdsMini.length > 0) {
			new SuperClockActivityMini().onUpdate(v.getContext(), appWgtMgr, appWgtIdsMini);
		}
	}

	/**
	 * Lists the calendar apps that the shortcut library finds and lets the user pick one. The
	 * choice is stored as its position plus the app's name, package and class name.
	 */
	public void onClickShortcutCalendar(View v) {
		List calList = new ArrayList();
		calList = upper.duper.widget.sc.lib.Utility.getCalendarList(v.getContext());

		ShortcutCalAdapter adapter = new ShortcutCalAdapter(v.getContext(), R.layout.sc_list_calendars, calList);
		View view = upper.duper.widget.sc.lib.Utility.getInflatedViewList(v.getContext(), R.layout.sc_list_xmls);
		ListView lv = (ListView) view.findViewById(R.id.sc_listXmlsView);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		AlertDialog alert = builder.create();
		alert.show();

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alert.dismiss();
				// The bean comes from the adapter, not from a field, so it stays correct even
				// though the list is rebuilt on each call.
				ShortcutCalBean shortcutCalBean = (ShortcutCalBean) parent.getItemAtPosition(position);
				Utility.applyShortcutCalendar(position, view.getContext());
				upper.duper.widget.sc.lib.Utility.setCalName(shortcutCalBean.getCalName(), view.getContext());
				upper.duper.widget.sc.lib.Utility.setCalPackage(shortcutCalBean.getCalPackage(), view.getContext());
				upper.duper.widget.sc.lib.Utility.setCalClassName(shortcutCalBean.getCalClassName(), view.getContext());
				
				// Update widget(s) if any
				AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(getApplicationContext());
				int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
				if (appWgtIds.length > 0) {
					new SuperClockActivity().onUpdate(view.getContext(), appWgtMgr, appWgtIds);
				}
				int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
				if (appWgtIdsMini.length > 0) {
					new SuperClockActivityMini().onUpdate(view.getContext(), appWgtMgr, appWgtIdsMini);
				}
			}
		});
	}

	/**
	 * Mirrors the calendar picker, using the clock list and storing the clock app's position,
	 * name, package and class name.
	 */
	public void onClickShortcutClock(View v) {
		List clockList = new ArrayList();
		clockList = upper.duper.widget.sc.lib.Utility.getClockList(v.getContext());

		ShortcutClockAdapter adapter = new ShortcutClockAdapter(v.getContext(), R.layout.sc_list_calendars, clockList);
		View view = upper.duper.widget.sc.lib.Utility.getInflatedViewList(v.getContext(), R.layout.sc_list_xmls);
		ListView lv = (ListView) view.findViewById(R.id.sc_listXmlsView);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		AlertDialog alert = builder.create();
		alert.show();

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alert.dismiss();
				ShortcutClockBean shortcutClockBean = (ShortcutClockBean) parent.getItemAtPosition(position);
				Utility.applyShortcutClock(position, view.getContext());
				upper.duper.widget.sc.lib.Utility.setClockName(shortcutClockBean.getClockName(), view.getContext());
				upper.duper.widget.sc.lib.Utility.setClockPackage(shortcutClockBean.getClockPackage(), view.getContext());
				upper.duper.widget.sc.lib.Utility.setClockClassName(shortcutClockBean.getClockClassName(), view.getContext());
				
				// Update widget(s) if any
				AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(getApplicationContext());
				int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
				if (appWgtIds.length > 0) {
					new SuperClockActivity().onUpdate(view.getContext(), appWgtMgr, appWgtIds);
				}
				int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
				if (appWgtIdsMini.length > 0) {
					new SuperClockActivityMini().onUpdate(view.getContext(), appWgtMgr, appWgtIdsMini);
				}
			}
		});
	}
	
	/**
	 * Stores the weather shortcut box as 1 or 0, then redraws both providers. Like the battery
	 * toggle, it never calls setResult.
	 */
	public void onClickShortcutWeather(View v) {
		if (((CheckBox) v.findViewById(R.id.cb_shortcutweather)).isChecked()) {
			Utility.applyShortcutWeather(1, v.getContext());
		}
		else {
			Utility.applyShortcutWeather(0, v.getContext());
		}

		// Update widget(s) if any
		AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
		int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivity.class));
		if (appWgtIds.length > 0) {
			new SuperClockActivity().onUpdate(v.getContext(), appWgtMgr, appWgtIds);
		}
		int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivityMini.class));
		if (appWgtIdsMini.length > 0) {
			new SuperClockActivityMini().onUpdate(v.getContext(), appWgtMgr, appWgtIdsMini);
		}
	}

	/**
	 * Reads both radio buttons instead of v. If neither is checked, no unit is written, but the
	 * widgets are still redrawn and the result is still set.
	 */
	public void onClickTempUnit(View v) {
		if (radioMetric.isChecked()) {
			Utility.setUserTempUnit(0, v.getContext());
		}
		else if (radioImperial.isChecked()) {
			Utility.setUserTempUnit(1, v.getContext());
		}

		// Update widget(s) if any
		AppWidgetManager appWgtMgr = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
		int[] appWgtIds = appWgtMgr.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivity.class));
		if (appWgtIds.length > 0) {
			new SuperClockActivity().onUpdate(v.getContext(), appWgtMgr, appWgtIds);
		}
		int[] appWgtIdsMini = appWgtMgr.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivityMini.class));
		if (appWgtIdsMini.length > 0) {
			new SuperClockActivityMini().onUpdate(v.getContext(), appWgtMgr, appWgtIdsMini);
		}

		setResult(RESULT_OK);
	}

	/**
	 * Opens the themes screen and tags the request with CALL_THEMES.
	 */
	public void onClickWeatherThemes(View v) {
		Intent i = new Intent(SuperClockConfig.this, WeatherClockThemes.class);
		startActivityForResult(i, CALL_THEMES);
	}

	/**
	 * Only defers to the superclass. Any handling of configuration changes comes from
	 * FragmentActivity's default behaviour.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this has to come before
		// instantiateObject calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		instantiateObject();
		// Fills the circle lists once at start-up, although each circle handler refills them
		// before use.
		instantiateArrayCircle();
	}

	/**
	 * Refreshes the weather by mode. Flag 0 runs a search from the stored manual location, and
	 * flag 1 runs a last-known-location lookup; any other flag does nothing.
	 */
	public void onRefreshNow(View v) {
		int followLocation = Utility.getFollowLocation(this);
		if (followLocation == 0) {
			int temperatureUnit = Utility.getUserTempUnit(this);
			// Defaults to "c", so a stored unit that is neither 0 nor 1 is searched in Celsius.
			String tempUnit = "c";
			if (temperatureUnit == 0) {
				tempUnit = "c";
			}
			else if (temperatureUnit == 1) {
				tempUnit = "f";
			}
			String woeid = UtilityWeather.getWOEID(this);
			String timezoneID = UtilityWeather.getTimezoneID(this);
			// Joins city, region and country with ", " regardless of their values, unlike
			// setUIWeather, which drops a "-" or empty region.
			String locationName = UtilityWeather.getCity(this) + ", " + UtilityWeather.getRegion(this) + ", " + UtilityWeather.getCountry(this);
	
			// Passes the stored location name, unit letter, WOEID and timezone id to the search
			// task in that order.
			new TaskSearchLocation(this, false, new SuperClockConfig$TaskSearchLocationCancelledListener(this), new SuperClockConfig$TaskSearchLocationPreExecuteListener(this), new SuperClockConfig$TaskSearchLocationPostExecuteListener(this)).execute(this, locationName, tempUnit, woeid, timezoneID);
		}
		else if (followLocation == 1) {
			TaskLastKnownLocation t = new TaskLastKnownLocation(SuperClockConfig.this, false, new SuperClockConfig$TaskLastKnownLocationCancelledListener(SuperClockConfig.this), new SuperClockConfig$TaskLastKnownLocationPreExecuteListener(SuperClockConfig.this), new SuperClockConfig$TaskLastKnownLocationPostExecuteListener(SuperClockConfig.this));
			try {
				t.execute(SuperClockConfig.this);
			}
			catch (Exception e) {
				// On a start failure this shows the same no-GPS-and-no-network error as
				// onClickFollowLocation, but it leaves the check box and manual table unchanged.
				upper.duper.widget.lib.Utility.showDialogError(SuperClockConfig.this, getResources().getString(R.string.nogpsandnonetwork));
				t.cancel(true);
			}
		}
	}
}
