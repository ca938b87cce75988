package upper.duper.widget.sc.lib;

/**
 * Layout resource IDs for inflation; values must match the packaged resource table.
 */
public final class R$layout {
    public static final int sc_detail=0x7f030020;
    public static final int sc_detail_panel=0x7f030021;
    public static final int sc_list=0x7f030022;
    public static final int sc_list_panel=0x7f030023;
    public static final int message=0x7f03001f;

}
