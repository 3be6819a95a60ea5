package unnamed

/** Failures of the floating launcher, reported rather than thrown. */
sealed class LauncherError(message: String) : Exception(message) {
    /** An old launcher window could not be removed after its replacement was added. */
    class RemoveViewFailed : LauncherError("Launcher: removing the previous launcher view failed")
}
