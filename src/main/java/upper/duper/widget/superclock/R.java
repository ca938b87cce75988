package upper.duper.widget.superclock;

public final class R {
}
