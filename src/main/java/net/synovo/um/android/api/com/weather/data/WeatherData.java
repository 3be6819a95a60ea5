/*
 * Holds one current-conditions weather observation read from a JSON object, with station, time,
 * temperature and wind values kept as strings, plus sunrise and sunset for the observation's place
 * and local date. The JSON constructor reads the fields through the superclass getters, then
 * derives a display time from localTZOffset and parses localTimeRFC822 into year, month and
 * dayOfMonth. Those date parts key a lookup by dnis in the AstronomyFromDnisRecords store. When
 * that lookup returns null, sunrise and sunset are computed from the location's latitude,
 * longitude and optional elevation and added to the store. A static variant runs the same lookup
 * and calculation from plain string arguments.
 */
package net.synovo.um.android.api.com.weather.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.data.MobileData;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.zmanim.AstronomicalCalendar;
import net.synovo.um.android.api.com.util.zmanim.util.GeoLocation;

import org.json.JSONObject;

public class WeatherData extends MobileData {

    public WeatherLocation weatherLocation;
    public WeatherBackground weatherBackground;
    public String stationId;
    public String observationTime;
    public String observationTimeRFC822;
    public String observationEpoch;
    public String localTimeRFC822;
    public String localEpoch;
    public String localTZShort;
    public String localTZLong;
    public String localTZOffset;
    public String weatherDescription;
    public String tempString;
    public String tempF;
    public String tempC;
    public String relativeHumidity;
    public String windString;
    public String windDir;
    public String windDegrees;
    public String windMph;
    public String windGustMph;
    public String windKph;
    public String windGustKph;
    public String icon;
    public String iconUrl;
    public String obUrl;
    public String forecastUrl;
    public String historyUrl;
    public String dnis;
    public AstronomyData astronomyData;
    /**
     * Current clock time at localTZOffset, built by getLocalDateTime rather than read from the
     * JSON.
     */
    public String localDateTime;

    public String version;

    /**
     * Seconds since the epoch, not milliseconds; -1 after the no-argument constructor.
     */
    public long createdTime;
    /**
     * Set one hour after createdTime: a createdTime of 1,000,000 s gives 1,003,600 s.
     */
    public long expirationTime;
    public String fullLocalDateTime;
    public Date localDate;
    /**
     * Set by formatDate from the local RFC 822 time. month is zero-based as in Calendar, so 0 is
     * January, and all three parts feed the astronomy lookup and the calendar used for sunrise and
     * sunset.
     */
    public int year;
    public int month;
    public int dayOfMonth;

    /**
     * Sets empty strings, and -1 for the times and date parts; astronomyData, localDate,
     * fullLocalDateTime and version stay null.
     */
    public WeatherData() {
        weatherLocation = new WeatherLocation();
        weatherBackground = new WeatherBackground();
        stationId = "";
        observationTime = "";
        observationTimeRFC822 = "";
        observationEpoch = "";
        localTimeRFC822 = "";
        localEpoch = "";
        localTZShort = "";
        localTZLong = "";
        localTZOffset = "";
        weatherDescription = "";
        tempString = "";
        tempF = "";
        tempC = "";
        relativeHumidity = "";
        windString = "";
        windDir = "";
        windDegrees = "";
        windMph = "";
        windGustMph = "";
        windKph = "";
        windGustKph = "";
        icon = "";
        iconUrl = "";
        obUrl = "";
        forecastUrl = "";
        historyUrl = "";
        localDateTime = "";
        dnis = "";
        createdTime = -1;
        expirationTime = -1;

        year = -1;
        month = -1;
        dayOfMonth = -1;
    }

