package net.synovo.um.android.api.com.util.zmanim;

import java.util.Calendar;

import net.synovo.um.android.api.com.util.zmanim.util.GeoLocation;

/**
 * Sunrise and sunset of one day at a GeoLocation (NOAA solar position formulas, official zenith
 * 90.833 degrees: refraction and the sun's radius). The day is that of getCalendar(), in the
 * location's time zone. The ...String methods give 24-hour "H:M" local times, null when the sun
 * does not rise or set that day. Sea-level times ignore the elevation; the others add the dip of
 * the horizon seen from the elevation.
 */
public class AstronomicalCalendar {
	static final double GEOMETRIC_ZENITH = 90;
	static final double REFRACTION = 34 / 60d;
	static final double SOLAR_RADIUS = 16 / 60d;
	static final double EARTH_RADIUS = 6356.9; // km

	private final GeoLocation geoLocation;
	private final Calendar calendar;

	public AstronomicalCalendar(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
		this.calendar = Calendar.getInstance(geoLocation.getTimeZone());
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	double elevationAdjustment(double elevation) {
		return Math.toDegrees(Math.acos(EARTH_RADIUS / (EARTH_RADIUS + elevation / 1000)));
	}

	double zenith(boolean useElevation) {
		double z = GEOMETRIC_ZENITH + REFRACTION + SOLAR_RADIUS;
		if (useElevation) {
			z += elevationAdjustment(geoLocation.getElevation());
		}
		return z;
	}

	/** Julian day of the calendar's date at 0h UT. */
	double julianDay() {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		int a = year / 100;
		int b = 2 - a + a / 4;
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
	}

	/** Minutes after 0h UT of sunrise (rise) or sunset; NaN when there is none. */
	double utcMinutes(boolean rise, double zenith) {
		double jd = julianDay();
		double t = (jd - 2451545.0) / 36525.0;
		// first pass at noon, second pass at the estimate
		double estimate = solarEventUtc(rise, zenith, t, jd, 720 - 4 * geoLocation.getLongitude());
		if (Double.isNaN(estimate)) {
			return Double.NaN;
		}
		double t2 = (jd + estimate / 1440.0 - 2451545.0) / 36525.0;
		return solarEventUtc(rise, zenith, t2, jd, estimate);
	}

	static double geomMeanLongSun(double t) {
		double l0 = 280.46646 + t * (36000.76983 + 0.0003032 * t);
		l0 = l0 % 360;
		return l0 < 0 ? l0 + 360 : l0;
	}

	static double geomMeanAnomalySun(double t) {
		return 357.52911 + t * (35999.05029 - 0.0001537 * t);
	}

	static double eccentricityEarthOrbit(double t) {
		return 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
	}

	static double sunEqOfCenter(double t) {
		double m = Math.toRadians(geomMeanAnomalySun(t));
		return Math.sin(m) * (1.914602 - t * (0.004817 + 0.000014 * t)) + Math.sin(2 * m) * (0.019993 - 0.000101 * t)
				+ Math.sin(3 * m) * 0.000289;
	}

	static double sunApparentLong(double t) {
		double omega = 125.04 - 1934.136 * t;
		return geomMeanLongSun(t) + sunEqOfCenter(t) - 0.00569 - 0.00478 * Math.sin(Math.toRadians(omega));
	}

	static double obliquityCorrection(double t) {
		double seconds = 21.448 - t * (46.8150 + t * (0.00059 - t * 0.001813));
		double e0 = 23.0 + (26.0 + seconds / 60.0) / 60.0;
		double omega = 125.04 - 1934.136 * t;
		return e0 + 0.00256 * Math.cos(Math.toRadians(omega));
	}

	static double sunDeclination(double t) {
		double e = Math.toRadians(obliquityCorrection(t));
		double lambda = Math.toRadians(sunApparentLong(t));
		return Math.toDegrees(Math.asin(Math.sin(e) * Math.sin(lambda)));
	}

	static double equationOfTime(double t) {
		double epsilon = Math.toRadians(obliquityCorrection(t));
		double l0 = Math.toRadians(geomMeanLongSun(t));
		double e = eccentricityEarthOrbit(t);
		double m = Math.toRadians(geomMeanAnomalySun(t));
		double y = Math.tan(epsilon / 2.0);
		y *= y;
		double eq = y * Math.sin(2.0 * l0) - 2.0 * e * Math.sin(m) + 4.0 * e * y * Math.sin(m) * Math.cos(2.0 * l0)
				- 0.5 * y * y * Math.sin(4.0 * l0) - 1.25 * e * e * Math.sin(2.0 * m);
		return Math.toDegrees(eq) * 4.0; // minutes
	}

	double solarEventUtc(boolean rise, double zenith, double t, double jd, double approxMinutes) {
		double tt = (jd + approxMinutes / 1440.0 - 2451545.0) / 36525.0;
		double lat = Math.toRadians(geoLocation.getLatitude());
		double decl = Math.toRadians(sunDeclination(tt));
		double cosHa = Math.cos(Math.toRadians(zenith)) / (Math.cos(lat) * Math.cos(decl)) - Math.tan(lat) * Math.tan(decl);
		if (cosHa > 1 || cosHa < -1) {
			return Double.NaN;
		}
		double ha = Math.toDegrees(Math.acos(cosHa));
		if (!rise) {
			ha = -ha;
		}
		return 720 - 4 * (geoLocation.getLongitude() + ha) - equationOfTime(tt);
	}

	String localTimeString(double utcMinutes) {
		if (Double.isNaN(utcMinutes)) {
			return null;
		}
		Calendar day = (Calendar) calendar.clone();
		day.set(Calendar.HOUR_OF_DAY, 12);
		int offsetMinutes = geoLocation.getTimeZone().getOffset(day.getTimeInMillis()) / 60000;
		long local = Math.round(utcMinutes) + offsetMinutes;
		local = ((local % 1440) + 1440) % 1440;
		return (local / 60) + ":" + (local % 60);
	}

	public String getSunriseString() {
		return localTimeString(utcMinutes(true, zenith(true)));
	}

	public String getSunsetString() {
		return localTimeString(utcMinutes(false, zenith(true)));
	}

	public String getSeaLevelSunriseString() {
		return localTimeString(utcMinutes(true, zenith(false)));
	}

	public String getSeaLevelSunsetString() {
		return localTimeString(utcMinutes(false, zenith(false)));
	}
}
