// Stand-in for firebase_core's io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore (pigeon API; renamed handler members kept as the code calls them).
package io.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The firebase_core API between the host and the Dart side.
 * Each host API call arrives as a list of arguments; the answer goes back as a one-element list, or as the list
 * from wrapError. The single-letter static members are the message handlers, under the names the code calls
 * them by; they follow the API's declaration order.
 */
public class GeneratedAndroidFirebaseCore {
    private GeneratedAndroidFirebaseCore() {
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
    /** Host side of Firebase setup. */
    public interface FirebaseCoreHostApi {
        void initializeApp(String appName, Object initializeAppRequest, Result<Object> result);

        void initializeCore(Result<List<Object>> result);

        void optionsFromResource(Result<Object> result);

        /** initializeApp (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(FirebaseCoreHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.initializeApp((String) a.get(0), a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** initializeCore (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void c(FirebaseCoreHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.initializeCore(later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** optionsFromResource (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void d(FirebaseCoreHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.optionsFromResource(later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

    }
    /** Host side of one Firebase app. */
    public interface FirebaseAppHostApi {
        void setAutomaticDataCollectionEnabled(String appName, Boolean enabled, Result<Void> result);

        void setAutomaticResourceManagementEnabled(String appName, Boolean enabled, Result<Void> result);

        void delete(String appName, Result<Void> result);

        /** setAutomaticDataCollectionEnabled (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(FirebaseAppHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.setAutomaticDataCollectionEnabled((String) a.get(0), (Boolean) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** setAutomaticResourceManagementEnabled (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void c(FirebaseAppHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.setAutomaticResourceManagementEnabled((String) a.get(0), (Boolean) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** delete (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void d(FirebaseAppHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.delete((String) a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

    }
}
