/*
 * Declares the screen-level component that injects SignUpPromoFlutterActivity, with a builder
 * marker interface and a module wrapping the hosting BaseActivity.
 */
package com.obnezo.app.flutter.sign_up_promo

import unnamed.AppComponentType
import unnamed.BaseActivity
import unnamed.Wrapper

interface SignUpPromoComponent : AppComponentType {

    fun inject(activity: SignUpPromoFlutterActivity)

    interface SignUpPromoComponentBuilder

    class SignUpPromoModule(baseActivity: BaseActivity) : Wrapper<BaseActivity>(baseActivity)
}
