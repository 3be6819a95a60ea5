/*
 * One object serves as an RxJava Function, a Play services Continuation, a CallSubscriber and a
 * Flutter message handler: mode picks the behaviour, and source is cast to the type that behaviour
 * needs. apply handles modes 0 and 1 and treats any other mode as rate building, while onMessage
 * sends 2, 3 and every other mode to a different host API. A source that does not fit the called
 * method and its mode fails the cast with a ClassCastException.
 */
package unnamed

import android.text.TextUtils
import androidx.core.util.Pair
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.CallingRate
import com.obnezo.app.payment.common.response.CallingRates
import com.obnezo.app.payment.common.response.InitTopUp
import com.obnezo.app.payment.common.response.InitTopUpEmpty
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.reactivex.MaybeSource
import io.reactivex.SingleEmitter
import io.reactivex.functions.Function
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared callback whose behaviour is picked by [mode]; [source] is the object each mode works on.
 */
class MultiHandler(private val source: Any, private val mode: Int) : Function<Any, Any>, Continuation<Any?, Any?>,
        CallSubscriber<Any?>, BasicMessageChannel.MessageHandler<Any?> {

    override fun apply(url: Any): Any {
        when (mode) {
            // Mode 0 just invokes the wrapped Kotlin function with the argument.
            0 -> return (source as Function1<Any, MaybeSource<*>>).invoke(url)
            1 -> {
                val r = source as ContactDetailViewModel
                val other = url as List<DisplayDetails>
                // With no current details the loops are skipped and an empty DisplayDetails is
                // returned.
                r.currentDetails?.let {
                    // Candidates match on a non-empty user id or a non-empty lookup key; one that
                    // matches both is added only once.
                    val primaryLookupKey = it.getLookupKey()
                    val userId = it.getUserId()
                    val allFound = ArrayList<DisplayDetails>()
                    for (newInfo in other) {
                        if (!TextUtils.isEmpty(userId) && userId == newInfo.getUserId()) {
                            allFound.add(newInfo)
                        }
                        if (!TextUtils.isEmpty(primaryLookupKey)
                            && primaryLookupKey == newInfo.getLookupKey()
                            && !allFound.contains(newInfo)
                        ) {
                            allFound.add(newInfo)
                        }
                    }
                    allFound.size
                    // prioritize the DisplayDetails that matches userId when both are available
                    for (newInfo in allFound) {
                        // E.g. user id u1, key k1 and list [A(u2,k1), B(u1,k9)] give candidates
                        // [A, B]; neither matches both, so the next loop returns B.
                        if (userId == newInfo.getUserId() && primaryLookupKey == newInfo.getLookupKey()) {
                            return newInfo
                        }
                    }
                    // prioritize the DisplayDetails that matches userId
                    for (newInfo in allFound) {
                        if (userId == newInfo.getUserId()) {
                            return newInfo
                        }
                    }
                    // finally return DisplayDetails that matches the lookup key
                    for (newInfo in allFound) {
                        if (primaryLookupKey == newInfo.getLookupKey() && userId != newInfo.getUserId()) {
                            return newInfo
                        }
                    }
                }
                // Reached when there are no current details or no candidate was returned.
                return DisplayDetails()
            }
            else -> {
                val self = source as RatesApis
                val countryRates = url as List<Pair<Int, ConcurrentHashMap<String, CallingRate>>>
                Objects.requireNonNull(self)
                val rates = CallingRates()
                // Each pair's map is passed to setCallingRates along with the pair's Int; the
                // countries come from the RatesApis source.
                for (pair in countryRates) {
                    rates.setCallingRates(pair.second, pair.first)
                }
                rates.setCountries(self.countries)
                return rates
            }
        }
    }

    override fun onMessage(url: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (mode) {
            // Each mode passes the message and reply to a different generated host API handler; no
            // reply is sent here.
            2 -> GeneratedAndroidFirebaseCore.FirebaseCoreHostApi.d(source as GeneratedAndroidFirebaseCore.FirebaseCoreHostApi, url, reply)
            3 -> io.flutter.plugins.pathprovider.a.f(source as Messages.PathProviderApi?, url, reply)
            else -> PigeonMessages.handleWebSettingsRequest(source as GeneratedAndroidWebView.WebSettingsHostApi?, url, reply)
        }
    }

    override fun subscribe(emitter: SingleEmitter<Any?>) {
        // Looks up the cache by the class name of InitTopUp; the single never fails and falls back
        // to an InitTopUpEmpty instance when nothing is cached.
        val entry: InitTopUp? = (source as PaymentController).initTopUpCache.get(InitTopUp::class.java.name)
        if (entry != null) {
            emitter.onSuccess(entry)
        } else {
            emitter.onSuccess(InitTopUpEmpty())
        }
    }

    override fun then(closure: Task<Any?>): Any? {
        // Delegates to FirebaseRemoteConfig with source and the finished task and returns whatever
        // that call returns.
        return FirebaseRemoteConfig.i(source as FirebaseRemoteConfig?, closure)
    }
}
