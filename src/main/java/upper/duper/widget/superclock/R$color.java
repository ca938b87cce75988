package upper.duper.widget.superclock;

public final class R$color {
	/**
	 * Ten color resources, listed by name with values rising in the same order, from 0x7f070000 to
	 * 0x7f070009.
	 */
	public static final int my_black = 0x7f070000;
	public static final int my_cyan = 0x7f070001;
	public static final int my_gray = 0x7f070002;
	public static final int my_green = 0x7f070003;
	public static final int my_orange = 0x7f070004;
	public static final int my_pink = 0x7f070005;
	public static final int my_red = 0x7f070006;
	public static final int my_teal = 0x7f070007;
	public static final int my_white = 0x7f070008;
	public static final int my_yellow = 0x7f070009;
}
