/*
 * Registers the device's push token with a backend from a JobService that JobScheduler runs under
 * one of four job ids. The companion's schedule functions create those jobs. onStartJob saves any
 * token passed in the extras to the default shared preferences and injects dependencies. It then
 * zips a Play Services check, a device id and a token chosen by resolveToken into registerToken,
 * and subscribes in turn to the Single that registerToken returns. A successful save, or a
 * non-retryable PushRegistrationException, ends the job and makes sure a daily periodic job
 * exists; other failures and a false save result ask JobScheduler to retry.
 */
package com.obnezo.app.push

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import android.preference.PreferenceManager
import android.text.TextUtils

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.obnezo.app.App

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import retrofit2.HttpException

import unnamed.AppSchedulers
import unnamed.ErrorLogger
import unnamed.PreferenceStore
import unnamed.ResultObserver
import unnamed.UdidProvider

internal class PushRegistrationJob : JobService() {
    @Inject
    internal lateinit var api: PushRegistrationApi
    @Inject
    internal lateinit var registrationStore: PreferenceStore
    @Inject
    internal lateinit var udidProvider: UdidProvider

    /**
     * Holds the latest subscription, first the zip and then the inner registration Single, so
     * finishing or stopping the job cancels whichever is running.
     */
    private var disposable: Disposable? = null

    /**
     * Returning true tells JobScheduler the work goes on asynchronously, so every path after the
     * zip must end in finishJob or finishJobWithRetry.
     */
    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        if (jobParameters == null) {
            ErrorLogger.logError("unexpected null jobParameters")
            return false
        }
        StringBuilder("onStartJob(), begin, with id: ").append(jobParameters.jobId)

        val newToken = jobParameters.extras?.getString(EXTRA_NEW_TOKEN)
        // The token is committed before the App and injection checks below, so even when this run
        // gives up early the token stays stored for a later other, retry or periodic job to pick
        // up through getStoredFcmToken. If the commit fails, the job is handed back for a retry
        // instead of going on without the token.
        if (!TextUtils.isEmpty(newToken) && !PreferenceManager.getDefaultSharedPreferences(this).edit().putString(NEW_FCM_TOKEN_KEY, newToken!!).commit()) {
            // onStartJob is called from main thread, so we do it sync.
            // TODO - set a retry with a time?
            finishJobWithRetry(jobParameters)
            return true
        }

        if (applicationContext !is App) {
            return false
        }

        // Dependencies come from the app component only once it is ready; otherwise the job ends
        // with false and no retry is requested.
        if (App.isReady()) {
            App.instance().componentHolder().component().inject(this)
        } else {
            return false
        }

        val isPlayServicesAvailableObservable = Single.fromCallable { isPlayServicesAvailable(this@PushRegistrationJob) }
        val udidObservable = Single.fromCallable(UdidProvider.UdidCallable(udidProvider))
        val pushTokenObservable = Single.fromCallable { resolveToken(jobParameters) }

