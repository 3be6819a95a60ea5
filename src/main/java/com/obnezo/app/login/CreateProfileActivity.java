/*
 * Hosts profile creation. onCreate injects the component, binds the view model and places a
 * CreateProfileDetailsFragment in the create-profile container. That fragment carries the intent's
 * referral code when one is present, and it is added through the fragment manager of the view
 * model's activity. injectComponent builds the component only while a session is active. The
 * screen name comes from the fragment currently in the container.
 */
package com.obnezo.app.login;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AppComponent;
import unnamed.BaseViewModel;
import unnamed.CreateProfileComponentBuilder;
import unnamed.CreateProfileDetailsFragment;
import unnamed.FrameLayoutDataBinding;
import unnamed.HomeActivityHandler;
import unnamed.NotificationsSettingsFragment;
import unnamed.ScreenNameProvider;
import unnamed.SessionHandle;

public class CreateProfileActivity extends NotificationsSettingsFragment {

    @Inject
    public BaseViewModel viewModel;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((CreateProfileComponent) getComponent()).injectCreateProfileActivity(this);
        final FrameLayoutDataBinding binding = DataBindingUtil.setContentView(this, R.layout.create_profile);
        binding.setViewModelBinding(viewModel);
        BaseViewModel profileViewModel = viewModel;
        // This is null when the extra is absent, and in that case the fragment gets no arguments
        // bundle.
        String referralCode = getIntent().getStringExtra("CODE_REFERRAL");
        Fragment fragment = new CreateProfileDetailsFragment();
        String tag = CreateProfileDetailsFragment.TAG;
        if (referralCode != null) {
            Bundle arguments = new Bundle();
            arguments.putString("CODE_REFERRAL", referralCode);
            fragment.setArguments(arguments);
        }
        // The transaction comes from profileViewModel.activity's fragment manager rather than
        // being looked up on this, and it fades the fragments in and out.
        FragmentTransaction transaction = profileViewModel.activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // An empty container gets the fragment without a back stack entry; if a fragment is
        // already there and no state is being restored, it is replaced and the step goes on the
        // back stack, so Back returns to it. A restored fragment is kept as it is.
        if (profileViewModel.activity.getSupportFragmentManager()
                .findFragmentById(R.id.create_profile_container) == null) {
            transaction.add(R.id.create_profile_container, fragment, tag);
        } else if (savedInstanceState == null) {
            transaction.replace(R.id.create_profile_container, fragment, tag)
                    .addToBackStack(null);
        }
        // When state is being restored and a fragment is already present, this commits a
        // transaction with no operations.
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Home (up) button acts as Back before the item is passed to the superclass.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On pause.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
    }

    @Override
    public void injectComponent(@NonNull SessionHandle appComponent) {
        AppComponent app = (AppComponent) appComponent;
        // Without an active session, component is left unassigned.
        if (getSessionHandle().isSessionActive()) {
            // The component is built by casting the builder to CreateProfileComponentBuilder and
            // giving it a HomeActivityHandler that wraps this activity.
            CreateProfileComponent.CreateProfileBuilder builder = app.loginComponent();
            HomeActivityHandler module = new HomeActivityHandler(this);
            CreateProfileComponentBuilder componentBuilder = (CreateProfileComponentBuilder) builder;
            componentBuilder.module = module;
            component = (CreateProfileComponent) componentBuilder.build();
        }
    }

    @Override
    public String getScreenName() {
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.create_profile_container);
        if ((currentFragment != null) && (currentFragment instanceof ScreenNameProvider)) {
            return ((ScreenNameProvider) currentFragment).getScreenName();
        }
        // This fallback is used when the container is empty or its fragment does not implement
        // ScreenNameProvider.
        return "Unknown/" + toString();
    }
}
