/*
 * Supplies shared identity and equality functions and a distinctBy extension that wraps a Flow in
 * DistinctUntilChangedFlow.
 */
@file:JvmName("ChatUtils")

package unnamed

@JvmField
val identityFunction: Function1<Any?, Any?> = object : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = value
}

@JvmField
val equalsFunction: Function2<Any?, Any?, Boolean> = object : Function2<Any?, Any?, Boolean> {
    override fun invoke(first: Any?, second: Any?): Boolean = first == second
}

fun <T> Flow<T>.distinctBy(
    keySelector: (T) -> Any?,
    areEquivalent: (Any?, Any?) -> Boolean
): Flow<T> = when (this) {
    is DistinctUntilChangedFlow<*> -> { // Reuse this flow if it already applies the same distinct operation
        // Reuse needs the very same function objects, so passing identityFunction and
        // equalsFunction allows it, while fresh lambdas always wrap again.
        if (this.keySelector === keySelector && this.areEquivalent === areEquivalent) {
            this
        } else {
            DistinctUntilChangedFlow(this, keySelector, areEquivalent)
        }
    }
    else -> DistinctUntilChangedFlow(this, keySelector, areEquivalent)
}
