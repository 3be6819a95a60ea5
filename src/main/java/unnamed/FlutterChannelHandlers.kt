package unnamed

/**
 * Sets the host's own method-call handlers on the engine's channels (called once per engine from
 * FlutterHost.initFlutterEngine): the host channel answers Flutter's calls through
 * HostMethodChannelHandler.
 */
object FlutterChannelHandlers {
    @JvmStatic
    fun register(host: FlutterHost) {
        host.setMethodHandler(FlutterHost.HOST_CHANNEL_ID, HostMethodChannelHandler(host))
    }
}
