package upper.duper.widget.lib;

import android.os.Bundle;

/**
 * Adds no behaviour of its own; creation is handled entirely by WeatherThemes.
 */
public class WeatherThemesMini extends WeatherThemes 
{
    
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
