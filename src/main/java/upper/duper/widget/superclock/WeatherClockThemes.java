/*
 * Reuses the shared weather theme screen unchanged; its only override just calls the parent's
 * creation.
 */
package upper.duper.widget.superclock;

import android.os.Bundle;

import upper.duper.widget.lib.WeatherThemes;

public class WeatherClockThemes extends WeatherThemes{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
