package com.obnezo.app.flutter.all_routes

import unnamed.AppComponentType
import unnamed.HostActivity
import unnamed.Wrapper

interface AllRoutesComponent : AppComponentType {
    fun injectInto(activity: AllRoutesFlutterActivity)

    /**
     * Wraps the host activity so the builder's activityModule can supply it.
     */
    class ActivityCallback(baseActivity: HostActivity) :
        Wrapper<HostActivity>(
            baseActivity
        )

    interface Builder
}
