// Stand-in for salesiq_mobilisten's com.zohosalesiq.plugin.MobilistenPlugin (members under the renamed names the code uses).
package com.zohosalesiq.plugin;

import android.app.Application;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import unnamed.ArticleChannelHandler;
import unnamed.MobilistenCallHandler;
import unnamed.MobilistenMethodHandler;
import unnamed.ZohoChatMethodHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SalesIQ plugin: holds the application, sets the tree's module handlers on their method channels and turns SDK
 * objects into channel maps. The tree names no channel: each module's channel is named here after its handler.
 */
public class MobilistenPlugin implements FlutterPlugin {
    /** Launcher module: show, setVisibilityModeToCustomLauncher, setMinimumPressDuration, enableDragToDismiss. */
    public static final String LAUNCHER_CHANNEL = "mobilisten/launcher";
    /** Knowledge base module: getResources, getSingleResource, getCategories, openResource, isEnabled, ... */
    public static final String KNOWLEDGE_BASE_CHANNEL = "mobilisten/knowledge_base";
    /** Notification module: processNotification, registerPush, getNotificationPayload, isSDKMessage, ... */
    public static final String NOTIFICATION_CHANNEL = "mobilisten/notifications";
    /** Chat module: showFeedbackAfterSkip, hideQueueTime, showPayloadChat, showFeedbackUpTo. */
    public static final String CHAT_CHANNEL = "mobilisten/chat";

    private final List<MethodChannel> channels = new ArrayList<>();

    /** The application the plugin was attached with. */
    public static Application l;

    /** Turns notification payloads into channel maps. */
    public static final PayloadConverter u = new PayloadConverter();

    public static final class PayloadConverter {
        private PayloadConverter() {
        }

        public Map<String, Object> a(Object payload) {
            return toMap(payload);
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        if (binding.getApplicationContext() instanceof Application) {
            l = (Application) binding.getApplicationContext();
            // the SDK's code reads the application from its init provider: hand it over when no provider set it
            if (com.zoho.livechat.android.provider.MobilistenInitProvider.a() == null) {
                com.zoho.livechat.android.provider.MobilistenInitProvider.setApplication(l);
            }
        }
        BinaryMessenger messenger = binding.getBinaryMessenger();
        register(messenger, LAUNCHER_CHANNEL, MobilistenCallHandler.METHOD_CALL_HANDLER);
        register(messenger, KNOWLEDGE_BASE_CHANNEL, ArticleChannelHandler.INSTANCE);
        register(messenger, NOTIFICATION_CHANNEL, MobilistenMethodHandler.METHOD_HANDLER);
        register(messenger, CHAT_CHANNEL, ZohoChatMethodHandler.INSTANCE);
    }

    private void register(BinaryMessenger messenger, String name, MethodChannel.MethodCallHandler handler) {
        MethodChannel channel = new MethodChannel(messenger, name);
        channel.setMethodCallHandler(handler);
        channels.add(channel);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        for (MethodChannel channel : channels) {
            channel.setMethodCallHandler(null);
        }
        channels.clear();
    }

    /** One SDK object (e.g. a knowledge-base resource) as a map; null stays null. */
    public static Map<String, Object> d(Object value) {
        return toMap(value);
    }

    /** A list of SDK objects as a list of maps. */
    public static List<Map<String, Object>> e(List<?> values) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (values != null) {
            for (Object value : values) {
                list.add(toMap(value));
            }
        }
        return list;
    }

    /** A channel argument as a string, or null when it is not one. */
    public static String f(Object value) {
        return value instanceof String ? (String) value : null;
    }

    /** Reads an object's public getters (getX / isX) into a map keyed x; numbers, strings and booleans as they are (nesting stops at 8 levels). */
    static Map<String, Object> toMap(Object value) {
        return toMap(value, 0);
    }

    private static Map<String, Object> toMap(Object value, int depth) {
        if (value == null || depth > 8) {
            return null;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), plain(entry.getValue(), depth + 1));
            }
            return copy;
        }
        Map<String, Object> map = new HashMap<>();
        for (Method method : value.getClass().getMethods()) {
            if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            String key;
            if (name.startsWith("get") && name.length() > 3) {
                key = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2 && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                key = name.substring(2);
            } else {
                continue;
            }
            key = Character.toLowerCase(key.charAt(0)) + key.substring(1);
            try {
                map.put(key, plain(method.invoke(value), depth + 1));
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // a getter that cannot be read is left out
            }
        }
        return map;
    }

    private static Object plain(Object value, int depth) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(plain(item, depth + 1));
            }
            return list;
        }
        if (value instanceof Map) {
            return toMap(value, depth);
        }
        if (value.getClass().getName().startsWith("java.")) {
            return value.toString();
        }
        return toMap(value, depth);
    }
}
