package unnamed;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

/**
 * Each get() builds a new DialPadViewModel; its rates presenter and number watcher come from their own (unscoped) factories.
 */
public final class DialPadViewModelFactory implements Provider<DialPadViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<CallViewModel2> callViewModelProvider;
    public final Provider<DialPadAdsViewModel> callingRatePresenterProvider;
    public final Provider<PhoneNumberFormattingWatcher> phoneInputProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<ChatController> chatControllerProvider;
    public final Provider<PhoneNumberUtil> phoneNumberUtilProvider;
    public final Provider<JsonPreferences> analyticsTrackerProvider;

    public DialPadViewModelFactory(Provider<BaseActivity> activityProvider, Provider<CallViewModel2> callViewModelProvider, Provider<DialPadAdsViewModel> callingRatePresenterProvider, Provider<PhoneNumberFormattingWatcher> phoneInputProvider, Provider<TrackingManager> trackingManagerProvider, Provider<ChatController> chatControllerProvider, Provider<PhoneNumberUtil> phoneNumberUtilProvider, Provider<JsonPreferences> analyticsTrackerProvider) {
        this.activityProvider = activityProvider;
        this.callViewModelProvider = callViewModelProvider;
        this.callingRatePresenterProvider = callingRatePresenterProvider;
        this.phoneInputProvider = phoneInputProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.chatControllerProvider = chatControllerProvider;
        this.phoneNumberUtilProvider = phoneNumberUtilProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public DialPadViewModel get() {
        DialPadViewModel viewModel = new DialPadViewModel(activityProvider.get(), callViewModelProvider.get());
        viewModel.callingRatePresenter = callingRatePresenterProvider.get();
        viewModel.phoneInput = phoneInputProvider.get();
        viewModel.tracker = trackingManagerProvider.get();
        viewModel.appSettings = chatControllerProvider.get();
        PhoneNumberUtil phoneNumberUtil = phoneNumberUtilProvider.get();
        JsonPreferences analyticsTracker = analyticsTrackerProvider.get();
        return viewModel;
    }
}
