package j0;

import android.content.Context;

/**
 * STAND-IN for an obfuscated library class that UtilityWeatherForecast imports: stores a string in
 * the named SharedPreferences file.
 */
public class PreferenceHelper {
    public static void putString(Context context, String file, int mode, String key, String value) {
        context.getSharedPreferences(file, mode).edit().putString(key, value).commit();
    }
}
