/*
 * Copies an image file into the device's shared Pictures storage when run as a task. The source is
 * the given File, or else ImageLoader.fetchFileSync on sourcePath. Only the image header is
 * decoded to learn its MIME type. On Android Q and later, when the application manager is present,
 * the image goes to a new MediaStore entry; otherwise it goes straight into a Pictures subfolder
 * under a name that is not yet taken.
 */
package unnamed

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class ImageFileSaver(@JvmField val file: File?, @JvmField val sourcePath: String?, @JvmField val fileName: String, @JvmField val context: Context) : Runnable {
    override fun run() {
        var file = this.file
        val sourcePath = this.sourcePath
        val fileName = this.fileName
        val context = this.context
        var stream: OutputStream? = null
        if (file == null) {
            // When both file and sourcePath are null, file stays null and the whole copy is
            // skipped.
            file = if (sourcePath != null) ImageLoader.fetchFileSync(context, sourcePath) else null
        }
        val path = file?.absolutePath
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile reads only the header, so no bitmap is allocated
        // and outMimeType stays null for content it cannot decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val mimeType = options.outMimeType
        if (file != null && file.exists() && mimeType != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ZohoLiveChat.getApplicationManager() != null) {
                    val contentValues = ContentValues()
                    contentValues.put("_display_name", fileName)
                    contentValues.put("mime_type", mimeType)
                    contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/Mobilisten Images")
                    val uri = MobilistenInitProvider.a.a()?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    if (uri != null) {
                        stream = MobilistenInitProvider.a.a()?.contentResolver?.openOutputStream(uri)
                    }
                } else {
                    val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + "/Mobilisten Images")
                    if (!directory.exists()) {
                        directory.mkdirs()
                    }
                    val extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                    var target = File(directory, fileName)
                    // Naming example: "cat.jpg" exists and is the only listed name containing it,
                    // so count is 1 and baseName is "cat". A JPEG MIME type then gives
                    // "cat(1).jpg". If that exists too, the loop moves on to "cat(2).jpg". The
                    // extension comes from the MIME type, not from fileName.
                    if (target.exists()) {
                        // count existing copies of this name to build a numbered one
                        val files = directory.listFiles()
                        var count = 0
                        if (files != null) {
                            for (existing in files) {
                                val name = existing.name
                                if (name.contains(fileName)) {
                                    count++
                                } else if (count > 0) {
                                    break
                                }
                            }
                        }
                        // Drops only the last extension: "a.b.png" gives "a.b", and a name with no
                        // dot is kept whole.
                        val baseName = fileName.substring(0, if (fileName.contains(".")) fileName.lastIndexOf(".") else fileName.length)
                        target = File(directory, "$baseName($count).$extensionFromMimeType")
                        while (target.exists()) {
                            count++
                            target = File(directory, "$baseName($count).$extensionFromMimeType")
                        }
                    }
                    target.createNewFile()
                    stream = FileOutputStream(target)
                }
                val fileInputStream = FileInputStream(file)
                try {
                    // Copies in 1024-byte chunks until read returns -1 at end of file, or 0.
                    val buffer = ByteArray(1024)
                    while (true) {
                        val read = fileInputStream.read(buffer)
                        if (read <= 0) {
                            break
                        }
                        stream?.write(buffer, 0, read)
                    }
                    // The UI-thread callback is posted only if an activity is available and the
                    // copy loop finished without an IOException.
                    val topActivity: Activity? = ZohoLiveChat.getApplicationManager()?.activity
                    topActivity?.runOnUiThread(ContextRunnable(context, 3))
                } catch (e: IOException) {
                    LiveChatUtil.log(e)
                } finally {
                    stream?.close()
                    fileInputStream.close()
                }
            } catch (e: Exception) {
                // Any exception from MediaStore, directory or file setup lands here and is only
                // logged, so run never throws to its caller.
                LiveChatUtil.log(e)
            }
        }
    }
}
