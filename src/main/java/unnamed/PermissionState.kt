/*
 * An immutable pair of a permission name and whether it is granted.
 */
package unnamed

class PermissionState(@JvmField val permission: String, @JvmField val granted: Boolean)
