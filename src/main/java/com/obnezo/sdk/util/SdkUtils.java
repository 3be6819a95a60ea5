package com.obnezo.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.CommonUtils3;

/**
 * The classic SDK's helpers in their String form; the ones the newer code keeps in
 * unnamed.CommonUtils3 (Uri form) are taken from there.
 */
public final class SdkUtils {
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private SdkUtils() {
    }

    /** The url of an image at a size (1 = thumbnail, 2 = avatar), as CommonUtils3.buildSizedUri. */
    public static String createImageURL(String url, int size) {
        Uri sized = CommonUtils3.buildSizedUri(CommonUtils3.parseUriOrNull(url), size);
        return sized == null ? url : sized.toString();
    }

    public static int getDaysBetween(long startTime, long endTime) {
        return CommonUtils3.daysBetween(startTime, endTime);
    }

    /** The full standalone weekday name of the date. */
    public static String getStandAloneDay(long date) {
        return CommonUtils3.getDayName(date);
    }

    public static boolean isSameYear(long timeMs1, long timeMs2) {
        return CommonUtils3.isSameYear(timeMs1, timeMs2);
    }

    public static boolean isSameDay(long timeMs1, long timeMs2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(timeMs1);
        cal2.setTimeInMillis(timeMs2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /** The date alone, in the locale's short form. */
    public static String getSimpleDateString(long date) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(date));
    }

    public static String getInitials(String name) {
        return CommonUtils3.getInitials(name);
    }

    /** True for the characters of a dialable number (digits, '*', '#', '+', 'N'), as PhoneNumberUtils. */
    public static boolean isDialable(char c) {
        return PhoneNumberUtils.isDialable(c);
    }

    /** The HTTP user agent: the system's, or "Android/<package>" without one. */
    public static String getUserAgent(Context context) {
        String ua = System.getProperty("http.agent");
        if (!TextUtils.isEmpty(ua)) {
            return ua;
        }
        return "Android/" + (context != null ? context.getPackageName() : "");
    }

    public static long parseLongValue(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A random number from 0 to max, both included. */
    public static int randomInt(int max) {
        return CommonUtils3.random.nextInt(max + 1);
    }

    /** A random string of letters and digits (generated passwords). */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(SECURE_RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
