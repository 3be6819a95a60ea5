/*
 * Stores the received boolean in the holder's flag and returns that same value unchanged.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ToggleFlagLambda(holder: FlagHolder2) : Lambda<Boolean>(1), (Boolean) -> Boolean {
    private val owner = holder

    override fun invoke(p1: Boolean): Boolean {
        owner.flag = p1
        return p1
    }
}
