/*
 * Keeps the widget's settings in one private SharedPreferences file, named by USER_PREF, and
 * renders an analog clock face into a bitmap. Most settings have a getter that falls back to a
 * default, 0 for int settings and a fixed label for the three circle settings. Each setter writes
 * with commit, so the value is saved before the setter returns. The list adapters call these
 * getters to decide which row carries the selection mark. Two other helpers count the minutes
 * between two timestamp strings and log screen metrics.
 */
package upper.duper.widget.superclock.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Date;

import upper.duper.widget.superclock.R;

public class Utility {
    private static final String TAG = "Utility";
    /**
     * The key strings below are what is stored on the device. Renaming a key leaves values saved
     * under the old name unread, and the getter then returns its default.
     */
    private static final String USER_PREF = "USER_PREF";
    private static final String USER_TEMP_UNIT = "user_temp_unit";
    private static final String FOLLOW_LOCATION = "follow_location";
    private static final String HEADER_DISPLAY = "widget_header_display";
    private static final String AUTO_RFRESH_DURATION = "auto_refresh_duration";
    private static final String LEFT_CIRCLE = "left_circle";
    private static final String RIGHT_CIRCLE = "right_circle";
    private static final String BOTTOM_CIRCLE = "bottom_circle";
    private static final String WIDGET_SHORTUCT_WEATHER = "widget_shortcut_weather";
    private static final String WIDGET_SHORTUCT_BATT = "widget_shortcut_batt";
    private static final String WIDGET_SHORTUCT_CLK = "widget_shortcut_clock";
    private static final String WIDGET_SHORTUCT_CAL = "widget_shortcut_calendar";
    private static final String CLOCK_BACKGROUND = "clock_background";
    private static final String DIAL_COLOR = "dial_color";
    private static final String CLOCK_STYLE = "clock_style";
    /**
     * Draws the dial, then the hour hand, then the minute hand, each centred on a square bitmap
     * 150 dp on a side, and returns the bitmap. Seconds are set to 0, so the minute hand sits
     * exactly on the minute while the hour hand advances by the fraction of the hour.
     */
    public static Bitmap generateAnalogClock(Context context, int hours, int minutes) {
        Time time = new Time();
        // The arguments are second, minute, hour, month day, month and year. Only the hour and
        // minute fields are read back.
        time.set(0, minutes, hours, 1, 1, 2001);
        int hour = time.hour;
        float minute = time.minute + time.second / 60.0f;
        // For example, 3:30 gives minute 30.0 and hour2 3.5. The hour hand then turns 3.5/12*360 =
        // 105 degrees and the minute hand 30/60*360 = 180 degrees.
        float hour2 = hour + minute / 60.0f;
        Resources r = context.getApplicationContext().getResources();
        // Converts 150 dp to pixels and rounds by adding 0.5 before the int cast. At density 2.0
        // this gives 300.5, which becomes 300.
        int w = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0f, r.getDisplayMetrics()) + 0.5f);
        int h = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0f, r.getDisplayMetrics()) + 0.5f);
// Draw the clock to a bitmap
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
// Draw the dial
        Drawable da = r.getDrawable(R.drawable.clock_dial);
        final int dialWidth = da.getIntrinsicWidth();
        final int dialHeight = da.getIntrinsicHeight();
        boolean scaled = false;
// Scale the canvas down when the dial does not fit the bitmap
        if (w < dialWidth || h < dialHeight) {
            scaled = true;
            float scalef = Math.min((float) w / dialWidth, (float) h / dialHeight);
            canvas.save();
            canvas.scale(scalef, scalef, w / 2, h / 2);
        }
        // The bounds centre each drawable at its intrinsic size. Integer halving drops a pixel
        // when a width or height is odd.
        int xDial = w / 2 - dialWidth / 2;
        int yDial = h / 2 - dialHeight / 2;
        da.setBounds(xDial, yDial, w / 2 + dialWidth / 2, h / 2 + dialHeight / 2);
        da.draw(canvas);
// Draw the hour hand
        canvas.save();
        canvas.rotate(hour2 / 12.0f * 360.0f, w / 2, h / 2);
        Drawable mHourHand = r.getDrawable(R.drawable.clock_hour_hand);
        final int hourWidth = mHourHand.getIntrinsicWidth();
        final int hourHeight = mHourHand.getIntrinsicHeight();
        int xHour=w / 2 - hourWidth / 2;
        int yHour=h / 2 - hourHeight / 2;
        mHourHand.setBounds(xHour, yHour, w / 2 + hourWidth / 2, h / 2 + hourHeight / 2);
        mHourHand.draw(canvas);
        canvas.restore();
