package unnamed

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toFile
import java.io.File

// Accepts file URIs, except those that point into the APK's assets.
class LocalFileMapper : Converter<Uri, File> {
  /**
   * A file URI with no path segments is rejected through the false fallback.
   */
  override fun test(data: Uri): Boolean =
    data.scheme == ContentResolver.SCHEME_FILE && data.pathSegments.firstOrNull()?.let { it != "android_asset" } ?: false

  /**
   * toFile accepts only file-scheme URIs, which test checks first.
   */
  override fun convert(data: Uri): File = data.toFile()
}
