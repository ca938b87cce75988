/*
 * Holds four string values, day, eve, min and morn, behind plain getters and setters; each stays
 * null until set or filled from a matching JSON key.
 */
package upper.duper.widget.lib.weather.owmbean;

public class FeelsLike {
    private String day;
    private String eve;
    private String min;
    private String morn;

    public String getDay() {
        return day;
    }

    public String getEve() {
        return eve;
    }

    public String getMin() {
        return min;
    }

    public String getMorn() {
        return morn;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEve(String eve) {
        this.eve = eve;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMorn(String morn) {
        this.morn = morn;
    }
}
