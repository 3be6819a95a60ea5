package com.obnezo.app.home.settings.notifications

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.obnezo.app.App
import com.obnezo.app.base.di.SessionManager
import io.reactivex.Single
import javax.inject.Inject
import unnamed.AppComponent3
import unnamed.ErrorFallback
import unnamed.OptInOutMapper

/**
 * Fetches the opt-in state on a background worker. A missing user session counts as finished work,
 * not as a failure.
 */
open class OptInOutWorker(context: Context, param: WorkerParameters) : RxWorker(context, param) {
    @Inject
    lateinit var sessionManager: SessionManager

    override fun createWork(): Single<ListenableWorker.Result> {
        // The worker only runs inside the App application
        applicationContext as App
        // sessionManager is set only when the app component exists; otherwise the lateinit read
        // below throws.
        App.component?.let {
            sessionManager = (it as AppComponent3).sessionManager.get()
        }
        // No user component means nobody is logged in, so the work reports success and is not
        // retried.
        val userComponent = sessionManager.session
            ?: return Single.just(ListenableWorker.Result.success())
        // Errors are turned into a result by ErrorFallback instead of failing the Single.
        // A missing or unknown EXTRA_NOTIFICATION fails the Single and goes to ErrorFallback.
        return Single.fromCallable { NotificationType.valueOf(inputData.getString("EXTRA_NOTIFICATION")!!) }
            .flatMap(OptInOutMapper(this, userComponent))
            .onErrorReturn(ErrorFallback(this, userComponent))
    }
}
