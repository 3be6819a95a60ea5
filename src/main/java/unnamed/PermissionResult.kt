/*
 * Holds granted and denied permission states in two mutable lists, both empty by default.
 */
package unnamed

class PermissionResult(val grantedPermissions: MutableList<PermissionState> = ArrayList(), val deniedPermissions: MutableList<PermissionState> = ArrayList())
