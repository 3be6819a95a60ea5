/*
 * Supplies a TrackingManager by reading each injected provider once per get() and passing the
 * values to the constructor in declaration order. Every get() builds a new instance, so any
 * caching is left to the caller.
 */
package unnamed

import android.content.Context
import com.obnezo.common.tracking.TrackingManager
import com.squareup.moshi.Moshi
import javax.inject.Provider

class TrackingFactory (
        val module: AppModule,
        val kochavaGuidProvider: Provider<String>,
        val brazeApiKeyProvider: Provider<String>,
        val brazeSmallIconProvider: Provider<String>,
        val brazeLargeIconProvider: Provider<String>,
        val firebaseSenderIdProvider: Provider<String>,
        val appVersionNameProvider: Provider<String>,
        val contextProvider: Provider<Context>,
        val moshiProvider: Provider<Moshi>
) : Provider<TrackingManager> {

    override fun get(): TrackingManager {
        // Six of the arguments are Strings, so swapping two of them would still compile but hand
        // the wrong value to TrackingManager; keep this order aligned with its constructor.
        return TrackingManager(
                kochavaGuidProvider.get(),
                brazeApiKeyProvider.get(),
                brazeSmallIconProvider.get(),
                brazeLargeIconProvider.get(),
                firebaseSenderIdProvider.get(),
                appVersionNameProvider.get(),
                contextProvider.get(),
                moshiProvider.get()
        )
    }
}
