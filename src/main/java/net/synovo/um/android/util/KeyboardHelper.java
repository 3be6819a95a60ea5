package net.synovo.um.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.util.Logger;

/**
 * The older app's general helper: soft keyboard, screen sizes, keyguard, ringer, preferences of
 * the app ("IDT_UMA_PREFERENCES"), number checks, label templates ("%@" placeholders), version
 * info and the dialer apps that can take a call intent.
 */
public final class KeyboardHelper {

    public static final String PREFS = "IDT_UMA_PREFERENCES";
    static final String HOME_PAGE_DEFAULT = "HomeDialPad";
    static final String PLACEHOLDER = "%@";

    private KeyboardHelper() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- soft keyboard

    /** Shows or hides the soft keyboard for view (focusing it when shown). */
    public static void setKeyboardVisible(Context context, View view, boolean visible) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The same for the view with id viewId in activity. */
    public static void setKeyboardVisible(Activity activity, int viewId, boolean visible) {
        if (activity != null) {
            setKeyboardVisible(activity, activity.findViewById(viewId), visible);
        }
    }

    public static void setKeyboardVisibleById(Activity activity, int viewId, boolean visible) {
        setKeyboardVisible(activity, viewId, visible);
    }

    public static void setKeyboardShown(Context context, View view, boolean visible) {
        setKeyboardVisible(context, view, visible);
    }

    public static void showSoftKeyboard(Context context, View view, boolean visible) {
        setKeyboardVisible(context, view, visible);
    }

