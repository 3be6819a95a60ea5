// Stand-in for the Zoho SalesIQ Mobilisten SDK's LiveChatUtil (the SDK is not served): settings and chats kept on the device.
package com.zoho.livechat.android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's helpers. Settings live in the "siq_session" preferences (app key, access key, the
 * embed's flags, visitor name, ...), and conversations in an on-device chat store (a JSON list in
 * the "siq_chats" preferences), keyed by chid.
 */
public final class LiveChatUtil {
    private static final String TAG = "MobilistenSDK";
    public static final String TRIGGER_CHID = "trigger_temp_chid";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, SalesIQChat> CHATS = new LinkedHashMap<>();
    private static boolean chatsLoaded;

    /** Told of SDK events: (event name, argument, argument). */
    public interface SalesIQEventListener {
        void onEvent(String event, Object first, Object second);
    }

    /** Told of chat events: (event name, chat). */
    public interface ChatEventListener {
        void onEvent(String event, SalesIQChat chat);
    }

    /** Told when the unread count changes. */
    public interface BadgeListener {
        void onBadgeChange(int count);
    }

    private static final List<SalesIQEventListener> SALESIQ_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<ChatEventListener> CHAT_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<BadgeListener> BADGE_LISTENERS = new CopyOnWriteArrayList<>();

    private LiveChatUtil() {
    }

    public static void addSalesIQListener(SalesIQEventListener l) { SALESIQ_LISTENERS.add(l); }
    public static void addChatListener(ChatEventListener l) { CHAT_LISTENERS.add(l); }
    public static void addBadgeListener(BadgeListener l) { BADGE_LISTENERS.add(l); }

    // ---- preferences -------------------------------------------------------------------------

    private static Context context() {
        return MobilistenInitProvider.a();
    }

    private static SharedPreferences prefs() {
        Application app = MobilistenInitProvider.a();
        return app == null ? null : app.getSharedPreferences("siq_session", Context.MODE_PRIVATE);
    }

