package net.synovo.um.android.api.com.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time conversion helpers.
 */
//==================
public class ConvertTime
{

	/**
	 * The argument is ignored; all conversions are static.
	 */
	public ConvertTime(String sUnixTime)
	{

	}

	//=======================

	/**
	 * Convert GMT time to local time
	 * @param sTime the GMT time, e.g. "2013-02-19T20:43:15Z"
	 * @return the local time as "yyyy-MM-dd HH:mm:ss", or an empty string on error
	 */
	public static String convertToLocalTime(String sTime)
	{
		try
		{
			// Strips the ISO "T" and "Z" so the text fits the "yyyy-MM-dd HH:mm:ss" pattern.
			sTime = sTime.replace("T", " ");
			sTime = sTime.replace("Z", "");

			Logger.log("convertToLocalTime:converting:" + sTime, 4);

			/*create a date out of string sTime*/
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The input is read as UTC.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date dFormatted = sdf.parse(sTime);

			/*get the default timeZone*/
			TimeZone utcTz = TimeZone.getDefault();

			/*formatter for the default timezone (not used for the result)*/
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf2.setTimeZone(utcTz);

			/*get the raw offset of the default timezone*/
			int iCurrentOffsetFromUTC = utcTz.getRawOffset();

			/*check day light savings*/
			if (utcTz.inDaylightTime(dFormatted))
			{
				// DST is judged at the parsed instant, not at the current time.
				iCurrentOffsetFromUTC += utcTz.getDSTSavings();
			}

			Logger.log("convertToLocalTime:currentOffsetFromUTC:" + iCurrentOffsetFromUTC, 4);
			long lDateSinceEpoch = dFormatted.getTime();
			// Formats with the UTC formatter after shifting by the offset, so the result shows
			// local wall time; e.g. "2013-02-19T20:43:15Z" in a -5h zone without DST gives
			// "2013-02-19 15:43:15".
			sTime = sdf.format(lDateSinceEpoch + iCurrentOffsetFromUTC);

			return sTime;
		}
		catch(Exception ex)
		{
			Logger.log("ConvertToLocalTime:Error:" + ex.toString(), 1);
			return "";
		}
	}

	//=======================

	/**
	 * Convert GMT time (2013-02-19T20:43:15Z) to local time with format
	 *    ex: convertToLocalTime("2013-02-19T20:43:15Z","MM-dd-yyyy");
	 *        convertToLocalTime("2013-02-19T20:43:15Z","MM-dd-yyyy HH:mm:ss");
	 * @param sTime the GMT time
	 * @param sFormat the output format
	 * @return the local time, or an empty string on error
	 */
	public static String convertToLocalTime(String sTime, String sFormat)
	{
		try
		{
			sTime = sTime.replace("T", " ");
			sTime = sTime.replace("Z", "");

			Logger.log("convertToLocalTime:converting:" + sTime, 4);

			/*create a date out of string sTime*/
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date dFormatted = sdf.parse(sTime);

			/*get the default timeZone*/
			TimeZone utcTz = TimeZone.getDefault();

			/*now display the time in default timezone based on the new Date object above*/
			SimpleDateFormat sdf2 = new SimpleDateFormat(sFormat);
			sdf2.setTimeZone(utcTz);

			/*get the raw offset of the default timezone*/
			int iCurrentOffsetFromUTC = utcTz.getRawOffset();

			/*check day light savings*/
			if (utcTz.inDaylightTime(dFormatted))
			{
				iCurrentOffsetFromUTC += utcTz.getDSTSavings();
			}

			Logger.log("convertToLocalTime:currentOffsetFromUTC:" + iCurrentOffsetFromUTC, 4);
			// Here the default-zone formatter does the shift itself; the computed offset only
			// feeds the log.
			sTime = sdf2.format(dFormatted);

			return sTime;
		}
		catch(Exception ex)
		{
			Logger.log("ConvertToLocalTime:Error:" + ex.toString(), 1);
			return "";
		}
	}

	//=======================
	/**
	 * Convert a normal time to unix time
	 *
	 * @param sDateTime "yyyy-MM-dd HH:mm:ss"
	 * @return the seconds since the epoch, or null on error
	 */
	public static String getUnixTime(String sDateTime)
	{
		try
		{
			// No time zone is set, so the text is read in the device's default zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = simpleDateFormat.parse(sDateTime);
			long lUnixTime = date.getTime();
			// Integer division drops the milliseconds.
			lUnixTime = lUnixTime / 1000;
			Logger.log("GlobalSettings:setCreatedDate:" + lUnixTime, 4);
			return String.valueOf(lUnixTime);
		}
		catch(Exception ex)
		{
			Logger.log("GlobalSettings:setCreatedDate:Error" + ex.toString(), 1);
			return null;
		}
	}

	//=======================
	/**
	 * Get the unix time of the current system time
	 *
	 * @return unix time
	 */
	public static String getCurrentUnixDateTime()
	{
		try
		{
			Date date = new Date();

			long lUnixTime = date.getTime();
			lUnixTime = lUnixTime / 1000;

			return String.valueOf(lUnixTime);
		}
		catch(Exception ex)
		{
			Logger.log("ConvertTime:getCurrentUnixDateTime:Error" + ex.toString(), 1);
			return null;
		}
	}
}
