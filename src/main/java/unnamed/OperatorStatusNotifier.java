/*
 * Fires the operator online or offline event only when the new state differs from the one last
 * stored in ChatJobManager.autoStart, then stores it; failures are logged.
 */
package unnamed;

import com.zoho.livechat.android.utils.LiveChatUtil;

public final class OperatorStatusNotifier implements Runnable {
    public final boolean online;

    public OperatorStatusNotifier(boolean online) {
        this.online = online;
    }

    @Override
    public final void run() {
        boolean online = this.online;
        try {
            Boolean status = ChatJobManager.autoStart;
            // A null stored value counts as a change: with null and online true, the online event
            // fires once and TRUE is stored.
            if (status == null || online != status.booleanValue()) {
                if (online) {
                    LiveChatUtil.triggerSalesIQListener("OPERATOR_ONLINE", null, null);
                } else {
                    LiveChatUtil.triggerSalesIQListener("OPERATOR_OFFLINE", null, null);
                }
                ChatJobManager.autoStart = Boolean.valueOf(online);
            }
        } catch (Exception e) {
            LiveChatUtil.log((Throwable) e);
        }
    }
}
