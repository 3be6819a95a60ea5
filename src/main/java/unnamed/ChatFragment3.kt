package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R

/**
 * The live chat's conversations tab: the visitor's chats, newest first, narrowed to those whose
 * question contains [searchQuery]. The list is observed by FragmentObserver (kind 1).
 */
open class ChatFragment3 : Fragment() {

    /** The search text; null or empty shows every chat. */
    @JvmField
    var searchQuery: String? = null

    @JvmField
    val adapter = ConversationsAdapter()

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

    /** One row per chat: its question, and the attender and department under it. */
    class ConversationsAdapter : RecyclerView.Adapter<ConversationsAdapter.Row>() {
        @JvmField
        var chats: List<SalesIQChat> = emptyList()

        class Row(val view: LinearLayout, val title: TextView, val subtitle: TextView) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
            val context = parent.context
            val padding = AppFonts.dpToPx(12f)
            val title = TextView(context).apply { typeface = AppFonts.mediumTypeface }
            val subtitle = TextView(context)
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(title)
                addView(subtitle)
            }
            return Row(row, title, subtitle)
        }

        override fun onBindViewHolder(holder: Row, position: Int) {
            val chat = chats[position]
            val context = holder.view.context
            holder.title.text = chat.question ?: ""
            holder.subtitle.text = when {
                chat.attenderName != null -> context.getString(R.string.livechat_conversation_with_attender, chat.attenderName)
                chat.departmentName != null -> context.getString(R.string.livechat_conversation_in_dept, chat.departmentName)
                else -> ""
            }
        }

        override fun getItemCount(): Int = chats.size
    }
}
