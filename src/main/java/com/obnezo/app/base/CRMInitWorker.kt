/*
 * Runs as a WorkManager job that, when a session exists, passes it through a CRM init step, a
 * session init step and a final handler. With no session, it flushes events from every tracker and
 * reports success. Dependencies come from the app component at the start of createWork, before the
 * chain is built.
 */
package com.obnezo.app.base

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.obnezo.app.App
import com.obnezo.app.base.di.SessionManager
import com.obnezo.common.tracking.TrackingManager
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import unnamed.AppComponent3
import unnamed.AuthSessionManager
import unnamed.CRMInitFunction
import unnamed.SessionInitFunction2
import unnamed.SessionInitHandler
import unnamed.Logger

class CRMInitWorker(
    context: Context,
    param: WorkerParameters
) : RxWorker(context, param) {

    /**
     * Assigned in createWork only when App.component is non-null.
     */
    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var trackingController: TrackingManager

    @Inject
    lateinit var crmRepository: AuthSessionManager

    override fun createWork(): Single<Result> {
        (applicationContext as App)
        // Inject dependencies from the app component when it is available
        App.component?.let {
            val component = it as AppComponent3
            sessionManager = component.sessionManager.get()
            trackingController = component.trackingManager.get()
            crmRepository = component.authSessionManager.get()
        }
        // Missing input defaults to false, so callers that omit it are treated as not a login.
        val isLogin = inputData.getBoolean("EXTRA_IS_LOGIN", false)

        // Logs only on exactly the tenth run, not on later retries.
        if (runAttemptCount == 10) {
            Logger.info("10th attempt, isLogin=$isLogin")
        }
        // Any error from either branch becomes Result.retry, so WorkManager reschedules the job.
        return (sessionManager.session?.let { session ->
            Single.just<Any>(Any())
                .flatMap<Any> { CRMInitFunction(session, isLogin, this).invoke(it) as Single<Any> }
                .flatMap<Any> { SessionInitFunction2(session, isLogin, this).invoke(it as SessionManager.SessionUserData) as Single<Any> }
                .map { SessionInitHandler(session, isLogin, this).invoke(it as SessionManager.SessionUserData) }
        } ?: Observable.fromIterable(trackingController.trackers)
            .flatMapCompletable { tracker -> tracker.flushEvents() }
            .andThen(Single.just(Result.success())))
            .onErrorReturn { Result.retry() }
    }
}
