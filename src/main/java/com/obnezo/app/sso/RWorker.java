/*
 * Background job that, for one request key, exchanges an incoming SSO token for new credentials
 * while a user session is active. It first claims the key from the token store, then stops early
 * when no session exists or when the signing-certificate hash of a fixed package name is empty.
 * Otherwise it fetches a refresh token and builds a token request from it, the hash and the SSO
 * token, retrying through RetryOnErrorMapper. The response then passes through two mapping stages,
 * with all of this subscribed on the IO scheduler.
 */
package com.obnezo.app.sso;

import unnamed.AppSchedulers;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import com.obnezo.app.App;
import com.obnezo.app.base.di.SessionManager;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Single;

import javax.inject.Inject;

import unnamed.ActionDispatcher;
import unnamed.AppComponent3;
import unnamed.AppUtils2;
import unnamed.AuthSessionManager;
import unnamed.ChainedSingle;
import unnamed.ClearFieldAction;
import unnamed.MappedSingle;
import unnamed.PackageRepository;
import unnamed.MultiCallbackAdapter2;
import unnamed.RetryOnErrorMapper;
import unnamed.SingleWithAction;
import unnamed.SsoResponseHandler;
import unnamed.TokenRequestMapper;

public class RWorker extends RxWorker {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Application context, kept for the signing-certificate lookup in createWork.
     */
    public final Context appContext;
    @Inject public SessionManager sessionManager;
    @Inject public AuthSessionManager ssoRepository;
    @Inject public PackageRepository ssoTokenStore;
    @Inject public TrackingManager tracker;

    /**
     * The dependencies are filled from the app component only when the application context is the
     * App class.
     */
    public RWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.appContext = context.getApplicationContext();
        if (this.appContext instanceof App) {
            AppComponent3 component = (AppComponent3) App.component;
            sessionManager = component.sessionManager.get();
            ssoRepository = component.authSessionManager.get();
            ssoTokenStore = component.packageRepository.get();
            tracker = component.trackingManager.get();
        }
    }

    @Override @NonNull public Single<ListenableWorker.Result> createWork() {
        String requestKey = this.getInputData().getString("b");
        // When the key cannot be claimed the job stops at once, reporting success so WorkManager
        // neither retries nor reschedules it.
        if (!this.ssoTokenStore.tryAcquire(requestKey)) {
            return Single.just(ListenableWorker.Result.success());
        }
        if (!this.sessionManager.isSessionActive()) {
            Single single = Single.just(ListenableWorker.Result.success());
            // Each path after a successful claim wraps its result with an action on the token
            // store; here there is no other work.
            return new SingleWithAction<>(single, new ClearFieldAction(this.ssoTokenStore));
        }

        String ssoToken = this.getInputData().getString("c");
        String certHash = AppUtils2.getSigningCertHash(this.appContext, "net.synovo.um.android.bossrevapp");
        if (TextUtils.isEmpty(certHash)) {
            Single single = Single.just(ListenableWorker.Result.success());
            return new SingleWithAction<>(single, new ClearFieldAction(this.ssoTokenStore));
        }

        AuthSessionManager ssoRepository = this.ssoRepository;
        Single refreshToken = ssoRepository.fetchRefreshToken();
        Single tokenRequest = new ChainedSingle<>(refreshToken, new TokenRequestMapper(ssoRepository, certHash, ssoToken))
                .retryWhen(new RetryOnErrorMapper(ssoRepository));
        Single response = new MappedSingle<>(tokenRequest, new SsoResponseHandler(this, requestKey, ssoToken));
        Single result = new MappedSingle<>(response, new MultiCallbackAdapter2(this, 1))
                .onErrorReturnItem(ListenableWorker.Result.success());
        return new SingleWithAction<>(result, new ActionDispatcher(this.ssoTokenStore, 1))
                .subscribeOn(AppSchedulers.io);
    }
}
