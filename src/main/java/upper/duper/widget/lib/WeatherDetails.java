/*
 * Displays current conditions, five forecast slots and the clock of a stored timezone. All values
 * are read through UtilityWeather getters and converted to the unit chosen by
 * Utility.getUserTempUnit. onCreate binds the views with initUI and fills them with setUI.
 * onClickRefresh starts either TaskSearchLocation for the stored city, or TaskLastKnownLocation,
 * whose listeners chain to TaskGetGeoNames and then TaskSearchLocation. The search listener calls
 * setUI again when weather arrives, so setUI must work at any time after initUI; icons come from
 * the static code-to-drawable map.
 */
package upper.duper.widget.lib;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ocpsoft.pretty.time.PrettyTime;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import upper.duper.widget.lib.location.TaskLastKnownLocation;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.libweather.R;

public class WeatherDetails extends Activity {

    // Weather condition code to icon resource
    private static final Map mWeatherImg = new HashMap<>();
    /**
     * Pattern letters for android.text.format.DateFormat.format: hh is the 12-hour hour, kk the
     * 24-hour hour and mm the minute; determineAMPM picks one of the two hour patterns.
     */
    private static final String FORMAT_12_HOURS = "hh";
    private static final String FORMAT_24_HOURS = "kk";
    private static final String FORMAT_MINUTE = "mm";
    /**
     * Log tag, also passed to UtilityWeather.getTimezoneTime in setUI.
     */
    private static final String TAG = "WeatherDetails";
    //----------------------------------- UI RELATED VARIABLES -------------------------------------
    private ImageView ivWeatherImage;
    /**
     * Current-conditions views, bound by initUI; setUI writes every one of them on both the
     * no-data path and the data path.
     */
    private TextView tvWeatherTemp;
    private TextView tvWeatherInfo;
    private TextView tvWeatherCity;
    private TextView tvWeatherCountry;
    private TextView tvWindDirection;
    private TextView tvWindSpeed;
    private TextView tvHumidity;
    private TextView tvVisibility;
    private TextView tvPressure;
    private TextView tvSunrise;
    private TextView tvSunset;
    private TextView tvRefresh;
// -----------------------------------------------------------------------

    private LinearLayout llNothing;
    /**
     * Toggled together by setUI: either llNothing is shown alone, or the details and forecast
     * layouts are shown while llNothing is hidden.
     */
    private LinearLayout llWeatherDetails;
    private LinearLayout llForecast;
    /**
     * Five forecast slots with the same five views each; slot n is filled from the forecast
     * getters with suffix n, and slot 1 from the getters without a suffix.
     */
    private ImageView ivForecastWeatherImage;
    private TextView tvForecastHigh;
    private TextView tvForecastLow;
    private TextView tvForecastText;
    private TextView tvForecastDay;
    private ImageView ivForecastWeatherImage2;
    private TextView tvForecastHigh2;
    private TextView tvForecastLow2;
    private TextView tvForecastText2;
    private TextView tvForecastDay2;
    private ImageView ivForecastWeatherImage3;
    private TextView tvForecastHigh3;
    private TextView tvForecastLow3;
    private TextView tvForecastText3;
    private TextView tvForecastDay3;
    private ImageView ivForecastWeatherImage4;
    private TextView tvForecastHigh4;
    private TextView tvForecastLow4;
    private TextView tvForecastText4;
    private TextView tvForecastDay4;
    private ImageView ivForecastWeatherImage5;
    private TextView tvForecastHigh5;
    private TextView tvForecastLow5;
    private TextView tvForecastText5;
    private TextView tvForecastDay5;

    /**
     * Timezone block, filled at the end of setUI or set to "-" when no usable timezone ID is
     * stored.
     */
    private TextView tvTZID;
    private TextView tvTZDate;
    private TextView tvTZTime;

    //----------------------------------- CLASS RELATED VARIABLES ----------------------------------
    private Calendar calTimezoned;
    /**
     * Text shown after the time: the upper-cased AM or PM marker, or "HR" in 24-hour mode; written
     * only by determineAMPM.
     */
    private String mUnit;
    /**
     * Hour pattern chosen by determineAMPM, either FORMAT_12_HOURS or FORMAT_24_HOURS.
     */
    private String mHourFormat;
    /**
     * Only ever set to FORMAT_MINUTE, by initTimezone; it stays null until the first timezone
     * redraw.
     */
    private String mMinuteFormat;
    /**
     * Upper-cased AM and PM markers from the default locale; they must be set before determineAMPM
     * reads them.
     */
    private String mAM;
    private String mPM;
    /**
     * Date and weekday patterns loaded from string resources in initTimezone and applied to
     * calTimezoned in setUI.
     */
    private String mDateNoFormat;
    private String mDateDayFormat;

