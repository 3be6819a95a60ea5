package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer;

/**
 * Runs one of three deferred calls chosen by type. Any type other than 0 or 1 takes the String
 * branch, and the target must match that branch's cast.
 */
public final class InitTaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public InitTaskRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ProfileInstallerInitializer.b((Context) this.target);
                return;
            case 1:
                com.applovin.exoplayer2.ui.d.u((com.applovin.exoplayer2.ui.d) this.target);
                return;
            default:
                com.zoho.livechat.android.provider.a.a((String) this.target);
                return;
        }
    }
}
