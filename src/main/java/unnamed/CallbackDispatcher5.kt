/*
 * One class acts as an Rx Function, an Rx Predicate and a Flutter message handler, with the
 * constructor's kind choosing the behaviour for apply and onMessage. In each branch target is cast
 * to the type that branch needs, so a kind paired with the wrong target fails with
 * ClassCastException. test ignores kind and always treats target as a phone number.
 */
package unnamed

import android.text.TextUtils
import com.obnezo.sdk.data.AddressBookContact
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Date

// Routes each callback to the handler selected by kind.
class CallbackDispatcher5(
    private val target: Any,
    private val kind: Int,
) : Function<Any, Any>, Predicate<Any>, BasicMessageChannel.MessageHandler<Any> {

    /**
     * Kind 0 yields a Completable that updates the card with the given date plus the view model's
     * cvv and postal code, then runs the payment completable; any other kind treats target as a
     * function from the input to a CompletableSource.
     */
    override fun apply(p0: Any): Any {
        return when (kind) {
            0 -> {
                val viewModel = target as AddCreditCardViewModel
                val date = p0 as Date
                val paymentController = viewModel.paymentController
                val cvv = viewModel.cvv
                val postalCode = viewModel.postalCode
                // Observable.just emits the date once, so the card update runs once before andThen
                // starts the payment step.
                Observable.just(date)
                    .flatMapCompletable(
                        CreditCardUpdateFunction(
                            paymentController,
                            date,
                            cvv,
                            postalCode
                        )
                    )
                    .andThen(PaymentCompletable(paymentController))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as Function1<Any, CompletableSource>
                function(p0)
            }
        }
    }

    /**
     * Kind 1 goes to the Firebase core handler, kind 2 to the path provider and any other kind to
     * web settings, with message and reply passed through unchanged.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
        when (kind) {
            1 -> GeneratedAndroidFirebaseCore.FirebaseAppHostApi.d(
                target as GeneratedAndroidFirebaseCore.FirebaseAppHostApi,
                message,
                reply
            )
            2 -> io.flutter.plugins.pathprovider.a.c(target as Messages.PathProviderApi, message, reply)
            else -> PigeonMessages.handleWebSettingsRequest(
                target as GeneratedAndroidWebView.WebSettingsHostApi,
                message,
                reply
            )
        }
    }

    override fun test(p0: Any): Boolean {
        val number = target as String
        // True as soon as any non-empty normalized number of the contact equals target exactly;
        // numbers ["", "555"] with target "555" give true.
        for (normalized in (p0 as AddressBookContact).getNormalizedNumbers(ArrayList())) {
            if (!TextUtils.isEmpty(normalized) && normalized == number) {
                return true
            }
        }
        return false
    }
}
