package com.obnezo.app.home.sim_change;

import unnamed.AppComponentType;
import unnamed.SettingsFragment;

public interface SimChangeComponent extends AppComponentType {

    // Handed out by the app component; the concrete builder is filled in by the activities.
    interface SimChangeFactory {
    }

    /**
     * One injection method per target: both activities and SettingsFragment.
     */
    void injectSimChange(SimChangeDetectedActivity activity);
    void injectContactUs(ContactUsActivity activity);
    void injectFragment(SettingsFragment fragment);
}
