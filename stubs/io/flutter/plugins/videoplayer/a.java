// Stand-in for video_player_android's setUp handlers (the renamed class "a" holding the message handlers, kept as the code calls it).
package io.flutter.plugins.videoplayer;

import io.flutter.plugin.common.BasicMessageChannel;

/** The message handlers of AndroidVideoPlayerApi, under the names the code calls them by. */
public final class a {
    private a() {
    }

    /** initialize */
    @SuppressWarnings("rawtypes")
    public static void b(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.b(api, message, reply);
    }

    /** create */
    @SuppressWarnings("rawtypes")
    public static void c(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.c(api, message, reply);
    }

    /** dispose */
    @SuppressWarnings("rawtypes")
    public static void d(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.d(api, message, reply);
    }

    /** setLooping */
    @SuppressWarnings("rawtypes")
    public static void e(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.e(api, message, reply);
    }

    /** setVolume */
    @SuppressWarnings("rawtypes")
    public static void f(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.f(api, message, reply);
    }

    /** setPlaybackSpeed */
    @SuppressWarnings("rawtypes")
    public static void g(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.g(api, message, reply);
    }

    /** play */
    @SuppressWarnings("rawtypes")
    public static void h(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.h(api, message, reply);
    }

    /** position */
    @SuppressWarnings("rawtypes")
    public static void i(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.i(api, message, reply);
    }

    /** seekTo */
    @SuppressWarnings("rawtypes")
    public static void j(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.j(api, message, reply);
    }

    /** pause */
    @SuppressWarnings("rawtypes")
    public static void k(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.k(api, message, reply);
    }

    /** setMixWithOthers */
    @SuppressWarnings("rawtypes")
    public static void l(Messages.AndroidVideoPlayerApi api, Object message, BasicMessageChannel.Reply reply) {
        Messages.AndroidVideoPlayerApi.l(api, message, reply);
    }

}
