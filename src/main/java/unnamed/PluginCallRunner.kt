/*
 * Runs the plugin's permission check and completes the call; any exception becomes an error naming
 * the method, with stack trace and arguments.
 */
package unnamed

class PluginCallRunner(val plugin: PermissionsPlugin, val result: PluginCallResult) : () -> Unit {

    override fun invoke() {
        try {
            val results = plugin.permissionsUtils.permissionChecker.hasPermission(plugin.context)
            PermissionsPlugin.complete(plugin, result, results)

        } catch (e: Exception) {
            val call = result.call
            result.error("The ${call.method} method has an error: ${e.message}", e.stackTraceToString(), call.arguments)
        }
    }

}
