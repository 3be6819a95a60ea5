/*
 * Builds its own sim-change component from the app component, injects itself from that component
 * in onCreate, then sets the contact-us layout. The settings home fragment is added only on a
 * first creation.
 */
package com.obnezo.app.home.sim_change;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AppComponent;
import unnamed.NotificationsSettingsFragment;
import unnamed.SessionHandle;
import unnamed.SettingsHomeFragment;
import unnamed.SimChangeComponentBuilder;
import unnamed.SimChangeModule;

/**
 * Hosts the settings screen (SettingsHomeFragment) in boss_left_panel_content, the container its rows open their pages
 * in, as the home's settings panel does. Its component is injected before the layout is set.
 */
public class ContactUsActivity extends NotificationsSettingsFragment {

    public static final int CONTACT_REQUEST_CODE = 0;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ((SimChangeComponent) getComponent()).injectContactUs(this);
        setContentView(R.layout.activity_contact_us);
        // A non-null bundle means the activity is being recreated, and the fragment manager
        // restores the fragment itself. Adding it again would stack a second copy.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.boss_left_panel_content,
                            new SettingsHomeFragment()).commit();
        }
    }

    @Override
    public void injectComponent(@NonNull SessionHandle sessionHandle) {
        SimChangeComponent.SimChangeFactory factory = ((AppComponent) sessionHandle).simChangeComponent();
        SimChangeModule module = new SimChangeModule(this);
        // The factory is cast to its concrete builder so that the module, built around this
        // activity, can be set before build.
        SimChangeComponentBuilder builder = (SimChangeComponentBuilder) factory;
        builder.simChangeModule = module;
        this.component = (SimChangeComponent) builder.build();
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
