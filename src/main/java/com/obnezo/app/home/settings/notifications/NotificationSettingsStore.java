/*
 * Holds the Android context and a subject of opt-in updates that the settings view model both
 * listens to and writes into. A save enqueues the change with OptInOutScheduler, writes the new
 * value into the given OptinState in place, and pushes it as a saved update. publishState pushes a
 * fresh state, followed by an empty unsaved update. OptinState is the mutable snapshot of channel
 * flags that these updates carry.
 */
package com.obnezo.app.home.settings.notifications;

import android.content.Context;

import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse;
import com.obnezo.sdk.data.CRMUserData;

import io.reactivex.Observable;

import javax.inject.Inject;

import unnamed.OptInOutScheduler;
import unnamed.SerializedObservable;
import unnamed.SharedCallbacks2;
import unnamed.StatusSubject;

public class NotificationSettingsStore {

    public Context context;

    public SerializedObservable<OptinUpdate> statusSubject = new StatusSubject<>();

    @Inject
    public NotificationSettingsStore(Context context) {
        this.context = context;
    }

    public Observable<OptinUpdate> observeStatus() {
        return statusSubject.filter(SharedCallbacks2.TAG);
    }

    public void publishState(OptinState optinState) {
        statusSubject.onNext(new OptinUpdate(optinState));
        // This second update has neither a state nor a channel request, so the view model's
        // listener in subscribe matches none of its branches and ignores it.
        statusSubject.onNext(new OptinUpdate(false, null));
    }

    public void setSmsOptIn(OptinState fromState, boolean optIn) {
        OptInOutScheduler.enqueueOptInOut(context, NotificationType.SMS, optIn, null);
        // fromState is changed in place, so the caller's own object already holds the new SMS
        // value by the time the update arrives.
        fromState.smsStatus = optIn;
        statusSubject.onNext(new OptinUpdate(true, fromState));
    }

    public static class ChannelRequest {
        public NotificationType channel;

        public ChannelRequest(NotificationType type) {
            this.channel = type;
        }
    }

    /**
     * saved is true only through the two-argument constructor. The other two constructors leave it
     * false and set either the state or the channel request, never both.
     */
    public static class OptinUpdate {
        public boolean saved;
        public OptinState state;
        public ChannelRequest viewModel;

        public OptinUpdate(OptinState optinState) {
            this.state = optinState;
            this.saved = false;
        }

        public OptinUpdate(ChannelRequest request) {
            this.viewModel = request;
            this.saved = false;
        }

        public OptinUpdate(boolean saved, OptinState state) {
            this.saved = saved;
            this.state = state;
        }
    }

    public static class OptinState {
        public boolean smsStatus;
        public boolean smsAllowed;
        public boolean emailStatus;
        public boolean emailAllowed;
        public boolean pushEnabled;

        public String smsTermsUrl;

        /**
         * Copies the five flags and smsTermsUrl.
         */
        public OptinState(OptinState optinState) {
            this.smsTermsUrl = optinState.smsTermsUrl;
            this.smsStatus = optinState.smsStatus;
            this.smsAllowed = optinState.smsAllowed;
            this.emailStatus = optinState.emailStatus;
            this.emailAllowed = optinState.emailAllowed;
            this.pushEnabled = optinState.pushEnabled;
        }

        public void updateFrom(BrClubOptinStatusResponse optinStatusResponse) {
            this.smsStatus = optinStatusResponse.isSmsStatus();
            this.smsAllowed = optinStatusResponse.isSmsAllowed();
            this.emailStatus = optinStatusResponse.isEmailStatus();
            this.emailAllowed = optinStatusResponse.isEmailAllowed();
            this.smsTermsUrl = optinStatusResponse.getSmsTermsContentUrl();
        }

        public OptinState(BrClubOptinStatusResponse optinStatusResponse, CRMUserData userData) {
            // When no unsubscribed flag is stored, the default FALSE is negated, so push counts as
            // enabled. updateFrom then sets the other flags but never touches pushEnabled.
            this.pushEnabled = !userData.getWithDefault("braze_push_unsubscribed", Boolean.FALSE).booleanValue();
            this.updateFrom(optinStatusResponse);
        }
    }
}