// Draw the minute hand
        canvas.save();
        canvas.rotate(minute / 60.0f * 360.0f, w / 2, h / 2);
        Drawable mMinuteHand = r.getDrawable(R.drawable.clock_minute_hand);
        final int minuteWidth = mMinuteHand.getIntrinsicWidth();
        final int minuteHeight = mMinuteHand.getIntrinsicHeight();
        int xminute=w / 2 - minuteWidth / 2;
        int yminute=h / 2 - minuteHeight / 2;
        mMinuteHand.setBounds(xminute, yminute, w / 2 + minuteWidth / 2, h / 2 + minuteHeight / 2);
        mMinuteHand.draw(canvas);
        canvas.restore();
        // This restore balances the extra save made only when the canvas was scaled, leaving the
        // save stack as it started.
        if (scaled) {
            canvas.restore();
        }
// Return the bitmap
        return b;
        }
        public static int getUserTempUnit(Context context){
            return context.getSharedPreferences(USER_PREF,0).getInt(USER_TEMP_UNIT, 0);
        }
        /**
         * commit writes synchronously on the calling thread, and its boolean result is not
         * checked. The other setters write the same way.
         */
        public static void setUserTempUnit(int unit,Context context){
            SharedPreferences.Editor index = context.getSharedPreferences(USER_PREF,0).edit();
            index.putInt(USER_TEMP_UNIT,unit);
            index.commit();
        }
        public static int getFollowLocation(Context context){
            return context.getSharedPreferences(USER_PREF,0).getInt(FOLLOW_LOCATION, 0);
        }
        public static void setFollowLocation(int index,Context context){
            SharedPreferences.Editor followLocation = context.getSharedPreferences(USER_PREF,0).edit();
            followLocation.putInt(FOLLOW_LOCATION,index);
            followLocation.commit();
        }
        /**
         * HeadDisplayAdapter marks the row whose position equals this value, so the default 0
         * marks the first row.
         */
        public static int getHeaderDisplay(Context context){
            return context.getSharedPreferences(USER_PREF,0).getInt(HEADER_DISPLAY, 0);
        }
        public static void applyHeaderDisplay(int index,Context context){
            SharedPreferences.Editor headerDisplay = context.getSharedPreferences(USER_PREF,0).edit();
            headerDisplay.putInt(HEADER_DISPLAY,index);
            headerDisplay.commit();
        }
        /**
         * AutoRefreshAdapter marks the row whose position equals this value, so the default 0
         * marks the first row.
         */
        public static int getAutoRefreshDuration(Context context){
            return context.getSharedPreferences(USER_PREF,0).getInt(AUTO_RFRESH_DURATION, 0);
        }
        public static void setAutoRefreshDuration(int index,Context context){
            SharedPreferences.Editor autoRefreshDuration = context.getSharedPreferences(USER_PREF,0).edit();
            autoRefreshDuration.putInt(AUTO_RFRESH_DURATION,index);
            autoRefreshDuration.commit();
        }
        /**
         * The circle settings are stored as label text rather than as an index. The circle
         * adapters compare this text with each row's label and ignore case.
         */
        public static String getLeftCircle(Context context){
            return context.getSharedPreferences(USER_PREF,0).getString(LEFT_CIRCLE, "Calendar");
        }
        public static void setLeftCircle(String key,Context context){
            SharedPreferences.Editor leftCircle = context.getSharedPreferences(USER_PREF,0).edit();
            leftCircle.putString(LEFT_CIRCLE,key);
            leftCircle.commit();
        }
        public static String getRightCircle(Context context){
            return context.getSharedPreferences(USER_PREF,0).getString(RIGHT_CIRCLE, "Battery");
        }
        public static void setRightCircle(String key,Context context){
            SharedPreferences.Editor rightCircle = context.getSharedPreferences(USER_PREF,0).edit();
            rightCircle.putString(RIGHT_CIRCLE,key);
            rightCircle.commit();
        }
        public static String getBottomCircle(Context context){
            return context.getSharedPreferences(USER_PREF,0).getString(BOTTOM_CIRCLE, "Weather");
        }
        public static void setBottomCircle(String key,Context context){
            SharedPreferences.Editor bottomCircle = context.getSharedPreferences(USER_PREF,0).edit();
            bottomCircle.putString(BOTTOM_CIRCLE,key);
            bottomCircle.commit();
        }
        /**
         * Parses both strings with the pattern yyyy-MM-dd HH:mm:ss in the default time zone. It
         * divides the millisecond gap by 60000 as longs, which truncates toward zero before
         * Math.round is applied, then adds 1. For example, 10:00:00 to 10:02:59 is 179000 ms, or 2
         * whole minutes, so the result is 3. Equal times give 1, and an end 90 s before the start
         * gives -1 + 1 = 0.
         */
        public static int getMinutesDiff(String start, String end){
            String timeStamp = "yyyy-MM-dd HH:mm:ss";
            final SimpleDateFormat sdf = new SimpleDateFormat(timeStamp);
            Date dStart = new Date();
            Date dEnd = new Date();
            int minutesDiff = 0;
            // If either string fails to parse, the stack trace is printed and 0 is returned. This
            // is because minutesDiff is only assigned after both parses succeed.
            try {
                dStart = sdf.parse(start);
                dEnd = sdf.parse(end);
                minutesDiff= (int)Math.round((dEnd.getTime() - dStart.getTime()) / (60 * 1000L));
                minutesDiff = minutesDiff + 1 ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return minutesDiff;
        }
        /**
         * Only logs density, dpi, pixel width and height, and the screen size class at debug level
         * under TAG. It returns nothing and changes no state.
         */
        public static void getScreenDetails(Context context){
            String screenSize;
            float density = context.getResources().getDisplayMetrics().density;
            float dpi = context.getResources().getDisplayMetrics().densityDpi;
            float screen_width = context.getResources().getDisplayMetrics().widthPixels;
            float screen_height = context.getResources().getDisplayMetrics().heightPixels;
            // Masks screenLayout down to its size bits. Any value other than the four listed sizes
            // is logged as Undetected.
            switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    screenSize = "XLarge";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    screenSize = "Large";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    screenSize = "Normal";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    screenSize = "Small";
                    break;
                default:
                    screenSize ="Undetected";
                    break;
            }
            Log.d(TAG,"Screen size : "+screenSize+" density : "+density+" densityDpi : "+dpi+" width : "+screen_width+" height : "+screen_height);
        }
        /**
         * The four shortcut settings are separate int keys that each default to 0. Each one is
         * written by its matching apply method.
         */
        public static int getShortcutWeather(Context context){
            return context.getSharedPreferences(USER_PREF,0).getInt(WIDGET_SHORTUCT_WEATHER, 0);
        }
        public static void applyShortcutWeather(int index,Context context){
            SharedPreferences.Editor headerDisplay = context.getSharedPreferences(USER_PREF,0).edit();
            headerDisplay.putInt(WIDGET_SHORTUCT_WEATHER,index);
            headerDisplay.commit();
        }
        public static int getShortcutBatt(Context context){
            return context.getSharedPreferences(USER_PREF,0).getInt(WIDGET_SHORTUCT_BATT, 0);
        }
        public static void applyShortcutBatt(int index,Context context){
            SharedPreferences.Editor headerDisplay = context.getSharedPreferences(USER_PREF,0).edit();
            headerDisplay.putInt(WIDGET_SHORTUCT_BATT,index);
            headerDisplay.commit();
        }
        public static int getShortcutClock(Context context){
            return context.getSharedPreferences(USER_PREF,0).getInt(WIDGET_SHORTUCT_CLK, 0);
        }
        public static void applyShortcutClock(int index,Context context){
            SharedPreferences.Editor headerDisplay = context.getSharedPreferences(USER_PREF,0).edit();
            headerDisplay.putInt(WIDGET_SHORTUCT_CLK,index);
            headerDisplay.commit();
        }
        public static int getShortcutCalendar(Context context){
            return context.getSharedPreferences(USER_PREF,0).getInt(WIDGET_SHORTUCT_CAL, 0);
        }
        public static void applyShortcutCalendar(int index,Context context){
            SharedPreferences.Editor headerDisplay = context.getSharedPreferences(USER_PREF,0).edit();
            headerDisplay.putInt(WIDGET_SHORTUCT_CAL,index);
            headerDisplay.commit();
        }
        /**
         * Appearance choices, stored as the picked row's index.
         */
        public static void setClockBackground(int index,Context context){
            // Writes with commit like the other setters, chained into one expression. The
            // background, colour and dial adapters mark fixed rows (0, 8 and 1) and do not read
            // these keys.
            context.getSharedPreferences(USER_PREF,0).edit().putInt(CLOCK_BACKGROUND,index).commit();
        }
        public static void setDialColor(int index,Context context){
            context.getSharedPreferences(USER_PREF,0).edit().putInt(DIAL_COLOR,index).commit();
        }
        public static void setClockStyle(int index,Context context){
            context.getSharedPreferences(USER_PREF,0).edit().putInt(CLOCK_STYLE,index).commit();
        }
        }
