// Stand-in for shared_preferences_android's io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi (pigeon API; renamed handlers kept).
package io.flutter.plugins.sharedpreferences;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Host side of shared_preferences (async API). */
public interface SharedPreferencesAsyncApi {
    /** The handlers again, as the companion object the code reaches them through. */
    Companion Companion = new Companion();

    void setBool(String key, Boolean value, Object options);

    void setString(String key, String value, Object options);

    void setInt(String key, Long value, Object options);

    void setDouble(String key, Double value, Object options);

    void setEncodedStringList(String key, String value, Object options);

    void setDeprecatedStringList(String key, List<String> value, Object options);

    String getString(String key, Object options);

    Boolean getBool(String key, Object options);

    Double getDouble(String key, Object options);

    Long getInt(String key, Object options);

    List<String> getPlatformEncodedStringList(String key, Object options);

    List<String> getStringList(String key, Object options);

    void clear(List<String> allowList, Object options);

    Map<String, Object> getAll(List<String> allowList, Object options);

    List<String> getKeys(List<String> allowList, Object options);

    /** setBool */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void a(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> { api.setBool((String) a.get(0), (Boolean) a.get(1), a.get(2)); return null; });
    }

    /** setString */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void b(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> { api.setString((String) a.get(0), (String) a.get(1), a.get(2)); return null; });
    }

    /** setInt */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void c(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> { api.setInt((String) a.get(0), SharedPreferencesAsyncSupport.id(a.get(1)), a.get(2)); return null; });
    }

    /** setDouble */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void d(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> { api.setDouble((String) a.get(0), SharedPreferencesAsyncSupport.dbl(a.get(1)), a.get(2)); return null; });
    }

    /** setEncodedStringList */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void e(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> { api.setEncodedStringList((String) a.get(0), (String) a.get(1), a.get(2)); return null; });
    }

    /** setDeprecatedStringList */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void f(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> { api.setDeprecatedStringList((String) a.get(0), (List<String>) a.get(1), a.get(2)); return null; });
    }

    /** getString */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void g(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> api.getString((String) a.get(0), a.get(1)));
    }

    /** getBool */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void h(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> api.getBool((String) a.get(0), a.get(1)));
    }

    /** getDouble */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void i(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> api.getDouble((String) a.get(0), a.get(1)));
    }

    /** getInt */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void j(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> api.getInt((String) a.get(0), a.get(1)));
    }

    /** getPlatformEncodedStringList */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void k(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> api.getPlatformEncodedStringList((String) a.get(0), a.get(1)));
    }

    /** getStringList */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void l(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> api.getStringList((String) a.get(0), a.get(1)));
    }

    /** clear */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void m(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> { api.clear((List<String>) a.get(0), a.get(1)); return null; });
    }

    /** getAll */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void n(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> api.getAll((List<String>) a.get(0), a.get(1)));
    }

    /** getKeys */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void o(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> a = SharedPreferencesAsyncSupport.args(message);
        SharedPreferencesAsyncSupport.answer(reply, () -> api.getKeys((List<String>) a.get(0), a.get(1)));
    }


    final class Companion {
        private Companion() {
        }

        /** setBool */
        @SuppressWarnings("rawtypes")
        public void a(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.a(api, message, reply);
        }

        /** setString */
        @SuppressWarnings("rawtypes")
        public void b(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.b(api, message, reply);
        }

        /** setInt */
        @SuppressWarnings("rawtypes")
        public void c(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.c(api, message, reply);
        }

        /** setDouble */
        @SuppressWarnings("rawtypes")
        public void d(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.d(api, message, reply);
        }

        /** setEncodedStringList */
        @SuppressWarnings("rawtypes")
        public void e(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.e(api, message, reply);
        }

        /** setDeprecatedStringList */
        @SuppressWarnings("rawtypes")
        public void f(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.f(api, message, reply);
        }

        /** getString */
        @SuppressWarnings("rawtypes")
        public void g(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.g(api, message, reply);
        }

        /** getBool */
        @SuppressWarnings("rawtypes")
        public void h(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.h(api, message, reply);
        }

        /** getDouble */
        @SuppressWarnings("rawtypes")
        public void i(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.i(api, message, reply);
        }

        /** getInt */
        @SuppressWarnings("rawtypes")
        public void j(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.j(api, message, reply);
        }

        /** getPlatformEncodedStringList */
        @SuppressWarnings("rawtypes")
        public void k(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.k(api, message, reply);
        }

        /** getStringList */
        @SuppressWarnings("rawtypes")
        public void l(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.l(api, message, reply);
        }

        /** clear */
        @SuppressWarnings("rawtypes")
        public void m(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.m(api, message, reply);
        }

        /** getAll */
        @SuppressWarnings("rawtypes")
        public void n(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.n(api, message, reply);
        }

        /** getKeys */
        @SuppressWarnings("rawtypes")
        public void o(SharedPreferencesAsyncApi api, Object message, BasicMessageChannel.Reply reply) {
            SharedPreferencesAsyncApi.o(api, message, reply);
        }

    }
}
