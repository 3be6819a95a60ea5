/*
 * Dispatches one Rx callback class over two unrelated jobs chosen by kind, casting target to
 * whatever that job needs. As a Consumer it either stores a chosen Tier on MobileTopUpViewModel or
 * retries MediaPicker's pending work after a permission grant. As a Function it either turns a
 * promo HTTP error into an error stream or forwards the value to a function held in target. The
 * target's type must match the kind and the interface in use, or a ClassCastException follows.
 */
package unnamed

import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.response.PromoValidationResult
import com.obnezo.app.payment.common.response.Tier
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.Objects
import retrofit2.HttpException

/** Shared callback whose [kind] selects the work done on [target]. */
class CallbackAdapter6(private val target: Any, private val kind: Int) : Consumer<Any>, Function<Any, Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val viewModel = target as MobileTopUpViewModel
                val tier = value as Tier
                viewModel.selectedTier.setValue(tier)
                // Observers of the bindable property are told of the change before the tier is
                // handed on to onTierSelected.
                viewModel.notifyPropertyChanged(214)
                viewModel.onTierSelected(tier)
            }
            else -> {
                val picker = target as MediaPicker
                val permissionReport = value as PermissionResult
                // A granted permission lets the capture that waited on it run again.
                if (permissionReport.grantedPermissions.size > 0) {
                    picker.retryPending()
                }
            }
        }

    }

    override fun apply(value: Any): Any {
        return when (kind) {
            0 -> {
                val controller = target as PaymentController
                val error = value as Throwable
                // Turn a promo validation error body into a ValidatePromoException.
                if (error is HttpException) {
                    // The !! throws if the HttpException carries no response; a missing error body
                    // or a status parsed as null falls through to rethrowing the original error.
                    val body = error.response()!!.errorBody()
                    if (body != null) {
                        val status = controller.genericStatusAdapter!!.fromJson(body.source())
                        if (status != null) {
                            return Observable.error<Any>(PromoValidationResult.ValidatePromoException(status.status))
                        }
                    }
                }
                // A non-HTTP error, or one whose body yields no status, is re-emitted unchanged as
                // an error Observable.
                Objects.requireNonNull(error, "exception is null")
                Observable.error<Any>(error)
            }
            else                -> (target as (Any) -> ObservableSource<*>).invoke(value)
        }
    }
}
