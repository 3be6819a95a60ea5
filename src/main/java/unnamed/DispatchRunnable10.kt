/*
 * Runnable that performs one of five actions on its target, picked by the kind code. Kinds 0 to 3
 * cast the target and make one call each. Any other kind sets up an image viewer fragment:
 * toolbar, fields from its arguments, image-loading coroutines and pager.
 */
package unnamed

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomappbar.BottomAppBar
import com.hiennv.flutter_callkit_incoming.Data
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap
import net.synovo.um.android.bossrevapp.R

/** Runs one of several small tasks on [target], chosen by [kind]. */
public class DispatchRunnable10 public constructor(
   @JvmField public val target: Any,
   @JvmField public val kind: Int
) : java.lang.Runnable {
   override fun run() {
      // A target of the wrong type for its kind fails with ClassCastException at the cast.
      when (this.kind) {
         0 -> com.applovin.impl.sdk.k.q(this.target as com.applovin.impl.sdk.k)
         1 -> BottomAppBar.a(this.target as View)
         2 -> {
            @Suppress("UNCHECKED_CAST")
            val args = this.target as Map<String, Any?>
            FlutterCallkitIncomingPlugin.getInstance().showIncomingNotification(Data(args))
         }
         // Replies to the Flutter caller with an empty map as the success result.
         3 -> (this.target as MethodChannel.Result).success(HashMap<Any, Any>())
         else -> {
            val fragment: ImageViewerFragment = this.target as ImageViewerFragment
            // The cutout mode attribute needs API 28, so older devices keep the default layout and
            // toolbar margin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
               // Let the content extend into the display cutout area
               val window = fragment.activity?.window
               if (window != null) {
                  window.attributes = fragment.activity?.window?.attributes?.apply {
                     layoutInDisplayCutoutMode = 1
                  }
               }

               // Move the toolbar below the visible top edge
               val rect: Rect = Rect()
               fragment.activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
               // Assumes the toolbar sits in a ConstraintLayout, or the cast throws; rect.top is
               // the top of the visible frame, so a frame starting 63px down gives a 63px margin.
               val params: ConstraintLayout.LayoutParams = fragment.toolbar.layoutParams as ConstraintLayout.LayoutParams
               params.topMargin = rect.top
               fragment.toolbar.layoutParams = params
            }

            // requireContext throws when the fragment is detached, so the icon is set only while a
            // context exists.
            if (fragment.context != null) {
               fragment.toolbar.navigationIcon = ResourcesCompat.getDrawable(
                  fragment.requireContext().resources,
                  R.drawable.salesiq_vector_navigation_back,
                  fragment.context?.theme
               )
            }

            fragment.toolbar.setNavigationOnClickListener(BackButtonListener(fragment))
            fragment.toolbar.inflateMenu(R.menu.siq_menu_chat_imagepreview)
            if (fragment.toolbar.overflowIcon != null) {
               fragment.toolbar.overflowIcon?.setColorFilter(PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_ATOP))
            }
            fragment.toolbar.setOnMenuItemClickListener(MenuItemClickDispatcher(fragment, 1))
            val arguments = fragment.arguments
            if (arguments != null) {
               // Missing string arguments fall back to empty strings, while senderName takes the
               // value as returned, null included.
               fragment.chatId = arguments.getString("chat_id") ?: ""
               fragment.imageId = arguments.getString("message_id") ?: ""
               fragment.senderName = arguments.getString("display_name")
               fragment.currentFileName = arguments.getString("file_name") ?: ""
               fragment.imageDate = arguments.getLong("time")
               MimeTypeMap.getSingleton().getMimeTypeFromExtension(fragment.currentFileName.substring(fragment.currentFileName.lastIndexOf(".") + 1))
            }

            // Cancel any running image load and start one for this chat
            val viewModel = fragment.viewModel
            val chatId = fragment.chatId
            // The job is stored in viewModel.e so that opening the viewer again cancels the
            // previous load before starting a new one.
            viewModel.e?.cancel(null)
            viewModel.e = CoroutineLauncher.launch(viewModel.viewModelScope, null, 0, LoadChatImagesTask(viewModel, chatId, null), 3, null)
            // The pager gets an adapter over an empty list before the loaders start.
            fragment.adapter = ImagePagerAdapter(fragment.requireActivity(), emptyList())
            fragment.imagePager.adapter = fragment.adapter
            // Launched in lifecycleScope, so this coroutine is cancelled with the fragment's
            // lifecycle, unlike the view-model load above.
            CoroutineLauncher.launch(fragment.lifecycleScope, null, 0, ImageViewerFragment.MessageLoader(fragment, null), 3, null)
            fragment.toolbar.title = fragment.senderName
            ChatToolbarHelper.setSubtitleText(fragment.toolbar, fragment.formatDateLabel(fragment.imageDate) + ", " + StringUtils3.formatTime(fragment.imageDate))
            fragment.imagePager.addOnPageChangeListener(ImageViewerFragment.PageChangeListener(fragment))
         }
      }
   }
}
