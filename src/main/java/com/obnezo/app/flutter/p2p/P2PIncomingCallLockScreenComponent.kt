/*
 * Declares the screen component that P2PIncomingCallLockScreenActivity injects itself through,
 * plus a module that wraps the activity as a BaseActivity.
 */
package com.obnezo.app.flutter.p2p

import androidx.compose.runtime.internal.StabilityInferred
import unnamed.AppComponentType
import unnamed.BaseActivity
import unnamed.Wrapper

interface P2PIncomingCallLockScreenComponent : AppComponentType {

    fun inject(activity: P2PIncomingCallLockScreenActivity)

    interface P2PIncomingCallLockScreenComponentBuilder

    @StabilityInferred(parameters = 1)
    class P2PIncomingCallLockScreenModule(baseActivity: BaseActivity) :
        Wrapper<BaseActivity>(baseActivity)
}
