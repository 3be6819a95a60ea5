/*
 * Orders call detail records newest first by start time, parsing each time as UTC with that
 * record's own date format.
 */
package net.synovo.um.android.api.com.util;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import net.synovo.um.android.api.com.data.CallDetailRecord;

public class CDRSortComparable implements Comparator<CallDetailRecord> {
	
	@Override
	public int compare(CallDetailRecord first, CallDetailRecord second) {
		Date date1 = null, date2 = null;
		SimpleDateFormat sdf = null;
		try {
			if(first != null) {
				// A new formatter is built for each record, and any parse error is swallowed,
				// leaving that date null.
				sdf = new SimpleDateFormat(first.getDateFormat());
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				if((first.startTime != null) && (first.startTime.length() > 0)) {
					date1 = sdf.parse(first.startTime);
				}
			}
		} catch(Exception e) {
		}
		try {
			if(second != null) {
				sdf = new SimpleDateFormat(second.getDateFormat());
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				if((second.startTime != null) && (second.startTime.length() > 0)) {
					date2 = sdf.parse(second.startTime);
				}
			}
		} catch(Exception e) {
		}
		// A record whose time is missing or fails to parse sorts before every dated record, and
		// two undated records compare equal.
		if(date1 == null) {
			return (date2 == null) ? 0 : -1;
		} else if(date2 == null) {
			return 1;
		} else if(date1.compareTo(date2) < 0) {
			return(1);
		} else if(date1.compareTo(date2) > 0) {
			return(-1);
		} else {
			return(0);
		}
	}
}
