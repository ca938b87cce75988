package upper.duper.widget.sc.lib;

/**
 * Android color resource IDs; each value must match the packaged resource table.
 */
public final class R$color {
    public static final int my_teal=0x7f070007;
    public static final int my_gray=0x7f070002;
}
