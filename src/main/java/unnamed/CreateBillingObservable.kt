package unnamed

import io.reactivex.Observable

object CreateBillingObservable : (BillingDelegate) -> Observable<Any> {

    override fun invoke(billingClient: BillingDelegate): Observable<Any> =
        Observable.create { emitter ->
            billingClient.initialize(object : InitializationListener {

                override fun onInitializationSuccess() {
                    // Emits an item on each success callback and never completes. A failure ends
                    // the stream with that error.
                    emitter.onNext(Any())
                }

                override fun onInitializationFailure(e: BillingError) {
                    emitter.onError(e)
                }
            })
        }
}
