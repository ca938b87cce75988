/*
 * Settings screen for the mini clock widget, built as a paged layout whose click handlers each
 * take the clicked View. Most handlers do one of three things. Some open a single-choice dialog
 * and hand the choice to a listener class. Some start a location or forecast task with fail, start
 * and done listeners. The rest write a preference through Utility and then call onUpdate on a
 * fresh SuperClockActivityMini for every placed widget. The static view fields are shared state:
 * initLocationViews must assign them before loadWeatherSettings or any handler that reads them
 * runs. The widgetOptions list is rebuilt on each circle click.
 */
package upper.duper.widget.superclock.mini;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View;
import android.view.Window;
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
import upper.duper.widget.sc.lib.clock.ShortcutCalAdapterMini;
import upper.duper.widget.sc.lib.clock.ShortcutClockAdapterMini;
import upper.duper.widget.superclock.R;
import upper.duper.widget.superclock.lib.Utility;

public class SuperClockConfigMini extends FragmentActivity 
{
    /**
     * Static so the static loaders can reach them; each holds the view found by the last
     * initLocationViews call and stays null until that call.
     */
    static TextView cityView;
    static TextView countryView;
    static EditText locationEdit;
    static TableLayout manualLocationTable;
    static CheckBox followLocationBox;
    static RadioButton metricRadio;
    static RadioButton imperialRadio;
    static TextView autoRefreshView;
    
    /**
     * Both are set in onCreate; the pager shows the settings pages supplied by the adapter.
     */
    ViewPager pager;
    ConfigPagerAdapter pagerAdapter;
    
    /**
     * Holds circle option names as Strings. Each circle handler refills it with
     * populateOptionNames, then filters it in place; the listeners read the picked name from it.
     */
    ArrayList widgetOptions = new ArrayList();
    
    // shortcut checkboxes
    static void loadShortcutSettings(View view)
    {
        // A stored value other than 0 or 1 leaves the box in the checked state the layout gave it;
        // the weather box below follows the same rule.
        CheckBox battBox = (CheckBox) view.findViewById(R.id.cb_sc_batt);
        int battShortcut = Utility.getShortcutBatt(view.getContext());
        if ( battShortcut == 0 )
            battBox.setChecked(false);
        else if ( battShortcut == 1 )
            battBox.setChecked(true);
        
        CheckBox weatherBox = (CheckBox) view.findViewById(R.id.cb_sc_weather);
        int weatherShortcut = Utility.getShortcutWeather(view.getContext());
        if ( weatherShortcut == 0 )
            weatherBox.setChecked(false);
        else if ( weatherShortcut == 1 )
            weatherBox.setChecked(true);
    }
    
