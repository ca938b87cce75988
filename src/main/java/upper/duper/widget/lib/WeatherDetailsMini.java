/*
 * Shows the current weather, five forecast slots and the location's local update time, all read
 * back from values stored in WeatherPrefs. onCreate binds every view to a field and then calls
 * updateWeatherViews, which parses the stored strings, converts them into the chosen unit system
 * and fills the text and icons. onClickRefresh starts background tasks, and their callbacks store
 * the new response in WeatherPrefs before calling updateWeatherViews again, so the screen is
 * always redrawn from stored preferences rather than from the response object. Icons come from one
 * static table that maps condition codes to drawable ids.
 */
package upper.duper.widget.lib;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ocpsoft.pretty.time.PrettyTime;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import upper.duper.widget.lib.data.WeatherPrefs;
import upper.duper.widget.lib.remote.tasks.ForecastTask;
import upper.duper.widget.lib.remote.tasks.TimezoneFetchTask;
import upper.duper.widget.res.LayoutIds;
import upper.duper.widget.res.StringIds;
import upper.duper.widget.res.ViewIds;
import upper.duper.widget.res.WeatherIcons;

public class WeatherDetailsMini extends Activity {
	/**
	 * Maps the integer condition codes stored in WeatherPrefs to drawable ids from WeatherIcons.
	 * The static block fills keys 0 through 47 plus 3200 once, and every instance shares the
	 * table, so the current icon and each forecast icon are found with a single lookup.
	 */
	private static final Map<Integer, Integer> iconResourceMap = new HashMap<Integer, Integer>();

	static {
		iconResourceMap.put(0, WeatherIcons.weatherCode0);
		iconResourceMap.put(1, WeatherIcons.weatherCode1);
		iconResourceMap.put(2, WeatherIcons.weatherCode2);
		iconResourceMap.put(3, WeatherIcons.weatherCode3);
		iconResourceMap.put(4, WeatherIcons.weatherCode4);
		iconResourceMap.put(5, WeatherIcons.weatherCode5);
		iconResourceMap.put(6, WeatherIcons.weatherCode6);
		iconResourceMap.put(7, WeatherIcons.weatherCode7);
		iconResourceMap.put(8, WeatherIcons.weatherCode8);
		iconResourceMap.put(9, WeatherIcons.weatherCode9);
		iconResourceMap.put(10, WeatherIcons.weatherCode10);
		iconResourceMap.put(11, WeatherIcons.weatherCode11);
		iconResourceMap.put(12, WeatherIcons.weatherCode12);
		iconResourceMap.put(13, WeatherIcons.weatherCode13);
		iconResourceMap.put(14, WeatherIcons.weatherCode14);
		iconResourceMap.put(15, WeatherIcons.weatherCode15);
		iconResourceMap.put(16, WeatherIcons.weatherCode16);
		iconResourceMap.put(17, WeatherIcons.weatherCode17);
		iconResourceMap.put(18, WeatherIcons.weatherCode18);
		iconResourceMap.put(19, WeatherIcons.weatherCode19);
		iconResourceMap.put(20, WeatherIcons.weatherCode20);
		iconResourceMap.put(21, WeatherIcons.weatherCode21);
		iconResourceMap.put(22, WeatherIcons.weatherCode22);
		iconResourceMap.put(23, WeatherIcons.weatherCode23);
		iconResourceMap.put(24, WeatherIcons.weatherCode24);
		iconResourceMap.put(25, WeatherIcons.weatherCode25);
		iconResourceMap.put(26, WeatherIcons.weatherCode26);
		iconResourceMap.put(27, WeatherIcons.weatherCode27);
		iconResourceMap.put(28, WeatherIcons.weatherCode28);
		iconResourceMap.put(29, WeatherIcons.weatherCode29);
		iconResourceMap.put(30, WeatherIcons.weatherCode30);
		iconResourceMap.put(31, WeatherIcons.weatherCode31);
		iconResourceMap.put(32, WeatherIcons.weatherCode32);
		iconResourceMap.put(33, WeatherIcons.weatherCode33);
		iconResourceMap.put(34, WeatherIcons.weatherCode34);
		iconResourceMap.put(35, WeatherIcons.weatherCode35);
		iconResourceMap.put(36, WeatherIcons.weatherCode36);
		iconResourceMap.put(37, WeatherIcons.weatherCode37);
		iconResourceMap.put(38, WeatherIcons.weatherCode38);
		iconResourceMap.put(39, WeatherIcons.weatherCode39);
		iconResourceMap.put(40, WeatherIcons.weatherCode40);
		iconResourceMap.put(41, WeatherIcons.weatherCode41);
		iconResourceMap.put(42, WeatherIcons.weatherCode42);
		iconResourceMap.put(43, WeatherIcons.weatherCode43);
		iconResourceMap.put(44, WeatherIcons.weatherCode44);
		iconResourceMap.put(45, WeatherIcons.weatherCode45);
		iconResourceMap.put(46, WeatherIcons.weatherCode46);
		iconResourceMap.put(47, WeatherIcons.weatherCode47);
		iconResourceMap.put(3200, WeatherIcons.weatherCode3200);
	}

