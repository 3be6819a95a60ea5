/*
 * Declares the screen component that RafFlutterActivity injects itself through, plus a module
 * wrapping that activity as a BaseActivity.
 */
package com.obnezo.app.flutter.raf

import androidx.compose.runtime.internal.StabilityInferred
import unnamed.AppComponentType
import unnamed.BaseActivity
import unnamed.Wrapper

interface RafFlutterComponent : AppComponentType {

    fun injectInto(activity: RafFlutterActivity)

    interface RafFlutterComponentBuilder

    @StabilityInferred(parameters = 1)
    class RafFlutterModule(baseActivity: BaseActivity) : Wrapper<BaseActivity>(baseActivity)
}
