/*
 * Listener for Samsung install-referrer state, built from a referrer fetcher and config holder.
 */
package unnamed;

import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerStateListener;

public class SamsungInstallReferrerListener implements InstallReferrerStateListener {

    public SamsungInstallReferrerListener(SamsungReferrerFetcher ref, ConfigHolder configHolder) {

    }
}