	/**
	 * These patterns and AM/PM strings are reassigned on every updateWeatherViews call that has a
	 * location name, so they follow the current locale and the device's 12/24-hour setting rather
	 * than values taken when the activity was created.
	 */
	private String datePattern;
	private String dayPattern;
	private String minutePattern;
	private String hourPattern;
	private String amString;
	private String pmString;
	/**
	 * Suffix shown after the update time: "HR" in 24-hour mode, otherwise the uppercased AM or PM
	 * string picked from the calendar's AM_PM field.
	 */
	private String amPmLabel;

	/**
	 * View references bound by onCreate from the weatherDetailsMini layout; updateWeatherViews
	 * dereferences all of them, so it can only run after onCreate has bound them.
	 */
	private ImageView currentIcon;
	private TextView temperature;
	private TextView condition;
	private TextView precipitation;
	private TextView dewPoint;
	private TextView windDirection;
	private TextView windSpeed;
	private TextView humidity;
	private TextView visibility;
	private TextView pressure;
	private TextView sunrise;
	private TextView sunset;
	private TextView lastRefresh;
	
	/**
	 * The no-data panel and the three forecast rows switch in opposite directions: the panel is
	 * visible and the rows are gone when the stored temperature is the " - " marker, and the
	 * reverse holds otherwise.
	 */
	private LinearLayout noDataLayout;
	private LinearLayout forecastLayout1;
	private LinearLayout forecastLayout2;
	private LinearLayout forecastLayout3;

	private ImageView forecastIcon1;
	private TextView forecastHigh1;
	private TextView forecastLow1;
	private TextView forecastDay1;
	private TextView forecastCondition1;

	private ImageView forecastIcon2;
	private TextView forecastHigh2;
	private TextView forecastLow2;
	private TextView forecastDay2;
	private TextView forecastCondition2;

	private ImageView forecastIcon3;
	private TextView forecastHigh3;
	private TextView forecastLow3;
	private TextView forecastDay3;
	private TextView forecastCondition3;

	private ImageView forecastIcon4;
	private TextView forecastHigh4;
	private TextView forecastLow4;
	private TextView forecastDay4;
	private TextView forecastCondition4;

	private ImageView forecastIcon5;
	private TextView forecastHigh5;
	private TextView forecastLow5;
	private TextView forecastDay5;
	private TextView forecastCondition5;

	private TextView location;
	private TextView updatedDate;
	private TextView updatedTime;

	/**
	 * Holds the calendar from WeatherPrefs.getCalendar that formats the updated date and time; it
	 * is assigned only when a location name is stored.
	 */
	private Calendar calendar;