    /**
     * Fills the map once, when the class loads, with codes 0 to 47 plus 3200. Keys are autoboxed
     * Integers, so a get with an int code matches them. Any other code makes get return null, and
     * unboxing that null for setImageResource throws NullPointerException.
     */
    static
    {
        mWeatherImg.put(0, R.drawable.w0);
        mWeatherImg.put(1, R.drawable.w1);
        mWeatherImg.put(2, R.drawable.w2);
        mWeatherImg.put(3, R.drawable.w3);
        mWeatherImg.put(4, R.drawable.w4);
        mWeatherImg.put(5, R.drawable.w5);
        mWeatherImg.put(6, R.drawable.w6);
        mWeatherImg.put(7, R.drawable.w7);
        mWeatherImg.put(8, R.drawable.w8);
        mWeatherImg.put(9, R.drawable.w9);
        mWeatherImg.put(10, R.drawable.w10);
        mWeatherImg.put(11, R.drawable.w11);
        mWeatherImg.put(12, R.drawable.w12);
        mWeatherImg.put(13, R.drawable.w13);
        mWeatherImg.put(14, R.drawable.w14);
        mWeatherImg.put(15, R.drawable.w15);
        mWeatherImg.put(16, R.drawable.w16);
        mWeatherImg.put(17, R.drawable.w17);
        mWeatherImg.put(18, R.drawable.w18);
        mWeatherImg.put(19, R.drawable.w19);
        mWeatherImg.put(20, R.drawable.w20);
        mWeatherImg.put(21, R.drawable.w21);
        mWeatherImg.put(22, R.drawable.w22);
        mWeatherImg.put(23, R.drawable.w23);
        mWeatherImg.put(24, R.drawable.w24);
        mWeatherImg.put(25, R.drawable.w25);
        mWeatherImg.put(26, R.drawable.w26);
        mWeatherImg.put(27, R.drawable.w27);
        mWeatherImg.put(28, R.drawable.w28);
        mWeatherImg.put(29, R.drawable.w29);
        mWeatherImg.put(30, R.drawable.w30);
        mWeatherImg.put(31, R.drawable.w31);
        mWeatherImg.put(32, R.drawable.w32);
        mWeatherImg.put(33, R.drawable.w33);
        mWeatherImg.put(34, R.drawable.w34);
        mWeatherImg.put(35, R.drawable.w35);
        mWeatherImg.put(36, R.drawable.w36);
        mWeatherImg.put(37, R.drawable.w37);
        mWeatherImg.put(38, R.drawable.w38);
        mWeatherImg.put(39, R.drawable.w39);
        mWeatherImg.put(40, R.drawable.w40);
        mWeatherImg.put(41, R.drawable.w41);
        mWeatherImg.put(42, R.drawable.w42);
        mWeatherImg.put(43, R.drawable.w43);
        mWeatherImg.put(44, R.drawable.w44);
        mWeatherImg.put(45, R.drawable.w45);
        mWeatherImg.put(46, R.drawable.w46);
        mWeatherImg.put(47, R.drawable.w47);
        mWeatherImg.put(3200, R.drawable.w3200);
    }

    /**
     * Chooses the hour pattern and the suffix from the device's 12/24-hour setting. In 12-hour
     * mode the suffix comes from cal's AM_PM field, so cal must be non-null and mAM and mPM must
     * already be set; initTimezone meets both conditions before calling this.
     */
    private void determineAMPM(final Calendar cal)
    {
        // The device clock setting decides the format, not the timezone being shown.
        if (DateFormat.is24HourFormat(getApplicationContext()))
        {
            mHourFormat = FORMAT_24_HOURS;
            // In 24-hour mode the literal "HR" replaces an AM/PM marker.
            mUnit = "HR";
        }
        else
        {
            mHourFormat = FORMAT_12_HOURS;
            final int aMPM = cal.get(Calendar.AM_PM);
            // Calendar.AM is 0, so 0 selects mAM and Calendar.PM (1) selects mPM; e.g. 15:05 in
            // cal gives AM_PM 1 and mUnit = mPM.
            final boolean flagAMPM = aMPM == 0;
            mUnit = (flagAMPM ? mAM : mPM);
        }
    }

    //----------------------- METHODS RELATED CLASS ----------------------------------------------------
    private void initTimezone()
    {
        // Rebuilds every timezone formatting field on each setUI call, so a locale or 12/24-hour
        // change shows on the next redraw. calTimezoned must be assigned before this runs, because
        // determineAMPM reads it.
        final DateFormatSymbols dfs = new DateFormatSymbols();
        final String[] arrAmPms = dfs.getAmPmStrings();
        mDateNoFormat = this.getString(R.string.date_no_format);
        mDateDayFormat = this.getString(R.string.date_day_format);
        // getAmPmStrings puts AM at index 0 and PM at index 1; upper-casing turns a lowercase
        // marker such as "am" into "AM".
        mAM = arrAmPms[0].toUpperCase();
        mPM = arrAmPms[1].toUpperCase();
        // Must come after the mAM and mPM assignments; called earlier, mUnit would be null in
        // 12-hour mode.
        determineAMPM(calTimezoned);
        mMinuteFormat = FORMAT_MINUTE;
    }

