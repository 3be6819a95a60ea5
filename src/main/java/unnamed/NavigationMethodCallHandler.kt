package unnamed

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class NavigationMethodCallHandler(

    private val navigationHost: FlutterHost

) : MethodChannel.MethodCallHandler {
    
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Only "tabBarVisible" is handled; any other method name is answered as not implemented.
        when (call.method) {
            
            /* Handle call to update tab bar visibility. */
            "tabBarVisible" -> {
                navigationHost.setTabBarVisible(call, result)
            }
            
            else -> result.notImplemented()
        }
    }
    
}
