/*
 * Lets the user set a weather widget's city or location-following, temperature unit, auto-refresh
 * interval and weather shortcut, and starts weather fetches from those settings. Choices are
 * stored through Utility and UtilityWeather, and setUI reads them back into the views. A fetch
 * either looks up the weather for a stored or typed "city, country" string, or first gets the last
 * known location and then asks for the weather at that latitude and longitude. Following the
 * location needs fine and, from API 29, background permission; the grant chain ends by storing a
 * permission flag that the location paths check before running. The widget-triggered path uses its
 * own listeners, which only set RESULT_OK.
 */
package upper.duper.widget.lib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import upper.duper.widget.lib.adapter.AutoRefreshAdapter;
import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.location.TaskGetWeather;
import upper.duper.widget.lib.location.TaskLastKnownLocation;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.lib.weather.owmbean.WeatherBean;
import upper.duper.widget.libweather.R;

public class WeatherConfig extends Activity{
    /**
     * Set in onCreate and read by getInstance, so other code can reach the running activity; it
     * holds the activity weakly, so get returns null once the activity has been collected.
     */
    private static WeakReference<WeatherConfig> instance;

    /**
     * These views are static, so all instances share them; initUI reassigns them on each onCreate,
     * and listeners and dialogs always touch the views of the latest activity.
     */
    private static TextView tvConfigCity;
    private static TextView tvConfigCountry;
    private static EditText etConfigLocation;
    private static TableLayout tlManualLocation;
    private static CheckBox cbFollowLocation;

    private static RadioButton radioMetric;
    private static RadioButton radioImperial;

    private static TextView tvConfigAutoRefresh;
    private static CheckBox cb_sc_weather;


    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
     * tell the fine-location reply from the background-location reply.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 2;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_BACKGROUND_LOCATION = 3;

    /**
     * Callers rely on onCreate having run first, because that is the only place where the
     * reference is assigned.
     */
    public static WeatherConfig getInstance() {
        return instance.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView; after that call
        // this one would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab_weather);
        instance = new WeakReference<>(this);

        // initUI must run first, because setUI writes into the fields that initUI fills.
        initUI();
        setUI();
    }

    private void initUI() {
        tvConfigCity = findViewById(R.id.tvConfigCity);
        tvConfigCountry = findViewById(R.id.tvConfigCountry);
        etConfigLocation = findViewById(R.id.etConfigLocation);
        tlManualLocation = findViewById(R.id.tlManualLocation);
        cbFollowLocation = findViewById(R.id.cbFollowLocation);

        radioMetric = findViewById(R.id.radioMetric);
        radioImperial = findViewById(R.id.radioImperial);

        tvConfigAutoRefresh = findViewById(R.id.tvConfigAutoRefresh);
        cb_sc_weather = findViewById(R.id.cb_sc_weather);
    }

    private void setUI() {
        // The stored names are shown after a ": " prefix, for example ": Oslo" and ": NO".
        tvConfigCity.setText(": "+UtilityWeather.getCity(this));
        tvConfigCountry.setText(": "+UtilityWeather.getCountry(this));

        // Stored unit 0 checks the metric button and 1 checks the imperial one; any other value
        // leaves both radio buttons as they are.
        int degree = Utility.getUserTempUnit(this);
        switch(degree){
            case 0:
                radioMetric.setChecked(true);
                break;
            case 1:
                radioImperial.setChecked(true);
                break;
        }

        // The stored value is a code, not a number of hours: codes 0 to 4 read as never and 1 to 4
        // hours, then 5 means 6 hours, 6 means 12 and 7 means 24. Any other code leaves the label
        // unchanged.
        switch(Utility.getAutoRefreshDuration(this)){
            case 0:
                tvConfigAutoRefresh.setText("Never");
                break;
            case 1:
                tvConfigAutoRefresh.setText("1 Hour");
                break;
            case 2:
                tvConfigAutoRefresh.setText("2 Hours");
                break;
            case 3:
                tvConfigAutoRefresh.setText("3 Hours");
                break;
            case 4:
                tvConfigAutoRefresh.setText("4 Hours");
                break;
            case 5:
                tvConfigAutoRefresh.setText("6 Hours");
                break;
            case 6:
                tvConfigAutoRefresh.setText("12 Hours");
                break;
            case 7:
                tvConfigAutoRefresh.setText("24 Hours");
                break;
        }

        // Any value other than 1 counts as manual mode, which shows the manual city table; 1 hides
        // it and checks the follow box.
        int followLocation = Utility.getFollowLocation(this);
        switch(followLocation){
            case 0:
            default:
                cbFollowLocation.setChecked(false);
                tlManualLocation.setVisibility(View.VISIBLE);
                break;
            case 1:
                cbFollowLocation.setChecked(true);
                tlManualLocation.setVisibility(View.GONE);
                break;
        }

        // Only 0 and 1 change the checkbox; any other stored value leaves it as it is.
        int sc_weather = Utility.getShortcutWeather(this);
        switch(sc_weather){
            case 0:
                cb_sc_weather.setChecked(false);
                break;
            case 1:
                cb_sc_weather.setChecked(true);
                break;
        }
    }

