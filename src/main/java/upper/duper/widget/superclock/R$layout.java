package upper.duper.widget.superclock;

public final class R$layout {
	/**
	 * Layout ids in string order. Every lay_ layout, and main, has a _mini twin with the next
	 * value; lay_battery is 0x7f030007 and lay_battery_mini is 0x7f030008. Code switching between
	 * the full and mini widget has to swap each pair together.
	 */
	public static final int all_location = 0x7f030000;
	public static final int all_location_text = 0x7f030001;
	public static final int custom_dialog = 0x7f030002;
	public static final int gen_detail = 0x7f030003;
	public static final int gen_list = 0x7f030004;
	public static final int lay_alarm = 0x7f030005;
	public static final int lay_alarm_mini = 0x7f030006;
	public static final int lay_battery = 0x7f030007;
	public static final int lay_battery_mini = 0x7f030008;
	public static final int lay_calendar = 0x7f030009;
	public static final int lay_calendar_mini = 0x7f03000a;
	public static final int lay_head_alarm = 0x7f03000b;
	public static final int lay_head_alarm_mini = 0x7f03000c;
	public static final int lay_head_battery = 0x7f03000d;
	public static final int lay_head_battery_mini = 0x7f03000e;
	public static final int lay_head_calendar = 0x7f03000f;
	public static final int lay_head_calendar_mini = 0x7f030010;
	public static final int lay_head_time = 0x7f030011;
	public static final int lay_head_time_mini = 0x7f030012;
	public static final int lay_head_timezone = 0x7f030013;
	public static final int lay_head_timezone_mini = 0x7f030014;
	public static final int lay_head_weather = 0x7f030015;
	public static final int lay_head_weather_mini = 0x7f030016;
	public static final int lay_timezoned = 0x7f030017;
	public static final int lay_timezoned_mini = 0x7f030018;
	public static final int lay_weather = 0x7f030019;
	public static final int lay_weather_mini = 0x7f03001a;
	public static final int lay_weather_temp = 0x7f03001b;
	public static final int lay_weather_temp_mini = 0x7f03001c;
	public static final int main = 0x7f03001d;
	public static final int main_mini = 0x7f03001e;
	public static final int message = 0x7f03001f;
	public static final int sc_detail = 0x7f030020;
	public static final int sc_detail_panel = 0x7f030021;
	public static final int sc_list = 0x7f030022;
	public static final int sc_list_panel = 0x7f030023;
	public static final int superclock_config = 0x7f030024;
	public static final int superclock_config_appearance = 0x7f030025;
	public static final int superclock_config_general = 0x7f030026;
	public static final int superclock_config_weather = 0x7f030027;
	public static final int superclock_config_widget = 0x7f030028;
	public static final int themes_list = 0x7f030029;
	public static final int themes_list_text = 0x7f03002a;
	public static final int weather_details = 0x7f03002b;
}
