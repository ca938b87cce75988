/*
 * Extends the shared weather details screen so that pressing back, tapping refresh or stopping the
 * screen also redraws every placed clock widget. It does this by looking up the widgets' ids and
 * calling the provider's update directly.
 */
package upper.duper.widget.superclock;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;

import upper.duper.widget.lib.WeatherDetails;

public class SuperWeatherDetails extends WeatherDetails{
	
	private void pushRefreshWidget(){
		// refresh all placed instances of the widget
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
		ComponentName thisWidget = new ComponentName(this.getApplicationContext(), SuperClockActivity.class);
		int[] allWidgetIDs = appWidgetManager.getAppWidgetIds(thisWidget);
		// With no widget placed, the id array is empty and the update call is skipped.
		if (allWidgetIDs.length > 0)
			new SuperClockActivity().onUpdate(this.getApplication(), appWidgetManager, allWidgetIDs);
	}
	
	@Override
    public void onBackPressed(){
		super.onBackPressed();
		pushRefreshWidget();
    }


	
	@Override
	public void onClickRefresh(View v){
		super.onClickRefresh(v);
		pushRefreshWidget();
	}

	@Override
	protected void onStop() {
		super.onStop();
		pushRefreshWidget();
	}

}
