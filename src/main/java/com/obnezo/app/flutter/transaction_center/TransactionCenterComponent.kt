/*
 * Declares the screen-level component that injects TransactionCenterFlutterActivity, with a
 * builder marker interface and a module wrapping the hosting BaseActivity.
 */
package com.obnezo.app.flutter.transaction_center

import unnamed.AppComponentType
import unnamed.BaseActivity
import unnamed.Wrapper

interface TransactionCenterComponent : AppComponentType {

    fun inject(activity: TransactionCenterFlutterActivity)

    interface TransactionCenterComponentBuilder

    class TransactionCenterModule(baseActivity: BaseActivity) : Wrapper<BaseActivity>(baseActivity)
}
