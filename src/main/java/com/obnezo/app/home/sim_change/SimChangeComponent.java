package com.obnezo.app.home.sim_change;

import unnamed.AppComponentType;
import unnamed.SettingsHomeFragment;

public interface SimChangeComponent extends AppComponentType {

    // Handed out by the app component; the concrete builder is filled in by the activities.
    interface SimChangeFactory {
    }

    /**
     * One injection method per target: both activities and the settings screen (SettingsHomeFragment).
     */
    void injectSimChange(SimChangeDetectedActivity activity);
    void injectContactUs(ContactUsActivity activity);
    void injectFragment(SettingsHomeFragment fragment);
}
