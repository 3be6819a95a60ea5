/*
 * Defines a WorkManager job that completes with the result of a CameraPostProcSource, which is
 * built from the worker itself and run through SingleFromCallable.
 */
package com.obnezo.app.media.camera

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import unnamed.SingleFromCallable
import unnamed.CameraPostProcSource

class CameraPostProcWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {

    override fun createWork(): Single<ListenableWorker.Result> {
        return SingleFromCallable(CameraPostProcSource(this))
    }
}