        // If any of the three callables throws, for example resolveToken's
        // PushRegistrationException, the outer onError handles it and the registration call is
        // never made.
        Single.zip(isPlayServicesAvailableObservable, udidObservable, pushTokenObservable,
                { b, s, str -> registerToken(b, s, str) })
                .b(AppSchedulers.background()).a(AppSchedulers.background()).a(object : ResultObserver<Single<Boolean>> {
                    override fun onSubscribe(d: Disposable?) {
                        disposable = d
                    }

                    // The zip only produces the registration Single, so the network call starts
                    // when this nested subscription is made.
                    override fun onSuccess(t: Single<Boolean>) {
                        t.b(AppSchedulers.background()).a(AppSchedulers.background()).a(object : ResultObserver<Boolean> {
                            override fun onSubscribe(d: Disposable?) {
                                disposable = d
                            }

                            // finished is the result of saveRegistration, so false means the token
                            // or timestamp could not be stored and the job is retried.
                            override fun onSuccess(finished: Boolean) {
                                if (finished) {
                                    finishJob(jobParameters)
                                    schedulePeriodic(this@PushRegistrationJob)
                                } else {
                                    finishJobWithRetry(jobParameters)
                                }
                            }

                            override fun onError(e: Throwable?) {
                                StringBuilder("push token registration job failed, error: ").append(e!!.message)
                                // Non-retryable exceptions are the skip cases from resolveToken,
                                // such as a recently registered token, so the job ends normally
                                // and only the periodic job is kept.
                                if (e is PushRegistrationException) {
                                    if (!e.retryable) {
                                        finishJob(jobParameters)
                                        schedulePeriodic(this@PushRegistrationJob)
                                        return
                                    }
                                } else if (e !is HttpException) {
                                    ErrorLogger.logException(e, "error on fcm push registration")
                                }
                                finishJobWithRetry(jobParameters)
                            }
                        })
                    }

                    // Same handling as the inner onError, for exceptions thrown while building the
                    // token, device id or Play Services result.
                    override fun onError(e: Throwable?) {
                        StringBuilder("push token registration job failed, error: ").append(e!!.message)
                        if (e is PushRegistrationException) {
                            if (!e.retryable) {
                                finishJob(jobParameters)
                                schedulePeriodic(this@PushRegistrationJob)
                                return
                            }
                        } else if (e !is HttpException) {
                            ErrorLogger.logException(e, "error on fcm push registration")
                        }
                        finishJobWithRetry(jobParameters)
                    }
                })
        return true
    }

    /**
     * Returning true asks JobScheduler to reschedule a job that was stopped before it finished.
     */
    override fun onStopJob(jobParameters: JobParameters): Boolean {
        disposeRegistration()
        return true
    }

    private fun finishJob(params: JobParameters) {
        disposeRegistration()
        jobFinished(params, false)
    }

    private fun finishJobWithRetry(params: JobParameters) {
        disposeRegistration()
        jobFinished(params, true)
    }

    private fun disposeRegistration() {
        if (disposable != null) {
            disposable?.dispose()
        }
    }

    /**
     * A missing Play Services install is the only exception in this document built with retryable
     * set to true, so it leads to a retry rather than a skip.
     */
    private fun registerToken(googlePlayServicesAvailable: Boolean, uuid: String?, token: String?): Single<Boolean> {
        if (!googlePlayServicesAvailable) {
            throw PushRegistrationException(true, "Google Play Services not installed")
        }

        // Reports "gcm" only when no FCM token is stored; after onStartJob saved a token from its
        // extras, the stored token is set and "fcm" is sent.
        val service = if (TextUtils.isEmpty(getStoredFcmToken())) "gcm" else "fcm"
        return api.registerPushToken(token, "Android", Build.VERSION.RELEASE,
                service, uuid).d { registrationResponse ->
            return@d saveRegistration(token, registrationResponse)
        }
    }

    /**
     * Both writes must succeed for true. Because of the short-circuit, a failed token write leaves
     * the old timestamp in place.
     */
    private fun saveRegistration(token: String?, response: PushRegistrationApi.RegistrationResponse): Boolean {
        return registrationStore.putString(KEY_REGISTERED_PUSH_TOKEN, token) &&
                registrationStore.putLong(KEY_LAST_PUSH_TOKEN_REGISTRATION, System.currentTimeMillis())
    }

    /**
     * Picks the token to register for the current job id, or throws a non-retryable exception when
     * there is nothing to register or the same token was registered inside the REGISTER_EVERY
     * window.
     */
    private fun resolveToken(params: JobParameters): String? {
        val storedToken = getStoredFcmToken()
        val registeredToken = registrationStore.getString(KEY_REGISTERED_PUSH_TOKEN, null)
        val tokenTimestamp = registrationStore.getLong(KEY_LAST_PUSH_TOKEN_REGISTRATION)
        // REGISTER_EVERY is 79,200,000 ms. A registration 10 hours ago gives a difference of
        // 36,000,000, so a repeat is skipped; one 23 hours ago gives 82,800,000 and is sent again.
        val shouldUseLastTimeout = System.currentTimeMillis() - tokenTimestamp < REGISTER_EVERY
        when (params.jobId) {
            JOB_ID_MAIN_PushRegistrationJob -> {
                val newToken = storedToken
                if (TextUtils.isEmpty(newToken)) {
                    throw PushRegistrationException(false, "unexpected empty token")
                }

                // skip only if this exact token was registered recently.
                if (newToken == registeredToken && shouldUseLastTimeout)
                    throw PushRegistrationException(false, "same FCM token has been registered recently")

                return newToken
            }
            // The first-registration job prefers a freshly stored token and falls back to the last
            // registered one, with no recency check.
            JOB_ID_OTHER_PushRegistrationJob -> {
                // if we have nothing stored and never registered yet we can't do anything.
                if (!TextUtils.isEmpty(storedToken)) {
                    return storedToken
                } else if (TextUtils.isEmpty(registeredToken)) {
                    throw PushRegistrationException(false, "first fcm token hasn't been received yet")
                }

                return registeredToken
            }
            JOB_ID_RETRY_PushRegistrationJob, JOB_ID_PERIODIC_PushRegistrationJob -> {
                // Retry and periodic jobs use the stored token when present, else the last
                // registered token.
                val newToken = if (TextUtils.isEmpty(storedToken)) registeredToken else storedToken

                // no token at all, nothing to register.
                if (TextUtils.isEmpty(newToken)) {
                    throw PushRegistrationException(false, "first fcm token hasn't been received yet")
                }

                // prevent multiple registrations of the same token.
                if (shouldUseLastTimeout && newToken == registeredToken)
                    throw PushRegistrationException(false, "this FCM token has been registered recently")

                return newToken
            }
            else -> throw PushRegistrationException(false, "unknown tag")
        }
    }

    private fun getStoredFcmToken(): String? {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(NEW_FCM_TOKEN_KEY, null)
    }

    internal class PushRegistrationException(val retryable: Boolean, message: String) : Exception(message)

    companion object {

        /**
         * Each id picks a branch in resolveToken and is also the JobScheduler key, so scheduling
         * an id again replaces the pending job of that id.
         */
        internal val JOB_ID_MAIN_PushRegistrationJob = 2000
        private val JOB_ID_OTHER_PushRegistrationJob = 2001
        private val JOB_ID_RETRY_PushRegistrationJob = 2002
        private val JOB_ID_PERIODIC_PushRegistrationJob = 2003

        /**
         * Kept shorter than DAILY, so a periodic run that comes a little early, say after 23
         * hours, still passes the recency check and re-registers.
         */
        val REGISTER_EVERY: Long = 22 * 60 * 60 * 1000 // 22 hours
        private val DAILY: Long = 24 * 60 * 60 * 1000 // 24 hours

        val KEY_REGISTERED_PUSH_TOKEN = "registeredpushtoken"
        val KEY_LAST_PUSH_TOKEN_REGISTRATION = "lastpushtokenregistration"
        val NEW_FCM_TOKEN_KEY = "newfcmtoken"
        val EXTRA_NEW_TOKEN = "extra_new_token"


        /**
         * The new token travels in the persisted extras and is written to preferences when the job
         * starts.
         */
        fun scheduleWithToken(context: Context, newToken: String?) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
                    ?: return

            val bundle = PersistableBundle()
            bundle.putString(EXTRA_NEW_TOKEN, newToken)

            val builder = JobInfo.Builder(JOB_ID_MAIN_PushRegistrationJob, ComponentName(context,
                    PushRegistrationJob::class.java))
            // A zero override deadline asks for the job to run right away.
            builder.setOverrideDeadline(0) // asap.
                    .setExtras(bundle)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)

            val pushRegistrationJobInfo = builder.build()
            // replace any pending registration jobs.
            scheduler.cancel(JOB_ID_MAIN_PushRegistrationJob)
            scheduler.cancel(JOB_ID_RETRY_PushRegistrationJob)
            scheduler.cancel(JOB_ID_PERIODIC_PushRegistrationJob)
            scheduler.schedule(pushRegistrationJobInfo)
        }

        fun scheduleFirstRegistration(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
                    ?: return

            val builder = JobInfo.Builder(JOB_ID_OTHER_PushRegistrationJob, ComponentName(context,
                    PushRegistrationJob::class.java))
            builder.setOverrideDeadline(0) // asap.
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)

            val pushRegistrationJobInfo = builder.build()
            scheduler.schedule(pushRegistrationJobInfo)
        }

        fun scheduleRetry(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
                    ?: return

            val builder = JobInfo.Builder(JOB_ID_RETRY_PushRegistrationJob, ComponentName(context,
                    PushRegistrationJob::class.java))
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
            builder.setOverrideDeadline(0) // asap

            val pushRegistrationJobInfo = builder.build()
            scheduler.schedule(pushRegistrationJobInfo)
        }

        fun schedulePeriodic(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
                    ?: return
            // An already pending periodic job is kept as is, so finishing jobs does not restart
            // its daily period.
            for (pendoing in scheduler.allPendingJobs) {
                if (pendoing.id == JOB_ID_PERIODIC_PushRegistrationJob) {
                    return
                }
            }

            val builder = JobInfo.Builder(JOB_ID_PERIODIC_PushRegistrationJob, ComponentName(context,
                    PushRegistrationJob::class.java))
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            builder.setPersisted(true)
                    .setPeriodic(DAILY)

            val pushRegistrationJobInfo = builder.build()
            scheduler.cancel(JOB_ID_PERIODIC_PushRegistrationJob)
            scheduler.schedule(pushRegistrationJobInfo)
        }

        private fun isPlayServicesAvailable(context: Context): Boolean {
            // Starts from a non-success code, so an exception during the check counts as Play
            // Services being unavailable.
            var result = ConnectionResult.INTERNAL_ERROR
            try {
                val api = GoogleApiAvailability.getInstance()
                result = api.isGooglePlayServicesAvailable(context)
            } catch (e: Exception) {
                ErrorLogger.logError("failed in checking google play services availablility, e=" + e.message)
            }

            return result == ConnectionResult.SUCCESS
        }
    }
}
