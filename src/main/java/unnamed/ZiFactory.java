/*
 * Builds a new DialpadCountrySearch on each get: the first two providers feed its constructor and
 * the other eight are assigned to its fields afterwards. Wiring is by position in get, not by
 * matching names; for example, configProvider yields a CallButtonViewModel that lands in
 * contactStore, and networkProvider a ContactRepository that lands in countrySearcher.
 */
package unnamed;

import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class ZiFactory implements Provider {
    public final Provider<BaseActivity> authStoreProvider;
    public final Provider<CallViewModel2> sessionProvider;
    public final Provider<CallButtonViewModel> configProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<TrackingManager> trackerProvider;
    public final Provider<ContactRepository> networkProvider;
    public final Provider<HomeLandingFragment> chatProvider;
    public final Provider<MobileTopUpViewModel> notificationProvider;
    public final Provider<RecentItemsViewModel> contactProvider;
    public final Provider<DialPadViewModel> settingsProvider;

    public ZiFactory(Provider<BaseActivity> authStoreProvider, Provider<CallViewModel2> sessionProvider, Provider<CallButtonViewModel> configProvider, Provider<UserController> userControllerProvider, Provider<TrackingManager> trackerProvider, Provider<ContactRepository> networkProvider, Provider<HomeLandingFragment> chatProvider, Provider<MobileTopUpViewModel> notificationProvider, Provider<RecentItemsViewModel> contactProvider, Provider<DialPadViewModel> settingsProvider) {
        this.authStoreProvider = authStoreProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.userControllerProvider = userControllerProvider;
        this.trackerProvider = trackerProvider;
        this.networkProvider = networkProvider;
        this.chatProvider = chatProvider;
        this.notificationProvider = notificationProvider;
        this.contactProvider = contactProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // authStoreProvider supplies a BaseActivity and sessionProvider a CallViewModel2, passed
        // to the constructor in that order.
        DialpadCountrySearch search = new DialpadCountrySearch(authStoreProvider.get(), sessionProvider.get());
        // Field assignments run after the constructor returns, so code in that constructor sees
        // none of these eight values.
        search.contactStore = configProvider.get();
        search.userController = userControllerProvider.get();
        search.tracker = trackerProvider.get();
        search.countrySearcher = networkProvider.get();
        // chatProvider supplies a HomeLandingFragment, stored as navigator.
        search.navigator = chatProvider.get();
        search.callController = notificationProvider.get();
        search.permissionsManager = contactProvider.get();
        // settingsProvider yields a DialPadViewModel for countryRepository, and contactProvider a
        // RecentItemsViewModel for permissionsManager.
        search.countryRepository = settingsProvider.get();
        return search;
    }
}
