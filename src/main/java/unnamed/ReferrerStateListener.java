/*
 * Install referrer state listener whose constructor and both callbacks have empty bodies, so a
 * setup result code or a service disconnect leaves the job and config holder passed in untouched.
 */
package unnamed;

import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;

public class ReferrerStateListener implements InstallReferrerStateListener {

    public ReferrerStateListener(ReferrerJob job, ConfigHolder configHolder) {
    }

    @Override // com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener
    public void onInstallReferrerSetupFinished(int responseCode) {
    }

    @Override // com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener
    public void onInstallReferrerServiceDisconnected() {
    }
}
