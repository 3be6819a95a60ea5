/*
 * Holds permission names; subclasses define what handle does with the callback.
 */
package unnamed

abstract class PermissionRequest(vararg param: String) {

    val permissions: Array<out String> = param

    abstract fun handle(callback: DismissCallback?)
}
