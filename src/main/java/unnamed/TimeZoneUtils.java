/*
 * Builds time zone descriptions as maps with id, name, gmt, offset and tz_name keys.
 * getCurrentZoneInfo describes the default zone. searchTimeZones walks every available ID that
 * contains a slash, filters by a query on the name or the GMT label, and sorts by offset in
 * milliseconds through OffsetComparator. Both derive the name the same way, as the part after the
 * last slash with underscores turned into spaces.
 */
package unnamed;

import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TimeZoneUtils {

    public static class OffsetComparator implements Comparator {

        /**
         * The key argument is ignored; compare always reads the "offset" entry.
         */
        public OffsetComparator(String key) {
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compare(Object a, Object b) {
            Map mapA = (Map)a;
            Map mapB = (Map)b;

            Object keyA = mapA.get("offset");
            Object keyB = mapB.get("offset");

            // Entries whose offset is missing or not Comparable sort after all others and tie
            // among themselves.
            if(!isComparable(keyA)) {
                if(!isComparable(keyB)) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if(!isComparable(keyB)) {
                    return -1;
                } else {
                    Comparable compA = (Comparable)keyA;
                    Comparable compB = (Comparable)keyB;
                    return compA.compareTo(compB);
                }
            }
        }

        public final boolean isComparable(Object obj) {
            return obj != null && obj instanceof Comparable;
        }
    }

    public static Map<String, Object> createZoneMap(TimeZone timezone, String gmt, String timezoneName, int timezoneOffset) {
        Map<String, Object> map = new HashMap<>();

        map.put("id", timezone.getID());
        map.put("name", timezoneName);
        map.put("gmt", gmt);
        map.put("offset", timezoneOffset);
        map.put("tz_name", timezone.getDisplayName());

        return map;
    }

    public static String formatGmtOffset(Locale currentLocale, TimeZone timezone, Date today) {
        // Formats the offset at the given date with pattern ZZZZ in the given locale; setTimeZone
        // makes it describe the passed zone, not the default one.
        SimpleDateFormat formatter = new SimpleDateFormat("ZZZZ", currentLocale);
        formatter.setTimeZone(timezone);
        String gmtString = formatter.format(today);

        boolean rtl = TextUtils.getLayoutDirectionFromLocale(currentLocale) == View.LAYOUT_DIRECTION_RTL;
        // Wrapping the label with the locale's direction keeps its sign and digits in order when
        // it sits inside right-to-left text.
        return BidiFormatter.getInstance().unicodeWrap(gmtString, rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
    }

    public static Map<String, Object> getCurrentZoneInfo() {
        Locale currentLocale = Locale.getDefault();
        Date today = new Date();

        TimeZone timezone = TimeZone.getDefault();
        String timezoneName = timezone.getID().replaceAll(".*/", "").replaceAll("_", " ");

        // The offset is read at the current instant, so it includes any daylight saving in effect
        // now.
        return createZoneMap(
                timezone,
                formatGmtOffset(currentLocale, timezone, today),
                timezoneName,
                timezone.getOffset(today.getTime())
        );
    }

    public static ArrayList<Map<String, Object>> searchTimeZones(String query) {
        Locale currentLocale = Locale.getDefault();
        Date today = new Date();

        ArrayList<Map<String, Object>> items = new ArrayList<>();
        String[] zones = TimeZone.getAvailableIDs();
        for (String zone : zones) {
            TimeZone timezone = TimeZone.getTimeZone(zone);
            // IDs without a slash, such as UTC, are left out.
            boolean validZone = zone.matches(".*/.*");

            if (validZone) {
                String timezoneName = zone.replaceAll(".*/", "").replaceAll("_", " ");
                String gmt =  formatGmtOffset(currentLocale, timezone, today);

                // A null query keeps every zone. The query itself is not lowercased, so "Paris"
                // matches nothing while "paris" matches the zone named Paris.
                final boolean matchesQuery = query == null || timezoneName.toLowerCase().contains(query) || gmt.toLowerCase().contains(query);
                if (matchesQuery) {
                    Map<String, Object> item = createZoneMap(timezone, gmt, timezoneName, timezone.getOffset(today.getTime()));
                    items.add(item);
                }
            }
        }

        if (items.size() > 0) {
            String sortFunction = "offset";
            Collections.sort(items, new OffsetComparator(sortFunction));
        }

        return items;
    }
}
