/*
 * Base type whose subclasses must each supply a describe string.
 */
package unnamed

abstract class StableAbstractBase {

    abstract fun describe(): String
}
