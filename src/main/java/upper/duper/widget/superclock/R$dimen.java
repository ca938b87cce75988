package upper.duper.widget.superclock;

public final class R$dimen {
	/**
	 * Four margins, each with a Mini twin right after it in string order, so marginBottom is
	 * 0x7f050000 and marginBottomMini is 0x7f050001.
	 */
	public static final int marginBottom = 0x7f050000;
	public static final int marginBottomMini = 0x7f050001;
	public static final int marginLeft = 0x7f050002;
	public static final int marginLeftMini = 0x7f050003;
	public static final int marginRight = 0x7f050004;
	public static final int marginRightMini = 0x7f050005;
	public static final int marginTop = 0x7f050006;
	public static final int marginTopMini = 0x7f050007;
}
