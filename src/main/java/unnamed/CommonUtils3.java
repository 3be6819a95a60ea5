/*
 * Static helpers that resize photo uris by path prefix, count calendar days between timestamps,
 * format times, build name initials, and parse colours or uris with fallbacks. The time helpers
 * use the device's default time zone, except formatIsoUtc, which uses UTC. The parsers catch any
 * exception and return the default or null instead of throwing.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public final class CommonUtils3 {

    public static final Random random;

    static {
        new Date();
        random = new Random();
    }

    /**
     * Rewrites the path prefix of a photo uri for the requested size
     * (1 = "/thumbnail", 2 = "/avatar").
     */
    @Nullable
    public static Uri buildSizedUri(@Nullable Uri profilePic, int size) {
        if (profilePic == null) {
            return null;
        }

        // Non-photo uris pass through unchanged, as do uris with an empty path.
        if (!ReminderConverters.isPhotoUri(profilePic)) {
            return profilePic;
        }


        final String path = profilePic.getPath();
        if (TextUtils.isEmpty(path)) {
            profilePic.toString();
            return profilePic;
        }

        final StringBuilder newPath = new StringBuilder(path);
        // Any existing size prefix is removed first, so at most one prefix remains. For example,
        // /avatar/abc with size 1 becomes /thumbnail/abc.
        if (path.startsWith("/avatar")) {
            if (size == 2) {
                // Already at the requested size.
                return profilePic;
            }
            newPath.delete(0, "/avatar".length());
        } else if (path.startsWith("/thumbnail")) {
            if (size == 1) {
                // Already at the requested size.
                return profilePic;
            }
            newPath.delete(0, "/thumbnail".length());
        }

        // A size other than 1 or 2 inserts nothing and leaves the path stripped, so /avatar/abc
        // becomes /abc.
        switch (size) {
            case 1:
                newPath.insert(0, "/thumbnail");
                break;
            case 2:
                newPath.insert(0, "/avatar");
                break;
        }

        // buildUpon keeps the scheme, authority, query and fragment; only the path is replaced.
        final Uri.Builder builder = profilePic.buildUpon();
        builder.path(newPath.toString());
        return builder.build();
    }

    public static int daysBetween(long startTime, long endTime) {
        final Calendar fromCal = Calendar.getInstance();
        final Calendar toCal = Calendar.getInstance();

        final Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTimeInMillis(startTime);
        fromCal.clear();
        // Each timestamp is cut back to local midnight of its day, so the time of day does not
        // count.
        fromCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        final long fromTstamp = fromCal.getTimeInMillis();

        cal.clear();
        cal.setTimeInMillis(endTime);
        toCal.clear();
        toCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        final long toTstamp = toCal.getTimeInMillis();

        // The difference is divided by 86,400,000 ms per day and rounded, so a 23-hour
        // daylight-saving day still counts as 1 (23/24 = 0.96, which rounds to 1). The absolute
        // value makes the argument order irrelevant.
        return Math.round(Math.abs(fromTstamp - toTstamp) / 8.64e7f);
    }

    public static String formatTimestamp(long time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Uses the default time zone and locale, giving year-month-day, an underscore, then
        // hour-minute-second, with every field zero-padded.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(calendar.getTime());
    }

    // Returning a 'Non null' type intentionally.
    @NonNull
    public static String getInitials(String text) {
        if (text == null) {
            return "";
        }
        text = text.trim();
        if (text.isEmpty()) {
            return "";
        }
        String firstName = null, lastName = null;
        // Splits on single spaces and skips the empty tokens that repeated spaces produce. The
        // first token is kept, and each later token overwrites lastName, so "ann marie lee" yields
        // "AL".
        String[] items = text.split(" ");
        int i = 0;
        for (String name : items) {
            if (name.isEmpty()) {
                continue;
            }
            if (i++ == 0) {
                firstName = name;
            } else {
                lastName = name;
            }
        }
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            // A lone surrogate half cannot stand by itself, so "?" replaces it. A single word
            // gives just one letter.
            sb.append(Character.isSurrogate(firstName.charAt(0))
                    ? "?"
                    : firstName.substring(0, 1));
        }
        if (!TextUtils.isEmpty(lastName)) {
            sb.append(Character.isSurrogate(lastName.charAt(0))
                    ? "?"
                    : lastName.substring(0,1));
        }
        return sb.toString().toUpperCase();
    }

    public static String getDayName(long time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        SimpleDateFormat dateFormat = new SimpleDateFormat("cccc");
        return dateFormat.format(calendar.getTime());
    }

    public static String formatIsoUtc(long timeMs) {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Uses seconds precision and appends a literal Z; milliseconds are dropped.
        return formatter.format(new Date(timeMs)) + "Z";
    }

    public static boolean isSameYear(long timeMs1, long timeMs2) {
        final Calendar cal1 = Calendar.getInstance();
        final Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(timeMs1);
        cal2.setTimeInMillis(timeMs2);
        // Years are compared in the default time zone, so two timestamps near New Year may or may
        // not match depending on the zone.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    @ColorInt
    public static int parseColorOrDefault(@Nullable final String colorAsString,
                                          @ColorInt final int defaultColor)
    {
        try {
            // Null or empty strings skip parsing. Malformed values throw inside parseColor and
            // fall back to defaultColor.
            return !TextUtils.isEmpty(colorAsString) ? Color.parseColor(colorAsString) : defaultColor;
        } catch (Exception e) {
            return defaultColor;
        }
    }

    @Nullable
    public static Uri parseUriOrNull(@Nullable final String uriAsString) {
        if (TextUtils.isEmpty(uriAsString)) {
            return null;
        }
        try {
            return Uri.parse(uriAsString);
        } catch (Exception e) {
            return null;
        }
    }

}
