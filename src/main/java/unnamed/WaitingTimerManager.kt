/*
 * Keeps at most one waiting countdown per chat id in a shared map. Start and cancel run as
 * coroutines on AppGlobals.scope, so they return before the map changes. ChatTimerListener removes
 * a chat's entry when its countdown expires, which lets a later start create a new one.
 */
package unnamed

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.launch

object WaitingTimerManager {

    /**
     * Created on first access; the LinkedHashMap keeps timers in insertion order.
     */
    @JvmStatic
    val timers: MutableMap<String, WaitingCountDownTimer> by lazy {
        LinkedHashMap<String, WaitingCountDownTimer>()
    }

    // Starts one countdown per chat id while the chat is still in status 1 or 5
    @JvmStatic
    fun startWaitingTimer(salesIQChat: SalesIQChat?) {
        AppGlobals.scope.launch {
            salesIQChat?.let {
                if (!it.canShowQueue()) {
                    if (!timers.containsKey(it.chid) && LiveChatUtil.getEmbedWaitingTime() > 0 && (it.status == 1 || it.status == 5)) {
                        // The duration is getTimeRemaining(start time, waiting time) in seconds
                        // times 1000, ticking every second; a remainder of 45 gives 45000 ms.
                        timers[it.chid] = WaitingCountDownTimer(
                            it.chid,
                            LiveChatUtil
                                .getTimeRemaining(
                                    it.waitingTimerStartTime,
                                    LiveChatUtil.getInteger(LiveChatUtil.getEmbedWaitingTime())
                                ) * 1000L,
                            1000L
                        ).apply {
                            listeners.add(ChatTimerListener(it))
                            start()
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun cancelWaitingTimer(salesIQChat: SalesIQChat?) {
        AppGlobals.scope.launch {
            salesIQChat?.let {
                // The timer is cancelled before removal so that the dropped countdown stops as
                // well.
                if (timers.containsKey(it.chid)) {
                    timers[it.chid]?.cancel()
                    timers.remove(it.chid)
                }
            }
        }
    }
}
