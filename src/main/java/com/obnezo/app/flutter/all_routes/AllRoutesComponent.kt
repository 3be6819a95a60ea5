/*
 * Declares the route-list screen's injection component, which injects AllRoutesFlutterActivity;
 * ActivityCallback wraps the hosting activity.
 */
package com.obnezo.app.flutter.all_routes

import unnamed.AppComponentType
import unnamed.BaseActivity
import unnamed.Wrapper

interface AllRoutesComponent : AppComponentType {
    fun injectInto(activity: AllRoutesFlutterActivity)

    class ActivityCallback(baseActivity: BaseActivity) :
        Wrapper<BaseActivity>(
            baseActivity
        )

    interface Builder
}
