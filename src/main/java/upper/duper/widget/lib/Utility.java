/*
 * Holds the weather library's small shared helpers: a static table from integer condition codes to
 * drawable ids, int and boolean settings kept in the "USER_PREF" shared preferences file,
 * pass-through calls that reuse the widget's refresh and shortcut settings and the weather date
 * helper, and a one-button error dialog. Each setter writes the same key its matching getter
 * reads, so a saved value comes back unchanged, and the getters return 0 or false when nothing has
 * been saved yet.
 */
package upper.duper.widget.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import upper.duper.widget.libweather.R;

public class Utility {

    
    /**
     * Raw map from boxed Integer codes to drawable ids, so callers must cast the value. A code
     * with no entry gives null from get.
     */
    public static final Map mWeatherImg = new HashMap();
    
    static {
        // The static block fills the table once, when the class is first loaded, with consecutive
        // keys 0 to 47.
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
        // The only key outside 0 to 47, so a caller that range-checks codes instead of calling get
        // would miss it.
        mWeatherImg.put(3200, R.drawable.w3200);
    }
    
    
    
    
    //Follow Location setting
    public static int getFollowLocation(Context ctx)
    {
    // Mode 0 is Context.MODE_PRIVATE. Returns 0 until setFollowLocation has stored a value.
    SharedPreferences settings = ctx.getSharedPreferences("USER_PREF", 0);
    int FollowLoc = settings.getInt("follow_location", 0);
     return FollowLoc;
    }
    
    
    //User Settings: Temperature Unit
    public static int getUserTempUnit(Context ctx)
    {
    SharedPreferences settings = ctx.getSharedPreferences("USER_PREF", 0);
    // Defaults to 0 when the unit was never saved.
    int iIsC = settings.getInt("user_temp_unit", 0);
    return iIsC;
    }
    
    
      //Follow Location setting
    public static void setFollowLocation(int FollowLoc, Context ctx)
    {
    SharedPreferences settings = ctx.getSharedPreferences("USER_PREF", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("follow_location", FollowLoc);
    // commit writes to disk before returning, so a getter called right after sees the new value.
    // Its boolean success result is ignored.
    editor.commit();
    }
    
    
    //User Settings: Temperature Unit
    public static void setUserTempUnit(int iIsC, Context ctx)
    {
    SharedPreferences settings = ctx.getSharedPreferences("USER_PREF", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("user_temp_unit", iIsC);
    editor.commit();    
    }
    
    
    
    //Auto refresh interval: the same setting as the widget's
    public static int getAutoRefreshDuration(Context ctx)
    {
    // Reads the widget library's stored value, so this library and the widget always share one
    // interval.
    return upper.duper.widget.superclock.lib.Utility.getAutoRefreshDuration(ctx);
    }


    /**
     * The index is handed on unchanged. What it means is decided by the widget library's Utility.
     */
    public static void setAutoRefreshDuration(int index, Context ctx)
    {
    upper.duper.widget.superclock.lib.Utility.setAutoRefreshDuration(index, ctx);
    }


    //Weather tap shortcut: the same setting as the widget's
    public static int getShortcutWeather(Context ctx)
    {
    return upper.duper.widget.superclock.lib.Utility.getShortcutWeather(ctx);
    }


    /**
     * Only forwards the call. Any further effect comes from the widget library.
     */
    public static void applyShortcutWeather(int index, Context ctx)
    {
    upper.duper.widget.superclock.lib.Utility.applyShortcutWeather(index, ctx);
    }


    public static String getCurrentDate()
    {
    return upper.duper.widget.lib.weather.UtilityWeather.getCurrentDate();
    }


    //Location permission granted (fine and background)
    public static boolean getIsPermissionOk(Context ctx)
    {
    // False until setIsPermissionOk(true) has been called at least once.
    return ctx.getSharedPreferences("USER_PREF", 0).getBoolean("is_permission_ok", false);
    }


    public static void setIsPermissionOk(boolean isOk, Context ctx)
    {
    ctx.getSharedPreferences("USER_PREF", 0).edit().putBoolean("is_permission_ok", isOk).commit();
    }


    //Show Dialog Error
    public static void showDialogError(Context ctx, String msg){
    
    //set up the view
    LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
    // With a null root, the layout parameters declared on the XML root element are not applied.
    View layout = inflater.inflate(R.layout.custom_dialog, null);
        
    TextView text = (TextView) layout.findViewById(R.id.textDialog);
    text.setText(msg);
    final AlertDialog.Builder builderSingle = new AlertDialog.Builder(ctx);
    
    builderSingle.setView(layout);
    // The dialog is built before the button listener is attached because the listener captures it
    // for dismiss. The only way to close it from the layout is the layout's own button.
    final AlertDialog dialog = builderSingle.create();

        Button btnOK = (Button)layout.findViewById(R.id.btnDialog);
        btnOK.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           dialog.dismiss();                      
        } 
        });
            
    // ctx must be an Activity context. An AlertDialog shown from a context with no window token
    // fails with BadTokenException.
    dialog.show();

    
    }
    
    
}
