/*
 * Runnable that dispatches on taskType. Types 0 and 1, and any value other than 0, 1 or 2, pass
 * the target to a static method of the class it is cast to. Type 2 updates the chat launcher on an
 * activity.
 */
package unnamed;

import android.app.Activity;

import com.zoho.livechat.android.utils.LiveChatUtil;

import org.webrtc.EglThread;

public final class TaskRunner2 implements Runnable {
    public final Object target;
    public final int taskType;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                com.applovin.impl.iq.i((com.applovin.impl.iq.b) this.target);
                break;
            case 1:
                com.applovin.impl.sdk.l.a((com.applovin.impl.sdk.l) this.target);
                break;
            case 2:
                Activity target = (Activity) this.target;
                // Work is done only when a forced update is pending or the launcher is not synced;
                // otherwise this case does nothing.
                if (ApplicationManager.forceLauncherUpdate || !ApplicationManager.isLauncherSynced()) {
                    try {
                        // Refreshes the bubble when the activity should show the launcher, and
                        // otherwise removes the chat view. Exceptions are logged rather than
                        // thrown.
                        if (ChatLauncher.shouldShowLauncher(target)) {
                            ChatLauncher.refreshChatBubble(false);
                        } else {
                            ChatLauncher.removeChatView(target);
                        }
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                    }
                    // The force flag is cleared even if the launcher call threw, so a failed
                    // update is not forced again.
                    ApplicationManager.forceLauncherUpdate = false;
                }
                break;
            default:
                EglThread.b((EglThread) this.target);
                break;
        }
    }

    /**
     * The target must match the cast for taskType, or run throws ClassCastException.
     */
    public TaskRunner2(Object obj, int i) {
        this.taskType = i;
        this.target = obj;
    }
}
