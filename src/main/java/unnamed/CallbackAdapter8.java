/*
 * Routes three callback interfaces through one object: kind picks the behaviour and target
 * supplies the receiver. As an RxJava Function, kind 0 turns conversation items into an ad-fetch
 * stream, kind 1 starts or reuses a session refresh for a mobile number hint, and any other kind
 * decides whether a failed request is retried. As a Flutter message handler, kinds 1 and 2 go to
 * generated host API handlers and any other kind to a permission-request handler. As a fragment
 * result listener it calls the target as a two-argument function whatever the kind.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;

import com.obnezo.app.ads.AdController;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.inapppurchase.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.subjects.CompletableSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function2;

import retrofit2.HttpException;

public final class CallbackAdapter8 implements FragmentResultListener, BasicMessageChannel.MessageHandler, Function {

    public final int kind;
    public final Object target;

    public CallbackAdapter8(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object obj) {
        switch(kind) {
            case 0:
            {
                ConversationListViewModel viewModel = (ConversationListViewModel) target;
                // The cast is unchecked; each item's getCurrentTimeMillis value is collected as a
                // Long for AdsFetchFunction.
                List<BaseFlexibleItem> list = (List<BaseFlexibleItem>) obj;
                Objects.requireNonNull(viewModel);
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList.add(Long.valueOf(((BaseFlexibleItem) it.next()).getCurrentTimeMillis()));
                }
                AdController adController = viewModel.adController;
                Objects.requireNonNull(adController);
                // Starts from one placeholder item on the ad controller's io scheduler and
                // flatMaps it into whatever AdsFetchFunction returns for the collected times.
                return Observable.just(new Object()).subscribeOn(adController.ioScheduler).flatMap(new AdsFetchFunction(adController, arrayList));
            }
            case 1:
            {
                AuthSessionManager configStore = (AuthSessionManager) target;
                String mobileNumberHint = (String) obj;
                // Holding the lock makes the checks and the stores into pendingCallback and
                // refreshDisposable one step, so concurrent callers share a refresh.
                synchronized (configStore) {
                    Disposable disposable = configStore.refreshDisposable;
                    // While a refresh is still running, callers get its pending subject instead of
                    // starting another.
                    if (disposable != null && !disposable.isDisposed()) {
                        return configStore.pendingCallback;
                    }
                    // With the same hint, a difference under 10000 ms skips the refresh:
                    // tokenExpiry 5 s ago gives 5000 and returns EmptyCompletable.INSTANCE, 15 s
                    // ago gives 15000 and refreshes.
                    if (mobileNumberHint.equals(configStore.mobileNumberHint)) {
                        if (System.currentTimeMillis() - configStore.tokenExpiry < 10000L) {
                            return EmptyCompletable.INSTANCE;
                        }
                    }
                    CompletableSubject subject = CompletableSubject.create();
                    configStore.pendingCallback = subject;
                    TokenCallable refreshTokenCallable = new TokenCallable(configStore, 0);
                    SingleFromCallable singleFromCallable = new SingleFromCallable(refreshTokenCallable);
                    RefreshErrorCallable refreshErrorCallable = new RefreshErrorCallable(configStore, 0);
                    SingleFromCallable singleFromCallable2 = new SingleFromCallable(refreshErrorCallable);
                    // Zips both callables' results with ResultCombiner.combiner; SessionFunction
                    // maps the pair to a Completable and ClearPendingFunction runs on completion.
                    Single<Object> combined = Single.zip(singleFromCallable, singleFromCallable2, ResultCombiner.combiner);
                    SessionFunction sessionFunction = new SessionFunction(configStore, 1);
                    Completable completable = new SingleFlatMapCompletable(combined, sessionFunction).doOnComplete(new ClearPendingFunction(configStore));
                    SessionObserver sessionObserver = new SessionObserver(configStore, subject);
                    completable.subscribe(sessionObserver);
                    // The observer doubles as the Disposable checked at the start of the next
                    // call.
                    configStore.refreshDisposable = sessionObserver;
                    return subject;
                }
            }
            default:
            {
                RetryWithDelay retryWithDelay = (RetryWithDelay) target;
                Throwable error = (Throwable) obj;
                Objects.requireNonNull(retryWithDelay);
                // Client errors (4xx) are not retried
                if (error instanceof HttpException) {
                    int code = ((HttpException) error).code();
                    // Any other status code, such as 500, and any non-HTTP error count as an
                    // attempt.
                    if (code >= 400 && code < 500) {
                        int bufferSize = Flowable.bufferSize();
                        Objects.requireNonNull(error, "throwable is null");
                        return Flowable.error(error);
                    }
                }
                // attempts lives on the RetryWithDelay instance and grows across calls; nothing
                // here resets it.
                int attempt = retryWithDelay.attempts + 1;
                retryWithDelay.attempts = attempt;
                if (attempt <= retryWithDelay.retryCount) {
                    // With resubscribe the delay doubles each attempt: with a delay of 1000, 1
                    // gives 1000, 2 gives 2000, 3 gives 4000, in delayUnit. Otherwise the delay is
                    // used as is.
                    return Flowable.timer(retryWithDelay.resubscribe ? retryWithDelay.delay * (long) (Math.pow(2.0d, attempt) * 0.5d) : retryWithDelay.delay, retryWithDelay.delayUnit);
                }
                // Past retryCount the error is emitted and no further retry is scheduled.
                int bufferSize = Flowable.bufferSize();
                Objects.requireNonNull(error, "throwable is null");
                return Flowable.error(error);
            }
        }
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch(kind) {
            case 1:
                GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi.m((GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi) target, obj, reply);
                return;
            case 2:
                Messages.InAppPurchaseApi.h((Messages.InAppPurchaseApi) target, obj, reply);
                return;
            default:
            {
                PermissionRequestChannelHandler.handleMessage((GeneratedAndroidWebView.PermissionRequestHostApi) target, obj, reply);
            }
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // FragmentKt.a: setFragmentResultListener's listener lambda
        ((Function2) target).invoke(requestKey, bundle);
    }
}
