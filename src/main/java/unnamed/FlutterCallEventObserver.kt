package unnamed

import io.flutter.plugin.common.MethodChannel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Answers Flutter's "callEvent": the conversation looked up for the number becomes a call request
 * of the asked type (p2p, minutes, pstn, conference), handed to the host's call-event relay.
 */
class FlutterCallEventObserver(
    private val result: MethodChannel.Result,
    private val callType: String,
    private val number: String,
    private val screenName: String,
    private val plugin: FlutterHost
) : SingleObserver<DisplayDetails> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onSuccess(displayDetails: DisplayDetails) {
        val builder = CallRequestBuilder()
        builder.displayDetails = displayDetails
        builder.normalizedNumber = number
        builder.screen = screenName
        builder.callType = callType
        plugin.callEventRelay.onNext(CallLaunchEvent(callRequestBuilder = builder, type = callType))
        result.success(true)
    }

    override fun onError(e: Throwable) {
        Logger.logger.error(e)
        result.success(false)
    }
}
