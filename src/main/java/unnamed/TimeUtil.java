package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * The live-chat SDK's clock and screen state: message, timer and cache times are taken from here,
 * the chat screens report whether one of them is in front, and the connection state is observable.
 */
public final class TimeUtil {

    /** Whether the SDK is connected to its messaging server; observed by the chat screens. */
    public static final MutableLiveData<Boolean> connectionStatus = new MutableLiveData<>(false);

    private static volatile boolean activityActive;

    private TimeUtil() {
    }

    /** The current time in milliseconds, as stored with chats and messages. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return currentTime();
    }

    public static long nowMillis() {
        return currentTime();
    }

    public static long getCurrentTime() {
        return currentTime();
    }

    public static Long getServerTime() {
        return currentTime();
    }

    /** Set by the chat screens: true while one is resumed, false once it pauses. */
    public static void setActivityActive(boolean active) {
        activityActive = active;
    }
}
