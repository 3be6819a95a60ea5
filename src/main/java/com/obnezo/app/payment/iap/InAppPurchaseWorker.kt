/*
 * A WorkManager job that asks InAppPurchaseManager to process pending purchases. It maps the
 * returned boolean to a result: true requests a retry, false reports success. If the app is not
 * ready, it reports success at once without doing any work. The manager field is filled by member
 * injection from the current session, so that injection has to happen before the manager is used.
 */
package com.obnezo.app.payment.iap

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.obnezo.app.App
import unnamed.AppComponent3
import io.reactivex.Single
import javax.inject.Inject
import unnamed.InAppPurchaseManager

class InAppPurchaseWorker(
    context: Context,
    param: WorkerParameters
) : RxWorker(context, param) {

    @Inject
    lateinit var inAppPurchasesController: InAppPurchaseManager

    override fun createWork(): Single<Result> {
        if ((applicationContext as App).isReady().not()) {
            // Success rather than retry, so this run is finished without being rescheduled.
            return Single.just(Result.success())
        }

        // Inject dependencies from the current session, if there is one
        (App.component as AppComponent3?)?.getSessionManager()?.session
            ?.injectInAppPurchaseWorker(this)

        return inAppPurchasesController.processPendingPurchases()
            .map { hasStillPendingOrRetryPurchases ->
                if (hasStillPendingOrRetryPurchases) {
                    Result.retry()
                } else {
                    Result.success()
                }
            }
    }
}
