/*
 * Builds a TranscodeEngine2 from the ConversationController's source, sink, request pair and
 * settings, runs the transcode, and reports the outcome by posting to the CallbackHolder's
 * handler. Success posts state 0, and an engine that is not processing posts state 1. Interruption
 * posts a CallbackRunner, and other exceptions post an ErrorNotifier and are rethrown. Once the
 * engine exists, its resources are released in every case.
 */
package unnamed

import java.util.concurrent.Callable

class VideoExportCallable(vd: ExportCallbacks, private val vo: ConversationController) : Callable<Any> {


    override fun call(): Any? {
        var eng: TranscodeEngine2? = null
        val callback = CallbackHolder(vo)
        try {
            val source = DataSource3(vo)
            val sink = vo.dataSink
            val receiveRequest = vo.receiveRequest
            val sendRequest = vo.sendRequest
            val vp = AudioVideoPair(receiveRequest, sendRequest)
            eng = TranscodeEngine2(source, sink, vp, vo.validator, vo.retryCount, vo.audioStretcher, vo.audioResampler, vo.timeInterpolator)
            if (eng.isProcessing()) {
                eng.transcode(PostValueLambda(callback))
                callback.handler.post(ExportStateRunnable(callback, 0))
            } else {
                callback.handler.post(ExportStateRunnable(callback, 1))
            }
        } catch (fail: Exception) {
            // Interruption is reported but swallowed, so call returns null; other failures
            // propagate to the caller.
            if (TranscodeEngine.InterruptCheck.isInterrupted(fail)) {
                callback.handler.post(CallbackRunner(callback))
            } else {
                callback.handler.post(ErrorNotifier(callback, fail))
                throw fail
            }
        } finally {
            if (eng != null) {
                eng.releaseResources()
            }
        }
        return null
    }
}