    /**
     * Widget-triggered refresh. It does not check permissions and uses the FromWidget listeners,
     * which only set RESULT_OK, so no dialogs or view changes follow.
     */
    public void callRefreshNowFromWidget(){
        String degree = String.valueOf(Utility.getUserTempUnit(this));
        String city = UtilityWeather.getCity(this);
        String country = UtilityWeather.getCountry(this);
        // Builds the query string from the stored values, for example "Oslo" and "NO" give "Oslo,
        // NO". The empty latitude and longitude arguments make TaskGetWeather use the city string.
        String strCity = city + ", " + country;
        int followLocation = Utility.getFollowLocation(this);
        switch(followLocation){
            case 0:
                AsyncTask<Object, Void, WeatherBean> mTaskGetWeatherFromWidget = new TaskGetWeather(this, true,
                        new TaskGetWeatherCancelledListenerFromWidget(), new TaskGetWeatherPreExecuteListenerFromWidget(),
                        new TaskGetWeatherPostExecuteListenerFromWidget()).execute(this, strCity, "", "", degree);
                break;
            case 1:
                AsyncTask<Object, Void, Location> mTaskGetLKLocationFromWidget = new TaskLastKnownLocation(this, true,
                        new TaskLastKnownLocationCancelledListenerFromWidget(), new TaskLastKnownLocationPreExecuteListenerFromWidget(),
                        new TaskLastKnownLocationPostExecuteListenerFromWidget());

                // If starting the location task throws, the task is cancelled, the weather is
                // fetched for the stored city instead, and following is switched off, so later
                // refreshes use the city path.
                try {
                    mTaskGetLKLocationFromWidget.execute(this);
                }
                catch (Exception ex) {
                    mTaskGetLKLocationFromWidget.cancel(true);

                    // fall back to the stored city and stop following the location
                    AsyncTask<Object, Void, WeatherBean> mTaskGetWeatherFromWidgetLimited = new TaskGetWeather(this, true,
                            new TaskGetWeatherCancelledListenerFromWidget(), new TaskGetWeatherPreExecuteListenerFromWidget(),
                            new TaskGetWeatherPostExecuteListenerFromWidget()).execute(this, strCity, "", "", degree);

                    Utility.setFollowLocation(0, this);
                }

                break;
        }
    }

    /**
     * Button handler on the settings screen. Manual mode fetches by the stored city and country.
     * Follow mode first runs the permission chain and starts the location lookup only when the
     * stored flag says permissions are complete.
     */
    public void onRefreshNow(View view){
        int followLocation = Utility.getFollowLocation(this);
        switch(followLocation){
            case 0:
                String degree = String.valueOf(Utility.getUserTempUnit(this));
                String city = UtilityWeather.getCity(this);
                String country = UtilityWeather.getCountry(this);
                String strCity = city + ", " + country;
                AsyncTask<Object, Void, WeatherBean> mTaskGetWeatherCity = new TaskGetWeather(this, false,
                        new TaskGetWeatherCancelledListener(), new TaskGetWeatherPreExecuteListener(),
                        new TaskGetWeatherPostExecuteListener()).execute(this, strCity, "", "", degree);
                break;
            case 1:
                // This may only start an asynchronous permission request. The flag is then read at
                // once, so if a request is still pending, the lookup runs later from
                // onRequestPermissionsResult.
                doCheckPermission();
                if(Utility.getIsPermissionOk(this)) {
                    AsyncTask<Object, Void, Location> mTaskGetLKLocation = new TaskLastKnownLocation(this, false,
                            new TaskLastKnownLocationCancelledListener(), new TaskLastKnownLocationPreExecuteListener(),
                            new TaskLastKnownLocationPostExecuteListener());

                    try {
                        mTaskGetLKLocation.execute(this);
                    } catch (Exception e) {
                        // Shows the exception message in a dialog, and the task is cancelled so
                        // that it does not run.
                        Utility.showDialogError(this, e.getMessage());
                        mTaskGetLKLocation.cancel(true);
                    }
                }
                break;
        }
    }

