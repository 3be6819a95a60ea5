/*
 * Binds me3's collection hooks to ArrayList: builders start as empty ArrayLists, size and capacity
 * are read and ensured on them, and elements are inserted by index.
 */
package unnamed

@PublishedApi
internal class ib<E>(element: r73<E>) :
    me3<E, List<E>, ArrayList<E>>(element) {
    override val descriptor: ve5 = hb(element.descriptor)
    override fun a(): ArrayList<E> = ArrayList()
    override fun ArrayList<E>.b(): Int = size
    override fun ArrayList<E>.c(size: Int) = ensureCapacity(size)
    override fun List<E>.d(): Iterator<E> = iterator()
    override fun List<E>.e(): Int = size
    /**
     * An existing ArrayList is reused rather than copied; any other List is copied into a new one.
     */
    override fun List<E>.i(): ArrayList<E> = this as? ArrayList<E> ?: ArrayList(this)
    override fun ArrayList<E>.j(): List<E> = this
    override fun ArrayList<E>.k(index: Int, element: E) = add(index, element)
}
