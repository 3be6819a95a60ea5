/*
 * Runs one of two fixed actions as an RxJava Action, chosen by the code given at construction.
 * Code 0 tears down state held by a FlutterHost and clears the engine cache; any other code nulls
 * a PackageRepository's cached value.
 */
package unnamed

import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import io.reactivex.functions.Action

class ActionDispatcher(private val target: Any, private val action: Int) : Action {

    override fun run() {
        when (action) {
            // Tears down the Flutter engine state.
            0 -> {
                val host = target as FlutterHost
                host.run {
                    val engine = flutterEngine
                    GoogleMobileAdsPlugin.unregisterNativeAdFactory(engine, "listTile");
                    stateStore.dispose()
                    stateStore.clear()
                    // A disposed CompositeDisposable disposes anything added later, so a fresh one
                    // replaces it for later subscriptions.
                    stateStore = io.reactivex.disposables.CompositeDisposable()
                }
                FlutterEngineCache.getInstance().clear()
                com.ryanheise.audioservice.a.i()
            }
            else -> (target as PackageRepository).cachedValue = null
        }
    }
}
