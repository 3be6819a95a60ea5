/*
 * Reacts to a stream of login states for a MessagingService. Each true item sets up the service's
 * handlers once, and each false item tears them down and stops the service. On error or completion
 * it disposes its subscription and logs, so no further states are handled. onLoggedIn is guarded
 * by service.initialized and onLoggedOut clears it, so a logout followed by a login runs the setup
 * again.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import com.obnezo.sdk.service.AppEventHandler;
import com.obnezo.sdk.service.MessagingService;

import java.util.Objects;

public class LoginStatusObserver extends DisposableObserverBase<Object> {

    public final MessagingService service;

    public LoginStatusObserver(MessagingService service) {
        this.service = service;
    }

    @Override
    public void onNext(Object o) {
        // Items must be Booleans: any other type throws ClassCastException, and a null item throws
        // NullPointerException when unboxed.
        Boolean isLoggedIn = (Boolean) o;
        Objects.toString(service);
        if (isLoggedIn) {
            onLoggedIn();
        } else {
            onLoggedOut();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        DisposableHelper.dispose(disposableRef);
        Logger.error(throwable, "unexpected error with loginStatusObserver");
    }

    @Override
    public void onComplete() {
        DisposableHelper.dispose(disposableRef);
        Logger.info("unexpected loginStatusObserver.onComplete()");
    }

    private void onLoggedIn() {
        // Injection runs first; then the handlers are built and an action is queued on the
        // service.
        if (!service.initialized) {
            ((AppDependencyComponent) MessagingSdk.getInstance(service.getApplicationContext())).injectMessagingService(service);
            // The handlers' first string is their REST endpoint: the app's API base URL, as the SDK's
            // Retrofit has it (AppDependencyComponent.sdkRetrofit).
            String locale = AppModule.apiBaseUrl();
            String appVersion = ((AppDependencyComponent) MessagingSdk.getInstance(service.getApplicationContext())).appVersionProvider.get();
            service.handlers = new MessagingHandlers(service, locale, appVersion);
            service.runAction(new ServiceStopAction(service));
        }
    }

    private void onLoggedOut() {
        // Requires service.handlers to be set. Pending callbacks and messages are dropped from
        // every handler, including each conversation handler, so none run after logout.
        MessagingHandlers handlers = service.handlers;
        handlers.userHandler.removeCallbacksAndMessages(null);
        handlers.pushHandler.removeCallbacksAndMessages(null);
        handlers.chatHandler.removeCallbacksAndMessages(null);
        handlers.externalDataHandler.removeCallbacksAndMessages(null);
        handlers.messageHandler.removeCallbacksAndMessages(null);
        handlers.contactHandler.removeCallbacksAndMessages(null);
        handlers.appEventHandler.removeCallbacksAndMessages(null);
        handlers.attachmentHandler.removeCallbacksAndMessages(null);
        handlers.typingHandler.removeCallbacksAndMessages(null);
        for (final ConversationHandler convHandler : handlers.convHandlers) {
            convHandler.removeCallbacksAndMessages(null);
        }
        handlers.pushHandler.removeCallbacksAndMessages(null);
        final AppEventHandler appEventHandler = handlers.appEventHandler;
        // The logout callback fires only if a listener is registered, and it fires after the
        // handler has been unregistered from the event registry.
        if (appEventHandler.listener != null) {
            AppEventRegistry.getInstance(appEventHandler.context).unregisterObserver(appEventHandler);
            appEventHandler.listener.onLoggedOut();
        }
        // Session, queued items and the running flag are reset before stopSelf, and resetting
        // initialized lets the next true item rebuild the handlers.
        handlers.userHandler.clearLocalSession();
        service.items.clear();
        service.running.set(false);
        service.initialized = false;
        service.stopSelf();
    }

}
