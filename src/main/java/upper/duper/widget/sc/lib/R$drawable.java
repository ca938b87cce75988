package upper.duper.widget.sc.lib;

/**
 * Android drawable resource IDs; values must match the packaged resource table.
 */
public final class R$drawable {
    public static final int backsettinggrouplayerthemes=0x7f020002;
    public static final int tick=0x7f02003e;
    public static final int green_dot=0x7f020025;

}
