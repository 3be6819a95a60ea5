/*
 * Shows a Flutter page at the route-list path and binds its method channel. onCreate requests
 * navigation to routePath once super.onCreate has run, and onSetupComplete registers
 * ChannelHandler.instance for the route-list channel. The screen component is built only when the
 * session is active. The activity is handed to the builder through ActivityCallback before build,
 * and injectDependencies2 casts the result to AllRoutesComponent to inject this activity.
 */
package com.obnezo.app.flutter.all_routes

import android.os.Bundle
import unnamed.AllRoutesComponentBuilder
import unnamed.AppComponent
import unnamed.AppComponentType
import unnamed.ChannelHandler
import unnamed.FlutterHost
import unnamed.BaseFlutterActivity
import unnamed.LoginFlowBase

class AllRoutesFlutterActivity : BaseFlutterActivity() {

    val routePath = "/routeList"

    override fun injectDependencies2() {
        (getScreenComponent() as AllRoutesComponent).injectInto(this)
    }

    override fun onSetupComplete() {
        flutterController.setMethodHandler(
            "io.idtm.flutter/routeListPage",
            ChannelHandler.instance
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        flutterController.navigateTo(routePath, true)
    }

    override fun createScreenComponent(dep: AppComponent) = with(dep) {
        if (this@AllRoutesFlutterActivity.getSessionManager2().isSessionActive) {
            val builder = flutterAllRoutesComponent()
            val callback = AllRoutesComponent.ActivityCallback(this@AllRoutesFlutterActivity)
            val builderImpl = builder as AllRoutesComponentBuilder
            builderImpl.callback = callback
            screenComponent = builderImpl.build() as AppComponentType
        }
    }
}
