/*
 * Runs the invite flow. createIntent packs an optional mobile number and referral code into
 * extras, and onCreate reads them back and passes them to an InviteStartFragment that it adds to
 * the content container. injectComponent builds the screen's dependency component, but only while
 * a session is active; onCreate casts and injects that component after the superclass call. The
 * screen name reported for analytics comes from whichever fragment currently sits in the
 * container.
 */
package com.obnezo.app.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AppComponent;
import unnamed.InviteComponentBuilder;
import unnamed.InviteStartFragment;
import unnamed.NotificationsSettingsFragment;
import unnamed.ScreenNameProvider;
import unnamed.SessionHandle;

public class InviteActivity extends NotificationsSettingsFragment {

    private static final String CACHEID_EXTRA = "CACHEID_EXTRA";

    private static final String MOBILE_EXTRA = "MOBILE_EXTRA";

    /**
     * Null or empty values are left out rather than stored as empty extras. For example, mobile ""
     * with code "X" yields an intent whose only extra is CACHEID_EXTRA.
     */
    public static Intent createIntent(@NonNull Context context, @Nullable String mobile, @Nullable String referralCode) {
        final Intent result = new Intent(context, InviteActivity.class);
        if (!TextUtils.isEmpty(mobile)) {
            result.putExtra(MOBILE_EXTRA, mobile);
        }
        if (!TextUtils.isEmpty(referralCode)) {
            result.putExtra(CACHEID_EXTRA, referralCode);
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops before layout and injection when the activity is already finishing, so none of the
        // setup below runs for a closing screen.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_invite);
        ((InviteComponent) getComponent()).injectInviteActivity(this);

        // Each value stays null when its extra is absent, which is what createIntent produces for
        // empty input.
        String mobile = null;
        if (getIntent().hasExtra(MOBILE_EXTRA)) {
            mobile = getIntent().getStringExtra(MOBILE_EXTRA);
        }
        String cacheId = null;
        if (getIntent().hasExtra(CACHEID_EXTRA)) {
            cacheId = getIntent().getStringExtra(CACHEID_EXTRA);
        }

        // The start fragment receives both values, either of which may be null, and is tagged with
        // TAG so it can be looked up later.
        getSupportFragmentManager().beginTransaction().add(R.id.boss_home_content, InviteStartFragment.newInstance(mobile, cacheId),
                InviteStartFragment.TAG).commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Home (up) button acts as Back, and the superclass still receives the item
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void injectComponent(@NonNull SessionHandle appComponent) {
        AppComponent app = (AppComponent) appComponent;
        // Without an active session, component is left unassigned.
        if (getSessionHandle().isSessionActive()) {
            InviteComponent.InviteBuilder builder = app.inviteComponent();
            InviteComponent.InviteModule module = new InviteComponent.InviteModule(this);
            InviteComponentBuilder componentBuilder = (InviteComponentBuilder) builder;
            componentBuilder.module = module;
            component = (InviteComponent) componentBuilder.build();
        }
    }

    @Override
    public String getScreenName() {
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.boss_home_content);
        if ((currentFragment != null) && (currentFragment instanceof ScreenNameProvider)) {
            return ((ScreenNameProvider) currentFragment).getScreenName();
        }
        // This fallback is used when the container is empty or its fragment does not implement
        // ScreenNameProvider; it is built from the activity's toString.
        return "Unknown/" + toString();
    }
}