    private static String pref(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    private static boolean pref(String key, boolean def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getBoolean(key, def);
    }

    private static long pref(String key, long def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getLong(key, def);
    }

    private static void put(String key, Object value) {
        SharedPreferences p = prefs();
        if (p == null) return;
        SharedPreferences.Editor e = p.edit();
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else e.putString(key, String.valueOf(value));
        e.apply();
    }

    public static String getAppkey() { return pref("appkey", null); }
    public static String getAccesskey() { return pref("accesskey", null); }
    public static String getAppID() { return pref("appid", null); }
    public static String getScreenName() { return pref("screenname", null); }
    public static String getVisitorName() { return pref("visitor_name", null); }

    /** The anonymous visitor id, made once and kept. */
    public static synchronized String getAnnonID() {
        String id = pref("annonid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            put("annonid", id);
        }
        return id;
    }

    /** A visitor name of the SDK's own "Visitor <n>" form rather than one the user gave. */
    public static boolean isAnnonVisitorbyName(String name) {
        return name == null || name.trim().isEmpty() || name.trim().toLowerCase(Locale.ROOT).matches("visitor ?\\d*");
    }

    public static String getLanguage() {
        String lang = pref("language", null);
        return lang != null ? lang : Locale.getDefault().getLanguage();
    }

    public static boolean isEnabled() { return pref("enabled", true); }
    public static boolean isAppEnabled() { return pref("app_enabled", true); }
    public static boolean isChatEnabled() { return pref("chat_enabled", true); }
    public static boolean isStartChatEnabled() { return pref("startchat_enabled", true); }
    public static void setStartChatDisabled() { put("startchat_enabled", false); }
    public static boolean isConversationEnabled() { return pref("conversation_enabled", true); }
    public static boolean isEmbedAllowed() { return pref("embed_allowed", true); }
    public static boolean isSupportedVersion() { return Build.VERSION.SDK_INT >= pref("min_sdk", 21L); }
    public static boolean isArticlesEnabledFromSalesIQ() { return pref("articles_enabled", true); }
    public static boolean isMultipleChatsDisabled() { return !pref("multiple_chats", true); }
    public static boolean canShowLauncher() { return pref("launcher_visible", true); }
    public static boolean canShowFeedback() { return pref("feedback_enabled", true); }
    public static boolean canShowRating() { return pref("rating_enabled", true); }
    public static boolean canShowInAppNotification() { return pref("inapp_notification", true); }
    public static boolean canConnectToWMS() { return isEnabled() && getAppkey() != null && getAccesskey() != null; }
    public static boolean requireChatGDPRConsent() { return pref("chat_gdpr_consent", false); }
    public static int getChatConsentConfig() { return (int) pref("chat_consent_config", 0L); }
    public static int getGoogleTranslateConsentConfig() { return (int) pref("translate_consent_config", 0L); }
    public static String getGoogleTranslateConsentPolicyUrl() { return pref("translate_policy_url", "https://policies.google.com/privacy"); }
    public static long getEmbedWaitingTime() { return pref("embed_waiting_time", 0L); }

    /** Outside business hours with every operator offline, when the embed hides itself then. */
    public static boolean isSDKDisabledWithOutsideBusinessHoursAndOffline() {
        return pref("hide_when_offline", false) && !pref("business_hours_now", true) && !pref("operators_online", true);
    }

    /** A chat may be opened offline once it exists on the device (it has a conversation id). */
    public static boolean canAllowOpenChatActivityInOfflineState(SalesIQChat chat) {
        return chat != null && chat.getConvID() != null;
    }

    public static boolean isFormContextStarted() { return pref("form_context_started", false); }
    public static void setFormContextStarted() { put("form_context_started", true); }
    public static void setFormContextCompleted() { put("form_context_started", false); put("proactive_form_context", false); }
    public static boolean isProActiveFormContextStarted() { return pref("proactive_form_context", false); }

    public static void setCurrentChatID(String chid) { put("current_chid", chid); }
    /** The chat set by setCurrentChatID, null when none. */
    public static String getCurrentChatID() { return pref("current_chid", (String) null); }
    public static void removeCurrentChatPKID() { put("current_chid", null); }
    public static void removeActiveChatPKID() { put("active_chid", null); }

    /** The stored department channel: {"departments": [ {id, name, available}, ... ]}. */
    public static Hashtable getAndroidChannel() {
        Hashtable<String, Object> channel = new Hashtable<>();
        ArrayList<Hashtable> depts = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(pref("departments", "[]"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                Hashtable<String, Object> d = new Hashtable<>();
                for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    d.put(k, o.get(k));
                }
                depts.add(d);
            }
        } catch (JSONException e) {
            log(e);
        }
        channel.put("departments", depts);
        return channel;
    }

    private static List<?> departmentsOf(Object config) {
        Object depts = config instanceof Map ? ((Map<?, ?>) config).get("departments") : null;
        return depts instanceof List ? (List<?>) depts : null;
    }

    public static boolean hasOnlySingleDepartment(Object config) {
        List<?> depts = departmentsOf(config != null ? config : getAndroidChannel());
        return depts != null && depts.size() == 1;
    }

    /** The form asks only for a department, so suggestions are the departments. */
    public static boolean hasOnlyDepartmentsSuggestions(Object config) {
        List<?> depts = departmentsOf(config != null ? config : getAndroidChannel());
        return depts != null && depts.size() > 1 && pref("form_department_only", false);
    }

    /** With one department, the chat takes it. */
    public static void applyDepartmentToChat(SalesIQChat chat) {
        List<?> depts = departmentsOf(getAndroidChannel());
        if (chat == null || depts == null || depts.size() != 1 || !(depts.get(0) instanceof Map)) return;
        Map<?, ?> d = (Map<?, ?>) depts.get(0);
        chat.setDeptid(getString(d.get("id")));
        chat.setDepartmentName(getString(d.get("name")));
        saveChat(chat);
    }

