package upper.duper.widget.superclock;

public final class R$id {
	/**
	 * View ids. Unlike the other classes here, these values do not follow name order; they run
	 * from 0x7f0a0000 (lvLocation) to 0x7f0a0082 (tvForecastLow5). Mixed-case names such as AM_PM,
	 * HOUR and TzInfo must be used exactly as written.
	 */
	public static final int AM_PM = 0x7f0a0021;
	public static final int AnalogClock = 0x7f0a0039;
	public static final int BattLevelHead = 0x7f0a0018;
	public static final int BattStatusHead = 0x7f0a0019;
	public static final int BatteryFlashing = 0x7f0a000d;
	public static final int BatteryImg = 0x7f0a000c;
	public static final int BatteryLevel = 0x7f0a000e;
	public static final int CalDateHead = 0x7f0a001c;
	public static final int CalDayHead = 0x7f0a001b;
	public static final int CalendarImg = 0x7f0a0010;
	public static final int DateDayG = 0x7f0a0011;
	public static final int DateNoG = 0x7f0a0012;
	public static final int HOUR = 0x7f0a001f;
	public static final int MINUTE = 0x7f0a0020;
	public static final int TzInfo = 0x7f0a0024;
	public static final int TzLocation = 0x7f0a0023;
	public static final int WeatherInfo = 0x7f0a0027;
	public static final int WeatherLocation = 0x7f0a0026;
	public static final int WeatherTemp = 0x7f0a0028;
	public static final int WeatherTempUnit = 0x7f0a0029;
	public static final int btnConfigLocationSearch = 0x7f0a0049;
	public static final int btnDialog = 0x7f0a0002;
	public static final int cbFollowLocation = 0x7f0a0046;
	public static final int cb_sc_batt = 0x7f0a004d;
	public static final int cb_sc_weather = 0x7f0a004e;
	public static final int etConfigLocation = 0x7f0a0048;
	public static final int flAlarmNA = 0x7f0a0008;
	public static final int flBattery = 0x7f0a000b;
	public static final int flCalendar = 0x7f0a000f;
	public static final int flTimezoned = 0x7f0a002c;
	public static final int ivAlarm = 0x7f0a0015;
	public static final int ivClockDial = 0x7f0a0035;
	public static final int ivClockImage = 0x7f0a0034;
	/**
	 * The forecast row has five slots. The first slot has no number suffix and the others end in 2
	 * to 5. Within a slot the ids run Day, Image, High, Low, Text in consecutive values, and each
	 * slot starts 5 above the previous one. For example, tvForecastDay is 0x7f0a006a and
	 * tvForecastDay3 is 0x7f0a006a + 2*5 = 0x7f0a0074. That pattern is only a property of these
	 * values, so refer to the fields by name rather than computing ids.
	 */
	public static final int ivForecastWeatherImage = 0x7f0a006b;
	public static final int ivForecastWeatherImage2 = 0x7f0a0070;
	public static final int ivForecastWeatherImage3 = 0x7f0a0075;
	public static final int ivForecastWeatherImage4 = 0x7f0a007a;
	public static final int ivForecastWeatherImage5 = 0x7f0a007f;
	public static final int ivFullBanner = 0x7f0a0057;
	public static final int ivGreenDot = 0x7f0a0056;
	public static final int ivNextAlarm = 0x7f0a0007;
	public static final int ivNextAlarmNA = 0x7f0a0009;
	/**
	 * The five theme thumbnail ids are consecutive, from 0x7f0a0051 to 0x7f0a0055.
	 */
	public static final int ivThumbThemes1 = 0x7f0a0051;
	public static final int ivThumbThemes2 = 0x7f0a0052;
	public static final int ivThumbThemes3 = 0x7f0a0053;
	public static final int ivThumbThemes4 = 0x7f0a0054;
	public static final int ivThumbThemes5 = 0x7f0a0055;
	public static final int ivTick = 0x7f0a0004;
	public static final int ivTimezone = 0x7f0a002b;
	public static final int ivTimezoneNA = 0x7f0a002d;
	public static final int ivWeather = 0x7f0a0030;
	public static final int ivWeatherImage = 0x7f0a005c;
	public static final int ivWeatherTemp = 0x7f0a0032;
	public static final int llAlarmDefault = 0x7f0a0014;
	public static final int llBottomCircle = 0x7f0a0038;
	/**
	 * Each circle layout has a Dummy counterpart with a separate id, so the two can be shown or
	 * hidden independently.
	 */
	public static final int llBottomCircleDummy = 0x7f0a003c;
	public static final int llForecast = 0x7f0a0069;
	public static final int llLeftCircle = 0x7f0a0036;
	public static final int llLeftCircleDummy = 0x7f0a003a;
	public static final int llManualLocation = 0x7f0a0045;
	public static final int llNextAlarm = 0x7f0a0006;
	public static final int llNothing = 0x7f0a0058;
	public static final int llRightCircle = 0x7f0a0037;
	public static final int llRightCircleDummy = 0x7f0a003b;
	public static final int llTimeDefault = 0x7f0a001e;
	public static final int llTimezoned = 0x7f0a002a;
	public static final int llWeather = 0x7f0a002f;
	public static final int llWeatherDetails = 0x7f0a0059;
	public static final int llWeatherTemp = 0x7f0a0031;
	public static final int llalarmheaderrow = 0x7f0a0013;
	public static final int llbatteryheaderrow = 0x7f0a0017;
	public static final int llcalendarheaderrow = 0x7f0a001a;
	public static final int lltimeheaderrow = 0x7f0a001d;
	public static final int lltimezoneheaderrow = 0x7f0a0022;
	public static final int llweatherheaderrow = 0x7f0a0025;
	public static final int lvGeneral = 0x7f0a0005;
	public static final int lvList = 0x7f0a0040;
	public static final int lvLocation = 0x7f0a0000;
	public static final int lvThemes = 0x7f0a004f;
	public static final int pager = 0x7f0a0041;
	public static final int pager_header = 0x7f0a0042;
	public static final int radioImperial = 0x7f0a004b;
	public static final int radioMetric = 0x7f0a004a;
	public static final int textDialog = 0x7f0a0001;
	public static final int textGeneral = 0x7f0a0003;
	public static final int tlManualLocation = 0x7f0a0047;
	public static final int tvAlarm = 0x7f0a0016;
	public static final int tvAlarmInfo = 0x7f0a000a;
	public static final int tvConfigAutoRefresh = 0x7f0a004c;
	public static final int tvConfigCity = 0x7f0a0043;
	public static final int tvConfigCountry = 0x7f0a0044;
	public static final int tvForecastDay = 0x7f0a006a;
	public static final int tvForecastDay2 = 0x7f0a006f;
	public static final int tvForecastDay3 = 0x7f0a0074;
	public static final int tvForecastDay4 = 0x7f0a0079;
	public static final int tvForecastDay5 = 0x7f0a007e;
	public static final int tvForecastHigh = 0x7f0a006c;
	public static final int tvForecastHigh2 = 0x7f0a0071;
	public static final int tvForecastHigh3 = 0x7f0a0076;
	public static final int tvForecastHigh4 = 0x7f0a007b;
	public static final int tvForecastHigh5 = 0x7f0a0080;
	public static final int tvForecastLow = 0x7f0a006d;
	public static final int tvForecastLow2 = 0x7f0a0072;
	public static final int tvForecastLow3 = 0x7f0a0077;
	public static final int tvForecastLow4 = 0x7f0a007c;
	public static final int tvForecastLow5 = 0x7f0a0081;
	public static final int tvForecastText = 0x7f0a006e;
	public static final int tvForecastText2 = 0x7f0a0073;
	public static final int tvForecastText3 = 0x7f0a0078;
	public static final int tvForecastText4 = 0x7f0a007d;
	public static final int tvForecastText5 = 0x7f0a0082;
	public static final int tvHumidity = 0x7f0a005e;
	public static final int tvMessage = 0x7f0a003d;
	public static final int tvName = 0x7f0a003e;
	public static final int tvPackage = 0x7f0a003f;
	public static final int tvPressure = 0x7f0a0060;
	public static final int tvRefresh = 0x7f0a005b;
	public static final int tvSunrise = 0x7f0a0063;
	public static final int tvSunset = 0x7f0a0064;
	public static final int tvTZDate = 0x7f0a0066;
	public static final int tvTZID = 0x7f0a0067;
	public static final int tvTZTime = 0x7f0a0065;
	public static final int tvThemes = 0x7f0a0050;
	public static final int tvTimezonedInfo = 0x7f0a002e;
	public static final int tvVisibility = 0x7f0a005f;
	public static final int tvWeatherCity = 0x7f0a005a;
	public static final int tvWeatherCountry = 0x7f0a0068;
	public static final int tvWeatherInfo = 0x7f0a005d;
	public static final int tvWeatherTemp = 0x7f0a0033;
	public static final int tvWindDirection = 0x7f0a0061;
	public static final int tvWindSpeed = 0x7f0a0062;
}
