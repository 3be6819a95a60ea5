/*
 * Bridges a request callback to an emitter: a result is cast to Location, emitted and then
 * completed, while an error is forwarded; both paths first dispose the request and skip an already
 * disposed emitter.
 */
package unnamed

import android.location.Location

internal class LocationResultObserver(private val emitter: Emitter<Location?>): RequestCallback() {
   override fun onError(e: Throwable) {
      DisposableHelper.dispose(disposable)
      if (emitter.isDisposed) return
      emitter.onError(e)
   }

   override fun onSuccess(result: Any?) {
      val location = result as Location
      DisposableHelper.dispose(disposable)
      if (emitter.isDisposed) return
      emitter.onNext(location)
      emitter.onComplete()
   }
}
