/*
 * Returns a pair's second value cast to CharSequence; any other value throws.
 */
package unnamed

object PairSecondMapper : Function1<Pair<*, *>, CharSequence> {
    override fun invoke(value: Pair<*, *>): CharSequence {
        return value.second as CharSequence
    }
}