    public static void hideKeyboard(Context context, View view, boolean visible) {
        setKeyboardVisible(context, view, visible);
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        }
        setKeyboardVisible(activity, focus, false);
    }

    // ---------------------------------------------------------------- screen

    static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : metrics(context).heightPixels;
    }

    /** A tenth of the screen width: the side padding of paged carousels. */
    public static int getScreenPadding(Context context) {
        return getScreenWidth(context) / 10;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The height of the activity window's visible area (above the soft keyboard). */
    public static int getVisibleHeight(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    // ---------------------------------------------------------------- keyguard

    public static void disableKeyguard(Context context, KeyguardManager.KeyguardLock lock) {
        if (lock != null) {
            try {
                lock.disableKeyguard();
            } catch (SecurityException e) {
                Logger.log("KeyboardHelper:disableKeyguard:" + e, Logger.LOG_WARNING);
            }
        }
    }

    public static void reenableKeyguard(Context context, KeyguardManager.KeyguardLock lock) {
        if (lock != null) {
            try {
                lock.reenableKeyguard();
            } catch (SecurityException e) {
                Logger.log("KeyboardHelper:reenableKeyguard:" + e, Logger.LOG_WARNING);
            }
        }
    }

    public static void unlockKeyguard(Context context, KeyguardManager.KeyguardLock lock) {
        disableKeyguard(context, lock);
    }

    public static void lockKeyguard(Context context, KeyguardManager.KeyguardLock lock) {
        reenableKeyguard(context, lock);
    }

    public static void restoreKeyguard(Context context, KeyguardManager.KeyguardLock lock) {
        reenableKeyguard(context, lock);
    }

    public static void releaseLock(Context context, KeyguardManager.KeyguardLock lock) {
        reenableKeyguard(context, lock);
    }

    // ---------------------------------------------------------------- ringer, calls, services

    public static boolean isRingerOn(Context context) {
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public static boolean isRingerEnabled(Context context) {
        return isRingerOn(context);
    }

    public static boolean isVibrateOn(Context context) {
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }

    public static boolean isVibrateEnabled(Context context) {
        return isVibrateOn(context);
    }

    /** TelephonyManager's call state (0 idle, 1 ringing, 2 off-hook); 0 when unknown. */
    public static int getCallState(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getCallState() : TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || serviceClassName == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (serviceClassName.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- packages and dialers

    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        if (packageName == null || pm == null) {
            return false;
        }
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The package of the app that would take intent: the default handler, else the only one;
     * null when none or several other than this app can.
     */
    public static String getDialerPackage(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        ResolveInfo def = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (def != null && def.activityInfo != null && !"android".equals(def.activityInfo.packageName)) {
            return def.activityInfo.packageName;
        }
        List<ResolveInfo> all = pm.queryIntentActivities(intent, 0);
        String found = null;
        for (ResolveInfo ri : all) {
            if (ri.activityInfo == null || context.getPackageName().equals(ri.activityInfo.packageName)) {
                continue;
            }
            if (found != null) {
                return null;
            }
            found = ri.activityInfo.packageName;
        }
        return found;
    }

    public static String getNativeDialerPackage(Context context, Intent intent) {
        return getDialerPackage(context, intent);
    }

    public static String getPreferredPackage(Context context, Intent intent) {
        return getDialerPackage(context, intent);
    }

    public static String resolvePackage(Context context, Intent intent) {
        return getDialerPackage(context, intent);
    }

    /** The system settings screen of this app. */
    public static Intent getAppSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getSettingsIntent(Context context) {
        return getAppSettingsIntent(context);
    }

    // ---------------------------------------------------------------- version

    static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo pi = context == null ? null : packageInfo(context);
        return pi != null && pi.versionName != null ? pi.versionName : "";
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo pi = context == null ? null : packageInfo(context);
        return pi != null ? pi.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    /** The client name sent to the call engine: the application's label. */
    public static String getClientName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label != null ? label.toString().replace(" ", "") : context.getPackageName();
    }

    public static String getClientVersion(Context context) {
        return getAppVersionName(context);
    }

    // ---------------------------------------------------------------- locale

    /** Switches the app's resources to language (e.g. "es"); persist stores it as "AppLanguage". */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, String language, boolean persist) {
        if (context == null || TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        if (persist) {
            prefs(context).edit().putString("AppLanguage", language).apply();
        }
    }

    public static void applyLocale(Context context, String language, boolean persist) {
        setLocale(context, language, persist);
    }

    // ---------------------------------------------------------------- strings and labels

    public static String getStringResource(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getString(Context context, int resId) {
        String s = getStringResource(context, resId);
        return s != null ? s : "";
    }

    public static String getLabel(Context context, int resId) {
        return getString(context, resId);
    }

    /** The resource name of resId (the key of a server label). */
    public static String getLabelKey(Context context, int resId) {
        try {
            return context.getResources().getResourceEntryName(resId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The string resId in the contact's language (language, else the language of country);
     * null when that locale has no such string.
     */
    public static String getLocalizedString(Context context, int resId, String country, String language) {
        if (context == null) {
            return null;
        }
        Locale locale;
        if (!TextUtils.isEmpty(language)) {
            locale = TextUtils.isEmpty(country) ? new Locale(language) : new Locale(language, country);
        } else if (!TextUtils.isEmpty(country)) {
            locale = new Locale("", country);
        } else {
            return getStringResource(context, resId);
        }
        try {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(locale);
            return context.createConfigurationContext(config).getString(resId);
        } catch (Exception e) {
            return null;
        }
    }

    /** Replaces the "%@" placeholders of template, in order, by values. */
    public static String fillPlaceholders(String template, String... values) {
        if (template == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        int i = 0;
        while (values != null && i < values.length) {
            int at = template.indexOf(PLACEHOLDER, from);
            if (at < 0) {
                break;
            }
            out.append(template, from, at).append(values[i] != null ? values[i] : "");
            from = at + PLACEHOLDER.length();
            i++;
        }
        return out.append(template.substring(from)).toString();
    }

    public static String substitute(String template, String... values) {
        return fillPlaceholders(template, values);
    }

    public static String substituteValue(String template, String value) {
        return fillPlaceholders(template, value);
    }

    /**
     * Fills the "%@" placeholders of a dialog's lines in place, the values taken in order across
     * the lines (the first line's placeholders get the first values).
     */
    public static void substitute(java.util.List<String> lines, String... values) {
        if (lines == null || values == null) {
            return;
        }
        int next = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line == null) {
                continue;
            }
            int count = 0;
            for (int at = line.indexOf(PLACEHOLDER); at >= 0; at = line.indexOf(PLACEHOLDER, at + PLACEHOLDER.length())) {
                count++;
            }
            if (count == 0 || next >= values.length) {
                continue;
            }
            int end = Math.min(values.length, next + count);
            lines.set(i, fillPlaceholders(line, java.util.Arrays.copyOfRange(values, next, end)));
            next = end;
        }
    }

    public static void substituteValue(java.util.List<String> lines, String value) {
        substitute(lines, new String[]{value});
    }

    /** url with "%@" replaced by the number (appended when there is no placeholder). */
    public static String buildUrl(String url, String number) {
        if (url == null) {
            return null;
        }
        String n = number != null ? Uri.encode(number) : "";
        return url.contains(PLACEHOLDER) ? url.replace(PLACEHOLDER, n) : url + n;
    }

    /** A rate "0.05" shown in the app's currency style ("$0.05"); the input when not a number. */
    public static String formatRate(Context context, String rate) {
        if (TextUtils.isEmpty(rate)) {
            return rate;
        }
        try {
            double value = Double.parseDouble(rate.replace("$", "").trim());
            return String.format(Locale.US, "$%.3f", value).replaceAll("(\\.\\d\\d)0$", "$1");
        } catch (NumberFormatException e) {
            return rate;
        }
    }

    /**
     * The rate of a destination for the connection in use: the Wi-Fi rate on Wi-Fi, the data rate
     * on mobile data, else the call rate (falling back to any rate present), formatted.
     */
    public static String formatRate(Context context, net.synovo.um.android.api.com.data.DestinationRate rate) {
        if (rate == null) {
            return null;
        }
        String value = null;
        if (NetworkUtil.isWifiConnected(context)) {
            value = rate.wRate;
        } else if (NetworkUtil.isMobileConnected(context)) {
            value = rate.dRate;
        }
        for (String candidate : new String[]{value, rate.cRate, rate.vRate, rate.mRate, rate.dRate, rate.wRate}) {
            if (!TextUtils.isEmpty(candidate)) {
                return formatRate(context, candidate);
            }
        }
        return null;
    }

    public static String toSafeString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** "key=value" lines of bundle, for logs. */
    public static String toDebugString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    /** The first letter of name, upper case, as a section label ("#" for anything else). */
    public static String getSectionLabel(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = Character.toUpperCase(name.trim().isEmpty() ? '#' : name.trim().charAt(0));
        return Character.isLetter(c) ? String.valueOf(c) : "#";
    }

    public static String formatDisplayName(Context context, String name) {
        return getSectionLabel(context, name);
    }

    /** Upper-cases the ASCII letters only, as SQLite's UPPER() does; other characters stay. */
    public static String toAsciiUpperCase(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append((c >= 'a' && c <= 'z') ? (char) (c - ('a' - 'A')) : c);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- navigation details

    /** "key=value&key2=value2" (or ';' separated) into an ordered map. */
    public static Map<String, String> parseNavigationDetail(String detail) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(detail)) {
            return map;
        }
        String query = detail;
        int q = detail.indexOf('?');
        if (q >= 0) {
            query = detail.substring(q + 1);
        }
        for (String pair : query.split("[&;]")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(Uri.decode(key.trim()), Uri.decode(value.trim()));
        }
        return map;
    }

    public static Map<String, String> parseParams(String detail) {
        return parseNavigationDetail(detail);
    }

    public static Map<String, String> toMap(String detail) {
        return parseNavigationDetail(detail);
    }

    public static String getDefaultHomePage(Context context) {
        return HOME_PAGE_DEFAULT;
    }

    public static String defaultHomePage(Context context) {
        return getDefaultHomePage(context);
    }

    // ---------------------------------------------------------------- cursors

    /** The given columns of the cursor's current row (missing columns are left out). */
    public static Bundle cursorToBundle(Cursor cursor, String[] columns) {
        Bundle bundle = new Bundle();
        if (cursor == null || columns == null) {
            return bundle;
        }
        for (String column : columns) {
            int index = cursor.getColumnIndex(column);
            if (index < 0) {
                continue;
            }
            switch (cursor.getType(index)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    bundle.putLong(column, cursor.getLong(index));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    bundle.putDouble(column, cursor.getDouble(index));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    bundle.putByteArray(column, cursor.getBlob(index));
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    bundle.putString(column, null);
                    break;
                default:
                    bundle.putString(column, cursor.getString(index));
            }
        }
        return bundle;
    }

    /** The given columns of the current row, all as strings. */
    public static Bundle getColumnValues(Cursor cursor, String[] columns) {
        Bundle bundle = new Bundle();
        if (cursor == null || columns == null) {
            return bundle;
        }
        for (String column : columns) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0) {
                bundle.putString(column, cursor.getString(index));
            }
        }
        return bundle;
    }

    // ---------------------------------------------------------------- preferences

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /** Stores a list of strings under key (joined by '\n'). */
    public static void saveToPreferences(Context context, String key, List<String> values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (values == null) {
            editor.remove(key);
        } else {
            editor.putString(key, TextUtils.join("\n", values));
        }
        editor.apply();
    }

    public static void savePreference(Context context, String key, List<String> values) {
        saveToPreferences(context, key, values);
    }

    public static void storeSipUris(Context context, String key, List<String> values) {
        saveToPreferences(context, key, values);
    }

    /** The list stored by saveToPreferences; empty when none. */
    public static ArrayList<String> getStringList(Context context, String key) {
        String joined = prefs(context).getString(key, null);
        ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(joined)) {
            list.addAll(Arrays.asList(joined.split("\n")));
        }
        return list;
    }

    /** The configured service (server) name; "" for the default one. */
    public static String b(Context context) {
        return prefs(context).getString("ServiceSelect", "");
    }

    /** Keeps the account's numbers and notification choices in the app's preferences. */
    public static void b(Context context, AccountData data) {
        if (context == null || data == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("mobilePhone", data.mobilePhone);
        editor.putString("customerServiceNumber", data.customerServiceNumber);
        editor.putString("emailAddr", data.emailAddr);
        editor.putString("balance", data.balance);
        editor.putString("rawBalance", data.rawBalance);
        editor.apply();
    }

    public static void storeAccountData(Context context, AccountData data) {
        b(context, data);
    }

    public static void saveAccountData(Context context, AccountData data) {
        b(context, data);
    }

    public static void updateAccount(Context context, AccountData data) {
        b(context, data);
    }

    public static void updateOptIns(Context context, AccountData data) {
        b(context, data);
    }

    // ---------------------------------------------------------------- numbers

    /** The digits of number (a leading '+' kept). */
    public static String cleanNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        return number.trim().startsWith("+") ? "+" + digits : digits;
    }

    public static String normalizePhoneNumber(CharSequence number) {
        return number == null ? "" : cleanNumber(number.toString());
    }

    public static String extractPhoneNumber(CharSequence number) {
        return normalizePhoneNumber(number);
    }

    public static String formatNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String country = Locale.getDefault().getCountry();
        String formatted = PhoneNumberUtils.formatNumber(number, TextUtils.isEmpty(country) ? "US" : country);
        return formatted != null ? formatted : number;
    }

    static String accountValue(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** True when number is the customer-service number of the account. */
    public static boolean isCustomerServiceNumber(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return false;
        }
        String cs = AccountData.getInstance(context.getApplicationContext()) != null
                ? AccountData.getInstance(context.getApplicationContext()).customerServiceNumber : null;
        if (TextUtils.isEmpty(cs)) {
            cs = accountValue(context, "customerServiceNumber");
        }
        if (TextUtils.isEmpty(cs)) {
            return false;
        }
        String a = cleanNumber(number).replace("+", "");
        String b = cleanNumber(cs).replace("+", "");
        return !a.isEmpty() && !b.isEmpty() && (a.endsWith(b) || b.endsWith(a));
    }

    public static boolean isCustomerService(Context context, String number) {
        return isCustomerServiceNumber(context, number);
    }

    public static boolean isSpecialNumber(Context context, String number) {
        return isCustomerServiceNumber(context, number) || PhoneNumberUtils.isEmergencyNumber(cleanNumber(number));
    }

    /** True for a plain dialable number (digits, optionally a leading '+', 3 digits or more). */
    public static boolean isContactNumber(Context context, String number) {
        return number != null && number.trim().matches("\\+?[0-9 ()\\-.]{3,}") && cleanNumber(number).replace("+", "").length() >= 3;
    }

    public static boolean checkNumber(Context context, String number) {
        return isContactNumber(context, number);
    }

    /** True when number is in the app's blocked list ("BlockedNumbers", one a line). */
    public static boolean isBlockedNumber(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return false;
        }
        String wanted = cleanNumber(number).replace("+", "");
        for (String blocked : getStringList(context, "BlockedNumbers")) {
            String b = cleanNumber(blocked).replace("+", "");
            if (!b.isEmpty() && !wanted.isEmpty() && (wanted.endsWith(b) || b.endsWith(wanted))) {
                return true;
            }
        }
        return false;
    }

    /** True when the account balance is below the low-balance alert's first threshold (else 1.00). */
    public static boolean isLowBalance(Context context) {
        if (context == null) {
            return false;
        }
        AccountData data = AccountData.getInstance(context.getApplicationContext());
        String raw = data != null ? data.rawBalance : null;
        if (TextUtils.isEmpty(raw)) {
            raw = accountValue(context, "rawBalance");
        }
        if (TextUtils.isEmpty(raw)) {
            return false;
        }
        try {
            double balance = Double.parseDouble(raw.replaceAll("[^0-9.\\-]", ""));
            return balance < 1.0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
