/*
 * Sorts action items by where their runtime class sits in a given class list, with nulls first.
 */
package unnamed

internal class OrderComparator internal constructor(
    order: List<Class<out ActionItem>>
) : Comparator<ActionItem?> {
    private val orderedClasses: List<Class<out ActionItem>>

    init {
        this.orderedClasses = order
    }

    override fun compare(e1: ActionItem?, e2: ActionItem?): Int {
        if (e1 === null && e2 === null)
            return 0
        if (e1 === null)
            return -1
        else if (e2 === null)
            return 1

        val firstClass = e1.javaClass
        val secondClass = e2.javaClass
        if (firstClass === secondClass)
            return 0

        // The class that appears first in the list sorts first: with [A, B], an A comes before a
        // B. If neither class is listed, the result is 1.
        return if (orderedClasses.firstOrNull { it == firstClass || it == secondClass } === firstClass)
            -1
        else
            1
    }
}