    /**
     * Caches every view reference once. findViewById finds these views only after setContentView,
     * so onCreate calls this between setContentView and setUI; setUI then uses these fields
     * without null checks.
     */
    private void initUI()
    {
        ivWeatherImage = (ImageView) findViewById(R.id.ivWeatherImage);
        tvWeatherTemp = (TextView) findViewById(R.id.tvWeatherTemp);
        tvWeatherInfo = (TextView) findViewById(R.id.tvWeatherInfo);
        tvWeatherCity = (TextView) findViewById(R.id.tvWeatherCity);
        tvWeatherCountry = (TextView) findViewById(R.id.tvWeatherCountry);
        tvWindDirection = (TextView) findViewById(R.id.tvWindDirection);
        tvWindSpeed = (TextView) findViewById(R.id.tvWindSpeed);
        tvHumidity = (TextView) findViewById(R.id.tvHumidity);
        tvVisibility = (TextView) findViewById(R.id.tvVisibility);
        tvPressure = (TextView) findViewById(R.id.tvPressure);
        tvSunrise = (TextView) findViewById(R.id.tvSunrise);
        tvSunset = (TextView) findViewById(R.id.tvSunset);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        // -----------------------------------------------------------------------
        llNothing = (LinearLayout) findViewById(R.id.llNothing);
        llWeatherDetails = (LinearLayout) findViewById(R.id.llWeatherDetails);
        // -----------------------------------------------------------------------
        llForecast = (LinearLayout) findViewById(R.id.llForecast);
        ivForecastWeatherImage = (ImageView) findViewById(R.id.ivForecastWeatherImage);
        tvForecastHigh = (TextView) findViewById(R.id.tvForecastHigh);
        tvForecastLow = (TextView) findViewById(R.id.tvForecastLow);
        tvForecastText = (TextView) findViewById(R.id.tvForecastText);
        tvForecastDay = (TextView) findViewById(R.id.tvForecastDay);
        ivForecastWeatherImage2 = (ImageView) findViewById(R.id.ivForecastWeatherImage2);
        tvForecastHigh2 = (TextView) findViewById(R.id.tvForecastHigh2);
        tvForecastLow2 = (TextView) findViewById(R.id.tvForecastLow2);
        tvForecastText2 = (TextView) findViewById(R.id.tvForecastText2);
        tvForecastDay2 = (TextView) findViewById(R.id.tvForecastDay2);
        ivForecastWeatherImage3 = (ImageView) findViewById(R.id.ivForecastWeatherImage3);
        tvForecastHigh3 = (TextView) findViewById(R.id.tvForecastHigh3);
        tvForecastLow3 = (TextView) findViewById(R.id.tvForecastLow3);
        tvForecastText3 = (TextView) findViewById(R.id.tvForecastText3);
        tvForecastDay3 = (TextView) findViewById(R.id.tvForecastDay3);
        ivForecastWeatherImage4 = (ImageView) findViewById(R.id.ivForecastWeatherImage4);
        tvForecastHigh4 = (TextView) findViewById(R.id.tvForecastHigh4);
        tvForecastLow4 = (TextView) findViewById(R.id.tvForecastLow4);
        tvForecastText4 = (TextView) findViewById(R.id.tvForecastText4);
        tvForecastDay4 = (TextView) findViewById(R.id.tvForecastDay4);
        ivForecastWeatherImage5 = (ImageView) findViewById(R.id.ivForecastWeatherImage5);
        tvForecastHigh5 = (TextView) findViewById(R.id.tvForecastHigh5);
        tvForecastLow5 = (TextView) findViewById(R.id.tvForecastLow5);
        tvForecastText5 = (TextView) findViewById(R.id.tvForecastText5);
        tvForecastDay5 = (TextView) findViewById(R.id.tvForecastDay5);
        // -----------------------------------------------------------------------
        tvTZID = (TextView) findViewById(R.id.tvTZID);
        tvTZDate = (TextView) findViewById(R.id.tvTZDate);
        tvTZTime = (TextView) findViewById(R.id.tvTZTime);
    }

