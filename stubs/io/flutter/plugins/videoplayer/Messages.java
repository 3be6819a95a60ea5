// Stand-in for video_player_android's io.flutter.plugins.videoplayer.Messages (pigeon API; renamed handler members kept as the code calls them).
package io.flutter.plugins.videoplayer;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The video_player API between the host and the Dart side.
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
    /** Host side of video_player. */
    public interface AndroidVideoPlayerApi {
        void initialize();

        Long create(Map<String, Object> msg);

        void dispose(Long textureId);

        void setLooping(Long textureId, Boolean isLooping);

        void setVolume(Long textureId, Double volume);

        void setPlaybackSpeed(Long textureId, Double speed);

        void play(Long textureId);

        Long position(Long textureId);

        void seekTo(Long textureId, Long position);

        void pause(Long textureId);

        void setMixWithOthers(Boolean mixWithOthers);

        /** initialize */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.initialize(); return null; });
        }

        /** create */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void c(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.create((Map<String, Object>) a.get(0)));
        }

        /** dispose */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void d(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.dispose(id(a.get(0))); return null; });
        }

        /** setLooping */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void e(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setLooping(id(a.get(0)), (Boolean) a.get(1)); return null; });
        }

        /** setVolume */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void f(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setVolume(id(a.get(0)), dbl(a.get(1))); return null; });
        }

        /** setPlaybackSpeed */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void g(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setPlaybackSpeed(id(a.get(0)), dbl(a.get(1))); return null; });
        }

        /** play */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void h(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.play(id(a.get(0))); return null; });
        }

        /** position */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void i(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.position(id(a.get(0))));
        }

        /** seekTo */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void j(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.seekTo(id(a.get(0)), id(a.get(1))); return null; });
        }

        /** pause */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void k(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.pause(id(a.get(0))); return null; });
        }

        /** setMixWithOthers */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void l(AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.setMixWithOthers((Boolean) a.get(0)); return null; });
        }

    }
}