    public static void clearTriggerDepartments() { put("trigger_departments", null); }

    /** Marks the push registration gone. */
    public static void unRegisterDevice() { put("push_registered", false); }

    /** Keeps the form configuration last fetched for this activity's session. */
    public static void syncFormConfiguration(Object activity) { put("form_synced_at", System.currentTimeMillis()); }

    public static HttpURLConnection getCommonHeaders(HttpURLConnection connection) {
        if (connection == null) return null;
        String appKey = getAppkey(), accessKey = getAccesskey();
        if (appKey != null) connection.setRequestProperty("x-appkey", appKey);
        if (accessKey != null) connection.setRequestProperty("x-accesskey", accessKey);
        connection.setRequestProperty("x-siq-annonid", getAnnonID());
        connection.setRequestProperty("x-siq-language", getLanguage());
        connection.setRequestProperty("x-siq-platform", "android");
        return connection;
    }

    public static int getNotificationIcon() { return (int) pref("notification_icon", 0L); }

    public static ExecutorService getExecutorService() { return EXECUTOR; }

    // ---- chat store ---------------------------------------------------------------------------

    private static SharedPreferences chatPrefs() {
        Application app = MobilistenInitProvider.a();
        return app == null ? null : app.getSharedPreferences("siq_chats", Context.MODE_PRIVATE);
    }

    private static void loadChats() {
        if (chatsLoaded) return;
        SharedPreferences p = chatPrefs();
        if (p == null) return;
        try {
            JSONArray arr = new JSONArray(p.getString("chats", "[]"));
            for (int i = 0; i < arr.length(); i++) {
                SalesIQChat c = SalesIQChat.Json.read(arr.getJSONObject(i));
                if (c.getChid() != null) CHATS.put(c.getChid(), c);
            }
        } catch (JSONException e) {
            log(e);
        }
        chatsLoaded = true;
    }

    private static void storeChats() {
        SharedPreferences p = chatPrefs();
        if (p == null) return;
        JSONArray arr = new JSONArray();
        try {
            for (SalesIQChat c : CHATS.values()) arr.put(SalesIQChat.Json.write(c));
        } catch (JSONException e) {
            log(e);
        }
        p.edit().putString("chats", arr.toString()).apply();
    }

    /** Adds or replaces a chat in the store. */
    public static synchronized void saveChat(SalesIQChat chat) {
        if (chat == null || chat.getChid() == null) return;
        loadChats();
        CHATS.put(chat.getChid(), chat);
        storeChats();
    }

    public static synchronized void deleteChat(String chid) {
        loadChats();
        if (CHATS.remove(chid) != null) storeChats();
    }

    public static synchronized SalesIQChat getChat(String chid) {
        if (chid == null) return null;
        loadChats();
        return CHATS.get(chid);
    }

    public static synchronized SalesIQChat getChatFromConvID(String convId) {
        if (convId == null) return null;
        loadChats();
        for (SalesIQChat c : CHATS.values()) if (convId.equals(c.getConvID())) return c;
        return null;
    }

    /** The local chid of a chat known by its chid, server chat id or conversation id. */
    public static synchronized String getChatid(String key) {
        if (key == null) return null;
        loadChats();
        if (CHATS.containsKey(key)) return key;
        for (SalesIQChat c : CHATS.values()) {
            if (key.equals(c.getRchatid()) || key.equals(c.getConvID())) return c.getChid();
        }
        return null;
    }

    public static synchronized String getChatidfromVisitorID(String visitorId) {
        if (visitorId == null) return null;
        loadChats();
        for (SalesIQChat c : CHATS.values()) if (visitorId.equals(c.getVisitorid())) return c.getChid();
        return null;
    }

