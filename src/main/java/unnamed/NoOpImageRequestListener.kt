/*
 * Implements each overridden HttpClient callback with an empty body, so an instance can fill the
 * listener slot while ignoring every request, fetch, decode, map and transform event.
 */
package unnamed

import android.graphics.Bitmap
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

/**
 * A no-op implementation of [HttpClient].
 */
internal class NoOpImageRequestListener : HttpClient {
    /**
     * The thread annotations only record where callers invoke each callback; the empty bodies do
     * no work on any thread.
     */
    @MainThread override fun onRequestStarted(request: ConnectionRequest, metadata: RequestResult.Metadata2) { }
    @MainThread override fun onRequestCancelled(request: ConnectionRequest) { }
    @MainThread override fun onRequestQueued(request: ConnectionRequest) { }
    @MainThread override fun onRequestFailed(request: ConnectionRequest, throwable: Throwable) { }
    /**
     * fetchData and decodeData receive result objects but leave them untouched.
     */
    @WorkerThread override fun fetchData(request: ConnectionRequest, fetcher: MessageFilter<*>, options: ImageRequestOptions, result: ImageResult) { }
    @MainThread override fun onRequestCompleted(request: ConnectionRequest) { }
    @MainThread override fun onRequestResized(request: ConnectionRequest,size: ParcelableBase) { }
    @WorkerThread override fun onFetchStarted(request: ConnectionRequest, fetcher: MessageFilter<*>, options: ImageRequestOptions) { }
    @MainThread override fun onDecodeStarted(request: ConnectionRequest) { }
    @MainThread override fun onDecodeCompleted(request: ConnectionRequest) { }
    /**
     * Bitmap arguments are neither read nor recycled here, so ownership stays with the caller.
     */
    @WorkerThread override fun onTransformStarted(request: ConnectionRequest, input: Bitmap) { }
    @WorkerThread override fun decodeData(request: ConnectionRequest, decoder: BufferedSourceHandler, options: ImageRequestOptions, result: DecodeResult) { }
    /**
     * The map callbacks are marked AnyThread, unlike the MainThread or WorkerThread markings on
     * the others.
     */
    @AnyThread override fun onMapStarted(request: ConnectionRequest, input: Any) { }
    @AnyThread override fun onMapCompleted(request: ConnectionRequest, output: Any) { }
    @WorkerThread override fun onTransformCompleted(request: ConnectionRequest, output: Bitmap) { }
    @WorkerThread override fun onDecodeStarted2(request: ConnectionRequest, decoder: BufferedSourceHandler, options: ImageRequestOptions) { }
}
