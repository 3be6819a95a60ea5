/*
 * Coordinates call work between the app and a bound CallService. Requests wait in pendingRequests
 * until onServiceConnected stores the service and calls startCalls. startCalls starts each request
 * as incoming or outgoing and then clears the set. The connection callbacks, startCalls and
 * unBindIdleService all lock on pendingRequests. Non-empty call details and every failure from
 * starting a call go to callDetailsSubject, failures as a CallErrorDetail built by
 * publishCallError. After a failure, an empty incoming result or an outgoing "minutes" call,
 * unBindIdleService unbinds and stops the service once it reports no calls.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.WorkerThread;

import com.obnezo.calling.internal.CallException;
import com.obnezo.calling.internal.CallService;
import com.obnezo.calling.internal.CallingApi;
import com.obnezo.calling.model.CallDetail;
import com.obnezo.calling.model.CallErrorDetail;
import com.obnezo.calling.model.CallFeedback;
import com.obnezo.calling.model.CallRequest;
import com.obnezo.calling.model.CallState;
import com.obnezo.calling.model.DetailedCallLog;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class CallingController {

    /** Stores all requests that haven't been executed yet **/
    public final Set<CallRequest> pendingRequests = new HashSet<>();

    /**
     * Set from the binder in onServiceConnected and reset to null in onServiceDisconnected;
     * DisconnectCallAction checks it for null before hanging up.
     */
    public CallService callService;

    @Inject
    public Context context;
    @Inject
    public CallingControllerExternalParams callingHelper;
    @Inject
    public CallingApi callingApi;
    @Inject
    public TrackingManager tracker;
    @Inject
    public DetailedCallLog callLog;

    /** Single-threaded scheduler on which incoming call setup and hangups run. **/
    public final Scheduler scheduler = RxSchedulers.fromExecutor(Executors.newSingleThreadExecutor());

    /**
     * Carries both successful call details and the CallErrorDetail values published on failure.
     */
    public final EventSubject<CallDetail> callDetailsSubject = new EventSubject<>();
    public final EventSubject<CallDetail> callEndSubject = new EventSubject<>();
    public final EventSubject<CallFeedback> feedbackSubject = new EventSubject<>();

    /**
     * Cleared on disconnect, on a null service at connect, and by unBindIdleService before
     * unbinding, so a repeated unbind attempt only logs a failure.
     */
    public boolean isBound;

    public String activeCallId;

    @Inject
    public CallingController() {
        // Each dependency is read from the providers of the component held by CallSdk.instance;
        // the cast throws ClassCastException if that instance is not a CallingComponent.
        CallingComponent component = (CallingComponent) CallSdk.instance;
        context = component.contextProvider.get();
        callingHelper = component.provideParamsProvider.get();
        callingApi = component.provideCallingApiProvider.get();
        tracker = component.provideTrackingManagerProvider.get();
        callLog = component.detailedCallLogProvider.get();
    }

    @RequiresPermission(allOf = {"android.permission.RECORD_AUDIO", "android.permission.INTERNET"})
    public void startIncomingCall(@Nullable String localCallId) {
        // The subscription and its callbacks run on the single-threaded scheduler, taking turns
        // with the hangups queued by disconnectCall.
        Single.create(new CallingListenerAdapter(this, localCallId)).subscribeOn(scheduler).observeOn(scheduler).subscribe(new SingleResultObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Object callDetail) {
                callDetailsSubject.onNext((CallDetail) callDetail);
            }

            @Override
            public void onError(Throwable error) {
                // The call type is fixed to "p2p_incoming", so publishCallError skips the "Call
                // Initiation Failed" tracking event and only logs and publishes the error.
                publishCallError(CallingController.this, localCallId, null, null, null, error, "p2p_incoming", null);
            }
        });
    }

    public void disconnectCall(@Nullable String callId) {
        // Runs the hangup on the same single-threaded scheduler; a failure is only logged and is
        // not published to any subject.
        new CallActions(new DisconnectCallAction(this, callId)).subscribeOn(scheduler).observeOn(scheduler).subscribe(new CompletionObserver2() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.rootTree.error(e);
            }
        });
    }

    /**
     * @return true if nothing observes the call details
     */
    public boolean hasPendingCallDetail() {
        return !callDetailsSubject.hasObservers();
    }

    @WorkerThread
    public final void startCalls() {
        // Locks the same monitor as the connection callbacks; Java monitors are reentrant, so a
        // call from onServiceConnected, which already holds the lock, does not block.
        synchronized (pendingRequests) {
            // Nothing queued means there is no call to start, so the service is released at once
            // through unBindIdleService.
            if (pendingRequests.isEmpty()) {
                callLog.addDetailedLog(true, "CallingController", "startCalls", "early hangup before service is run");
                unBindIdleService();
                return;
            }
            for (final CallRequest callRequest : pendingRequests) {
                String callType = callRequest.callType;
                // Only the two incoming types count as incoming; any other value, null included,
                // is logged as outgoing.
                boolean isOutgoingCall = !"p2p_incoming".equals(callType) && !"incoming_conference".equals(callRequest.callType);
                callLog.addDetailedLog(isOutgoingCall, "CallingController", "startCalls", null);
                if ("p2p_incoming".equals(callRequest.callType) || "incoming_conference".equals(callRequest.callType)) {
                    CallService service = callService;
                    // In RxJava the subscribeOn nearest the source decides where the subscription
                    // runs, so IncomingCallSubscriber is subscribed on the service's own
                    // scheduler.
                    Single.create(new IncomingCallSubscriber(service, callRequest)).subscribeOn(service.scheduler).subscribeOn(RxSchedulers.background).subscribe(new SingleResultObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Object o) {
                            CallDetail callDetail = (CallDetail) o;
                            // An empty incoming detail is not published; the service is released
                            // instead.
                            if (!callDetail.isEmpty) {
                                callDetailsSubject.onNext(callDetail);
                            } else {
                                unBindIdleService();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            publishCallError(CallingController.this, callRequest.getLocalCallId(), callRequest.conversationId, callRequest.normalizedNumber, callRequest.countryCode, e, callRequest.callType, callRequest.screen);
                        }
                    });
                } else {
                    callService.startOutgoingCall(callRequest).subscribeOn(RxSchedulers.background).subscribe(new SingleResultObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            CallDetail callDetail = (CallDetail) o;
                            // Empty outgoing details are dropped without publishing or unbinding.
                            if (!callDetail.isEmpty) {
                                callDetailsSubject.onNext(callDetail);
                                // A "minutes" call is published and then unBindIdleService is
                                // tried, which only unbinds if the service reports no calls.
                                if ("minutes".equals(callDetail.callType)) {
                                    unBindIdleService();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            publishCallError(CallingController.this, callRequest.getLocalCallId(), callRequest.conversationId, callRequest.normalizedNumber, callRequest.countryCode, e, callRequest.callType, callRequest.screen);
                        }
                    });
                }
            }
            // The set is cleared under the same lock after every request has been started, so each
            // queued request is started once.
            pendingRequests.clear();
        }
    }

    public void unBindIdleService() {
        synchronized (pendingRequests) {
            callLog.addDetailedLog(true, "CallingController", "unBindIdleService", null);
            // The service is kept while it still reports calls; a missing service counts as idle
            // and falls through to the bound check.
            if (callService != null && !callService.hasNoCalls()) {
                callLog.addDetailedLog(true, "CallingController", "unBindIdleService", " not done because " + (callService == null ? "callService == null" : "!callService.isIdle()"));
                return;
            }
            if (isBound) {
                // The flag is cleared before unbinding so a repeated call logs a failure instead
                // of unbinding twice.
                isBound = false;
                context.unbindService(serviceConnection);
                // Stopping as well as unbinding ends the service even if it was also started, not
                // only bound.
                context.stopService(new Intent(context, CallService.class));
                callLog.addDetailedLog(true, "CallingController", "unBindIdleService", " success");
            } else {
                callLog.addDetailedLog(true, "CallingController", "unBindIdleService", " failed because isBound is false");
            }
        }
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
            synchronized (pendingRequests) {
                callLog.addDetailedLog(true, "CallingController", "onServiceConnected", null);

                // The binder must be CallService.LocalBinder; any other binder type throws
                // ClassCastException here.
                callService = ((CallService.LocalBinder) serviceBinder).service;
                if (callService != null) {
                    startCalls();
                } else {
                    // Without a service the queued requests cannot run, so one REASON_GENERAL
                    // error is published for all of them and they are dropped.
                    CallException callException = new CallException("REASON_GENERAL");
                    callException.debugInfo = "onServiceConnected but callService is null";
                    publishCallError(CallingController.this, null, null, null, null, callException, null, null);
                    pendingRequests.clear();
                    isBound = false;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            synchronized (pendingRequests) {
                callLog.addDetailedLog(true, "CallingController", "onServiceDisconnected", null);

                // Losing the connection drops the service reference and every queued request,
                // which are not retried.
                callService = null;
                pendingRequests.clear();
                isBound = false;
            }
        }
    };

    /** Tracks and logs a failed call, then publishes it as an error detail. **/
    public static void publishCallError(CallingController caller, @Nullable String callId, @Nullable String conversationId,
                                        @Nullable String normalizedNumber, @Nullable String countryCode, Throwable throwable,
                                        @Nullable String callType, @Nullable String callingScreen) {
        // A null or any non-incoming call type counts as outgoing, matching startCalls.
        boolean isOut = !"p2p_incoming".equals(callType) && !"incoming_conference".equals(callType);
        String debugInfo = null;
        String failReason = null;

        if (throwable instanceof CallException) {
            CallException callException = (CallException) throwable;
            if (!TextUtils.isEmpty(callException.debugInfo)) {
                debugInfo = callException.debugInfo;
            }
            // failReason stays null for any other throwable, and the tracking below then reports
            // it as "REASON_GENERAL".
            failReason = callException.getMessage();
        }

        if (!"p2p_incoming".equals(callType) && !"incoming_conference".equals(callType)) {
            Map<String, String> failProps = new HashMap<>();
            // The reassignment also reaches the CallErrorDetail below. For example, a
            // non-CallException with a null callType is tracked and published with type "Call Type
            // Unknown" and reason "REASON_GENERAL", while incoming types keep their own value.
            if (TextUtils.isEmpty(callType)) {
                callType = "Call Type Unknown";
            }
            failProps.put("Call Type", callType);
            if (!TextUtils.isEmpty(callingScreen)) {
                failProps.put("Call Placed From", callingScreen);
            }
            failProps.put("Call Failed Reason", TextUtils.isEmpty(failReason) ? "REASON_GENERAL" : failReason);
            failProps.put("Call Failed On", "service");
            caller.tracker.logEventWithProperties("Call Initiation Failed", failProps, Tracker.TrackingType.OTHER);
        }

        // The debug text is added to the log only when a CallException carried a non-empty one.
        if (TextUtils.isEmpty(debugInfo)) {
            caller.callLog.addDetailedLog(isOut, "CallingController", "publishCallError", throwable.getMessage());
            Logger.rootTree.error(throwable);
        } else {
            caller.callLog.addDetailedLog(isOut, "CallingController", "publishCallError", CompositeFactory.startBuilder("message:").append(throwable.getMessage()).append(" && description:").append(debugInfo).toString());
            Logger.error(throwable, debugInfo);
        }
        // The IDLE state's value is set to the CallException message, or to "REASON_GENERAL" for
        // any other error, before it goes into the error detail.
        CallState callState = CallState.IDLE;
        if (throwable instanceof CallException) {
            callState.setValue(throwable.getMessage());
        } else {
            callState.setValue("REASON_GENERAL");
        }
        CallErrorDetail callErrorDetail = new CallErrorDetail(callId, conversationId, normalizedNumber, countryCode, callState, callType);
        if (throwable instanceof CallException) {
            // The errorResponse is attached only when the throwable is a CallException.
            callErrorDetail.setErrorResponse(((CallException) throwable).errorResponse);
        }
        // Errors go out on the same subject as successful call details, and the service is then
        // released if it has no calls left.
        caller.callDetailsSubject.onNext(callErrorDetail);
        caller.unBindIdleService();
    }

    /**
     * Hangs up one call (by its local id) in the bound call service; without a service there is
     * nothing to hang up and it completes at once.
     */
    public static final class DisconnectCallAction implements ContactListener {
        public final CallingController controller;
        public final String callId;

        public DisconnectCallAction(CallingController controller, @Nullable String callId) {
            this.controller = controller;
            this.callId = callId;
        }

        @Override
        public void subscribe(Emitter emitter) {
            CallService service = controller.callService;
            if (service != null) {
                service.hangUpCall(callId, false);
            }
            emitter.onComplete();
        }
    }
}
