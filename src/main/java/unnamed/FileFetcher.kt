/*
 * Turns a local File into a buffered source for image loading, with a label for cache keys and a
 * MIME type guessed from the file extension.
 */
package unnamed

import android.webkit.MimeTypeMap
import java.io.File
import okio.buffer
import okio.source

/**
 * A [MessageFilter] that handles [File] data.
 */
class FileFetcher(
    private val useLastModified: Boolean
) : MessageFilter<File> {

    override fun accepts(data: File): Boolean = true

    override fun label(data: File): String {
        // With useLastModified, editing the file changes the label, e.g. "/a.png:42" instead of
        // "/a.png".
        return if (useLastModified) "${data.path}:${data.lastModified()}" else data.path
    }

    override suspend fun process(
        pool: BitmapPool2,
        file: File,
        size: ParcelableBase,
        options: ImageRequestOptions
    ): SourceResult {
        return SourceResult(
            source = file.source().buffer(),
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension),
            cacheLevel = CacheLevel.DISK
        )
    }
}
