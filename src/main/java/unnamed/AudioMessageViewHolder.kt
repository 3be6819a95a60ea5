/*
 * Binds one audio-attachment chat message to its row and keeps the row's controls in step with
 * playback and download state. Views are looked up once when the holder is built. Each bindMessage
 * call first picks between a layout with a comment and one without, and chooses operator or
 * visitor colours. It then builds a download URL, which also serves as the key for AudioPlayer and
 * IntSettingsStore, and shows one of five states: playable, download pending, download offered,
 * sending or uploading, or failed. The chat and message fields are set by bindMessage, which must
 * run before any click listener built from this holder reads them.
 */
package unnamed

import android.content.Context

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.customviews.CircularProgressView
import com.zoho.livechat.android.ui.customviews.MobilistenFlexboxLayout
import com.zoho.livechat.android.utils.LiveChatUtil

import java.io.File
import java.net.URLEncoder

import net.synovo.um.android.bossrevapp.R

/**
 * isOperator selects the operator or visitor colour set on every bind. listener is used only to
 * build the DownloadProgressClickListener; no other code here keeps it.
 */
class AudioMessageViewHolder(view: View, isOperator: Boolean, listener: MessageActionListener) : BaseMessageViewHolder(view,
    isOperator
) {
    /**
     * The container whose width the init block sets from maxWidth().
     */
    val audioView = view.findViewById<LinearLayout>(R.id.siq_msg_audio_view)
    val audioLayout = view.findViewById<LinearLayout>(R.id.siq_audio_layout)
    /**
     * Gets a background resource and then a sender-specific colour on each bind.
     */
    val audioParent = view.findViewById<ConstraintLayout>(R.id.siq_audioparent)
    val actionIcon: ImageView = view.findViewById<ImageView>(R.id.siq_audio_action_icon)
    val downloadParent = view.findViewById<RelativeLayout>(R.id.siq_audio_download_parent)
    @JvmField val downloadProgressParent =
        view.findViewById<RelativeLayout>(R.id.siq_audio_download_progress_parent)
    @JvmField val actionParent = view.findViewById<RelativeLayout>(R.id.siq_action_parent)
    /**
     * Besides showing progress, its context is used to resolve colours for the flex time view and
     * cancel icon.
     */
    @JvmField val progressBar: CircularProgressView = view.findViewById(R.id.siq_audio_progressbar)
    @JvmField val cancelIcon: ImageView = view.findViewById<ImageView>(R.id.siq_audio_cancel_icon)
    /**
     * Its max and progress use the same unit as the stored playback position: formatDuration
     * treats these values as milliseconds.
     */
    val seekBar: SeekBar = view.findViewById(R.id.siq_audio_seekbar)
    /**
     * Shows one of three texts depending on state: the elapsed position, the full duration text,
     * or the attachment's file size.
     */
    val durationView: TextView = view.findViewById<TextView>(R.id.siq_audio_duration).apply {
        typeface = AppFonts.medium
    }
    /**
     * This footer and flexLayout take turns: the footer is visible for messages without a comment,
     * the flex layout for messages with one.
     */
    val statusLayout = view.findViewById<ConstraintLayout>(R.id.siq_audio_status_layout)
    val flexLayout = view.findViewById<MobilistenFlexboxLayout>(R.id.siq_audio_flex_layout)
    val timeView: TextView = view.findViewById<TextView>(R.id.siq_audio_timeView).apply {
        typeface = AppFonts.regular
    }
    val flexTimeView: TextView = view.findViewById<TextView>(R.id.siq_audio_flex_timeView).apply {
        typeface = AppFonts.regular
    }

    val statusIcon: ImageView = view.findViewById<ImageView>(R.id.siq_audio_status_icon)
    val flexStatusIcon: ImageView =
        view.findViewById<ImageView>(R.id.siq_audio_flex_status_icon)

    val commentView = view.findViewById<TextView>(R.id.siq_audio_commentView)

    /**
     * Both lateinit fields are assigned in bindMessage, so reading them before the first bind
     * throws UninitializedPropertyAccessException.
     */
    lateinit var chat: SalesIQChat
    lateinit var message: Message

    /**
     * A single instance, created once and reattached on every bind rather than rebuilt.
     */
    private val downloadProgressClickListener = DownloadProgressClickListener(this, listener)

    /**
     * Fixes the audio view to maxWidth() and lets its height follow the content. The layout params
     * are assigned back so the view picks up the change.
     */
    init {
        (audioView.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = maxWidth()
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            audioView.layoutParams = this
        }

        // Set here and again on every bind. A bind for a downloaded file clears it at the line
        // that sets it to null.
        downloadProgressParent.setOnClickListener(downloadProgressClickListener)

    }


    /**
     * Order matters here. Shared base state comes first, then the fields the listeners read, then
     * layout and colours. The state section runs last because it depends on the URL and time
     * computed on the way.
     */
    override fun bindMessage(chat: SalesIQChat, message: Message) {
        super.bindMessage(chat, message)
        this.message = message
        this.chat = chat

        // Hidden first so a recycled row never shows an earlier message's comment. If the
        // attachment is missing, the method returns right after this line.
        commentView.visibility = View.GONE

        // With no attachment there is nothing to play or download, so the rest of the bind is
        // skipped.
        val attachment = message.attachment ?: return

        // Operators get no read/sent icon in the flex footer. Visitors get one that reflects
        // status and read state.
        if (isOperator) {
            flexStatusIcon.visibility = View.GONE
            flexTimeView.setTextColor(
                ThemeUtils.resolveColor(
                    progressBar.context,
                    R.attr.siq_chat_message_time_textcolor_operator
                )
            )
        } else {
            flexTimeView.setTextColor(
                ThemeUtils.resolveColor(
                    progressBar.context,
                    R.attr.siq_chat_message_time_textcolor_visitor
                )
            )
            flexStatusIcon.visibility = View.VISIBLE
            updateStatusIcon(flexStatusIcon, message.status, message.isRead == true)
        }

        // Reset before a state is chosen. Only the playable state sets a stored position back.
        seekBar.progress = 0
        // Reattached here because the playable branch below clears it. A recycled holder must get
        // it back.
        downloadProgressParent.setOnClickListener(downloadProgressClickListener)

        // The URL is built in steps inside try. If a step throws, url keeps whatever was built
        // before that step, and that value becomes the key for player and position lookups.
        var url = ""

        try {
            url =
                (ApiEndpoints.baseUrl() + String.format(
                    "/visitor/v2/%1\$s/conversations/%2\$s/download",
                    LiveChatUtil.getScreenName(), chat.visitorid
                ))
            // Worked example: attachment url "a", size 48000 and file name "my clip.m4a" append
            // "?url=a&file_size=48000&file_name=my+clip.m4a". Only the file name is URL-encoded,
            // and URLEncoder turns the space into "+".
            url = "$url?url=" + attachment.url
            url = (url +
                    "&file_size=" + attachment.size)
            url =
                url + "&file_name=" + URLEncoder.encode(attachment.fileName, "UTF-8")
        } catch (e: java.lang.Exception) {
            LiveChatUtil.log(e)
        }

        // A val copy, so the seek and click listeners below capture one fixed key.
        val finalUrl = url
        val time = message.formattedClientTime

        // Comment layout: the flex footer replaces the status footer, padding is applied on all
        // four sides, and the "_with_comment" colour attributes are used.
        if (message.comment != null) {
            statusLayout.visibility = View.GONE
            flexLayout.visibility = View.VISIBLE

            audioLayout.setPadding(AppFonts.dpToPx(10f), AppFonts.dpToPx(10f), AppFonts.dpToPx(10f), AppFonts.dpToPx(10f))
            commentView.visibility = View.VISIBLE

            // Render the comment with markdown styling and clickable links
            val textView = commentView
            val comment = message.comment
            val isOperatorMessage = isOperator
            if (comment != null) {
                val context = textView.context
                // Operator comments use the link colour. Visitor comments use the visitor text
                // colour, so their links match the body text.
                val linkColor = if (isOperatorMessage) {
                    ThemeUtils.resolveColor(context, R.attr.siq_chat_message_linkcolor)
                } else {
                    ThemeUtils.resolveColor(context, R.attr.siq_chat_message_textcolor_visitor)
                }
                val builder = SpannableStringBuilder(
                    SpannableUtils.buildSpannable(
                        textView,
                        EmojiHelper.getInstance(),
                        LiveChatUtil.unescapeHtml(comment)
                    )
                )
                val viewContext = textView.context
                // Markdown styling is applied only to operator comments. Visitor comments keep
                // plain spans plus links.
                if (isOperatorMessage) {
                    MarkdownStyler.applyStyles(
                        viewContext, R.attr.siq_chat_message_bulletcolor, viewContext, builder,
                        ThemeUtils.resolveColor(viewContext, R.attr.siq_chat_message_linkcolor),
                        ThemeUtils.resolveColor(viewContext, R.attr.siq_chat_message_quotecolor),
                        false, builder, "________________"
                    )
                }
                LinkTextSetter.setText(textView, builder, textView, 7, linkColor)
            }

            flexTimeView.text = time

            // Operator branch: the attributes all end in "operator_with_comment". The ones shared
            // with the icon getters match what getActionIconColorAttr returns for an operator
            // message with a comment.
            if (isOperator) {

                progressBar.setColor(
                    ThemeUtils.resolveColor(
                        progressBar.context,
                        R.attr.siq_chat_audio_action_icon_color_operator_with_comment
                    )
                )

                cancelIcon.setColorFilter(
                    ThemeUtils.resolveColor(
                        progressBar.context,
                        R.attr.siq_chat_audio_action_icon_color_operator_with_comment
                    )
                )

                audioParent.setBackgroundResource(R.drawable.salesiq_messagecontainer_background_visitor)

                audioParent.setBackgroundColor(
                    ThemeUtils.resolveColor(
                        audioParent.context,
                        R.attr.siq_chat_message_backgroundcolor_operator
                    )
                )

                seekBar.progressDrawable.setColorFilter(
                    ThemeUtils.resolveColor(
                        seekBar.context,
                        R.attr.siq_chat_audio_seekbar_color_operator_with_comment
                    ), PorterDuff.Mode.SRC_IN
                )

                downloadParent.background = ThemeUtils.createSolidDrawable(
                    1,
                    ThemeUtils.resolveColor(
                        downloadParent.context,
                        R.attr.siq_chat_audio_action_icon_background_color_operator_with_comment
                    )
                )

                commentView.setTextColorResId(android.R.attr.textColorPrimary)

                durationView.setTextColorResId(R.attr.siq_chat_audio_timer_text_color_operator_with_comment)

                seekBar.thumb.setTint(
                    ThemeUtils.resolveColor(
                        seekBar.context,
                        R.attr.siq_chat_audio_seekbar_thumb_color_operator_with_comment
                    )
                )

            } else {

                progressBar.setColor(
                    ThemeUtils.resolveColor(
                        progressBar.context,
                        R.attr.siq_chat_audio_action_icon_color_visitor_with_comment
                    )
                )

                cancelIcon.setColorFilter(
                    ThemeUtils.resolveColor(
                        progressBar.context,
                        R.attr.siq_chat_audio_action_icon_color_visitor_with_comment
                    )
                )

                audioParent.setBackgroundResource(R.drawable.salesiq_messagecontainer_background_visitor)

                audioParent.setBackgroundColor(
                    ThemeUtils.resolveColor(
                        audioParent.context,
                        R.attr.siq_chat_message_backgroundcolor_visitor
                    )
                )

                seekBar.progressDrawable.setColorFilter(
                    ThemeUtils.resolveColor(
                        seekBar.context,
                        R.attr.siq_chat_audio_seekbar_color_visitor_with_comment
                    ), PorterDuff.Mode.SRC_IN
                )

                downloadParent.background = ThemeUtils.createSolidDrawable(
                    1,
                    ThemeUtils.resolveColor(
                        downloadParent.context,
                        R.attr.siq_chat_audio_action_icon_background_color_visitor_with_comment
                    )
                )

                commentView.setTextColorResId(R.attr.siq_chat_message_textcolor_visitor)

                durationView.setTextColorResId(R.attr.siq_chat_audio_timer_text_color_visitor_with_comment)

                seekBar.thumb.setTint(
                    ThemeUtils.resolveColor(
                        seekBar.context,
                        R.attr.siq_chat_audio_seekbar_thumb_color_visitor_with_comment
                    )
                )

            }

            // Repeats the status icon update done above for visitors, so the icon reflects the
            // latest status after the comment layout is set.
            if (!isOperator) {
                flexStatusIcon.visibility = View.VISIBLE
                updateStatusIcon(flexStatusIcon, message.status, message.isRead == true)
            }

            // Of the eight values passed, the first four are the radius and the last four are
            // zero. Worked number: at a density of 2.0, dpToPx(10f) gives 20 px.
            val radius = AppFonts.dpToPx(10f).toFloat()
            audioLayout.setRoundedBackground(floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f), null, ThemeUtils.resolveColor(
                    audioLayout.context,
                    R.attr.siq_backgroundcolor
                )
            )

        } else {
            // Layout without a comment: the status footer shows the time, and the bottom padding
            // is zero so the footer sits flush under the player.
            commentView.visibility = View.GONE
            statusLayout.visibility = View.VISIBLE
            flexLayout.visibility = View.GONE

            audioLayout.setPadding(AppFonts.dpToPx(10f), AppFonts.dpToPx(10f), AppFonts.dpToPx(10f), 0)

            timeView.text = time

            // Operator colours without a comment. The status footer and audio layout take the
            // operator message background.
            if (isOperator) {
                progressBar.setColor(
                    ThemeUtils.resolveColor(
                        progressBar.context,
                        R.attr.siq_chat_audio_actioniconcolor_operator
                    )
                )

                cancelIcon.setColorFilter(
                    ThemeUtils.resolveColor(
                        progressBar.context,
                        R.attr.siq_chat_audio_actioniconcolor_operator
                    )
                )

                audioParent.setBackgroundResource(R.drawable.salesiq_messagecontainer_background_visitor)

                audioParent.setBackgroundColor(
                    ThemeUtils.resolveColor(
                        audioParent.context,
                        R.attr.siq_chat_message_backgroundcolor_operator
                    )
                )

                seekBar.progressDrawable.setColorFilter(
                    ThemeUtils.resolveColor(
                        seekBar.context,
                        R.attr.siq_chat_audio_seekbarcolor_operator
                    ), PorterDuff.Mode.SRC_IN
                )

                downloadParent.background = ThemeUtils.createSolidDrawable(
                    1,
                    ThemeUtils.resolveColor(
                        downloadParent.context,
                        R.attr.siq_chat_audio_actionicon_backgroundcolor_operator
                    )
                )

                statusLayout.setBackgroundColor(
                    ThemeUtils.resolveColor(
                        audioParent.context,
                        R.attr.siq_chat_message_backgroundcolor_operator
                    )
                )

                timeView.setTextColorResId(R.attr.siq_chat_message_time_textcolor_operator)

                audioLayout.setBackgroundColor(
                    ThemeUtils.resolveColor(
                        audioLayout.context,
                        R.attr.siq_chat_message_backgroundcolor_operator
                    )
                )

                durationView.setTextColorResId(R.attr.siq_chat_audio_timertextcolor_operator)

                seekBar.thumb.setTint(
                    ThemeUtils.resolveColor(
                        seekBar.context,
                        R.attr.siq_chat_audio_seekbar_thumbcolor_operator
                    )
                )
            } else {
                progressBar.setColor(
                    ThemeUtils.resolveColor(
                        progressBar.context,
                        R.attr.siq_chat_audio_actioniconcolor_visitor
                    )
                )

                cancelIcon.setColorFilter(
                    ThemeUtils.resolveColor(
                        progressBar.context,
                        R.attr.siq_chat_audio_actioniconcolor_visitor
                    )
                )

                audioParent.setBackgroundResource(R.drawable.salesiq_messagecontainer_background_visitor)

                audioParent.setBackgroundColor(
                    ThemeUtils.resolveColor(
                        audioParent.context,
                        R.attr.siq_chat_message_backgroundcolor_visitor
                    )
                )

                seekBar.progressDrawable.setColorFilter(
                    ThemeUtils.resolveColor(
                        seekBar.context,
                        R.attr.siq_chat_audio_seekbarcolor_visitor
                    ), PorterDuff.Mode.SRC_IN
                )

                downloadParent.background = ThemeUtils.createSolidDrawable(
                    1,
                    ThemeUtils.resolveColor(
                        downloadParent.context,
                        R.attr.siq_chat_audio_actionicon_backgroundcolor_visitor
                    )
                )

                audioLayout.setBackgroundColor(ThemeUtils.getAccentColor(audioLayout.context))

                statusLayout.setBackgroundColor(
                    ThemeUtils.resolveColor(
                        audioParent.context,
                        R.attr.siq_chat_message_backgroundcolor_visitor
                    )
                )

                timeView.setTextColorResId(R.attr.siq_chat_message_time_textcolor_visitor)

                durationView.setTextColorResId(R.attr.siq_chat_audio_timertextcolor_visitor)

                seekBar.thumb.setTint(
                    ThemeUtils.resolveColor(
                        seekBar.context,
                        R.attr.siq_chat_audio_seekbar_thumbcolor_visitor
                    )
                )

            }

            // Visitors get the sent/read icon in the status footer. For operators the icon is left
            // untouched by this branch.
            if (!isOperator) {
                statusIcon.visibility = View.VISIBLE
                updateStatusIcon(statusIcon, message.status, message.isRead == true)
            }

        }

        // Messages that are sent or already read can be played or downloaded. The sending,
        // uploading and failed statuses are handled in the next branch. Any other status leaves
        // the views as set so far in this bind.
        if (message.status == Message.d.Sent || message.isRead == true) {
            var file: File? = null
            // Only a message whose extras carry a local path gets a File to test.
            if (message.extras != null &&
                message.extras!!.localFilePath != null
            ) {
                file = File(message.extras!!.localFilePath)
            }

            // The file counts as downloaded only when it exists and its recorded size is at least
            // the attachment size. A null size counts as 0. Example: a recorded size of 30000
            // against an attachment of 48000 fails this check, so the download state is shown.
            if (file != null && file.exists() && message.attachment != null && (message.extras!!.localFileSize ?: 0L) >= message.attachment.size) {
                downloadProgressParent.visibility = View.GONE

                // Playable state: the play button replaces the progress area and the seek bar
                // accepts drags.
                actionParent.visibility = View.VISIBLE
                setSeekBarTouchable(true)

                // The icon shows pause only while AudioPlayer reports this exact URL as playing.
                // Any other URL playing leaves this row on play.
                if (AudioPlayer.isPlaying(finalUrl)) {
                    actionIcon.setImageDrawable(getPauseIcon(isOperator, message.comment != null))
                } else {
                    actionIcon.setImageDrawable(getPlayIcon(isOperator, message.comment != null))
                }

                // The seek bar's max is the media duration parsed from the extras, so it must be a
                // decimal integer string.
                val duration = LiveChatUtil.getString(message.extras!!.mediaDuration).toInt()
                seekBar.max = duration
                // IntSettingsStore keeps the last position per URL, and 0 stands for none stored.
                // Example: a stored 75000 sets the bar to 75000 and shows "1:15". Otherwise the
                // full duration text is shown.
                val pos = IntSettingsStore.getValue(finalUrl)
                seekBar.progress = 0
                if (pos != 0) {
                    seekBar.progress = pos
                    durationView.text = formatDuration(pos.toString() + "")
                } else {
                    durationView.text = message.extras!!.mediaDurationText
                }

                // Registered under the URL, this replaces any listener an earlier bind stored for
                // the same URL. Updates therefore reach the holder most recently bound to this
                // audio.
                val listener = MediaProgressListener(this, message)

                IntSettingsStore.listeners[finalUrl] = listener

                val localFile = file
                // The seek listener reacts only to drags by the user. Progress set from code is
                // ignored, so position updates do not feed back into storage or restart playback.
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        if (fromUser) {

                            // The new position is saved under the URL first, so a paused clip
                            // later resumes from here.
                            IntSettingsStore.setValue(finalUrl, progress)
                            if (progress != 0) {
                                durationView.text = formatDuration(progress.toString() + "")
                            } else {
                                durationView.text = message.extras!!.mediaDurationText
                            }

                            // While this clip is playing, playback restarts from the local file at
                            // the dragged position. A paused clip only has its stored position
                            // moved.
                            if (AudioPlayer.isPlaying(finalUrl)) {
                                AudioPlayer.play(
                                    finalUrl,
                                    Uri.fromFile(localFile),
                                    progress
                                )
                            }
                        }
                    }
                })
                // Taps on the progress area are ignored in this state. The play/pause button takes
                // taps instead, and PlayClickListener gets the local file directly.
                downloadProgressParent.setOnClickListener(null)
                downloadParent.setOnClickListener(
                    PlayClickListener(this, finalUrl, message, localFile)
                )
            } else {
                // Not on the device yet, so the file size is shown instead of a duration and the
                // seek bar is locked.
                durationView.text = LiveChatUtil.getDisplayFileSize(audioView.context, "" + message.attachment.size)
                setSeekBarTouchable(false)
                // A download already queued for this message id shows the spinner and cancel icon.
                // Taps then go to the progress area's listener, reattached earlier in this bind.
                if (AttachmentDownloadManager.getInstance().isPending(message.id)) {
                    downloadProgressParent.visibility = View.VISIBLE
                    actionParent.visibility = View.GONE
                    if (isOperator) {
                        cancelIcon.setImageDrawable(
                            LiveChatUtil.changeDrawableColor(
                                cancelIcon.context, R.drawable.salesiq_vector_cancel_light,
                                ThemeUtils.resolveColor(
                                    cancelIcon.context,
                                    R.attr.siq_chat_audio_actioniconcolor_operator
                                )
                            )
                        )
                    } else {
                        // A visitor message with a comment tints the cancel icon with colorAccent.
                        // A visitor message without a comment uses the visitor action icon colour.
                        if (message.comment != null) {
                            cancelIcon.setImageDrawable(
                                LiveChatUtil.changeDrawableColor(
                                    cancelIcon.context, R.drawable.salesiq_vector_cancel_light,
                                    ThemeUtils.resolveColor(
                                        cancelIcon.context,
                                        com.hbb20.R.attr.colorAccent
                                    )
                                )
                            )
                        } else {
                            cancelIcon.setImageDrawable(
                                LiveChatUtil.changeDrawableColor(
                                    cancelIcon.context, R.drawable.salesiq_vector_cancel_light,
                                    ThemeUtils.resolveColor(
                                        cancelIcon.context,
                                        R.attr.siq_chat_audio_actioniconcolor_visitor
                                    )
                                )
                            )
                        }
                    }

                    progressBar.visibility = View.VISIBLE
                    if (!progressBar.f) {
                        progressBar.setIndeterminate(true)
                    }
                    // Cleared so a tap on the hidden button area cannot start a second download.
                    downloadParent.setOnClickListener(null)
                } else {
                    // No download queued: the button shows the download arrow, and a tap hands the
                    // holder, message, URL and chat to AudioDownloadClickListener.
                    downloadProgressParent.visibility = View.GONE
                    actionParent.visibility = View.VISIBLE

                    actionIcon.setImageDrawable(
                        getDownloadDrawable(
                            cancelIcon.context,
                            isOperator,
                            message.comment != null
                        )
                    )

                    downloadParent.setOnClickListener(
                        AudioDownloadClickListener(
                            this,
                            message,
                            finalUrl,
                            chat
                        )
                    )
                }
            }
        } else if (message.status == Message.d.Sending || message.status == Message.d.Uploading || message.status == Message.d.Failure) {
            // Outgoing audio still in flight or failed shows its duration text. It cannot be
            // sought until it is sent.
            durationView.text = message.extras!!.mediaDurationText
            setSeekBarTouchable(false)

            // On failure the status icons are hidden and the cancel icon turns into a resend icon
            // with no spinner. A tap on it goes to the progress area's listener.
            if (message.status === Message.d.Failure) {
                statusIcon.visibility = View.GONE
                flexStatusIcon.visibility = View.GONE
                downloadProgressParent.visibility = View.VISIBLE
                actionParent.visibility = View.GONE
                progressBar.visibility = View.GONE
                cancelIcon.setImageResource(R.drawable.salesiq_vector_resend)
            } else {
                // Sending or uploading shows the spinner and a cancel icon tinted for the sender.
                downloadProgressParent.visibility = View.VISIBLE
                actionParent.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                if (isOperator) {
                    cancelIcon.setImageDrawable(
                        LiveChatUtil.changeDrawableColor(
                            cancelIcon.context, R.drawable.salesiq_vector_cancel_light,
                            ThemeUtils.resolveColor(
                                cancelIcon.context,
                                R.attr.siq_chat_audio_actioniconcolor_operator
                            )
                        )
                    )
                } else {
                    cancelIcon.setImageDrawable(
                        LiveChatUtil.changeDrawableColor(
                            cancelIcon.context, R.drawable.salesiq_vector_cancel_light,
                            ThemeUtils.resolveColor(
                                cancelIcon.context,
                                R.attr.siq_chat_audio_actioniconcolor_visitor
                            )
                        )
                    )
                }
                if (!progressBar.f) {
                    progressBar.setIndeterminate(true)
                }
            }
        }
    }

    /**
     * A pause icon tinted with the same sender and comment colour rules as the play and download
     * icons, so the button keeps its colour when toggled.
     */
    fun getPauseIcon(isOperator: Boolean, hasComment: Boolean): Drawable {
        return LiveChatUtil.changeDrawableColor(
            actionParent.context, R.drawable.salesiq_vector_pause,
            ThemeUtils.resolveColor(actionParent.context, getActionIconColorAttr(isOperator, hasComment))
        )
    }

    /**
     * The play icon counterpart of getPauseIcon, with identical tinting.
     */
    fun getPlayIcon(isOperator: Boolean, hasComment: Boolean): Drawable {
        return LiveChatUtil.changeDrawableColor(
            actionParent.context,
            R.drawable.salesiq_vector_play,
            ThemeUtils.resolveColor(actionParent.context, getActionIconColorAttr(isOperator, hasComment))
        )
    }

    /** The download arrow of a file not yet on the device, tinted as getPlayIcon (sender and comment choose the colour). */
    fun getDownloadDrawable(context: Context, isOperator: Boolean, hasComment: Boolean): Drawable {
        // The context is passed in by the caller, whereas the play and pause icons take theirs
        // from actionParent.
        return LiveChatUtil.changeDrawableColor(
            context,
            R.drawable.salesiq_download_arrow,
            ThemeUtils.resolveColor(context, getActionIconColorAttr(isOperator, hasComment))
        )
    }

    // Consuming touch events keeps the user from dragging the seek bar
    fun setSeekBarTouchable(b: Boolean) {
        // Returning false lets the seek bar handle the touch as usual. A new listener object
        // replaces the old one on every call.
        if (b) {
            seekBar.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    return false
                }
            })
        } else {
            seekBar.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    return true
                }
            })
        }
    }


    /**
     * These helpers are static and usable from Java without a holder instance.
     */
    companion object {
        /**
         * Turns a millisecond count in decimal text into minutes and zero-padded seconds,
         * truncating the remainder below one second. Examples: "75000" gives "1:15", "5000" gives
         * "0:05", and "3723000" gives "62:03" because minutes are never folded into hours. Null
         * returns null, and text that is not a decimal integer throws from toLong.
         */
        @JvmStatic
        fun formatDuration(text: String?): String? {
            var text = text
            if (text != null) {
                val l = text.toLong() / 1000
                val minute = (l / 60)
                val sec = (l % 60)
                text =
                    "" + minute +
                            ":" + (if (sec < 10) "0" else "") + sec
            }
            return text
        }

        /**
         * Maps the four sender and comment combinations to the colour attribute for action icons.
         * The results match the attributes bindMessage uses for the progress bar and cancel icon
         * in the same cases, so all the controls share one tint.
         */
        @JvmStatic
        fun getActionIconColorAttr(isOperator: Boolean, hasComment: Boolean): Int =
            if (isOperator) {
                if (hasComment) {
                    R.attr.siq_chat_audio_action_icon_color_operator_with_comment
                } else {
                    R.attr.siq_chat_audio_actioniconcolor_operator
                }
            } else {
                if (hasComment) {
                    R.attr.siq_chat_audio_action_icon_color_visitor_with_comment
                } else {
                    R.attr.siq_chat_audio_actioniconcolor_visitor
                }
            }

    }
}
