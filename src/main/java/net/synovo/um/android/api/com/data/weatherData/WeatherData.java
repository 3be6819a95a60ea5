/*
 * Models one current-conditions weather report as text fields read from a JSON object, plus a
 * location object and a derived local date. The JSON constructor copies each snake_case key into
 * its field, builds the location from the "display_location" sub-object, and then calls
 * formatDate. That call must come last because formatDate parses localTimeRFC822 and reads the
 * timezone fields set above it. formatDate turns the parsed time into a readable multi-line
 * breakdown with the help of getMonth and getDayOfWeek. toString dumps every field under its JSON
 * key name.
 */
package net.synovo.um.android.api.com.data.weatherData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.synovo.um.android.api.com.data.MobileData;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class WeatherData extends MobileData {
	public String version;
	/**
	 * Built from the "display_location" sub-object in the JSON constructor, or as an empty
	 * WeatherLocation in the no-argument constructor.
	 */
	public WeatherLocation weatherLocation;
	public String stationId;
	public String observationTime;
	public String observationTimeRFC822;
	public String observationEpoch;
	/**
	 * The RFC 822 timestamp that formatDate parses; an empty or malformed value leaves localDate
	 * null.
	 */
	public String localTimeRFC822;
	public String localEpoch;
	/**
	 * Short zone label, only appended as text to the end of localDateTime and never used for time
	 * arithmetic.
	 */
	public String localTZShort;
	/**
	 * Zone ID passed to TimeZone.getTimeZone in formatDate; an ID Java does not recognise falls
	 * back to GMT, so the breakdown is then shown in GMT.
	 */
	public String localTZLong;
	public String localTZOffset;
	public String weatherDescription;
	/**
	 * Readings stay as the received strings with no unit conversion, so callers that need numbers
	 * must parse tempF, windMph and the like themselves.
	 */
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
	public String pressureMb;
	public String pressureIn;
	public String pressureTrend;
	public String dewPointString;
	public String dewPointF;
	public String dewPointC;
	public String heatIndexString;
	public String heatIndexF;
	public String heatIndexC;
	public String windChillString;
	public String windChillF;
	public String windChillC;
	public String feelsLikeString;
	public String feelsLikeF;
	public String feelsLikeC;
	public String visibilityMi;
	public String visibilityKm;
	public String solarRadiation;
	public String uv;
	public String precipHrString;
	public String precipHrIn;
	public String precipHrMetric;
	public String precipDayString;
	public String precipDayIn;
	public String precipDayMetric;
	public String icon;
	public String iconUrl;
	public String obUrl;
	public String forecastUrl;
	public String historyUrl;
	/**
	 * Instant parsed from localTimeRFC822; it is null after the no-argument constructor or when
	 * parsing fails.
	 */
	public Date localDate;
	/**
	 * Multi-line breakdown of localDate in the station's zone, one "Label:value" line per part, or
	 * empty when formatDate has not run or failed.
	 */
	public String localDateTime;

	/**
	 * Gives every text field an empty string so that toString and callers see "" rather than null.
	 * localDate stays null and formatDate is not run, so localDateTime is simply empty.
	 */
	public WeatherData() {
		this.weatherLocation = new WeatherLocation();
		this.stationId = "";
		this.observationTime = "";
		this.observationTimeRFC822 = "";
		this.observationEpoch = "";
		this.localTimeRFC822 = "";
		this.localEpoch = "";
		this.localTZShort = "";
		this.localTZLong = "";
		this.localTZOffset = "";
		this.weatherDescription = "";
		this.tempString = "";
		this.tempF = "";
		this.tempC = "";
		this.relativeHumidity = "";
		this.windString = "";
		this.windDir = "";
		this.windDegrees = "";
		this.windMph = "";
		this.windGustMph = "";
		this.windKph = "";
		this.windGustKph = "";
		this.pressureMb = "";
		this.pressureIn = "";
		this.pressureTrend = "";
		this.dewPointString = "";
		this.dewPointF = "";
		this.dewPointC = "";
		this.heatIndexString = "";
		this.heatIndexF = "";
		this.heatIndexC = "";
		this.windChillString = "";
		this.windChillF = "";
		this.windChillC = "";
		this.feelsLikeString = "";
		this.feelsLikeF = "";
		this.feelsLikeC = "";
		this.visibilityMi = "";
		this.visibilityKm = "";
		this.solarRadiation = "";
		this.uv = "";
		this.precipHrString = "";
		this.precipHrIn = "";
		this.precipHrMetric = "";
		this.precipDayString = "";
		this.precipDayIn = "";
		this.precipDayMetric = "";
		this.icon = "";
		this.iconUrl = "";
		this.obUrl = "";
		this.forecastUrl = "";
		this.historyUrl = "";
		this.localDateTime = "";
	}

	/**
	 * Each value is read through the inherited getString with a true flag. The assignment order
	 * matters only in that formatDate follows the time and zone fields it reads.
	 */
	public WeatherData(JSONObject jso) {
		super(jso);
		this.weatherLocation = new WeatherLocation(getJSONObject("display_location"));
		this.stationId = getString("station_id", true);
		this.observationTime = getString("observation_time", true);
		this.observationTimeRFC822 = getString("observation_time_rfc822", true);
		this.observationEpoch = getString("observation_epoch", true);
		this.localTimeRFC822 = getString("local_time_rfc822", true);
		this.localEpoch = getString("local_epoch", true);
		this.localTZShort = getString("local_tz_short", true);
		this.localTZLong = getString("local_tz_long", true);
		this.localTZOffset = getString("local_tz_offset", true);
		this.weatherDescription = getString("weather", true);
		this.tempString = getString("temperature_string", true);
		this.tempF = getString("temp_f", true);
		this.tempC = getString("temp_c", true);
		this.relativeHumidity = getString("relative_humidity", true);
		this.windString = getString("wind_string", true);
		this.windDir = getString("wind_dir", true);
		this.windDegrees = getString("wind_degrees", true);
		this.windMph = getString("wind_mph", true);
		this.windGustMph = getString("wind_gust_mph", true);
		this.windKph = getString("wind_kph", true);
		this.windGustKph = getString("wind_gust_kph", true);
		this.pressureMb = getString("pressure_mb", true);
		this.pressureIn = getString("pressure_in", true);
		this.pressureTrend = getString("pressure_trend", true);
		this.dewPointString = getString("dewpoint_string", true);
		this.dewPointF = getString("dewpoint_f", true);
		this.dewPointC = getString("dewpoint_c", true);
		this.heatIndexString = getString("heat_index_string", true);
		this.heatIndexF = getString("heat_index_f", true);
		this.heatIndexC = getString("heat_index_c", true);
		this.windChillString = getString("windchill_string", true);
		this.windChillF = getString("windchill_f", true);
		this.windChillC = getString("windchill_c", true);
		this.feelsLikeString = getString("feelslike_string", true);
		this.feelsLikeF = getString("feelslike_f", true);
		this.feelsLikeC = getString("feelslike_c", true);
		this.visibilityMi = getString("visibility_mi", true);
		this.visibilityKm = getString("visibility_km", true);
		this.solarRadiation = getString("solarradiation", true);
		this.uv = getString("uv", true);
		this.precipHrString = getString("precip_1hr_string", true);
		this.precipHrIn = getString("precip_1hr_in", true);
		this.precipHrMetric = getString("precip_1hr_metric", true);
		this.precipDayString = getString("precip_today_string", true);
		this.precipDayIn = getString("precip_today_in", true);
		this.precipDayMetric = getString("precip_today_metric", true);
		this.icon = getString("icon", true);
		this.iconUrl = getString("icon_url", true);
		this.obUrl = getString("ob_url", true);
		this.forecastUrl = getString("forecast_url", true);
		this.historyUrl = getString("history_url", true);
		formatDate();
	}
	
	
	/**
	 * Any failure while parsing or building the text resets both localDate and localDateTime, so a
	 * half-built breakdown is never kept.
	 */
	private void formatDate() {
		try {
			// RFC 822 date, e.g. "EEE, dd MMM yyyy HH:mm:ss +0000"
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
			// The Z pattern letter consumes a numeric offset such as -0500, so localDate is the
			// correct absolute instant whatever zone the string was written in.
			localDate = sdf.parse(this.localTimeRFC822);
			// Calendar.getInstance starts in the device's zone; only the zone is overridden next,
			// so the fields read below reflect local time at the station.
			Calendar cal = Calendar.getInstance();
			Logger.log ("WeatherData:formatDate:Setting timezone to:" + this.localTZLong, 4);
			cal.setTimeZone(TimeZone.getTimeZone(this.localTZLong));
			cal.setTime(localDate);
			// DAY_OF_WEEK runs from Calendar.SUNDAY (1) to SATURDAY (7), which getDayOfWeek maps
			// to names.
			this.localDateTime = "Day Of Week:" + getDayOfWeek(cal.get(Calendar.DAY_OF_WEEK)) + "\n";
			Logger.log ("WeatherData:formatDate:localDateTime:" + this.localDateTime, 4);
			// MONTH is zero-based, so a time in March yields 2, which getMonth turns into "MARCH".
			this.localDateTime += "Month:" + getMonth(cal.get(Calendar.MONTH)) + "\n";
			Logger.log ("WeatherData:formatDate:localDateTime:" + this.localDateTime, 4);
			// Unlike MONTH, DAY_OF_MONTH starts at 1 and is printed as a plain number.
			this.localDateTime += "Day of Month:" + cal.get(Calendar.DAY_OF_MONTH) + "\n";
			Logger.log ("WeatherData:formatDate:localDateTime:" + this.localDateTime, 4);
			this.localDateTime += "Year:" + cal.get(Calendar.YEAR) + "\n";
			Logger.log ("WeatherData:formatDate:localDateTime:" + this.localDateTime, 4);
			// HOUR is the 12-hour field, 0 to 11, so a local time of 15:04:09 gives Hour:3,
			// Minute:4 and Seconds:9, while noon and midnight both give 0. The AM/PM line below is
			// what tells them apart.
			this.localDateTime += "Hour:" + cal.get(Calendar.HOUR) + "\n";
			Logger.log ("WeatherData:formatDate:localDateTime:" + this.localDateTime, 4);
			this.localDateTime += "Minute:" + cal.get(Calendar.MINUTE) + "\n";
			Logger.log ("WeatherData:formatDate:localDateTime:" + this.localDateTime, 4);
			this.localDateTime += "Seconds:" + cal.get(Calendar.SECOND) + "\n";
			Logger.log ("WeatherData:formatDate:localDateTime:" + this.localDateTime, 4);
			// Times from 00:00 to 11:59 count as AM, and from 12:00 onward as PM, so noon prints
			// Hour:0 with AMPM:PM.
			if (cal.get(Calendar.AM_PM) == Calendar.AM) {
				this.localDateTime += "AMPM:AM\n";
			} else {
				this.localDateTime += "AMPM:PM\n";
			}
			Logger.log ("WeatherData:formatDate:localDateTime:" + this.localDateTime, 4);
			// The last line gets no trailing newline, and toString adds its own after it.
			this.localDateTime += "TimeZone:" + this.localTZShort;
			Logger.log ("WeatherData:formatDate:localDateTime:" + this.localDateTime, 4);
		} catch (Exception e) {
			// An empty or unparseable localTimeRFC822 makes sdf.parse throw and lands here, which
			// is the normal outcome for an object whose time field was missing.
			Logger.log ("WeatherData:formatDate:Exception:" + e.toString(), 1);
			this.localDate = null;
			this.localDateTime = "";
		}
		
	}
	
	/**
	 * Maps Calendar's zero-based month number to its upper-case English name. Any value outside 0
	 * to 11 comes back as its decimal string, so 12 gives "12".
	 */
	String getMonth(int value) {
		String retVal = null;
		switch (value) {
	    case 0:
	    	retVal = "JANUARY";
	    break;
	    case 1:
	    	retVal = "FEBRUARY";
	    break;
	    case 2:
	    	retVal = "MARCH";
	    break;
	    case 3:
	    	retVal = "APRIL";
	    break;
	    case 4:
	    	retVal = "MAY";
	    break;
	    case 5:
	    	retVal = "JUNE";
	    break;
	    case 6:
	    	retVal = "JULY";
	    break;
	    case 7:
	    	retVal = "AUGUST";
	    break;
	    case 8:
	    	retVal = "SEPTEMBER";
	    break;
	    case 9:
	    	retVal = "OCTOBER";
	    break;
	    case 10:
	    	retVal = "NOVEMBER";
	    break;
	    case 11:
	    	retVal = "DECEMBER";
	    break;
	    default:
	    	retVal = String.valueOf(value);
	}
		return retVal;
	}

	/**
	 * Maps Calendar day constants 1 (SUNDAY) to 7 (SATURDAY) to upper-case names; any other value
	 * is returned as its number in text.
	 */
	String getDayOfWeek(int value) {
		String retVal = null;
		switch (value) {
	    case Calendar.SUNDAY:
	    	retVal = "SUNDAY";
	    break;
	    case Calendar.MONDAY:
	    	retVal = "MONDAY";
	    break;
	    case Calendar.TUESDAY:
	    	retVal = "TUESDAY";
	    break;
	    case Calendar.WEDNESDAY:
	    	retVal = "WEDNESDAY";
	    break;
	    case Calendar.THURSDAY:
	    	retVal = "THURSDAY";
	    break;
	    case Calendar.FRIDAY:
	    	retVal = "FRIDAY";
	    break;
	    case Calendar.SATURDAY:
	    	retVal = "SATURDAY";
	    break;
	    default:
	    	retVal = String.valueOf(value);
	}
		return retVal;
	}
	
	/**
	 * Builds an indented block of "key:value" lines labelled with the JSON key names. The location
	 * line uses WeatherLocation's own format, and the LocalDateTime entry spans several lines
	 * because that field already contains newlines.
	 */
	public String toString() {
		String retVal = "      WeatherData:\n";

		// After the no-argument constructor, this prints the empty WeatherLocation created there.
		retVal += "         " + weatherLocation.toString() + "\n";
		retVal += "         station_id:" + this.stationId + "\n";
		retVal += "         observation_time:" + this.observationTime + "\n";
		retVal += "         observation_time_rfc822:" + this.observationTimeRFC822 + "\n";
		retVal += "         observation_epoch:" + this.observationEpoch + "\n";
		retVal += "         local_time_rfc822:" + this.localTimeRFC822 + "\n";
		retVal += "         LocalDateTime:" + this.localDateTime + "\n";
		retVal += "         local_epoch:" + this.localEpoch + "\n";
		retVal += "         local_tz_short:" + this.localTZShort + "\n";
		retVal += "         local_tz_long:" + this.localTZLong + "\n";
		retVal += "         local_tz_offset:" + this.localTZOffset + "\n";
		retVal += "         weather:" + this.weatherDescription + "\n";
		retVal += "         temperature_string:" + this.tempString + "\n";
		retVal += "         temp_f:" + this.tempF + "\n";
		retVal += "         temp_c:" + this.tempC + "\n";
		retVal += "         relative_humidity:" + this.relativeHumidity + "\n";
		retVal += "         wind_string:" + this.windString + "\n";
		retVal += "         wind_dir:" + this.windDir + "\n";
		retVal += "         wind_degrees:" + this.windDegrees + "\n";
		retVal += "         wind_mph:" + this.windMph + "\n";
		retVal += "         wind_gust_mph:" + this.windGustMph + "\n";
		retVal += "         wind_kph:" + this.windKph + "\n";
		retVal += "         wind_gust_kph:" + this.windGustKph + "\n";
		retVal += "         pressure_mb:" + this.pressureMb + "\n";
		retVal += "         pressure_in:" + this.pressureIn + "\n";
		retVal += "         pressure_trend:" + this.pressureTrend + "\n";
		retVal += "         dewpoint_string:" + this.dewPointString + "\n";
		retVal += "         dewpoint_f:" + this.dewPointF + "\n";
		retVal += "         dewpoint_c:" + this.dewPointC + "\n";
		retVal += "         heat_index_string:" + this.heatIndexString + "\n";
		retVal += "         heat_index_f:" + this.heatIndexF + "\n";
		retVal += "         heat_index_c:" + this.heatIndexC + "\n";
		retVal += "         windchill_string:" + this.windChillString + "\n";
		retVal += "         windchill_f:" + this.windChillF + "\n";
		retVal += "         windchill_c:" + this.windChillC + "\n";
		retVal += "         feelslike_string:" + this.feelsLikeString + "\n";
		retVal += "         feelslike_f:" + this.feelsLikeF + "\n";
		retVal += "         feelslike_c:" + this.feelsLikeC + "\n";
		retVal += "         visibility_mi:" + this.visibilityMi + "\n";
		retVal += "         visibility_km:" + this.visibilityKm + "\n";
		retVal += "         solarradiation:" + this.solarRadiation + "\n";
		retVal += "         uv:" + this.uv + "\n";
		retVal += "         precip_1hr_string:" + this.precipHrString + "\n";
		retVal += "         precip_1hr_in:" + this.precipHrIn + "\n";
		retVal += "         precip_1hr_metric:" + this.precipHrMetric + "\n";
		retVal += "         precip_today_string:" + this.precipDayString + "\n";
		retVal += "         precip_today_in:" + this.precipDayIn + "\n";
		retVal += "         precip_today_metric:" + this.precipDayMetric + "\n";
		retVal += "         icon:" + this.icon + "\n";
		retVal += "         icon_url:" + this.iconUrl + "\n";
		retVal += "         ob_url:" + this.obUrl + "\n";
		retVal += "         forecast_url:" + this.forecastUrl + "\n";
		retVal += "         history_url:" + this.historyUrl + "\n";

		return retVal;
	}
}