    /**
     * Starts a refresh according to Utility.getFollowLocation: 0 searches the stored city, 1
     * starts the device-location chain, and any other value does nothing. The view argument is not
     * used. Results arrive through the WeatherDetails$* listeners, which end in setUI or in an
     * error dialog.
     */
    public void onClickRefresh(final View v)
    {
        if(Utility.getFollowLocation(this) == 0)
        {
            // Unit code 1 selects Fahrenheit; 0 and any other code keep Celsius, the same
            // defaulting as in WeatherDetails$TaskGetGeoNamesPostExecuteListener.
            boolean flagIsCelcius = true;
            if (Utility.getUserTempUnit(this) == 0)
            {
                flagIsCelcius = true;
            }
            else if (Utility.getUserTempUnit(this) == 1)
            {
                flagIsCelcius = false;
            }

            // The search task takes the unit as lowercase "c" or "f".
            String userTempUnit = "c";
            if (!flagIsCelcius)
            {
                userTempUnit = "f";
            }

            // This path sends the stored city's WOEID and timezone, not the geo values that the
            // location chain reads.
            String userWoeid = UtilityWeather.getWOEID(this);
            String userTimezoneID = UtilityWeather.getTimezoneID(this);

            final String location;
            // The query is "city, region, country", e.g. X, Y and Z give "X, Y, Z"; an empty part
            // still leaves its comma.
            location = UtilityWeather.getCity(this) + ", " +
                    UtilityWeather.getRegion(this) + ", " +
                    UtilityWeather.getCountry(this);
            //----------------------------------------------------------------------------------------------
            final TaskSearchLocation TaskSearchLocationExecute = new TaskSearchLocation(this, false,
                    new WeatherDetails$TaskSearchLocationCancelledListener(this),
                    new WeatherDetails$TaskSearchLocationPreExecuteListener(this),
                    new WeatherDetails$TaskSearchLocationPostExecuteListener(this));

            // Same argument order as the search started by
            // WeatherDetails$TaskGetGeoNamesPostExecuteListener: context, location text, unit,
            // WOEID, timezone ID.
            TaskSearchLocationExecute.execute(this, location, userTempUnit, userWoeid, userTimezoneID);
        }
        else if(Utility.getFollowLocation(this) == 1)
        {
            // Only the first task of the chain is created here. Its post-execute listener starts
            // TaskGetGeoNames, and that task's listener starts TaskSearchLocation.
            final TaskLastKnownLocation TaskLastKnownLocationExecute = new TaskLastKnownLocation(this, false,
                            new WeatherDetails$TaskLastKnownLocationCancelledListener(this),
                            new WeatherDetails$TaskLastKnownLocationPreExecuteListener(this),
                            new WeatherDetails$TaskLastKnownLocationPostExecuteListener(this));
            // The catch sees only exceptions thrown while execute itself runs on this thread;
            // anything that goes wrong later reaches the listeners instead.
            try
            {
                TaskLastKnownLocationExecute.execute(this);
            }
            catch (Exception eAutoDetect)
            {
                // The task's cancel listener has an empty body, so this dialog is the user's only
                // feedback when starting fails.
                Utility.showDialogError(this, this.getResources().getString(R.string.msg_fail_auto_location));
                TaskLastKnownLocationExecute.cancel(true);
            }
        }
    }

