// Stand-in for the Zoho SalesIQ Mobilisten SDK's Message (the SDK is not served): one live-chat message as the chat screen shows it, built from the members its callers use.
package com.zoho.livechat.android.modules.messages.domain.entities

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class Message @JvmOverloads constructor(
    val acknowledgementKey: String? = null,
    val conversationId: String? = null,
    val chatId: String,
    val messageType: e = e.Text,
    val status: d = d.Sending,
    val id: String,
    val uniqueID: String? = null,
    val messageStringResourceId: Int? = null,
    @get:JvmName("messageText") val message: String? = null,
    val comment: String? = null,
    val serverTime: Long? = null,
    val clientTime: Long? = null,
    val sender: String? = null,
    val displayName: String? = null,
    val secondDisplayName: String? = null,
    val sequenceId: Long? = null,
    val rchatid: String? = null,
    val attachment: Attachment? = null,
    @get:JvmName("metaValue") val meta: Meta? = null,
    val respondedMessage: RespondedMessage? = null,
    val isBot: Boolean = false,
    val isRead: Boolean? = null,
    val isTyping: Boolean? = null,
    val mode: b? = null,
    val infoMessage: InfoMessage? = null,
    val extras: Extras? = null,
    val previousMessageTime: Long? = null,
    @get:JvmName("lastMessageFlag") val isLastMessage: Boolean = false,
    val isFirstMessage: Boolean = false,
) {
    /** The client time as shown beside the message; filled in by the mapper. */
    var formattedClientTimeValue: String? = null

    @get:JvmName("formattedClientTimeText")
    val formattedClientTime: String?
        get() = formattedClientTimeValue

    // Java-style accessors: callers in both languages call these as methods.
    fun getMessage(): String? = message
    fun getMeta(): Meta? = meta
    fun isLastMessage(): Boolean = isLastMessage
    fun getFormattedClientTime(): String? = formattedClientTimeValue

    val senderName: String?
        get() = displayName

    val readStatus: Boolean?
        get() = isRead

    /** Message types. */
    enum class e {
        Text, InfoMessage, Feedback, Image, File, Video, Audio, Location, Question, ReopenQuestion,
        RequestLog, InlineForm, Article, WidgetInputName, WidgetInputDropdown, WidgetLikeRating,
        WidgetMultiSelect, WidgetRangeCalendar, WidgetSingleSelection, WidgetStarRating,
        WidgetSuggestions, WidgetTimeslots, WidgetVideo, Typing;

        /** The form stored in a message row (read back with Gson). */
        val stringValue: String
            get() = name
    }

    /** Send status; stored as its ordinal. */
    enum class d { Sending, Sent, Failure, Uploading }

    /** Message mode (from the raw message's "mode"). */
    enum class b {
        @SerializedName("trigger") Trigger,
        @SerializedName("normal") Normal
    }

    data class Attachment @JvmOverloads constructor(
        val mime_type: String? = null,
        val size: Long = 0L,
        val oriUrl: String? = null,
        val url: String? = null,
        val filePath: String? = null,
        val res_dimen: Dimension? = null,
        val messageType: String? = null,
        val extension: String? = null,
        val name: String? = null,
        @SerializedName("fName") val fileName: String? = null,
        val mime: String? = null,
        val type: String? = null,
        val blurImage: String? = null,
        val rating: String? = null,
        val canEdit: Boolean? = null,
        /** A feedback card: its rating comment, when it was given, and whether the card may still be answered. */
        val ratingMessage: String? = null,
        val feedbackTime: Long? = null,
        val isFeedbackCardExpired: Boolean? = null,
    ) {
        data class Dimension @JvmOverloads constructor(val width: Int? = null, val height: Int? = null)
    }

    data class Extras @JvmOverloads constructor(
        val localFilePath: String? = null,
        val fileName: String? = null,
        val localFileSize: Long? = null,
        val mediaDuration: Long? = null,
        @get:JvmName("mediaDurationTextValue") val mediaDurationText: String? = null,
        val type: Any? = null,
        val isTriggerChatInvite: Boolean? = null,
    ) {
        fun getMediaDurationText(): String? = mediaDurationText
    }

    data class InfoMessage @JvmOverloads constructor(
        val mode: String? = null,
        val time: Long? = null,
        val operationUser: User? = null,
        val transferTo: User? = null,
        val userList: User? = null,
    ) {
        /** Known info-message modes and their wire values. */
        enum class a(val value: String) {
            AcceptForward("accept_forward"), AcceptTransfer("accept_transfer"),
            AddSupportRepresentative("add_support_rep"), BotTransferMissed("bot_transfer_missed"),
            ChatMissed("chat_missed"), ChatMonitorJoin("chat_monitor_join"), EndChat("end_chat"),
            ForwardSupport("forward_support"), JoinSupport("join_support"), MissedChat("missed_chat"),
            ReOpen("reopen"), Transfer("transfer")
        }
    }

    data class User @JvmOverloads constructor(
        val id: String? = null,
        val name: String? = null,
        val imageFileKey: String? = null,
    )

    data class RespondedMessage @JvmOverloads constructor(
        val type: String? = null,
        val value: Value? = null,
    ) {
        data class Value @JvmOverloads constructor(
            val value: String? = null,
            val label: String? = null,
        ) {
            companion object {
                /** The labels of [values], in order. */
                @JvmStatic
                fun getLabels(values: List<Value>?): List<String?> = values?.map { it.label } ?: emptyList()
            }
        }
    }

    data class Meta @JvmOverloads constructor(
        @SerializedName("meta_type") val metaType: c? = null,
        @get:JvmName("displayCardValue") val displayCard: DisplayCard? = null,
        @get:JvmName("inputCardValue") val inputCard: InputCard? = null,
        val cardData: CardData? = null,
        val hideInput: Boolean? = null,
        val typingDelay: Long? = null,
        val resourceType: String? = null,
        val resourceId: String? = null,
        val resourceTitle: String? = null,
        val creator: Message.User? = null,
        val lastModifier: Message.User? = null,
        /** A question of the pre-chat form (its "form_msg" flag). */
        @SerializedName("form_msg") val formMessage: Boolean? = null,
    ) {
        companion object {
            /** The same meta, marked as a pre-chat form question or not. */
            @JvmStatic
            fun setAsForm(meta: Meta, isForm: Boolean): Meta = meta.copy(formMessage = isForm)
        }

        fun getDisplayCard(): DisplayCard? = displayCard
        fun getInputCard(): InputCard? = inputCard

        /** Meta types. */
        enum class c {
            @SerializedName("content_moderation_warning") ContentModerationWaring,
            @SerializedName("content_moderation_close") ContentModerationClose,
            @SerializedName("content_moderation_block") ContentModerationBlock
        }

        data class DisplayCard @JvmOverloads constructor(
            val type: String? = null,
            val title: String? = null,
            val subTitle: String? = null,
            val description: String? = null,
            val image: String? = null,
            @SerializedName("hide_label") val isHideLabel: Boolean = false,
            val actions: MutableList<Action>? = null,
            val elements: List<Element>? = null,
            val links: List<Link>? = null,
            val linkInfo: LinkInfo? = null,
            val phrases: List<Phrase>? = null,
            val articles: List<Any?>? = null,
        ) {
            /** A link listed on the card: its text, address and icon. */
            data class Link @JvmOverloads constructor(val text: String? = null, val url: String? = null, val icon: String? = null)

            /** A reply suggestion of a bot card; [text] is what a tap sends. */
            data class Phrase @JvmOverloads constructor(val text: String? = null)

            /** Preview of a link shown on the card. */
            data class LinkInfo @JvmOverloads constructor(
                val url: String? = null,
                val title: String? = null,
                val description: String? = null,
                val thumbnailUrl: String? = null,
            )

            data class Action @JvmOverloads constructor(
                val type: String? = null,
                val label: String? = null,
                val name: String? = null,
                val link: String? = null,
                val clientActionName: String? = null,
            )

            data class Element @JvmOverloads constructor(
                val id: String? = null,
                val title: String? = null,
                val subTitle: String? = null,
                val image: String? = null,
                val actions: List<Action>? = null,
            )
        }

        data class InputCard @JvmOverloads constructor(
            val type: e? = null,
            @get:JvmName("labelValue") val label: String? = null,
            val placeholder: String? = null,
            val selectLabel: String? = null,
            val value: String? = null,
            val error: List<String>? = null,
            val level: Int? = null,
            @SerializedName("multiple") val isMultiple: Boolean = false,
            @SerializedName("tz") val isTimeZone: Boolean = false,
            val maximumSelection: Int = 0,
            val minimumSelection: Int = 0,
            /** The choices: an array of texts or of {"text", "id"} objects. */
            val options: JsonElement? = null,
            /** The slots: an array of times (timeslot cards) or an object of date -> array of times. */
            val timeSlots: JsonElement? = null,
            /** The earliest and latest pickable time: epoch milliseconds, or relative ("+..."/"-...") bounds. */
            val from: String? = null,
            val to: String? = null,
        ) {
            fun getLabel(): String? = label
        }

        /** A reply suggestion: the string resource it was made from and its text. */
        data class a(val stringResourceId: Int, val text: String)

        data class CardData @JvmOverloads constructor(val value: Value? = null) {
            /** A card's value; a location card also has its map [image] and its coordinates. */
            data class Value @JvmOverloads constructor(
                val value: String? = null,
                val image: String? = null,
                val lat: Double? = null,
                val lng: Double? = null,
            )
        }
    }

    companion object {
        /** The same message, told as sent by a bot or not ([isBot]). */
        @JvmStatic
        fun setBotAttender(message: Message, isBot: Boolean): Message = message.copy(isBot = isBot)

        /** The same message carrying [meta]. */
        @JvmStatic
        fun addMeta(message: Message, meta: Message.Meta): Message = message.copy(meta = meta)

        /** The same message carrying [infoMessage] as its info-message content. */
        @JvmStatic
        fun a(message: Message, infoMessage: InfoMessage): Message =
            message.copy(infoMessage = infoMessage, messageType = e.InfoMessage)
    }
}
