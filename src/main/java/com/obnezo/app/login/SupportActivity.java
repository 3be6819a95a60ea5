/*
 * Shows the support screen bound to a SupportCallPresenter. onCreate injects, records the screen
 * with the tracker, binds the layout and copies an optional user phone number from the intent.
 * onStart fetches the support details, and onStop dismisses the notification and disposes the
 * presenter's subscription, so each start fetches afresh.
 */
package com.obnezo.app.login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.BaseActivityPresenter;
import unnamed.ContextViewModel;
import unnamed.ActivitySupportBinding;
import unnamed.LoginBuilder;
import unnamed.LoginFlowProvider;
import unnamed.SessionHandle;
import unnamed.SupportCallPresenter;

public class SupportActivity extends BaseActivityPresenter {

    @Inject
    public SupportCallPresenter viewModel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SupportComponent) getScreenComponent()).injectSupportActivity(this);
        // The same fixed name is returned by getScreenName.
        tracker.setCurrentScreen(this, "Settings/Support");

        ActivitySupportBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_support);
        binding.setItem(viewModel);
        // Without the extra, the presenter's phoneNumber is left unchanged.
        if (getIntent().hasExtra("EXTRA_USER_PHONE_NUMBER")) {
            viewModel.phoneNumber = getIntent().getStringExtra("EXTRA_USER_PHONE_NUMBER");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.fetchSupportDetails();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.dismissNotification(true);
        // The disposable is disposed only while still live, and the field is cleared either way so
        // the next start begins without one.
        if (viewModel.disposable != null && !viewModel.disposable.isDisposed()) {
            viewModel.disposable.dispose();
        }
        viewModel.disposable = null;
    }

    @Override
    public void createScreenComponent(@NonNull LoginFlowProvider appComponent) {
        // The component is built by casting the login-flow builder to LoginBuilder and giving it a
        // ContextViewModel that wraps this activity.
        SupportComponent.SupportBuilder builder = appComponent.getLoginFlow();
        ContextViewModel module = new ContextViewModel(this);
        LoginBuilder componentBuilder = (LoginBuilder) builder;
        componentBuilder.activity = module;
        screenComponent = (SupportComponent) componentBuilder.build();
    }

    @Override
    public String getScreenName() {
        return "Settings/Support";
    }

}
