/*
 * Builds a CallActivityViewModel from eight injected providers, one for each constructor argument.
 * The constructor only stores the providers and resolves none of them. Each get() call asks every
 * provider for a value at that moment and passes the values in the order the view model
 * constructor takes them. So every call makes a new view model, and each dependency is whatever
 * its provider hands out.
 */
package unnamed;

import com.obnezo.app.calling.CallActivityViewModel;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get() returns Object and callers must cast the result to
 * CallActivityViewModel.
 */
public final class CallActivityViewModelFactory implements Provider {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<CallViewModel2> callViewModelProvider;
    public final Provider<CallingController> callingControllerProvider;
    public final Provider<PermissionRequester> permissionRequesterProvider;
    public final Provider<ContactController> contactControllerProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<NumberCorrectorViewModel> callDataProvider;
    public final Provider<MobileTopUpViewModel> mobileTopUpProvider;

    public CallActivityViewModelFactory(Provider<BaseActivity> activityProvider,
                                        Provider<CallViewModel2> callViewModelProvider,
                                        Provider<CallingController> callingControllerProvider,
                                        Provider<PermissionRequester> permissionRequesterProvider,
                                        Provider<ContactController> contactControllerProvider,
                                        Provider<TrackingManager> trackingManagerProvider,
                                        Provider<NumberCorrectorViewModel> callDataProvider,
                                        Provider<MobileTopUpViewModel> mobileTopUpProvider) {
        this.activityProvider = activityProvider;
        this.callViewModelProvider = callViewModelProvider;
        this.callingControllerProvider = callingControllerProvider;
        this.permissionRequesterProvider = permissionRequesterProvider;
        this.contactControllerProvider = contactControllerProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.callDataProvider = callDataProvider;
        this.mobileTopUpProvider = mobileTopUpProvider;
    }

    @Override
    public Object get() {
        // The argument order must match the CallActivityViewModel constructor: callDataProvider
        // fills the NumberCorrectorViewModel slot and mobileTopUpProvider fills the
        // MobileTopUpViewModel slot.
        return new CallActivityViewModel(
                activityProvider.get(),
                callViewModelProvider.get(),
                callingControllerProvider.get(),
                permissionRequesterProvider.get(),
                contactControllerProvider.get(),
                trackingManagerProvider.get(),
                callDataProvider.get(),
                mobileTopUpProvider.get());
    }
}