    /**
     * Fills the location and unit views from stored preferences; it dereferences the static views,
     * so initLocationViews must have assigned them first.
     */
    static void loadWeatherSettings(Context context)
    {        
        // When following the device location the label uses the geocoded town, adding the region
        // unless it is "N/A" or empty, else the country; e.g. region "N/A" and country "US" give
        // ": Town, US".
        if ( Utility.getFollowLocation(context) == 1 )
        {
            if ( !UtilityWeather.getRegion(context).equalsIgnoreCase("N/A") &&
                    !UtilityWeather.getRegion(context).equalsIgnoreCase("") )
                cityView.setText(": " + UtilityWeather.getGeoLocalityTown(context) + ", " + UtilityWeather.getRegion(context));
            else
                cityView.setText(": " + UtilityWeather.getGeoLocalityTown(context) + ", " + UtilityWeather.getGeoCountry(context));
        } else
        {
            
            // Manual locations show the saved city, adding the region unless it is "-" or empty;
            // the placeholder tested here is "-", unlike "N/A" in the branch above.
            if ( !UtilityWeather.getRegion(context).equalsIgnoreCase("-") &&
                    !UtilityWeather.getRegion(context).equalsIgnoreCase("") )
                cityView.setText(": " + UtilityWeather.getCity(context) + ", " + UtilityWeather.getRegion(context));
            else
                cityView.setText(": " + UtilityWeather.getCity(context));
        }

        
        countryView.setText(": " + UtilityWeather.getCountry(context));
        
        // metric vs imperial temperatures
        int temp = Utility.getUserTempUnit(context);
        // Stored 0 checks metric, 1 checks imperial, and any other value falls back to metric.
        switch ( temp )
        {
            case 0:
                metricRadio.setChecked(true);
                break;
            case 1:
                imperialRadio.setChecked(true);
                break;
                
            default:
                metricRadio.setChecked(true);
                break;
        }
        
        // Index order matches the options array in onAutoRefresh, so index 5 means 6 hours, not 5;
        // a value outside 0..7 leaves the label unchanged.
        switch ( Utility.getAutoRefreshDuration(context) )
        {
            case 0:
                autoRefreshView.setText("Never");
                break;
            case 1:
                autoRefreshView.setText("1 Hour");
                break;
            case 2:
                autoRefreshView.setText("2 Hours");
                break;
            case 3:
                autoRefreshView.setText("3 Hours");
                break;
            case 4:
                autoRefreshView.setText("4 Hours");
                break;
            case 5:
                autoRefreshView.setText("6 Hours");
                break;
            case 6:
                autoRefreshView.setText("12 Hours");
                break;
            case 7:
                autoRefreshView.setText("24 Hours");
                break;
                
        }
        
        // follow location checkbox
        int followLoc = Utility.getFollowLocation(context);
        // Only 1 counts as following location and hides the manual entry table; 0 or any other
        // value shows it.
        switch ( followLoc )
        {
            case 0:
                followLocationBox.setChecked(false);
                manualLocationTable.setVisibility(View.VISIBLE);
                break;
            case 1:
                followLocationBox.setChecked(true);
                manualLocationTable.setVisibility(View.GONE);
                break;
                
            default:
                followLocationBox.setChecked(false);
                manualLocationTable.setVisibility(View.VISIBLE);
                break;
                
        }
        
        
    }
    
    /**
     * Looks up the eight views inside the given view, then fills them; the lookups must come first
     * because loadWeatherSettings writes to these fields.
     */
    static void initLocationViews(View view)
    {
        cityView = (TextView) view.findViewById(R.id.tvConfigCity);
        countryView = (TextView) view.findViewById(R.id.tvConfigCountry);
        locationEdit = (EditText) view.findViewById(R.id.etConfigLocation);
        manualLocationTable = (TableLayout) view.findViewById(R.id.tlManualLocation);
        followLocationBox = (CheckBox) view.findViewById(R.id.cbFollowLocation);
        metricRadio = (RadioButton) view.findViewById(R.id.radioMetric);
        imperialRadio = (RadioButton) view.findViewById(R.id.radioImperial);
        autoRefreshView = (TextView) view.findViewById(R.id.tvConfigAutoRefresh);
        loadWeatherSettings(view.getContext());
    }
    
    /**
     * Resets widgetOptions to six names at fixed indexes 0 to 5; a stored circle value is filtered
     * out later only when it equals one of these strings exactly.
     */
    final void populateOptionNames()
    {
        widgetOptions.clear();
        widgetOptions.add(0, "Calendar");
        widgetOptions.add(1, "Battery");
        widgetOptions.add(2, "Weather");
        widgetOptions.add(3, "Weather & Temp");
        widgetOptions.add(4, "Time Zoned");
        widgetOptions.add(5, "Next Alarm");
    }
    
