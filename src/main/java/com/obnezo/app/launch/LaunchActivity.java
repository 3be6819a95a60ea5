/*
 * Shows the splash screen and binds the launch view model, then steers that view model through the
 * lifecycle. onCreate installs the splash, injects, binds the layout and stores the deep-link URI.
 * The splash screen, together with the activity, is handed to the observer of the view model's
 * visibility data. onPause defers navigation and disposes the three subscriptions, and onResume
 * lifts the deferral and subscribes again. onNewIntent replaces the stored deep link with the
 * newest intent's data.
 */
package com.obnezo.app.launch;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.splashscreen.SplashScreen;
import androidx.databinding.DataBindingUtil;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.BaseActivityPresenter;
import unnamed.InviteStartBinding;
import unnamed.LaunchComponentBuilder;
import unnamed.LoginFlowProvider;
import unnamed.MigrationViewModel;
import unnamed.SessionHandle;
import unnamed.SplashKeepCondition;
import unnamed.ValueHolder2;
import unnamed.VisibilityObserver;

public class LaunchActivity extends BaseActivityPresenter {
    /** Read by the splash keep-on-screen condition in SharedFunctions. */
    public static int launchState;


    @Inject
    public MigrationViewModel viewModel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The splash has to be installed before super.onCreate, as the splash screen library
        // requires.
        final SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        splashScreen.setKeepOnScreenCondition(SplashKeepCondition.INSTANCE);
        ((LaunchComponent) getScreenComponent()).injectLaunchActivity(this);
        final InviteStartBinding binding = DataBindingUtil.setContentView(this, R.layout.launch_activity);
        binding.setViewModel(viewModel);
        viewModel.notifyPropertyChanged(340);
        // This is null when the activity was started without a data URI.
        viewModel.deepLinkUri = getIntent().getData();
        viewModel.visibilityLiveData.observe(this, new VisibilityObserver(this, splashScreen));
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the view model's copy is updated here, from the new intent's data, which may be
        // null.
        viewModel.deepLinkUri = intent.getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Navigation is held back while paused, and the loading state is switched on, so a resume
        // starts from the loading view.
        viewModel.deferNavigation = true;
        if (viewModel.loadDisposable != null) {
            viewModel.loadDisposable.dispose();
        }
        if (viewModel.sessionDisposable != null) {
            viewModel.sessionDisposable.dispose();
        }
        if (viewModel.stateDisposable != null) {
            viewModel.stateDisposable.dispose();
        }
        viewModel.setLoadingOnMainThread(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifts the deferral and restarts the session-state observation and state refresh that
        // onPause tore down.
        viewModel.deferNavigation = false;
        viewModel.observeSessionState();
        viewModel.refreshState();
    }

    @Override
    public void createScreenComponent(@NonNull LoginFlowProvider appComponent) {
        // The component is built by casting the builder to LaunchComponentBuilder and giving it a
        // ValueHolder2 that wraps this activity. onCreate reads the result back through
        // getScreenComponent.
        LaunchComponent.LaunchBuilder builder = appComponent.getLaunchFlow();
        ValueHolder2 module = new ValueHolder2(this);
        LaunchComponentBuilder componentBuilder = (LaunchComponentBuilder) builder;
        componentBuilder.sessionManager = module;
        screenComponent = (LaunchComponent) componentBuilder.build();
    }

    @Override
    public boolean isNotCallActivity() {
        return false;
    }

    @Override
    public String getScreenName() {
        // This screen reports no screen name.
        return null;
    }
}
