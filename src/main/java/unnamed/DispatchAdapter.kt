/*
 * Acts as both an Rx Consumer and an Rx Function, with kind choosing the behaviour. As a Consumer
 * it forwards values to a lambda, turns a deep link into Flutter navigation, or finishes a card
 * top-up. As a Function it yields a Single. Each branch casts target and the incoming value
 * unchecked, so a kind that does not match them throws ClassCastException.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.obnezo.app.payment.common.response.topup.TopUp
import com.obnezo.app.utils.WebActivity
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import net.synovo.um.android.bossrevapp.R

/**
 * Shared Rx callback; [kind] selects what [accept] and [apply] do with [target].
 */
class DispatchAdapter(
        val target: Any?,
        val kind: Int
) : Function<Any?, Any>, Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                (target as (Any?) -> Any?).invoke(t)
            }
            // The link is cleared from the activity first, so it is removed even when the result
            // is null or is not a conversation link.
            1 -> {
                val controller = target as SoftInputController
                val deepLinkResult = t as DeepLinkResult?

                controller.deepLinkController.clearLinkFromActivity(controller.activity)

                deepLinkResult?.let { deepLink ->
                    if ("conversation" == deepLink.deepLink) {
                        val conversationId = deepLink.getQueryParameter("conversation_id")
                        val otherMemberMsisdn = deepLink.getQueryParameter("msisdn")
                        // A non-empty conversation_id opens that chat, and otherwise only an empty
                        // msisdn opens the start screen. A link with an msisdn but no
                        // conversation_id therefore navigates nowhere, yet the ad conversion below
                        // is still reported for every conversation link.
                        if (!TextUtils.isEmpty(conversationId)) {
                            controller.flutterController.navigateTo(
                                    "/messaging_chat",
                                    false,
                                    mapOf(Pair("conversation_id", conversationId)))
                        } else if (TextUtils.isEmpty(otherMemberMsisdn)) {
                            controller.flutterController.navigateTo(
                                    "/startConversation",
                                    false,
                                    null
                            )
                        }

                        controller.deepLinkController.adController?.reportAdConverted(true, "chat")

                        return
                    }
                }
            }
            else -> {
                val mainViewModel = target as FundsViewModel
                val topUp = t as TopUp
                // A top-up still pending 3ds sets the cached flag, keeps transactionId3ds in
                // couponCode and opens WebActivity at the redirect URL with caching and sharing
                // off, using request code 555123101.
                if (topUp.isPending3ds) {
                    mainViewModel.paymentController.cachedFlagCopy = true
                    mainViewModel.couponCode = topUp.transactionId3ds
                    val url = topUp.redirectUrl3ds
                    val intent = Intent(mainViewModel.activity, WebActivity::class.java).apply {
                        putExtra("EXTRA_WEB_URL", url)
                        putExtra("EXTRA_CACHE_ENABLED", false)
                        putExtra("EXTRA_SHARE_ENABLED", false)
                    }
                    mainViewModel.activity.startActivityForResult(intent, 555123101)
                    mainViewModel.paymentController.topUpSubject = null
                } else {
                    mainViewModel.adController.reportAdConverted(true, "low_money", "credit_card")
                    // topUpSubject is cleared on both paths.
                    mainViewModel.paymentController.topUpSubject = null
                    // For a completed top-up, the new balance is stored, the subscreen flag
                    // cleared and property 144 notified before the back stack changes.
                    mainViewModel.balance = topUp.transaction.balance
                    mainViewModel.isSubscreenOpen = false
                    mainViewModel.notifyPropertyChanged(144)
                    // Both entries are popped inclusively, the confirm screen first and then the
                    // add-card screen; a name not on the stack pops nothing and
                    // popBackStackImmediate returns false.
                    mainViewModel.activity.supportFragmentManager.popBackStackImmediate(
                        "FundsTopUpConfirm",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    mainViewModel.activity.supportFragmentManager.popBackStackImmediate(
                        "FundsAddCreditCard",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    // Runs last, after both card screens are gone, and passes the completed top-up
                    // to the confirmation.
                    mainViewModel.showFundsConfirm(
                        mainViewModel.activity.getString(R.string.funds_success_title_cc),
                        mainViewModel.activity.getString(R.string.funds_success_top_up_message),
                        topUp
                    )
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any {
        return when (kind) {
            // Kind 0 ignores t and always returns the same Single held in target; any other kind
            // calls target with t and requires the result to be a SingleSource.
            0 -> {
                target as Single<*>
            }
            else -> {
                (target as (Any?) -> Any?).invoke(t) as SingleSource<*>
            }
        }
    }
}
