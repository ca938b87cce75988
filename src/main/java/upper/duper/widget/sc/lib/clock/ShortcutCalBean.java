package upper.duper.widget.sc.lib.clock;

/**
 * One launchable app offered as the widget's cal shortcut: its label, package and activity class.
 */
public class ShortcutCalBean {

	public String calName;
	public String calPackage;
	public String calClassName;

	public String getCalName() {
		return calName;
	}

	public void setCalName(String calName) {
		this.calName = calName;
	}

	public String getCalPackage() {
		return calPackage;
	}

	public void setCalPackage(String calPackage) {
		this.calPackage = calPackage;
	}

	public String getCalClassName() {
		return calClassName;
	}

	public void setCalClassName(String calClassName) {
		this.calClassName = calClassName;
	}
}
