package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.app.reminder.persistence.ReminderRecurrentUnit;

/**
 * Type converters of the reminder database (the recurrence unit is stored as its int value), and
 * the Uri checks used by the chat and profile code.
 */
public class ReminderConverters {

    /** The recurrence unit stored under the value; an unknown value reads as NONE. */
    public ReminderRecurrentUnit toRecurrentUnit(int value) {
        for (ReminderRecurrentUnit unit : ReminderRecurrentUnit.values()) {
            if (unit.getValue() == value) {
                return unit;
            }
        }
        return ReminderRecurrentUnit.NONE;
    }

    /** True for a uri served over http or https. */
    public static boolean isRemoteUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * True for a photo on the server (an http or https uri with a path), whose path can carry the
     * "/thumbnail" or "/avatar" size prefix.
     */
    public static boolean isPhotoUri(Uri uri) {
        return isRemoteUri(uri) && !TextUtils.isEmpty(uri.getPath());
    }

    /** True when the uri is set and not empty. */
    public static boolean isNotEmpty(Uri uri) {
        return uri != null && !Uri.EMPTY.equals(uri) && !TextUtils.isEmpty(uri.toString());
    }

    /** True for a uri that names something to load: a non-empty uri with a scheme. */
    public static boolean isValid(Uri uri) {
        return isNotEmpty(uri) && !TextUtils.isEmpty(uri.getScheme());
    }

    /** True for an attachment uri that can be opened: a remote, file or content uri. */
    public static boolean isSupported(Uri uri) {
        if (!isValid(uri)) {
            return false;
        }
        String scheme = uri.getScheme();
        return isRemoteUri(uri) || "file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme);
    }

    /** The uri as text, or null for no uri. */
    public static String uriToString(Uri uri) {
        return uri != null ? uri.toString() : null;
    }
}
