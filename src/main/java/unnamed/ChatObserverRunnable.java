/*
 * On run, registers a forever observer on TimeUtil.connectionStatus and removes the chat view from
 * the current activity. The observer ignores true values; on a false value it unregisters itself
 * unless LiveChatActivity is the current activity. The constructor argument is not kept.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.zoho.livechat.android.ZohoLiveChat;

public class ChatObserverRunnable implements Runnable {

    public ChatObserverRunnable(LiveChatSessionManager chatSessionManager) {
    }

    @Override
    public void run() {
        Observer observer = new Observer() {
            @Override
            public void onChanged(Object obj) {
                if (((Boolean) obj).booleanValue()) {
                    return;
                }
                ZohoLiveChat.getApplicationManager();
                if (ActivityHolder.currentActivity instanceof LiveChatActivity) {
                    return;
                }
                TimeUtil.connectionStatus.removeObserver(this);
            }
        };
        TimeUtil.connectionStatus.observeForever(observer);
        ZohoLiveChat.getApplicationManager();
        ChatLauncher.removeChatView(ActivityHolder.currentActivity);
    }
}
