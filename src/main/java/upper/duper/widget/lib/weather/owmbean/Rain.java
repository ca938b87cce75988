/*
 * Wraps one string value, threeHours, behind a plain getter and setter; null until set.
 */
package upper.duper.widget.lib.weather.owmbean;

public class Rain {
    private String threeHours;

    public String getThreeHours() {
        return threeHours;
    }

    public void setThreeHours(String threeHours) {
        this.threeHours = threeHours;
    }
}
