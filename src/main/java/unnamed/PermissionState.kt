package unnamed

/**
 * Pairs a permission name with whether it was granted.
 */
class PermissionState(val permission: String, val granted: Boolean)
