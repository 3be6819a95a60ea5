/*
 * Android application class that builds the app's dependency graph in onCreate and publishes it in
 * the static component field, which the static accessors, the SDK getters and other classes read,
 * so none of them work before onCreate has run. onCreate runs in a fixed order: log tree, Rx error
 * handler, component and fields, tracker registration, image loader over a caching OkHttp client,
 * time-zone rules, session start, login-state watch, then config load and refresh. The messaging
 * and call SDK host methods answer from the session manager's current session.
 */
package com.obnezo.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.UserManager;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.threeten.bp.zone.ZoneRulesInitializer;

import unnamed.ActionCompletable;
import unnamed.ApiModule;
import unnamed.ApplicationComponent;
import unnamed.AppComponent3;
import unnamed.AppModule;
import unnamed.ChatSessionModule;
import unnamed.AppSchedulers;
import unnamed.AssetRequestHandler;
import unnamed.AssetZoneRulesInitializer;
import unnamed.BaseApplication;
import unnamed.CacheControlInterceptor;
import unnamed.CallSdk;
import unnamed.ConfigRepository;
import unnamed.CrashlyticsLogTree;
import unnamed.DownloadModule;
import unnamed.EventTracker;
import unnamed.FeatureModule;
import unnamed.FlagHolder;
import unnamed.FlutterHost;
import unnamed.FlutterSessionReadyAction;
import com.obnezo.app.login.FunctionConsumer;
import unnamed.ImageLoader3;
import unnamed.Logger;
import unnamed.MessagingSdk;
import unnamed.NoOpErrorConsumer;
import unnamed.OkHttpFetcher;
import unnamed.ServiceModule;
import unnamed.SubscribeLogObserver;
import unnamed.MainThreadSchedulers;

public class App extends BaseApplication implements MessagingSdk.SdkHost, CallSdk.CallSdkProvider {

    /**
     * Set once in onCreate; every cast to AppComponent3 here and in the broadcast receiver depends
     * on it being non-null.
     */
    public static ApplicationComponent component;

    /**
     * Reads through the component's provider, so it throws if called before onCreate has assigned
     * component.
     */
    public static ConfigRepository getAccountManager() {
        return ((AppComponent3) component).configRepository.get();
    }

