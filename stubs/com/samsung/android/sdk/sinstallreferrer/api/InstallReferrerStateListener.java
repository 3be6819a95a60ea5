// Stand-in for Samsung's Galaxy Store install-referrer InstallReferrerStateListener (not served here).
package com.samsung.android.sdk.sinstallreferrer.api;

/** Told when the referrer service connection is set up (with a response code) or lost. */
public interface InstallReferrerStateListener {
    default void onInstallReferrerSetupFinished(int responseCode) {
    }

    default void onInstallReferrerServiceDisconnected() {
    }
}
