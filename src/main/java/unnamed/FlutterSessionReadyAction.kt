package unnamed

import io.flutter.embedding.engine.FlutterEngineCache
import kotlin.jvm.internal.Lambda

/**
 * Only acts on a true signal. A false signal does nothing, so the engine is neither notified nor
 * initialised.
 */
class FlutterSessionReadyAction(
    val owner: FlutterHost
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(isSessionReady: Boolean) {
        if (isSessionReady) {
            val host = owner
            // (the lateinit engine field is not read: it throws before the first initFlutterEngine)
            if (FlutterEngineCache.getInstance()
                    .contains("com-ixneno-single-flutter-engine")
            ) {
                // sessionAvailable is sent only when the engine exists, is cached under this key
                // and reports flutterReady.
                if (host.flutterReady) host.sendEvent("sessionAvailable")
            }
            // Runs on every true signal, whether or not the method call above was made.
            owner.initFlutterEngine()
        }
    }
}
