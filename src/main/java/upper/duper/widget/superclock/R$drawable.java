package upper.duper.widget.superclock;

public final class R$drawable {
	/**
	 * Drawable resource ids. Values rise in plain string order of the names, not numeric order, so
	 * w10 through w19 and w1_16 to w1_47 come before w2, and w3200 sits between w32 and w33. The
	 * values must match the packaged resources exactly; renumbering a field by hand breaks every
	 * lookup by that id.
	 */
	public static final int alarm_bell = 0x7f020000;
	public static final int back_rounded = 0x7f020001;
	public static final int backsettinggrouplayerthemes = 0x7f020002;
	/**
	 * The batt_ series steps by 5 from 00 to 100. Names from 30 up carry a _teal suffix and 00 to
	 * 25 do not, so code building a name from a level has to pick the suffix by range. Because of
	 * string order, batt_100_teal (0x7f020006) sits between batt_10 and batt_15.
	 */
	public static final int batt_00 = 0x7f020003;
	public static final int batt_05 = 0x7f020004;
	public static final int batt_10 = 0x7f020005;
	public static final int batt_100_teal = 0x7f020006;
	public static final int batt_15 = 0x7f020007;
	public static final int batt_20 = 0x7f020008;
	public static final int batt_25 = 0x7f020009;
	public static final int batt_30_teal = 0x7f02000a;
	public static final int batt_35_teal = 0x7f02000b;
	public static final int batt_40_teal = 0x7f02000c;
	public static final int batt_45_teal = 0x7f02000d;
	public static final int batt_50_teal = 0x7f02000e;
	public static final int batt_55_teal = 0x7f02000f;
	public static final int batt_60_teal = 0x7f020010;
	public static final int batt_65_teal = 0x7f020011;
	public static final int batt_70_teal = 0x7f020012;
	public static final int batt_75_teal = 0x7f020013;
	public static final int batt_80_teal = 0x7f020014;
	public static final int batt_85_teal = 0x7f020015;
	public static final int batt_90_teal = 0x7f020016;
	public static final int batt_95_teal = 0x7f020017;
	public static final int bg = 0x7f020018;
	public static final int calendar = 0x7f020019;
	public static final int check_off = 0x7f02001a;
	public static final int check_off_pressed = 0x7f02001b;
	public static final int check_on = 0x7f02001c;
	public static final int check_on_pressed = 0x7f02001d;
	/**
	 * Several images come as a full and a _mini pair with consecutive values, for example
	 * clock_blank 0x7f02001e and clock_blank_mini 0x7f02001f.
	 */
	public static final int clock_blank = 0x7f02001e;
	public static final int clock_blank_mini = 0x7f02001f;
	public static final int custom_button = 0x7f020020;
	public static final int custom_checkbox = 0x7f020021;
	public static final int custom_radio = 0x7f020022;
	public static final int flashing = 0x7f020023;
	public static final int full_banner = 0x7f020024;
	public static final int green_dot = 0x7f020025;
	public static final int ic_datetime = 0x7f020026;
	public static final int ic_humidity = 0x7f020027;
	public static final int ic_launcher = 0x7f020028;
	public static final int ic_location = 0x7f020029;
	public static final int ic_pressure = 0x7f02002a;
	public static final int ic_refresh = 0x7f02002b;
	public static final int ic_sunrise = 0x7f02002c;
	public static final int ic_sunset = 0x7f02002d;
	public static final int ic_temp = 0x7f02002e;
	public static final int ic_timezone = 0x7f02002f;
	public static final int ic_visibility = 0x7f020030;
	public static final int ic_wind_direction = 0x7f020031;
	public static final int ic_wind_speed = 0x7f020032;
	public static final int nextarrow = 0x7f020033;
	public static final int radio_off = 0x7f020034;
	public static final int radio_off_pressed = 0x7f020035;
	public static final int radio_on = 0x7f020036;
	public static final int radio_on_pressed = 0x7f020037;
	public static final int superclock = 0x7f020038;
	public static final int superclock_dial_standard = 0x7f020039;
	public static final int superclock_dial_standard_mini = 0x7f02003a;
	public static final int superclock_inner = 0x7f02003b;
	public static final int superclock_mini = 0x7f02003c;
	public static final int tabline1 = 0x7f02003d;
	public static final int tick = 0x7f02003e;
	public static final int w0 = 0x7f02003f;
	public static final int w1 = 0x7f020040;
	public static final int w10 = 0x7f020041;
	public static final int w11 = 0x7f020042;
	public static final int w12 = 0x7f020043;
	public static final int w13 = 0x7f020044;
	public static final int w14 = 0x7f020045;
	public static final int w15 = 0x7f020046;
	public static final int w16 = 0x7f020047;
	public static final int w17 = 0x7f020048;
	public static final int w18 = 0x7f020049;
	public static final int w19 = 0x7f02004a;
	/**
	 * Suffixed names _16, _31, _32, _40 and _47 exist only for w1 to w8, while the plain w0 to w47
	 * series is complete. Do not assume every w number has suffixed variants.
	 */
	public static final int w1_16 = 0x7f02004b;
	public static final int w1_31 = 0x7f02004c;
	public static final int w1_32 = 0x7f02004d;
	public static final int w1_40 = 0x7f02004e;
	public static final int w1_47 = 0x7f02004f;
	public static final int w2 = 0x7f020050;
	public static final int w20 = 0x7f020051;
	public static final int w21 = 0x7f020052;
	public static final int w22 = 0x7f020053;
	public static final int w23 = 0x7f020054;
	public static final int w24 = 0x7f020055;
	public static final int w25 = 0x7f020056;
	public static final int w26 = 0x7f020057;
	public static final int w27 = 0x7f020058;
	public static final int w28 = 0x7f020059;
	public static final int w29 = 0x7f02005a;
	public static final int w2_16 = 0x7f02005b;
	public static final int w2_31 = 0x7f02005c;
	public static final int w2_32 = 0x7f02005d;
	public static final int w2_40 = 0x7f02005e;
	public static final int w2_47 = 0x7f02005f;
	public static final int w3 = 0x7f020060;
	public static final int w30 = 0x7f020061;
	public static final int w31 = 0x7f020062;
	public static final int w32 = 0x7f020063;
	public static final int w3200 = 0x7f020064;
	public static final int w33 = 0x7f020065;
	public static final int w34 = 0x7f020066;
	public static final int w35 = 0x7f020067;
	public static final int w36 = 0x7f020068;
	public static final int w37 = 0x7f020069;
	public static final int w38 = 0x7f02006a;
	public static final int w39 = 0x7f02006b;
	public static final int w3_16 = 0x7f02006c;
	public static final int w3_31 = 0x7f02006d;
	public static final int w3_32 = 0x7f02006e;
	public static final int w3_40 = 0x7f02006f;
	public static final int w3_47 = 0x7f020070;
	public static final int w4 = 0x7f020071;
	public static final int w40 = 0x7f020072;
	public static final int w41 = 0x7f020073;
	public static final int w42 = 0x7f020074;
	public static final int w43 = 0x7f020075;
	public static final int w44 = 0x7f020076;
	public static final int w45 = 0x7f020077;
	public static final int w46 = 0x7f020078;
	public static final int w47 = 0x7f020079;
	public static final int w4_16 = 0x7f02007a;
	public static final int w4_31 = 0x7f02007b;
	public static final int w4_32 = 0x7f02007c;
	public static final int w4_40 = 0x7f02007d;
	public static final int w4_47 = 0x7f02007e;
	public static final int w5 = 0x7f02007f;
	public static final int w5_16 = 0x7f020080;
	public static final int w5_31 = 0x7f020081;
	public static final int w5_32 = 0x7f020082;
	public static final int w5_40 = 0x7f020083;
	public static final int w5_47 = 0x7f020084;
	public static final int w6 = 0x7f020085;
	public static final int w6_16 = 0x7f020086;
	public static final int w6_31 = 0x7f020087;
	public static final int w6_32 = 0x7f020088;
	public static final int w6_40 = 0x7f020089;
	public static final int w6_47 = 0x7f02008a;
	public static final int w7 = 0x7f02008b;
	public static final int w7_16 = 0x7f02008c;
	public static final int w7_31 = 0x7f02008d;
	public static final int w7_32 = 0x7f02008e;
	public static final int w7_40 = 0x7f02008f;
	public static final int w7_47 = 0x7f020090;
	public static final int w8 = 0x7f020091;
	public static final int w8_16 = 0x7f020092;
	public static final int w8_31 = 0x7f020093;
	public static final int w8_32 = 0x7f020094;
	public static final int w8_40 = 0x7f020095;
	public static final int w8_47 = 0x7f020096;
	public static final int w9 = 0x7f020097;
	public static final int widgethour = 0x7f020098;
	public static final int widgethour_mini = 0x7f020099;
	public static final int widgetminute = 0x7f02009a;
	public static final int widgetminute_mini = 0x7f02009b;
}
