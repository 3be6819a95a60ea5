/*
 * Runs one of four deferred actions chosen by taskId, casting target to the type that action
 * expects.
 */
package unnamed

import com.applovin.impl.vg
import com.google.android.material.search.SearchView
import com.zoho.livechat.android.utils.LiveChatUtil

class TaskRunnable4(val target: Any?, val taskId: Int): Runnable {
    override fun run() {
        when(taskId) {
            0 -> com.applovin.impl.e0.k(target as com.applovin.impl.e0?)
            1 -> vg.j(target as vg?)
            2 -> (target as SearchView).requestFocusAndShowKeyboardIfNeeded()
            else -> {
                val t = target as com.zoho.livechat.android.modules.messages.ui.a
                val l = t.f_3!!.getQueueStartTime()
                // The value passed on is the queue position times the queue end time, e.g.
                // position 3 and end time 20 give 60.
                val i = t.f_3!!.getQueuePosition() * t.f_3!!.getQueueEndTime()
                t.e0(l, LiveChatUtil.getInteger(i).toInt())
            }
        }

    }
}
