/*
 * Declares the screen component that injects FullFlutterActivity, plus a module that wraps the
 * hosting BaseActivity.
 */
package com.obnezo.app.flutter.full_flutter_ui

import unnamed.AppComponentType
import unnamed.BaseActivity
import unnamed.Wrapper

interface ActivityComponent : AppComponentType {

    fun inject(activity: FullFlutterActivity)

    class ActivityModule(baseActivity: BaseActivity) : Wrapper<BaseActivity>(baseActivity)

    interface ActivityComponentBuilder
}
