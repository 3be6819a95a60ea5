package unnamed

/** Answers a platform-channel call with a successful result map (PushTokenSubscriber passes it to the call's MethodChannel.Result). */
interface CallbackListener {
    fun replySuccess(v: Map<*, *>)
}