    public WeatherData(JSONObject data) {
        super(data);
        weatherBackground = new WeatherBackground();
        // This nested object supplies the latitude, longitude and elevation that getAstronomyInfo
        // reads later.
        weatherLocation = new WeatherLocation(this.getJSONObject("display_location"));
        stationId = this.getString("station_id", true);
        observationTime = this.getString("observation_time", true);
        observationTimeRFC822 = this.getString("observation_time_rfc822", true);
        observationEpoch = this.getString("observation_epoch", true);
        localTimeRFC822 = this.getString("local_time_rfc822", true);
        localEpoch = this.getString("local_epoch", true);
        localTZShort = this.getString("local_tz_short", true);
        localTZLong = this.getString("local_tz_long", true);
        localTZOffset = this.getString("local_tz_offset", true);
        weatherDescription = this.getString("weather", true);
        tempString = this.getString("temperature_string", true);
        // Temperatures keep negative values. The wind readings below go through parseInt with
        // negOk false, so a negative wind reading becomes "0".
        tempF = parseInt(this.getInt("temp_f", -99), true);
        tempC = parseInt(this.getInt("temp_c"), true);
        relativeHumidity = this.getString("relative_humidity", true);
        windString = this.getString("wind_string", true);
        windDir = this.getString("wind_dir", true);
        windDegrees = parseInt(this.getInt("wind_degrees"), false);
        windMph = parseInt(this.getInt("wind_mph"), false);
        windGustMph = parseInt(this.getInt("wind_gust_mph"), false);
        windKph = parseInt(this.getInt("wind_kph"), false);
        windGustKph = parseInt(this.getInt("wind_gust_kph"), false);
        icon = this.getString("icon", true);
        iconUrl = this.getString("icon_url", true);
        obUrl = this.getString("ob_url", true);
        forecastUrl = this.getString("forecast_url", true);
        historyUrl = this.getString("history_url", true);
        dnis = this.getString("dnis", true);

        long currentTime = System.currentTimeMillis();
        // Dividing the millisecond clock by 1000 drops the remainder, giving whole seconds.
        createdTime = currentTime / 1000;
        expirationTime = createdTime + 3600;//add 1 hour.
        // Must come after localTZOffset is read, because getLocalDateTime parses it.
        localDateTime = getLocalDateTime();

        // Must run before the lookup below, which is keyed on the year, month and dayOfMonth that
        // formatDate sets.
        formatDate();

        Logger.log("WeatherData:calling AstronomyFromDnisRecords for:" + dnis + ":", 4);

        // A non-null result from the store is used as it is; null leads to computing sunrise and
        // sunset from the location instead.
        astronomyData = AstronomyFromDnisRecords.getInstance(MobileApi.getContext()).getAstronomyFromDnis(dnis, year, month, dayOfMonth);

        if (astronomyData == null) {
            Logger.log("WeatherData:astronomy data null for:" + dnis, 4);
            getAstronomyInfo();
        } else {
            Logger.log("WeatherData:got astronomy data for:" + dnis, 4);
        }
    }

    /**
     * Returns true only when val is non-null and Double.valueOf parses it. A NumberFormatException
     * from text such as "abc" is caught and gives false, and each outcome is logged under name.
     */
    private boolean validDoubleValue(String name, String val) {
        boolean status = false;
        try {
            Logger.log("WeatherData:validDoubleValue:name:" + name + ": val:" + val, 4);
            if (val != null && Double.valueOf(val) != null) {
                status = true;
            } else {
                Logger.log("WeatherData:" + name + ": does not have valid value!", 4);
            }
        } catch (Exception e) {
            Logger.log("WeatherData:Exeption: " + name + ": does not have valid value!", 4);
        }
        return status;
    }

