/*
 * Carries the fields of one timezone lookup for a coordinate pair: country code and name, latitude
 * and longitude, timezone ID, the DST, GMT and raw offsets, sunrise, sunset and local time. Every
 * value is kept as an unparsed string. TimezoneDataHelper returns one from
 * TimezoneHelper.parserTimezoneInfo. The no-argument constructor fills each of the eleven fields
 * with "No data", and the getters and setters only read and write the fields.
 */
package upper.duper.widget.lib.weather;

public class BeanTimezoneInfo {

    /**
     * Placeholder given to every field by the no-argument constructor.
     */
    private static final String DEFAULT_DATA = "No data";

    /**
     * Field names start with a capital while the parameters do not, so setters can assign without
     * this.
     */
    private String CountryCode;
    private String CountryName;
    /**
     * Coordinates stay as text exactly as received.
     */
    private String LAT;
    private String LNG;
    private String TimezoneId;
    /**
     * Offsets are stored as text, so any arithmetic on them needs parsing by the caller.
     */
    private String DstOffset;
    private String GmtOffset;
    private String RawOffset;
    private String Sunrise;
    private String Sunset;
    private String Time;

    public BeanTimezoneInfo() {
        this(DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA,
                DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA,
                DEFAULT_DATA, DEFAULT_DATA, DEFAULT_DATA);
    }

    /**
     * Parameter order differs from field order: time comes ninth, before sunrise and sunset, so
     * positional callers must follow this order.
     */
    public BeanTimezoneInfo(String countryCode, String countryName,
            String lat, String lng, String timezoneId, String dstOffset,
            String gmtOffset, String rawOffset, String time, String sunrise,
            String sunset) {
        this.setCountryCode(countryCode);
        this.setCountryName(countryName);
        this.setLAT(lat);
        this.setLNG(lng);
        this.setTimezoneId(timezoneId);
        this.setDstOffset(dstOffset);
        this.setGmtOffset(gmtOffset);
        this.setRawOffset(rawOffset);
        this.setTime(time);
        this.setSunrise(sunrise);
        this.setSunset(sunset);
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getCountryName() {
        return CountryName;
    }

    public String getDstOffset() {
        return DstOffset;
    }

    public String getGmtOffset() {
        return GmtOffset;
    }

    public String getLAT() {
        return LAT;
    }

    public String getLNG() {
        return LNG;
    }

    public String getRawOffset() {
        return RawOffset;
    }

    public String getSunrise() {
        return Sunrise;
    }

    public String getSunset() {
        return Sunset;
    }

    public String getTime() {
        return Time;
    }

    public String getTimezoneId() {
        return TimezoneId;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public void setDstOffset(String dstOffset) {
        DstOffset = dstOffset;
    }

    public void setGmtOffset(String gmtOffset) {
        GmtOffset = gmtOffset;
    }

    public void setLAT(String lat) {
        LAT = lat;
    }

    public void setLNG(String lng) {
        LNG = lng;
    }

    public void setRawOffset(String rawOffset) {
        RawOffset = rawOffset;
    }

    public void setSunrise(String sunrise) {
        Sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        Sunset = sunset;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setTimezoneId(String timezoneId) {
        TimezoneId = timezoneId;
    }

}
