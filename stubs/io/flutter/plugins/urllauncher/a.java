// Stand-in for url_launcher_android's setUp handlers (the renamed class "a" holding the message handlers, kept as the code calls it).
package io.flutter.plugins.urllauncher;

import io.flutter.plugin.common.BasicMessageChannel;

/** The message handlers of UrlLauncherApi, under the names the code calls them by. */
public final class a {
    private a() {
    }

    /** canLaunchUrl */
    @SuppressWarnings("rawtypes")
    public static void a(Messages.UrlLauncherApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.UrlLauncherApi.a(api, message, reply);
    }

    /** launchUrl */
    @SuppressWarnings("rawtypes")
    public static void b(Messages.UrlLauncherApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.UrlLauncherApi.b(api, message, reply);
    }

    /** openUrlInApp */
    @SuppressWarnings("rawtypes")
    public static void c(Messages.UrlLauncherApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.UrlLauncherApi.c(api, message, reply);
    }

    /** supportsCustomTabs */
    @SuppressWarnings("rawtypes")
    public static void d(Messages.UrlLauncherApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.UrlLauncherApi.d(api, message, reply);
    }

    /** closeWebView */
    @SuppressWarnings("rawtypes")
    public static void e(Messages.UrlLauncherApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.UrlLauncherApi.e(api, message, reply);
    }

}
