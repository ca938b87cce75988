package upper.duper.widget.superclock;

public final class R$xml {
	/**
	 * Two xml resources, a full and a _mini entry with consecutive values, matching the full/mini
	 * split in the layouts.
	 */
	public static final int superclock = 0x7f040000;
	public static final int superclock_mini = 0x7f040001;
}
