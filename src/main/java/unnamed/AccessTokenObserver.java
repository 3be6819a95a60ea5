/*
 * Receives access-token values from a reactive stream and stores each one on the shared
 * MessagingService. When the stored token is non-empty, it tells the user handler the token is
 * ready. If the app-event handler also has a listener, it unregisters that handler from the
 * registry and then calls onLoggedIn. Completion or an error disposes the subscription held in
 * disposableRef, and an error is also logged.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.text.TextUtils;

import com.obnezo.sdk.service.AppEventHandler;
import com.obnezo.sdk.service.MessagingService;

public class AccessTokenObserver extends DisposableObserverBase {


    public final MessagingService service;

    public AccessTokenObserver(MessagingService service) {

        this.service = service;
    }

    @Override
    public void onComplete() {
        DisposableHelper.dispose(disposableRef);
    }

    @Override
    public void onError(Throwable e) {

        DisposableHelper.dispose(disposableRef);
        Logger.error(e, "unexpected error with accessTokenObserver");
    }

    @Override
    public void onNext(Object value) {
        String accessToken = (String) value;
        // The token is stored even when it is empty, so it replaces any earlier value.
        this.service.accessToken = accessToken;

        if (!TextUtils.isEmpty(this.service.accessToken)) {
            MessagingService service = this.service;
            service.handlers.userHandler.onAccessTokenReady();
            AppEventHandler handler = service.handlers.appEventHandler;
            if (handler.listener != null) {
                AppEventRegistry.getInstance(handler.context).unregisterObserver(handler);
                handler.listener.onLoggedIn();
            }
        }
    }
}
