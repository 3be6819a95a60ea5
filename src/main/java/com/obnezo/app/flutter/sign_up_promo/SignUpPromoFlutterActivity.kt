package com.obnezo.app.flutter.sign_up_promo

import android.os.Bundle
import unnamed.AppComponent
import unnamed.AppComponentType
import unnamed.BaseFlutterActivity
import unnamed.SignUpPromoComponentBuilder

/**
 * Shows the sign-up promotion Flutter route on the cached engine with the promotion's texts;
 * SignUpPromoComponent injects it.
 */
class SignUpPromoFlutterActivity : BaseFlutterActivity() {

    private val route = "/signUpPromo"

    override fun injectDependencies2() {
        (getScreenComponent() as SignUpPromoComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterController.navigateTo(route, true)
        // The launcher and sign-up put the promotion under "signUpPromoModel"; its texts go to the
        // route as the Flutter UI's home sends them.
        intent.getParcelableExtra<SignUpPromoModel>("signUpPromoModel")?.let {
            flutterController.invokeChannelMethod("io.idtm.flutter/signUpPromo", "signUpPromoData", mapOf("title" to it.title, "description" to it.desc))
        }
    }

    override fun createScreenComponent(appComponent: AppComponent) {
        // The component is built only for an active session.
        if (getSessionManager2().isSessionActive) {
            val builder = appComponent.signUpPromoComponent() as SignUpPromoComponentBuilder
            builder.component = SignUpPromoComponent.SignUpPromoModule(this)
            screenComponent = builder.build() as AppComponentType
        }
    }
}
