/*
 * Collects the fields of an outgoing call in mutable properties and turns them into a CallRequest
 * with build(). setCallType must run before build(), because build() reads callType. The lambda
 * properties are separate hooks for loading numbers, rates and ignore data, and build() does not
 * use them.
 */
package unnamed

import android.net.Uri
import com.obnezo.app.payment.common.CallingRate
import com.obnezo.app.payment.iap.Ignore
import com.obnezo.calling.model.CallRequest
import com.obnezo.sdk.data.Capability
import io.reactivex.Observable

data class CallRequestBuilder(
    var normalizedNumber: String? = null,
    var displayDetails: DisplayDetails? = null,
    var origNumber: String? = null,
    var numberSource: String? = "other",
    var screen: String? = null,
    var countryCode: String? = null,
    var validateNumber: Boolean = true,
    var isCallerIdBlocked: Boolean = false,
    var conversationId: String? = null,
    var displayName: String? = null,
    var avatar: Uri? = null
) {
    /**
     * lateinit with no default, so build() throws UninitializedPropertyAccessException if
     * setCallType was never called; being outside the constructor, it is also left out of equals,
     * hashCode, toString and copy.
     */
    lateinit var callType: String

    // Passed as the last argument of CallRequest; not part of equals/hashCode/toString.
    var callContext: String? = null

    /**
     * Each hook defaults to Observable.empty(), which completes without emitting, so subscribers
     * get no value until a caller assigns a real loader.
     */
    var numberLoader: () -> Observable<String> = { Observable.empty() }
    var rateFetcher: (String?,String?) -> Observable<CallingRate> = { _, _ -> Observable.empty() }
    var rateListLoader: (DisplayDetails) -> Observable<MutableMap<String, CallingRate>> = { Observable.empty() }
    var ignoreFetcher:  (CallingRate) -> Observable<Ignore> = { Observable.empty() }
    var numberResolver:  (DisplayDetails?, Capability?, MutableMap<String, CallingRate>?) -> Observable<String> = { _, _, _ ->
        Observable.empty()
    }

    fun build(): CallRequest{
        return CallRequest(
            callType,
            conversationId,
            normalizedNumber,
            origNumber,
            screen,
            numberSource,
            displayName,
            avatar,
            isCallerIdBlocked,
            validateNumber,
            countryCode,
            callContext
        )
    }

    /**
     * Returns this so the call can be chained straight into build().
     */
    fun setCallType(callType: String): CallRequestBuilder {
        this.callType = callType
        return this

    }
}
