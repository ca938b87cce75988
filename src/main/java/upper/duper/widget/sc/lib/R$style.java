package upper.duper.widget.sc.lib;

/**
 * Style resource ID for the app theme; must match packaged resources.
 */
public final class R$style {
    public static final int AppTheme=0x7f090000;

}
