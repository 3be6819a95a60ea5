// Stand-in for shared_preferences_android's io.flutter.plugins.sharedpreferences.Messages (pigeon API; renamed handler members kept as the code calls them).
package io.flutter.plugins.sharedpreferences;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The legacy shared_preferences API between the host and the Dart side.
 * Each host API call arrives as a list of arguments; the answer goes back as a one-element list, or as the list
 * from wrapError. The single-letter static members are the message handlers, under the names the code calls
 * them by; they follow the API's declaration order.
 */
public class Messages {
    private Messages() {
    }

    /** An error with a code, passed to the Dart side as it is. */
    public static class FlutterError extends RuntimeException {
        public final String code;
        public final Object details;

        public FlutterError(String code, String message, Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /** An error as the three-element list the Dart side reads: code, message, details. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
            errorList.add(error.code);
            errorList.add(error.getMessage());
            errorList.add(error.details);
        } else {
            errorList.add(exception.toString());
            errorList.add(exception.getClass().getSimpleName());
            errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
        }
        return errorList;
    }

    interface Call {
        Object run() throws Throwable;
    }

    @SuppressWarnings("unchecked")
    static ArrayList<Object> args(Object message) {
        return message == null ? new ArrayList<>() : (ArrayList<Object>) message;
    }

    static Long id(Object number) {
        return number == null ? null : ((Number) number).longValue();
    }

    static Double dbl(Object number) {
        return number == null ? null : ((Number) number).doubleValue();
    }

    /** Runs the call and replies with its result in a one-element list, or with the wrapped error. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void answer(BasicMessageChannel.Reply reply, Call call) {
        ArrayList<Object> wrapped = new ArrayList<>();
        try {
            wrapped.add(0, call.run());
        } catch (Throwable exception) {
            wrapped = wrapError(exception);
        }
        reply.reply(wrapped);
    }

    /** An answer that comes later. */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    /** A Result that replies on the channel: a one-element list, or the wrapped error. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> Result<T> later(BasicMessageChannel.Reply reply) {
        return new Result<T>() {
            @Override
            public void success(T result) {
                ArrayList<Object> wrapped = new ArrayList<>();
                wrapped.add(0, result);
                reply.reply(wrapped);
            }

            @Override
            public void error(Throwable error) {
                reply.reply(wrapError(error));
            }
        };
    }
    /** Host side of shared_preferences (legacy). */
    public interface SharedPreferencesApi {
        Boolean remove(String key);

        Boolean setBool(String key, Boolean value);

        Boolean setString(String key, String value);

        Boolean setInt(String key, Long value);

        Boolean setDouble(String key, Double value);

        Boolean setEncodedStringList(String key, String value);

        Boolean setDeprecatedStringList(String key, List<String> value);

        Boolean clear(String prefix, List<String> allowList);

        Map<String, Object> getAll(String prefix, List<String> allowList);

        /** remove */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.remove((String) a.get(0)));
        }

        /** setBool */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void c(SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.setBool((String) a.get(0), (Boolean) a.get(1)));
        }

        /** setString */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void d(SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.setString((String) a.get(0), (String) a.get(1)));
        }

        /** setInt */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void e(SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.setInt((String) a.get(0), id(a.get(1))));
        }

        /** setDouble */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void f(SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.setDouble((String) a.get(0), dbl(a.get(1))));
        }

        /** setEncodedStringList */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void g(SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.setEncodedStringList((String) a.get(0), (String) a.get(1)));
        }

        /** setDeprecatedStringList */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void h(SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.setDeprecatedStringList((String) a.get(0), (List<String>) a.get(1)));
        }

        /** clear */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void i(SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.clear((String) a.get(0), (List<String>) a.get(1)));
        }

        /** getAll */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void j(SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.getAll((String) a.get(0), (List<String>) a.get(1)));
        }

    }
}
