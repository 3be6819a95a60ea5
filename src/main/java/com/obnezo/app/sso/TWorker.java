/*
 * Background job that logs a user in through SSO when no session is active, guarded by a per-key
 * claim on the token store. If the key is claimed and a session is already active, the job ends at
 * once. Otherwise it calls the login endpoint with the input user id and maps the response into
 * session state. It then runs a completion action on this worker and turns completion into a
 * success result. Errors collapse into success, and the token-store action runs on each path past
 * the claim, with all work subscribed on the IO scheduler.
 */
package com.obnezo.app.sso;

import unnamed.AppSchedulers;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import com.obnezo.app.App;
import com.obnezo.app.base.di.SessionManager;
import com.obnezo.auth.internal.AuthModifyingApi;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableToSingle;

import java.util.Objects;

import javax.inject.Inject;

import unnamed.AppComponent3;
import unnamed.AuthSessionManager;
import unnamed.ChainedSingle;
import unnamed.ClearFieldAction;
import unnamed.MappedSingle;
import unnamed.MultiCallbackAdapter2;
import unnamed.PackageRepository;
import unnamed.SessionTokenMapper;
import unnamed.SingleToCompletable;
import unnamed.SingleWithAction;
import unnamed.WorkerAction;

public class TWorker extends RxWorker {
    public static final int DEFAULT_VALUE = 0;
    @Inject public AuthSessionManager ssoRepository;
    @Inject public SessionManager sessionManager;
    @Inject public PackageRepository ssoTokenStore;
    @Inject public TrackingManager tracker;

    /**
     * The dependencies are filled from the app component only when the application context is the
     * App class.
     */
    public TWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        Context appContext = context.getApplicationContext();
        if (appContext instanceof App) {
            AppComponent3 component = (AppComponent3) App.component;
            sessionManager = component.sessionManager.get();
            ssoRepository = component.authSessionManager.get();
            ssoTokenStore = component.packageRepository.get();
            tracker = component.trackingManager.get();
        }
    }

    @Override
    @NonNull
    public Single<ListenableWorker.Result> createWork() {
        String invitationId = this.getInputData().getString("b");

        // Input key b identifies the claim; if it cannot be taken, nothing else runs and the job
        // reports success.
        if (!this.ssoTokenStore.tryAcquire(invitationId)) {
            return Single.just(ListenableWorker.Result.success());
        }

        boolean isActive = this.sessionManager.isSessionActive();

        // This check is the reverse of RWorker's: an existing session means there is nobody to log
        // in, so only the token-store action runs.
        if (isActive) {
            Single single = Single.just(ListenableWorker.Result.success());
            return new SingleWithAction<>(single, new ClearFieldAction(this.ssoTokenStore));
        }

        String userId = this.getInputData().getString("d");
        AuthSessionManager ssoRepository = this.ssoRepository;
        // Logs in with the "d" user id and the repository's client id (the client config's API key). SessionTokenMapper turns
        // the response into session state.
        Single single = ssoRepository.authModifyingApi.ssoLogin(new AuthModifyingApi.LoginRequest(userId, ssoRepository.prefsName));
        SessionTokenMapper tokenMapper = new SessionTokenMapper(ssoRepository, true, null);
        Objects.requireNonNull(single);
        ChainedSingle login = new ChainedSingle<>(single, tokenMapper);
        // WorkerAction runs only after the mapped login completes without error; the mapped value
        // itself is dropped at this point.
        Completable completable = new SingleToCompletable<>(login).doOnComplete(new WorkerAction(this, 1));
        ListenableWorker.Result result = ListenableWorker.Result.success();
        Objects.requireNonNull(result, "completionValue is null");
        // With a null supplier, CompletableToSingle emits the fixed completion value, so a
        // finished login yields success before the last mapping.
        CompletableToSingle completionSingle = new CompletableToSingle<>(completable, null, result);
        Single mapped = new MappedSingle<>(completionSingle, new MultiCallbackAdapter2(this, 0))
                .onErrorReturnItem(ListenableWorker.Result.success());
        return new SingleWithAction<>(mapped, new ClearFieldAction(this.ssoTokenStore))
                .subscribeOn(AppSchedulers.io);
    }
}
