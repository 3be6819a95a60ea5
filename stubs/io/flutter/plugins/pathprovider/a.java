// Stand-in for path_provider_android's setUp handlers (the renamed class "a" holding the message handlers, kept as the code calls it).
package io.flutter.plugins.pathprovider;

import io.flutter.plugin.common.BasicMessageChannel;

/** The message handlers of PathProviderApi, under the names the code calls them by. */
public final class a {
    private a() {
    }

    /** getTemporaryPath */
    @SuppressWarnings("rawtypes")
    public static void b(Messages.PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.PathProviderApi.b(api, message, reply);
    }

    /** getApplicationSupportPath */
    @SuppressWarnings("rawtypes")
    public static void c(Messages.PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.PathProviderApi.c(api, message, reply);
    }

    /** getApplicationDocumentsPath */
    @SuppressWarnings("rawtypes")
    public static void d(Messages.PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.PathProviderApi.d(api, message, reply);
    }

    /** getApplicationCachePath */
    @SuppressWarnings("rawtypes")
    public static void e(Messages.PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.PathProviderApi.e(api, message, reply);
    }

    /** getExternalStoragePath */
    @SuppressWarnings("rawtypes")
    public static void f(Messages.PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.PathProviderApi.f(api, message, reply);
    }

    /** getExternalCachePaths */
    @SuppressWarnings("rawtypes")
    public static void g(Messages.PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.PathProviderApi.g(api, message, reply);
    }

    /** getExternalStoragePaths */
    @SuppressWarnings("rawtypes")
    public static void h(Messages.PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.PathProviderApi.h(api, message, reply);
    }

}
