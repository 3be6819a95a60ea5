/*
 * Maps an asset id to its URI by asking the current storage strategy to find the asset, and throws
 * a RuntimeException when nothing is found. The strategy is chosen again on every read, so a
 * change to useLegacyStorage takes effect on the next lookup.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Resolves the URI of an asset referenced by id.
 */
class AssetUriResolver(
    private val context: Context,
) {
    /**
     * Whether to use the older [LegacyStrategy], instead of the newer [Api30ScopedStorageStrategy].
     */
    var useLegacyStorage = false

    /**
     * Below Android Q the legacy strategy is used whatever the flag says.
     */
    val storageStrategy: StorageStrategy
        get() = if (useLegacyStorage || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            LegacyStrategy
        } else {
            Api30ScopedStorageStrategy
        }

    private val pendingBitmaps = ArrayList<BitmapRequest<Bitmap>>()

    fun resolveAssetUri(assetId: String): Uri {
        val asset = storageStrategy.findAsset(context, assetId)
            ?: throw RuntimeException("Failed to find asset $assetId")
        return asset.uri
    }

    companion object {
        private val executor: ExecutorService = Executors.newFixedThreadPool(5)
    }
}
