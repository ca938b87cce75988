/*
 * Holds the place fields read from a geo lookup reply: WOEID, name, state, country, town, suburb
 * and timezone, all as plain strings. GeoNamesHelper builds it through the full constructor. The
 * no-argument constructor sets every field to "No data", so an unset field reads as that text
 * rather than null. Setters store any value, null included, without checks.
 */
package upper.duper.widget.lib.weather;

public class BeanGeoNamesInfo {

    /**
     * Placeholder given to all seven fields by the no-argument constructor.
     */
    private static final String DEFAULT_DATA = "No data";

    private String geoWOEID;
    private String geoName;
    /**
     * Filled from the admin1 element by GeoNamesHelper.
     */
    private String geoState;
    private String geoCountry;
    /**
     * Town comes from locality1 and suburb from locality2.
     */
    private String geoLocalTown;
    private String geoLocalSuburb;
    private String geoTimezone;

    public BeanGeoNamesInfo() {
        this(DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA,
                DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA);
    }

    /**
     * Arguments are stored as given through the setters, with no trimming or null check.
     */
    public BeanGeoNamesInfo(String geoWOEID, String geoName, String geoState,
            String geoCountry, String geoLocalTown, String geoLocalSuburb,
            String geoTimezone) {
        this.setGeoWOEID(geoWOEID);
        this.setGeoName(geoName);
        this.setGeoState(geoState);
        this.setGeoCountry(geoCountry);
        this.setGeoLocalTown(geoLocalTown);
        this.setGeoLocalSuburb(geoLocalSuburb);
        this.setGeoTimezone(geoTimezone);
    }

    public String getGeoCountry() {
        return geoCountry;
    }

    public String getGeoLocalSuburb() {
        return geoLocalSuburb;
    }

    public String getGeoLocalTown() {
        return geoLocalTown;
    }

    public String getGeoName() {
        return geoName;
    }

    public String getGeoState() {
        return geoState;
    }

    public String getGeoTimezone() {
        return geoTimezone;
    }

    public String getGeoWOEID() {
        return geoWOEID;
    }

    public void setGeoCountry(String geoCountry) {
        this.geoCountry = geoCountry;
    }

    public void setGeoLocalSuburb(String geoLocalSuburb) {
        this.geoLocalSuburb = geoLocalSuburb;
    }

    public void setGeoLocalTown(String geoLocalTown) {
        this.geoLocalTown = geoLocalTown;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public void setGeoState(String geoState) {
        this.geoState = geoState;
    }

    public void setGeoTimezone(String geoTimezone) {
        this.geoTimezone = geoTimezone;
    }

    public void setGeoWOEID(String geoWOEID) {
        this.geoWOEID = geoWOEID;
    }

}
