package com.obnezo.app.flutter.sendMoney

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import unnamed.AppComponent
import unnamed.AppComponentType
import unnamed.BaseFlutterActivity
import unnamed.SendMoneyComponentBuilder

/**
 * Hosts the Flutter Send Money screen: the route is opened as soon as the activity is created.
 */
@StabilityInferred(parameters = 0)
class SendMoneyFlutterActivity : BaseFlutterActivity() {

    /**
     * Flutter route of the Send Money screen.
     */
    private val route = "/sendMoney"

    override fun injectDependencies2() {
        (getScreenComponent() as SendMoneyFlutterComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterController.navigateTo(route, true)
    }

    override fun createScreenComponent(activityComponent: AppComponent) {
        // The component is built only for a logged-in session.
        if (sessionManager.isSessionActive) {
            val builder = activityComponent.flutterSendMoneyComponent()
            val builderImpl = builder as SendMoneyComponentBuilder
            builderImpl.component = SendMoneyFlutterComponent.SendMoneyActivityModule(this)
            screenComponent = builderImpl.build() as AppComponentType
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SendMoneyFlutterActivity::class.java))
        }

        /** Same as [start]; the deep link handler opens the screen through this name. */
        @JvmStatic
        fun launch(context: Context) {
            start(context)
        }
    }
}
