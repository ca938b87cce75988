/*
 * Fetches current weather for a place name or coordinates on a background thread, then on the main
 * thread writes each reading into UtilityWeather storage and starts a forecast fetch. execute
 * takes five arguments in order: Context, place name, latitude, longitude and a unit flag.
 * onPreExecute may show a cancelable progress dialog, doInBackground calls WeatherController, and
 * onPostExecute or onCancelled dismisses the dialog and calls the listeners given at construction.
 * The forecast result comes back to the inner post-execute listener, which folds its time steps
 * into five days of high, low, text and code.
 */
package upper.duper.widget.lib.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.lib.weather.WeatherController;
import upper.duper.widget.lib.weather.owmbean.OwmList;
import upper.duper.widget.lib.weather.owmbean.WeatherBean;
import upper.duper.widget.lib.weather.owmbean.WeatherBeanForecast;

public class TaskGetWeather extends AsyncTask<Object, Void, WeatherBean> {

	private Context ctx = null;
	private ProgressDialog dialog;
	private AsyncTaskCancelledListener cancelListener = null;
	private AsyncTaskPreExecuteListener preListener = null;
	private AsyncTaskPostExecuteListener<WeatherBean> postListener = null;
	/**
	 * When true no progress dialog is created or dismissed.
	 */
	private boolean bgProcess;

	private WeatherController weatherController;
	
	private String _loc = "";
	private String _lat = "";
	private String _lon = "";
	private String _tempUnit = "metric";
	
	private boolean bRun = true;

	/**
	 * All three listeners are called later without a null check, so none may be null.
	 */
	public TaskGetWeather(Context ctx, boolean bgProcess, AsyncTaskCancelledListener cancelListener, AsyncTaskPreExecuteListener preListener, AsyncTaskPostExecuteListener<WeatherBean> postListener) {
		this.ctx = ctx;
		this.bgProcess = bgProcess;
		this.cancelListener = cancelListener;
		this.preListener = preListener;
		this.postListener = postListener;
		
		weatherController = new WeatherController();
	}
	
