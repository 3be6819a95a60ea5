// Stand-in for shared_preferences_android's setUp handlers (the renamed class "a" holding the message handlers, kept as the code calls it).
package io.flutter.plugins.sharedpreferences;

import io.flutter.plugin.common.BasicMessageChannel;

/** The message handlers of SharedPreferencesApi, under the names the code calls them by. */
public final class a {
    private a() {
    }

    /** remove */
    @SuppressWarnings("rawtypes")
    public static void b(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.SharedPreferencesApi.b(api, message, reply);
    }

    /** setBool */
    @SuppressWarnings("rawtypes")
    public static void c(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.SharedPreferencesApi.c(api, message, reply);
    }

    /** setString */
    @SuppressWarnings("rawtypes")
    public static void d(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.SharedPreferencesApi.d(api, message, reply);
    }

    /** setInt */
    @SuppressWarnings("rawtypes")
    public static void e(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.SharedPreferencesApi.e(api, message, reply);
    }

    /** setDouble */
    @SuppressWarnings("rawtypes")
    public static void f(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.SharedPreferencesApi.f(api, message, reply);
    }

    /** setEncodedStringList */
    @SuppressWarnings("rawtypes")
    public static void g(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.SharedPreferencesApi.g(api, message, reply);
    }

    /** setDeprecatedStringList */
    @SuppressWarnings("rawtypes")
    public static void h(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.SharedPreferencesApi.h(api, message, reply);
    }

    /** clear */
    @SuppressWarnings("rawtypes")
    public static void i(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.SharedPreferencesApi.i(api, message, reply);
    }

    /** getAll */
    @SuppressWarnings("rawtypes")
    public static void j(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.SharedPreferencesApi.j(api, message, reply);
    }

}
