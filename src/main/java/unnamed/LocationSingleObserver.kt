/*
 * Takes one location result and forwards it to the emitter, completing when the fix is fresh and
 * accurate enough, otherwise calling LocationRepository.requestLocation again with the same
 * locator, provider and emitter. Errors trigger that same request, so failures retry instead of
 * reaching the emitter.
 */
package unnamed

import android.location.Location
import io.reactivex.disposables.Disposable

class LocationSingleObserver(
    private val emitter: Emitter<Location>,
    private val provider: PaymentUtils,
    private val locator: LocationRepository
) : SingleObserver<Location> {
    override fun onSubscribe(ignored: Disposable) {
    }

    override fun onSuccess(location: Location) {
        // A disposed emitter stops all work, including the re-request.
        if (!(emitter as Emitter2.Sink).isDisposed()) {
            // Forwarding and completion are decided separately: a location rejected by
            // LocationFilter can still complete the stream.
            if (LocationFilter.isValid(location)) {
                (emitter as Emitter2.Sink).onNext(location)
            }
            // Finish once the fix is recent (at most 10 minutes old) and accurate to 500 m; otherwise ask again
            val age = System.currentTimeMillis() - location.time
            if (age <= 600000 && location.hasAccuracy() && location.accuracy <= 500.0f) {
                (emitter as Emitter2.Sink).onComplete()
            } else {
                LocationRepository.requestLocation(locator, provider, emitter)
            }
        }
    }

    override fun onError(e: Throwable) {
        LocationRepository.requestLocation(locator, provider, emitter)
    }
}
