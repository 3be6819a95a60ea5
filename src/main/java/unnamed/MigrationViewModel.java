package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoFlutterActivity;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.login.LoginActivity;
import com.obnezo.app.migration.MigrationController;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * The launch screen's view model: runs the pending version migrations, then routes the user. No
 * session goes to LoginActivity; a session goes through the landing config and the user's profile
 * (LandingRouteFunction) to HomeActivity, the sign-up promo (with the promotion that
 * DispatchingFunction2 keeps in landingData) or CreateProfileActivity. The link the app was opened
 * with is handed on to that screen.
 */
public class MigrationViewModel extends BaseViewModel {

    public final Context context;
    public final AuthSessionManager authSessionManager;
    public final SessionManager sessionManager;
    public final MigrationController migrationController;
    public final DeviceIdentifierStore deviceIdentifierStore;
    public final TrackingManager tracker;
    public final PackageRepository analyticsHelper;
    public final ConfigRepository configRepository;

    /** The version shown on the launch screen. */
    public final String migrationTag = "5799";

    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean progressVisible = new ObservableBoolean(false);
    /** True once the launch screen's own content is to be shown instead of the splash. */
    public final MutableLiveData<Boolean> visibilityLiveData = new MutableLiveData<>(Boolean.FALSE);

    public Uri deepLinkUri;
    /** Set while the activity is paused: a route found then waits for the next resume. */
    public boolean deferNavigation = true;
    public Class<?> pendingTarget;
    public LandingInfo landingData;

    public Disposable loadDisposable;
    public Disposable sessionDisposable;
    public Disposable stateDisposable;
    public CompletionObserver errorCallback;

    public MigrationViewModel(BaseActivity activity, AuthSessionManager authSessionManager, SessionManager sessionManager,
                              MigrationController migrationController, DeviceIdentifierStore deviceIdentifierStore,
                              TrackingManager tracker, PackageRepository packageRepository, ConfigRepository configRepository) {
        super(activity);
        this.context = activity.getApplicationContext();
        this.authSessionManager = authSessionManager;
        this.sessionManager = sessionManager;
        this.migrationController = migrationController;
        this.deviceIdentifierStore = deviceIdentifierStore;
        this.tracker = tracker;
        this.analyticsHelper = packageRepository;
        this.configRepository = configRepository;
    }

    /**
     * Waits for the migrations (running them when they have not run yet) and then routes. The
     * subscription is kept in sessionDisposable, so onPause can drop it.
     */
    public void observeSessionState() {
        if (sessionDisposable != null) {
            sessionDisposable.dispose();
        }
        if (migrationController.isUnfinished()) {
            setLoadingOnMainThread(true);
            progressVisible.set(true);
        }
        errorCallback = new CompletionObserver(this);
        migrationController.runMigrations()
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(errorCallback);
        sessionDisposable = errorCallback;
    }

    /** Refreshes the remote config the routing reads; a route already found is taken now. */
    public void refreshState() {
        configRepository.refreshConfigs(false);
        if (pendingTarget != null) {
            Class<?> target = pendingTarget;
            pendingTarget = null;
            navigateTo(target);
        }
    }

    /** The migrations are done: pick the next screen. */
    public void onMigrationComplete() {
        progressVisible.set(false);
        if (stateDisposable != null) {
            stateDisposable.dispose();
        }
        if (!sessionManager.startSession()) {
            navigateTo(LoginActivity.class);
            return;
        }
        AppComponent session = sessionManager.getSession();
        Single<Class> route = HomeLandingFragment.loadInitialLanding(configRepository, session.getCountryCodeProvider(),
                        session.getPaymentController())
                .flatMap((io.reactivex.functions.Function) new DispatchingFunction2(this, 1));
        RouteObserver observer = new RouteObserver();
        route.subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(observer);
        stateDisposable = observer;
        loadDisposable = observer;
    }

    /**
     * Opens the target screen with the link the app was opened with and closes the launch screen.
     * While paused the target is kept for the next resume.
     */
    public void navigateTo(Class<?> target) {
        if (deferNavigation) {
            pendingTarget = target;
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, target);
        if (deepLinkUri != null) {
            intent.setData(deepLinkUri);
        }
        // The sign-up promo screen gets the promotion under the key its other starters use.
        if (target == SignUpPromoFlutterActivity.class && landingData != null) {
            intent.putExtra("signUpPromoModel", landingData.promoModel);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Shows or hides the loading state; may be called from any thread. */
    public void setLoadingOnMainThread(boolean isLoading) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loading.set(isLoading);
            visibilityLiveData.setValue(isLoading);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> setLoadingOnMainThread(isLoading));
        }
    }

    /** Takes the screen that the landing config and the profile picked; a failure goes home. */
    public final class RouteObserver extends DisposableSingleObserver<Class> {
        @Override
        public void onSuccess(Class target) {
            navigateTo(target);
        }

        @Override
        public void onError(Throwable e) {
            Logger.error(e, "landing route failed");
            navigateTo(HomeActivity.class);
        }
    }
}