    /**
     * Returns true only after computed sunrise and sunset have been put into astronomyData and
     * added to the dnis store. A missing or non-numeric latitude or longitude returns false at
     * once and leaves astronomyData as it was. An exception, or a null sunrise or sunset string,
     * falls through to a default AstronomyData.
     */
    private boolean getAstronomyInfo() {
        boolean status = false;
        try {
            Double dblLatitude = null;
            Double dblLongitude = null;
            Double dblElevation = null;
            if (validDoubleValue("latitude", weatherLocation.latitude)) {
                Logger.log("WeatherData:getAstronomyInfo:latitude:" + weatherLocation.latitude, 4);
                dblLatitude = Double.valueOf(weatherLocation.latitude);
            } else {
                return status;
            }

            if (validDoubleValue("longitude", weatherLocation.longitude)) {
                Logger.log("WeatherData:getAstronomyInfo:longitude:" + weatherLocation.longitude, 4);
                dblLongitude = Double.valueOf(weatherLocation.longitude);
            } else {
                return status;
            }


            double latitude = dblLatitude.doubleValue();
            double longitude = dblLongitude.doubleValue();
            Logger.log("WeatherData:getAstronomyInfo:dblLatitude:" + dblLatitude, 4);
            Logger.log("WeatherData:getAstronomyInfo:dblLongitude:" + dblLongitude, 4);

            boolean useElevation = true;
            GeoLocation geoLocation;

            // Elevation is optional: when it parses, the GeoLocation carries it and the
            // elevation-adjusted times are read; otherwise the sea-level times are used.
            if (validDoubleValue("elevation", weatherLocation.elevation)) {
                Logger.log("WeatherData:getAstronomyInfo:elevation:" + weatherLocation.elevation, 4);
                dblElevation = Double.valueOf(weatherLocation.elevation);
                Logger.log("WeatherData:getAstronomyInfo:dblElevation:" + dblElevation, 4);
                // The zone id joins GMT and the offset text, so an offset of -0500 gives the
                // custom id GMT-0500, which java.util.TimeZone reads as five hours behind GMT. An
                // id it cannot read gives GMT itself.
                geoLocation = new GeoLocation("", latitude, longitude,
                        dblElevation.doubleValue(),
                        TimeZone.getTimeZone("GMT" + localTZOffset));
                useElevation = true;
            } else {
                geoLocation = new GeoLocation("", latitude, longitude,
                        TimeZone.getTimeZone("GMT" + localTZOffset));
                useElevation = false;
            }

            AstronomicalCalendar ac = new AstronomicalCalendar(geoLocation);

            Logger.log("WeatherData:getAstronomyInfo:Year:" + year, 4);
            Logger.log("WeatherData:getAstronomyInfo:Month:" + month, 4);
            Logger.log("WeatherData:getAstronomyInfo:DayOfMonth:" + dayOfMonth, 4);

            // The date is set before any time is read, so sunrise and sunset are for the
            // observation's local day; month goes straight into Calendar.MONTH and so must be
            // zero-based.
            ac.getCalendar().set(Calendar.YEAR, year);
            ac.getCalendar().set(Calendar.MONTH, month);
            ac.getCalendar().set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String sunsetString, sunriseString;

            if (!useElevation) {
                sunsetString = ac.getSeaLevelSunsetString();
                sunriseString = ac.getSeaLevelSunriseString();
            } else {
                sunsetString = ac.getSunsetString();
                sunriseString = ac.getSunriseString();
            }

            Logger.log("WeatherData:getAstronomyInfo:" + dnis + ":sunsetString:" + sunsetString, 4);
            Logger.log("WeatherData:getAstronomyInfo:" + dnis + ":sunriseString:" + sunriseString, 4);

            // Only a complete pair is kept. The record is stamped with the same year, month and
            // dayOfMonth used for the calculation before it is added under dnis.
            if (sunriseString != null && sunsetString != null) {
                astronomyData = new AstronomyData(sunriseString, sunsetString);
                astronomyData.year = year;
                astronomyData.month = month;
                astronomyData.dayOfMonth = dayOfMonth;
                AstronomyFromDnisRecords.getInstance(MobileApi.getContext()).addAstronomyFromDnisRecord(dnis, astronomyData);
                status = true;
                return status;
            }

        } catch (Exception e) {
            Logger.log("WeatherData:getAstronomyInfo:Exception:" + e.toString(), 1);
        }

        // Reached on an exception or a null time string, so the object holds a default
        // AstronomyData here rather than null.
        astronomyData = new AstronomyData();

        return status;
    }
    /**
     * Static form of the same lookup and calculation for callers holding plain strings: it tries
     * the dnis store for the given date first, and on a miss parses the coordinates, appends
     * timeZone to GMT for the zone and adds the result under dnis. Unlike the instance method, it
     * returns null on every failure, including a null or non-numeric coordinate or a null
     * elevation, which throw inside the try and are caught.
     */
    public static AstronomyData getAstronomyInfo(String dnis, String latitude, String longitude, String elevation, String timeZone, int year, int month, int dayOfMonth) {
        AstronomyData astronomyData = null;

        astronomyData = AstronomyFromDnisRecords.getInstance(MobileApi.getContext()).getAstronomyFromDnis(dnis, year, month, dayOfMonth);

        if (astronomyData == null) {
            try {

                Double dblLatitude = null;
                Double dblLongitude = null;
                Double dblElevation = null;

                dblLatitude = Double.valueOf(latitude);
                dblLongitude = Double.valueOf(longitude);
                double dlat = dblLatitude.doubleValue();
                double dlong = dblLongitude.doubleValue();
                Logger.log("WeatherData:getAstronomyInfo:dblLatitude:" + dblLatitude, 4);
                Logger.log("WeatherData:getAstronomyInfo:dblLongitude:" + dblLongitude, 4);

                boolean useElevation = true;
                GeoLocation geoLocation;

                // "-999" marks a missing elevation
                if (!elevation.equalsIgnoreCase("-999")) {
                    Logger.log("WeatherData:getAstronomyInfo:elevation:" + elevation, 4);
                    dblElevation = Double.valueOf(elevation);
                    Logger.log("WeatherData:getAstronomyInfo:dblElevation:" + dblElevation, 4);
                    geoLocation = new GeoLocation("", dlat, dlong,
                            dblElevation.doubleValue(),
                            TimeZone.getTimeZone("GMT" + timeZone));
                    useElevation = true;
                } else {
                    geoLocation = new GeoLocation("", dlat, dlong,
                            TimeZone.getTimeZone("GMT" + timeZone));
                    useElevation = false;
                }

                AstronomicalCalendar ac = new AstronomicalCalendar(geoLocation);

                Logger.log("WeatherData:getAstronomyInfo:Year:" + year, 4);
                Logger.log("WeatherData:getAstronomyInfo:Month:" + month, 4);
                Logger.log("WeatherData:getAstronomyInfo:DayOfMonth:" + dayOfMonth, 4);

                // month is set directly into Calendar.MONTH, so callers must pass it zero-based,
                // as formatDate produces it.
                ac.getCalendar().set(Calendar.YEAR, year);
                ac.getCalendar().set(Calendar.MONTH, month);
                ac.getCalendar().set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String sunsetString, sunriseString;

                if (!useElevation) {
                    sunsetString = ac.getSeaLevelSunsetString();
                    sunriseString = ac.getSeaLevelSunriseString();
                } else {
                    sunsetString = ac.getSunsetString();
                    sunriseString = ac.getSunriseString();
                }

                Logger.log("WeatherData:getAstronomyInfo:" + dnis + ":sunsetString:" + sunsetString, 4);
                Logger.log("WeatherData:getAstronomyInfo:" + dnis + ":sunriseString:" + sunriseString, 4);

                if (sunriseString != null && sunsetString != null) {
                    astronomyData = new AstronomyData(sunriseString, sunsetString);
                    astronomyData.year = year;
                    astronomyData.month = month;
                    astronomyData.dayOfMonth = dayOfMonth;
                    AstronomyFromDnisRecords.getInstance(MobileApi.getContext()).addAstronomyFromDnisRecord(dnis, astronomyData);
                    return astronomyData;
                }

            } catch (Exception e) {
                Logger.log("WeatherData:getAstronomyInfo:Exception:" + e.toString(), 1);
            }

            astronomyData = null;
        }

        return astronomyData;
    }

