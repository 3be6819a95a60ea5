/*
 * Reacts to each Boolean emission by choosing a Flutter route for the host fragment and navigating
 * to it; the emitted value itself is ignored. Routing input comes from FlutterHostFragment's
 * companion fields conversationId, signUpPromo and openDialpad, and from the fragment's
 * hasPendingState flag. Errors are logged, and both errors and completion dispose the observer.
 */
package unnamed

import io.reactivex.observers.DisposableObserver
import com.obnezo.app.App
import java.util.LinkedHashMap

class ClosingRoutesObserver(private val fragment: FlutterHostFragment) : DisposableObserver<Boolean>() {

    override fun onComplete() {
        dispose()
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing closing Flutter Routes screen")
        dispose()
    }

    override fun onNext(t: Boolean) {
        // A set conversationId always passes this guard, so every emission while it is set
        // navigates to the chat again.
        if (fragment.hasPendingState && FlutterHostFragment.conversationId == null) {
            /* navigate only once, except when needing to open a specific
               conversation page */
            return
        }

        fragment.hasPendingState = true

        var route: String
        val invocationParams = LinkedHashMap<String, String>()
        val conversationId = FlutterHostFragment.conversationId
        // Precedence: conversation first, then the sign-up promo, then a home route.
        when {
            conversationId != null -> {
                invocationParams["conversation_id"] = conversationId
                route = "/messaging_chat"
            }
            FlutterHostFragment.signUpPromo != null -> {
                route = "/signUpPromo"
            }
            else -> {
                val config = App.getAccountManager()
                // Whenever the local key exists, it overrides the config flag, even when it holds
                // false.
                val useBr6 = if (config.localStore.prefs.contains("flutter_br6_overrided")) {
                    config.localStore.prefs.getBoolean("flutter_br6_overrided", false)
                } else {
                    config.getBooleanConfig("use_br6_ui", false)
                }
                // The br6 home page wins over the dialpad flag.
                route = if (useBr6) {
                            "/calling_home_page"
                        } else if (FlutterHostFragment.openDialpad) {
                            "/dialpad"
                        } else {
                            "/messaging_hub"
                        }
            }
        }

        fragment.flutterController.navigateTo(route, parameters = invocationParams)

        // Promo data is sent after navigating, then the field is cleared so that later emissions
        // do not repeat it.
        val signUpPromo = FlutterHostFragment.signUpPromo
        if (signUpPromo != null) {
            fragment.flutterController.invokeChannelMethod(
                "io.idtm.flutter/signUpPromo",
                "signUpPromoData",
                mapOf(
                    "title" to signUpPromo.title,
                    "description" to signUpPromo.desc
                )
            )
        }


        FlutterHostFragment.signUpPromo = null
    }
}
