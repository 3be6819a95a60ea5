/*
 * Builds the providers for the home activity and its screens, then writes objects from them into
 * each screen's fields. The constructor turns the application-level providers held in appComponent
 * and dependencies into one javax.inject.Provider per screen binding, and stores each in a field.
 * Most of these are wrapped in MemoizingProvider, a handful of factories stay unwrapped, and
 * several view models are instead built by hand inside an inject method or a create helper. Each
 * inject method only reads the provider fields and assigns the results directly, so the
 * constructor must finish before any inject call. Inside the constructor, later factories take
 * earlier provider fields as arguments, which fixes the order of its steps.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.funds.home.FundsHomeViewModel;
import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;
import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.home.settings.call.CallPriorityViewModel;
import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;
import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Each inject overload is picked by the compile-time type of its argument. A caller holding a
 * fragment as BaseFragment2 reaches inject(BaseFragment2) and gets only the two base fields, even
 * when the object's class has its own overload below. Providers are created once per HomeComponent
 * in the constructor, and the inject methods only read them.
 */
public final class HomeComponent implements com.obnezo.app.home.HomeComponent {

    /**
     * Source of application-level providers such as tracker, trackingManager,
     * flutterHost and configRepository.
     */
    public final AppComponent3 appComponent;
    /**
     * Second source of application-level providers (controllers, deep-link handler, tracking
     * events and others) and of getReminderViewModel. It is the same object as the
     * appComponentImpl constructor argument, and the later constructor steps read it through this
     * field.
     */
    public final AppComponentImpl dependencies;
    /**
     * Built from the HomeActivityPresenter given to the constructor. Every factory in the
     * constructor, and every view model built by hand in an inject method, takes its BaseActivity
     * from here.
     */
    public Provider<BaseActivity> activityProvider;
    /**
     * Also built from the presenter. HomeActivity, both Poppers screens, the media picker and
     * several hand-built view models read this one field, and the home-landing factory and others
     * receive it as an argument.
     */
    public Provider<PermissionRequester> permissionRequesterProvider;
    public Provider<MaintenanceDialogManager> maintenanceDialogManagerProvider;
    public Provider<CallButtonViewModel> callButtonViewModelProvider;
    /**
     * Read by almost every inject method, often several times in one method to fill fields with
     * different names (navigator, sessionManager, helper and others). Every such read goes through
     * this one wrapped provider.
     */
    public Provider<HomeLandingFragment> homeLandingProvider;
    /**
     * Declared as MobileTopUpFlowState and backed by FactoryProvider.InstanceHolder.INSTANCE. It
     * is a separate binding from appComponent.configRepository: view models built here receive
     * this value as imtuState or topUpState, while constructors that take a ConfigRepository get
     * appComponent.configRepository.
     */
    public Provider<MobileTopUpFlowState> configRepositoryProvider;
    public Provider<CallingPlanPresenter> callingPlanViewModelProvider;
    /**
     * Holds the raw MainViewModelFactory without a MemoizingProvider wrap, so whether callers
     * share an instance is left to that factory. createMobileTopUpViewModel builds its
     * MobileTopUpViewModel separately and does not read this field.
     */
    public Provider<MobileTopUpViewModel> mobileTopUpViewModelProvider;
    public Provider<ConversationListViewModel> conversationListViewModelProvider;
    public Provider<ProfileViewModel> profileViewModelProvider;
    public Provider<FundsHomeViewModel> fundsHomeViewModelProvider;
    /**
     * This field and the next three hold raw factories, without the MemoizingProvider wrap the
     * other bindings get. No inject method reads them directly. They feed the dial-pad,
     * country-search and contacts-list factories.
     */
    public Provider<RecentItemsViewModel> recentItemsViewModelProvider;
    public Provider<DialPadAdsViewModel> dialPadAdsViewModelProvider;
    public Provider<PhoneNumberFormattingWatcher> phoneNumberWatcherProvider;
    public Provider<DialPadViewModel> dialPadViewModelProvider;
    public Provider<DialpadCountrySearch> dialpadCountrySearchProvider;
    public Provider<FundsBossCardViewModel> fundsBossCardViewModelProvider;
    public Provider<AddCreditCardViewModel2> addCreditCardViewModel2Provider;
    public Provider<MoneyAppViewModel> moneyAppViewModelProvider;
    public Provider<AddCallingPlanContactViewModel> addCallingPlanContactViewModelProvider;
    public Provider<CallPriorityViewModel> callPriorityViewModelProvider;
    public Provider<SettingsViewModel> settingsViewModelProvider;
    public Provider<FundingViewModel> fundingViewModelProvider;
    public Provider<RatesViewModel> ratesViewModelProvider;
    public Provider<CallingRatesViewModel> callingRatesViewModelProvider;
    /**
     * Declared as ProfileViewModel and built by PaymentSessionProvider.
     * fundsSubscreenViewModelProvider below has the same declared type and is what
     * SupportHomeFragment reads.
     */
    public Provider<ProfileViewModel> settingsViewModel2Provider;
    public Provider<ProfileViewModel> fundsSubscreenViewModelProvider;
    public Provider<ContactsViewModel> contactsViewModelProvider;
    public Provider<BlockedContactsViewModel> blockedContactsViewModelProvider;
    public Provider<UserControllerViewModel> userControllerViewModelProvider;
    public Provider<NotificationSettingsViewModel> notificationSettingsViewModelProvider;
    public Provider<ExperimentalSettingsViewModel> experimentalSettingsViewModelProvider;
    public Provider<BossShareFundsViewModel> bossShareFundsViewModelProvider;
    /**
     * Declared with type ImtuFragment. PromoListFragment, SendLandingFragment,
     * PromoFragmentFactory, ImtuLandingFragment and ImtuStartFragment all read this one wrapped
     * provider.
     */
    public Provider<ImtuFragment> imtuViewModelProvider;
    public Provider<IMTUOrderViewModel> imtuOrderViewModelProvider;
    public Provider<ContactsListViewModel> contactsListViewModelProvider;
    public Provider<InviteViewModel> inviteViewModelProvider;

