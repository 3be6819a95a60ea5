/*
 * Reacts to a tap in the call screen's audio-route dialog by updating the call view model that the
 * owner observer exposes. The first two entries set the speaker state directly. A later entry
 * either sends the chosen option to the calling controller or asks for the nearby-devices
 * permission, depending on the Android version and showSettings.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;

import com.obnezo.app.calling.CallActivityViewModel;

import java.util.List;
import java.util.Objects;

public final class CallOptionsClickListener implements DialogInterface.OnClickListener {
    public final CallActivityViewModel.AudioRouteObserver owner;
    public final boolean showSettings;
    public final List options;

    public CallOptionsClickListener(CallActivityViewModel.AudioRouteObserver owner, boolean showSettings, List options) {
        this.owner = owner;
        this.showSettings = showSettings;
        this.options = options;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int index) {
        CallActivityViewModel.AudioRouteObserver owner = this.owner;
        boolean showSettings = this.showSettings;
        List options = this.options;
        Objects.requireNonNull(owner);
        // Index 0 turns the speaker off and index 1 turns it on. Any other index picks a route
        // from options, whose entry at index must be a String.
        if (index == 0) {
            owner.viewModel.setSpeakerOn(false);
        } else if (index != 1) {
            // On Android 12 (S) and newer with showSettings true, a later entry only asks for the
            // permission and never switches the route or closes the options.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !showSettings) {
                String option = (String) options.get(index);
                CallingController callingController = owner.viewModel.callingController;
                Objects.requireNonNull(callingController);
                CallEventDispatcher callEventDispatcher = new CallEventDispatcher(callingController, option);
                // The route change goes through CallActions on the single-thread scheduler, so
                // this click handler returns before the controller acts.
                RxSubscriber.subscribe(new CallActions(callEventDispatcher).subscribeOn(AppSchedulers.singleThreadScheduler));
                CallActivityViewModel callActivityViewModel = owner.viewModel;
                // Hiding the options and notifying property 548 lets bound views react to the
                // closed state.
                callActivityViewModel.audioOptionsShown = false;
                callActivityViewModel.notifyPropertyChanged(548);
            } else {
                owner.viewModel.requestNearbyDevicesPermission();
            }
        } else {
            owner.viewModel.setSpeakerOn(true);
        }
    }
}
