package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * The live chat's conversations tab: the visitor's chats, newest first, narrowed to those whose
 * question contains [searchQuery]. The list is observed by FragmentObserver (kind 1).
 */
open class ChatFragment3 : Fragment() {

    /** The search text; null or empty shows every chat. */
    @JvmField
    var searchQuery: String? = null

    @JvmField
    val adapter = ConversationListAdapter(ArrayList(), ChatSelectionHandler(this))

    /** The chats of the on-device store; set again by [refresh]. */
    private val conversations = MutableLiveData<List<SalesIQChat>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@ChatFragment3.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        conversations.observe(viewLifecycleOwner, FragmentObserver(this, 1))
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /** Reads the chats again, e.g. after the search text changed. */
    fun refresh() {
        conversations.value = LiveChatUtil.getConversations()
    }

    /** Hears a tapped conversation row (the rows' listener, as the conversation list hands it on). */
    interface ChatSelectionListener

    /** The conversations tab's listener: a tapped row opens its chat from [fragment] (OpenChatRunnable). */
    class ChatSelectionHandler(@JvmField val fragment: Fragment) : ChatSelectionListener
}
