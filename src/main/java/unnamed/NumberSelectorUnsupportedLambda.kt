/*
 * Serves as a three-argument callback that ignores its details, capability and map, and returns an
 * Observable whose subscribers receive an IllegalStateException at once.
 */
package unnamed

import com.obnezo.sdk.data.Capability

import io.reactivex.Observable

import kotlin.jvm.functions.Function3

object NumberSelectorUnsupportedLambda : Function3<DisplayDetails, Capability?, Map<String, Any>, Observable<*>> {
    override fun invoke(p1: DisplayDetails, p2: Capability?, p3: Map<String, Any>): Observable<*> =
            Observable.error<Any>(
                    IllegalStateException("showNumberSelectorDialog hasn't been implemented yet"))
}
