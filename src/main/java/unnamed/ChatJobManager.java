/*
 * Holds process-wide chat state in static fields and tracks running coroutine jobs by string key,
 * so they can be cancelled all at once or by tag. Keys take the form tag, underscore, rest, and
 * cancelByTag compares only the part before the first underscore. setLauncherVisible updates the
 * static visibility flag and optionally persists it. It then mirrors the flag, inverted, into the
 * singleton instance and asks the launcher to refresh.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Job;

public class ChatJobManager {
    public static boolean pendingSync = false,notificationsEnabled,offlineMode,chatEnabled;
    public static Hashtable pendingPickupSupport = null;
    public static Hashtable<String, Boolean> featureFlags = new Hashtable<>();
    public static Hashtable<String, ArrayList<Message>> pendingRequests = new Hashtable<>();
    public static ArrayList<Message> pendingAttachments = new ArrayList<>();
    public static Uri imageUri = null;
    public static boolean launcherVisible = false;
    public static boolean vibrationEnabled = true;
    public static boolean webViewOpen = false;
    public static ChatTranscript chatConfig;
    public static PreChatFormConfig sessionConfig = null;
    public static boolean sessionActive = false;
    public static String userId = null, deviceId = null, authToken = null;
    public static Boolean autoStart = null;
    public static final ArrayList<Hashtable> eventQueue = new ArrayList();
    public static String lastMessage = null;
    public static String lastError= null;
    public static List<Message> messageList = Collections.emptyList();
    // running jobs keyed by "<tag>_..."
    public static HashMap<String, Job> runningJobs = new HashMap<>();
    public static boolean initialized = false;

    public boolean launcherHidden = false;
    /**
     * Shared instance that carries the non-static launcherHidden flag written by
     * setLauncherVisible.
     */
    public static ChatJobManager instance = new ChatJobManager();

    public static void cancelAll() {
        // Every job is cancelled first and the map is cleared only after the loop, since clearing
        // a HashMap while iterating its entry set would fail with a
        // ConcurrentModificationException.
        for (Map.Entry<String, Job> entry : runningJobs.entrySet()) {
            entry.getValue().cancel(null);
        }
        runningJobs.clear();
    }

    public static void cancelByTag(@NonNull String tag) {
        // An explicit iterator lets matching entries be removed during the walk without a
        // concurrent modification failure.
        for (Iterator<Map.Entry<String, Job>> iterator = runningJobs.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Job> entry = iterator.next();
            String key = entry.getKey();
            // Both "sync_42" and "sync" yield "sync" as their first part. A key made only of
            // underscores splits into an empty array, which leaves currentTag null.
            String[] split = key.split("_");
            String currentTag = null;
            if (split.length > 0) {
                currentTag = split[0];
            }
            LiveChatUtil.log("JobCancel test " + split + " " + currentTag + " " + tag);
            // tag.equals(null) is false, so jobs whose key yields no first part keep running.
            if (tag.equals(currentTag)) {
                entry.getValue().cancel(null);
                iterator.remove();
                LiveChatUtil.log("JobCancel test cancelled");

            }
        }
    }

    public static void setLauncherVisible(boolean visible, boolean shouldSaveState) {
        // Without stored preferences nothing changes, not even the in-memory flag or the launcher.
        if (AppFonts.getPreferences() == null) {
            return;
        }
        launcherVisible = visible;
        if (shouldSaveState) {
            SharedPreferences.Editor editor = AppFonts.getPreferences().edit();
            // The key string must match whatever later reads this flag back.
            editor.putBoolean("showLaucher", launcherVisible);
            editor.apply();
        }
        // The instance flag is set as the inverse of the static flag before the refresh call, on
        // both the persisting and the non-persisting path.
        instance.launcherHidden = !launcherVisible;
        ChatLauncher.refreshLauncher();
    }
}
