/*
 * Hands one stored PermissionResult to the next subscriber, then completes and clears it, so a
 * result is delivered at most once. Every subscriber, with or without a stored value, is kept in
 * observer as the latest one.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Observer

class CachedValueObservable : Observable<PermissionResult>() {
	@JvmField
	var value: PermissionResult? = null
	@JvmField
	var hasValue = false
	@JvmField
	var observer: Observer<in PermissionResult>? = null

	override fun subscribeActual(observer: Observer<in PermissionResult>) {
		if (hasValue) {
			observer.onNext(value!!)
			observer.onComplete()
			hasValue = false
			value = null
		}

		this.observer = observer
	}
}
