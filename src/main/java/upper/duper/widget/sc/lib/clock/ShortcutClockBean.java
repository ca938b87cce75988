package upper.duper.widget.sc.lib.clock;

/**
 * One launchable app offered as the widget's clock shortcut: its label, package and activity class.
 */
public class ShortcutClockBean {

	public String clockName;
	public String clockPackage;
	public String clockClassName;

	public String getClockName() {
		return clockName;
	}

	public void setClockName(String clockName) {
		this.clockName = clockName;
	}

	public String getClockPackage() {
		return clockPackage;
	}

	public void setClockPackage(String clockPackage) {
		this.clockPackage = clockPackage;
	}

	public String getClockClassName() {
		return clockClassName;
	}

	public void setClockClassName(String clockClassName) {
		this.clockClassName = clockClassName;
	}
}
