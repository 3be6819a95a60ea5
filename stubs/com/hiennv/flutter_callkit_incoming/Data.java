// Stand-in for flutter_callkit_incoming's com.hiennv.flutter_callkit_incoming.Data (an incoming call's details).
package com.hiennv.flutter_callkit_incoming;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** An incoming call, read from the push or channel arguments map. */
public class Data {
    public final String id;
    public final String nameCaller;
    public final String handle;
    public final String avatar;
    public final int type;
    public final long duration;
    public final String textAccept;
    public final String textDecline;
    public final boolean isShowFullLockedScreen;
    /** The app's own incoming-call screen (android.customIncomingActivityName), "" for the plugin's. */
    public final String customIncomingActivityName;
    public final Map<String, Object> extra;

    @SuppressWarnings("unchecked")
    public Data(Map<String, Object> args) {
        Map<String, Object> map = args == null ? new HashMap<>() : args;
        id = string(map.get("id"), "");
        nameCaller = string(map.get("nameCaller"), "");
        handle = string(map.get("handle"), "");
        avatar = string(map.get("avatar"), "");
        type = map.get("type") instanceof Number ? ((Number) map.get("type")).intValue() : 0;
        duration = map.get("duration") instanceof Number ? ((Number) map.get("duration")).longValue() : 30000L;
        textAccept = string(map.get("textAccept"), "Accept");
        textDecline = string(map.get("textDecline"), "Decline");
        Object android = map.get("android");
        Object fullScreen = android instanceof Map ? ((Map<String, Object>) android).get("isShowFullLockedScreen") : null;
        isShowFullLockedScreen = !(fullScreen instanceof Boolean) || (Boolean) fullScreen;
        customIncomingActivityName = string(android instanceof Map ? ((Map<String, Object>) android).get("customIncomingActivityName") : null, "");
        Object extraValue = map.get("extra");
        extra = extraValue instanceof Map ? new HashMap<>((Map<String, Object>) extraValue) : new HashMap<>();
    }

    private static String string(Object value, String fallback) {
        return value == null ? fallback : value.toString();
    }

    /** The call as the extras that the incoming-call screen and the events carry. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CALLKIT_ID", id);
        bundle.putString("EXTRA_CALLKIT_NAME_CALLER", nameCaller);
        bundle.putString("EXTRA_CALLKIT_HANDLE", handle);
        bundle.putString("EXTRA_CALLKIT_AVATAR", avatar);
        bundle.putInt("EXTRA_CALLKIT_TYPE", type);
        bundle.putLong("EXTRA_CALLKIT_DURATION", duration);
        bundle.putString("EXTRA_CALLKIT_TEXT_ACCEPT", textAccept);
        bundle.putString("EXTRA_CALLKIT_TEXT_DECLINE", textDecline);
        bundle.putBoolean("EXTRA_CALLKIT_IS_SHOW_FULL_LOCKED_SCREEN", isShowFullLockedScreen);
        bundle.putSerializable("EXTRA_CALLKIT_EXTRA", (Serializable) new HashMap<>(extra));
        return bundle;
    }

    /** The call as the body of a call event. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("nameCaller", nameCaller);
        map.put("handle", handle);
        map.put("avatar", avatar);
        map.put("type", type);
        map.put("duration", duration);
        map.put("extra", new HashMap<>(extra));
        return map;
    }
}
