package unnamed

class LinkedMultimap<K, V> {
    /** Sentinel of the circular doubly linked list of entries. */
    @JvmField
    val head = Node<K, V>(null)

    /** Map keys to their nodes. */
    @JvmField
    val index = HashMap<K, Node<K, V>>()

    /**
     * Adds the value to the values of [key]; a new key is linked at the tail of the list.
     */
    fun put(key: K, value: V) {
        // A new node's links point at itself, so unlink does nothing to it. The node is then
        // appended at the tail, while an existing key keeps its place.
        val eldest = index.getOrPut(key) {
            Node<K, V>(key).also {
                unlink(it)
                it.addToTail()
            }
        }
        // The values list is created only when the first value is added.
        val values = eldest.values ?: ArrayList<V>().also { eldest.values = it }
        values.add(value)
    }

    private fun Node<K, V>.addToTail() {
        prev = head.prev
        next = head
        next.prev = this
        prev.next = this
    }

    private fun Node<K, V>.addToHead() {
        prev = head
        next = head.next
        next.prev = this
        prev.next = this
    }

    /** Removes [node] from the doubly linked list. */
    fun unlink(node: Node<K, V>) {
        node.prev.next = node.next
        node.next.prev = node.prev
    }

    /**
     * Removes and returns the last value of the entry nearest the tail, dropping
     * entries without values from the list and from [index] on the way.
     */
    fun pollEldest(): V? {
        // The walk goes from the tail toward the head.
        var eldest = head.prev
        while (true) {
            if (eldest == head) return null

            val result = eldest.values?.removeLastOrNull()
            if (result != null) {
                return result
            }

            unlink(eldest)
            index -= eldest.key as K
            // unlink leaves the node's own links intact, so prev still leads onward.
            eldest = eldest.prev
        }
    }

    /** Moves the entry of [key] to the head of the list and removes and returns its last value, if any exists. */
    fun removeLastValue(key: K): V? {
        // An unknown key still gets a node at the head, which is kept in index, and null is
        // returned.
        val eldest = index.getOrPut(key) { Node<K, V>(key) }
        unlink(eldest)
        eldest.addToHead()
        return eldest.values?.removeLastOrNull()
    }

    override fun toString() = buildString {
        append("LinkedMultimap( ")
        var node = head.next
        // Comparing by identity with the sentinel ends the circular walk. For example:
        // LinkedMultimap( {a:2}, {b:0} ).
        while (node !== head) {
            append('{').append(node.key).append(':').append(node.values?.size ?: 0).append('}')
            node = node.next
            when {
                node !== head -> append(", ")
            }
        }
        append(" )")
    }

    /** An entry of the doubly linked list holding the values of one key. */
    class Node<K, V>(
        val key: K?,
    ) {
        var values: MutableList<V>? = null

        // These fields start off pointing at themselves. When added to the linked list, they're
        // pointed to by either their neighbor or the list's head.
        var prev: Node<K, V> = this
        var next: Node<K, V> = this
    }
}