	@Override
    protected WeatherBean doInBackground(Object... arg0) {

		// Each pass rereads the arguments; a fetch that throws only prints its trace and is tried
		// again at once, so the loop ends with whatever the controller returns or once
		// isCancelled() is true.
		while(bRun)
		{
	    	if(isCancelled())
	    	{
	    		return null;
	    	}
	    	else
	    	{
	    		ctx = (Context)arg0[0];
	    		_loc = (String)arg0[1];
	    		_lat = (String)arg0[2];
	    		_lon = (String)arg0[3];
	    		_tempUnit = (String)arg0[4];
	    		
	    		// The flag "0" becomes "metric" and "1" becomes "imperial"; any other string, e.g.
	    		// "metric" itself, reaches the controller unchanged.
	    		if(_tempUnit.equalsIgnoreCase("0")) {
	    			_tempUnit = "metric";
				} else if(_tempUnit.equalsIgnoreCase("1")) {
					_tempUnit = "imperial";
				}
	    		
	    		try {
	    			return weatherController.getWeatherData(_loc, _lat, _lon, _tempUnit);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
		}
    	return null;
	}
	
	@Override
	protected void onCancelled() {
	    super.onCancelled();

	    if (!bgProcess) {
	    	dismissProgressDialog();
	    }
	    
	    bRun = false;
	    
	    cancelListener.onTaskCancelled();
	}

	
	@Override
	protected void onPostExecute(WeatherBean result) {
	    super.onPostExecute(result);

	    if (!bgProcess) {
	    	dismissProgressDialog();
	    }
	    
	    // The forecast fetch starts before the null check, so it runs even when this fetch
	    // returned null, in the background with no dialog; its onPostExecute cannot run until this
	    // main-thread method returns, so the values stored below, the timezone ID among them, are
	    // already written when its listener runs.
	    TaskGetWeatherForecast taskFc = new TaskGetWeatherForecast(ctx, true, new TaskGetWeatherForecastCancelledListener(), new TaskGetWeatherForecastPreExecuteListener(), new TaskGetWeatherForecastPostExecuteListener());
        taskFc.execute(ctx, _loc, _lat, _lon, _tempUnit );
	    
	    if(result != null) {
	        UtilityWeather.setCity(result.getName(), ctx);
	        UtilityWeather.setCountry(result.getSys().getCountry(), ctx);
	        UtilityWeather.setText(result.getWeather().get(0).getDescription(), ctx);
	        // Stored as condition id and icon joined by "|", taken from the first weather entry
	        // only.
	        UtilityWeather.setCode(result.getWeather().get(0).getId() + "|" + result.getWeather().get(0).getIcon(), ctx);
	        UtilityWeather.setDate(result.getDt(), ctx);
	        // The temperature string is rounded to a whole number, e.g. "21.6" gives "22".
	        UtilityWeather.setTemp(String.valueOf(Math.round(Double.parseDouble(result.getMain().getTemp()))), ctx);
	        UtilityWeather.setWindTemp(result.getMain().getFeels_like(), ctx);
	        UtilityWeather.setWindDirection(result.getWind().getDeg(), ctx);
	        UtilityWeather.setHumidity(result.getMain().getHumidity(), ctx);
	        // Divided by 1000 to match the "km" distance unit set below, e.g. "10000" gives
	        // "10.0".
	        UtilityWeather.setVisibility(String.valueOf(Double.parseDouble(result.getVisibility()) / 1000), ctx);
	        UtilityWeather.setPressure(result.getMain().getPressure(), ctx);
	        
	        // Sunrise/sunset are stored shifted by the location's timezone offset
	        long sunriseUTC = Long.parseLong(result.getSys().getSunrise());
	        // Sunrise and sunset are UTC epoch seconds; the offset is added to them and the
	        // result is stored as the place's local time. Non-numeric strings throw
	        // NumberFormatException.
	        long gmtoffset = Long.parseLong(result.getTimezone());
	        // Shown as WeatherDetails shows the other services' times, e.g. "7:05 am".
	        SimpleDateFormat sunTime = new SimpleDateFormat("h:mm a", Locale.US);
	        // Formatted in UTC because the offset is already added; the device zone would shift
	        // the time a second time. E.g. epoch 0 with offset 3600 gives 01:00 UTC, stored as
	        // "1:00 am".
	        sunTime.setTimeZone(TimeZone.getTimeZone("UTC"));
	        
	        UtilityWeather.setSunrise(sunTime.format(new Date((sunriseUTC + gmtoffset) * 1000)).toLowerCase(), ctx);
	        
	        long sunsetUTC = Long.parseLong(result.getSys().getSunset());
	        UtilityWeather.setSunset(sunTime.format(new Date((sunsetUTC + gmtoffset) * 1000)).toLowerCase(), ctx);
	        
	        // Units follow the user setting read here, not the flag passed to execute; a value
	        // other than 0 or 1 leaves the stored units and wind speed as they were.
	        int userTempUnit = Utility.getUserTempUnit(ctx);
	        // Metric speed is multiplied by 3.6 and kept to one decimal through *36, round, /10.0:
	        // 5.0 gives 180, so "18.0"; 3.33 gives 119.88, rounded to 120, so "12.0".
	        if(userTempUnit == 0) {
	        	UtilityWeather.setTempUnit("C", ctx);
				UtilityWeather.setDistUnit("km", ctx);
				UtilityWeather.setPressUnit("mb", ctx);
				UtilityWeather.setSpeedUnit("km/h", ctx);
				// The metric reply gives m/s.
				UtilityWeather.setWindSpeed(String.valueOf(Math.round(Double.parseDouble(result.getWind().getSpeed()) * 36) / 10.0), ctx);
			} else if(userTempUnit == 1) {
				UtilityWeather.setTempUnit("F", ctx);
				UtilityWeather.setDistUnit("km", ctx);
				UtilityWeather.setPressUnit("mb", ctx);
				UtilityWeather.setSpeedUnit("mph", ctx);
				// The imperial speed is stored as the reply gives it, with no conversion.
				UtilityWeather.setWindSpeed(result.getWind().getSpeed(), ctx);
			}
	        
	        UtilityWeather.setLastUpdateDate(Utility.getCurrentDate(), ctx);
	        UtilityWeather.setLat(result.getCoord().getLat(), ctx);
	        UtilityWeather.setLng(result.getCoord().getLon(), ctx);
	        // A nonzero offset becomes a custom ID such as "GMT+05:30" for 19800 seconds; zero is
	        // handled apart because ZoneOffset's ID for it is "Z", not a signed form.
	        UtilityWeather.setTimezoneID(gmtoffset == 0 ? "GMT" : "GMT" + ZoneOffset.ofTotalSeconds((int) gmtoffset).getId(), ctx);
	        // This service gives no region or place id: a later refresh looks the new place up by name.
	        UtilityWeather.setRegion("", ctx);
	        UtilityWeather.setWOEID("N/A", ctx);
	        if(_loc.equals("")) {
	        	// Fetched by coordinates: the followed place is read from the geo locality.
	        	UtilityWeather.setGeoLocalityTown(result.getName(), ctx);
	        	UtilityWeather.setGeoLocalitySuburb("", ctx);
	        	UtilityWeather.setGeoCountry(result.getSys().getCountry(), ctx);
	        }
	    }
	    
	    postListener.onTaskPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();

	    if (!bgProcess) {
			dialog = new ProgressDialog(ctx);
		    dialog.setMessage("Getting Weather Data...");
		    dialog.setIndeterminate(true);
		    dialog.setCancelable(true);
		    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        @Override
		        public void onCancel(DialogInterface dialog) {
		            if (TaskGetWeather.this != null && TaskGetWeather.this.getStatus() != AsyncTask.Status.FINISHED) {
		            	TaskGetWeather.this.cancel(true);
		            }
		        }
		    });
		    dialog.show();
	    }

	    preListener.onTaskPreExecute();
	}

