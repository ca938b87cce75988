/*
 * Fetches a forecast for a place name or coordinates in the background and, on the main thread,
 * stores it as one JSON string. It takes the same five execute arguments as TaskGetWeather, maps
 * "0" and "1" to "metric" and "imperial" the same way, and has the same lifecycle: an optional
 * cancelable progress dialog, a loop in doInBackground that ends on a result or on cancellation,
 * and listener calls once the work ends or is cancelled.
 */
package upper.duper.widget.lib.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.StringWriter;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.weather.UtilityWeatherForecast;
import upper.duper.widget.lib.weather.WeatherController;
import upper.duper.widget.lib.weather.owmbean.WeatherBeanForecast;

public class TaskGetWeatherForecast extends AsyncTask<Object, Void, WeatherBeanForecast> {

	private Context ctx = null;
	private ProgressDialog dialog;
	private AsyncTaskCancelledListener cancelListener = null;
	private AsyncTaskPreExecuteListener preListener = null;
	private AsyncTaskPostExecuteListener<WeatherBeanForecast> postListener = null;
	/**
	 * TaskGetWeather starts this task with true, so when started from there it never creates the
	 * dialog.
	 */
	private boolean bgProcess;

	private WeatherController weatherController;
	
	private String _loc = "";
	private String _lat = "";
	private String _lon = "";
	private String _tempUnit = "metric";
	
	private boolean bRun = true;

	public TaskGetWeatherForecast(Context ctx, boolean bgProcess, AsyncTaskCancelledListener cancelListener, AsyncTaskPreExecuteListener preListener, AsyncTaskPostExecuteListener<WeatherBeanForecast> postListener) {
		this.ctx = ctx;
		this.bgProcess = bgProcess;
		this.cancelListener = cancelListener;
		this.preListener = preListener;
		this.postListener = postListener;
		
		weatherController = new WeatherController();
	}
	
	@Override
    protected WeatherBeanForecast doInBackground(Object... arg0) {

		// An exception from the controller only prints its trace; the next pass retries with the
		// same arguments.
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
	    		
	    		if(_tempUnit.equalsIgnoreCase("0")) {
	    			_tempUnit = "metric";
				} else if(_tempUnit.equalsIgnoreCase("1")) {
					_tempUnit = "imperial";
				}
	    		
	    		try {
	    			return weatherController.getWeatherDataForecast(_loc, _lat, _lon, _tempUnit);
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
	    
	    // Called without a null check; TaskGetWeather passes its own inner listener instances.
	    cancelListener.onTaskCancelled();
	}

	
	@Override
	protected void onPostExecute(WeatherBeanForecast result) {
	    super.onPostExecute(result);

	    if (!bgProcess) {
	    	dismissProgressDialog();
	    }
	    
	    if(result != null) {
	    	// Serialize the forecast to JSON and store it
	    	Gson gson = new Gson();
	    	// Gson is given the runtime class, so fields of a subclass of WeatherBeanForecast are
	    	// written too.
	    	Class<?> type = result.getClass();
	    	StringWriter sw = new StringWriter();
	    	
	    	gson.toJson(result, type, sw);

	    	// Stored only after writing completes; a failed write leaves the previous forecast
	    	// in place and is thrown on the UI thread as a JsonIOException.
	    	UtilityWeatherForecast.setForecastData(sw.toString(), ctx);
	    }
	    
	    // Called with null as well when the fetch was cancelled or failed to a null result;
	    // TaskGetWeather's listener then returns at once.
	    postListener.onTaskPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();

	    if (!bgProcess) {
			dialog = new ProgressDialog(ctx);
		    dialog.setMessage("Getting Weather Forecast Data...");
		    dialog.setIndeterminate(true);
		    dialog.setCancelable(true);
		    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        @Override
		        public void onCancel(DialogInterface dialog) {
		            if (TaskGetWeatherForecast.this != null && TaskGetWeatherForecast.this.getStatus() != AsyncTask.Status.FINISHED) {
		            	TaskGetWeatherForecast.this.cancel(true);
		            }
		        }
		    });
		    dialog.show();
	    }

	    preListener.onTaskPreExecute();
	}

	private void dismissProgressDialog() {
		try {
	        // Any exception from isShowing or dismiss is swallowed, and the field is cleared
	        // either way, so a second call does nothing.
	        if ((dialog != null) && dialog.isShowing()) {
	            dialog.dismiss();
	        }
	    } catch (Exception e) {
	        
	    } finally {
	    	dialog = null;
	    }
	}
	
}
