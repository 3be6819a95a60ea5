/*
 * Binds one chat message that carries an image or video attachment into a reusable list row. The
 * init block looks up every view once and applies the operator or visitor colors, so bindMessage
 * only has to set per-message state. bindMessage first hides the overlays, then picks the
 * attachment icon and one of two status and time layouts: a compact bar over the image when there
 * is no caption, or a flex layout under the caption. It then shows one of three states: a complete
 * local copy, a sent message not yet downloaded, or a message not yet sent. handleImageClick turns
 * a tap on the action icon into a resend, a delete or a refresh, and showMessage binds the row
 * again.
 */
package unnamed

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.customviews.CircularProgressView
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import java.lang.ref.WeakReference
import java.net.URLEncoder
import net.synovo.um.android.bossrevapp.R

/**
 * isOperator picks operator-side or visitor-side styling, both in init and on every bind. A null
 * listener makes taps on a downloaded preview do nothing, and handleImageClick returns early when
 * it gets no listener.
 */
class ImageMessageViewHolder
    (view: View, isOperator: Boolean, val listener: MessageActionListener3?) : BaseMessageViewHolder(view, isOperator) {
    val attachmentImage: ImageView
    val attachmentDetailText: TextView
    val attachmentDetailParent: RelativeLayout
    @JvmField val imageParent: RelativeLayout
    val commentView: TextView
    val actionView: RelativeLayout
    val progressBar: CircularProgressView
    @JvmField val actionImage: ImageView
    val middleView: RelativeLayout
    val attachmentIcon: ImageView
    val blurView: View
    val statusParent: ConstraintLayout
    val timeView: TextView
    val statusIcon: ImageView
    // These are assigned near the end of init. bindMessage reads them without checks, so it relies
    // on construction having finished.
    lateinit var flexLayout: ConstraintLayout
    lateinit var flexStatusIcon: ImageView
    lateinit var flexTimeView: TextView
    // Holds the last message and chat given to bindMessage, set before anything else there.
    // JvmField exposes both as plain fields to Java callers.
    @JvmField var message: Message? = null
    @JvmField var chat: SalesIQChat? = null

    override fun bindMessage(chat: SalesIQChat, message: Message) {
        super.bindMessage(chat, message)
        this.message = message
        this.chat = chat
        // Holders are reused across rows, so the blur, progress and middle overlays are hidden
        // first. Each state below turns on only what it needs; without this a previous row's
        // spinner or blur could remain.
        commentView.visibility = View.GONE
        blurView.visibility = View.GONE
        progressBar.visibility = View.GONE
        middleView.visibility = View.GONE
        attachmentDetailParent.visibility = View.VISIBLE
        attachmentDetailParent.visibility = View.VISIBLE
        // With no attachment the bind stops here, and the icon, image, status and time keep
        // whatever an earlier bind set.
        if (message.attachment == null) {
            return
        }
        // Icon choice: a video message gets the video icon. Otherwise a type string containing
        // "gif", such as "image/gif", gets the GIF icon, and any other type gets the image icon.
        if (message.messageType === Message.e.Video) {
            attachmentIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    attachmentIcon.context.resources,
                    R.drawable.salesiq_vector_video,
                    attachmentIcon.context.theme
                )
            )
        } else {
            if (message.attachment?.type?.contains("gif") == true) {
                attachmentIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        attachmentIcon.context.resources,
                        R.drawable.ic_gif_box_black,
                        attachmentIcon.context.theme
                    )
                )
            } else {
                attachmentIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        attachmentIcon.context.resources,
                        R.drawable.salesiq_vector_image,
                        attachmentIcon.context.theme
                    )
                )
            }
        }
        // Only visitor messages show a status icon, set from the status and the read flag. A
        // failed message hides it again, because the action icon shows the resend state instead.
        if (isOperator) {
            statusIcon.visibility = View.GONE
            flexStatusIcon.visibility = View.GONE
            flexTimeView.setTextColorResId(R.attr.siq_chat_message_time_textcolor_operator)
        } else {
            statusIcon.visibility = View.VISIBLE
            flexTimeView.setTextColorResId(R.attr.siq_chat_message_time_textcolor_visitor)
            flexStatusIcon.visibility = View.VISIBLE
            updateStatusIcon(statusIcon, message.status, message.isRead == true)
            if (message.status === Message.d.Failure) {
                statusIcon.visibility = View.GONE
            }
        }
        // Formatted once and used by whichever of the two time views the caption check below
        // selects.
        val closeToText = message.getFormattedClientTime()

        // The attachment was already checked above, so in practice the caption decides the layout.
        // Without a caption, the time and status sit in the bar over the image. With a caption,
        // they move to the flex layout below the caption text.
        if (message.attachment == null || message.comment == null) {
            statusParent.visibility = View.VISIBLE
            flexLayout.visibility = View.GONE
            commentView.visibility = View.GONE
            timeView.text = closeToText
            if (isOperator) {
                statusIcon.visibility = View.GONE
            } else {
                statusIcon.visibility = View.VISIBLE
                updateStatusIcon(statusIcon, message.status, message.isRead == true)
                if (message.status === Message.d.Failure) {
                    statusIcon.visibility = View.GONE
                }
            }
        } else {
            statusParent.visibility = View.GONE
            flexLayout.visibility = View.VISIBLE
            commentView.visibility = View.VISIBLE
            // Render the caption with link and markdown styling
            val comment = message.comment
            if (comment != null) {
                val context = commentView.context
                // Passed to LinkTextSetter below. Operator captions take the theme's link color
                // and visitor captions the visitor text color.
                val textColor = if (isOperator) {
                    ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor)
                } else {
                    ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
                }
                // The caption is HTML-unescaped and formatted with the emoji helper. It is then
                // wrapped in a SpannableStringBuilder so that markdown spans can be added in
                // place.
                val builder = SpannableStringBuilder(
                    MessageTextFormatter.format(
                        commentView,
                        EmojiHelper.getInstance(),
                        LiveChatUtil.unescapeHtml(comment)
                    )
                )
                val styleContext = commentView.context
                // Markdown styling (bullets, links, quotes) is applied only to operator captions.
                if (isOperator) {
                    MarkdownStyler.applyStyles(
                        styleContext,
                        R.attr.siq_chat_message_bulletcolor,
                        styleContext,
                        builder,
                        ThemeUtils.resolveColor(styleContext, R.attr.siq_chat_message_linkcolor),
                        ThemeUtils.resolveColor(styleContext, R.attr.siq_chat_message_quotecolor),
                        false,
                        builder,
                        "________________"
                    )
                }
                LinkTextSetter.setText(commentView, builder, commentView, 7, textColor)
            }
            // The caption color is set again here by attribute, on top of the color set in init.
            // Visitors also get the status icon in the flex row, hidden on failure.
            if (isOperator) {
                commentView.setTextColorResId(android.R.attr.textColorPrimary)
                flexStatusIcon.visibility = View.GONE

            } else {
                flexStatusIcon.visibility = View.VISIBLE
                commentView.setTextColorResId(R.attr.siq_chat_message_textcolor_visitor)
                updateStatusIcon(flexStatusIcon, message.status, message.isRead == true)
                if (message.status === Message.d.Failure) {
                    flexStatusIcon.visibility = View.GONE
                }
            }
            flexTimeView.text = closeToText
        }
        // Shows the attachment size as a display string. The video branch below may replace it
        // with the duration.
        attachmentDetailText.text = LiveChatUtil.getDisplayFileSize(
            attachmentDetailParent.context,
            message.attachment!!.size.toString() + ""
        )
        // localFileSize stays 0 unless extras hold a saved path, the file exists and the saved
        // size is positive; only then is the preview loaded from disk. The zero value sends the
        // row to the download state in the size comparison below.
        var localFileSize: Long = 0
        var file: File? = null
        val extras = message.extras
        if (extras != null) {
            val savedFileSize = extras.localFileSize ?: 0L
            if (extras.localFilePath != null) {
                file = File(extras.localFilePath!!)
            }
            if (file != null && file.exists() && savedFileSize > 0) {
                ImageLoader.loadImageInternal(
                    attachmentImage,
                    file,
                    null,
                    false,
                    false,
                    null,
                    null,
                    null,
                    10f
                )
                localFileSize = savedFileSize
            }
        }
        // Hidden by default. Only the local-video branch shows it again, to carry the duration.
        attachmentDetailParent.visibility = View.GONE

        // Three states: sent with a local copy, sent without one (download), and not yet sent
        // (progress or resend).
        if (message.status === Message.d.Sent && message.attachment != null) {
            // A local copy counts as complete when the saved size is at least the attachment size.
            // For example, with a size of 2048 a saved 2048 opens locally, but a saved 1024 goes
            // to the download state.
            if (localFileSize >= message.attachment!!.size) {
                if (message.messageType === Message.e.Video) {
                    middleView.visibility = View.VISIBLE
                    actionImage.visibility = View.VISIBLE
                    attachmentDetailParent.visibility = View.VISIBLE
                    actionImage.setImageResource(R.drawable.salesiq_vector_play)
                    actionImage.setPadding(0, 0, 0, 0)
                    // The duration replaces the size text. Any exception, including one from
                    // extras being null, is only logged, and the size text stays.
                    try {
                        attachmentDetailText.text = extras!!.getMediaDurationText()
                    } catch (e: Exception) {
                        LiveChatUtil.log(e)
                    }
                } else {
                    actionImage.visibility = View.GONE
                    attachmentDetailParent.visibility = View.GONE
                }
                // Captures this bind's file for the click. A video tap hands the file to
                // onFileSaved; an image tap calls loadImageInto with the image view and message.
                val localFile = file
                imageParent.setOnClickListener {
                    listener?.run {
                        val startBounds = Rect()
                        imageParent.getGlobalVisibleRect(startBounds)
                        if (message.messageType === Message.e.Video) {
                            onFileSaved(localFile)
                        } else {
                            loadImageInto(attachmentImage, message)
                        }
                    }
                }
            } else {
                // Download state: the blur overlay and the action icon sit over a low-detail
                // preview.
                blurView.visibility = View.VISIBLE
                middleView.visibility = View.VISIBLE
                actionImage.visibility = View.VISIBLE
                val attachment = message.attachment
                // If building the address throws, the error is logged and url stays as far as it
                // got, possibly empty. It is still passed to the click listener. The result looks
                // like base +
                // "/visitor/v2/<screen>/conversations/<visitorId>/download?url=…&file_size=…&file_name=…",
                // with only the file name URL-encoded as UTF-8.
                var url = ""
                try {
                    url = ApiEndpoints.getBaseUrl() + String.format(
                        "/visitor/v2/%1\$s/conversations/%2\$s/download",
                        LiveChatUtil.getScreenName(), chat.visitorid
                    )
                    url += "?url=" + attachment!!.url + "&file_size=" + attachment.size
                    url += "&file_name=" + URLEncoder.encode(attachment.fileName, "UTF-8")
                } catch (e: Exception) {
                    LiveChatUtil.log(e)
                }
                // Show the blurred preview until the full image is downloaded
                if (message.attachment!!.blurImage != null) {
                    // The Base64 preview is decoded to a bitmap. BitmapFactory returns null for
                    // bytes it cannot decode, which leaves the image view empty.
                    val prime = Base64.decode(message.attachment!!.blurImage, Base64.DEFAULT)
                    val reference =
                        WeakReference(BitmapFactory.decodeByteArray(prime, 0, prime.size))
                    attachmentImage.setImageBitmap(reference.get())
                }
                // While a download for this message id is pending, the spinner shows and image
                // taps are cleared, so a second download cannot start from this row. Otherwise the
                // download arrow shows and a tap starts ImageDownloadClickListener with the url
                // built above.
                if (AttachmentDownloadManager.getInstance().isPending(message.id)) {
                    showProgress(true)
                    imageParent.setOnClickListener(null)
                } else {
                    progressBar.visibility = View.GONE
                    actionImage.setImageResource(R.drawable.salesiq_download_arrow)
                    actionImage.setPadding(0, 0, 0, 0)
                    imageParent.setOnClickListener(ImageDownloadClickListener(this, message, url, chat))
                }
            }
        } else {
            // Not yet sent: the image is not tappable. A failed message shows the resend icon; any
            // other status shows the progress spinner.
            blurView.visibility = View.GONE
            middleView.visibility = View.VISIBLE
            imageParent.setOnClickListener(null)
            actionImage.visibility = View.VISIBLE
            if (message.status === Message.d.Failure) {
                showResendState()
            } else {
                showProgress(true)
            }
        }
    }

    // Both status icons show the sending drawable and the action icon becomes resend, with 4dp
    // padding. The progress bar is hidden so that only the resend icon shows.
    fun showResendState() {
        statusIcon.setImageResource(R.drawable.salesiq_sending)
        flexStatusIcon.setImageResource(R.drawable.salesiq_sending)
        actionImage.setImageResource(R.drawable.salesiq_vector_resend)
        val padding = AppTheme.dpToPx(4f)
        actionImage.setPadding(padding, padding, padding, padding)
        progressBar.visibility = View.GONE
    }

    // Swaps the action icon to cancel with 4dp padding and shows the progress bar. The bar is
    // switched to indeterminate only when asked and progressBar.f is false, so an existing state
    // is not reset.
    fun showProgress(showIndeterminate: Boolean) {
        actionImage.setImageResource(R.drawable.salesiq_vector_cancel_light)
        val padding = AppTheme.dpToPx(4f)
        actionImage.setPadding(padding, padding, padding, padding)
        progressBar.visibility = View.VISIBLE
        if (showIndeterminate && !progressBar.f) {
            progressBar.setIndeterminate(true)
        }
    }

    /**
     * The action icon over the preview: a failed message is sent again, a message still sending or
     * uploading is withdrawn (deleted), and a download in progress keeps running. [callback] is
     * told whether the row changed, with the message to show again.
     */
    fun handleImageClick(
        chat: SalesIQChat?,
        message: Message?,
        actionView: ImageView,
        actionListener: MessageActionListener3?,
        callback: Function2<Boolean, Message, Unit>
    ) {
        // Without a message or a listener nothing happens, and the callback is not invoked.
        if (message == null || actionListener == null) {
            return
        }
        when {
            // The spinner is shown before the resend call so the row changes at once. The callback
            // reports false.
            message.status === Message.d.Failure -> {
                showProgress(true)
                actionListener.onMessageResend(message)
                callback.invoke(false, message)
            }
            // Any status other than Sent or Failure counts as still sending or uploading, and the
            // message is deleted.
            message.status !== Message.d.Sent -> {
                actionListener.onMessageDeleted(message)
                callback.invoke(false, message)
            }
            // A pending download has no cancel; the row is shown again as it is.
            else -> callback.invoke(chat != null && !AttachmentDownloadManager.getInstance().isPending(message.id), message)
        }
    }

    /** Binds [message] again, as after a change its action started. */
    fun showMessage(chat: SalesIQChat?, message: Message) {
        // A null chat leaves the row as it is.
        if (chat != null) {
            bindMessage(chat, message)
        }
    }

    // The content width is fixed to imageWidth() with height wrapping, so every image row has the
    // same width whatever the bitmap size.
    init {
        val contentStub = itemView.findViewById<LinearLayout>(R.id.siq_msg_img_view)
        val params = contentStub.layoutParams as ConstraintLayout.LayoutParams
        params.width = imageWidth()
        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        contentStub.layoutParams = params
        val layout = view.findViewById<CardView>(R.id.siq_bg_card_view)
        imageParent = view.findViewById(R.id.siq_imageparent)
        attachmentImage = view.findViewById(R.id.siq_msg_att_img)
        blurView = view.findViewById(R.id.siq_msg_att_img_blur)
        // The blur overlay and the image both get 12dp rounded corners, so the overlay covers the
        // preview exactly.
        val blurViewBackground: Int = ResourcesCompat.getColor(
            blurView.resources,
            R.color.siq_image_message_blur_view_background_color,
            blurView.context.theme
        )
        blurView.setRoundedBackground(
            null,
            AppTheme.dpToPx(12f),
            blurViewBackground
        )
        attachmentImage.setRoundedBackground(
            null, AppTheme.dpToPx(
                12f
            )
        )
        middleView = view.findViewById(R.id.siq_msg_att_img_middleview)
        actionView = view.findViewById(R.id.siq_imgactionview)
        progressBar = view.findViewById(R.id.siq_img_progressbar)
        actionImage = view.findViewById(R.id.siq_imgactionimage)
        commentView = view.findViewById(R.id.siq_img_comment)
        // Side-specific colors for the card background, action icon, progress bar and caption text
        // are resolved once here. bindMessage sets the caption color again on every bind.
        if (isOperator) {
            layout.setCardBackgroundColor(ThemeUtils.resolveColor(
                layout.context,
                R.attr.siq_chat_image_bordercolor_operator
            ))
            actionImage.setColorFilter(
                ThemeUtils.resolveColor(
                    actionImage.context,
                    R.attr.siq_chat_image_actioniconcolor_operator
                )
            )
            progressBar.setColor(
                ThemeUtils.resolveColor(
                    progressBar.context,
                    R.attr.siq_chat_image_actioniconcolor_operator
                )
            )
            commentView.setTextColor(
                ThemeUtils.resolveColor(
                    commentView.context,
                    android.R.attr.textColorPrimary
                )
            )
        } else {
            layout.setCardBackgroundColor(ThemeUtils.resolveColor(
                layout.context,
                R.attr.siq_chat_image_bordercolor_visitor
            ))
            actionImage.setColorFilter(
                ThemeUtils.resolveColor(
                    actionImage.context,
                    R.attr.siq_chat_image_actioniconcolor_visitor
                )
            )
            progressBar.setColor(
                ThemeUtils.resolveColor(
                    progressBar.context,
                    R.attr.siq_chat_image_actioniconcolor_visitor
                )
            )
            commentView.setTextColor(
                ThemeUtils.resolveColor(
                    commentView.context,
                    android.R.attr.textColorPrimaryInverse
                )
            )
        }
        commentView.applyTextStyle()
        commentView.setTypeface(AppTheme.typeface)
        attachmentDetailParent = view.findViewById(R.id.siq_attachment_detail_parent)
        attachmentIcon = view.findViewById(R.id.siq_attachment_icon)
        attachmentIcon.setColorFilter(
            ThemeUtils.resolveColor(
                attachmentIcon.context,
                R.attr.siq_chat_attachment_detailView_textcolor
            )
        )
        attachmentDetailText = view.findViewById(R.id.siq_attachment_detail_text)
        attachmentDetailText.setTextColorResId(R.attr.siq_chat_attachment_detailView_textcolor)
        attachmentDetailText.setTypeface(AppTheme.typeface)
        statusParent = view.findViewById(R.id.siq_image_status_parent)
        statusIcon = view.findViewById(R.id.siq_image_status_icon)
        timeView = view.findViewById(R.id.siq_image_timeView)
        timeView.setTextColorResId(R.attr.siq_chat_attachment_detailView_textcolor)
        timeView.typeface = AppTheme.typeface
        flexLayout = view.findViewById(R.id.msg_flex_layout)
        flexStatusIcon = view.findViewById(R.id.siq_image_flex_status_icon)
        flexTimeView = itemView.findViewById(R.id.siq_image_flex_timetextview)

        // Set once for the holder's lifetime, unlike imageParent's listener, which every bind sets
        // or clears. It is built with this holder, the listener and 1.
        actionView.setOnClickListener(ClickListener(this, listener, 1))
    }
}