	private void dismissProgressDialog() {
		try {
	        if ((dialog != null) && dialog.isShowing()) {
	            dialog.dismiss();
	        }
	    } catch (Exception e) {
	        
	    } finally {
	    	dialog = null;
	    }
	}
	
	/**
	 * These listeners are non-static inner classes so they can reach this task's ctx; the cancel
	 * and pre-execute ones do nothing.
	 */
	public class TaskGetWeatherForecastCancelledListener implements AsyncTaskCancelledListener {
		@Override
		public void onTaskCancelled() {
		}
	}
	
	public class TaskGetWeatherForecastPreExecuteListener implements AsyncTaskPreExecuteListener {
		@Override
		public void onTaskPreExecute() {
		}
	}
	
	public class TaskGetWeatherForecastPostExecuteListener implements AsyncTaskPostExecuteListener<WeatherBeanForecast> {
		@Override
		public void onTaskPostExecute(WeatherBeanForecast result) {
			if(result == null) {
				return;
			}
			// One row per date in the place's time zone: its highest and lowest temperature, and
			// the text and code of its step nearest noon.
			SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd EEE H", Locale.US);
			date.setTimeZone(TimeZone.getTimeZone(UtilityWeather.getTimezoneID(ctx)));
			List<String[]> days = new ArrayList<String[]>();
			// Its empty key never equals a yyyyMMdd string, so the first step always opens a new
			// row. Each row holds date key, weekday, high, low, text and code.
			String[] day = {""};
			// Any value above 12, the largest possible distance from noon, lets a day's first step
			// win; it is reset with each new row.
			int nearestNoon = 99;
			for(OwmList step : result.getList()) {
				String[] when = date.format(new Date(Long.parseLong(step.getDt()) * 1000)).split(" ");
				long temp = Math.round(Double.parseDouble(step.getMain().getTemp()));
				// Hours come from the "H" field, 0 to 23; steps at 9, 12 and 15 give 3, 0 and 3,
				// so the 12 o'clock step supplies text and code, and on a tie the earlier step
				// stays because the test is strict.
				int fromNoon = Math.abs(Integer.parseInt(when[2]) - 12);
				// A date that reappears after another date opens a second row instead of joining
				// its first, so steps must come in time order.
				if(!day[0].equals(when[0])) {
					day = new String[] {when[0], when[1], String.valueOf(temp), String.valueOf(temp), "", ""};
					days.add(day);
					nearestNoon = 99;
				}
				day[2] = String.valueOf(Math.max(temp, Long.parseLong(day[2])));
				day[3] = String.valueOf(Math.min(temp, Long.parseLong(day[3])));
				if(fromNoon < nearestNoon) {
					nearestNoon = fromNoon;
					day[4] = step.getWeather().get(0).getDescription();
					day[5] = step.getWeather().get(0).getId() + "|" + step.getWeather().get(0).getIcon();
				}
			}
			// The first five rows fill slots 1 to 5 in list order; the date key in column 0 is not
			// stored.
			UtilityWeather.setForecastDay(days.get(0)[1], ctx);
			UtilityWeather.setForecastHigh(days.get(0)[2], ctx);
			UtilityWeather.setForecastLow(days.get(0)[3], ctx);
			UtilityWeather.setForecastText(days.get(0)[4], ctx);
			UtilityWeather.setForecastCode(days.get(0)[5], ctx);
			UtilityWeather.setForecastDay2(days.get(1)[1], ctx);
			UtilityWeather.setForecastHigh2(days.get(1)[2], ctx);
			UtilityWeather.setForecastLow2(days.get(1)[3], ctx);
			UtilityWeather.setForecastText2(days.get(1)[4], ctx);
			UtilityWeather.setForecastCode2(days.get(1)[5], ctx);
			UtilityWeather.setForecastDay3(days.get(2)[1], ctx);
			UtilityWeather.setForecastHigh3(days.get(2)[2], ctx);
			UtilityWeather.setForecastLow3(days.get(2)[3], ctx);
			UtilityWeather.setForecastText3(days.get(2)[4], ctx);
			UtilityWeather.setForecastCode3(days.get(2)[5], ctx);
			UtilityWeather.setForecastDay4(days.get(3)[1], ctx);
			UtilityWeather.setForecastHigh4(days.get(3)[2], ctx);
			UtilityWeather.setForecastLow4(days.get(3)[3], ctx);
			UtilityWeather.setForecastText4(days.get(3)[4], ctx);
			UtilityWeather.setForecastCode4(days.get(3)[5], ctx);
			UtilityWeather.setForecastDay5(days.get(4)[1], ctx);
			UtilityWeather.setForecastHigh5(days.get(4)[2], ctx);
			UtilityWeather.setForecastLow5(days.get(4)[3], ctx);
			UtilityWeather.setForecastText5(days.get(4)[4], ctx);
			UtilityWeather.setForecastCode5(days.get(4)[5], ctx);
		}
	}
	
}
