package upper.duper.widget.superclock;

public final class R$array {
	/**
	 * Five array resources; like every class here, the names are in string order and the values
	 * follow that order, so 0x7f060000 is auto_refresh.
	 */
	public static final int auto_refresh = 0x7f060000;
	public static final int clock_bg = 0x7f060001;
	public static final int clock_color = 0x7f060002;
	public static final int clock_dial = 0x7f060003;
	public static final int head_display = 0x7f060004;
}
