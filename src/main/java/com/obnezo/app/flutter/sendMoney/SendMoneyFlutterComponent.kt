package com.obnezo.app.flutter.sendMoney

import androidx.compose.runtime.internal.StabilityInferred
import unnamed.AppComponentType
import unnamed.BaseActivity
import unnamed.Wrapper

/**
 * Injects SendMoneyFlutterActivity. The builder takes the activity module before build();
 * SendMoneyFlutterModule wraps the activity the component is built for.
 */
interface SendMoneyFlutterComponent : AppComponentType {

    fun inject(activity: SendMoneyFlutterActivity)

    /** Handed out by AppComponent.flutterSendMoneyComponent(). */
    interface SendMoneyFlutterComponentBuilder

    interface Factory

    /** The builder proper: build() needs the activity module set first. */
    interface SendMoneyComponentBuilder2 : SendMoneyFlutterComponentBuilder, Factory {
        fun build(): Any
    }

    @StabilityInferred(parameters = 1)
    open class SendMoneyFlutterModule(baseActivity: BaseActivity) : Wrapper<BaseActivity>(baseActivity)

    /** The module as the builder holds it. */
    @StabilityInferred(parameters = 1)
    class SendMoneyActivityModule(baseActivity: BaseActivity) : SendMoneyFlutterModule(baseActivity)
}
