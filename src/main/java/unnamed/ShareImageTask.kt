/*
 * Shares an image through the Android share chooser. It takes an image file, or fetches one from a
 * url, and reads its MIME type from the header. When a url was given, it copies the file into a
 * Mobilisten folder in the cache under the caller's file name. It then starts a send intent
 * pointing at the file. Any failure is only logged.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import net.synovo.um.android.bossrevapp.R

/**
 * Shares an image (mode 1): first the file or null, second the url or null, third the Context,
 * fourth the file name. Arguments of the wrong type throw ClassCastException. (A Kochava tracker
 * job lambda that the shrinker had merged in here as mode 0 stays with the Kochava SDK.)
 */
internal class ShareImageTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val mode: Int
) : Runnable {

    override fun run() {
        // Every mode value takes this branch, since it is the only one.
        when (mode) {
            // shares an image file through the system chooser
            else -> {
                var imageFile = first as File?
                val url = second as String?
                val context = third as Context
                val fileName = fourth as String

                // Any exception, whether from fetching, copying or starting the chooser, is logged
                // and the share is silently dropped.
                try {
                    if (imageFile == null) {
                        // The url is used only when no file was passed; with neither, nothing is
                        // shared.
                        imageFile = if (url != null) ImageLoader.fetchFileSync(context, url) else null
                    }
                    if (imageFile != null) {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        val path = imageFile.getAbsolutePath()
                        val options = BitmapFactory.Options()
                        // Only the header is read to learn the MIME type; no bitmap is allocated.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(path, options)
                        shareIntent.setType(options.outMimeType)
                        // Example: fileName "photo" and a PNG header give photo.png.
                        val imageFileName: String = fileName + "." + MimeTypeMap.getSingleton()
                            .getExtensionFromMimeType(shareIntent.getType())
                        // Uses the external cache dir and falls back to the internal one when the
                        // external one is unavailable.
                        val file = File(
                            if (context.getExternalCacheDir() != null) context.getExternalCacheDir() else context.getCacheDir(),
                            "Mobilisten"
                        )
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                        val tofile = File(file.absolutePath + "/" + imageFileName)
                        // The copy runs whenever a url was given, even if a file was also passed.
                        // Without a url, the original file is shared under its own name.
                        if (url != null) {
                            ImageLoader.copyFile(imageFile, tofile)
                            imageFile = tofile
                        }
                        if (imageFile.exists()) {
                            var uri: Uri
                            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (ZohoLiveChat.getApplicationManager() != null)) {
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                val application = MobilistenInitProvider.a()
                                // The authority is the package name plus .siqfileprovider, and it
                                // must match the authority of a declared FileProvider.
                                uri = FileProvider.getUriForFile(
                                    context,
                                    application?.getPackageName() + ".siqfileprovider",
                                    imageFile
                                )
                            } else {
                                uri = Uri.fromFile(imageFile)
                            }
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            // The chooser title comes from the livechat_messages_shareimage string
                            // resource.
                            context.startActivity(
                                Intent.createChooser(
                                    shareIntent,
                                    context.getResources().getString(R.string.livechat_messages_shareimage)
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    LiveChatUtil.log(e)
                }
            }
        }
    }
}