    /**
     * Returns the current clock time at localTZOffset in the device's time format, or "" when the
     * offset cannot be parsed. The offset is read as a sign, two hour digits and then the minute
     * digits: "-0530" gives HH 5 and MI 30, so 5*3600+30*60 = 19800 s, or 19,800,000 ms. That
     * value is negated to -19,800,000 ms and added to the current time on a GMT calendar.
     */
    public String getLocalDateTime() {
        String theTime = "";
        try {
            String szHour = localTZOffset.substring(1, 3);
            String szMinutes = localTZOffset.substring(3);
            int timeInMillis;
            int seconds;
            int HH;
            int MI;

            HH = Integer.valueOf(szHour).intValue();
            MI = Integer.valueOf(szMinutes).intValue();

            seconds = HH * 3600 + MI * 60;
            timeInMillis = seconds * 1000;

            if (localTZOffset.substring(0, 1).equalsIgnoreCase("-")) {
                timeInMillis = timeInMillis * -1;
            }

            Date currentDateTime = new Date();
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.setTime(currentDateTime);
            c.add(Calendar.MILLISECOND, timeInMillis);

            Date date = c.getTime();
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(MobileApi.getContext());
            // Giving the formatter the GMT calendar makes it print the shifted instant in GMT,
            // which shows the clock time at the offset instead of in the device's own zone.
            timeFormat.setCalendar(c);
            theTime = timeFormat.format(date);

            Logger.log("WeatherData:getLocalDateTime:theTime:" + theTime, 4);
        } catch (Exception e) {
            // An empty, too short or non-numeric offset throws in the substring or parse calls
            // above and lands here.
            Logger.log("WeatherData:getLocalDateTime:Exception:" + e.toString(), 1);
            theTime = "";
        }

        return theTime;
    }

