package upper.duper.widget.sc.lib;

public final class R {

    /**
     * Android color resource IDs; each value must match the packaged resource table.
     */
    public static final class color {
        public static final int my_teal=0x7f070007;
        public static final int my_gray=0x7f070002;
    }

    /**
     * Android drawable resource IDs; values must match the packaged resource table.
     */
    public static final class drawable {
        public static final int backsettinggrouplayerthemes=0x7f020002;
        public static final int tick=0x7f02003e;
        public static final int green_dot=0x7f020025;
    }

    /**
     * View IDs that the list row adapters look up with findViewById.
     */
    public static final class id {
        public static final int tvName=0x7f0a003e;
        public static final int tvPackage=0x7f0a003f;
        public static final int ivTick=0x7f0a0004;
        public static final int tvMessage=0x7f0a003d;
        public static final int lvList=0x7f0a0040;
    }

    /**
     * Layout resource IDs for inflation; values must match the packaged resource table.
     */
    public static final class layout {
        public static final int sc_detail=0x7f030020;
        public static final int sc_detail_panel=0x7f030021;
        public static final int sc_list=0x7f030022;
        public static final int sc_list_panel=0x7f030023;
        public static final int message=0x7f03001f;
    }

    /**
     * Style resource ID for the app theme; must match packaged resources.
     */
    public static final class style {
        public static final int AppTheme=0x7f090000;
    }
}