    /** Conversations, newest message first, without the trigger placeholder. */
    public static synchronized List<SalesIQChat> getConversations() {
        loadChats();
        List<SalesIQChat> list = new ArrayList<>();
        for (SalesIQChat c : CHATS.values()) if (!TRIGGER_CHID.equals(c.getChid())) list.add(c);
        Collections.sort(list, (a, b) -> Long.compare(b.getLastmsgtime(), a.getLastmsgtime()));
        return list;
    }

    /** Conversations whose question, attender or department contains the query (any case). */
    public static List<SalesIQChat> getConversations(String query) {
        List<SalesIQChat> all = getConversations();
        if (query == null || query.trim().isEmpty()) return all;
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<SalesIQChat> hits = new ArrayList<>();
        for (SalesIQChat c : all) {
            for (String f : new String[]{c.getQuestion(), c.getAttenderName(), c.getDepartmentName()}) {
                if (f != null && f.toLowerCase(Locale.ROOT).contains(q)) {
                    hits.add(c);
                    break;
                }
            }
        }
        return hits;
    }

    public static SalesIQChat getRecentChat() {
        List<SalesIQChat> all = getConversations();
        return all.isEmpty() ? null : all.get(0);
    }

    /** chids of chats still going (waiting, open, or proactive). */
    public static List<String> getAllOpenChatIds() {
        List<String> ids = new ArrayList<>();
        for (SalesIQChat c : getConversations()) {
            int s = c.getStatus();
            if (s == 1 || s == 2 || s == 7) ids.add(c.getChid());
        }
        return ids;
    }

    public static synchronized boolean isTriggerChatAvailable() {
        loadChats();
        return CHATS.containsKey(TRIGGER_CHID);
    }

    public static void deleteTriggerChat() {
        deleteChat(TRIGGER_CHID);
    }

    /** Whether a notification was already shown for this chat's message at this server time. */
    public static synchronized boolean isNotificationShown(String chatId, Long serverTime) {
        if (chatId == null || serverTime == null) return false;
        SharedPreferences p = chatPrefs();
        if (p == null) return false;
        String key = "notified_" + chatId;
        if (p.getLong(key, 0L) >= serverTime) return true;
        p.edit().putLong(key, serverTime).apply();
        return false;
    }

    /** Minutes left of a chat's end timer, 0 when none runs. */
    public static long getremainingtime(String chid) {
        SalesIQChat chat = getChat(chid);
        if (chat == null || chat.getTimerEndTime() <= 0) return 0;
        long left = chat.getTimerEndTime() - System.currentTimeMillis();
        return left <= 0 ? 0 : (left + 59_999) / 60_000;
    }

