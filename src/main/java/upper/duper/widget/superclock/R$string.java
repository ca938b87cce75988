package upper.duper.widget.superclock;

public final class R$string {
	public static final int app_name = 0x7f080000;
	/**
	 * The _format entries are format patterns for the calendar header and date fields. The msg_
	 * entries are user-facing messages about location, weather and timezone lookups for a city.
	 */
	public static final int cal_date_header_format = 0x7f080001;
	public static final int cal_day_header_format = 0x7f080002;
	public static final int date_day_format = 0x7f080003;
	public static final int date_no_format = 0x7f080004;
	public static final int mini_app_name = 0x7f080005;
	public static final int msg_fail_auto_location = 0x7f080006;
	public static final int msg_fail_extract_data_timezone_for_city = 0x7f080007;
	public static final int msg_fail_extract_data_weather_for_city = 0x7f080008;
	public static final int msg_serverwait = 0x7f080009;
	public static final int msg_success_extract_data_timezone_for_city = 0x7f08000a;
	public static final int msg_success_extract_data_weather_for_city = 0x7f08000b;
}
