/*
 * Wraps one mutable note string in a data class that compares by value.
 */
package unnamed

data class Note(@JvmField var note: String)
