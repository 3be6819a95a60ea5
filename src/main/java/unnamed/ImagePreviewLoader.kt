/*
 * Builds a full-screen preview overlay for a file or image about to be shared from the chat
 * fragment and adds it directly to the activity's window. The layout is inflated and styled first.
 * The title and preview picture are then chosen by MIME type, and image bytes are copied to a
 * cache file off the main thread. The close and send listeners receive the window manager, the
 * overlay view and the shared file reference, so the send path sees whatever file the image branch
 * wrote.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.synovo.um.android.bossrevapp.R

class ImagePreviewLoader(
    private val fragment: com.zoho.livechat.android.modules.messages.ui.ChatFragment,
    private val mimeType: String?,
    private val imageStream: InputStream,
    private val imageCaption: String,
    private val sentTimeMillis: Long,
) {
    suspend fun CoroutineScopeOwner.load() {
        try {
            val activity = fragment.activity

            // With no attached activity, the cast of a null service fails and the outer catch logs
            // it, so no preview appears.
            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val imagePreview = inflater.inflate(R.layout.siq_image_preview, null)

            var zoomingIV: ZoomableImageView =
                imagePreview.findViewById<ZoomableImageView>(R.id.siq_imagepreview)
            var backIV = imagePreview.findViewById<ImageView>(R.id.siq_imgpreview_back)
            var sendLayout =
                imagePreview.findViewById<FrameLayout>(R.id.siq_imagepreview_send_layout)

            // The send button's oval background takes its colour from a theme attribute resolved
            // against the send layout's context.
            val backgroundColor =
                ThemeUtils.resolveColor(
                    sendLayout.getContext(),
                    R.attr.siq_chat_screenshot_preview_icon_background_color
                )
            val drawable = ThemeUtils.createSolidDrawable(GradientDrawable.OVAL, backgroundColor)
            sendLayout.setBackground(drawable)

            val sendIconView =
                imagePreview.findViewById<ImageView>(R.id.siq_imagepreview_send_icon)
            val sendIcon = LiveChatUtil.changeDrawableColor(sendLayout.getContext(),
                R.drawable.salesiq_vector_send, Color.WHITE)
            sendIconView.setImageDrawable(sendIcon)
            var title = imagePreview.findViewById<TextView>(R.id.siq_imgpreview_title)
            // This screenshot title is only a default; both branches below replace it with an
            // image or file title, spanned with the app typeface over its full length.
            val spannableTitle =
                SpannableString(title.context.getString(R.string.livechat_messages_sharescreenshot))
            spannableTitle.setSpan(
                CustomTypefaceSpan(AppFonts.typeface), 0,
                spannableTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            title.text = spannableTitle

            // Kept as a mutable reference because it is filled inside the IO block and also handed
            // to the send listener. It stays empty for non-image types.
            val imageFile = Ref.ObjectRef<File>()
            val sentTimeObject = TimeUtil.getCurrentTime()

            // A null MIME type, or one not containing "image", takes the file branch and shows the
            // generic file icon.
            if (mimeType != null && mimeType.contains("image")) {
                val spannable =
                    SpannableString(title.context.getString(R.string.livechat_messages_shareimage))
                spannable.setSpan(
                    CustomTypefaceSpan(AppFonts.typeface), 0,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                title.text = spannable

                var imageDrawable: Drawable? = null
                // Writing the stream to the cache and decoding the file both run on the IO
                // dispatcher. The drawable is applied only after control returns to the caller's
                // context.
                withContext(Dispatchers.IO) {
                    imageFile.element = FileCache.writeImageToFile(
                        imageStream,
                        FileCache.getFileName(imageCaption, sentTimeObject)
                    )
                    // If no file path comes back, the drawable stays null and the preview image is
                    // left unset.
                    imageDrawable = if (imageFile.element?.absolutePath != null) {
                        Drawable.createFromPath(imageFile.element?.absolutePath)
                    } else {
                        null
                    }
                }

                imageDrawable?.let {
                    zoomingIV.setImageDrawable(it)
                }
            } else {
                val spannable =
                    SpannableString(title.context.getString(R.string.livechat_messages_option_sharefile))
                spannable.setSpan(
                    CustomTypefaceSpan(AppFonts.typeface), 0,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                title.text = spannable
                zoomingIV.setImageDrawable(
                    AppCompatResources.getDrawable(
                        zoomingIV.getContext(),
                        R.drawable.salesiq_fileicon
                    )
                )
            }

            // The overlay is sized to the screen. Not-touch-modal passes touches outside it to the
            // windows behind, and not-focusable keeps key focus away from the overlay.
            // Layout-in-screen positions it against the whole screen.
            val params = WindowManager.LayoutParams()
            params.height = AppFonts.getScreenHeight()
            params.width = AppFonts.getScreenWidth()
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION
            params.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            // Because of the safe cast, a missing window manager skips addView, and both listeners
            // then receive null.
            val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            windowManager?.addView(imagePreview, params)

            backIV.setOnClickListener(PreviewCloseListener(windowManager, imagePreview))
            sendLayout.setOnClickListener(
                PreviewSendListener(
                    windowManager,
                    imagePreview,
                    this,
                    fragment,
                    imageStream,
                    imageFile,
                    mimeType,
                    sentTimeMillis,
                    imageCaption,
                    sentTimeObject
                )
            )
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine's cancellation still propagates.
            if (e is CancellationException) throw e
            // Any other failure is logged here instead of being thrown to the caller.
            LiveChatUtil.log(e)
        }
    }
}
