// Stand-in for the Zoho SalesIQ Mobilisten SDK's LoaderTimerListener (the SDK is not served): told of a client action's
// countdown (ActionCountdownTimer).
package com.zoho.livechat.android.listeners;

import unnamed.ActionRecord;

public interface LoaderTimerListener {
    /** Each second, with the whole seconds left. */
    void onTick(int timeLeft);

    /** The countdown of the action [record] ran out. */
    void onFinish(ActionRecord record);
}
