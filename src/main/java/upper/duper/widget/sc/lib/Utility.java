/*
 * Finds installed launcher apps whose package or activity name suggests a calendar or a clock, and
 * saves which one the user picked. getCalendarList and getClockList ask the package manager for
 * launchable activities, keep those that match a keyword, and wrap each match in a bean, with a
 * "None" bean always first. The chosen app's package, activity class and label are kept as three
 * strings each in the private "USER_PREF" preferences file. The set methods write these strings
 * and the get methods read them back, returning "N/A" for any key never written.
 * ShortcutCalAdapter and ShortcutClockAdapter read the saved package to decide which row shows a
 * tick.
 */
package upper.duper.widget.sc.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import upper.duper.widget.sc.lib.clock.ShortcutCalBean;
import upper.duper.widget.sc.lib.clock.ShortcutClockBean;

public class Utility {
	
	// check if a package is installed or not
	public static boolean appInstalledOrNot(Context context, String packageName) {
        // Only the package's presence matters. getPackageInfo either returns, which gives true, or
        // throws NameNotFoundException, which gives false. The activity data requested by
        // GET_ACTIVITIES is thrown away.
        PackageManager pm = context.getPackageManager();

        boolean isInstalled = false;
        try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
        }

        return isInstalled;
	}

	public static String getCalClassName(Context context) {
        // get a string preferences
        SharedPreferences pref = context.getSharedPreferences("USER_PREF",0); 
        // Mode 0 is MODE_PRIVATE. "N/A" is what comes back until setCalClassName has saved a
        // value, so it means nothing has been chosen yet.
        return pref.getString("cal_class_name", "N/A");
	}

	public static String getCalPackage(Context context) {
        // get a string preferences
        SharedPreferences pref = context.getSharedPreferences("USER_PREF",0); 
        return pref.getString("cal_package", "N/A");
	}

	public static String getCalName(Context context) {
        // get a string preferences
        SharedPreferences pref = context.getSharedPreferences("USER_PREF",0); 
        return pref.getString("cal_name", "N/A");
	}

	/**
	 * The clock getters read the same file as the calendar ones under clock_ keys, so a calendar
	 * choice and a clock choice sit side by side without overwriting each other.
	 */
	public static String getClockClassName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER_PREF",0);
        return pref.getString("clock_class_name", "N/A");
	}

	public static String getClockPackage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER_PREF",0);
        return pref.getString("clock_package", "N/A");
	}

	public static String getClockName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER_PREF",0);
        return pref.getString("clock_name", "N/A");
	}

	public static View getInflatedViewList(Context mContext, int id) {
		LayoutInflater inflater = (LayoutInflater) mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the view has no parent, so the layout_* attributes on the layout's root
		// element are not applied. The caller has to attach the view itself.
		View view = inflater.inflate(id, null);
		return view;		
	}

	public static List getCalendarList(Context context) {
	    ShortcutCalBean shortcutCalBean;
	    List calList = new ArrayList();
	    
    	// The placeholder sits at index 0, so the list is never empty even when no app matches.
    	// Its package and class are " - ", which no adapter tick test matches unless " - " itself
    	// was saved.
    	shortcutCalBean = new ShortcutCalBean();
    	shortcutCalBean.setCalName("None");
    	shortcutCalBean.setCalPackage(" - ");
    	shortcutCalBean.setCalClassName(" - ");
		calList.add(shortcutCalBean);
	    
		// ACTION_MAIN with CATEGORY_LAUNCHER matches every activity shown in the launcher, one
		// ResolveInfo per activity. An app with two matching launcher activities therefore adds
		// two entries.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
	    
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager packageManager = context.getPackageManager();
	    List <ResolveInfo> availableActivities = packageManager.queryIntentActivities(intent, 0);

	    ApplicationInfo ai;
	    if (!availableActivities.isEmpty()) {
		    for(ResolveInfo ri:availableActivities){
		    	// Each keyword is tested as a substring of the lowercased package name and of the
		    	// lowercased activity class name. For example, a.b.CalendarActivity lowercases to
		    	// a.b.calendaractivity, which contains "calendar".
		    	if(ri.activityInfo.packageName.toLowerCase().contains("calendar") || ri.activityInfo.name.toLowerCase().contains("calendar") || ri.activityInfo.packageName.toLowerCase().contains("webis") || ri.activityInfo.name.toLowerCase().contains("webis") || ri.activityInfo.packageName.toLowerCase().contains("jorte") || ri.activityInfo.name.toLowerCase().contains("jorte") ) {
				    ai = null;
				    try {
				        // The label comes from the whole application, not from the activity.
				        // Entries from one app therefore share a name and differ only in class
				        // name.
				        ai = packageManager.getApplicationInfo(ri.activityInfo.packageName, 0);
				    } catch (final PackageManager.NameNotFoundException e) {
				        ai = null;
				    }
				    final String applicationName = packageManager.getApplicationLabel(ai).toString();

							
			    	shortcutCalBean = new ShortcutCalBean();
			    	
		          	// The bean holds the same three values that setCalName, setCalClassName and
		          	// setCalPackage save.
		          	shortcutCalBean.setCalName(applicationName);
		          	shortcutCalBean.setCalClassName(ri.activityInfo.name);
		          	shortcutCalBean.setCalPackage(ri.activityInfo.packageName);
		          	
					calList.add(shortcutCalBean);
		    	}
		    }
		}
	    return calList;
	}

	public static Intent getIntentMsgError(Context context) {
		// Builds an explicit intent for MessageError in this package. It is only created here;
		// starting it is up to the caller.
		return new Intent(context, MessageError.class);
	}

	/**
	 * Every setter opens the same private file, writes one key and calls commit(). commit() writes
	 * synchronously before returning, and its boolean result is discarded.
	 */
	public static void setClockPackage(String theClockPackage, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("clock_package", theClockPackage);
		editor.commit();
	}

	public static void setClockName(String theClockName, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("clock_name", theClockName);
		editor.commit();
		
	}

	public static void setClockClassName(String theClockClassName, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("clock_class_name", theClockClassName);
		editor.commit();
		
	}

	public static void setCalPackage(String theCalPackage, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cal_package", theCalPackage);
		editor.commit();
		
	}

	public static void setCalClassName(String theCalClassName, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cal_class_name", theCalClassName);
		editor.commit();
		
	}

	public static void setCalName(String theCalName, Context context) {
		SharedPreferences pref = context.getSharedPreferences("USER_PREF",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cal_name", theCalName);
		editor.commit();
		
	}

	/**
	 * Works like getCalendarList but with other keywords: "clock", "alarm" and two dotted
	 * package-style strings. Each is checked against the lowercased package and activity class
	 * name, and the "None" entry again comes first.
	 */
	public static List getClockList(Context context) {
	    ShortcutClockBean shortcutClockBean;
	    List clockList = new ArrayList();
	    
	    	shortcutClockBean = new ShortcutClockBean();
		    shortcutClockBean.setClockName("None");
		    shortcutClockBean.setClockPackage(" - ");
		    shortcutClockBean.setClockClassName(" - ");
			clockList.add(shortcutClockBean);
		    
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
		    
		    intent.addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager packageManager = context.getPackageManager();
		    List <ResolveInfo> availableActivities = packageManager.queryIntentActivities(intent, 0);

		    ApplicationInfo ai;
		    if (!availableActivities.isEmpty()) {
			    for(ResolveInfo ri:availableActivities){
			    	// Because the test is contains rather than equals, a package-style keyword
			    	// also matches longer names that include it, such as its subpackages.
			    	if(ri.activityInfo.packageName.toLowerCase().contains("clock") || ri.activityInfo.name.toLowerCase().contains("clock") || ri.activityInfo.packageName.toLowerCase().contains("alarm") || ri.activityInfo.name.toLowerCase().contains("alarm") || ri.activityInfo.packageName.toLowerCase().contains("com.sonyericsson.organizer") || ri.activityInfo.name.toLowerCase().contains("com.sonyericsson.organizer") || ri.activityInfo.packageName.toLowerCase().contains("ch.bitspin.timely") || ri.activityInfo.name.toLowerCase().contains("ch.bitspin.timely") ) {
					    ai = null;
					    try {
					        ai = packageManager.getApplicationInfo(ri.activityInfo.packageName, 0);
					    } catch (final PackageManager.NameNotFoundException e) {
					        ai = null;
					    }
					    final String applicationName = packageManager.getApplicationLabel(ai).toString();
	
							
				    	shortcutClockBean = new ShortcutClockBean();
				    	
			          	shortcutClockBean.setClockName(applicationName);
			          	shortcutClockBean.setClockClassName(ri.activityInfo.name);
			          	shortcutClockBean.setClockPackage(ri.activityInfo.packageName);
			          	
						clockList.add(shortcutClockBean);
			    	}
			    }
			}
	    return clockList;
	}
	
}
