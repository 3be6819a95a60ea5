/*
 * Shows a Compose screen that asks the user to confirm a payment card, either by CVV or by its
 * last four digits. The screen's callbacks call verifyCard, which waits on the RxJava Single from
 * submitChallenge through awaitBoolean. On success it loads the profile; on failure it turns the
 * error into a message and a blocked flag that go back to the screen. Injection in onCreate must
 * run before setContent, because the composition reads session data from viewModel and the
 * lifecycle methods dereference presenter with !!.
 */
package com.obnezo.app.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import com.obnezo.common.network.DtcApiException
import io.reactivex.Single
import io.reactivex.internal.observers.ConsumerSingleObserver
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine
import net.synovo.um.android.bossrevapp.R
import unnamed.AuthChallengeComponentBuilder
import unnamed.AuthSessionManager
import unnamed.BaseActivityPresenter
import unnamed.ChatStateHolder
import unnamed.LoginFlowBase
import unnamed.LoginFlowProvider
import unnamed.Logger
import unnamed.MainThreadSchedulers
import unnamed.PhoneVerificationViewModel
import unnamed.Schedulers

class AuthChallengeActivity : BaseActivityPresenter() {

    @JvmField
    @Inject
    var presenter: PhoneVerificationViewModel? = null

    @JvmField
    @Inject
    var viewModel: AuthSessionManager? = null

    /**
     * Any exception from submitChallenge or loadProfile ends up in the catch. Only DtcApiException
     * gets a specific message; every other exception keeps the generic network error with
     * isBlocked false.
     */
    suspend fun verifyCard(cvv: String?, lastFourDigits: String?): Result2<Boolean> {
        try {
            awaitBoolean(viewModel?.submitChallenge(cvv, lastFourDigits))
            presenter?.loadProfile()
            return Result2.SuccessResult(true)
        } catch (throwable: Exception) {
            var isBlocked = false
            var error = getString(R.string.error_network_generic)
            if (throwable is DtcApiException) {
                // Each logging tree gets the explicit tag before the error is logged, so the
                // logged entry carries that tag.
                for (tree in Logger.trees) {
                    tree.explicitTag.set("AuthChallenge")
                }
                Logger.root.error(throwable)
                val httpStatusCode = throwable.getStatusCode()
                val backendApiStatusCode = throwable.errorCode
                // HTTP 403 wins over the backend code: a 403 with code 712 still gives the account
                // error and isBlocked true.
                isBlocked = httpStatusCode == 403
                // 712 and 713 are the backend codes for wrong card digits and wrong CVV
                error = when {
                    isBlocked -> getString(R.string.account_error)
                    backendApiStatusCode == 712 -> {
                        getString(R.string.auth_challenge_error_last_4_digits)
                    }
                    backendApiStatusCode == 713 -> {
                        getString(R.string.auth_challenge_error_cvv)
                    }
                    else -> {
                        // Any other backend code gives the card-verification message rather than
                        // the network message.
                        getString(R.string.error_verifying_card)
                    }
                }
            }
            return Result2.ErrorResult(error, isBlocked)
        }
    }

    @SuppressLint("CheckResult")
    suspend fun awaitBoolean(single: Single<Boolean>?): Boolean = suspendCoroutine { continuation ->
        single?.run {
            subscribeOn(Schedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(ConsumerSingleObserver(FunctionConsumer(ResumeOnSuccess(continuation)),
                            FunctionConsumer(ResumeOnError(continuation))))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (getScreenComponent() as AuthChallengeComponent)
                .injectAuthChallengeActivity(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        setContent {
            val authChallengeMode = viewModel?.session?.authChallengeMode
            val cardType = viewModel?.session?.cardType
            val lastFourCreditCardDigits = viewModel?.session?.lastFourCreditCardDigits
            // The CVV callback passes the session's stored last four digits along with the CVV;
            // the digits callback passes a null CVV.
            AuthChallengeScreen(
                authChallengeMode,
                cardType,
                lastFourCreditCardDigits,
                { cvv -> verifyCard(cvv, lastFourCreditCardDigits) },
                { lastFour -> verifyCard(null, lastFour) },
                StartSupportLambda(this)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        presenter!!.resumed = false
    }

    override fun onResume() {
        super.onResume()
        presenter!!.resumed = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the presenter's timer subscription so it does not outlive the activity.
        presenter!!.timerDisposable.dispose()
    }

    override fun createScreenComponent(appComponent: LoginFlowProvider) {
        val activityComponent = appComponent as LoginFlowProvider
        // The registration flow is cast to the builder and given a ChatStateHolder for this
        // activity before build. The built component is stored as screenComponent, which onCreate
        // casts to inject this activity.
        val builder = activityComponent.registrationFlow as AuthChallengeComponentBuilder
        builder.module = ChatStateHolder(this)
        screenComponent = builder.build() as AuthChallengeComponent
    }

    override fun getScreenName(): String {
        return "Login/CVV Verification"
    }
}
