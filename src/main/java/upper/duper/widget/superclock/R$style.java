package upper.duper.widget.superclock;

public final class R$style {
	/**
	 * Three style resources, listed in string order with consecutive values.
	 */
	public static final int AppTheme = 0x7f090000;
	public static final int MyButton = 0x7f090001;
	public static final int Shadow = 0x7f090002;
}
