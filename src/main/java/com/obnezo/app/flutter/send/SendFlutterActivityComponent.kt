package com.obnezo.app.flutter.send

import unnamed.AppComponentType
import unnamed.BaseActivity
import unnamed.Wrapper

/**
 * Injects SendFlutterActivity; SendFlutterActivityModule wraps the activity it is built for.
 */
interface SendFlutterActivityComponent : AppComponentType {

    fun inject(activity: SendFlutterActivity)

    /** Builds the component once the module is set (FlutterSendProvider). */
    interface SendFlutterActivityComponentBuilder {
        fun build(): Any
    }

    class SendFlutterActivityModule(baseActivity: BaseActivity) : Wrapper<BaseActivity>(baseActivity)
}
