// Stand-in for Huawei's ads-installreferrer InstallReferrerStateListener (Huawei's repository is not served here).
package com.huawei.hms.ads.installreferrer.api;

/** Told when the referrer service connection is set up (with a response code) or lost. */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