    /**
     * Parses localTimeRFC822 into localDate with Locale.US, so English day and month names parse
     * whatever the device language. It then reads year, month and dayOfMonth from a calendar set
     * to localTZLong and builds the multi-line fullLocalDateTime text. On any failure localDate
     * becomes null and fullLocalDateTime empty, while the date fields keep their earlier values.
     */
    private void formatDate() {
        try {

            localDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(localTimeRFC822);
            Calendar c = Calendar.getInstance();

            Logger.log("WeatherData:formatDate:Setting timezone to:" + localTZLong, 4);
            // TimeZone.getTimeZone returns GMT for an id it does not know, so an unknown
            // localTZLong gives GMT date parts rather than an exception.
            TimeZone tz = TimeZone.getTimeZone(localTZLong);
            c.setTimeZone(tz);
            c.setTime(localDate);

            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            fullLocalDateTime = "Day Of Week:" + getDayOfWeek(c.get(Calendar.DAY_OF_WEEK)) + "\n";
            fullLocalDateTime = fullLocalDateTime + "Month:" + getMonth(c.get(Calendar.MONTH)) + "\n";
            fullLocalDateTime = fullLocalDateTime + "Day of Month:" + c.get(Calendar.DAY_OF_MONTH) + "\n";
            fullLocalDateTime = fullLocalDateTime + "Year:" + c.get(Calendar.YEAR) + "\n";
            // Calendar.HOUR is the 12-hour clock, 0 to 11, which is why an AM/PM line follows;
            // AM_PM is 0 for AM.
            fullLocalDateTime = fullLocalDateTime + "Hour:" + c.get(Calendar.HOUR) + "\n";
            fullLocalDateTime = fullLocalDateTime + "Minute:" + c.get(Calendar.MINUTE) + "\n";
            fullLocalDateTime = fullLocalDateTime + "Seconds:" + c.get(Calendar.SECOND) + "\n";
            if (c.get(Calendar.AM_PM) == 0) {
                fullLocalDateTime = fullLocalDateTime + "AMPM:AM" + "\n";
            } else {
                fullLocalDateTime = fullLocalDateTime + "AMPM:PM" + "\n";
            }
            fullLocalDateTime = fullLocalDateTime + "TimeZone:" + localTZShort;

            Logger.log("WeatherData:formatDate:fullLocalDateTime:" + fullLocalDateTime, 4);
        } catch (Exception e) {
            Logger.log("WeatherData:formatDate:Exception:" + e.toString(), 1);
            localDate = null;
            fullLocalDateTime = "";
        }
    }

