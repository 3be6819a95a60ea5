// Stand-in for the Zoho SalesIQ Mobilisten SDK's ZohoSalesIQ entry class (the SDK is not served): theme, launcher
// visibility, chat departments and the knowledge base, kept on the device in the SDK's preferences.
package com.zoho.salesiqembed;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourcesListener;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppFonts;
import unnamed.ArticleOpenTask;
import unnamed.PreferenceKeysKtKt;
import unnamed.SdkSettingKey;

public final class ZohoSalesIQ {
    private static int theme = net.synovo.um.android.bossrevapp.R.style.Theme_SalesIQ_Base_DarkActionBar;

    private ZohoSalesIQ() {
    }

    /** The theme the SDK's screens use (the light one unless the app set another). */
    public static int getTheme() {
        return theme;
    }

    public static void setTheme(int style) {
        theme = style;
    }

    /** The dark SDK theme while the system is in night mode, else the SDK theme. */
    public static int getStyleForCurrentThemeMode() {
        Application app = MobilistenInitProvider.a();
        if (app != null && (app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
            return net.synovo.um.android.bossrevapp.R.style.Theme_SalesIQ_Base_Dark;
        }
        return theme;
    }

    /** The tabs of the SDK's home screen. */
    public enum Tab {
        Conversations, KnowledgeBase
    }

    /** Kinds of knowledge-base resources. */
    public enum ResourceType {
        Articles
    }

    /** Who handles a tap on a SalesIQ notification: the SDK (opens its chat) or the app (gets the payload). */
    public enum c {
        SDK, APP
    }

    /** The floating chat launcher. */
    public static final class Launcher {
        public enum VisibilityMode {
            ALWAYS, NEVER, WHEN_ACTIVE_CHAT
        }

        private Launcher() {
        }

        /**
         * Stores when the launcher shows (the launcher reads it from "launcher_visibility_mode") and refreshes the
         * launcher over the activity in front, as the custom launcher's mode is applied.
         */
        public static void show(VisibilityMode mode) {
            SharedPreferences p = AppFonts.getPreferences();
            if (p != null) p.edit().putString("launcher_visibility_mode", mode.name()).apply();
            unnamed.ChatLauncher.refreshChatBubble();
        }
    }

    /** Chat settings the app gives the SDK. */
    public static final class Chat {
        private Chat() {
        }

        private static void put(String key, Object value) {
            SharedPreferences p = AppFonts.getPreferences();
            if (p == null) return;
            SharedPreferences.Editor editor = p.edit();
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else editor.putString(key, String.valueOf(value));
            editor.apply();
        }

        /** Whether a chat whose feedback was skipped offers it again (SdkSettingKey.ShowFeedbackAfterSkip). */
        public static void showFeedbackAfterSkip(boolean enable) {
            put(PreferenceKeysKtKt.keyName(SdkSettingKey.ShowFeedbackAfterSkip), enable);
        }

        /** How long after a chat its feedback is still offered (SdkSettingKey.FeedbackValidityDuration); null keeps the current one. */
        public static void showFeedback(Long duration) {
            if (duration != null) put(PreferenceKeysKtKt.keyName(SdkSettingKey.FeedbackValidityDuration), duration);
        }

        /** Whether the chat screen leaves out the visitor's place in the queue ("hide_queue_time"). */
        public static void hideQueueTime(boolean hide) {
            put("hide_queue_time", hide);
        }

        /** Opens the chat screen on the stored chat chatId (nothing happens before the application is known). */
        public static void open(String chatId) {
            Application app = MobilistenInitProvider.a();
            if (app == null || chatId == null) return;
            app.startActivity(new Intent(app, com.zoho.livechat.android.ui.activities.ChatActivity.class)
                    .putExtra("chid", chatId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        /** The department names the app limited chats to ("chat_departments"), null when not limited. */
        public static ArrayList<String> getDepts() {
            SharedPreferences p = AppFonts.getPreferences();
            String json = p == null ? null : p.getString("chat_departments", null);
            if (json == null) return null;
            ArrayList<String> out = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) out.add(array.getString(i));
            } catch (Exception e) {
                return null;
            }
            return out;
        }
    }

    /**
     * The knowledge base. Articles are kept on the device as a JSON list in the SDK's preferences
     * ("kb_resources"); visibility per resource type in "kb_visible_<type>".
     */
    public static final class KnowledgeBase {
        private KnowledgeBase() {
        }

        public static List<Resource> stored() {
            List<Resource> out = new ArrayList<>();
            SharedPreferences p = AppFonts.getPreferences();
            String json = p == null ? null : p.getString("kb_resources", null);
            if (json == null) return out;
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) out.add(Resource.fromJson(array.getJSONObject(i)));
            } catch (Exception ignored) {
            }
            return out;
        }

        /** One page (1-based) of the stored resources matching department, category and search text. */
        public static void getResources(ResourceType type, String departmentId, String parentCategoryId, String searchKey,
                                        Integer page, Integer limit, ResourcesListener listener) {
            if (listener == null) return;
            if (type == null) {
                listener.onFailure(100, "Invalid resource type");
                return;
            }
            List<Resource> matching = new ArrayList<>();
            String search = searchKey == null ? null : searchKey.toLowerCase(Locale.ROOT);
            for (Resource r : stored()) {
                if (departmentId != null && !departmentId.equals(r.getDepartmentId())) continue;
                if (parentCategoryId != null && !parentCategoryId.equals(r.getCategoryId())) continue;
                if (search != null && !search.isEmpty()) {
                    String title = r.getTitle() == null ? "" : r.getTitle().toLowerCase(Locale.ROOT);
                    String content = r.getContent() == null ? "" : r.getContent().toLowerCase(Locale.ROOT);
                    if (!title.contains(search) && !content.contains(search)) continue;
                }
                matching.add(r);
            }
            int size = limit == null || limit <= 0 ? 99 : limit;
            int from = Math.min(matching.size(), ((page == null || page < 1 ? 1 : page) - 1) * size);
            int to = Math.min(matching.size(), from + size);
            listener.onSuccess(new ArrayList<>(matching.subList(from, to)), to < matching.size());
        }

        /** Shows or hides a resource type in the SDK's screens. */
        public static void setVisibility(ResourceType type, boolean visible) {
            SharedPreferences p = AppFonts.getPreferences();
            if (p != null && type != null) p.edit().putBoolean("kb_visible_" + type.name(), visible).apply();
        }

        /** Opens a stored resource in the SDK's screen; fails with 404 when it is not stored. */
        public static void open(ResourceType type, String id, OpenResourceListener listener) {
            Application app = MobilistenInitProvider.a();
            Resource found = null;
            for (Resource r : stored()) {
                if (r.getId() != null && r.getId().equals(id)) found = r;
            }
            if (app == null || type == null || found == null) {
                if (listener != null) listener.onFailure(404, "Resource not found");
                return;
            }
            // The SDK's open step (ArticleOpenTask): the article screen, started from the activity in front.
            new ArticleOpenTask(found.getId(), listener != null ? listener : NO_LISTENER).invoke();
        }

        private static final OpenResourceListener NO_LISTENER = new OpenResourceListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        };
    }
}
