/*
 * Defers one of six static calls until run on whatever thread or executor receives it; caseId
 * picks the call, and target and argument are cast to that call's two parameter types.
 */
package unnamed;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

public final class DeferredCall implements Runnable {
    /**
     * Values 0 to 4 select a specific call; any other value reaches the default branch.
     */
    public final int caseId;
    public final Object target;
    public final Object argument;

    public DeferredCall(Object obj, Object obj2, int i) {
        this.caseId = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A case whose target or argument has the wrong type fails with ClassCastException only
        // when run, not at construction.
        switch (this.caseId) {
            case 0:
                com.applovin.impl.bs.a((com.applovin.impl.bs) this.target, (String) this.argument);
                return;
            case 1:
                com.applovin.impl.gr.a.c((com.applovin.impl.gr.a) this.target, (Exception) this.argument);
                return;
            case 2:
                com.applovin.impl.u1.a.g((com.applovin.impl.u1.a) this.target, (Exception) this.argument);
                return;
            case 3:
                DownloadHelper.g((DownloadHelper) this.target, (DownloadHelper.Callback) this.argument);
                return;
            case 4:
                CrashlyticsCore.f((CrashlyticsCore) this.target, (SettingsProvider) this.argument);
                return;
            default:
                VideoFileRenderer.b((VideoFileRenderer) this.target, (VideoFrame) this.argument);
                return;
        }
    }
}
