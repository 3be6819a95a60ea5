/*
 * Orders transactions newest first by parsing each one's date string in UTC with that
 * transaction's own date format.
 */
package net.synovo.um.android.api.com.util;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import net.synovo.um.android.api.com.data.Transaction;

public class TransactionSortComparable implements Comparator<Transaction> {
    @Override
    public int compare(Transaction one, Transaction two) {

        Date dateLeft = null;
        try {
             // A parse failure or a null or empty date leaves the date null instead of throwing,
             // so bad data only changes the item's position.
             SimpleDateFormat formatter = new SimpleDateFormat(one.getDateFormat());
             formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (one.date != null && one.date.length() > 0)
                dateLeft = formatter.parse(one.date);
        } catch (Exception e) {
        }
        Date dateRight = null;
        try {
            // The second side gets its own formatter because the two transactions may report
            // different patterns.
            SimpleDateFormat formatter = new SimpleDateFormat(two.getDateFormat());
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (two.date != null && two.date.length() > 0)
                dateRight = formatter.parse(two.date);
        } catch (Exception e) {
        }
        // Newest dates first; a missing date sorts before any dated one
        int result = dateLeft == null ? (dateRight == null ? 0 : -1)
                : dateRight == null ? 1
                : dateLeft.compareTo(dateRight) < 0 ? 1
                : dateLeft.compareTo(dateRight) > 0 ? -1
                : 0;
        // If one's date is earlier than two's, compareTo is negative and the result is 1, so one
        // sorts after two.
        return result;
    }
}
