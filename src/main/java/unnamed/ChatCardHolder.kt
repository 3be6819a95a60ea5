/*
 * Binds a chat display-card message into a list row with up to four parts: text with links and
 * markdown, an optional image, a list of links and a list of actions. init looks up and tints the
 * views once per holder. Each bindMessage fills those views and creates a fresh LinksAdapter and
 * ActionsAdapter. Client actions are tracked in RequestQueueHolder.pendingRequests, a list of
 * Hashtables keyed by message id whose ActionRecord entries are matched on clientActionName, label
 * and name. A row shows a spinner while its record has no status and colored status text once it
 * has one. ActionCountdownTimer callbacks mark records as timed out and redraw the rows.
 */
package unnamed

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.listeners.LoaderTimerListener
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.Message.Meta.DisplayCard
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable
import net.synovo.um.android.bossrevapp.R

/**
 * isOperator is passed to BaseMessageViewHolder; bindMessage reads it to choose the text color and
 * whether markdown styling is applied.
 */
class ChatCardHolder(view: View, isOperator: Boolean, listener: MessageActionListener3) :
    BaseMessageViewHolder(view, isOperator) {
    lateinit var listener: MessageActionListener3
    lateinit var cardLayout: ConstraintLayout
    lateinit var imageView: ImageView
    lateinit var textView: TextView
    lateinit var linksList: RecyclerView
    lateinit var linksLayoutManager: LinearLayoutManager
    lateinit var actionsParent: LinearLayout
    lateinit var actionsLayout: LinearLayout
    lateinit var actionsList: RecyclerView
    lateinit var actionsLayoutManager: LinearLayoutManager
    lateinit var linksHolder: ConstraintLayout
    lateinit var timeTextView: TextView
    /**
     * Adapter from the most recent bind. The timer and record callbacks of ActionsAdapter call
     * notifyDataSetChanged on this field, not on their own instance.
     */
    @JvmField
    var actionsAdapter: ActionsAdapter? = null

    /**
     * Views are looked up once per holder, and their backgrounds are tinted with SRC_ATOP, which
     * keeps each drawable's shape but paints it in the theme attribute's color. cardLayout,
     * actionsParent and linksHolder first get a fresh salesiq_actions_card_bg. linksList,
     * actionsLayout and actionsList tint the background already set in the layout.
     */
    init {
        this.listener = listener
        cardLayout = view.findViewById(R.id.siq_chat_card_type_links)
        cardLayout.background = cardLayout.context.resources.getDrawable(R.drawable.salesiq_actions_card_bg)
        cardLayout.background.setColorFilter(
            ThemeUtils.resolveColor(cardLayout.context, R.attr.siq_chat_message_backgroundcolor_operator),
            PorterDuff.Mode.SRC_ATOP
        )
        imageView = view.findViewById(R.id.siq_chat_card_image)
        textView = view.findViewById(R.id.siq_chat_card_text)
        textView.typeface = AppTheme.messageTypeface
        setupMessageTextView(textView)
        linksList = view.findViewById(R.id.siq_chat_card_links_list)
        linksList.background.setColorFilter(
            ThemeUtils.resolveColor(
                linksList.context,
                R.attr.siq_chat_card_button_backgroundcolor
            ), PorterDuff.Mode.SRC_ATOP
        )
        // Created once and attached to linksList again on each bind that has links.
        linksLayoutManager = LinearLayoutManager(linksList.context)
        actionsParent = view.findViewById(R.id.siq_chat_card_links_actionlist_parent)
        actionsParent.background = actionsParent.context.resources.getDrawable(R.drawable.salesiq_actions_card_bg)
        actionsParent.background.setColorFilter(
            ThemeUtils.resolveColor(
                actionsParent.context,
                R.attr.siq_chat_message_backgroundcolor_operator
            ), PorterDuff.Mode.SRC_ATOP
        )
        actionsLayout = view.findViewById(R.id.siq_chat_card_links_actionlist_layout)
        actionsLayout.background.setColorFilter(
            ThemeUtils.resolveColor(
                actionsLayout.context,
                R.attr.siq_chat_message_backgroundcolor_operator
            ), PorterDuff.Mode.SRC_ATOP
        )
        actionsList = view.findViewById(R.id.siq_chat_card_links_actionlist)
        actionsList.background.setColorFilter(
            ThemeUtils.resolveColor(
                actionsList.context,
                R.attr.siq_chat_card_button_backgroundcolor
            ), PorterDuff.Mode.SRC_ATOP
        )
        actionsLayoutManager = LinearLayoutManager(actionsList.context)
        linksHolder = view.findViewById(R.id.siq_links_holder)
        linksHolder.background = linksHolder.context.resources.getDrawable(R.drawable.salesiq_actions_card_bg)
        linksHolder.background.setColorFilter(
            ThemeUtils.resolveColor(
                linksHolder.context,
                R.attr.siq_chat_message_backgroundcolor_operator
            ), PorterDuff.Mode.SRC_ATOP
        )
        timeTextView = view.findViewById(R.id.siq_chat_card_links_timetextview)
        timeTextView.typeface = AppTheme.messageTypeface
    }

    override fun bindMessage(salesIQChat: SalesIQChat, message: Message) {
        super.bindMessage(salesIQChat, message)
        // Reapplied on every bind, after the base bind, with the operator background attribute
        // whatever isOperator is.
        applyBackgroundColor(cardLayout, R.attr.siq_chat_message_backgroundcolor_operator)
        // Becomes false only when a card image is shown. It picks the width caps below and is
        // passed to bindTimeView.
        var isImageNull = true
        // Text is rebuilt only when the message has text. HTML entities are unescaped and emoji
        // spans are built; for operators, markdown styles are then applied in place on the same
        // builder.
        message.message?.let {
            val context = textView.context
            // Operator text takes the link color and visitor text takes the visitor text color;
            // LinkTextSetter receives this color.
            val resolveColor = if (isOperator) {
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor)
            } else {
                ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
            }
            val builder = SpannableStringBuilder(
                SpannableUtils.buildSpannable(
                    textView,
                    EmojiHelper.getInstance(),
                    LiveChatUtil.unescapeHtml(it)
                )
            )
            val textContext = textView.context
            if (isOperator) {
                MarkdownStyler.applyStyles(
                    textContext,
                    R.attr.siq_chat_message_bulletcolor,
                    textContext,
                    builder,
                    ThemeUtils.resolveColor(textContext, R.attr.siq_chat_message_linkcolor),
                    ThemeUtils.resolveColor(textContext, R.attr.siq_chat_message_quotecolor),
                    false,
                    builder,
                    "________________"
                )
            }
            LinkTextSetter.setText(textView, builder, textView, 7, resolveColor)
        }
        // Both lists are hidden first so a recycled holder does not keep the previous card's
        // lists. Each is shown again only when this card has data for it.
        linksList.visibility = View.GONE
        actionsParent.visibility = View.GONE
        if (message.meta != null && message.meta!!.displayCard != null) {
            val links: List<DisplayCard.Link>? = message.meta!!.displayCard!!.links
            // A null or empty links list leaves linksList hidden; otherwise a new LinksAdapter is
            // attached for this bind.
            if (links != null && links.size > 0) {
                linksList.visibility = View.VISIBLE
                linksList.layoutManager = linksLayoutManager
                linksList.adapter = LinksAdapter(links)
            }
            if (message.meta!!.displayCard!!.actions != null) {
                val actions = message.meta!!.displayCard!!.actions!!
                // Walks from the end because removeAt shifts later items, and going backwards
                // keeps every unvisited index valid. Client actions whose clientActionName is not
                // in ZohoLiveChat.c.b are dropped; other action types stay. Example: [url, client
                // A, client B] with only B's name present: index 2 is kept, index 1 is removed and
                // index 0 is kept, giving [url, B].
                var size: Int = actions.size - 1
                while (size >= 0) {
                    val action = actions.get(size)
                    if (action != null && "client_action".equals(action.type, true)) {
                        if (!ZohoLiveChat.c.b.contains(action.clientActionName)) {
                            actions.removeAt(size)
                        }
                    }
                    size--
                }
                // actionsParent is shown only when at least one action survives the filter. The
                // new adapter is also kept in actionsAdapter so the timer callbacks can refresh
                // it.
                if (actions.size > 0) {
                    actionsParent.visibility = View.VISIBLE
                    actionsList.layoutManager = actionsLayoutManager
                    actionsAdapter = ActionsAdapter(actions, message)
                    actionsList.adapter = actionsAdapter
                } else {
                    actionsParent.visibility = View.GONE
                }
            }
        }
        // The image is shown only when the card has one, loaded with a corner radius of 12, and
        // this marks the card as having an image.
        if (message.meta != null && message.meta!!.displayCard != null && MessageUtils.getDisplayCardImage(message) != null) {
            isImageNull = false
            imageView.visibility = View.VISIBLE
            ImageLoader.loadImageInternal(imageView, MessageUtils.getDisplayCardImage(message), corderRadius = 12.0f)
        } else {
            imageView.visibility = View.GONE
        }
        timeTextView.text = message.formattedClientTime
        // A tap passes the whole message to the listener. The listener is set even when the image
        // is hidden.
        imageView.setOnClickListener { listener.onMessageTapped(message) }
        // Without an image, the card, links holder and text are capped at maxWidth(); with one,
        // they are capped at imageWidth().
        if (isImageNull) {
            cardLayout.setMaxWidth(maxWidth())
            linksHolder.setMaxWidth(maxWidth())
            AdsFilter.limitWidth(28.0f, maxWidth(), textView)
        } else {
            cardLayout.setMaxWidth(imageWidth())
            linksHolder.setMaxWidth(imageWidth())
            AdsFilter.limitWidth(28.0f, imageWidth(), textView)
        }
        bindTimeView(message, isImageNull, cardLayout, timeTextView, null)
    }

    /**
     * Lists the filtered card actions. url actions get an ActionClickListener. Client actions are
     * matched against pending records to show progress, status or a countdown, and get a
     * ChatCardActionClickListener. As a LoaderTimerListener it also receives ActionCountdownTimer
     * callbacks.
     */
    inner class ActionsAdapter(
        val actions: List<DisplayCard.Action>?,
        @JvmField var message: Message
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LoaderTimerListener {
        /** The card this adapter lists actions of. */
        @JvmField
        val outer: ChatCardHolder = this@ChatCardHolder

        /**
         * One timer slot for all rows of this adapter. It holds the timer of the last row whose
         * pending record matched.
         */
        var currentTimer: ActionCountdownTimer? = null

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return ActionViewHolder(
                MiscHelper.inflateView(
                    viewGroup,
                    R.layout.siq_widget_actions_item,
                    viewGroup,
                    false
                )
            )
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            val actionViewHolder = viewHolder as ActionViewHolder
            // Any exception during binding, such as from a null actions list or a null type on a
            // non-url action, is caught and logged, and the row keeps whatever was set before it.
            try {
                val action = actions!!.get(i)
                val label = action.label
                val name = action.name
                val type = action.type
                // Row defaults are a visible label in the accent color and a hidden progress bar;
                // the pending-record handling below may change both.
                actionViewHolder.label.text = label
                actionViewHolder.label.visibility = View.VISIBLE
                actionViewHolder.label.setTextColor(
                    ThemeUtils.resolveColor(
                        actionViewHolder.label.context,
                        com.hbb20.R.attr.colorAccent
                    )
                )
                actionViewHolder.progressBar.visibility = View.GONE
                if ("url".equals(type, true)) {
                    actionViewHolder.parent.setOnClickListener(ActionClickListener(this, action))
                } else if (type!!.equals("client_action", true)) {
                    val clientActionName = action.clientActionName
                    var timerNeedsSetup = false
                    var shouldSkipPending = false
                    val pendingRequests = RequestQueueHolder.pendingRequests
                    // Scans the pending tables for a record under this message's id with the same
                    // clientActionName, label and name. The first match decides how the row looks
                    // and ends the scan.
                    if (pendingRequests != null && pendingRequests.size > 0) {
                        for (position in pendingRequests.indices) {
                            val hashtable = pendingRequests.get(position)
                            if (hashtable != null) {
                                val clientActionState = hashtable[message.id] as ActionRecord?
                                if (clientActionState != null) {
                                    if (clientActionState.clientActionName == clientActionName && clientActionState.label == label && clientActionState.name == name) {
                                        currentTimer = clientActionState.timer
                                        val startTime = clientActionState.startTime
                                        // A startTime of 0 means no countdown runs, and onFinish
                                        // resets it to 0, so nothing restarts. Otherwise the
                                        // timeout preference, in milliseconds with a default of
                                        // 30000, becomes seconds and the elapsed seconds are
                                        // subtracted. Example: started 12 s ago gives 30 - 12 =
                                        // 18, so an 18000 ms timer ticking every 1000 ms. A
                                        // negative startTime gives 0 and no timer.
                                        if (startTime != 0.toLong()) {
                                            var remainingSeconds: Int =
                                                AppTheme.getPreferences()
                                                    .getLong("timeout", 30000L).toInt() / 1000
                                            if (startTime > 0) {
                                                remainingSeconds -=
                                                    (((TimeProvider.currentTime() - startTime) / 1000)).toInt()
                                            } else {
                                                remainingSeconds = 0
                                            }
                                            // Only a nonzero remainder restarts a countdown. The
                                            // record's earlier timer, just read into currentTimer,
                                            // is cancelled first so that two timers do not count
                                            // down for one action.
                                            if (remainingSeconds != 0) {
                                                timerNeedsSetup = true
                                                currentTimer?.cancel()
                                                currentTimer =
                                                    ActionCountdownTimer(
                                                        remainingSeconds * 1000,
                                                        1000, clientActionState
                                                    )
                                                // Registering this adapter makes onFinish run at
                                                // expiry. Storing the timer on the record lets the
                                                // next bind find and cancel it.
                                                currentTimer!!.listeners.add(this)
                                                currentTimer!!.start()
                                                clientActionState.timer = currentTimer
                                            }
                                        }
                                        // A non-null status means the action has an outcome, and
                                        // the label shows statusText. The text is replaced by the
                                        // timed-out string resource when it is Timeout in any
                                        // case. The color is green for success, red for failure or
                                        // timeout, and the default accent otherwise. A null
                                        // statusText leaves the default label.
                                        if (clientActionState.status != null) {
                                            var updatedRecord: Hashtable<String, ActionRecord?>? =
                                                null
                                            actionViewHolder.label.visibility = View.VISIBLE
                                            if (clientActionState.statusText == null) {
                                                shouldSkipPending = true
                                            } else {
                                                if (clientActionState.statusText.equals(
                                                        "Timeout",
                                                        true
                                                    )
                                                ) {
                                                    actionViewHolder.label.text =
                                                        actionViewHolder.label.context
                                                            .resources.getString(
                                                                R.string.livechat_message_timedout
                                                            )
                                                } else {
                                                    actionViewHolder.label.text =
                                                        clientActionState.statusText
                                                }
                                                if (clientActionState.status.equals(
                                                        "success",
                                                        true
                                                    )
                                                ) {
                                                    actionViewHolder.label.setTextColor(Color.GREEN)
                                                } else if (clientActionState.status.equals(
                                                        "failure",
                                                        true
                                                    ) || clientActionState.status.equals(
                                                        "timeout",
                                                        true
                                                    )
                                                ) {
                                                    actionViewHolder.label.setTextColor(Color.RED)
                                                }
                                            }
                                            val updatedState = ActionRecord(
                                                message.id,
                                                message.id,
                                                name,
                                                label,
                                                clientActionName,
                                                false,
                                                null,
                                                null,
                                                0L,
                                                if (timerNeedsSetup) currentTimer else null
                                            )
                                            updatedRecord = Hashtable()
                                            updatedRecord.put(
                                                message.id.toString(),
                                                updatedState
                                            )
                                            // With onlyRemove true, the matching pending entry is
                                            // removed from the list.
                                            updateStoredRecord(
                                                updatedRecord,
                                                message,
                                                name,
                                                label,
                                                clientActionName,
                                                true
                                            )
                                            shouldSkipPending = true
                                        } else {
                                            // No status yet means the request is still running, so
                                            // the label is swapped for the progress bar.
                                            actionViewHolder.progressBar.visibility = View.VISIBLE
                                            actionViewHolder.label.visibility = View.GONE
                                            shouldSkipPending = true
                                        }
                                    }
                                }
                                // Reached only for tables that did not decide the row; the
                                // progress bar stays hidden.
                                if (!shouldSkipPending) {
                                    actionViewHolder.progressBar.visibility = View.GONE
                                }
                            }
                            if (shouldSkipPending) {
                                break
                            }
                        }
                    }
                    // Client action rows get this click handler whether or not a pending record
                    // matched.
                    actionViewHolder.parent.setOnClickListener(
                        ChatCardActionClickListener(
                            this,
                            clientActionName,
                            label,
                            name
                        )
                    )
                }
                // Only the last row hides its divider; every other row shows it.
                if (i == itemCount - 1) {
                    actionViewHolder.divider.visibility = View.GONE
                } else {
                    actionViewHolder.divider.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
        }

        override fun getItemCount(): Int {
            // A null actions list gives zero rows, so no row is ever bound against it.
            return actions?.size ?: 0
        }

        /**
         * Finds the first pending table whose record under message.id matches clientActionName,
         * label and name, and removes it. Unless onlyRemove is set, it appends hashtable at the
         * end of the list, then writes the list back to RequestQueueHolder.pendingRequests. With
         * no match the list stays as it was and hashtable is not added, so this only replaces or
         * removes entries that already exist.
         */
        fun updateStoredRecord(
            hashtable: Hashtable<String, ActionRecord?>,
            message: Message,
            name: String?,
            label: String?,
            clientActionName: String?,
            onlyRemove: Boolean
        ) {
            val pendingRequests = RequestQueueHolder.pendingRequests
            var size = pendingRequests.size
            var i = 0
            while (i < size) {
                val storedRecord = pendingRequests!![i]
                if (storedRecord != null) {
                    val clientActionState = storedRecord[message.id] as ActionRecord?
                    if (clientActionState != null && (clientActionState.clientActionName == clientActionName && clientActionState.label == label) && clientActionState.name == name) {
                        // Returning right after removeAt means the loop never reads indices
                        // shifted by the removal or goes past the stale size.
                        pendingRequests.removeAt(i)
                        if (!onlyRemove) {
                            pendingRequests.add(hashtable)
                        }
                        RequestQueueHolder.pendingRequests = pendingRequests
                        return
                    }
                }
                i++
            }
        }

        /**
         * Ticks change nothing on screen; rows are redrawn only at finish.
         */
        override fun onTick(i: Int) {}

        /**
         * Marks the record as timed out and clears startTime so that the next bind does not
         * restart its countdown. It then replaces the first matching pending entry with a table
         * holding this record and redraws the rows of the holder's current actionsAdapter.
         */
        override fun onFinish(clientActionState: ActionRecord) {
            clientActionState.status = "timeout"
            clientActionState.statusMessage = "Timeout"
            clientActionState.startTime = 0
            val hashtable = Hashtable<String, ActionRecord>()
            hashtable.put(clientActionState.message_id, clientActionState)
            val pendingRequests = RequestQueueHolder.pendingRequests
            if (pendingRequests != null) {
                for (position in pendingRequests.indices) {
                    val storedRecord = pendingRequests.get(position)
                    if (storedRecord == null) {
                        continue
                    }
                    val storedState = storedRecord[clientActionState.message_id] as ActionRecord?
                    if (storedState != null && storedState.clientActionName == clientActionState.clientActionName && storedState.label == clientActionState.label && storedState.name == clientActionState.name) {
                        // Breaking right after removeAt and add stops the loop from stepping
                        // through indices those calls have shifted.
                        pendingRequests.removeAt(position)
                        pendingRequests.add(hashtable)
                        RequestQueueHolder.pendingRequests = pendingRequests
                        break
                    } else {
                        continue
                    }
                }
            }
            actionsAdapter?.notifyDataSetChanged()
        }

        /**
         * Builds a record under the message id from actionData and passes it to updateStoredRecord
         * with onlyRemove false. There it replaces an existing entry matched on actionData's
         * title, subtitle and url. The rows of the holder's actionsAdapter are then redrawn.
         */
        fun addClientActionRecord(
            message: Message,
            actionData: PhoneRecord,
            name: String?,
            label: String?
        ) {
            val clientActionState =
                ActionRecord(
                    LiveChatUtil.getString(message.id),
                    actionData.code,
                    actionData.title,
                    actionData.subtitle,
                    actionData.url,
                    false,
                    name,
                    label,
                    0L,
                    null
                )
            val hashtable = Hashtable<String, ActionRecord?>()
            hashtable[LiveChatUtil.getString(message.id)] = clientActionState
            updateStoredRecord(
                hashtable,
                message,
                actionData.title,
                actionData.subtitle,
                actionData.url,
                false
            )
            actionsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Lists card links. Each row shows an icon, a divider, and the link text, or the url when the
     * text is null or blank.
     */
    inner class LinksAdapter(val links: List<DisplayCard.Link>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return LinkViewHolder(
                MiscHelper.inflateView(
                    viewGroup,
                    R.layout.siq_widget_links_item,
                    viewGroup,
                    false
                )
            )
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            val linkViewHolder = viewHolder as LinkViewHolder
            val link = links!!.get(i)
            val text = link.text
            val url = link.url
            val icon = link.icon
            // trim with it <= ' ' also strips control characters, so text such as three spaces
            // falls back to the url.
            if (text != null && text.trim { it <= ' ' }.length > 0) {
                linkViewHolder.text.text = text
            } else {
                linkViewHolder.text.text = url
            }
            // Without an icon, a default link drawable tinted with the theme's link icon color is
            // shown.
            if (icon != null) {
                ImageLoader.loadImage(linkViewHolder.icon, icon)
            } else {
                linkViewHolder.icon.setImageDrawable(
                    linkViewHolder.icon.context.resources.getDrawable(
                        R.drawable.salesiq_linkicon_default
                    )
                )
                linkViewHolder.icon.setColorFilter(
                    ThemeUtils.resolveColor(
                        linkViewHolder.icon.context, R.attr.siq_chat_card_links_iconcolor
                    )
                )
            }
            // Rows whose link has no url get no click listener.
            url?.let {
                linkViewHolder.parent.setOnClickListener(ClickHandler(linkViewHolder, url, 1))
            }
            if (i == itemCount - 1) {
                linkViewHolder.divider.visibility = View.GONE
            } else {
                linkViewHolder.divider.visibility = View.VISIBLE
            }
        }

        override fun getItemCount(): Int {
            return links?.size ?: 0
        }

    }

    /**
     * One action row; the label uses the button typeface, set once when the row is created.
     */
    class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parent: LinearLayout = itemView.findViewById(R.id.siq_chat_card_actions_parent)
        val label: TextView = itemView.findViewById(R.id.siq_chat_card_action_label)
        val divider: View = itemView.findViewById(R.id.siq_chat_card_actions_divider)
        val progressBar: ProgressBar = itemView.findViewById(R.id.siq_chat_card_action_progressbar)

        init {
            label.typeface = AppTheme.buttonTypeface
        }
    }

    class LinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parent: LinearLayout = itemView.findViewById(R.id.siq_chat_card_link_parent)
        val icon: ImageView = itemView.findViewById(R.id.siq_chat_card_link_image)
        val text: TextView = itemView.findViewById(R.id.siq_chat_card_link_text)
        val divider: View = itemView.findViewById(R.id.siq_chat_card_link_divider)

        init {
            text.typeface = AppTheme.buttonTypeface
        }
    }
}