    //----------------------------------- ANDROID RELATED METHODS ----------------------------------
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android rejects the request once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.weather_details);
        // Order matters: initUI needs the inflated layout and setUI needs the bound fields. The
        // first screen shows whatever UtilityWeather already holds, because onCreate starts no
        // refresh.
        initUI();
        setUI();
    }

    /**
     * Redraws the whole screen from stored values. It is public because
     * WeatherDetails$TaskSearchLocationPostExecuteListener calls it after a search. A temperature
     * of "-" selects the no-data layout. Otherwise each number is parsed, converted to the user's
     * unit and formatted, and falls back to "-" when parsing fails. The timezone block at the end
     * runs on both paths.
     */
    public void setUI()
    {
        // The code is parsed before the no-data check, so a non-numeric code throws
        // NumberFormatException out of setUI even when the screen would show no data.
        final int today = Integer.parseInt(UtilityWeather.getCode(this));
        Log.d(TAG, "Weather Code is " + today);
        ivWeatherImage.setImageResource((Integer) mWeatherImg.get(today));

        // A temperature of "-" means no weather is stored: every label gets a placeholder and only
        // llNothing stays visible.
        if (UtilityWeather.getTemp(this).equalsIgnoreCase("-"))
        {
            tvWeatherTemp.setText("N/A");
            tvWeatherInfo.setText("-");
            tvWeatherCity.setText("-");
            tvWeatherCountry.setText("-");
            tvWindDirection.setText("-");
            tvWindSpeed.setText("-");
            tvHumidity.setText("-");
            tvVisibility.setText("-");
            tvPressure.setText("-");
            tvSunrise.setText("-");
            tvSunset.setText("-");
            tvRefresh.setText("");
            // -----------------------------------------------------------------------
            llNothing.setVisibility(LinearLayout.VISIBLE);
            // The forecast views keep whatever they showed before, but they are hidden with their
            // layout.
            llWeatherDetails.setVisibility(LinearLayout.GONE);
            llForecast.setVisibility(LinearLayout.GONE);
            // -----------------------------------------------------------------------
        }
        else
        {
            // Every value starts as "-" and stays "-" when its parse below throws
            // NumberFormatException, which each try block swallows.
            String final_temp = "-";
            String final_wind_speed = "-";
            String final_visibility = "-";
            String final_pressure = "-";
            String final_temp_today_high = "-";
            String final_temp_today_low = "-";
            String final_temp_tomorrow_high = "-";
            String final_temp_tomorrow_low = "-";
            String final_temp_day_2_high = "-";
            String final_temp_day_2_low = "-";
            String final_temp_day_3_high = "-";
            String final_temp_day_3_low = "-";
            String final_temp_day_4_high = "-";
            String final_temp_day_4_low = "-";

            // Labels default to metric. If the unit code is neither 0 nor 1, neither branch runs
            // and every value shows "-" with these metric labels.
            String final_tempUnit = "C";
            String final_distUnit = "km";
            String final_speedUnit = "km/h";
            String final_pressUnit = "mb";

            //----------------------------------------------------------------------
            if (Utility.getUserTempUnit(this) == 0)
            {
                // Metric branch (unit code 0): a value is converted only when the provider's unit,
                // compared case-insensitively, differs from the metric one. E.g. "70" with unit
                // "F" goes through convertF2C, while "21" with unit "C" is shown as 21.
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        // convertF2C gets an int, and String.valueOf prints whatever type it
                        // returns, so that return type decides whether a decimal appears.
                        final_temp = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getTemp(this))));
                    }
                    else
                    {
                        // Parsing and printing again also tidies the text, e.g. "07" becomes "7";
                        // a decimal such as "21.5" fails Integer.parseInt and leaves "-".
                        final_temp = String.valueOf(Integer.parseInt(UtilityWeather.getTemp(this)));
                    }

                    // Assigned inside the try, but "C" is already the default, so a failed parse
                    // still shows "-° C".
                    final_tempUnit = "C";
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    // Any speed unit other than "km/h", e.g. "mph", goes through convertMph2Kph.
                    if (!UtilityWeather.getSpeedUnit(this).equalsIgnoreCase("km/h"))
                    {
                        final_wind_speed = String.valueOf(UtilityWeather.convertMph2Kph(Double.parseDouble(UtilityWeather.getWindSpeed(this))));
                    }
                    else
                    {
                        // Double.parseDouble makes String.valueOf print a decimal, e.g. "10"
                        // becomes "10.0".
                        final_wind_speed = String.valueOf(Double.parseDouble(UtilityWeather.getWindSpeed(this)));
                    }

                    final_speedUnit = "km/h";

                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    // Any distance unit other than "km" goes through convertMph2Kph.
                    if (!UtilityWeather.getDistUnit(this).equalsIgnoreCase("km"))
                    {
                        final_visibility = String.valueOf(UtilityWeather.convertMph2Kph(Double.parseDouble(UtilityWeather.getVisibility(this))));
                    }
                    else
                    {
                        final_visibility = String.valueOf(Double.parseDouble(UtilityWeather.getVisibility(this)));
                    }

                    final_distUnit = "km";
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    // Any pressure unit other than "mb", e.g. "in", goes through
                    // convertInch2Milibar.
                    if (!UtilityWeather.getPressUnit(this).equalsIgnoreCase("mb"))
                    {
                        final_pressure = String.valueOf(UtilityWeather.convertInch2Milibar(Double.parseDouble(UtilityWeather.getPressure(this))));
                    }
                    else
                    {
                        final_pressure = String.valueOf(Double.parseDouble(UtilityWeather.getPressure(this)));
                    }

                    final_pressUnit = "mb";

                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    // The ten forecast highs and lows below repeat the current-temperature
                    // pattern, all keyed on the same getTempUnit; each fails on its own, so one
                    // bad value leaves only its own slot as "-".
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        final_temp_today_high = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getForecastHigh(this))));
                    }
                    else
                    {
                        final_temp_today_high = String.valueOf(Integer.parseInt(UtilityWeather.getForecastHigh(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        // The tomorrow values read the getters with suffix 2, which fill forecast
                        // slot 2.
                        final_temp_tomorrow_high = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getForecastHigh2(this))));
                    }
                    else
                    {
                        final_temp_tomorrow_high = String.valueOf(Integer.parseInt(UtilityWeather.getForecastHigh2(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        // The day_N variables lag the getter suffix by one: day_2 reads suffix 3
                        // for slot 3, and so on up to day_4 for suffix 5.
                        final_temp_day_2_high = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getForecastHigh3(this))));
                    }
                    else
                    {
                        final_temp_day_2_high = String.valueOf(Integer.parseInt(UtilityWeather.getForecastHigh3(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        final_temp_day_3_high = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getForecastHigh4(this))));
                    }
                    else
                    {
                        final_temp_day_3_high = String.valueOf(Integer.parseInt(UtilityWeather.getForecastHigh4(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        // Slot 5's high; its result is displayed in tvForecastHigh5.
                        final_temp_day_4_high = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getForecastHigh5(this))));
                    }
                    else
                    {
                        final_temp_day_4_high = String.valueOf(Integer.parseInt(UtilityWeather.getForecastHigh5(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        // The lows follow the same order as the highs, from getForecastLow (slot
                        // 1) to getForecastLow5 in final_temp_day_4_low.
                        final_temp_today_low = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getForecastLow(this))));
                    }
                    else
                    {
                        final_temp_today_low = String.valueOf(Integer.parseInt(UtilityWeather.getForecastLow(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        final_temp_tomorrow_low = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getForecastLow2(this))));
                    }
                    else
                    {
                        final_temp_tomorrow_low = String.valueOf(Integer.parseInt(UtilityWeather.getForecastLow2(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        final_temp_day_2_low = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getForecastLow3(this))));
                    }
                    else
                    {
                        final_temp_day_2_low = String.valueOf(Integer.parseInt(UtilityWeather.getForecastLow3(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        final_temp_day_3_low = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getForecastLow4(this))));
                    }
                    else
                    {
                        final_temp_day_3_low = String.valueOf(Integer.parseInt(UtilityWeather.getForecastLow4(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("C"))
                    {
                        // Slot 5's low; the last value of the metric branch.
                        final_temp_day_4_low = String.valueOf(UtilityWeather.convertF2C(Integer.parseInt(UtilityWeather.getForecastLow5(this))));
                    }
                    else
                    {
                        final_temp_day_4_low = String.valueOf(Integer.parseInt(UtilityWeather.getForecastLow5(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}
                //----------------------------------------------------------------------
            }
            else if (Utility.getUserTempUnit(this) == 1)
            {
                // Imperial branch (unit code 1): it mirrors the metric branch, with "F", "mph",
                // "mi" and "in" as the units that skip conversion, and uses convertC2F,
                // convertKph2Mph and convertMilibar2Inch.
                try
                {
                    // E.g. "21" with unit "C" goes through convertC2F, while "70" with unit "F" is
                    // shown as 70.
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getTemp(this))));
                    }
                    else
                    {
                        final_temp = String.valueOf(Integer.parseInt(UtilityWeather.getTemp(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getSpeedUnit(this).equalsIgnoreCase("mph"))
                    {
                        // Any speed unit other than "mph", e.g. "km/h", goes through
                        // convertKph2Mph.
                        final_wind_speed = String.valueOf(UtilityWeather.convertKph2Mph(Double.parseDouble(UtilityWeather.getWindSpeed(this))));
                    }
                    else
                    {
                        final_wind_speed = String.valueOf(Double.parseDouble(UtilityWeather.getWindSpeed(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getDistUnit(this).equalsIgnoreCase("mi"))
                    {
                        // Any distance unit other than "mi" goes through convertKph2Mph, mirroring
                        // the metric branch's use of convertMph2Kph.
                        final_visibility = String.valueOf(UtilityWeather.convertKph2Mph(Double.parseDouble(UtilityWeather.getVisibility(this))));
                    }
                    else
                    {
                        final_visibility = String.valueOf(Double.parseDouble(UtilityWeather.getVisibility(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getPressUnit(this).equalsIgnoreCase("in"))
                    {
                        // Any pressure unit other than "in" goes through convertMilibar2Inch.
                        final_pressure = String.valueOf(UtilityWeather.convertMilibar2Inch(Double.parseDouble(UtilityWeather.getPressure(this))));
                    }
                    else
                    {
                        final_pressure = String.valueOf(Double.parseDouble(UtilityWeather.getPressure(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    // Forecast highs use the same per-value fallback as the metric branch, again
                    // with the day_N names one behind the getter suffix.
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp_today_high = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getForecastHigh(this))));
                    }
                    else
                    {
                        final_temp_today_high = String.valueOf(Integer.parseInt(UtilityWeather.getForecastHigh(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp_tomorrow_high = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getForecastHigh2(this))));
                    }
                    else
                    {
                        final_temp_tomorrow_high = String.valueOf(Integer.parseInt(UtilityWeather.getForecastHigh2(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp_day_2_high = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getForecastHigh3(this))));
                    }
                    else
                    {
                        final_temp_day_2_high = String.valueOf(Integer.parseInt(UtilityWeather.getForecastHigh3(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp_day_3_high = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getForecastHigh4(this))));
                    }
                    else
                    {
                        final_temp_day_3_high = String.valueOf(Integer.parseInt(UtilityWeather.getForecastHigh4(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp_day_4_high = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getForecastHigh5(this))));
                    }
                    else
                    {
                        final_temp_day_4_high = String.valueOf(Integer.parseInt(UtilityWeather.getForecastHigh5(this)));
                    }

                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    // Forecast lows, slot 1 through slot 5, in the same order as the highs above.
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp_today_low = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getForecastLow(this))));
                    }
                    else
                    {
                        final_temp_today_low = String.valueOf(Integer.parseInt(UtilityWeather.getForecastLow(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp_tomorrow_low = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getForecastLow2(this))));
                    }
                    else
                    {
                        final_temp_tomorrow_low = String.valueOf(Integer.parseInt(UtilityWeather.getForecastLow2(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp_day_2_low = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getForecastLow3(this))));
                    }
                    else
                    {
                        final_temp_day_2_low = String.valueOf(Integer.parseInt(UtilityWeather.getForecastLow3(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp_day_3_low = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getForecastLow4(this))));
                    }
                    else
                    {
                        final_temp_day_3_low = String.valueOf(Integer.parseInt(UtilityWeather.getForecastLow4(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}

                //----------------------------------------------------------------------
                try
                {
                    if (!UtilityWeather.getTempUnit(this).equalsIgnoreCase("F"))
                    {
                        final_temp_day_4_low = String.valueOf(UtilityWeather.convertC2F(Integer.parseInt(UtilityWeather.getForecastLow5(this))));
                    }
                    else
                    {
                        final_temp_day_4_low = String.valueOf(Integer.parseInt(UtilityWeather.getForecastLow5(this)));
                    }
                }
                catch (final NumberFormatException e)
                {}
                //----------------------------------------------------------------------

                // Imperial units are shown even when a value could not be parsed
                final_tempUnit = "F";
                // These labels are set unconditionally here, unlike the metric branch, which
                // assigns them inside its try blocks.
                final_speedUnit = "mph";
                final_distUnit = "mi";
                final_pressUnit = "in";
            }

            // The current temperature reads value, degree sign, space, unit, e.g. "21° C"; the
            // String on the left makes every + a concatenation.
            tvWeatherTemp.setText(final_temp + (char) 0x00B0 + " " + final_tempUnit);
            // The condition text is shown as stored, without conversion.
            tvWeatherInfo.setText(UtilityWeather.getText(this));

            // Location-following mode (1) names the place from the geo suburb and town; every
            // other mode uses the stored city and region.
            if(Utility.getFollowLocation(WeatherDetails.this) == 1)
            {
                // An empty or "-" suburb shows only the town; otherwise the label is "suburb,
                // town".
                if(UtilityWeather.getGeoLocalitySuburb(WeatherDetails.this).equalsIgnoreCase("-") || UtilityWeather.getGeoLocalitySuburb(WeatherDetails.this).equalsIgnoreCase(""))
                {
                    tvWeatherCity.setText(UtilityWeather.getGeoLocalityTown(WeatherDetails.this));
                }
                else
                {
                    String cityAndSuburb = "";
                    cityAndSuburb = UtilityWeather.getGeoLocalitySuburb(this) + ", " + UtilityWeather.getGeoLocalityTown(this);
                    tvWeatherCity.setText(cityAndSuburb);
                }
            }
            else
            {
                // The same rule for the region: empty or "-" shows the city alone, otherwise
                // "city, region".
                if(UtilityWeather.getRegion(this).equalsIgnoreCase("-") || UtilityWeather.getRegion(this).equalsIgnoreCase(""))
                {
                    tvWeatherCity.setText(UtilityWeather.getCity(this));
                }
                else
                {
                    String cityAndRegion = "";
                    cityAndRegion = UtilityWeather.getCity(this) + ", " + UtilityWeather.getRegion(this);
                    tvWeatherCity.setText(cityAndRegion);
                }
            }

            // The country always comes from getCountry, in location-following mode too, not from
            // the geo country that went into the search query.
            tvWeatherCountry.setText(UtilityWeather.getCountry(this));
            // Defaults to 0, so an unparseable direction still gets a cardinal label, the one for
            // 0 degrees.
            double userWindDirection = 0;
            try
            {
                // Parsed only to choose the cardinal label; the displayed number is the original
                // string.
                userWindDirection = Double.parseDouble(UtilityWeather.getWindDirection(this));
            }
            catch(final NumberFormatException e)
            {}
            // The raw stored direction is kept, e.g. "-" shows as "-°" followed by the label
            // degToCardinal gives for 0.
            tvWindDirection.setText((UtilityWeather.getWindDirection(this)) + (char) 0x00B0 + " (" + UtilityWeather.degToCardinal(userWindDirection) + ")");
            // Speed, visibility and pressure pair the value with the label of the branch taken,
            // e.g. "10.0 km/h"; a failed parse shows "- km/h".
            tvWindSpeed.setText(final_wind_speed + " " + final_speedUnit);
            // Humidity, sunrise and sunset are shown as stored; humidity only gets " %" appended.
            tvHumidity.setText((UtilityWeather.getHumidity(this)) + " %");
            tvVisibility.setText(final_visibility + " " + final_distUnit);
            tvPressure.setText(final_pressure + " " + final_pressUnit);
            tvSunrise.setText(UtilityWeather.getSunrise(this));
            tvSunset.setText(UtilityWeather.getSunset(this));
            //----------------------------------------------------------------------------------------------
            final PrettyTime p = new PrettyTime();
            // The stored last-update text is parsed by String2Date, then PrettyTime formats it
            // relative to now, as a phrase like "3 minutes ago".
            tvRefresh.setText("Last Refresh : " + p.format(UtilityWeather.String2Date(UtilityWeather.getLastUpdateDate(this))));
            //----------------------------------------------------------------------------------------------
            llNothing.setVisibility(LinearLayout.GONE);
            // Details and forecast become visible together, undoing the no-data layout.
            llWeatherDetails.setVisibility(LinearLayout.VISIBLE);
            llForecast.setVisibility(LinearLayout.VISIBLE);
            // -----------------------------------------------------------------------
            final int forecastCode5 = Integer.parseInt(UtilityWeather.getForecastCode(this));
            // forecastCode5 holds slot 1's code from getForecastCode; the codeN names run opposite
            // to the slot order, ending with forecastCode for slot 5.
            Log.d(TAG, "Forecast Weather Code is " + forecastCode5);
            // The same map lookup as the current icon, so a code missing from mWeatherImg fails on
            // unboxing.
            ivForecastWeatherImage.setImageResource((Integer) mWeatherImg.get(forecastCode5));
            // Forecast temperatures have no space before the unit, e.g. "25°C", unlike the "21° C"
            // of the current temperature.
            tvForecastHigh.setText(final_temp_today_high + (char) 0x00B0 + final_tempUnit);
            tvForecastLow.setText(final_temp_today_low + (char) 0x00B0 + final_tempUnit);
            tvForecastText.setText(UtilityWeather.getForecastText(this));
            tvForecastDay.setText(UtilityWeather.getForecastDay(this));
            // -----------------------------------------------------------------------
            final int forecastCode4 = Integer.parseInt(UtilityWeather.getForecastCode2(this));
            // Slot 2 pairs getForecastCode2 and its text and day with the tomorrow temperatures.
            Log.d(TAG, "Forecast Weather Code 2 is " + forecastCode4);
            ivForecastWeatherImage2.setImageResource((Integer) mWeatherImg.get(forecastCode4));
            tvForecastHigh2.setText(final_temp_tomorrow_high + (char) 0x00B0 + final_tempUnit);
            tvForecastLow2.setText(final_temp_tomorrow_low + (char) 0x00B0 + final_tempUnit);
            tvForecastText2.setText(UtilityWeather.getForecastText2(this));
            tvForecastDay2.setText(UtilityWeather.getForecastDay2(this));
            // -----------------------------------------------------------------------
            final int forecastCode3 = Integer.parseInt(UtilityWeather.getForecastCode3(this));
            // Slot 3 uses the suffix-3 getters with the final_temp_day_2 values.
            Log.d(TAG, "Forecast Weather Code 3 is " + forecastCode3);
            ivForecastWeatherImage3.setImageResource((Integer) mWeatherImg.get(forecastCode3));
            tvForecastHigh3.setText(final_temp_day_2_high + (char) 0x00B0 + final_tempUnit);
            tvForecastLow3.setText(final_temp_day_2_low + (char) 0x00B0 + final_tempUnit);
            tvForecastText3.setText(UtilityWeather.getForecastText3(this));
            tvForecastDay3.setText(UtilityWeather.getForecastDay3(this));
            // -----------------------------------------------------------------------
            final int forecastCode2 = Integer.parseInt(UtilityWeather.getForecastCode4(this));
            // Slot 4 uses the suffix-4 getters with the final_temp_day_3 values.
            Log.d(TAG, "Forecast Weather Code 4 is " + forecastCode2);
            ivForecastWeatherImage4.setImageResource((Integer) mWeatherImg.get(forecastCode2));
            tvForecastHigh4.setText(final_temp_day_3_high + (char) 0x00B0 + final_tempUnit);
            tvForecastLow4.setText(final_temp_day_3_low + (char) 0x00B0 + final_tempUnit);
            tvForecastText4.setText(UtilityWeather.getForecastText4(this));
            tvForecastDay4.setText(UtilityWeather.getForecastDay4(this));
            // -----------------------------------------------------------------------
            final int forecastCode = Integer.parseInt(UtilityWeather.getForecastCode5(this));
            // Slot 5 uses the suffix-5 getters with the final_temp_day_4 values.
            Log.d(TAG, "Forecast Weather Code 5 is " + forecastCode);
            ivForecastWeatherImage5.setImageResource((Integer) mWeatherImg.get(forecastCode));
            tvForecastHigh5.setText(final_temp_day_4_high + (char) 0x00B0 + final_tempUnit);
            tvForecastLow5.setText(final_temp_day_4_low + (char) 0x00B0 + final_tempUnit);
            tvForecastText5.setText(UtilityWeather.getForecastText5(this));
            tvForecastDay5.setText(UtilityWeather.getForecastDay5(this));
        }

        // Runs on both the no-data path and the data path. An empty or "N/A" timezone ID gives
        // placeholders and leaves calTimezoned and the formatting fields untouched.
        if("".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)) || "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(this)))
        {
            tvTZID.setText("-");
            tvTZDate.setText("-");
            tvTZTime.setText("-");
        }
        else
        {
            // Assigned before initTimezone because determineAMPM reads its AM_PM field.
            calTimezoned = UtilityWeather.getTimezoneTime(getApplicationContext(), TAG);
            initTimezone();

            tvTZID.setText(UtilityWeather.getTimezoneID(this));

            // All four parts come from the same Calendar, e.g. 15:05 gives hour "03" in 12-hour
            // mode or "15" in 24-hour mode, and minute "05".
            final CharSequence tempDayText = DateFormat.format(mDateDayFormat, calTimezoned);
            final CharSequence tempDateText = DateFormat.format(mDateNoFormat, calTimezoned);
            final CharSequence tempHourText = DateFormat.format(mHourFormat, calTimezoned);
            final CharSequence tempMinuteText = DateFormat.format(mMinuteFormat, calTimezoned);

            // The date line is the weekday pattern, a comma, then the date pattern, both from
            // string resources.
            tvTZDate.setText(tempDayText + ", " + tempDateText);
            // The time reads hour:minute plus the suffix, e.g. "03:05 PM" in 12-hour mode or
            // "15:05 HR" in 24-hour mode.
            tvTZTime.setText(tempHourText + ":" + tempMinuteText + " " + mUnit);
        }

    }
}