    /** Milliseconds left of a waiting period of waitingSeconds that began at startTime. */
    public static int getTimeRemaining(long startTime, int waitingSeconds) {
        long left = startTime + waitingSeconds * 1000L - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) left;
    }

    // ---- listeners ----------------------------------------------------------------------------

    public static void triggerSalesIQListener(String event, Object first, Object second) {
        for (SalesIQEventListener l : SALESIQ_LISTENERS) l.onEvent(event, first, second);
    }

    public static void triggerChatListener(String event, SalesIQChat chat) {
        for (ChatEventListener l : CHAT_LISTENERS) l.onEvent(event, chat);
    }

    public static void updateBadgeListener(int count) {
        for (BadgeListener l : BADGE_LISTENERS) l.onBadgeChange(count);
    }

    /** The notification module's form: the flag is the SDK's own and changes nothing here. */
    public static void updateBadgeListener(int count, boolean flag) {
        updateBadgeListener(count);
    }

    // ---- conversions --------------------------------------------------------------------------

    public static String getString(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    public static long getLong(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0L : (long) Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int getInteger(Object o) {
        return (int) getLong(o);
    }

    public static double getDouble(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return o == null ? 0d : Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static boolean getBoolean(Object o) {
        if (o instanceof Boolean) return (Boolean) o;
        return o != null && "true".equalsIgnoreCase(String.valueOf(o).trim());
    }

    /** A sender id of a bot: the SDK's bot ids start with "$" or "LD". */
    public static boolean isBotSender(String sender) {
        return sender != null && (sender.startsWith("$") || sender.startsWith("LD"));
    }

    /** Turns HTML entities (&amp;, &lt;, &#39;, ...) back into text. */
    public static String unescapeHtml(String text) {
        if (text == null) return null;
        if (text.indexOf('&') < 0) return text;
        return Html.fromHtml(text.replace("<", "&lt;").replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY).toString();
    }

    public static String getDisplayFileSize(Context context, String bytes) {
        return Formatter.formatShortFileSize(context, getLong(bytes));
    }

    /** "Today"-style relative text for a time. */
    public static String getDateDiff(Context context, Long time) {
        if (time == null) return "";
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    // ---- views and intents --------------------------------------------------------------------

    public static Drawable changeDrawableColor(Context context, int drawableRes, int color) {
        Drawable d = ContextCompat.getDrawable(context, drawableRes);
        if (d == null) return null;
        d = d.mutate();
        d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return d;
    }

    public static void applySelectableItemBackground(View view) {
        TypedValue value = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void copyText(String text) {
        Context c = context();
        if (c == null || text == null) return;
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean isActivityLive(Context context) {
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            return !a.isFinishing() && !a.isDestroyed();
        }
        return context != null;
    }

    /** Opens a web address in the browser. */
    public static void openUrl(String url) {
        Context c = context();
        if (c == null || url == null) return;
        handleUri(c, url);
    }

    /** Opens a link (web, tel:, mailto:, app deep link); false when nothing can open it. */
    public static boolean handleUri(Context context, String uri) {
        if (context == null || uri == null || uri.isEmpty()) return false;
        Uri parsed = Uri.parse(uri.contains(":") ? uri : "https://" + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, parsed);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            log(e);
            return false;
        }
    }

    public static boolean handleUri(Context context, Uri uri) {
        return uri != null && handleUri(context, uri.toString());
    }

    /** Opens the chat screen: the SDK's ChatActivity, unless the host registered another with setChatActivity. */
    public static void openChat(Activity activity, boolean newChat, boolean fromLauncher, boolean waitForTrigger) {
        Class<?> target = chatActivity;
        if (activity == null || target == null) return;
        Intent intent = new Intent(activity, target);
        intent.putExtra("new_chat", newChat);
        intent.putExtra("from_launcher", fromLauncher);
        intent.putExtra("wait_for_trigger", waitForTrigger);
        activity.startActivity(intent);
    }

    private static Class<?> chatActivity = com.zoho.livechat.android.ui.activities.ChatActivity.class;

    public static void setChatActivity(Class<? extends Activity> activityClass) {
        chatActivity = activityClass;
    }

    /** Shows the rating/feedback screen for a chat through the chat listeners ("FEEDBACK"). */
    public static void showFeedbackDialog(Context context, SalesIQChat chat) {
        showFeedbackDialog(context, chat, 0);
    }

    public static void showFeedbackDialog(Context context, SalesIQChat chat, int rating) {
        if (chat == null) return;
        put("pending_rating_" + chat.getChid(), rating);
        triggerChatListener("FEEDBACK", chat);
    }

    public static String getRatingResponse(Context context, Object rating) {
        int r = getInteger(rating);
        return r >= 4 ? "Happy" : r == 3 ? "Neutral" : r > 0 ? "Sad" : "";
    }

    public static String getFeedbackResponse(SalesIQChat chat, Context context) {
        return chat == null ? "" : pref("feedback_" + chat.getChid(), "");
    }

    public static String getThankingResponse(SalesIQChat chat, Context context) {
        return "Thank you for your feedback";
    }

    // ---- logging ------------------------------------------------------------------------------

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Throwable t) {
        Log.w(TAG, t);
    }
}
