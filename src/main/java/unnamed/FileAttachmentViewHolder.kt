/*
 * Binds a chat message that carries a file attachment into one row: the file name, size and
 * extension, the time, an optional comment, and an action button whose state follows the message
 * status. The constructor looks up every view once, sets fonts and applies the side's bubble
 * colour. Each bindMessage call then rebuilds the row. It picks the flex layout when a comment
 * exists and the status layout otherwise, colours every part by side and comment mode, and sets
 * the action state. For a sent message, the row opens a complete local copy if there is one.
 * Otherwise it offers a download, or shows cancel while AttachmentDownloadManager reports a
 * pending download. updateStatusIcon adds the resend state on failure, and handleMessageClick maps
 * a tap to resend, delete or a callback.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.customviews.CircularProgressView
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import java.net.URLEncoder
import net.synovo.um.android.bossrevapp.R

/**
 * isOperator is fixed at construction: init uses it for the bubble colour, and bindMessage reads
 * it again for every colour choice. actionListener is handed once to the download button's click
 * delegate.
 */
public open class FileAttachmentViewHolder(
    view: View,
    isOperator: Boolean,
    @JvmField val actionListener: MessageActionListener3
) : BaseMessageViewHolder(view, isOperator) {
    /**
     * Outer bubble. Its maxWidth is reset on every bind, and its context supplies the file-size
     * text and the comment-mode background colour.
     */
    val messageAttachmentView: ConstraintLayout
    /**
     * Visible only for messages without a comment. timeView and statusIcon are filled in that same
     * branch.
     */
    val statusLayout: ConstraintLayout
    val timeView: TextView
    /**
     * Visible only when the message has a comment. flexTimeView and flexStatusIcon are filled in
     * that branch instead.
     */
    val flexLayout: ConstraintLayout
    val fileIcon: ImageView
    val fileName: TextView
    val fileSize: TextView
    val downloadButton: RelativeLayout
    val iconParent: RelativeLayout
    /**
     * Shows the resend, cancel, download-arrow or file image depending on status and download
     * state. It also gets a colour filter per side and comment mode.
     */
    @JvmField val actionIcon: ImageView
    /**
     * Visible while a message is sending or uploading, or while its download is pending. A failure
     * hides it.
     */
    val progressBar: CircularProgressView
    /**
     * On every Sent bind its click listener is replaced: one that opens the local file, one that
     * starts a download, or none while a download is pending.
     */
    val fileParent: RelativeLayout
    val fileExtension: TextView
    val dotSeparator: View
    val commentView: TextView
    /**
     * Hidden in init for operator rows. Only the visitor branch with a comment makes it visible
     * again.
     */
    val flexStatusIcon: ImageView
    val statusIcon: ImageView
    val flexTimeView: TextView
    /**
     * Set on each bind. Reading it before the first bindMessage throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var message: Message
    /**
     * Null until the first bind, then the chat passed to bindMessage.
     */
    @JvmField public var chat: SalesIQChat? = null

    init {
        messageAttachmentView = view.findViewById(R.id.siq_msg_att_view)
        statusLayout = view.findViewById(R.id.siq_att_status_layout)
        timeView = view.findViewById(R.id.siq_att_timeView)
        flexLayout = view.findViewById(R.id.siq_att_flex_layout)
        fileIcon = view.findViewById(R.id.siq_att_icon)
        fileName = view.findViewById(R.id.siq_att_name)
        fileName.setTypeface(AppFonts.mediumTypeface)
        fileSize = view.findViewById(R.id.siq_att_size)
        fileSize.setTypeface(AppFonts.regularTypeface)
        downloadButton = view.findViewById(R.id.siq_att_download_button)
        iconParent = view.findViewById(R.id.siq_att_icon_parent)
        actionIcon = view.findViewById(R.id.siq_att_action_icon)
        progressBar = view.findViewById(R.id.siq_att_progressbar)
        fileParent = view.findViewById(R.id.siq_fileparent)
        fileExtension = view.findViewById(R.id.siq_att_file_ext)
        fileExtension.setTypeface(AppFonts.regularTypeface)
        dotSeparator = view.findViewById(R.id.siq_att_file_dot_separator)
        commentView = view.findViewById(R.id.siq_att_comment)
        commentView.setTypeface(AppFonts.regularTypeface)
        // Only the starting colour. When a comment is shown, bindMessage sets the comment text
        // colour again for each side.
        commentView.setTextColor(
            ThemeUtils.resolveColor(
                commentView.context,
                android.R.attr.textColorPrimary
            )
        )
        flexStatusIcon = view.findViewById(R.id.siq_flex_attachment_status_icon)
        statusIcon = view.findViewById(R.id.siq_att_status_icon)
        flexTimeView = view.findViewById(R.id.siq_flex_attachment_timetextview)
        flexTimeView.setTypeface(AppFonts.regularTypeface)
        // Side-specific styling done once here. bindMessage sets further colours on every call,
        // but it never reapplies the bubble background.
        if (isOperator) {
            applyBackgroundColor(
                messageAttachmentView,
                R.attr.siq_chat_message_backgroundcolor_operator
            )
            commentView.setBackgroundColor(
                ThemeUtils.resolveColor(
                    commentView.context,
                    R.attr.siq_chat_message_backgroundcolor_operator
                )
            )
            // Operator rows never show flexStatusIcon, because bindMessage makes it visible only
            // in the visitor branch.
            flexStatusIcon.visibility = View.GONE
            MixedHelpers.setTextColorRes(timeView, R.attr.siq_chat_message_time_textcolor_operator)
        } else {
            applyBackgroundColor(
                messageAttachmentView,
                R.attr.siq_chat_message_backgroundcolor_visitor
            )
            MixedHelpers.setTextColorRes(timeView, R.attr.siq_chat_message_time_textcolor_visitor)
        }
        // Attached once, so the same delegate serves every message later bound to this holder.
        downloadButton.setOnClickListener(OnClickDelegate(this, actionListener))
        setupMessageTextView(commentView)
    }

    /**
     * The base handling runs first, then a Failure status overrides it. statusIcon is hidden
     * (whichever view was passed in), actionIcon switches to resend and the spinner goes away. Any
     * other status keeps the base result.
     */
    override fun updateStatusIcon(view: ImageView, status: Message.d?, isRead: Boolean) {
        super.updateStatusIcon(view, status, isRead)
        if (status == Message.d.Failure) {
            statusIcon.visibility = View.GONE
            actionIcon.setImageResource(R.drawable.salesiq_vector_resend)
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the row in three steps: name, size and extension; then the comment or no-comment
     * layout with its colours; then the action state by status. If message.attachment is null,
     * only the width, the stored message and chat, and the hidden comment change.
     */
    override fun bindMessage(salesIQChat: SalesIQChat, message: Message) {
        super.bindMessage(salesIQChat, message)
        messageAttachmentView.maxWidth = maxWidth()
        this.message = message
        this.chat = salesIQChat
        // Hidden first so a comment from an earlier message never stays visible on this holder.
        // Only the comment branch shows it again.
        commentView.visibility = View.GONE
        val att = message.attachment
        if (att != null) {
            fileName.text = att.fileName
            // The size is made a string before formatting, so 2048 becomes "2048" and LiveChatUtil
            // turns that into display text.
            fileSize.text =
                LiveChatUtil.getDisplayFileSize(messageAttachmentView.context, "" + att.size)
            val extensionContext = fileExtension.context
            val attachmentFileName = att.fileName
            // Examples: "report.pdf" gives "pdf". "README" (no dot) and ".env" (dot at index 0)
            // give null. "archive." gives an empty string. A null name throws on !!, is caught and
            // gives null. Both null and empty fall back to the default-extension string.
            var extension: String?
            try {
                // No extension for names without a dot or starting with one
                extension = if (attachmentFileName!!.lastIndexOf(".") != -1 && attachmentFileName.lastIndexOf(".") != 0) {
                    attachmentFileName.substring(attachmentFileName.lastIndexOf(".") + 1)
                } else {
                    null
                }
            } catch (e: Exception) {
                LiveChatUtil.log(e)
                extension = null
            }
            fileExtension.text = if (TextUtils.isEmpty(extension)) {
                extensionContext.getString(R.string.livechat_messages_file_defaultextn)
            } else {
                extension
            }
            // Formatted once, then put in flexTimeView or timeView depending on which layout is
            // chosen.
            val time = message.formattedClientTime
            // Any non-null comment, even an empty one, switches to the flex layout with 10dp
            // padding on all four sides.
            if (message.comment != null) {
                statusLayout.visibility = View.GONE
                flexLayout.visibility = View.VISIBLE
                fileParent.setPadding(
                    AppFonts.dpToPx(10f), AppFonts.dpToPx(
                        10f
                    ), AppFonts.dpToPx(10f), AppFonts.dpToPx(10f)
                )
                commentView.visibility = View.VISIBLE
                // Read into a local so it can be used as non-null inside the block.
                val comment = message.comment
                if (comment != null) {
                    val themedContext = commentView.context
                    // Operator comments use the link colour and visitor comments use the visitor
                    // text colour. This is the colour passed to LinkTextSetter.
                    val textColor = if (isOperator) {
                        ThemeUtils.resolveColor(themedContext, R.attr.siq_chat_message_linkcolor)
                    } else {
                        ThemeUtils.resolveColor(themedContext, R.attr.siq_chat_message_textcolor_visitor)
                    }
                    // HTML entities are unescaped first, then SpannableUtils builds a spannable
                    // with the emoji helper. Everything after this styles the builder in place.
                    val builder = SpannableStringBuilder(
                        SpannableUtils.buildSpannable(
                            commentView,
                            EmojiHelper.getInstance(),
                            LiveChatUtil.unescapeHtml(comment)
                        )
                    )
                    val commentContext = commentView.context
                    // Bullet, link and quote styling is applied only to operator comments. Visitor
                    // comments keep the plain spannable.
                    if (isOperator) {
                        MarkdownStyler.applyStyles(
                            commentContext,
                            R.attr.siq_chat_message_bulletcolor,
                            commentContext,
                            builder,
                            ThemeUtils.resolveColor(commentContext, R.attr.siq_chat_message_linkcolor),
                            ThemeUtils.resolveColor(commentContext, R.attr.siq_chat_message_quotecolor),
                            false,
                            builder,
                            "________________"
                        )
                    }
                    LinkTextSetter.setText(commentView, builder, commentView, 7, textColor)
                }
                flexTimeView.text = time
                // Comment mode uses the _with_comment theme attributes. Each operator setting has
                // a visitor counterpart in the else branch, so a newly styled view must be set in
                // both.
                if (isOperator) {
                    progressBar.setColor(
                        ThemeUtils.resolveColor(
                            progressBar.context,
                            R.attr.siq_chat_file_action_icon_color_operator_with_comment
                        )
                    )
                    fileIcon.setImageDrawable(
                        LiveChatUtil.changeDrawableColor(
                            fileIcon.context,
                            R.drawable.salesiq_message_file,
                            ThemeUtils.resolveColor(
                                fileIcon.context,
                                R.attr.siq_chat_file_action_icon_color_operator_with_comment
                            )
                        )
                    )
                    iconParent.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            iconParent.context,
                            R.attr.siq_chat_file_action_icon_background_color_operator_with_comment
                        )
                    )
                    actionIcon.setColorFilter(
                        ThemeUtils.resolveColor(
                            actionIcon.context,
                            R.attr.siq_chat_file_action_icon_color_operator_with_comment
                        )
                    )
                    dotSeparator.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_file_separator_color_operator_with_comment
                        )
                    )
                    fileExtension.setTextColor(
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_file_type_text_color_operator_with_comment
                        )
                    )
                    flexTimeView.setTextColor(
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_message_time_textcolor_operator
                        )
                    )
                    downloadButton.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            downloadButton.context,
                            R.attr.siq_chat_file_action_icon_background_color_operator_with_comment
                        )
                    )
                    MixedHelpers.setTextColorRes(commentView, android.R.attr.textColorPrimary)
                    fileSize.setTextColor(
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_file_size_text_color_operator_with_comment
                        )
                    )
                    MixedHelpers.setTextColorRes(
                        fileName,
                        R.attr.siq_chat_file_name_text_color_operator_with_comment
                    )
                } else {
                    progressBar.setColor(
                        ThemeUtils.resolveColor(
                            progressBar.context,
                            R.attr.siq_chat_file_action_icon_color_visitor_with_comment
                        )
                    )
                    fileIcon.setImageDrawable(
                        LiveChatUtil.changeDrawableColor(
                            fileIcon.context,
                            R.drawable.salesiq_message_file,
                            ThemeUtils.resolveColor(
                                fileIcon.context,
                                R.attr.siq_chat_file_action_icon_color_visitor_with_comment
                            )
                        )
                    )
                    iconParent.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            iconParent.context,
                            R.attr.siq_chat_file_action_icon_background_color_visitor_with_comment
                        )
                    )
                    actionIcon.setColorFilter(
                        ThemeUtils.resolveColor(
                            actionIcon.context,
                            R.attr.siq_chat_file_action_icon_color_visitor_with_comment
                        )
                    )
                    dotSeparator.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_file_separator_color_visitor_with_comment
                        )
                    )
                    fileExtension.setTextColor(
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_file_type_text_color_visitor_with_comment
                        )
                    )
                    flexTimeView.setTextColor(
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_message_time_textcolor_visitor
                        )
                    )
                    downloadButton.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            downloadButton.context,
                            R.attr.siq_chat_file_action_icon_background_color_visitor_with_comment
                        )
                    )
                    MixedHelpers.setTextColorRes(commentView, R.attr.siq_chat_message_textcolor_visitor)
                    fileSize.setTextColor(
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_file_size_text_color_visitor_with_comment
                        )
                    )
                    MixedHelpers.setTextColorRes(
                        fileName,
                        R.attr.siq_chat_file_name_text_color_visitor_with_comment
                    )
                    // In comment mode only visitor rows show a status icon, and a null isRead
                    // counts as unread.
                    flexStatusIcon.visibility = View.VISIBLE
                    updateStatusIcon(flexStatusIcon, message.status, message.isRead == true)
                }
                // Comment mode swaps the flat background for a rounded one in siq_backgroundcolor.
                // The first four radii are 10dp and the last four are 0, and null is passed as the
                // second argument.
                fileParent.setRoundedBackground(
                    floatArrayOf(
                        AppFonts.dpToPx(10f).toFloat(), AppFonts.dpToPx(10f).toFloat(), AppFonts.dpToPx(
                            10f
                        ).toFloat(), AppFonts.dpToPx(10f).toFloat(), 0f, 0f, 0f, 0f
                    ),
                    null,
                    ThemeUtils.resolveColor(
                        messageAttachmentView.context,
                        R.attr.siq_backgroundcolor
                    )
                )
            } else {
                // No comment: the status layout is shown and the flex layout hidden.
                commentView.visibility = View.GONE
                flexLayout.visibility = View.GONE
                statusLayout.visibility = View.VISIBLE
                // Uses the attributes without the _with_comment suffix. statusLayout and
                // fileParent take the side's plain message background instead of the rounded one.
                if (isOperator) {
                    progressBar.setColor(
                        ThemeUtils.resolveColor(
                            progressBar.context,
                            R.attr.siq_chat_file_actioniconcolor_operator,

                            )
                    )
                    fileIcon.setImageDrawable(
                        LiveChatUtil.changeDrawableColor(
                            fileIcon.context,
                            R.drawable.salesiq_message_file,
                            ThemeUtils.resolveColor(
                                fileIcon.context,
                                R.attr.siq_chat_file_actioniconcolor_operator
                            )
                        )
                    )
                    iconParent.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            iconParent.context,
                            R.attr.siq_chat_file_actionicon_backgroundcolor_operator
                        )
                    )
                    actionIcon.setColorFilter(
                        ThemeUtils.resolveColor(
                            actionIcon.context,
                            R.attr.siq_chat_file_actioniconcolor_operator
                        )
                    )
                    dotSeparator.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_file_separatorcolor_operator
                        )
                    )
                    fileExtension.setTextColor(
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_filetype_textcolor_operator
                        )
                    )
                    downloadButton.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            downloadButton.context,
                            R.attr.siq_chat_file_actionicon_backgroundcolor_operator
                        )
                    )
                    fileSize.setTextColor(
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_filesize_textcolor_operator
                        )
                    )
                    MixedHelpers.setTextColorRes(fileName, R.attr.siq_chat_filename_textcolor_operator)
                    statusLayout.setBackgroundColor(
                        ThemeUtils.resolveColor(
                            statusLayout.context,
                            R.attr.siq_chat_message_backgroundcolor_operator
                        )
                    )
                    fileParent.setBackgroundColor(
                        ThemeUtils.resolveColor(
                            fileParent.context,
                            R.attr.siq_chat_message_backgroundcolor_operator
                        )
                    )
                } else {
                    progressBar.setColor(
                        ThemeUtils.resolveColor(
                            progressBar.context,
                            R.attr.siq_chat_file_actioniconcolor_visitor
                        )
                    )
                    fileIcon.setImageDrawable(
                        LiveChatUtil.changeDrawableColor(
                            fileIcon.context,
                            R.drawable.salesiq_message_file,
                            ThemeUtils.resolveColor(
                                fileIcon.context,
                                R.attr.siq_chat_file_actioniconcolor_visitor
                            )
                        )
                    )
                    iconParent.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            iconParent.context,
                            R.attr.siq_chat_file_actionicon_backgroundcolor_visitor
                        )
                    )
                    actionIcon.setColorFilter(
                        ThemeUtils.resolveColor(
                            actionIcon.context,
                            R.attr.siq_chat_file_actioniconcolor_visitor
                        )
                    )
                    dotSeparator.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_file_separatorcolor_visitor
                        )
                    )
                    fileExtension.setTextColor(
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_filetype_textcolor_visitor
                        )
                    )
                    downloadButton.background = ThemeUtils.createSolidDrawable(
                        1,
                        ThemeUtils.resolveColor(
                            downloadButton.context,
                            R.attr.siq_chat_file_actionicon_backgroundcolor_visitor
                        )
                    )
                    fileSize.setTextColor(
                        ThemeUtils.resolveColor(
                            fileName.context,
                            R.attr.siq_chat_filesize_textcolor_visitor
                        )
                    )
                    MixedHelpers.setTextColorRes(fileName, R.attr.siq_chat_filename_textcolor_visitor)
                    statusLayout.setBackgroundColor(
                        ThemeUtils.resolveColor(
                            statusLayout.context,
                            R.attr.siq_chat_message_backgroundcolor_visitor
                        )
                    )
                    fileParent.setBackgroundColor(
                        ThemeUtils.resolveColor(
                            fileParent.context,
                            R.attr.siq_chat_message_backgroundcolor_visitor
                        )
                    )
                }
                // Bottom padding is 0 here, compared with 10dp in the comment layout.
                fileParent.setPadding(
                    AppFonts.dpToPx(10f), AppFonts.dpToPx(
                        10f
                    ), AppFonts.dpToPx(10f), 0
                )
                timeView.text = time
                // Made visible before updateStatusIcon so that the failure override can still hide
                // it. Operator rows never show statusIcon in this layout.
                if (!isOperator) {
                    statusIcon.visibility = View.VISIBLE
                    updateStatusIcon(statusIcon, message.status, message.isRead == true)
                }
            }
            // Stays empty unless the download branch builds it. On an exception it keeps whatever
            // was assigned before the failing step: empty if the first assignment fails, or
            // without file_name if only the encoding fails.
            var downloadUrl: String? = ""
            // Sent messages either open a local copy or offer a download. Sending, Uploading and
            // Failure show the action button. No other status changes these views.
            if (message.status == Message.d.Sent) {
                var localFile: File? = null
                // Both extras and localFilePath must be non-null to build a File. Otherwise localFile
                // stays null and the download branch is taken.
                if (message.extras != null && message.extras!!.localFilePath != null) {
                    localFile = File(message.extras!!.localFilePath!!)
                }
                // The local copy is used only if it exists and its recorded size reaches the
                // attachment size, with a missing localFileSize counted as 0. Example: with
                // att.size 2048, a localFileSize of 1024 or null goes to the download branch,
                // while 2048 or more opens the file. extras!! relies on localFile being non-null
                // only when extras was.
                if (localFile != null && localFile.exists() && (message.extras!!.localFileSize ?: 0L) >= att.size) {
                    downloadButton.visibility = View.GONE
                    iconParent.visibility = View.VISIBLE
                    actionIcon.setImageDrawable(actionIcon.context.resources.getDrawable(R.drawable.salesiq_fileicon))
                    // The download button is hidden, and clicking the row opens the local file
                    // through FileClickListener.
                    fileParent.setOnClickListener(FileClickListener(this, localFile))
                } else {
                    try {
                        // Example result: baseUrl +
                        // "/visitor/v2/<screen>/conversations/<visitorid>/download?url=<att.url>&file_size=2048&file_name=my+file.pdf".
                        // Only the file name is URL-encoded, so its space becomes +.
                        downloadUrl = ApiEndpoints.baseUrl() + String.format(
                            "/visitor/v2/%1\$s/conversations/%2\$s/download",
                            LiveChatUtil.getScreenName(),
                            salesIQChat!!.visitorid
                        )
                        downloadUrl =
                            downloadUrl + "?url=" + att.url + "&file_size=" + att.size
                        downloadUrl = downloadUrl + "&file_name=" + URLEncoder.encode(
                            att.fileName,
                            "UTF-8"
                        )
                    } catch (e: Exception) {
                        LiveChatUtil.log(e)
                    }
                    downloadButton.visibility = View.VISIBLE
                    iconParent.visibility = View.GONE
                    // While a download for this message id is pending, the row shows cancel with a
                    // spinner and its click is removed, so the row cannot start a second download.
                    if (AttachmentDownloadManager.getInstance().isPending(message.id)) {
                        actionIcon.setImageResource(R.drawable.salesiq_vector_cancel_light)
                        progressBar.visibility = View.VISIBLE
                        if (!progressBar.f) {
                            progressBar.setIndeterminate(true)
                        }
                        fileParent.setOnClickListener(null)
                    } else {
                        // Otherwise a row click starts the download through DownloadClickListener
                        // with the URL built above.
                        actionIcon.setImageResource(R.drawable.salesiq_download_arrow)
                        progressBar.visibility = View.GONE
                        fileParent.setOnClickListener(
                            DownloadClickListener(
                                this,
                                message,
                                downloadUrl,
                                att,
                                salesIQChat
                            )
                        )
                    }
                }
            } else if (message.status == Message.d.Sending || message.status == Message.d.Uploading || message.status == Message.d.Failure) {
                // Outgoing or failed messages show the action button instead of the file icon.
                downloadButton.visibility = View.VISIBLE
                iconParent.visibility = View.GONE
                // Needed for operator messages, where updateStatusIcon is not called above, so a
                // failed operator message still gets the resend icon and no spinner.
                if (message.status == Message.d.Failure) {
                    statusIcon.visibility = View.GONE
                    actionIcon.setImageResource(R.drawable.salesiq_vector_resend)
                    progressBar.visibility = View.GONE
                } else {
                    actionIcon.setImageResource(R.drawable.salesiq_vector_cancel_light)
                    progressBar.visibility = View.VISIBLE
                    iconParent.visibility = View.GONE
                    if (!progressBar.f) {
                        progressBar.setIndeterminate(true)
                    }
                }
            }
        }
    }

    /**
     * The action icon of the file row: a failed message is sent again, a message still sending or uploading is
     * withdrawn (deleted), and otherwise nothing starts; [callback] is told whether the row is to be shown again,
     * with the message (as ImageMessageViewHolder.handleImageClick does for images).
     */
    fun handleMessageClick(
        chat: SalesIQChat?,
        message: Message?,
        actionView: ImageView,
        actionListener: MessageActionListener3?,
        callback: Function2<Boolean, Message, Unit>
    ) {
        // Returns without calling the callback when either argument is null.
        if (message == null || actionListener == null) {
            return
        }
        when {
            // Identity comparison works here because the status values are enum constants.
            message.status === Message.d.Failure -> {
                actionListener.onMessageResend(message)
                callback.invoke(false, message)
            }
            // Any status other than Failure and Sent, including null, deletes the message. Only a
            // Sent message can report true: a non-null chat with no pending download gives true,
            // and a pending download gives false.
            message.status !== Message.d.Sent -> {
                actionListener.onMessageDeleted(message)
                callback.invoke(false, message)
            }
            else -> callback.invoke(chat != null && !AttachmentDownloadManager.getInstance().isPending(message.id), message)
        }
    }
}
