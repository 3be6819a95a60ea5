/*
 * Holds a mutable id and name, exported as a string-keyed map.
 */
package unnamed

data class Group2(var id:String, var name:String) {

    fun asMap(): Map<String, Any> {
        return mapOf("id" to id, "name" to name)
    }

    override fun toString(): String {
        return "Group(id=$id, name=$name)"
    }
}
