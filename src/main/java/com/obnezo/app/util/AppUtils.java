/*
 * Helpers for the app's display text and small platform tasks: relative date labels for
 * conversation lists, chat bubbles and floating headers, typing indicators, dp-to-pixel
 * conversion, search patterns for names and phone numbers, a lookup from message text to a bundled
 * sound asset, opening the app's system settings page, and version and device info strings. The
 * three date methods share one bucketing order (today, a day count of 1, a day count of 2 to 6,
 * same year, older) built on SdkUtils helpers. The two sound tables are built lazily on first
 * lookup and are chained: getSoundName yields a name that getSoundAsset turns into an asset path.
 */
package com.obnezo.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obnezo.app.R;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.util.Logger;
import com.obnezo.sdk.util.SdkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public final class AppUtils {

    private static final String TAG = "app_" + AppUtils.class.getSimpleName();

    /**
     * Shows today's dates as a bare time, a day count of 1 as the yesterday label, 2 to 6 as a
     * weekday name, and anything else as an abbreviated date that includes the year only outside
     * the current year. The checks run in that order, so isToday takes precedence over the day
     * count.
     */
    public static String getConversationsDateString(long date, Context context) {
        // check today
        long now = System.currentTimeMillis();
        // if today, return time
        if (DateUtils.isToday(date)) {
            return DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_TIME);
        }
        // if yesterday, return "yesterday"
        int daysBetween = SdkUtils.getDaysBetween(now, date);
        if (daysBetween == 1) {
            return context.getString(R.string.app_label_yesterday);
        }
        // if in the last week return weekday name
        if (daysBetween >= 2 && daysBetween <= 6) {
            return SdkUtils.getStandAloneDay(date);
        }
        // if in the current year, return date without year
        if (SdkUtils.isSameYear(now, date)) {
            return DateUtils.formatDateTime(context, date,
                    DateUtils.FORMAT_ABBREV_MONTH);
        }
        // if in previous year, return date with year
        return DateUtils.formatDateTime(context, date,
                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * Returns null when res is null, when the list is null or empty, or when a lone group typist
     * has no matching contact. A group with one typist puts that contact's short name into
     * app_typing_group_one, and a group with two or more puts the count into
     * app_typing_group_multi. A non-group chat always gets app_typing_single, whatever the count.
     * conv is dereferenced once there is typing data, so it must be non-null then. Every path logs
     * the trace collected in str.
     */
    public static String getTypingString(Resources res, Conversation conv, List<TypingData> typingData) {
        String ret = null;
        String str = "AppUtils - getTypingString";
        int size = 0;
        if (typingData != null) {
            size = typingData.size();
        } else {
            str += " - typingData is null";
        }
        if (res == null) {
            Logger.log(str + " - res is null");
            return ret;
        }
        if (size == 0) {
            Logger.log(str + " - size is 0");
            return ret;
        }
        str += " - conv:" + conv;
        if (conv.isGroup()) {
            str += " - is group";
            switch (size) {
                case 1: {
                    str += " - size is 1";
                    String userId = null;
                    TypingData td = typingData.get(0);
                    if (td != null) {
                        userId = td.userId;
                    } else {
                        str += " - td is null";
                    }
                    str += " - userId:" + userId;
                    Contact c = conv.getContact(userId);
                    str += " - c:" + c;
                    if (c != null) {
                        String cname = c.getShortName();
                        String fmt = res.getString(R.string.app_typing_group_one);
                        str += " - str:" + fmt + " - shortName:" + cname;
                        ret = String.format(fmt, cname);
                    } else {
                        str += " - contact is null";
                    }
                }
                break;
                default: {
                    str += " - default";
                    String fmt = res.getString(R.string.app_typing_group_multi);
                    str += " - str:" + fmt;
                    // For example, three typists format app_typing_group_multi with 3.
                    ret = String.format(fmt, size);
                }
                break;
            }
        } else {
            str += " - single chat";
            ret = res.getString(R.string.app_typing_single);
        }
        str += " - val" + ret;
        Logger.log(str);
        return ret;
    }

    /**
     * Uses the same buckets as getConversationsDateString, except that today gets the today label
     * instead of a bare time. The time of day is always appended after a space, so yesterday reads
     * as the yesterday label followed by the formatted time.
     */
    public static String getChatDateString(long date, Resources res, Context context) {
        // check today
        StringBuilder sb = new StringBuilder();
        long now = System.currentTimeMillis();
        if (DateUtils.isToday(date)) {
            sb.append(res.getString(R.string.app_label_today));
        } else {
            // if yesterday, return "yesterday"
            int daysBetween = SdkUtils.getDaysBetween(now, date);
            if (daysBetween == 1) {
                sb.append(res.getString(R.string.app_label_yesterday));
            } else {
                // if in the last week return weekday name
                if (daysBetween >= 2 && daysBetween <= 6) {
                    sb.append(SdkUtils.getStandAloneDay(date));
                } else {
                    // if in the current year, return date without year
                    if (SdkUtils.isSameYear(now, date)) {
                        sb.append(DateUtils.formatDateTime(context, date,
                                DateUtils.FORMAT_ABBREV_MONTH));
                    } else {
                        // if in previous year, return date with year
                        sb.append(DateUtils.formatDateTime(context, date,
                                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR));
                    }                    
                }
            }
        }
        sb.append(" ");
        sb.append(DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_TIME));
        return sb.toString();
    }

    /**
     * Uses the same first three buckets as getChatDateString but appends no time. Every other
     * date, in this year or not, goes to SdkUtils.getSimpleDateString.
     */
    public static String getFloatDateString(long date, Resources res, Context context) {
        // check today
        StringBuilder sb = new StringBuilder();
        long now = System.currentTimeMillis();
        if (DateUtils.isToday(date)) {
            sb.append(res.getString(R.string.app_label_today));
        } else {
            // if yesterday, return "yesterday"
            int daysBetween = SdkUtils.getDaysBetween(now, date);
            if (daysBetween == 1) {
                sb.append(res.getString(R.string.app_label_yesterday));
            } else {
                // if in the last week return weekday name
                if (daysBetween >= 2 && daysBetween <= 6) {
                    sb.append(SdkUtils.getStandAloneDay(date));
                } else {
                    sb.append(SdkUtils.getSimpleDateString(date));
                }
            }
        }
        return sb.toString();
    }

    public static float convertDpToPixel(Context context, float dp){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline: 16dp on a 480 dpi screen gives 16 * 3 =
        // 48px. The float cast stops integer division from truncating the ratio.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    public static Pattern createNameSearchPattern(String query) {
        // Splitting the trimmed query on runs of whitespace yields its words; an empty or
        // all-space query yields a single empty word.
        String[] parts = query.toString().trim().split("\\s+");
        StringBuilder re = new StringBuilder();
        for (String part : parts) {
            // Each word becomes a quoted lookahead, so "ann lee" gives (?=.*\Qann\E)(?=.*\Qlee\E).
            // Text matches when it contains both words anywhere, in any order, ignoring case. The
            // pattern consumes nothing, so it suits find or lookingAt, and matches could only
            // succeed on empty input. The single empty word gives a pattern that accepts any text.
            re.append("(?=.*");
            re.append(Pattern.quote(part));
            re.append(")");
        }
        Pattern p = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return p;
    }

    public static Pattern createNumberSearchPattern(String query) {
        Pattern p = null;
        // Strips Unicode punctuation and whitespace before testing. "+1 (555) 123-4567" becomes
        // "+15551234567", because '+' is a math symbol rather than punctuation and so survives.
        // Only an optional leading plus followed by digits produces a pattern; letters or an empty
        // result return null. Quoting keeps the plus literal.
        String search = query.replaceAll("\\p{P}|\\s+", "");
        if (!TextUtils.isEmpty(search) && search.matches("\\+?\\d+")) {
            StringBuilder re = new StringBuilder();
            re.append(Pattern.quote(search));
            p = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }
        return p;
    }

    private static HashMap<String, String> soundNameTable;

    /**
     * Returns the sound name of the first table key that msg contains, taken in the map's
     * iteration order, or null for an empty message or no match.
     */
    public static String getSoundName(String msg) {
        String ret = null;
        if (!TextUtils.isEmpty(msg)) {
            if (soundNameTable == null) {
                initSoundNameTable();
            }
            for (String key : soundNameTable.keySet()) {
                if (msg.contains(key)) {
                    ret = soundNameTable.get(key);
                    break;
                }
            }
        }
        return ret;
    }

    private static HashMap<String, String> soundAssetTable;

    /**
     * Maps a name from getSoundName to an asset path; an unknown or empty name gives null.
     */
    public static String getSoundAsset(String name) {
        String ret = null;
        if (!TextUtils.isEmpty(name)) {
            if (soundAssetTable == null) {
                initSoundAssetTable();
            }
            ret = soundAssetTable.get(name);
        }
        return ret;
    }

    private static void initSoundNameTable() {
        // Several keys may share one sound name. Each call builds a fresh table, so it is called
        // only while the field is still null.
        soundNameTable = new HashMap<>();
        soundNameTable.put("\uD83D\uDCA8\uD83D\uDCA9", "f2.caf");
        soundNameTable.put("\uD83D\uDCA8\uD83D\uDCA8", "mfx00.caf");
        soundNameTable.put("\uD83D\uDCA4\uD83D\uDCA4", "mfx01.caf");
        soundNameTable.put("\uD83D\uDCA6\uD83D\uDCA6", "mfx02.caf");
        soundNameTable.put("\uD83D\uDCA9\uD83D\uDCA9", "mfx03.caf");
        soundNameTable.put("\u23F0\u23F0", "mfx04.caf");
        soundNameTable.put("\u231A\u231A", "mfx05.caf");
        soundNameTable.put("\u23F3\u23F3", "mfx05.caf");
        soundNameTable.put("\u231B\u231B", "mfx05.caf");
    }

    private static void initSoundAssetTable() {
        soundAssetTable = new HashMap<>();
        soundAssetTable.put("f2.caf", "mfx/mfx03.ogg");
        soundAssetTable.put("mfx00.caf", "mfx/mfx00.ogg");
        soundAssetTable.put("mfx01.caf", "mfx/mfx01.ogg");
        soundAssetTable.put("mfx02.caf", "mfx/mfx02.ogg");
        soundAssetTable.put("mfx03.caf", "mfx/mfx03.ogg");
        soundAssetTable.put("mfx04.caf", "mfx/mfx04.ogg");
        soundAssetTable.put("mfx05.caf", "mfx/mfx05.ogg");
    }

    /**
     * Opens the system details page for this app's package; a null context does nothing.
     * FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context, and any failure to
     * start is logged rather than thrown.
     */
    public static void openAppDetailsView(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "cannot open settings page: " + e.getMessage());
            }
        }
    }

    /**
     * Get the app name and version display info.
     * @param context related context
     * @return the app name and "version name - version code", formatted with app_more_version
     */
    @NonNull
    public static String getAppNameAndVersionInfo(@NonNull Context context) {
        String appVerStr;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo name = manager.getPackageInfo(context.getPackageName(), 0);
            String version = name.versionName;
            int versionCode = name.versionCode;
            // The result is the version name, " - ", then the version code. If the package info is
            // missing, "ERROR" takes its place.
            appVerStr = version + " - " + versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            appVerStr = "ERROR";
        }
        // The app name and the version text fill the two placeholders of app_more_version, in that
        // order.
        String appName = context.getString(R.string.idtm_app_name);
        return String.format(context.getString(R.string.app_more_version),
                appName, appVerStr);
    }

    /**
     * Get the device module data info string to display to the user.
     * @return the string in the format: Android, sdk_version=19, os_version=4.4.4, manufacturer=MANU, model=MODEL
     */
    @NonNull
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("Android");
        sb.append(", sdk_version=");
        // The SDK level is always included; the release, manufacturer and model parts are each
        // left out when empty.
        sb.append(Integer.toString(Build.VERSION.SDK_INT));
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            sb.append(", os_version=");
            sb.append(Build.VERSION.RELEASE);
        }
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            sb.append(", manufacturer=");
            sb.append(Build.MANUFACTURER);
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            sb.append(", model=");
            sb.append(Build.MODEL);
        }
        return sb.toString();
    }
}
