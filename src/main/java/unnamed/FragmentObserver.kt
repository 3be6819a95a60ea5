/*
 * Observes LiveData for one of two fragments, chosen by kind: 0 means an AutoRechargeFragment that
 * receives a flag, and any other value means a ChatFragment3 that receives a chat list. A true
 * flag opens a web page at the 3DS redirect URL and waits for a result. A chat list is filtered,
 * shown, and may cause the options menu to refresh.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.obnezo.app.utils.WebActivity
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.ui.activities.SalesIQActivity
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ZohoSalesIQ

internal class FragmentObserver(private val target: Fragment, private val kind: Int) :
    Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> with(target as AutoRechargeFragment) {
                // A null or false value leaves the screen unchanged.
                data as Boolean?
                if (data == true) {
                    val url = viewModel.redirectUrl3ds
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("EXTRA_WEB_URL", url)
                    intent.putExtra("EXTRA_CACHE_ENABLED", false)
                    intent.putExtra("EXTRA_SHARE_ENABLED", false)
                    // The request code identifies this web flow's result when it comes back to the
                    // fragment.
                    startActivityForResult(intent, 55512310)
                }
            }
            else -> with(target as ChatFragment3) {
                var conversations = data as List<SalesIQChat>
                val filter = searchQuery
                // Only chats whose question contains the search text, ignoring case
                if (!filter.isNullOrEmpty()) {
                    conversations = conversations.filter { it.question.contains(filter, true) }
                }
                adapter.chats = conversations
                adapter.notifyDataSetChanged()
                // This is skipped when the fragment has no activity; the menu is redrawn only when
                // the tab at the host activity's current index is Conversations.
                activity
                    ?.run {
                        if (MobilistenUtil.a().isNotEmpty()) {
                            val type =
                                MobilistenUtil.a()[(requireActivity() as SalesIQActivity).r()]
                            if (ZohoSalesIQ.Tab.Conversations == type) {
                                invalidateOptionsMenu()
                            }
                        }
                    }
            }
        }
    }

}
