package unnamed;

import com.obnezo.app.login.CreateProfileActivity;
import com.obnezo.app.login.CreateProfileComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

/**
 * Component of the create-profile step: CreateProfileActivity and its details fragment. Providers
 * wrapped in DoubleCheckProvider give one instance for the life of the component, so the activity
 * and the fragment share one activity, permission requester and profile view model.
 */
public final class CreateProfileComponentImpl implements CreateProfileComponent {
    public final AppComponentImpl appComponent;
    public final AppComponent3 applicationComponent;
    public Provider<BaseActivity> activityProvider;
    public Provider<PermissionRequester> permissionRequesterProvider;
    public Provider<MaintenanceDialogManager> maintenanceDialogManagerProvider;
    public Provider<InitialLandingViewModel> viewModelProvider;

    public CreateProfileComponentImpl(AppComponentImpl appComponent, HomeActivityHandler module) {
        this.appComponent = appComponent;
        this.applicationComponent = appComponent.applicationComponent;
        Provider activity = new ModuleProvider2<>(module);
        this.activityProvider = !(activity instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(activity) : activity;
        // Built from the scoped activity provider, so it must come after it.
        Provider permissionRequester = new VmProviderFactory<>(module, this.activityProvider);
        this.permissionRequesterProvider = !(permissionRequester instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(permissionRequester) : permissionRequester;
        Provider maintenance = new MaintenanceManagerFactory(this.activityProvider,
                applicationComponent.serviceStatusApi, applicationComponent.sharedPreferences);
        this.maintenanceDialogManagerProvider = !(maintenance instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(maintenance) : maintenance;
        Provider<InitialLandingViewModel> viewModel = this::createViewModel;
        this.viewModelProvider = new DoubleCheckProvider<>(viewModel);
    }

    /**
     * The create-profile view model; its settings fields are filled as SessionViewModelProvider
     * fills the profile screen's.
     */
    public InitialLandingViewModel createViewModel() {
        InitialLandingViewModel viewModel = new InitialLandingViewModel(activityProvider.get(),
                appComponent.userController.get(), applicationComponent.authSessionManager.get());
        viewModel.featureFlags2 = applicationComponent.configRepository.get();
        viewModel.configRepository = appComponent.countryCodeProvider.get();
        viewModel.paymentController6 = appComponent.paymentController.get();
        viewModel.tracker = applicationComponent.trackingManager.get();
        viewModel.paymentSource = applicationComponent.userId.get();
        viewModel.paymentController = appComponent.paymentController.get();
        viewModel.router = applicationComponent.flutterHost.get();
        viewModel.featureFlags = applicationComponent.configRepository.get();
        ((SettingsViewModel) viewModel).tracker = appComponent.analyticsTracker.get();
        viewModel.analyticsTracker = appComponent.analyticsTracker.get();
        return viewModel;
    }

    @Override
    public void injectCreateProfileActivity(CreateProfileActivity activity) {
        activity.sessionManager = applicationComponent.sessionManager.get();
        activity.permissionHandler = permissionRequesterProvider.get();
        activity.tracker = applicationComponent.trackingManager.get();
        activity.maintenanceChecker = maintenanceDialogManagerProvider.get();
        activity.foregroundSubject = applicationComponent.observableBoolean.get();
        activity.featureGate = applicationComponent.configRepository.get();
        activity.contactsEvents = applicationComponent.flutterHost.get();
        activity.featureFlags = appComponent.featureFlagsProvider.get();
        // The activity binds the same profile model its details fragment edits.
        activity.viewModel = viewModelProvider.get();
    }

    @Override
    public void injectProfileFragment(CreateProfileDetailsFragment fragment) {
        fragment.viewModel = viewModelProvider.get();
        // A new picker per injection, as HomeComponent.createMediaPicker builds one.
        fragment.router = new MediaPicker(activityProvider.get(), permissionRequesterProvider.get(),
                applicationComponent.trackingManager.get(), applicationComponent.boundedIdRange.get());
    }
}