    /**
     * The reply arrives in onRequestPermissionsResult under the fine-location request code.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
    }

    /**
     * Second step of the chain, reached only once fine location is held. If background location is
     * already held, the stored flag is set right away; otherwise it is requested or skipped by API
     * level.
     */
    private void checkBackgroundPermission() {
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestBackgroundLocationPermission();
        }
        else {
            Utility.setIsPermissionOk(true, this);
        }
    }

    private void requestBackgroundLocationPermission() {
        // Background location permission exists only from API 29. Below that, the fine location
        // grant is enough and sets the stored permission flag.
        if(Build.VERSION.SDK_INT >= 29){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_BACKGROUND_LOCATION);
        }
        else{
            // Below API 29 there is no background permission: fine location is enough.
            Utility.setIsPermissionOk(true, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission chain is fine location first, then background. Only a background grant,
        // a background permission already held, or below API 29 the fine grant, sets the stored
        // permission flag, and then the location lookup starts.
        switch (requestCode) {
            // A fine-location grant moves on to the background step. The flag is read immediately,
            // so it reflects only a step that finished at once; a background request still pending
            // is handled by the next case.
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkBackgroundPermission();
                    if (Utility.getIsPermissionOk(this)) {
                        // Re-runs the follow handler with the flag now set, so it takes the lookup
                        // path instead of showing the disclosure dialog again.
                        onClickFollowLocation(cbFollowLocation);
                    }
                }
                else {
                    // On denial the follow box is cleared but the stored follow setting is not
                    // touched.
                    cbFollowLocation.setChecked(false);

                    Toast.makeText(this, "Permission is denied.\nPlease allow location access.", Toast.LENGTH_LONG).show();

                    // Below API 23, or when the system will not show the dialog again, the user is
                    // sent to the settings screen, because a new request would get no prompt.
                    if (Build.VERSION.SDK_INT < 23
                            || !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Intent settings = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(settings, 0);
                    }
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_ACCESS_BACKGROUND_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Marks the chain as complete, so that later clicks and refreshes skip the
                    // permission steps.
                    Utility.setIsPermissionOk(true, this);

                    AsyncTask<Object, Void, Location> mTaskGetLocation = new TaskLastKnownLocation(this, false,
                            new TaskLastKnownLocationCancelledListener(), new TaskLastKnownLocationPreExecuteListener(),
                            new TaskLastKnownLocationPostExecuteListener());

                    try {
                        mTaskGetLocation.execute(this);
                        // The manual table is hidden at once; if the lookup returns null, the
                        // location post-execute listener shows it again.
                        tlManualLocation.setVisibility(View.GONE);
                    }
                    catch (Exception e) {
                        Utility.showDialogError(this, e.getMessage());
                        mTaskGetLocation.cancel(true);
                        tlManualLocation.setVisibility(View.VISIBLE);
                        cbFollowLocation.setChecked(false);
                    }
                }
                else {
                    cbFollowLocation.setChecked(false);

                    // Denying background access clears the box, but the fine-location grant stays
                    // in place.
                    Toast.makeText(this, "Permission is limited.\nPlease set \"Allow All the Time\"", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Does nothing; cancelling a location lookup from the screen changes no view or setting.
     */
    public class TaskLastKnownLocationCancelledListener implements AsyncTaskCancelledListener{

        @Override
        public void onTaskCancelled(){
            ;
        }
    }

    public class TaskLastKnownLocationPreExecuteListener implements AsyncTaskPreExecuteListener{

        @Override
        public void onTaskPreExecute(){
            ;
        }
    }

    /**
     * Ends a location lookup started from the screen. The follow setting is stored here, after the
     * outcome is known, rather than when the box is clicked.
     */
    public class TaskLastKnownLocationPostExecuteListener implements AsyncTaskPostExecuteListener<Location>{

        @Override
        public void onTaskPostExecute(Location lastKnownLocation){
            // With no last known location, following is turned off and the manual city table comes
            // back, so the user can still type a city.
            if (lastKnownLocation == null) {
                Utility.setFollowLocation(0, WeatherConfig.this);
                tlManualLocation.setVisibility(View.VISIBLE);
                cbFollowLocation.setChecked(false);

                Utility.showDialogError(WeatherConfig.this, getResources().getString(R.string.msg_fail_auto_location));
            }
            else {
                Utility.setFollowLocation(1, WeatherConfig.this);
                tlManualLocation.setVisibility(View.GONE);
                cbFollowLocation.setChecked(true);

                String degree = String.valueOf(Utility.getUserTempUnit(WeatherConfig.this));
                double lat = lastKnownLocation.getLatitude();
                double lng = lastKnownLocation.getLongitude();
                // The empty city argument with the coordinates as strings makes TaskGetWeather
                // fetch by position, for example "59.91" and "10.75".
                AsyncTask<Object, Void, WeatherBean> mTaskGetWeatherLatLng = new TaskGetWeather(WeatherConfig.this, false,
                        new TaskGetWeatherCancelledListener(), new TaskGetWeatherPreExecuteListener(),
                        new TaskGetWeatherPostExecuteListener()).execute(WeatherConfig.this, "", String.valueOf(lat), String.valueOf(lng), degree);
            }

            // RESULT_OK is set in both branches, so the caller sees a change even when following
            // failed.
            WeatherConfig.this.setResult(RESULT_OK);
        }
    }

    /**
     * If neither radio button is checked, nothing is stored, but RESULT_OK is still set and a
     * refresh still runs with the stored unit.
     */
    public void onClickTempUnit(View view){
        int degree = 0;
        if(radioMetric.isChecked()){
            degree = 0;
            Utility.setUserTempUnit(degree, view.getContext());
        } else if(radioImperial.isChecked()){
            degree = 1;
            Utility.setUserTempUnit(degree, view.getContext());
        }

        setResult(RESULT_OK);

        // Refetches right away, so the shown weather uses the new unit.
        onRefreshNow(view);
    }

    /**
     * Shows the auto_refresh labels in a dialog list. The tapped position is stored as the
     * duration code, so the order of that array must match the codes 0 to 7 that setUI maps to
     * labels.
     */
    public void onAutoRefresh(final View view){
        String[] arr_auto_refresh = getResources().getStringArray(R.array.auto_refresh);

        AutoRefreshAdapter la = new AutoRefreshAdapter(view.getContext(), R.layout.general_detail,arr_auto_refresh);

        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vChildList = inflater.inflate(R.layout.general_list, null);
        final ListView lv = vChildList.findViewById(R.id.lvGeneral);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(vChildList);
        final AlertDialog al = alert.create();
        al.show();

        // The adapter is set after show(), on the list already inflated into the dialog's view, so
        // setting it later still fills the shown dialog.
        lv.setAdapter(la);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utility.setAutoRefreshDuration(position, view.getContext());
                WeatherConfig.this.setResult(RESULT_OK);
                al.dismiss();
                // Re-reads the stored code, so the label next to the setting shows the new choice.
                setUI();
            }
        });
    }

    public void onClickShortcutWeather(View view){
        // findViewById also matches the view itself, so this works when the click comes from the
        // checkbox with that id.
        CheckBox cb = view.findViewById(R.id.cb_sc_weather);
        int checked = cb.isChecked()?1:0;
        Utility.applyShortcutWeather(checked, view.getContext());
    }

    /**
     * Checking the box with permissions complete starts a lookup; without them it shows the
     * disclosure dialog before any system prompt. Unchecking stores manual mode at once.
     */
    public void onClickFollowLocation(View view){
        if(cbFollowLocation.isChecked()){
            if(Utility.getIsPermissionOk(this)) {
                AsyncTask<Object, Void, Location> mTaskGetLocation = new TaskLastKnownLocation(this, false,
                        new TaskLastKnownLocationCancelledListener(), new TaskLastKnownLocationPreExecuteListener(),
                        new TaskLastKnownLocationPostExecuteListener());

                try {
                    mTaskGetLocation.execute(this);
                    // Hidden optimistically; the post-execute listener restores the table if no
                    // location is found.
                    tlManualLocation.setVisibility(View.GONE);
                } catch (Exception e) {
                    Utility.showDialogError(this, e.getMessage());
                    mTaskGetLocation.cancel(true);
                    tlManualLocation.setVisibility(View.VISIBLE);
                    cbFollowLocation.setChecked(false);
                }
            }
            else{
                showProminentDisclosure();
            }
        }
        else {
            Utility.setFollowLocation(0, view.getContext());
            tlManualLocation.setVisibility(View.VISIBLE);
        }

        // Set in every branch, so the caller updates even if the lookup is still running.
        setResult(RESULT_OK);
    }

    /**
     * Explains background location use before any system permission prompt. Agree starts the
     * permission chain; Disagree clears the follow box.
     */
    private void showProminentDisclosure(){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        doCheckPermission();
                        // Permissions already held complete the chain at once: follow as a click would.
                        if (Utility.getIsPermissionOk(WeatherConfig.this)) {
                            onClickFollowLocation(cbFollowLocation);
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        cbFollowLocation.setChecked(false);
                        break;
                }
            }
        };

        // Material theme wrapper gives this dialog its own look, whatever theme the activity uses.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Material));
        builder.setTitle("LOCATION BACKGROUND ACCESS");
        builder.setMessage(Html.fromHtml("<br/>To use " + "<b>Follow Location</b>" + " features, location background access is required to periodically capture your location." +
                    "<br/><br/>Location permission must also be set to <b>Allow All Time</b>." +
                    "<br/><br/>The information will be retained on your device and is not collected in any way." +
                    "<br/><br/>If you are okay then choose <b>Agree</b>. If not, then you can still use this app by manually inserting your current location (City)."));
        builder.setPositiveButton("Agree", dialogClickListener).setNegativeButton("Disagree", dialogClickListener).show();
    }

    /**
     * First step of the chain: without fine location it asks for that; with it, the chain moves on
     * to background location.
     */
    private void doCheckPermission(){
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission!= PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= 23) {
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            requestLocationPermission();
        }
        else{
            // Reached only when fine location is already held, so the background step may complete
            // the chain at once.
            checkBackgroundPermission();
        }
    }

    /**
     * Fetches the weather for the typed text as the city query.
     */
    public void onClickBtnSearch(View view){
        String degree = String.valueOf(Utility.getUserTempUnit(this));
        String city = etConfigLocation.getText().toString();

        // Only the exact empty string is skipped; the text is passed untrimmed, so input of spaces
        // alone still starts a fetch.
        if(!"".equalsIgnoreCase(city)) {
            AsyncTask<Object, Void, WeatherBean> mTaskGetWeatherCity = new TaskGetWeather(this, false,
                    new TaskGetWeatherCancelledListener(), new TaskGetWeatherPreExecuteListener(),
                    new TaskGetWeatherPostExecuteListener()).execute(this, city, "", "", degree);
        }
    }

    public void onClickBack(View view){
        finish();
    }

    public class TaskGetWeatherCancelledListener implements AsyncTaskCancelledListener{

        @Override
        public void onTaskCancelled(){
            ;
        }
    }

    public class TaskGetWeatherPreExecuteListener implements AsyncTaskPreExecuteListener{

        @Override
        public void onTaskPreExecute(){
            ;
        }
    }

    /**
     * Ends a city or coordinate weather fetch from the screen. On success it refreshes the labels
     * from stored values and reports success, adding a note when sunrise or sunset look missing;
     * on null it reports failure.
     */
    public class TaskGetWeatherPostExecuteListener implements AsyncTaskPostExecuteListener<WeatherBean>{

        @Override
        public void onTaskPostExecute(WeatherBean weather) {
            if (weather!=null) {
                String msgSuccessExtractDataWeather = "";
                // A sunrise or sunset value that is empty, "N/A" or "-", or that is only "am" or
                // "pm" after trimming, counts as missing. The comparisons ignore case.
                if("".equalsIgnoreCase(UtilityWeather.getSunrise(WeatherConfig.this)) ||
                        "N/A".equalsIgnoreCase(UtilityWeather.getSunrise(WeatherConfig.this)) ||
                        "-".equalsIgnoreCase(UtilityWeather.getSunrise(WeatherConfig.this)) ||
                        "am".equalsIgnoreCase(UtilityWeather.getSunrise(WeatherConfig.this).trim()) ||
                        "".equalsIgnoreCase(UtilityWeather.getSunset(WeatherConfig.this)) ||
                        "N/A".equalsIgnoreCase(UtilityWeather.getSunset(WeatherConfig.this)) ||
                        "-".equalsIgnoreCase(UtilityWeather.getSunset(WeatherConfig.this)) ||
                        "pm".equalsIgnoreCase(UtilityWeather.getSunset(WeatherConfig.this).trim())){
                    msgSuccessExtractDataWeather = "Sunrise or Sunset time is not available.";
                }

                // Re-reads the stored city, country and other settings into the views, so the
                // labels show what the fetch saved.
                setUI();

                // The success path uses the error-dialog helper as well; the second line is empty
                // when sunrise and sunset are present.
                Utility.showDialogError(WeatherConfig.this, WeatherConfig.this.getResources().getString(R.string.msg_success_extract_data_weather_for_city)+"\n"+msgSuccessExtractDataWeather);
                WeatherConfig.this.setResult(RESULT_OK);
            }
            else {
                Utility.showDialogError(WeatherConfig.this, WeatherConfig.this.getResources().getString(R.string.msg_fail_extract_data_weather_for_city));
            }
        }
    }

    public class TaskLastKnownLocationCancelledListenerFromWidget implements AsyncTaskCancelledListener{

        @Override
        public void onTaskCancelled(){
            ;
        }
    }

    public class TaskLastKnownLocationPreExecuteListenerFromWidget implements AsyncTaskPreExecuteListener{

        @Override
        public void onTaskPreExecute(){
            ;
        }
    }

    /**
     * Widget path after a location lookup: with coordinates it fetches the weather through the
     * widget listeners; with null it does nothing but set RESULT_OK. Unlike the screen listener,
     * it leaves the follow setting as it is.
     */
    public class TaskLastKnownLocationPostExecuteListenerFromWidget implements AsyncTaskPostExecuteListener<Location>{

        @Override
        public void onTaskPostExecute(Location lastKnownLocation){
            if (lastKnownLocation != null) {
                String degree = String.valueOf(Utility.getUserTempUnit(WeatherConfig.this));
                double lat = lastKnownLocation.getLatitude();
                double lng = lastKnownLocation.getLongitude();
                AsyncTask<Object, Void, WeatherBean> mTaskGetWeatherLatLng = new TaskGetWeather(WeatherConfig.this, true,
                        new TaskGetWeatherCancelledListenerFromWidget(), new TaskGetWeatherPreExecuteListenerFromWidget(),
                        new TaskGetWeatherPostExecuteListenerFromWidget()).execute(WeatherConfig.this, "", String.valueOf(lat), String.valueOf(lng), degree);
            }

            WeatherConfig.this.setResult(RESULT_OK);
        }
    }

    public class TaskGetWeatherCancelledListenerFromWidget implements AsyncTaskCancelledListener{

        @Override
        public void onTaskCancelled(){
            ;
        }
    }

    public class TaskGetWeatherPreExecuteListenerFromWidget implements AsyncTaskPreExecuteListener{

        @Override
        public void onTaskPreExecute(){
            ;
        }
    }

    /**
     * Widget weather fetches end here: no dialog and no view refresh, only RESULT_OK.
     */
    public class TaskGetWeatherPostExecuteListenerFromWidget implements AsyncTaskPostExecuteListener<WeatherBean>{

        @Override
        public void onTaskPostExecute(WeatherBean weather) {
            WeatherConfig.this.setResult(RESULT_OK);
        }
    }
}
