/*
 * Builds the dialog shown after a failed mobile top-up. A MobileTopUpCvvException gets a CVV entry
 * dialog, tied to the exception's listener and showing the masked card ending. Any other case,
 * including a null e, works out a status string. It maps that status to a message and to a
 * listener from the view model, then builds a dialog that can't be canceled, with a single OK
 * button. Either way the AlertDialog is returned to the caller.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.obnezo.app.funds.MobileTopUpCvvException
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse
import net.synovo.um.android.bossrevapp.R

object TopUpErrorDialogs {
    @JvmStatic
    fun showTopUpError(context: Context, moneyViewModel: MobileTopUpViewModel, e: Throwable?=null, topUpTransactionResponse: MobileTopUpResponse?=null, recipientNumber: String?=null): AlertDialog {
        var status: String?
        var msisdnOrCarrier: String?
        var alertDialog: AlertDialog
        // A null e takes this branch too; only a CVV exception goes to the other one.
        if (e == null || e !is MobileTopUpCvvException) {
            // Status is chosen in this order: the failureStatus of a MobileTopUpException, then
            // the response's status, then general_failure. For example, an IOException with a
            // response status of limit_exceeded gives limit_exceeded.
            status = if (e != null) {
                if (e is MobileTopUpResponse.MobileTopUpException) {
                    e.failureStatus
                } else {
                    topUpTransactionResponse?.getStatus()
                }
            } else {
                null
            }
            // This covers a null failureStatus and the case where no exception was passed; both
            // fall back to the response status.
            if (status == null) {
                status = topUpTransactionResponse?.getStatus()
            }
            if (status == null) {
                status = "general_failure"
            }
            // An explicit recipientNumber takes priority over the transaction's recipientMsisdn,
            // and the result may still be null.
            if (recipientNumber == null) {
                msisdnOrCarrier = topUpTransactionResponse?.transaction?.recipientMsisdn
            } else {
                msisdnOrCarrier = recipientNumber
            }
            // Unlisted statuses, general_failure among them, get the generic message. For
            // connect_timeout and io_failure the message depends on whether a network is available
            // at the time the dialog is built.
            val string: String = when (status) {
                "carrier_problem_contact_carrier" -> context.getString(R.string.imtu_error_carrier_problem_contact_carrier)
                "carrier_problem_try_again" -> context.getString(R.string.imtu_error_carrier_problem_try_again)
                "connect_timeout", "io_failure" -> if (NetworkUtils.isNetworkAvailable(context)) context.getString(R.string.imtu_error_generic) else context.getString(R.string.no_internet_connection)
                "failed" -> context.getString(R.string.imtu_error_generic)
                "failed_card_restricted" -> context.getString(R.string.imtu_error_failed_card_restricted)
                "failed_card_declined" -> context.getString(R.string.funds_creditcard_failed_card_declined)
                "failed_card_expired" -> context.getString(R.string.funds_creditcard_failed_card_expired)
                "failed_contact_customer_support" -> context.getString(R.string.imtu_error_contact_customer_service)
                "failed_invalid_card_info" -> context.getString(R.string.funds_creditcard_failed_invalid_card_info)
                "failed_invalid_card_number" -> context.getString(R.string.funds_creditcard_failed_invalid_card_number)
                "failed_lost_or_stolen_cc" -> context.getString(R.string.funds_creditcard_failed_lost_or_stolen_cc)
                "failed_no_card" -> context.getString(R.string.funds_failed_no_card)
                "failed_no_credit" -> context.getString(R.string.imtu_error_insufficient_funds)
                "failed_to_transfer_balance" -> context.getString(R.string.imtu_error_cannot_void_xfer_balance)
                "failed_try_again" -> context.getString(R.string.imtu_error_sending_failed_try_again)
                "ineligible_plan" -> context.getString(R.string.imtu_error_ineligible_plan)
                "invalid_account_type" -> context.getString(R.string.imtu_error_invalid_account_type)
                "invalid_msisdn" -> context.getString(R.string.imtu_error_invalid_msisdn)
                "invalid_msisdn_or_wrong_carrier" -> context.getString(R.string.imtu_error_invalid_msisdn_or_carrier)
                "invalid_product" -> context.getString(R.string.imtu_error_invalid_topup_amount)
                "invalid_recharge_amount_contact_carrier" -> context.getString(R.string.imtu_error_invalid_recharge_amount_contact_carrier)
                "limit_exceeded" -> context.getString(R.string.imtu_error_limit_exceeded)
                "msisdn_not_active" -> context.getString(R.string.imtu_error_not_active_phone_number)
                "msisdn_not_prepaid" -> context.getString(R.string.imtu_error_not_prepaid_number)
                "not_allowed" -> context.getString(R.string.mobile_topup_failure_reason_not_allowed)
                "payment_communication_failure" -> context.getString(R.string.imtu_error_ambiguous_status)
                "processing_request" -> context.getString(R.string.imtu_error_processing_request)
                "product_unavailable" -> context.getString(R.string.imtu_error_product_unavailable)
                "read_timeout" -> context.getString(R.string.imtu_error_ambiguous_status)
                "topup_too_soon" -> context.getString(R.string.imtu_error_topup_too_soon)
                "unknown" -> context.getString(R.string.imtu_error_ambiguous_status)
                "verify_with_recipient" -> context.getString(R.string.imtu_error_verify_with_recipient)
                else -> context.getString(R.string.imtu_error_generic)
            }
            // This listener is put on the dialog's only button. So that button retries with 1 for
            // number problems, cancels with 0 for card and credit problems, or resubmits for
            // msisdnOrCarrier. All other statuses, such as limit_exceeded or read_timeout, give no
            // listener.
            val clickListener: View.OnClickListener? = when (status) {
                "failed",
                "invalid_msisdn",
                "invalid_msisdn_or_wrong_carrier",
                "msisdn_not_active",
                "msisdn_not_prepaid",
                "unknown" -> { RetryClickListener(moneyViewModel, 1) }

                "failed_card_declined",
                "failed_card_expired",
                "failed_card_restricted",
                "failed_invalid_card_info",
                "failed_invalid_card_number",
                "failed_lost_or_stolen_cc",
                "failed_no_card",
                "failed_no_credit" -> CancelClickListener(moneyViewModel, 0)

                "carrier_problem_try_again",
                "failed_to_transfer_balance",
                "failed_try_again",
                "ineligible_plan",
                "invalid_product",
                "payment_communication_failure",
                "product_unavailable",
                "topup_too_soon" -> SubmitMoneyClickListener(moneyViewModel, msisdnOrCarrier)

                else -> null
            }
            // ========================= Create AlertDialog ================================
            val dialogBinding = DataBindingUtil.inflate<ItemRowBinding>(LayoutInflater.from(context), R.layout.dialog_custom, null, false)
            // Only the icon, the message and a negative button labelled with the platform's OK
            // string are set; no positive button text is given.
            val alertDialogViewModel = AlertDialogViewModel()
            alertDialogViewModel.iconRes = R.drawable.ic_sorry_error
            alertDialogViewModel.message = string
            alertDialogViewModel.negativeText = context.getString(android.R.string.ok)
            alertDialogViewModel.negativeListener = clickListener
            alertDialog = DialogBuilder.create(dialogBinding, DialogButtonsBuilder.build(dialogBinding, alertDialogViewModel, context))
            alertDialog.window?.let { ExtractorsProvider.setBackgroundColor(Color.TRANSPARENT, it) }
            // The dialog is given back to its view model only after it exists, because the view
            // model was needed to build it.
            alertDialogViewModel.dialog = alertDialog
            alertDialog.setCanceledOnTouchOutside(false)
            // Back presses and outside taps are both blocked, so neither can close this dialog.
            alertDialog.setCancelable(false)
        } else { // if e is a MobileTopUpCvvException
            // display validate cvv code
            val str = "xxxx xxxx xxxx " + (e as MobileTopUpCvvException).creditCardEnding
            val dialogViewModel = DialogViewModel(str, e.cvvListener)

            val binding = DataBindingUtil.inflate<SearchBoxBinding>(LayoutInflater.from(context), R.layout.dialog_cvv_input, null, false)
            // The CVV view model is bound to the inflated layout before the dialog is created from
            // the binding's root view.
            binding.setContactModel(dialogViewModel)

            alertDialog = AlertDialog.Builder(context).setView(binding.root).create()
            alertDialog.window?.let { ExtractorsProvider.setBackgroundColor(Color.TRANSPARENT, it) }
            dialogViewModel.dialog = alertDialog
            // Unlike the error dialog, this one stays cancelable by the back key; only outside
            // taps are blocked.
            alertDialog.setCanceledOnTouchOutside(false)
        }
        // show() is not called in this method, on either branch.
        return alertDialog
    }
}
