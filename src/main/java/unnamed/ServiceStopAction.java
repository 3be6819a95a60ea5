/*
 * RxJava Action holding one MessagingService; each run calls shutdown on it, so running it twice
 * calls shutdown twice.
 */
package unnamed;

import com.obnezo.sdk.service.MessagingService;

import io.reactivex.functions.Action;

public final class ServiceStopAction implements Action {
    public final MessagingService service;

    public final void run() {
        MessagingService service = this.service;
        int state = MessagingService.serviceState;
        service.shutdown();
    }

    public ServiceStopAction(MessagingService service) {
        this.service = service;
    }
}