    /**
     * The stored duration is used as the preselected index, so this array must keep the same order
     * as the labels in loadWeatherSettings.
     */
    public void onAutoRefresh(View v)
    {
        final CharSequence[] options = {"Never", "1 Hour", "2 Hours", 
                "3 Hours", "4 Hours", "6 Hours", "12 Hours", "24 Hours"};

        
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle("Choose Auto Refresh Interval");
        builder.setSingleChoiceItems(options, Utility.getAutoRefreshDuration(this), 
                new AutoRefreshListener (this, v));
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    
    /**
     * Opens the store page in a viewer and finishes this activity, so the settings screen closes.
     */
    public void onBuyFullVersion(View v)
    {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://market.android.com/details?id=upper.duper.widget.superclock.full"));
        startActivity(marketIntent);
        // closes MINI version
        finish();
    }
    
    /**
     * Offers "None" followed by each name no circle currently uses. For example, with left
     * Battery, right Weather and bottom None, the list keeps Calendar, Weather & Temp, Time Zoned
     * and Next Alarm. The dialog then shows None plus those four.
     */
    public void onClickBottomCircle(View v)
    {
        populateOptionNames();
        // Get current shortcuts and remove them from the list of options
        String currentOption1 = Utility.getLeftCircle(this);
        String currentOption2 = Utility.getRightCircle(this);
        String currentOption3 = Utility.getBottomCircle(this);

        
        // removeAll drops every entry equal to the stored value, and a value not in the list, such
        // as "None", removes nothing. This circle's own current pick is removed too, so it is not
        // offered again.
        widgetOptions.removeAll(Arrays.asList(currentOption1));
        widgetOptions.removeAll(Arrays.asList(currentOption2));
        widgetOptions.removeAll(Arrays.asList(currentOption3));
        
        // Add the remaning options to an array to be used in the alert dialog
        String[] temp = new String[widgetOptions.size()];
        for (int i = 0; i < widgetOptions.size(); i++)
        {
            temp[i] = (String) widgetOptions.get(i);
        }

        widgetOptions.clear();      // Clear the old options
        widgetOptions.add(0, "None");   // Add the 'None' option to the first position
        
        // Add rest to widget options
        for (int i = 0; i < temp.length; i++)
        {
            widgetOptions.add(i+1, temp[i]);
        }
        
        // Create the alert dialog
        CharSequence[] options = new CharSequence[widgetOptions.size()];
        for (int i = 0; i < widgetOptions.size(); i++)
        {
            options[i] = (CharSequence) widgetOptions.get(i);
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle("Bottom Circle");
        // -1 means no item starts checked, since the current pick is not in the list.
        builder.setSingleChoiceItems(options, -1, new BottomCircleListener (this, v));
        AlertDialog alert = builder.create();
        alert.show();
        
    }
    
    public void onClickBtnSearch(View v)
    {
        // find location based off address input
        String address = locationEdit.getText().toString();
        // Only a non-empty entry starts a search; text made only of spaces still passes this
        // check.
        if ( !"".equalsIgnoreCase(address) )
        {
            // The activity goes to the task both as constructor argument and as first execute
            // argument, together with the address.
            new TaskSearchAllLocation(SuperClockConfigMini.this, false,
                    new LocationSearchFailListener(this),
                    new LocationSearchStartListener(this),
                    new LocationSearchDoneListener(this)  ).execute(SuperClockConfigMini.this, address);
        }
        
        
    }
    
    public void onClickClockBackground(View v)
    {
        final CharSequence[] options = {"Default", "Carbon (Full Version)", "Hexagon (Full Version)",
        "Steel (Full Version)", "Transparent (Full Version)" };
        
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle("Clock Background");
        // The preselection is fixed at 0 (Default), not read from preferences; Default is the only
        // entry without the full version tag.
        builder.setSingleChoiceItems(options, 0, new ClockBackgroundListener (this));
        AlertDialog alert = builder.create();
        alert.show();
            
        
    }
    
    public void onClickClockColor(View v)
    {
        final CharSequence[] options = {"Barbie (Full Version)", "Blood (Full Version)", "Cheese (Full Version)", 
                "Grape (Full Version)", "Grass (Full Version)", "Pumpkin (Full Version)",  "Sky", "Snow (Full Version)" };
        
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle("Choose clock color");
        // The fixed preselection 6 is Sky, the only color without the full version tag.
        builder.setSingleChoiceItems(options, 6, new ClockColorListener (this));
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    public void onClickClockDial(View v)
    {
        final CharSequence[] options = {"None (Full Version)", "Standard", "Classic (Full Version)",
        "Military (Full Version)" };
        
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle("Choose clock dial");
        // The fixed preselection 1 is Standard, the only dial without the full version tag.
        builder.setSingleChoiceItems(options, 1, new ClockDialListener (this));
        AlertDialog alert = builder.create();
        alert.show();
        
    }
    
    public void onClickDisplay(View v)
    {
        final CharSequence[] options = {"None", "Digital Clock", "Calendar", "Battery", 
                "Weather Info", "Timezone", "Next Alarm"};
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle("Header Information");
        // The stored header value is used as the checked index, so this array's order defines what
        // each stored number means.
        builder.setSingleChoiceItems(options, Utility.getHeaderDisplay(this), 
                new HeaderDisplayListener (this, v));
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    public void onClickFollowLocation(View v)
    {
        // A checkbox toggles before its click handler runs, so isChecked already gives the new
        // state.
        if (followLocationBox.isChecked())
        {
            // Update city and country, then store in preferences
           TaskLastKnownLocation toUse = new TaskLastKnownLocation(this, false,
                   new AutoLocationFailListener(this), new AutoLocationStartListener(this),
                   new AutoLocationDoneListener(this));
           // If starting the task throws, an error dialog is shown and the task is cancelled; the
           // manual table is hidden in either case.
           try {
               toUse.execute(SuperClockConfigMini.this);
            } catch (Exception e) {
                upper.duper.widget.lib.Utility.showDialogError(SuperClockConfigMini.this,
                        SuperClockConfigMini.this.getResources().getString(R.string.msg_fail_auto_location));
                toUse.cancel(true);
            }
            
            // Hide the manual location table
            manualLocationTable.setVisibility(View.GONE);
        }
        else
        {
            //Store follow location off in preferences
            Utility.setFollowLocation(0, v.getContext());
            
            // Show the manual location table
            manualLocationTable.setVisibility(View.VISIBLE);
        }
        
        // get an instance of the AppWidgetManager and update the Super Clock Widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
        // Finds every placed mini widget; with none placed the update is skipped.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivityMini.class));
        if (appWidgetIds.length > 0)
        {
            // A new provider instance is created only to run onUpdate, which pushes the changed
            // setting to the placed widgets at once.
            new SuperClockActivityMini().onUpdate(v.getContext(), appWidgetManager, appWidgetIds);
        }
            
        // Set the result
        setResult(RESULT_OK);
    }
    
    /**
     * Same filtering and "None"-first layout as onClickBottomCircle; only the title and listener
     * differ.
     */
    public void onClickLeftCircle(View v)
    {
        populateOptionNames();
        // Get current shortcuts and remove them from the list of options
        String currentOption1 = Utility.getLeftCircle(this);
        String currentOption2 = Utility.getRightCircle(this);
        String currentOption3 = Utility.getBottomCircle(this);

        
        widgetOptions.removeAll(Arrays.asList(currentOption1));
        widgetOptions.removeAll(Arrays.asList(currentOption2));
        widgetOptions.removeAll(Arrays.asList(currentOption3));
        
        // Add the remaning options to an array to be used in the alert dialog
        String[] temp = new String[widgetOptions.size()];
        for (int i = 0; i < widgetOptions.size(); i++)
        {
            temp[i] = (String) widgetOptions.get(i);
        }
        
        widgetOptions.clear();      // Clear the old options
        widgetOptions.add(0, "None");   // Add the 'None' option to the first position
        
        // Add rest to widget options
        for (int i = 0; i < temp.length; i++)
        {
            widgetOptions.add(i+1, temp[i]);
        }
        
        // Create the alert dialog
        CharSequence[] options = new CharSequence[widgetOptions.size()];
        for (int i = 0; i < widgetOptions.size(); i++)
        {
            options[i] = (CharSequence) widgetOptions.get(i);
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle("Left Circle");
        builder.setSingleChoiceItems(options, -1, new LeftCircleListener (this, v));
        AlertDialog alert = builder.create();
        alert.show();
        
    }
    
    public void onClickMoreApps(View v)
    {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://market.android.com/developer?pub=Sample+Studio"));
        startActivity(marketIntent);
        // closes MINI version
        finish();
    }
    
    public void onClickRating(View v)
    {
        // The store page is built from this app's own package name, then the activity finishes.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://market.android.com/details?id=" + getPackageName()));
        startActivity(marketIntent);
        // closes MINI version
        finish();
    }
    
    /**
     * Same filtering and "None"-first layout as onClickBottomCircle; only the title and listener
     * differ.
     */
    public void onClickRightCircle(View v)
    {
        populateOptionNames();
        // Get current shortcuts and remove them from the list of options
        String currentOption1 = Utility.getLeftCircle(this);
        String currentOption2 = Utility.getRightCircle(this);
        String currentOption3 = Utility.getBottomCircle(this);

        
        widgetOptions.removeAll(Arrays.asList(currentOption1));
        widgetOptions.removeAll(Arrays.asList(currentOption2));
        widgetOptions.removeAll(Arrays.asList(currentOption3));
        
        // Add the remaning options to an array to be used in the alert dialog
        String[] temp = new String[widgetOptions.size()];
        for (int i = 0; i < widgetOptions.size(); i++)
        {
            temp[i] = (String) widgetOptions.get(i);
        }

        widgetOptions.clear();      // Clear the old options
        widgetOptions.add(0, "None");   // Add the 'None' option to the first position
        
        // Add rest to widget options
        for (int i = 0; i < temp.length; i++)
        {
            widgetOptions.add(i+1, temp[i]);
        }
        
        // Create the alert dialog
        CharSequence[] options = new CharSequence[widgetOptions.size()];
        for (int i = 0; i < widgetOptions.size(); i++)
        {
            options[i] = (CharSequence) widgetOptions.get(i);
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle("Right Circle");
        builder.setSingleChoiceItems(options, -1, new RightCircleListener (this, v));
        AlertDialog alert = builder.create();
        alert.show();
        
    }
    
    public void onClickShortcutBatt(View v)
    {
        // v is the clicked checkbox, and View.findViewById also matches the view itself, so this
        // returns v when v has this id.
        CheckBox c = (CheckBox)v.findViewById(R.id.cb_sc_batt);
        if ( c.isChecked() )
        {
            // The stored value is 1 for on and 0 for off, the same codes loadShortcutSettings
            // reads back.
            Utility.applyShortcutBatt(1, v.getContext());
        } else
        {
            Utility.applyShortcutBatt(0, v.getContext());
        }
        
        // get an instance of the AppWidgetManager and update the Super Clock Widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
        int[] appWidgetIds =
                appWidgetManager.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivityMini.class));
        if (appWidgetIds.length > 0)
        {
            new SuperClockActivityMini().onUpdate(v.getContext(), appWidgetManager, appWidgetIds);
        }
    }
    
    public void onClickShortcutCalendar(View v)
    {
        List calendarsList = new ArrayList();
        calendarsList = upper.duper.widget.sc.lib.Utility.getCalendarList(v.getContext());
       
        ShortcutCalAdapterMini cAdapt = new ShortcutCalAdapterMini(v.getContext(), R.layout.sc_detail, calendarsList);
        
        View lvLayout = upper.duper.widget.sc.lib.Utility.getInflatedViewList(v.getContext(), R.layout.sc_list);
        ListView lvCalendars = (ListView)lvLayout.findViewById(R.id.lvList);
        
        // The panel dialog is shown before the adapter is set. The item click listener receives
        // the dialog along with this activity.
        final Dialog alert = new Dialog(SuperClockConfigMini.this, android.R.style.Theme_Panel);
        alert.setContentView(lvLayout);
        alert.show();
        lvCalendars.setAdapter(cAdapt);
        lvCalendars.setOnItemClickListener(new CalendarShortcutListener (this, alert));
    }
    
    public void onClickShortcutClock(View v)
    {
        List clocksList = new ArrayList();
        clocksList = upper.duper.widget.sc.lib.Utility.getClockList(v.getContext());
        
        ShortcutClockAdapterMini cAdapt = new ShortcutClockAdapterMini(v.getContext(), R.layout.sc_detail, clocksList);
        
        View lvLayout = upper.duper.widget.sc.lib.Utility.getInflatedViewList(v.getContext(), R.layout.sc_list);
        ListView lvClocks = (ListView)lvLayout.findViewById(R.id.lvList);
        
        final Dialog alert = new Dialog(SuperClockConfigMini.this, android.R.style.Theme_Panel);
        alert.setContentView(lvLayout);
        alert.show();
        
        // The list in the dialog is filled from the clock list obtained above, one row per entry,
        // using the sc_detail row layout.
        lvClocks.setAdapter(cAdapt);
        lvClocks.setOnItemClickListener(new ClockShortcutListener (this, alert));
    }
    
    public void onClickShortcutWeather(View v)
    {
        // Same pattern as the battery shortcut: v is the checkbox itself, and its new state is
        // stored as 1 or 0.
        CheckBox c = (CheckBox)v.findViewById(R.id.cb_sc_weather);
        if ( c.isChecked() )
        {
            Utility.applyShortcutWeather(1, v.getContext());
        } else
        {
            Utility.applyShortcutWeather(0, v.getContext());
        }
        
        // get an instance of the AppWidgetManager and update the Super Clock Widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
        int[] appWidgetIds =
                appWidgetManager.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivityMini.class));
        if (appWidgetIds.length > 0)
        {
            new SuperClockActivityMini().onUpdate(v.getContext(), appWidgetManager, appWidgetIds);
        }
    }
    
    public void onClickTempUnit(View v)
    {
        // which radiobutton was clicked?
        if ( metricRadio.isChecked() )
        {
            // If neither radio is checked, no unit is stored, but the widgets are still refreshed
            // and the result is still set.
            Utility.setUserTempUnit(0, v.getContext());
        } else if ( imperialRadio.isChecked() )
        {
            Utility.setUserTempUnit(1, v.getContext());
        }
        
        // get an instance of the AppWidgetManager and update the Super Clock Widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
        int[] appWidgetIds =
                appWidgetManager.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivityMini.class));
        if (appWidgetIds.length > 0)
        {
            new SuperClockActivityMini().onUpdate(v.getContext(), appWidgetManager, appWidgetIds);
        }
            
        // Set the result
        setResult(RESULT_OK);
    }
    
