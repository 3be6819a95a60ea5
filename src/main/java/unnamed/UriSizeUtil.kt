/*
 * Finds the byte size behind a Uri. A content Uri is looked up through the ContentResolver's
 * OpenableColumns.SIZE column, and a file Uri is measured on disk. Unsupported schemes, empty
 * results, missing files and SecurityException all give -1.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object UriSizeUtil {
    @JvmStatic
    fun getFileSize(context: Context, uri: Uri): Long {
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            try {
                // use closes the cursor on every exit, including the early return. A null cursor
                // skips the block and the method ends at -1.
                context.getContentResolver().query(uri, null, null, null, null)?.use { cursor ->
                    try {
                        if (cursor.moveToFirst()) {
                            // Errors while reading the row are caught and logged, and the method
                            // falls through to -1.
                            return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
                        } else {
                            uri.toString()
                        }
                    } catch (e: Exception) {
                        Logger.info("cannot read file size from the uri: $uri")
                    }
                }
            } catch (e: SecurityException) {
                Logger.error(e, "cannot read file size from the uri: $uri")
                return -1
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            try {
                val path = uri.getPath()
                if (path != null) {
                    val file = File(path)
                    // Missing files and directories fall through to -1.
                    if (file.exists() && !file.isDirectory()) {
                        return file.length()
                    }
                    uri.toString()
                } else {
                    Logger.info("path null for file Uri")
                }
            } catch (e: SecurityException) {
                Logger.error(e, "cannot read file size from the uri: $uri")
                return -1
            }
        } else {
            Logger.info("unsupported scheme: %s", uri.getScheme())
        }
        return -1
    }
}