	/**
	 * Redraws the whole screen from WeatherPrefs: the current icon, the current readings converted
	 * to the chosen unit system, the five forecast slots, and then the location and update time.
	 * onCreate calls it, and so does every refresh callback after the response has been stored,
	 * which makes it the single place where stored strings become displayed text.
	 */
	public final void updateWeatherViews() {
		// Metric labels are the defaults. Unit system 1 replaces them, case 0 assigns the same
		// metric values again, and any other unit system keeps these labels while every number
		// stays "-".
		String unit = "C";
		String speedUnit = "km/h";
		String distanceUnit = "km";
		String pressureUnit = "mb";

		int currentCode = Integer.parseInt(WeatherPrefs.getWeatherCode(this));
		Log.d("WeatherDetails", "Weather Code is " + currentCode);
		// The icon is set before the no-data check, so the stored current code still picks an icon
		// even when the readings are missing.
		currentIcon.setImageResource(iconResourceMap.get(currentCode));

		// A stored temperature of exactly " - " marks the no-data state. Every reading then shows
		// a dash, the last-refresh text is cleared and the forecast rows are hidden, and none of
		// the parsing in the else branch runs.
		if (WeatherPrefs.getTemperature(this).equalsIgnoreCase(" - ")) {
			temperature.setText(": N/A");
			condition.setText(": - ");
			precipitation.setText(": - ");
			dewPoint.setText(": - ");
			windDirection.setText(": - ");
			windSpeed.setText(": - ");
			humidity.setText(": - ");
			visibility.setText(": - ");
			pressure.setText(": - ");
			sunrise.setText(": - ");
			sunset.setText(": - ");
			lastRefresh.setText("");

			noDataLayout.setVisibility(View.VISIBLE);
			forecastLayout1.setVisibility(View.GONE);
			forecastLayout2.setVisibility(View.GONE);
			forecastLayout3.setVisibility(View.GONE);
		} else {
			// Each value starts as "-" and is replaced only when its parse succeeds. The empty
			// catch blocks below leave the "-" in place, so one unparsable stored value shows as a
			// dash while the other fields still fill.
			String temper = "-";
			String windSpeedValue = "-";
			String visibilityValue = "-";
			String pressureValue = "-";
			String fHigh1 = "-";
			String fHigh2 = "-";
			String fHigh3 = "-";
			String fHigh4 = "-";
			String fHigh5 = "-";

			String fLow1 = "-";
			String fLow2 = "-";
			String fLow3 = "-";
			String fLow4 = "-";
			String fLow5 = "-";

			// Unit system 1 shows imperial values and 0 shows metric. Each reading is compared
			// with the unit it was stored in (temperature, speed, distance and pressure units from
			// WeatherPrefs); a match only reparses the string, and a mismatch converts it through
			// the matching WeatherPrefs helper.
			switch (PrefsHelper.getUnitSystem(this)) {
			case 1:
				unit = "F";
				speedUnit = "mph";
				distanceUnit = "mi";
				pressureUnit = "in";

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						// Parsing and printing the number again normalises the text, so a stored
						// "07" shows as "7". A value with a fraction, such as "7.5", throws
						// NumberFormatException and leaves "-".
						temper = String.valueOf(Integer.parseInt(WeatherPrefs.getTemperature(this)));
					} else {
						temper = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getTemperature(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getSpeedUnit(this).equalsIgnoreCase("mph")) {
						// Going through a double always prints at least one decimal place, so a
						// stored "10" shows as "10.0".
						windSpeedValue = String.valueOf(Double
								.parseDouble(WeatherPrefs.getWindSpeed(this)));
					} else {
						windSpeedValue = String.valueOf(WeatherPrefs
								.toMiles(Double.parseDouble(WeatherPrefs.getWindSpeed(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getDistanceUnit(this).equalsIgnoreCase("mi")) {
						visibilityValue = String.valueOf(Double
								.parseDouble(WeatherPrefs.getVisibility(this)));
					} else {
						visibilityValue = String.valueOf(WeatherPrefs
								.toMiles(Double.parseDouble(WeatherPrefs.getVisibility(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getPressureUnit(this).equalsIgnoreCase("in")) {
						pressureValue = String.valueOf(Double
								.parseDouble(WeatherPrefs.getPressure(this)));
					} else {
						// Converts stored millibars to inches by dividing by 33.8637526 and
						// rounding to two decimals. For example, 1013.25 mb gives 29.9214…, which
						// is formatted as "29.92". The US symbols keep a dot as the separator so
						// parseDouble accepts the text in any locale, and the parse-and-print
						// round trip drops trailing zeros, so "30.10" shows as "30.1".
						double currentPressure = Double
								.parseDouble(WeatherPrefs.getPressure(this));
						// 1 inHg = 33.8637526 mb
						pressureValue = String.valueOf(Double
								.parseDouble(new DecimalFormat("####0.00", new DecimalFormatSymbols(Locale.US))
										.format(currentPressure / 33.8637526)));
					}
				} catch (NumberFormatException e) {
				}

				// The five forecast highs and lows follow the same pattern as the current
				// temperature. Each one has its own try, so an unparsable day leaves only that
				// slot as "-".
				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						fHigh1 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastHigh1(this)));
					} else {
						fHigh1 = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getForecastHigh1(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						fHigh2 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastHigh2(this)));
					} else {
						fHigh2 = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getForecastHigh2(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						fHigh3 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastHigh3(this)));
					} else {
						fHigh3 = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getForecastHigh3(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						fHigh4 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastHigh4(this)));
					} else {
						fHigh4 = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getForecastHigh4(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						fHigh5 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastHigh5(this)));
					} else {
						fHigh5 = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getForecastHigh5(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						fLow1 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastLow1(this)));
					} else {
						fLow1 = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getForecastLow1(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						fLow2 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastLow2(this)));
					} else {
						fLow2 = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getForecastLow2(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						fLow3 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastLow3(this)));
					} else {
						fLow3 = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getForecastLow3(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						fLow4 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastLow4(this)));
					} else {
						fLow4 = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getForecastLow4(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("F")) {
						fLow5 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastLow5(this)));
					} else {
						fLow5 = String.valueOf(WeatherPrefs
								.toFahrenheit(Integer.parseInt(WeatherPrefs.getForecastLow5(this))));
					}
				} catch (NumberFormatException e) {
				}

				break;

			// The metric branch mirrors the imperial one: a matching stored unit is only reparsed
			// and any other unit is converted. Both outcomes assign the metric label, so the label
			// stays correct whichever unit the data arrived in.
			case 0:
				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						temper = String.valueOf(Integer.parseInt(WeatherPrefs
								.getTemperature(this)));
						unit = "C";
					} else {
						temper = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getTemperature(this))));
						unit = "C";
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getSpeedUnit(this).equalsIgnoreCase("km/h")) {
						windSpeedValue = String.valueOf(Double
								.parseDouble(WeatherPrefs.getWindSpeed(this)));
						speedUnit = "km/h";
					} else {
						windSpeedValue = String.valueOf(WeatherPrefs
								.toKilometers(Double.parseDouble(WeatherPrefs.getWindSpeed(this))));
						speedUnit = "km/h";
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getDistanceUnit(this).equalsIgnoreCase("km")) {
						visibilityValue = String.valueOf(Double
								.parseDouble(WeatherPrefs.getVisibility(this)));
						distanceUnit = "km";
					} else {
						visibilityValue = String.valueOf(WeatherPrefs
								.toKilometers(Double.parseDouble(WeatherPrefs.getVisibility(this))));
						distanceUnit = "km";
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getPressureUnit(this).equalsIgnoreCase("mb")) {
						pressureValue = String.valueOf(Double
								.parseDouble(WeatherPrefs.getPressure(this)));
						pressureUnit = "mb";
					} else {
						// Inches are converted to millibars by multiplying by the same factor. For
						// example, 29.92 in gives 1013.2035…, which is formatted as "1013.20" and
						// shown as "1013.2".
						double currentPressure = Double
								.parseDouble(WeatherPrefs.getPressure(this));
						// 1 inHg = 33.8637526 mb
						pressureValue = String.valueOf(Double
								.parseDouble(new DecimalFormat("####0.00", new DecimalFormatSymbols(Locale.US))
										.format(currentPressure * 33.8637526)));
						pressureUnit = "mb";
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						fHigh1 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastHigh1(this)));
					} else {
						fHigh1 = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getForecastHigh1(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						fHigh2 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastHigh2(this)));
					} else {
						fHigh2 = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getForecastHigh2(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						fHigh3 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastHigh3(this)));
					} else {
						fHigh3 = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getForecastHigh3(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						fHigh4 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastHigh4(this)));
					} else {
						fHigh4 = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getForecastHigh4(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						fHigh5 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastHigh5(this)));
					} else {
						fHigh5 = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getForecastHigh5(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						fLow1 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastLow1(this)));
					} else {
						fLow1 = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getForecastLow1(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						fLow2 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastLow2(this)));
					} else {
						fLow2 = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getForecastLow2(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						fLow3 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastLow3(this)));
					} else {
						fLow3 = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getForecastLow3(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						fLow4 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastLow4(this)));
					} else {
						fLow4 = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getForecastLow4(this))));
					}
				} catch (NumberFormatException e) {
				}

				try {
					if (WeatherPrefs.getTemperatureUnit(this).equalsIgnoreCase("C")) {
						fLow5 = String.valueOf(Integer.parseInt(WeatherPrefs
								.getForecastLow5(this)));
					} else {
						fLow5 = String.valueOf(WeatherPrefs
								.toCelsius(Integer.parseInt(WeatherPrefs.getForecastLow5(this))));
					}
				} catch (NumberFormatException e) {
				}
				break;

			// For an unrecognised unit system nothing is parsed or converted, so all numeric
			// fields show "-" next to the metric labels set at the top of the method.
			default:
				break;
			}

			// For example, a stored "23" with unit "C" reads ": 23° C". The forecast slots below
			// use the form "23°C", with no space.
			temperature.setText(": " + temper + "\u00B0" + " " + unit);
			// The condition text is shown exactly as stored, without any parsing.
			condition.setText(": " + WeatherPrefs.getCondition(this));
			
			// The precipitation view receives the place name built here. Location mode 1 uses the
			// auto-detected city, with the auto region, or the country when the region is "N/A" or
			// empty. Every other mode uses the manually stored city, adding the region only when
			// it is neither " - " nor empty.
			switch (PrefsHelper.getLocationMode(this)) {
			case 1:
				if (WeatherPrefs.getAutoRegion(this).equalsIgnoreCase("N/A") || WeatherPrefs.getAutoRegion(this).equalsIgnoreCase("")) {
					precipitation.setText(": " + WeatherPrefs.getAutoCity(this) + ", " + WeatherPrefs.getAutoCountry(this));
				} else {
					precipitation.setText(": " + WeatherPrefs.getAutoCity(this) + ", " + WeatherPrefs.getAutoRegion(this));
				}
				break;

			default:
				if (WeatherPrefs.getRegion(this).equalsIgnoreCase(" - ") || WeatherPrefs.getRegion(this).equalsIgnoreCase("")) {
					precipitation.setText(": " + WeatherPrefs.getCity(this));
				} else {
					precipitation.setText(": " + WeatherPrefs.getCity(this) + ", " + WeatherPrefs.getRegion(this));
				}
				break;
			}
			// The dewPoint view shows the stored country as it is. For the wind below, the bearing
			// modulo 360 is divided by 45 and rounded. The ninth "N" entry catches bearings that
			// round up to 8: 350° gives 7.78, which rounds to 8 and reads "N", while 100° gives
			// 2.22, which rounds to 2 and reads "E".
			dewPoint.setText(": " + WeatherPrefs.getCountry(this));
			// degrees mapped onto eight 45-degree compass sectors
			windDirection.setText(": "
					+ WeatherPrefs.getWindDirection(this)
					+ "\u00B0"
					+ " ("
					+ new String[] { "N", "NE", "E", "SE", "S", "SW", "W",
							"NW", "N" }[(int) Math.round(Double
							.parseDouble(WeatherPrefs.getWindDirection(this)) % 360 / 45)]
					+ ")");
			// windSpeedValue, visibilityValue and pressureValue are the converted strings from the
			// switch above, or "-" if their parse failed.
			windSpeed.setText(": " + windSpeedValue + " " + speedUnit);
			// Humidity is not parsed; the stored text is shown with a percent sign appended.
			humidity.setText(": " + WeatherPrefs.getHumidity(this) + " %");
			visibility.setText(": " + visibilityValue + " " + distanceUnit);
			pressure.setText(": " + pressureValue + " " + pressureUnit);
			sunrise.setText(": " + WeatherPrefs.getSunrise(this));
			sunset.setText(": " + WeatherPrefs.getSunset(this));
			// PrettyTime formats the parsed last-refresh time relative to now, giving a phrase
			// such as "5 minutes ago".
			PrettyTime previousTs = new PrettyTime();
	        String previous = previousTs.format(WeatherPrefs.parseDate(WeatherPrefs.getLastRefresh(this)));
			lastRefresh.setText("Last Refresh : " + previous);

			// Data is present, so the no-data panel is hidden and the forecast rows are shown
			// again, which undoes an earlier no-data draw.
			noDataLayout.setVisibility(View.GONE);
			forecastLayout1.setVisibility(View.VISIBLE);
			forecastLayout2.setVisibility(View.VISIBLE);
			forecastLayout3.setVisibility(View.VISIBLE);

			// Each of the five forecast slots follows the same steps: parse its code, look up the
			// icon in the static map, append the degree sign and unit to the converted high and
			// low, and show the day and condition text as stored.
			int forecastCode = Integer.parseInt(WeatherPrefs.getForecastCode1(this));
			Log.d("WeatherDetails", "Forecast Weather Code is " + forecastCode);
			forecastIcon1.setImageResource(iconResourceMap.get(forecastCode));
			forecastHigh1.setText(fHigh1 + "°" + unit);
			forecastLow1.setText(fLow1 + "°" + unit);
			forecastDay1.setText(WeatherPrefs.getForecastDay1(this));
			forecastCondition1.setText(WeatherPrefs.getForecastCondition1(this));

			int forecastCode2 = Integer.parseInt(WeatherPrefs.getForecastCode2(this));
			Log.d("WeatherDetails", "Forecast Weather Code 2 is "
					+ forecastCode2);
			forecastIcon2
					.setImageResource(iconResourceMap.get(forecastCode2));
			forecastHigh2.setText(fHigh2 + "°" + unit);
			forecastLow2.setText(fLow2 + "°" + unit);
			forecastDay2.setText(WeatherPrefs.getForecastDay2(this));
			forecastCondition2.setText(WeatherPrefs.getForecastCondition2(this));

			int forecastCode3 = Integer.parseInt(WeatherPrefs.getForecastCode3(this));
			Log.d("WeatherDetails", "Forecast Weather Code 3 is "
					+ forecastCode3);
			forecastIcon3
					.setImageResource(iconResourceMap.get(forecastCode3));
			forecastHigh3.setText(fHigh3 + "°" + unit);
			forecastLow3.setText(fLow3 + "°" + unit);
			forecastDay3.setText(WeatherPrefs.getForecastDay3(this));
			forecastCondition3.setText(WeatherPrefs.getForecastCondition3(this));

			int forecastCode4 = Integer.parseInt(WeatherPrefs.getForecastCode4(this));
			Log.d("WeatherDetails", "Forecast Weather Code 4 is "
					+ forecastCode4);
			forecastIcon4
					.setImageResource(iconResourceMap.get(forecastCode4));
			forecastHigh4.setText(fHigh4 + "°" + unit);
			forecastLow4.setText(fLow4 + "°" + unit);
			forecastDay4.setText(WeatherPrefs.getForecastDay4(this));
			forecastCondition4.setText(WeatherPrefs.getForecastCondition4(this));

			int forecastCode5 = Integer.parseInt(WeatherPrefs.getForecastCode5(this));
			Log.d("WeatherDetails", "Forecast Weather Code 5 is "
					+ forecastCode5);
			forecastIcon5
					.setImageResource(iconResourceMap.get(forecastCode5));
			forecastHigh5.setText(fHigh5 + "°" + unit);
			forecastLow5.setText(fLow5 + "°" + unit);
			forecastDay5.setText(WeatherPrefs.getForecastDay5(this));
			forecastCondition5.setText(WeatherPrefs.getForecastCondition5(this));
		}

		// The location block sits outside the no-data branch, so it runs whether or not readings
		// exist. An empty or "N/A" location name puts dashes in the location, date and time views.
		if ("".equalsIgnoreCase(WeatherPrefs.getLocationName(this)) || "N/A".equalsIgnoreCase((WeatherPrefs.getLocationName(this)))) {
			location.setText(": - ");
			updatedDate.setText(": - ");
			updatedTime.setText(": - ");
		} else {
			// The application context and the "WeatherDetails" tag are passed to
			// WeatherPrefs.getCalendar, which supplies the calendar that all four format calls
			// below use.
			calendar = WeatherPrefs.getCalendar(getApplicationContext(), "WeatherDetails");

			// The AM/PM strings come from the default locale's DateFormatSymbols, with index 0 for
			// AM and 1 for PM, and are uppercased before display.
			String[] amPmStringsArray = new DateFormatSymbols().getAmPmStrings();
			datePattern = getString(StringIds.datePattern);
			dayPattern = getString(StringIds.dayPattern);
			amString = amPmStringsArray[0].toUpperCase();
			pmString = amPmStringsArray[1].toUpperCase();

			// The device's 24-hour setting chooses "kk" with the "HR" label. Otherwise "hh" is
			// used with the calendar's AM or PM, so 14:05 reads "02:05 PM".
			if (DateFormat.is24HourFormat(getApplicationContext())) {
				hourPattern = "kk";
				amPmLabel = "HR";
			} else {
				hourPattern = "hh";
				amPmLabel = calendar.get(Calendar.AM_PM) == Calendar.AM ? amString
						: pmString;
			}
			minutePattern = "mm";

			location.setText(": " + WeatherPrefs.getLocationName(this));
			CharSequence formattedDay = DateFormat.format(
					dayPattern, calendar);
			CharSequence formattedDate = DateFormat.format(
					datePattern, calendar);
			CharSequence formattedHour = DateFormat.format(
					hourPattern, calendar);
			CharSequence formattedMinute = DateFormat.format(
					minutePattern, calendar);
			// The date line joins the day pattern and the date pattern from string resources as ":
			// <day>, <date>"; the time line joins hour, minute and amPmLabel.
			updatedDate.setText(": " + formattedDay + ", " + formattedDate);
			updatedTime.setText(": "
					+ formattedHour
					+ ":" + formattedMinute + " " + amPmLabel);
		}
	}

	/**
	 * Starts a background refresh chosen by location mode. Mode 0 forecasts for the stored city,
	 * region and country; mode 1 first fetches a timezone and then forecasts from that callback;
	 * any other mode does nothing. None of the callbacks touches the views directly: they store
	 * data in WeatherPrefs and call updateWeatherViews, which reads it back.
	 */
	public void onClickRefresh(View view) {
		switch (PrefsHelper.getLocationMode(this)) {
    	case 0:
    		// The unit is "c" unless the unit system is 1, in which case it is "f", matching the
    		// labels updateWeatherViews picks for the same setting.
    		String tempUnit = "c";
			switch (PrefsHelper.getUnitSystem(this)) {
			case 1:
				tempUnit = "f";
				break;

			default:
				break;
			}
			// The manual-mode query is "city, region, country" built from stored values.
			String location = WeatherPrefs.getCity(this) + ", " + WeatherPrefs.getRegion(this) + ", " + WeatherPrefs.getCountry(this);
			// The listeners handle cancellation and a null response by showing a message, and data
			// arrival by saving and redrawing. The fourth execute argument is null here; mode 1
			// passes the fetched timezone in its place.
			new ForecastTask(this, false, 
					new OnAsyncTaskCancelledListener() {
						
						@Override
						public void onTaskCancelled(String message) {
							PrefsHelper.showMessage(getApplicationContext(), message);
						}
					}, new OnYahooResponseReceivedListener() {
						
						@Override
						public void onResponseReceived(YahooResponse response) {
							// The save has to come before the redraw, because updateWeatherViews
							// reads only WeatherPrefs and would otherwise draw the previous data.
							WeatherPrefs.saveResponse(getApplicationContext(), response);
							updateWeatherViews();
						}

						@Override
						public void onResponseNull() {
							PrefsHelper.showMessage(getApplicationContext(), 
	    							getResources().getString(StringIds.responseError));
						}
						
					}, new OnDataDetailsReceivedListener() {
						
						@Override
						public void onSuccess() {
					        updateWeatherViews();
							PrefsHelper
							.setUpdateSuccessful(getApplicationContext(), true);
						}

						@Override
						public void onFailure(String errorMessage) {
							PrefsHelper.showMessage(getApplicationContext(), errorMessage);
							
						}
					
				}).execute(this, location, tempUnit, null);
			break;
    	case 1:
    		// Auto mode runs in two stages: this task fetches a timezone, and only its callback
    		// starts the ForecastTask. A null timezone shows the location error and no forecast
    		// request is made.
    		TimezoneFetchTask timezoneFetchTask = new TimezoneFetchTask(
    				this,
    				false,
    				new TimezoneFecthCallback() {

    					@Override
    					public void onTimezoneReceived(YahooTimeZone timeZone) {
    						// The unit system is read when the timezone arrives, not when the
    						// button is pressed, using the application context.
    						String tempUnit = "c";
    						if (timeZone != null) {
    							switch (PrefsHelper.getUnitSystem(getApplicationContext())) {
    							case 1:
    								tempUnit = "f";
    								break;

    							default:
    								break;
    							}
    							// The auto-mode query is "region, country" without a city, and the
    							// received timezone goes in as the fourth execute argument.
    							String location = WeatherPrefs.getRegion(getApplicationContext()) + ", " + WeatherPrefs.getCountry(getApplicationContext());
    							new ForecastTask(getApplicationContext(), false, 
    									new OnAsyncTaskCancelledListener() {
    										
    										@Override
    										public void onTaskCancelled(String message) {
    											PrefsHelper.showMessage(getApplicationContext(), message);
    										}
    									}, new OnYahooResponseReceivedListener() {
    										
    										@Override
    										public void onResponseReceived(YahooResponse response) {
    									    	WeatherPrefs.saveResponse(getApplicationContext(), response);
    											updateWeatherViews();
    										}

											@Override
											public void onResponseNull() {
												PrefsHelper.showMessage(getApplicationContext(), 
						    							getResources().getString(StringIds.responseError));
											}
    										
    									}, new OnDataDetailsReceivedListener() {
    										
    										@Override
    										public void onSuccess() {
    									        updateWeatherViews();
    											PrefsHelper
    											.setUpdateSuccessful(getApplicationContext(), true);
    										}

    										@Override
    										public void onFailure(String errorMessage) {
    											PrefsHelper.showMessage(getApplicationContext(), errorMessage);
    											
    										}
    									
    								}).execute(getApplicationContext(), location, tempUnit, timeZone);
    						} else {
    							String locationError = getResources().getString(StringIds.locationError);
								PrefsHelper.showMessage(getApplicationContext(), locationError);
    						}
    					}
    				}, new OnAsyncTaskCancelledListener() {

						@Override
						public void onTaskCancelled(String message) {
							PrefsHelper.showMessage(getApplicationContext(), message);
						}
					},
					new OnDataDetailsReceivedListener() {
						
						@Override
						public void onSuccess() {
					        updateWeatherViews();
							PrefsHelper
							.setUpdateSuccessful(getApplicationContext(), true);
						}

						@Override
						public void onFailure(String errorMessage) {
							PrefsHelper.showMessage(getApplicationContext(), errorMessage);
							
						}
					
				});
    		// Any exception thrown while starting the timezone task shows the location error and
    		// cancels the task, so the click fails with a message instead of crashing the
    		// activity.
    		try {
				timezoneFetchTask.execute(this);
			} catch (Exception e) {
				String locationError = getResources().getString(StringIds.locationError);
				PrefsHelper.showMessage(this, locationError);
				timezoneFetchTask.cancel(true);
			}
    		break;
    	default:
    		break;
		}
	}

	/**
	 * requestWindowFeature comes before setContentView because Android only accepts window
	 * features before content is set. Every view is then bound to its field before the first draw
	 * needs them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.weatherDetailsMini);

		currentIcon = (ImageView) findViewById(ViewIds.currentIcon);
		temperature = (TextView) findViewById(ViewIds.temperature);
		condition = (TextView) findViewById(ViewIds.condition);
		precipitation = (TextView) findViewById(ViewIds.precipitation);
		dewPoint = (TextView) findViewById(ViewIds.dewPoint);
		windDirection = (TextView) findViewById(ViewIds.windDirection);
		windSpeed = (TextView) findViewById(ViewIds.windSpeed);
		humidity = (TextView) findViewById(ViewIds.humidity);
		visibility = (TextView) findViewById(ViewIds.visibility);
		pressure = (TextView) findViewById(ViewIds.pressure);
		sunrise = (TextView) findViewById(ViewIds.sunrise);
		sunset = (TextView) findViewById(ViewIds.sunset);
		lastRefresh = (TextView) findViewById(ViewIds.lastRefresh);
		
		noDataLayout = (LinearLayout) findViewById(ViewIds.noDataLayout);
		forecastLayout1 = (LinearLayout) findViewById(ViewIds.forecastLayout1);
		forecastLayout2 = (LinearLayout) findViewById(ViewIds.forecastLayout2);
		forecastLayout3 = (LinearLayout) findViewById(ViewIds.forecastLayout3);

		forecastIcon1 = (ImageView) findViewById(ViewIds.forecastIcon1);
		forecastHigh1 = (TextView) findViewById(ViewIds.forecastHigh1);
		forecastLow1 = (TextView) findViewById(ViewIds.forecastLow1);
		forecastDay1 = (TextView) findViewById(ViewIds.forecastDay1);
		forecastCondition1 = (TextView) findViewById(ViewIds.forecastCondition1);

		forecastIcon2 = (ImageView) findViewById(ViewIds.forecastIcon2);
		forecastHigh2 = (TextView) findViewById(ViewIds.forecastHigh2);
		forecastLow2 = (TextView) findViewById(ViewIds.forecastLow2);
		forecastDay2 = (TextView) findViewById(ViewIds.forecastDay2);
		forecastCondition2 = (TextView) findViewById(ViewIds.forecastCondition2);

		forecastIcon3 = (ImageView) findViewById(ViewIds.forecastIcon3);
		forecastHigh3 = (TextView) findViewById(ViewIds.forecastHigh3);
		forecastLow3 = (TextView) findViewById(ViewIds.forecastLow3);
		forecastDay3 = (TextView) findViewById(ViewIds.forecastDay3);
		forecastCondition3 = (TextView) findViewById(ViewIds.forecastCondition3);

		forecastIcon4 = (ImageView) findViewById(ViewIds.forecastIcon4);
		forecastHigh4 = (TextView) findViewById(ViewIds.forecastHigh4);
		forecastLow4 = (TextView) findViewById(ViewIds.forecastLow4);
		forecastDay4 = (TextView) findViewById(ViewIds.forecastDay4);
		forecastCondition4 = (TextView) findViewById(ViewIds.forecastCondition4);

		forecastIcon5 = (ImageView) findViewById(ViewIds.forecastIcon5);
		forecastHigh5 = (TextView) findViewById(ViewIds.forecastHigh5);
		forecastLow5 = (TextView) findViewById(ViewIds.forecastLow5);
		forecastDay5 = (TextView) findViewById(ViewIds.forecastDay5);
		forecastCondition5 = (TextView) findViewById(ViewIds.forecastCondition5);

		location = (TextView) findViewById(ViewIds.location);
		updatedDate = (TextView) findViewById(ViewIds.updatedDate);
		updatedTime = (TextView) findViewById(ViewIds.updatedTime);
		
		// The first draw uses only stored values; opening the screen starts no network request,
		// and onClickRefresh is the only path that fetches new data.
		updateWeatherViews();
	}
}