    /**
     * The classic messenger screens' check (in onResume and on an authentication error): when the
     * messaging SDK has no logged-in user, the task is restarted at the launcher, which routes a
     * logged-out user to login, and true is returned so the caller does nothing more.
     */
    public static boolean exitOnLoggedOut() {
        UserManager users = AppManager.getUserManager();
        if (users != null && users.isLoggedIn()) {
            return false;
        }
        // Without an application context no restart happens, yet true is still returned, so
        // callers stop either way.
        Context context = getAppContext();
        if (context != null) {
            // The live launcher, not the classic com.obnezo.app.LaunchActivity of this package.
            context.startActivity(new Intent(context, com.obnezo.app.launch.LaunchActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        return true;
    }

    @Inject public TrackingManager appLifecycle;
    @Inject public EventTracker preferences;
    @Inject public ConfigRepository accountManager;
    @Inject public FlutterHost authState;

    /**
     * Both this and isReady answer with the boolean from the session manager's startSession call,
     * so each query goes through startSession.
     */
    @Override
    public boolean isInitialized() {
        return isSessionStarted();
    }

    @Override
    public MessagingSdk getMessagingSdk() {
        // getSession() is dereferenced directly, so callers must only ask once a session exists;
        // getCallSdk has the same precondition.
        return ((AppComponent3) component).getSessionManager().getSession().getMessagingSdk();
    }

    @Override
    public CallSdk getCallSdk() {
        return ((AppComponent3) component).getSessionManager().getSession().getCallSdk();
    }

    @Override
    public boolean isReady() {
        return isSessionStarted();
    }

    public boolean isSessionStarted() {
        return ((AppComponent3) component).getSessionManager().startSession();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before any session exists a configuration change schedules nothing.
        if (((AppComponent3) component).getSessionManager().getSession() != null) {
            // A changed device language is synced to the user's profile (SessionManager.syncUserLanguage).
            ((AppComponent3) component).getSessionManager().scheduleDelayedTask();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The tree is added and the array snapshot rebuilt inside one lock on the shared list, so
        // readers of treeArray never see a list and array that disagree.
        CrashlyticsLogTree logTree = new CrashlyticsLogTree();
        if (logTree == Logger.rootTree) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        List<Logger.Tree> trees = Logger.trees;
        synchronized (trees) {
            trees.add(logTree);
            Logger.treeArray = trees.toArray(new Logger.Tree[trees.size()]);
        }
        // Installed before any Rx chain below subscribes, replacing RxJava's default, which
        // rethrows undeliverable errors on the thread.
        RxJavaPlugins.setErrorHandler(NoOpErrorConsumer.INSTANCE);

        AppModule appModule = new AppModule(this);
        ServiceModule serviceModule = new ServiceModule();
        AppComponent3 componentImpl = new AppComponent3(appModule, new DownloadModule(), serviceModule,
                new ApiModule(), new ChatSessionModule(), new FeatureModule());
        // Published before the fields below are pulled from it and before the session is started.
        component = componentImpl;

        // The injected fields are filled by hand from the component's providers.
        appLifecycle = componentImpl.trackingManager.get();
        preferences = componentImpl.eventTracker.get();
        accountManager = componentImpl.configRepository.get();
        authState = componentImpl.flutterHost.get();

        // Register the event tracker with the tracking manager
        ArrayList trackers = new ArrayList<>(appLifecycle.trackers);
        trackers.add(preferences);
        appLifecycle.trackers = trackers;
        // initialize() runs only after the event tracker is in the list, which was copied,
        // extended and reassigned rather than changed in place.
        appLifecycle.initialize();

        AssetRequestHandler requestHandler = new AssetRequestHandler(this);
        OkHttpClient.Builder ok = new OkHttpClient.Builder();

        // The disk cache is 50 * 1024 * 1024 = 52,428,800 bytes in the "piccache" folder under the
        // app cache directory; if creating it throws, cache stays null and the client is built
        // without one.
        Cache cache = null;
        try {
            File cacheDir = new File(getCacheDir(), "piccache");
            cache = new Cache(cacheDir, 50 * 1024 * 1024);
        } catch (Exception ignored) { }
        if (cache != null) ok.cache(cache);

        // OkHttp runs network interceptors only for responses that come from the network, not for
        // ones served from the cache.
        ok.addNetworkInterceptor(CacheControlInterceptor.INSTANCE);

        final OkHttpClient client = ok.build();

        ImageLoader3.Builder imageBuilder = new ImageLoader3.Builder(this);
        // The handler list is created on demand; registering the same handler twice throws.
        if (imageBuilder.requestHandlers == null) {
            imageBuilder.requestHandlers = new ArrayList<>();
        }
        if (imageBuilder.requestHandlers.contains(requestHandler)) {
            throw new IllegalStateException("RequestHandler already registered.");
        }
        imageBuilder.requestHandlers.add(requestHandler);
        imageBuilder.downloader(new OkHttpFetcher(client));
        ImageLoader3 imageManager = imageBuilder.build();

        // The singleton is set under the class lock, so a second onCreate in the same process
        // would throw instead of replacing it.
        synchronized (ImageLoader3.class) {
            if (ImageLoader3.singleton != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            ImageLoader3.singleton = imageManager;
        }

        // getAndSet(true) lets only the first caller that flips the flag from false install the
        // time-zone rules initializer; any later call skips it.
        if (!FlagHolder.flag.getAndSet(true)) {
            ZoneRulesInitializer.setInitializer(new AssetZoneRulesInitializer(this, "org/threeten/bp/TZDB.dat"));
        }

        ((AppComponent3) component).getSessionManager().startSession();

        // Flutter watch for login / logout
        Observable<Boolean> loginState = authState.authController.observeLoginState();
        // Login state is observed on the computation scheduler, and each emission is delivered on
        // the main thread to FlutterSessionReadyAction through FunctionConsumer.
        Scheduler computation = AppSchedulers.COMPUTATION;
        loginState.subscribeOn(computation)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new FunctionConsumer(new FlutterSessionReadyAction(authState)));

        // Cached configs are loaded and stored on the computation scheduler, while refreshConfigs
        // is called right away, so the two are not ordered relative to each other.
        new ActionCompletable(() -> accountManager.storeConfigs(accountManager.loadCachedConfigs()))
                .subscribeOn(computation)
                .observeOn(computation)
                .subscribe(new SubscribeLogObserver());
        accountManager.refreshConfigs(false);
    }

}