    /**
     * Raw Provider locals are assigned to typed fields throughout the constructor, which raises
     * unchecked warnings. The annotation silences them for the whole constructor, so the compiler
     * does not check that a factory's product matches its field's type.
     */
    @SuppressWarnings("unchecked")
    public HomeComponent(AppComponent3 appComponent, AppComponentImpl appComponentImpl,
            HomeActivityPresenter presenter, AppContextHolder contextHolder) {
        // Both component references are stored before any provider is built. Later steps read
        // this.appComponent and this.dependencies, which would still be null before these two
        // assignments.
        this.appComponent = appComponent;
        this.dependencies = appComponentImpl;
        // Scoped bindings are wrapped in a MemoizingProvider unless they already are one.
        Provider activity = new ModuleProvider2<>(presenter);
        Object uninitialized = MemoizingProvider.UNSET;
        if (!(activity instanceof MemoizingProvider)) {
            activity = new MemoizingProvider<>(activity);
        }
        activityProvider = activity;
        // Receives the presenter and the already wrapped activity local, so the permission
        // requester reads the activity through the same provider that activityProvider holds.
        Provider permissionRequester = new VmProviderFactory<>(presenter, activity);
        permissionRequesterProvider = !(permissionRequester instanceof MemoizingProvider)
                ? new MemoizingProvider<>(permissionRequester) : permissionRequester;
        // Reads the activityProvider field assigned just above, plus the service-status API and
        // shared preferences from appComponent. HomeActivity is the only reader of the result.
        Provider maintenanceManager = new MaintenanceManagerFactory(activityProvider,
                appComponent.serviceStatusApi, appComponent.sharedPreferences);
        maintenanceDialogManagerProvider = !(maintenanceManager instanceof MemoizingProvider)
                ? new MemoizingProvider<>(maintenanceManager) : maintenanceManager;
        // Must come before the home-landing binding, because ControllerFactory receives
        // callButtonViewModelProvider. The conversation-list, country-search, blocked-contacts and
        // contacts-list factories take it as well.
        Provider callButton = new CallButtonViewModelFactory(activityProvider, appComponentImpl.callViewModelProvider);
        callButtonViewModelProvider = !(callButton instanceof MemoizingProvider)
                ? new MemoizingProvider<>(callButton) : callButton;
        // The home-landing factory takes 23 providers. Among them are permissionRequesterProvider
        // and callButtonViewModelProvider, so both must already be assigned here. Most later
        // factories take homeLandingProvider in turn, so this step has to stay above them; moving
        // a step above its inputs would pass null.
        Provider homeLanding = ControllerFactory.create(activityProvider, appComponentImpl.deepLinkHandlerProvider,
                appComponent.simInfoHelper, appComponentImpl.callViewModelProvider, callButtonViewModelProvider,
                appComponentImpl.analyticsTrackerProvider, permissionRequesterProvider,
                appComponent.authSessionManager, appComponentImpl.userControllerProvider,
                appComponent.sessionManager, appComponentImpl.conversationControllerProvider,
                appComponentImpl.contactControllerProvider, appComponent.anonGetApi,
                appComponentImpl.paymentControllerProvider, appComponentImpl.notificationSettingsStoreProvider,
                appComponentImpl.loginControllerProvider, appComponentImpl.countryCodeProvider,
                appComponentImpl.adControllerProvider, appComponentImpl.poppersInstanceManagerProvider,
                appComponent.configRepository, appComponentImpl.trackingEventsProvider,
                appComponent.trackingManager, appComponent.flutterHost);
        homeLandingProvider = !(homeLanding instanceof MemoizingProvider)
                ? new MemoizingProvider<>(homeLanding) : homeLanding;
        // A single static instance is used here. It still goes through the same
        // wrap-unless-already-wrapped check, so configRepositoryProvider is a MemoizingProvider
        // unless INSTANCE already is one.
        Provider configRepository = FactoryProvider.InstanceHolder.INSTANCE;
        configRepositoryProvider = !(configRepository instanceof MemoizingProvider)
                ? new MemoizingProvider<>(configRepository) : configRepository;
        // Needs both homeLandingProvider and configRepositoryProvider, so it cannot move above
        // either. Its wrapped result is read by five inject methods (the plan detail, purchase,
        // confirm, list and credit-card input screens). It is also passed to the conversation-list
        // and funds-home factories.
        Provider callingPlanViewModel = PaymentViewModelFactory.create(activityProvider,
                appComponentImpl.planRepositoryProvider, appComponentImpl.paymentControllerProvider,
                appComponent.trackingManager, homeLandingProvider, appComponentImpl.contactRepositoryProvider,
                appComponentImpl.deepLinkHandlerProvider, appComponentImpl.adControllerProvider,
                configRepositoryProvider);
        callingPlanViewModelProvider = !(callingPlanViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(callingPlanViewModel) : callingPlanViewModel;
        // create returns the MainViewModelFactory type itself, and it is stored without a wrap.
        // ConversationListViewModelFactory receives it through this local, while the
        // country-search and contacts-list factories receive the field; both refer to the same
        // object.
        MainViewModelFactory mobileTopUpFactory = MainViewModelFactory.create(activityProvider,
                appComponentImpl.paymentControllerProvider, appComponent.trackingManager,
                appComponentImpl.adControllerProvider, configRepositoryProvider,
                appComponentImpl.trackingEventsProvider, appComponent.flutterHost,
                appComponentImpl.loginControllerProvider);
        mobileTopUpViewModelProvider = mobileTopUpFactory;
        // Takes mobileTopUpFactory, callingPlanViewModelProvider, callButtonViewModelProvider,
        // homeLandingProvider and permissionRequesterProvider, all built above. HubFragment is the
        // only reader of the wrapped result.
        Provider conversationListViewModel = new ConversationListViewModelFactory(activityProvider,
                appComponentImpl.conversationControllerProvider, appComponentImpl.contactRepositoryProvider,
                appComponentImpl.userControllerProvider, appComponentImpl.attachmentCache,
                appComponentImpl.poppersNotificationHandler, appComponent.contentCardsManager, appComponent.moshi,
                appComponentImpl.callViewModelProvider, homeLandingProvider, appComponent.trackingManager,
                appComponentImpl.adControllerProvider, callButtonViewModelProvider, callingPlanViewModelProvider,
                appComponentImpl.deepLinkHandlerProvider, mobileTopUpFactory, permissionRequesterProvider,
                appComponentImpl.inAppPurchaseManager, appComponentImpl.paymentControllerProvider,
                appComponentImpl.loginControllerProvider, appComponentImpl.trackingEventsProvider,
                appComponent.flutterHost, appComponentImpl.analyticsTrackerProvider);
        conversationListViewModelProvider = !(conversationListViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(conversationListViewModel) : conversationListViewModel;
        // Built from the user, session, payment, flutter-host and tracking providers.
        // UserDetailsFragment is the only screen that reads profileViewModelProvider.
        Provider profileViewModel = new SessionViewModelProvider(activityProvider,
                appComponentImpl.userControllerProvider, appComponent.authSessionManager,
                appComponent.userId, appComponentImpl.paymentControllerProvider,
                appComponent.flutterHost, appComponent.configRepository,
                appComponentImpl.analyticsTrackerProvider, appComponent.trackingManager,
                appComponentImpl.analyticsTrackerProvider);
        profileViewModelProvider = !(profileViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(profileViewModel) : profileViewModel;
        // Reads callingPlanViewModelProvider and homeLandingProvider, so it must follow both. The
        // wrapped result is read by FundsHomeFragment, which stores it, and by
        // TopUpSuccessFragment's injection.
        Provider fundsHomeViewModel = new FundsHomeViewModelFactory(activityProvider,
                appComponentImpl.paymentControllerProvider, appComponentImpl.userControllerProvider,
                appComponent.trackingManager, callingPlanViewModelProvider, appComponent.contentCardsManager,
                appComponentImpl.deepLinkHandlerProvider, homeLandingProvider, appComponentImpl.deepLinkHandlerProvider,
                appComponentImpl.adControllerProvider, configRepositoryProvider,
                appComponentImpl.analyticsTrackerProvider, appComponentImpl.trackingEventsProvider,
                appComponentImpl.loginControllerProvider);
        fundsHomeViewModelProvider = !(fundsHomeViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(fundsHomeViewModel) : fundsHomeViewModel;
        // Drawn from the call history repository, payment and login providers. It is kept
        // unwrapped as recentItemsViewModelProvider and also passed through this local to
        // ZiFactory.
        CallSessionFactory recentItemsFactory = new CallSessionFactory(activityProvider,
                appComponentImpl.callHistoryRepository, appComponentImpl.paymentControllerProvider,
                appComponentImpl.loginControllerProvider);
        recentItemsViewModelProvider = recentItemsFactory;
        // The dial-pad ads factory is stored unwrapped and handed straight to
        // DialPadViewModelFactory below. That factory therefore reads through this raw provider
        // rather than through a MemoizingProvider.
        PresenterFactory2 dialPad2Factory = new PresenterFactory2(activityProvider,
                appComponentImpl.adControllerProvider, appComponent.trackingManager);
        dialPadAdsViewModelProvider = dialPad2Factory;
        // Built from activityProvider and appComponent.phoneNumberUtil. Like the ads factory it
        // stays unwrapped, and only DialPadViewModelFactory receives it.
        PhoneNumberFormattingWatcherFactory phoneNumberWatcherFactory = new PhoneNumberFormattingWatcherFactory(
                activityProvider, appComponent.phoneNumberUtil);
        phoneNumberWatcherProvider = phoneNumberWatcherFactory;
        // Needs the two raw locals above, so they must be built first. The factory itself is
        // stored unwrapped and passed on to ZiFactory.
        DialPadViewModelFactory dialPadFactory = new DialPadViewModelFactory(activityProvider,
                appComponentImpl.callViewModelProvider, dialPad2Factory, phoneNumberWatcherFactory,
                appComponent.trackingManager, appComponentImpl.messagingSdkService,
                appComponent.phoneNumberUtil, appComponentImpl.analyticsTrackerProvider);
        dialPadViewModelProvider = dialPadFactory;
        // ZiFactory combines the unwrapped recentItemsFactory and dialPadFactory with the
        // call-button, home-landing and top-up providers. Moving it above any of these would pass
        // null for that argument.
        Provider countrySearch = new ZiFactory(activityProvider,
                appComponentImpl.callViewModelProvider, callButtonViewModelProvider,
                appComponentImpl.userControllerProvider, appComponent.trackingManager,
                appComponentImpl.contactRepositoryProvider, homeLandingProvider, mobileTopUpViewModelProvider,
                recentItemsFactory, dialPadFactory);
        // Same wrap-unless-already-wrapped rule as the other bindings, written with the condition
        // the other way round. DialpadFragment is the only reader.
        dialpadCountrySearchProvider = countrySearch instanceof MemoizingProvider
                ? countrySearch : new MemoizingProvider<>(countrySearch);
        // Takes the same ten providers, in the same order, as AddCreditCardViewModel2Factory
        // below. The wrapped result is read by BossCardInputFragment and ProfileFragment.
        Provider fundsBossCardViewModel = new PresenterFactory(activityProvider,
                appComponentImpl.paymentControllerProvider, appComponentImpl.userControllerProvider,
                appComponent.trackingManager, homeLandingProvider, appComponentImpl.deepLinkHandlerProvider,
                appComponentImpl.adControllerProvider, configRepositoryProvider,
                appComponentImpl.analyticsTrackerProvider, appComponentImpl.trackingEventsProvider);
        fundsBossCardViewModelProvider = !(fundsBossCardViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(fundsBossCardViewModel) : fundsBossCardViewModel;
        // Serves AddCreditCardFragment only. CreditCardInputFragment builds a separate
        // AddCreditCardViewModel by hand instead of using this binding.
        Provider addCreditCardViewModel = new AddCreditCardViewModel2Factory(activityProvider,
                appComponentImpl.paymentControllerProvider, appComponentImpl.userControllerProvider,
                appComponent.trackingManager, homeLandingProvider, appComponentImpl.deepLinkHandlerProvider,
                appComponentImpl.adControllerProvider, configRepositoryProvider,
                appComponentImpl.analyticsTrackerProvider, appComponentImpl.trackingEventsProvider);
        addCreditCardViewModel2Provider = !(addCreditCardViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(addCreditCardViewModel) : addCreditCardViewModel;
        // From here on the constructor reads this.dependencies and this.appComponent rather than
        // the parameters. They are the same objects, assigned at the top of the constructor.
        Provider moneyAppViewModel = new MoneyAppViewModelFactory(activityProvider,
                this.dependencies.adControllerProvider);
        moneyAppViewModelProvider = !(moneyAppViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(moneyAppViewModel) : moneyAppViewModel;
        // Takes permissionRequesterProvider along with the contact, conversation and plan
        // providers. InputNumberFragment is the only screen that reads the wrapped result.
        Provider addCallingPlanContactViewModel = AddCallingPlanContactViewModelFactory.create(activityProvider,
                this.dependencies.paymentControllerProvider, this.dependencies.userControllerProvider,
                this.appComponent.trackingManager, homeLandingProvider,
                this.dependencies.deepLinkHandlerProvider, this.dependencies.adControllerProvider,
                configRepositoryProvider, this.dependencies.analyticsTrackerProvider,
                this.dependencies.trackingEventsProvider, permissionRequesterProvider,
                this.dependencies.contactControllerProvider, this.dependencies.conversationControllerProvider,
                this.dependencies.planRepositoryProvider, configRepositoryProvider);
        addCallingPlanContactViewModelProvider = !(addCallingPlanContactViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(addCallingPlanContactViewModel) : addCallingPlanContactViewModel;
        // Built from the user, session, payment and tracking providers. AccountSettingsFragment is
        // its only reader, through the field named callPriorityViewModel.
        Provider callPriorityViewModel = new CallSettingsPresenterProvider(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.dependencies.analyticsTrackerProvider, this.dependencies.paymentControllerProvider,
                this.appComponent.trackingManager, this.appComponent.userId,
                this.dependencies.paymentControllerProvider, this.appComponent.flutterHost,
                this.appComponent.configRepository, this.dependencies.analyticsTrackerProvider);
        callPriorityViewModelProvider = !(callPriorityViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(callPriorityViewModel) : callPriorityViewModel;
        // SettingsHomeFragment is the only reader of this binding.
        Provider settingsViewModel = new SettingsViewModelFactory(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.appComponent.userId, this.dependencies.paymentControllerProvider,
                this.appComponent.flutterHost, this.appComponent.configRepository,
                this.dependencies.analyticsTrackerProvider);
        settingsViewModelProvider = !(settingsViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(settingsViewModel) : settingsViewModel;
        // FundingFragment is the only reader of this binding.
        Provider fundingViewModel = new FundingViewModelFactory(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.dependencies.paymentControllerProvider, this.appComponent.userId,
                this.dependencies.paymentControllerProvider, this.appComponent.flutterHost,
                this.appComponent.configRepository, this.dependencies.analyticsTrackerProvider);
        fundingViewModelProvider = !(fundingViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(fundingViewModel) : fundingViewModel;
        // Adds the contact repository and deep-link handler to the usual user and payment
        // providers. SettingsRatesFragment is the only reader.
        Provider ratesViewModel = new RatesViewModelFactory(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.dependencies.contactRepositoryProvider, this.dependencies.deepLinkHandlerProvider,
                this.appComponent.userId, this.dependencies.paymentControllerProvider,
                this.appComponent.flutterHost, this.appComponent.configRepository,
                this.dependencies.analyticsTrackerProvider);
        ratesViewModelProvider = !(ratesViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(ratesViewModel) : ratesViewModel;
        // Built from the same kinds of providers as the rates binding above. RateDetailFragment is
        // the only screen that reads callingRatesViewModelProvider.
        Provider callingRatesViewModel = new CallingRatesViewModelFactory(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.dependencies.contactRepositoryProvider, this.dependencies.analyticsTrackerProvider,
                this.dependencies.deepLinkHandlerProvider, this.appComponent.userId,
                this.dependencies.paymentControllerProvider, this.appComponent.flutterHost,
                this.appComponent.configRepository, this.dependencies.analyticsTrackerProvider);
        callingRatesViewModelProvider = !(callingRatesViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(callingRatesViewModel) : callingRatesViewModel;
        Provider settingsViewModel2 = new PaymentSessionProvider(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.appComponent.sessionManager, this.dependencies.paymentControllerProvider,
                this.appComponent.trackingManager, this.appComponent.userId,
                this.dependencies.paymentControllerProvider, this.appComponent.flutterHost,
                this.appComponent.configRepository, this.dependencies.analyticsTrackerProvider);
        settingsViewModel2Provider = !(settingsViewModel2 instanceof MemoizingProvider)
                ? new MemoizingProvider<>(settingsViewModel2) : settingsViewModel2;
        // Adds callViewModelProvider and sessionManager to the usual user and payment providers.
        // SupportHomeFragment is the only reader.
        Provider fundsSubscreenViewModel = new FundsSubscreenViewModelFactory(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.appComponent.sessionManager, this.dependencies.paymentControllerProvider,
                this.appComponent.trackingManager, this.dependencies.callViewModelProvider,
                this.appComponent.userId, this.dependencies.paymentControllerProvider,
                this.appComponent.flutterHost, this.appComponent.configRepository,
                this.dependencies.analyticsTrackerProvider);
        fundsSubscreenViewModelProvider = !(fundsSubscreenViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(fundsSubscreenViewModel) : fundsSubscreenViewModel;
        // PrivacyFragment and ContactsFragment both read this one wrapped provider.
        Provider contactsViewModel = new ViewModelFactory3(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.dependencies.conversationControllerProvider, this.appComponent.userId,
                this.dependencies.paymentControllerProvider, this.appComponent.flutterHost,
                this.appComponent.configRepository, this.dependencies.analyticsTrackerProvider);
        contactsViewModelProvider = !(contactsViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(contactsViewModel) : contactsViewModel;
        // Needs callButtonViewModelProvider, assigned near the top of the constructor.
        // BlockedUsersFragment is the only reader.
        Provider blockedContactsViewModel = new BlockedContactsViewModel_Factory(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.dependencies.conversationControllerProvider, this.appComponent.userId,
                this.dependencies.paymentControllerProvider, this.appComponent.flutterHost,
                this.appComponent.configRepository, this.dependencies.analyticsTrackerProvider,
                this.callButtonViewModelProvider, this.dependencies.callViewModelProvider);
        blockedContactsViewModelProvider = !(blockedContactsViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(blockedContactsViewModel) : blockedContactsViewModel;
        Provider userControllerViewModel = new ViewModelFactory(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.appComponent.userId, this.dependencies.paymentControllerProvider,
                this.appComponent.flutterHost, this.appComponent.configRepository,
                this.dependencies.analyticsTrackerProvider);
        userControllerViewModelProvider = !(userControllerViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(userControllerViewModel) : userControllerViewModel;
        // Takes notificationSettingsStoreProvider and anonGetApi along with the user and payment
        // providers. NotificationsFragment is the only reader.
        Provider notificationSettingsViewModel = new NotificationSettingsProvider(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.dependencies.paymentControllerProvider, this.dependencies.notificationSettingsStoreProvider,
                this.appComponent.anonGetApi, this.appComponent.userId,
                this.dependencies.paymentControllerProvider, this.appComponent.flutterHost,
                this.appComponent.configRepository, this.dependencies.analyticsTrackerProvider);
        notificationSettingsViewModelProvider = !(notificationSettingsViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(notificationSettingsViewModel) : notificationSettingsViewModel;
        // ExperimentalFeaturesFragment is the only reader of this binding.
        Provider experimentalSettingsViewModel = new ExperimentalSettingsViewModelFactory(activityProvider,
                this.dependencies.userControllerProvider, this.appComponent.authSessionManager,
                this.appComponent.userId, this.dependencies.paymentControllerProvider,
                this.appComponent.flutterHost, this.appComponent.configRepository,
                this.dependencies.analyticsTrackerProvider, this.appComponent.configRepository);
        experimentalSettingsViewModelProvider = !(experimentalSettingsViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(experimentalSettingsViewModel) : experimentalSettingsViewModel;
        // The memoized result is shared by BossShareAmountFragment and FundsShareFragment, so both
        // screens see the same state.
        Provider bossShareFundsViewModel = new QtProvider(activityProvider,
                this.dependencies.paymentControllerProvider, this.dependencies.conversationControllerProvider,
                this.dependencies.messagingSdkService, this.dependencies.contactRepositoryProvider,
                this.configRepositoryProvider, this.dependencies.adControllerProvider,
                this.appComponent.flutterHost);
        bossShareFundsViewModelProvider = !(bossShareFundsViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(bossShareFundsViewModel) : bossShareFundsViewModel;
        // ImtuFragmentFactory.create takes 20 providers, including homeLandingProvider,
        // configRepositoryProvider and permissionRequesterProvider, so it must follow all three.
        Provider imtuViewModel = ImtuFragmentFactory.create(activityProvider,
                this.dependencies.paymentControllerProvider, this.dependencies.userControllerProvider,
                this.appComponent.trackingManager, this.homeLandingProvider,
                this.dependencies.deepLinkHandlerProvider, this.dependencies.adControllerProvider,
                this.configRepositoryProvider, this.dependencies.analyticsTrackerProvider,
                this.dependencies.trackingEventsProvider, this.dependencies.paymentControllerProvider,
                this.dependencies.conversationControllerProvider, this.dependencies.contactControllerProvider,
                this.dependencies.contactRepositoryProvider, permissionRequesterProvider,
                this.dependencies.deepLinkHandlerProvider, this.appComponent.trackingManager,
                this.appComponent.flutterHost, this.dependencies.loginControllerProvider,
                this.dependencies.analyticsTrackerProvider);
        imtuViewModelProvider = !(imtuViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(imtuViewModel) : imtuViewModel;
        // FundsFragmentTags is the only reader, through its orderViewModel field.
        Provider imtuOrderViewModel = IMTUOrderViewModelProvider.create(activityProvider,
                this.dependencies.paymentControllerProvider, this.dependencies.userControllerProvider,
                this.appComponent.trackingManager, this.homeLandingProvider,
                this.dependencies.deepLinkHandlerProvider, this.dependencies.adControllerProvider,
                this.configRepositoryProvider, this.dependencies.analyticsTrackerProvider,
                this.dependencies.trackingEventsProvider, this.dependencies.paymentControllerProvider,
                this.dependencies.conversationControllerProvider, this.dependencies.contactControllerProvider,
                this.dependencies.deepLinkHandlerProvider, this.appComponent.trackingManager);
        imtuOrderViewModelProvider = !(imtuOrderViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(imtuOrderViewModel) : imtuOrderViewModel;
        // Takes the raw mobileTopUpViewModelProvider and recentItemsViewModelProvider fields
        // alongside wrapped ones. ContactsListFragment is the only reader.
        Provider contactsListViewModel = new ContactsListViewModelFactory(activityProvider,
                this.dependencies.contactControllerProvider, this.dependencies.conversationControllerProvider,
                permissionRequesterProvider, this.dependencies.userControllerProvider,
                this.dependencies.contactRepositoryProvider, this.homeLandingProvider,
                this.appComponent.trackingManager, this.dependencies.adControllerProvider,
                this.callButtonViewModelProvider, this.dependencies.callViewModelProvider,
                this.dependencies.deepLinkHandlerProvider, mobileTopUpViewModelProvider,
                this.dependencies.paymentControllerProvider, this.recentItemsViewModelProvider);
        contactsListViewModelProvider = !(contactsListViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(contactsListViewModel) : contactsListViewModel;
        // InviteSelectionFragment and InviteStartFragment both read this one wrapped provider.
        Provider inviteViewModel = InviteViewModelFactory.create(activityProvider,
                this.dependencies.conversationControllerProvider, this.dependencies.contactRepositoryProvider,
                this.dependencies.userControllerProvider, this.dependencies.paymentControllerProvider,
                this.appComponent.trackingManager, this.dependencies.adControllerProvider);
        inviteViewModelProvider = !(inviteViewModel instanceof MemoizingProvider)
                ? new MemoizingProvider<>(inviteViewModel) : inviteViewModel;
    }

    /**
     * Gets a ContactPickerViewModel built fresh by createContactPickerViewModel, so it shares none
     * with CreateGroupInfoFragment. This method sets no homeLanding.
     */
    @Override
    public void inject(CreateChatFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = createContactPickerViewModel();
    }

    @Override
    public void inject(RateDetailFragment fragment) {
        // tracker comes from appComponent.tracker. This is a different binding from
        // trackingManager, which is used for view models and the activity. RateDetailFragment
        // declares a tracker of its own, so the base screen's field is named through its class.
        ((BaseFragment2) fragment).tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = callingRatesViewModelProvider.get();
        fragment.tracker = homeLandingProvider.get();
    }

    /**
     * The home-landing object fills both homeLanding and navigator, and both reads go through the
     * same wrapped provider.
     */
    @Override
    public void inject(AccountSettingsFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = this.homeLandingProvider.get();
        fragment.callPriorityViewModel = callPriorityViewModelProvider.get();
        fragment.navigator = this.homeLandingProvider.get();
    }

    /**
     * The profile view model comes from the wrapped provider, while mediaPicker is a new
     * MediaPicker on every injection.
     */
    @Override
    public void inject(UserDetailsFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = profileViewModelProvider.get();
        fragment.navigator = homeLandingProvider.get();
        fragment.mediaPicker = createMediaPicker();
    }

    /**
     * A new CallingPlanDetailsViewModel is made per injection. Its loadingState, however, is the
     * wrapped callingPlanViewModelProvider result that four other screens also read. The
     * home-landing object also fills sessionManager.
     */
    @Override
    public void inject(PlanDetailFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.sessionManager = homeLandingProvider.get();
        BaseActivity activity = activityProvider.get();
        // Only the activity goes through the constructor. The other four dependencies are set as
        // fields afterwards, so the view model lacks them until the assignments below have run.
        CallingPlanDetailsViewModel vm = new CallingPlanDetailsViewModel(activity);
        vm.loadingState = callingPlanViewModelProvider.get();
        vm.repository = dependencies.planRepositoryProvider.get();
        vm.conversations = dependencies.conversationControllerProvider.get();
        vm.permissions = permissionRequesterProvider.get();
        fragment.viewModel = vm;
    }

    @Override
    public void inject(FundingFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.fundingViewModel = fundingViewModelProvider.get();
        fragment.navigator = homeLandingProvider.get();
    }

    /**
     * A new AutoRechargeViewModel is built on each injection from five values read now. Its config
     * comes from appComponent.configRepository, not from configRepositoryProvider. The deep-link
     * handler goes into a field named eventBus.
     */
    @Override
    public void inject(AutoRechargeFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = new AutoRechargeViewModel(activityProvider.get(),
                dependencies.paymentControllerProvider.get(), dependencies.adControllerProvider.get(),
                appComponent.configRepository.get(), appComponent.trackingManager.get());
        fragment.navigator = homeLandingProvider.get();
        fragment.eventBus = dependencies.deepLinkHandlerProvider.get();
    }

    @Override
    public void inject(AddCreditCardFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = addCreditCardViewModel2Provider.get();
    }

    /**
     * Builds a FundsHomeViewModel2 by hand rather than reading fundsHomeViewModelProvider, so this
     * screen's view model is separate from FundsHomeFragment's. Four values go through the
     * constructor and the rest through fields. fundsHelper is filled from the login controller
     * provider, and the fragment's userRepository from the home-landing provider.
     */
    @Override
    public void inject(AutoRechargeSuccessFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        BaseActivity activity = activityProvider.get();
        PaymentController paymentController = dependencies.paymentControllerProvider.get();
        UserController userController = dependencies.userControllerProvider.get();
        TrackingManager trackingManager = appComponent.trackingManager.get();
        FundsHomeViewModel2 vm = new FundsHomeViewModel2(activity, paymentController,
                userController, trackingManager);
        vm.navigator = homeLandingProvider.get();
        DeepLinkHandler deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
        vm.adController = dependencies.adControllerProvider.get();
        vm.imtuState = configRepositoryProvider.get();
        JsonPreferences analyticsTracker = dependencies.analyticsTrackerProvider.get();
        vm.paymentRepository = dependencies.trackingEventsProvider.get();
        vm.fundsHelper = dependencies.loginControllerProvider.get();
        fragment.viewModel = vm;
        fragment.userRepository = homeLandingProvider.get();
    }

    /**
     * Builds a new MediaPicker on each call. UserDetailsFragment and CreateGroupFragment
     * therefore never share one.
     */
    public final MediaPicker createMediaPicker() {
        return new MediaPicker(activityProvider.get(),
                permissionRequesterProvider.get(),
                appComponent.trackingManager.get(),
                appComponent.boundedIdRange.get());
    }

    /**
     * Each call builds a new MobileTopUpViewModel, so FlutterHostFragment, SendFlutterFragment and
     * ContactDetailFragment each get their own. Only topUpState comes from a wrapped provider
     * (configRepositoryProvider). moneyAppService and featureFlags are filled from the
     * tracking-events and login controller providers.
     */
    public final MobileTopUpViewModel createMobileTopUpViewModel() {
        BaseActivity activity = activityProvider.get();
        PaymentController paymentController = dependencies.paymentControllerProvider.get();
        TrackingManager trackingManager = appComponent.trackingManager.get();
        AdController adController = dependencies.adControllerProvider.get();
        MobileTopUpViewModel vm = new MobileTopUpViewModel(activity, paymentController, trackingManager, adController);
        vm.topUpState = configRepositoryProvider.get();
        vm.moneyAppService = dependencies.trackingEventsProvider.get();
        FlutterHost flutterHost = appComponent.flutterHost.get();
        vm.featureFlags = dependencies.loginControllerProvider.get();
        return vm;
    }

    /**
     * A new ContactPickerViewModel is made on each call from the conversation controller, the
     * contact repository and the activity. CreateChatFragment and CreateGroupInfoFragment are its
     * callers.
     */
    public final ContactPickerViewModel createContactPickerViewModel() {
        return new ContactPickerViewModel(dependencies.conversationControllerProvider.get(),
                dependencies.contactRepositoryProvider.get(), activityProvider.get());
    }

    /**
     * The home-landing object also fills the user field.
     */
    @Override
    public void inject(SettingsRatesFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = ratesViewModelProvider.get();
        fragment.user = homeLandingProvider.get();
    }

    /**
     * The notification settings view model goes into a field named presenter, and the home-landing
     * object into factory.
     */
    @Override
    public void inject(NotificationsFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.presenter = notificationSettingsViewModelProvider.get();
        fragment.factory = homeLandingProvider.get();
    }

    /**
     * The purchase, confirm and list screens all read callingPlanViewModelProvider.
     * PlanDetailFragment's view model and CreditCardInputFragment read the same provider.
     */
    @Override
    public void inject(PurchaseCallingPlanFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = callingPlanViewModelProvider.get();
    }

    /**
     * Same binding as PurchaseCallingPlanFragment's, stored here under the name presenter.
     */
    @Override
    public void inject(CallingPlanConfirmFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.presenter = callingPlanViewModelProvider.get();
    }

    @Override
    public void inject(CallingPlanListFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = callingPlanViewModelProvider.get();
    }

    /**
     * Runs when the argument's static type is BaseFragment2. Only the two base fields are set,
     * whatever subclass the object really is.
     */
    @Override
    public void inject(BaseFragment2 fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
    }

    @Override
    public void inject(BlockedUsersFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = blockedContactsViewModelProvider.get();
        fragment.homeLanding = homeLandingProvider.get();
    }

    /**
     * A new FundsInAppViewModel is built on each injection, so checkout state does not carry over
     * between fragment instances.
     */
    @Override
    public void inject(TopUpFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        BaseActivity activity = activityProvider.get();
        PaymentController paymentController = dependencies.paymentControllerProvider.get();
        UserController userController = dependencies.userControllerProvider.get();
        TrackingManager trackingManager = appComponent.trackingManager.get();
        // Only four values pass through the constructor. navigator, adController, imtuState and
        // paymentRepository are set afterwards, and paymentRepository is filled from the
        // tracking-events provider.
        FundsInAppViewModel vm = new FundsInAppViewModel(activity, paymentController, userController, trackingManager);
        vm.navigator = homeLandingProvider.get();
        DeepLinkHandler deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
        vm.adController = dependencies.adControllerProvider.get();
        vm.imtuState = configRepositoryProvider.get();
        JsonPreferences analyticsTracker = dependencies.analyticsTrackerProvider.get();
        vm.paymentRepository = dependencies.trackingEventsProvider.get();
        fragment.viewModel = vm;
    }

    /**
     * The country search is memoized, so every DialpadFragment in this component shares one
     * instance.
     */
    @Override
    public void inject(DialpadFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = dialpadCountrySearchProvider.get();
        fragment.eventBus = dependencies.deepLinkHandlerProvider.get();
    }

    /**
     * Builds a FlutterHostViewModel on each injection, with a fresh MobileTopUpViewModel from
     * createMobileTopUpViewModel. appComponent.flutterHost is read twice, once for the fragment
     * and once for the view model. The home-landing object fills both homeViewModel and
     * settingsViewModel.
     */
    @Override
    public void inject(FlutterHostFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.flutterController = appComponent.flutterHost.get();
        BaseActivity activity = activityProvider.get();
        FlutterHostViewModel presenter = new FlutterHostViewModel(activity);
        presenter.flutterController = appComponent.flutterHost.get();
        presenter.homeViewModel = homeLandingProvider.get();
        presenter.moneyViewModel = createMobileTopUpViewModel();
        presenter.settingsViewModel = homeLandingProvider.get();
        fragment.viewModel = presenter;
    }

    /**
     * An AddCreditCardViewModel is built by hand here, separate from the AddCreditCardViewModel2
     * binding that AddCreditCardFragment uses. The planRepository field receives the wrapped
     * callingPlanViewModelProvider result that the calling-plan screens also read.
     */
    @Override
    public void inject(CreditCardInputFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        BaseActivity activity = activityProvider.get();
        PaymentController paymentController = dependencies.paymentControllerProvider.get();
        UserController userController = dependencies.userControllerProvider.get();
        TrackingManager trackingManager = appComponent.trackingManager.get();
        AddCreditCardViewModel vm = new AddCreditCardViewModel(activity, paymentController,
                userController, trackingManager);
        vm.navigator = homeLandingProvider.get();
        DeepLinkHandler deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
        vm.adController = dependencies.adControllerProvider.get();
        vm.imtuState = configRepositoryProvider.get();
        JsonPreferences analyticsTracker = dependencies.analyticsTrackerProvider.get();
        vm.paymentRepository = dependencies.trackingEventsProvider.get();
        fragment.viewModel = vm;
        fragment.planRepository = callingPlanViewModelProvider.get();
    }

    /**
     * FundsImtuFlowViewModel gets the usual four constructor values and the funds fields. It then
     * gets conversationController, imtuRepository (filled from callViewModelProvider) and
     * userController. The fragment's navigator receives the home-landing object.
     */
    @Override
    public void inject(ImtuReceiptFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        BaseActivity activity = activityProvider.get();
        PaymentController paymentController = dependencies.paymentControllerProvider.get();
        UserController userController = dependencies.userControllerProvider.get();
        TrackingManager trackingManager = appComponent.trackingManager.get();
        FundsImtuFlowViewModel vm = new FundsImtuFlowViewModel(activity, paymentController, userController,
                trackingManager);
        vm.navigator = homeLandingProvider.get();
        DeepLinkHandler deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
        vm.adController = dependencies.adControllerProvider.get();
        vm.imtuState = configRepositoryProvider.get();
        JsonPreferences analyticsTracker = dependencies.analyticsTrackerProvider.get();
        vm.paymentRepository = dependencies.trackingEventsProvider.get();
        PaymentController paymentController2 = dependencies.paymentControllerProvider.get();
        vm.conversationController = dependencies.conversationControllerProvider.get();
        ContactController contactController = dependencies.contactControllerProvider.get();
        TrackingManager trackingManager2 = appComponent.trackingManager.get();
        vm.imtuRepository = dependencies.callViewModelProvider.get();
        vm.userController = dependencies.userControllerProvider.get();
        fragment.viewModel = vm;
        fragment.navigator = homeLandingProvider.get();
    }

    /**
     * The view model comes from a memoized provider, so it is shared by every
     * InputNumberFragment in this component.
     */
    @Override
    public void inject(InputNumberFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = addCallingPlanContactViewModelProvider.get();
        // On this fragment, sessionManager receives the home-landing object.
        fragment.sessionManager = homeLandingProvider.get();
    }

    /**
     * The SendFlutterViewModel and its MobileTopUpViewModel are new on each injection.
     */
    @Override
    public void inject(SendFlutterFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.flutterController = appComponent.flutterHost.get();
        BaseActivity activity = activityProvider.get();
        // The local named softInput holds the SendFlutterViewModel. Its analytics field gets the
        // flutter host, keyboardManager the home-landing object, and eventBus a fresh
        // MobileTopUpViewModel.
        SendFlutterViewModel softInput = new SendFlutterViewModel(activity);
        softInput.analytics = appComponent.flutterHost.get();
        softInput.keyboardManager = homeLandingProvider.get();
        softInput.eventBus = createMobileTopUpViewModel();
        fragment.viewModel = softInput;
    }

    @Override
    public void inject(ExperimentalFeaturesFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = experimentalSettingsViewModelProvider.get();
        fragment.homeLanding = homeLandingProvider.get();
    }

    /**
     * A new PaymentViewModel is built on each injection.
     */
    @Override
    public void inject(TermsAndConditionsFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = new PaymentViewModel(activityProvider.get(),
                dependencies.paymentControllerProvider.get());
        // The home-landing object goes into homeController. This method sets no homeLanding field.
        fragment.homeController = homeLandingProvider.get();
    }

    /**
     * A ContactSelectionViewModel is built per injection with the activity, then permissions,
     * contacts and conversations are set as fields. This matches PlanDetailFragment's view model
     * but has no loadingState or repository. trackingHelper receives the home-landing object.
     */
    @Override
    public void inject(CallingPlanAddNumberFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        BaseActivity activity = activityProvider.get();
        ContactSelectionViewModel vm = new ContactSelectionViewModel(activity);
        vm.permissions = permissionRequesterProvider.get();
        vm.contactsRepository = dependencies.contactRepositoryProvider.get();
        vm.conversations = dependencies.conversationControllerProvider.get();
        fragment.viewModel = vm;
        fragment.trackingHelper = homeLandingProvider.get();
    }

    /**
     * The order view model comes from imtuOrderViewModelProvider, and the home-landing object also
     * fills navigator.
     */
    @Override
    public void inject(FundsFragmentTags fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.orderViewModel = imtuOrderViewModelProvider.get();
        fragment.navigator = homeLandingProvider.get();
    }

    /**
     * presenter here and FundsShareFragment's viewModel come from the same wrapped provider.
     * sessionController receives the home-landing object.
     */
    @Override
    public void inject(BossShareAmountFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.presenter = bossShareFundsViewModelProvider.get();
        fragment.sessionController = homeLandingProvider.get();
    }

    /**
     * MoneyAppInterstitialFragment is the only reader of moneyAppViewModelProvider. navigator gets
     * the home-landing object.
     */
    @Override
    public void inject(MoneyAppInterstitialFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.navigator = homeLandingProvider.get();
        fragment.viewModel = moneyAppViewModelProvider.get();
    }

    /**
     * Unlike the fragments, the activity's tracker comes from appComponent.trackingManager, which
     * is also written to trackingManager. This is the only place maintenanceDialogManagerProvider
     * and featureFlagsProvider are read. permissionHandler is the same wrapped permission
     * requester that the screens and view models use.
     */
    @Override
    public void inject(HomeActivity activity) {
        activity.sessionManager = appComponent.sessionManager.get();
        activity.permissionHandler = permissionRequesterProvider.get();
        activity.tracker = appComponent.trackingManager.get();
        activity.maintenanceChecker = maintenanceDialogManagerProvider.get();
        activity.foregroundSubject = appComponent.observableBoolean.get();
        activity.featureGate = appComponent.configRepository.get();
        activity.contactsEvents = appComponent.flutterHost.get();
        activity.featureFlags = dependencies.featureFlagsProvider.get();
        activity.homeViewModel = homeLandingProvider.get();
        activity.paymentController = dependencies.paymentControllerProvider.get();
        activity.brazeHelper = appComponent.contentCardsManager.get();
        activity.deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
        activity.preferences = appComponent.sharedPreferences.get();
        activity.trackingManager = appComponent.trackingManager.get();
    }

    /**
     * imtuPresenter reads the same wrapped provider as the send-landing, IMTU landing, IMTU start
     * and promo-factory screens. promoPresenter gets the home-landing object.
     */
    @Override
    public void inject(PromoListFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.imtuPresenter = imtuViewModelProvider.get();
        fragment.promoPresenter = homeLandingProvider.get();
    }

    /**
     * The view model comes from the contacts-list binding, whose factory is the one that takes
     * both the raw top-up and recent-items providers.
     */
    @Override
    public void inject(ContactsListFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = contactsListViewModelProvider.get();
        DeepLinkHandler deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
    }

    /**
     * A new SoftInputController is made per injection and stored in softInputController. Its
     * analyticsTracker field is filled from callViewModelProvider, and keyboardController from the
     * home-landing provider.
     */
    @Override
    public void inject(MessagingFlutterFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.flutterController = appComponent.flutterHost.get();
        BaseActivity activity = activityProvider.get();
        SoftInputController softInput = new SoftInputController(activity);
        softInput.flutterController = appComponent.flutterHost.get();
        softInput.analyticsTracker = dependencies.callViewModelProvider.get();
        softInput.deepLinkController = dependencies.deepLinkHandlerProvider.get();
        softInput.keyboardController = homeLandingProvider.get();
        fragment.softInputController = softInput;
    }

    /**
     * Same wrapped binding as ImtuLandingFragment's viewModel.
     */
    @Override
    public void inject(SendLandingFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = imtuViewModelProvider.get();
    }

    @Override
    public void inject(PrivacyFragment fragment) {
        ((BaseFragment2) fragment).tracker = appComponent.tracker.get();
        // Shares contactsViewModelProvider with ContactsFragment.
        fragment.viewModel = contactsViewModelProvider.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.eventBus = dependencies.deepLinkHandlerProvider.get();
        // PrivacyFragment declares a tracker of its own (the landing model), as RateDetailFragment does.
        fragment.tracker = homeLandingProvider.get();
    }

    /**
     * presenter reads the shared imtuViewModelProvider, and navigator gets the home-landing
     * object.
     */
    @Override
    public void inject(PromoFragmentFactory fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.presenter = imtuViewModelProvider.get();
        fragment.navigator = homeLandingProvider.get();
    }

    /**
     * Both values are new per injection: a ContactPickerViewModel, and a MediaPicker stored in a
     * field named presenter. This method sets no homeLanding.
     */
    @Override
    public void inject(CreateGroupInfoFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = createContactPickerViewModel();
        fragment.presenter = createMediaPicker();
    }

    @Override
    public void inject(ImtuLandingFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = imtuViewModelProvider.get();
    }

    /**
     * Reads the same contacts binding as PrivacyFragment. Here the deep-link handler is stored on
     * the fragment as deepLinkHandler.
     */
    @Override
    public void inject(ContactsFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = contactsViewModelProvider.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
    }

    /**
     * walletPresenter gets the home-landing object.
     */
    @Override
    public void inject(ImtuStartFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.presenter = imtuViewModelProvider.get();
        fragment.walletPresenter = homeLandingProvider.get();
    }

    /**
     * The invite selection and invite start screens both read the one wrapped invite provider.
     */
    @Override
    public void inject(InviteSelectionFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = inviteViewModelProvider.get();
    }

    @Override
    public void inject(InviteStartFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = inviteViewModelProvider.get();
    }

    /**
     * The conversation-list view model comes from the only factory built with mobileTopUpFactory.
     * The content-cards field gets appComponent.contentCardsManager, the same provider that
     * HomeActivity and FundsHomeFragment read.
     */
    @Override
    public void inject(HubFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = conversationListViewModelProvider.get();
        UserProfileProvider promoManager = dependencies.poppersNotificationHandler.get();
        fragment.brazeWrapper = appComponent.contentCardsManager.get();
    }

    /**
     * A new ReminderFormPresenter is built on each injection from the activity and
     * dependencies.getReminderViewModel().
     */
    @Override
    public void inject(CallReminderDetailsFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = new ReminderFormPresenter(activityProvider.get(),
                dependencies.getReminderViewModel());
    }

    /**
     * ContactDetailViewModel takes five values through its constructor and seven more as fields.
     * Its mobileTopUpViewModel is a fresh one from createMobileTopUpViewModel, and reminderSaver
     * comes from dependencies.reminderManager.
     */
    @Override
    public void inject(ContactDetailFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        BaseActivity activity = activityProvider.get();
        ContactController contactController = dependencies.contactControllerProvider.get();
        ConversationController conversationController = dependencies.conversationControllerProvider.get();
        PermissionRequester permissionRequester = permissionRequesterProvider.get();
        UserController userController = dependencies.userControllerProvider.get();
        ContactDetailViewModel vm = new ContactDetailViewModel(activity, contactController, conversationController,
                permissionRequester, userController);
        vm.homeLandingFragment = homeLandingProvider.get();
        vm.trackingManager = appComponent.trackingManager.get();
        vm.adController = dependencies.adControllerProvider.get();
        vm.callViewModel = dependencies.callViewModelProvider.get();
        vm.deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
        vm.mobileTopUpViewModel = createMobileTopUpViewModel();
        vm.reminderSaver = dependencies.reminderManager.get();
        fragment.viewModel = vm;
    }

    /**
     * Sets no homeLanding. The home-landing object fills navigator, and the deep-link handler
     * fills eventBus.
     */
    @Override
    public void inject(SettingsHomeFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = settingsViewModelProvider.get();
        fragment.navigator = homeLandingProvider.get();
        fragment.eventBus = dependencies.deepLinkHandlerProvider.get();
    }

    /**
     * Gets the same placeholder handler and permission requester as PoppersManager.
     */
    @Override
    public void inject(PoppersFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.repository = dependencies.poppersNotificationHandler.get();
        fragment.sessionManager = permissionRequesterProvider.get();
    }

    /**
     * Same three assignments as PoppersFragment. sessionManager here holds the
     * PermissionRequester.
     */
    @Override
    public void inject(PoppersManager fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.repository = dependencies.poppersNotificationHandler.get();
        fragment.sessionManager = permissionRequesterProvider.get();
    }

    /**
     * Shares the memoized BossShareFundsViewModel with BossShareAmountFragment.
     */
    @Override
    public void inject(FundsShareFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
        fragment.viewModel = bossShareFundsViewModelProvider.get();
        fragment.navigator = homeLandingProvider.get();
    }

    /**
     * fundsSubscreenViewModelProvider is declared as ProfileViewModel. The home-landing object
     * goes into session, and the deep-link handler into eventBus.
     */
    @Override
    public void inject(SupportHomeFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = fundsSubscreenViewModelProvider.get();
        fragment.session = homeLandingProvider.get();
        fragment.eventBus = dependencies.deepLinkHandlerProvider.get();
    }

    /**
     * Shares the memoized FundsBossCardViewModel with ProfileFragment.
     */
    @Override
    public void inject(BossCardInputFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = fundsBossCardViewModelProvider.get();
    }

    /**
     * FundsTopUpViewModel takes appComponent.configRepository as a fifth constructor argument,
     * while imtuState is set separately from configRepositoryProvider; the two come from different
     * bindings.
     */
    @Override
    public void inject(FundsTopUpFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        BaseActivity activity = activityProvider.get();
        PaymentController paymentController = dependencies.paymentControllerProvider.get();
        UserController userController = dependencies.userControllerProvider.get();
        TrackingManager trackingManager = appComponent.trackingManager.get();
        ConfigRepository flagHolder = appComponent.configRepository.get();
        FundsTopUpViewModel vm = new FundsTopUpViewModel(activity, paymentController, userController, trackingManager,
                flagHolder);
        vm.navigator = homeLandingProvider.get();
        DeepLinkHandler deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
        vm.adController = dependencies.adControllerProvider.get();
        vm.imtuState = configRepositoryProvider.get();
        JsonPreferences analyticsTracker = dependencies.analyticsTrackerProvider.get();
        vm.paymentRepository = dependencies.trackingEventsProvider.get();
        fragment.viewModel = vm;
    }

    /**
     * The top-up options screen (opened from the funds screens) works on a top-up view model of its
     * own, built as FundsTopUpFragment's is.
     */
    @Override
    public void inject(FundsOptionsFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        FundsTopUpViewModel vm = new FundsTopUpViewModel(activityProvider.get(), dependencies.paymentControllerProvider.get(),
                dependencies.userControllerProvider.get(), appComponent.trackingManager.get(), appComponent.configRepository.get());
        vm.navigator = homeLandingProvider.get();
        vm.adController = dependencies.adControllerProvider.get();
        vm.imtuState = configRepositoryProvider.get();
        vm.paymentRepository = dependencies.trackingEventsProvider.get();
        fragment.viewModel = vm;
    }

    /**
     * FundsTopUpViewModel3 is built per injection with four constructor values and five fields,
     * with fundsConfig coming from the login controller provider. The fragment's helper receives
     * the home-landing object, and fundsHomeViewModelProvider is read last.
     */
    @Override
    public void inject(TopUpSuccessFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();

        BaseActivity activity = activityProvider.get();
        PaymentController paymentController = dependencies.paymentControllerProvider.get();
        UserController userController = dependencies.userControllerProvider.get();
        TrackingManager trackingManager = appComponent.trackingManager.get();
        FundsTopUpViewModel3 vm = new FundsTopUpViewModel3(activity, paymentController, userController, trackingManager);
        vm.navigator = homeLandingProvider.get();
        DeepLinkHandler deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
        vm.adController = dependencies.adControllerProvider.get();
        vm.imtuState = configRepositoryProvider.get();
        JsonPreferences analyticsTracker = dependencies.analyticsTrackerProvider.get();
        vm.paymentRepository = dependencies.trackingEventsProvider.get();
        vm.fundsConfig = dependencies.loginControllerProvider.get();
        fragment.viewModel = vm;

        fragment.helper = homeLandingProvider.get();
        FundsHomeViewModel viewModel = fundsHomeViewModelProvider.get();
    }

    /**
     * The memoized FundsHomeViewModel is shared by every FundsHomeFragment in this
     * component.
     */
    @Override
    public void inject(FundsHomeFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.viewModel = fundsHomeViewModelProvider.get();
        fragment.navigator = homeLandingProvider.get();
        // The content-cards manager here is the same binding that HomeActivity and HubFragment
        // receive.
        fragment.brazeHelper = appComponent.contentCardsManager.get();
        DeepLinkHandler deepLinkHandler = dependencies.deepLinkHandlerProvider.get();
    }

    @Override
    public void inject(ProfileFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
        fragment.presenter = fundsBossCardViewModelProvider.get();
    }

    /**
     * HomeMenuFragment declares no fields of its own: only the base screen's two are set.
     */
    @Override
    public void inject(HomeMenuFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
    }

    /**
     * ChatInvitationFragment declares no fields of its own: only the base screen's two are set.
     */
    @Override
    public void inject(ChatInvitationFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
    }

    /**
     * MainCallFragment declares no fields of its own: only the base screen's two are set.
     */
    @Override
    public void inject(MainCallFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
    }

    /**
     * ImageCropFragment declares no fields of its own: only the base screen's two are set.
     */
    @Override
    public void inject(ImageCropFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
    }

    /**
     * ChatListFragment declares no fields of its own: only the base screen's two are set.
     */
    @Override
    public void inject(ChatListFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
    }

    /**
     * LocationPickerFragment declares no fields of its own: only the base screen's two are set.
     */
    @Override
    public void inject(LocationPickerFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
    }

    /**
     * CallHistoryFragment declares no fields of its own: only the base screen's two are set.
     */
    @Override
    public void inject(CallHistoryFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        fragment.homeLanding = homeLandingProvider.get();
    }
}