    public void onClickWeatherThemes(View v)
    {
        // Opens the mini themes screen with request code 1.
        Intent i = new Intent(this, WeatherClockThemesMini.class);
        startActivityForResult(i, 1);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.superclock_config);
        
        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new ConfigPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Converts 5 dp to pixels for the gap between pages, e.g. 10 px at a display density of
        // 2.0; the int cast drops any fraction.
        int sizeInDp = 5;
        int dimensionInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
            sizeInDp, getResources().getDisplayMetrics());
        pager.setPageMargin(dimensionInDp);
        
        // Fills widgetOptions once at start; each circle handler refills it before use.
        populateOptionNames();
        
        
        
    }
    
    public void onRefreshNow(View v)
    {
        // determine if we're following the device location or using the saved location
        int timeOrLoc = Utility.getFollowLocation(SuperClockConfigMini.this);
        // Following location (1) re-resolves the device position; a saved location (0) refreshes
        // its forecast; any other value does nothing.
        if ( timeOrLoc == 1 )
        {
            // if we're following the location, look up the current location
            TaskLastKnownLocation toUse = new TaskLastKnownLocation(this, false,
                    new AutoLocationFailListener(this), new AutoLocationStartListener(this),
                    new AutoLocationDoneListener(this));
            try {
               toUse.execute(SuperClockConfigMini.this);
            } catch (Exception e) {
                upper.duper.widget.lib.Utility.showDialogError(SuperClockConfigMini.this,
                        SuperClockConfigMini.this.getResources().getString(R.string.msg_fail_auto_location));
                toUse.cancel(true);
            }
        } else if ( timeOrLoc == 0 )
        {
            // if we're using saved location, fetch forecast task
            String tempUnit = Utility.getUserTempUnit(this) == 1 ? "f" : "c";
            
            // The query joins saved city, region and country with ", ", e.g. "City, Region,
            // Country". The unit is "f" when the stored unit is 1 and "c" otherwise, and the last
            // two task arguments are null.
            String preferredLocationQuery = UtilityWeather.getCity(SuperClockConfigMini.this) + ", " +
                UtilityWeather.getRegion(SuperClockConfigMini.this) + ", " + UtilityWeather.getCountry(SuperClockConfigMini.this);
            
            new TaskSearchLocation(this, false, new RefreshFailListener(this), new RefreshStartListener(this),
                    new RefreshDoneListener(this)).
                execute(this, preferredLocationQuery, tempUnit, null, null);
        }

        
    }

}
