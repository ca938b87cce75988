package upper.duper.widget.sc.lib;

/**
 * View IDs that the list row adapters look up with findViewById.
 */
public final class R$id {
    public static final int tvName=0x7f0a003e;
    public static final int tvPackage=0x7f0a003f;
    public static final int ivTick=0x7f0a0004;
    public static final int tvMessage=0x7f0a003d;
    public static final int lvList=0x7f0a0040;
}
