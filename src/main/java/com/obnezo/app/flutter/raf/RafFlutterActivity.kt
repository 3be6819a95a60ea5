/*
 * Flutter-hosted invite screen: onCreate opens the /inviteFriend route, and once setup completes a
 * share handler is installed on the matching method channel. The screen component is built only
 * for an active session. The companion builds launch intents, optionally carrying a contact name
 * and a number type as extras.
 */
package com.obnezo.app.flutter.raf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import unnamed.ActivityShareCallHandler
import unnamed.AppComponent
import unnamed.AppComponentType
import unnamed.BaseFlutterActivity
import unnamed.RafFlutterComponentBuilderImpl

@StabilityInferred(parameters = 0)
@Deprecated("The usage of this class has to be removed by the full flutter route")
class RafFlutterActivity : BaseFlutterActivity() {

    private val route = "/inviteFriend"

    override fun injectDependencies2() {
        (getScreenComponent() as RafFlutterComponent).injectInto(this)
    }

    /**
     * Registers ActivityShareCallHandler for this activity on the channel the Flutter route calls;
     * the handler needs the activity to act on it.
     */
    override fun onSetupComplete() {
        flutterController.setMethodHandler("io.idtm.flutter/inviteFriend", ActivityShareCallHandler(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterController.navigateTo(route, true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The module must be set on the builder implementation before build(); with no active session
     * no component is built.
     */
    override fun createScreenComponent(activityComponent: AppComponent) {
        if (sessionManager.isSessionActive) {
            val builder = (activityComponent as AppComponent).flutterRafComponent()
            val module = RafFlutterComponent.RafFlutterModule(this)
            val builderImpl = builder as RafFlutterComponentBuilderImpl
            builderImpl.bindingSource = module
            screenComponent = builderImpl.build() as AppComponentType
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, RafFlutterActivity::class.java)
        }

        @JvmStatic
        fun newIntentWithExtras(context: Context, contactName: String?, numType: String?): Intent {
            val intent = Intent(context, RafFlutterActivity::class.java)
            // TextUtils.isEmpty is true for both null and "", so an empty contactName or numType
            // leaves its extra absent rather than blank.
            if (!TextUtils.isEmpty(contactName))
                intent.putExtra("MOBILE_EXTRA", contactName)

            if (!TextUtils.isEmpty(numType))
                intent.putExtra("CACHEID_EXTRA", numType)
            return intent
        }
    }
}
