/*
 * Streams a file into an OkHttp request while reporting whole-percent upload progress, keyed by
 * messageId, to an optional listener.
 */
package unnamed

import java.io.File

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink

class ProgressFileRequestBody(
    val file: File,
    val messageId: String,
    val contentType: String,
    var progressListener: ((messageId: String, progress: Int) -> Unit)?
) : RequestBody() {

    /**
     * Starting at -1 ensures the first computed progress, 0, is always reported.
     */
    var lastProgress = -1

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        // A malformed content type string gives a null media type.
        return contentType.toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        val totalBytesCount = contentLength()
        var uploadedBytesCount = 0.0
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        val inputStream = file.inputStream()
        runCatching {
            while (true) {
                val read = inputStream.read(buffer)
                if (read == -1) {
                    break
                }
                // Progress is taken before adding the current read. A 1000-byte file in one
                // 8192-byte chunk reports 0 and then 100 from the final call.
                val progress = ((uploadedBytesCount / totalBytesCount) * 100).toInt()
                uploadedBytesCount += read

                if (progress != lastProgress) {
                    // avoid calling the same status too many times
                    progressListener?.invoke(messageId, progress)
                }
                lastProgress = progress

                sink.write(buffer, 0, read)
            }
        }.onFailure { inputStream.close() }.getOrThrow()
        // 100 is always sent after a full write, even if the last in-loop value already reached
        // it.
        progressListener?.invoke(messageId, 100)
        inputStream.close()
    }
}
