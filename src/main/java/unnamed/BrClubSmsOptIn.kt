/*
 * Runs the BR Club SMS opt-in prompt: it fetches the opt-in status, turns away users who may not
 * get SMS, have already opted in or have no terms URL, then downloads the terms and shows an agree
 * or decline dialog on the main thread. Each rejection travels as a BrClubSmsOptInException, and
 * its type chooses what the error handler does: show an already-joined notice, show a generic
 * network error, or do nothing. In silent mode every typed rejection becomes SILENT and plain
 * IOExceptions are dropped too, so the user sees only the terms dialog. The work runs on the
 * computation scheduler, and each dialog is shown only while the activity is neither finishing nor
 * destroyed.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.AlertDialog
import com.obnezo.app.base.di.AnonGetApi
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse
import com.obnezo.app.payment.brclub.BrSmsTermContent
import com.obnezo.app.utils.BrClubSmsOptInException
import com.obnezo.app.utils.BrClubSmsOptInExceptionType
import io.reactivex.Single
import java.io.IOException
import net.synovo.um.android.bossrevapp.R

object BrClubSmsOptIn {
    /**
     * The returned Disposable is not kept, which is what the CheckResult suppression covers, so
     * the activity-state checks before each dialog are the only guard against a closed screen.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun promptSmsOptIn(
        activity: BaseActivity,
        isSilent: Boolean,
        authController: AuthSessionManager,
        paymentController: PaymentController,
        optInOutController: NotificationSettingsStore,
        anonGetApi: AnonGetApi
    ) {
        (if (isSilent) {
            // In silent mode, the stored access token is read on subscription, before the status
            // request. A failure there (no token) is never shown, because silent mode drops every
            // error.
            Single.fromCallable { authController.accessToken }
                .flatMap { ServiceFactory2.subscribeQuietly(paymentController.getBrClubOptInStatus()) }
        } else {
            // Outside silent mode the status request starts right away, without reading the access
            // token first.
            ServiceFactory2.subscribeQuietly(paymentController.getBrClubOptInStatus())
        })
            .flatMap { statusResponse ->
                when {
                    // The checks run in this order, so a response that has both isSmsAllowed false
                    // and isSmsStatus true gets the generic error, not the already-joined notice.
                    !statusResponse.isSmsAllowed -> {
                        Single.error<Pair<BrClubOptinStatusResponse, BrSmsTermContent>>(BrClubSmsOptInException(if (isSilent) BrClubSmsOptInExceptionType.SILENT else BrClubSmsOptInExceptionType.UNEXPECTED_ERROR, "Sms is not allowed"))
                    }

                    statusResponse.isSmsStatus -> {
                        Single.error<Pair<BrClubOptinStatusResponse, BrSmsTermContent>>(BrClubSmsOptInException(if (isSilent) BrClubSmsOptInExceptionType.SILENT else BrClubSmsOptInExceptionType.ALREADY_JOINED, "user already opted in to BR Club SMS messages"))
                    }

                    // A null or empty terms URL stops the chain here, so the download below always
                    // gets a non-empty URL.
                    statusResponse.smsTermsContentUrl.isNullOrEmpty() -> {
                        Single.error<Pair<BrClubOptinStatusResponse, BrSmsTermContent>>(BrClubSmsOptInException(if (isSilent) BrClubSmsOptInExceptionType.SILENT else BrClubSmsOptInExceptionType.UNEXPECTED_ERROR, "invalid backend config for BR Club dialog content"))
                    }

                    else -> {
                        // Errors from the download or the mapper are not BrClubSmsOptInException,
                        // so the handler shows them only when they are IOExceptions and the mode
                        // is not silent.
                        fetchSmsTermContent(anonGetApi, statusResponse.smsTermsContentUrl).flatMap { content ->
                            if (content.title.isNullOrEmpty() || content.body.isNullOrEmpty()) {
                                // Unlike the checks above, empty title or body is always SILENT,
                                // even outside silent mode, so the user sees nothing.
                                Single.error<Pair<BrClubOptinStatusResponse, BrSmsTermContent>>(BrClubSmsOptInException(BrClubSmsOptInExceptionType.SILENT, "empty BR Club dialog content"))
                            } else {
                                // The status response travels with the content because the agree
                                // button's listener needs it.
                                Single.just(Pair(statusResponse, content))
                            }
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.computationScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(
                { pair ->
                    pair.second.let { content ->
                        val (title, body) = content.title to content.body

                        pair.first.let { statusResponse ->
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                // The dialog cannot be cancelled, so it closes only through agree,
                                // which hands the settings store and status to OptInClickListener,
                                // or through no thanks.
                                AlertDialog.Builder(activity)
                                    .setTitle(title)
                                    .setCancelable(false)
                                    .setMessage(body)
                                    .setPositiveButton(R.string.button_agree, OptInClickListener(optInOutController, statusResponse))
                                    .setNegativeButton(R.string.button_no_thanks, DismissClickListener.instance)
                                    .create()
                                    .show()
                            }
                        }
                    }
                },

                { ex ->
                    if (ex is BrClubSmsOptInException) {
                        ex.message
                        // SILENT and any other type fall through to the empty branch and show
                        // nothing.
                        when (ex.type) {
                            BrClubSmsOptInExceptionType.ALREADY_JOINED -> {
                                val title = activity.getString(R.string.br_club_already_joined_title)
                                val err = activity.getString(R.string.br_club_already_joined_message)
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    AlertDialog.Builder(activity)
                                        .setTitle(title)
                                        .setMessage(err)
                                        .setPositiveButton(R.string.app_button_ok, DismissClickListener.instance)
                                        .create()
                                        .show()
                                }
                            }

                            BrClubSmsOptInExceptionType.UNEXPECTED_ERROR -> {
                                val title = activity.getString(R.string.sorry)
                                val err = activity.getString(R.string.error_network_generic)
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    AlertDialog.Builder(activity)
                                        .setTitle(title)
                                        .setMessage(err)
                                        .setPositiveButton(R.string.app_button_ok, DismissClickListener.instance)
                                        .create()
                                        .show()
                                }
                            }

                            else -> { /* silence is golden */
                            }
                        }
                    } else if (ex is IOException && !isSilent) {
                        // A raw network failure that was never wrapped gets the same sorry dialog
                        // as UNEXPECTED_ERROR.
                        val title = activity.getString(R.string.sorry)
                        val err = activity.getString(R.string.error_network_generic)
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            AlertDialog.Builder(activity)
                                .setTitle(title)
                                .setMessage(err)
                                .setPositiveButton(R.string.app_button_ok, DismissClickListener.instance)
                                .create()
                                .show()
                        }
                    }
                }
            )
    }

    /**
     * Downloads the terms through the anonymous API and parses them with BrSmsTermContentMapper,
     * so a failed request or bad content ends as a plain error and not as a typed opt-in
     * exception.
     */
    @JvmStatic
    fun fetchSmsTermContent(anonGetApi: AnonGetApi, url: String): Single<BrSmsTermContent> {
        return ServiceFactory2.subscribeQuietly(anonGetApi.downloadSmsTermContentFromUrl(url))
            .flatMap(BrSmsTermContentMapper)
    }

}
