// Stand-in for the Zoho SalesIQ Mobilisten SDK's MobilistenUtil (the SDK is not served): the home screen's tabs, a
// toast helper, and the SDK settings (SdkSettingKey) read and written in the SDK's preferences.
package com.zoho.livechat.android.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppFonts;
import unnamed.PreferenceKeysKtKt;
import unnamed.SdkSettingKey;

public final class MobilistenUtil {
    /** The settings accessors. */
    public static final Companion c = new Companion();

    private MobilistenUtil() {
    }

    /** The home screen's tabs in order: conversations when enabled, articles when enabled and visible. */
    public static List<ZohoSalesIQ.Tab> a() {
        List<ZohoSalesIQ.Tab> tabs = new ArrayList<>();
        if (LiveChatUtil.isConversationEnabled()) tabs.add(ZohoSalesIQ.Tab.Conversations);
        SharedPreferences p = AppFonts.getPreferences();
        boolean articlesVisible = p == null || p.getBoolean("kb_visible_" + ZohoSalesIQ.ResourceType.Articles.name(), true);
        if (LiveChatUtil.isArticlesEnabledFromSalesIQ() && articlesVisible) tabs.add(ZohoSalesIQ.Tab.KnowledgeBase);
        return tabs;
    }

    /** Whether the app's language is written right to left (the chat mirrors its layout then). */
    public static boolean b() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Shows the string resource resId as a toast (see e); duration 0 short, 1 long. */
    public static void d(int resId, int duration) {
        Application app = MobilistenInitProvider.a();
        if (app == null) return;
        e(app.getString(resId), duration);
    }

    /** Shows a toast on the main thread; duration 0 short, 1 long. */
    public static void e(String message, int duration) {
        Application app = MobilistenInitProvider.a();
        if (app == null || message == null) return;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, message, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    /**
     * A queued chat's new queue values from a chat-sync payload (current_position, average_response_time): kept on
     * the stored chat [chatId]; nothing for a chat that is not stored.
     */
    public static void g(String chatId, java.util.Map<String, ?> params) {
        com.zoho.livechat.android.models.SalesIQChat chat = LiveChatUtil.getChat(chatId);
        if (chat == null) return;
        chat.setQueueData(params);
        com.zoho.livechat.android.provider.a.syncConversation(chat);
    }

    /** Dates as the SDK's screens show them. */
    public static final class DateTime {
        private DateTime() {
        }

        /** The date and time [millis] in the device's format (the plain date string without a context). */
        public static String a(android.content.Context context, long millis) {
            if (context == null) return new java.util.Date(millis).toString();
            return android.text.format.DateUtils.formatDateTime(context, millis,
                    android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_TIME);
        }
    }

    /** A read value (null when the preferences are not there yet). */
    public static final class Result<T> {
        public final T value;

        Result(T value) {
            this.value = value;
        }

        public T b() {
            return value;
        }
    }

    public static final class Companion {
        private final Reader reader = new Reader();
        private final Writer writer = new Writer();

        /** Reads SDK settings. */
        public Reader a() {
            return reader;
        }

        /** Writes SDK settings. */
        public Writer b() {
            return writer;
        }

        /** Writes entries of the SDK's common preferences (PreferenceKey). */
        public static unnamed.PreferenceWriter preferenceWriter() {
            return new unnamed.PreferenceWriter(new unnamed.CommonPreferencesRepository());
        }
    }

    static SharedPreferences prefs() {
        return AppFonts.getPreferences();
    }

    static String name(SdkSettingKey key) {
        return PreferenceKeysKtKt.keyName(key);
    }

    public static final class Store {
        public Result<Boolean> hasKey(SdkSettingKey key) {
            SharedPreferences p = prefs();
            return new Result<>(p == null ? null : p.contains(name(key)));
        }
    }

    public static final class Reader {
        public final Store store = new Store();

        /** The stored value of a setting, or defaultValue when unset. */
        public Result<Object> a(SdkSettingKey key, Object defaultValue) {
            SharedPreferences p = prefs();
            if (p == null) return new Result<>(null);
            Object stored = p.getAll().get(name(key));
            return new Result<>(stored != null ? stored : defaultValue);
        }

        public Result<Boolean> getBoolean(SdkSettingKey key, boolean defaultValue) {
            SharedPreferences p = prefs();
            return new Result<>(p == null ? null : p.getBoolean(name(key), defaultValue));
        }

        public Result<String> getString(SdkSettingKey key, String defaultValue) {
            SharedPreferences p = prefs();
            return new Result<>(p == null ? null : p.getString(name(key), defaultValue));
        }
    }

    public static final class Repository {
        public void putInt(SdkSettingKey key, int value) {
            SharedPreferences p = prefs();
            if (p != null) p.edit().putInt(name(key), value).apply();
        }
    }

    public static final class Writer {
        public final Repository repository = new Repository();

        /** Stores a text setting. */
        public void b(SdkSettingKey key, String value) {
            SharedPreferences p = prefs();
            if (p != null) p.edit().putString(name(key), value).apply();
        }
    }
}
