/*
 * Saves and reads a second calendar and clock choice, kept apart from the first. It uses the same
 * six key names as Utility, but in the private "USER_PREF_MINI" file. Each getter returns "N/A"
 * until its matching setter has run, and each setter writes one key and commits it synchronously.
 * ShortcutCalAdapterMini and ShortcutClockAdapterMini read the package keys from here, so a choice
 * saved through Utility never ticks a row in those adapters.
 */
package upper.duper.widget.sc.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilityMini {

	public static String getCalClassName(Context context) {
        // get a string preferences
        SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0); 
        // Mode 0 is MODE_PRIVATE. The default "N/A" stands for a key that has never been written
        // in this file.
        return pref.getString("cal_class_name", "N/A");
	}

	public static String getCalPackage(Context context) {
        // get a string preferences
        SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0); 
        return pref.getString("cal_package", "N/A");
	}

	public static String getCalName(Context context) {
        // get a string preferences
        SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0); 
        return pref.getString("cal_name", "N/A");
	}

	public static String getClockClassName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0);
        return pref.getString("clock_class_name", "N/A");
	}

	public static String getClockPackage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0);
        return pref.getString("clock_package", "N/A");
	}

	public static String getClockName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0);
        return pref.getString("clock_name", "N/A");
	}

	/**
	 * commit() blocks until the write completes and returns whether it succeeded; that result is
	 * discarded here.
	 */
	public static void setClockClassName(String theClockClassName, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("clock_class_name", theClockClassName);
		editor.commit();
	}

	public static void setClockPackage(String theClockPackageName, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("clock_package", theClockPackageName);
		editor.commit();
	}

	public static void setClockName(String theClockName, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("clock_name", theClockName);
		editor.commit();
	}
	
	/**
	 * The Mini adapters compare rows only against this package key, so it alone decides which row
	 * is ticked. The name and class name keys do not affect the tick.
	 */
	public static void setCalPackage(String theCalPackageName, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cal_package", theCalPackageName);
		editor.commit();
	}
	
	public static void setCalName(String theCalName, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cal_name", theCalName);
		editor.commit();
	}
	
	public static void setCalClassName(String theCalClassName, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF_MINI",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cal_class_name", theCalClassName);
		editor.commit();
	}
}
