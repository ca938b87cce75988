package upper.duper.widget.superclock.mini;

import android.os.Bundle;

import upper.duper.widget.lib.WeatherThemesMini;

/**
 * Adds no behaviour; creation is handled by WeatherThemesMini.
 */
public class WeatherClockThemesMini extends WeatherThemesMini 
{
    
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
