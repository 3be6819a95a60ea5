/*
 * On each emitted value, asks the audio service for its now-playing state, and disposes itself
 * once the value exceeds 7.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import android.content.Intent
import com.obnezo.app.poppers.sdk.audio.PoppersAudioService

open class NowPlayingSubscriber(private val fragment: PoppersWebController) : DisposableObserverBase<Long>() {

    override fun onNext(t: Long) {
        val context = fragment.view.context
        val intent = Intent(context, PoppersAudioService::class.java)
        intent.putExtra("a", "GET_NOW_PLAYING")
        context.startService(intent)
        // The request goes out before this check, so a value of 8 still sends one.
        if (t > 7) {
            DisposableHelper.dispose(disposableRef)
        }
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error")
    }

    override fun onComplete() {
    }
}
