package net.synovo.um.android.api.com.util.zmanim.util;

import java.util.TimeZone;

/**
 * A place for the sun calculations of AstronomicalCalendar: name, latitude and longitude in
 * degrees (north and east positive), elevation in metres and the place's time zone.
 */
public class GeoLocation {
	private final String locationName;
	private final double latitude;
	private final double longitude;
	private final double elevation;
	private final TimeZone timeZone;

	public GeoLocation(String name, double latitude, double longitude, TimeZone timeZone) {
		this(name, latitude, longitude, 0, timeZone);
	}

	public GeoLocation(String name, double latitude, double longitude, double elevation, TimeZone timeZone) {
		if (latitude > 90 || latitude < -90) {
			throw new IllegalArgumentException("Latitude must be between -90 and 90");
		}
		if (longitude > 180 || longitude < -180) {
			throw new IllegalArgumentException("Longitude must be between -180 and 180");
		}
		if (elevation < 0) {
			throw new IllegalArgumentException("Elevation cannot be negative");
		}
		this.locationName = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.elevation = elevation;
		this.timeZone = timeZone != null ? timeZone : TimeZone.getTimeZone("GMT");
	}

	public String getLocationName() { return locationName; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public double getElevation() { return elevation; }
	public TimeZone getTimeZone() { return timeZone; }
}