    /**
     * Maps a zero-based Calendar.MONTH value to an upper-case English name; values outside 0 to 11
     * come back as their digits, so 12 gives "12".
     */
    String getMonth(int value) {
        String strMonth;
        switch (value) {
            case 0:
                strMonth = "JANUARY";
                break;
            case 1:
                strMonth = "FEBRUARY";
                break;
            case 2:
                strMonth = "MARCH";
                break;
            case 3:
                strMonth = "APRIL";
                break;
            case 4:
                strMonth = "MAY";
                break;
            case 5:
                strMonth = "JUNE";
                break;
            case 6:
                strMonth = "JULY";
                break;
            case 7:
                strMonth = "AUGUST";
                break;
            case 8:
                strMonth = "SEPTEMBER";
                break;
            case 9:
                strMonth = "OCTOBER";
                break;
            case 10:
                strMonth = "NOVEMBER";
                break;
            case 11:
                strMonth = "DECEMBER";
                break;
            default:
                strMonth = String.valueOf(value);
        }

        return strMonth;
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday, to an upper-case
     * English name; any other value comes back as its digits.
     */
    String getDayOfWeek(int value) {
        String strDayOfWeek;
        switch (value) {
            case 1:
                strDayOfWeek = "SUNDAY";
                break;
            case 2:
                strDayOfWeek = "MONDAY";
                break;
            case 3:
                strDayOfWeek = "TUESDAY";
                break;
            case 4:
                strDayOfWeek = "WEDNESDAY";
                break;
            case 5:
                strDayOfWeek = "THURSDAY";
                break;
            case 6:
                strDayOfWeek = "FRIDAY";
                break;
            case 7:
                strDayOfWeek = "SATURDAY";
                break;
            default:
                strDayOfWeek = String.valueOf(value);
        }

        return strDayOfWeek;
    }

    /**
     * Turns an int reading into text, replacing a negative value with "0" unless negOk is true: -5
     * gives "-5" with negOk and "0" without it.
     */
    String parseInt(int value, boolean negOk) {
        String strValue = "0";
        try {

            if (value < 0) {
                if (negOk)
                    strValue = String.valueOf(value);
                else
                    strValue = "0";
            } else {
                strValue = String.valueOf(value);
            }
        } catch (Exception e) {
            Logger.log("WeatherData:ParseInt:Exception:" + e.toString(), 1);
        }

        return strValue;
    }

    /**
     * astronomyData is null after the no-argument constructor or when the location had no
     * latitude or longitude; it is then printed as "null".
     */
    @Override
    public String toString() {
        String print = "";

        // Builds one line per field, each indented by nine spaces and labelled with its JSON key,
        // after the nested location, background and astronomy dumps.
        print = "      WeatherData:" + "\n";

        print = print + weatherLocation.toString() + "\n";

        print = print + weatherBackground.toString() + "\n";

        print = print + String.valueOf(astronomyData) + "\n";

        print = print + "         " + "station_id:" + stationId + "\n";
        print = print + "         " + "observation_time:" + observationTime + "\n";
        print = print + "         " + "observation_time_rfc822:" + observationTimeRFC822 + "\n";
        print = print + "         " + "observation_epoch:" + observationEpoch + "\n";
        print = print + "         " + "local_time_rfc822:" + localTimeRFC822 + "\n";
        print = print + "         " + "fullLocalDateTime:" + fullLocalDateTime + "\n";
        print = print + "         " + "LocalDateTime:" + localDateTime + "\n";
        print = print + "         " + "local_epoch:" + localEpoch + "\n";
        print = print + "         " + "local_tz_short:" + localTZShort + "\n";
        print = print + "         " + "local_tz_long:" + localTZLong + "\n";
        print = print + "         " + "local_tz_offset:" + localTZOffset + "\n";
        print = print + "         " + "weather:" + weatherDescription + "\n";
        print = print + "         " + "temperature_string:" + tempString + "\n";
        print = print + "         " + "temp_f:" + tempF + "\n";
        print = print + "         " + "temp_c:" + tempC + "\n";
        print = print + "         " + "relative_humidity:" + relativeHumidity + "\n";
        print = print + "         " + "wind_string:" + windString + "\n";
        print = print + "         " + "wind_dir:" + windDir + "\n";
        print = print + "         " + "wind_degrees:" + windDegrees + "\n";
        print = print + "         " + "wind_mph:" + windMph + "\n";
        print = print + "         " + "wind_gust_mph:" + windGustMph + "\n";
        print = print + "         " + "wind_kph:" + windKph + "\n";
        print = print + "         " + "wind_gust_kph:" + windGustKph + "\n";
        print = print + "         " + "icon:" + icon + "\n";
        print = print + "         " + "icon_url:" + iconUrl + "\n";
        print = print + "         " + "ob_url:" + obUrl + "\n";
        print = print + "         " + "forecast_url:" + forecastUrl + "\n";
        print = print + "         " + "history_url:" + historyUrl + "\n";
        print = print + "         " + "dnis:" + dnis + "\n";


        return print;
    }

}
