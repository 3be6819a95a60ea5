package unnamed;

import android.app.Activity;

import com.zoho.livechat.android.utils.LiveChatUtil;

import org.webrtc.EglThread;

/**
 * (Two AppLovin SDK lambdas and a WebRTC EGL-thread lambda that the shrinker had merged in here as
 * task types 0, 1 and the default stay with their served libraries.)
 */
public final class TaskRunner2 implements Runnable {
    public final Object target;
    public final int taskType;

    @Override
    public final void run() {
        // taskType 2 expects an Activity.
        switch (this.taskType) {
            case 2:
                Activity target = (Activity) this.target;
                // The launcher is updated only when forced or not yet synced. The force flag is
                // cleared even if the update throws, because the exception is logged and
                // swallowed.
                if (ApplicationManager.forceLauncherUpdate || !ApplicationManager.isLauncherSynced()) {
                    try {
                        if (ChatLauncher.shouldShowLauncher(target)) {
                            ChatLauncher.refreshChatBubble(false);
                        } else {
                            ChatLauncher.removeChatView(target);
                        }
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                    }
                    ApplicationManager.forceLauncherUpdate = false;
                }
                break;
        }
    }

    public TaskRunner2(Object obj, int i) {
        this.taskType = i;
        this.target = obj;
    }
}
