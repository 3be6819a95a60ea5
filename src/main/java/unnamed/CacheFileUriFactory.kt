/*
 * Collects stateless helpers, exposed either as interface implementations or as companion
 * functions that are static for Java callers. transcode turns a decoded GifDrawable into a
 * byte-array resource, sharing the buffer's array when it can and copying otherwise. The blocking
 * path runs in two steps: subscribe rejects null callbacks and wraps them in a LambdaObserver,
 * then blockingSubscribe drains a queue on the calling thread until a terminal notification or
 * disposal. The two Uri functions create a uniquely named temp file and return null on I/O or
 * permission failure instead of throwing.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.util.NotificationLite
import java.io.File
import java.io.IOException
import java.nio.Buffer
import java.nio.ShortBuffer
import java.util.Objects
import java.util.concurrent.LinkedBlockingQueue

open class CacheFileUriFactory : ResourceTranscoder<GifDrawable, ByteArray>, ShortBufferCopier {

    /**
     * Moves all remaining shorts of the source into the destination, advancing both positions; NIO
     * throws BufferOverflowException if the destination has fewer remaining slots.
     */
    override fun copyShorts(shortBuffer: ShortBuffer, shortBuffer2: ShortBuffer) {
        shortBuffer2.put(shortBuffer)
    }

    override fun passThrough(n: Int): Int {
        return n
    }

    override fun transcode(resource2: Resource<GifDrawable>, options: Options): Resource<ByteArray>? {
        // The drawable's buffer is a read-only view of the GIF decoder's data.
        val buffer = resource2.get().buffer
        // A read-only buffer reports no accessible array, so only writable array-backed buffers
        // can share storage.
        val hasArrayView = !buffer.isReadOnly && buffer.hasArray()
        val bytes: ByteArray
        // The backing array can be used directly only when it covers exactly the buffer's contents
        if (hasArrayView && buffer.arrayOffset() == 0 && buffer.limit() == buffer.array().size) {
            // No copy is made, so the returned bytes and the buffer share the same array.
            bytes = buffer.array()
        } else {
            // Copying through a read-only duplicate leaves the original position untouched; a
            // 1,000-byte buffer at position 600 still yields all 1,000 bytes because position is
            // reset to 0.
            val readOnly = buffer.asReadOnlyBuffer()
            bytes = ByteArray(readOnly.limit())
            (readOnly as Buffer).position(0)
            readOnly.get(bytes)
        }
        return BytesResource(bytes)
    }

    companion object {
        // Delivers queued notifications to the observer on the calling thread until terminated or disposed
        @JvmStatic
        fun blockingSubscribe(source: ObservableSource<Any>, observer: Observer<Any>) {
            // The queue is unbounded, so a fast source can outpace the consuming loop without
            // blocking.
            val queue = LinkedBlockingQueue<Any>()
            val queueObserver = QueueObserver<Any>(queue)
            // The observer gets the queue observer as its Disposable before the source starts, so
            // disposing it ends the loop.
            observer.onSubscribe(queueObserver)
            source.subscribe(queueObserver)
            while (!queueObserver.isDisposed()) {
                // poll takes a ready item without blocking, and take then waits only when the
                // queue is empty.
                var value: Any? = queue.poll()
                if (value == null) {
                    try {
                        value = queue.take()
                    } catch (e: InterruptedException) {
                        // On interruption, upstream is disposed and the InterruptedException is
                        // delivered through onError.
                        queueObserver.dispose()
                        observer.onError(e)
                        return
                    }
                }
                // Stops on disposal, on SENTINEL, or when NotificationLite.acceptFull returns true for the
                // value.
                if (queueObserver.isDisposed() || value === QueueObserver.SENTINEL || NotificationLite.acceptFull(value, observer)) {
                    break
                }
            }
        }

        @JvmStatic
        fun createCacheFileUri(context: Context, file_name: String, file_ext: String): Uri? {
            // External cache is used only when storage reports "mounted"; externalCacheDir can
            // still be null, which falls back to the internal cacheDir.
            var dir: File? = if (Environment.getExternalStorageState() == "mounted") context.externalCacheDir else null
            if (dir == null) {
                dir = context.cacheDir
            }
            try {
                // createTempFile inserts a random number between prefix and suffix, so equal names
                // give distinct files; file_name must be at least three characters or
                // IllegalArgumentException is thrown.
                val file = File.createTempFile(file_name, ".$file_ext", dir)
                if (file.exists() && file.isFile) {
                    return Uri.fromFile(file)
                }
            } catch (e: IOException) {
            } catch (e: SecurityException) {
            }
            // Reached on IOException, SecurityException, or when the created path is not a regular
            // file.
            return null
        }

        @JvmStatic
        fun createExternalFileUri(context: Context, directory: String?, file_name: String, file_ext: String): Uri? {
            // When this returns null, createTempFile falls back to the system's default temp
            // directory.
            val file_temp = context.getExternalFilesDir(directory)
            try {
                val file = File.createTempFile(file_name, ".$file_ext", file_temp)
                if (file.exists() && file.isFile) {
                    // Returns a content Uri built through FileProvider under the given authority,
                    // not a file Uri.
                    return FileProvider.getUriForFile(context, "net.synovo.um.android.bossrevapp.file_provider", file)
                }
            } catch (e: IOException) {
            } catch (e: SecurityException) {
            }
            return null
        }

        /**
         * The four ignore functions accept ads loader callbacks and do nothing.
         */
        @JvmStatic
        fun ignoreAdLoadError(eventListener: AdsLoader.EventListener, adLoadException: AdsMediaSource.AdLoadException, dataSpec: DataSpec) {
        }

        @JvmStatic
        fun ignoreAdLoaderStopped(eventListener: AdsLoader.EventListener) {
        }

        @JvmStatic
        fun ignoreAdPlaybackState(eventListener: AdsLoader.EventListener, adPlaybackState: AdPlaybackState) {
        }

        @JvmStatic
        fun ignoreAdsLoaded(eventListener: AdsLoader.EventListener) {
        }

        /**
         * The null checks run before anything is subscribed, and RxFunctions.EMPTY_CONSUMER
         * becomes the LambdaObserver's onSubscribe callback.
         */
        @JvmStatic
        fun subscribe(observableSource: ObservableSource<Any>, consumer: Consumer<Any>?, consumer2: Consumer<Throwable>?, action: Action?) {
            Objects.requireNonNull(consumer, "onNext is null")
            Objects.requireNonNull(consumer2, "onError is null")
            Objects.requireNonNull(action, "onComplete is null")
            blockingSubscribe(observableSource, LambdaObserver<Any>(consumer, consumer2, action, RxFunctions.EMPTY_CONSUMER))
        }
    }
}
