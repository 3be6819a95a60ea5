package unnamed

import kotlin.jvm.internal.Intrinsics

object SequenceChecks {

    /**
     * Checks both arguments for null under the given parameter names and returns the sequence's iterator.
     */
    @JvmStatic
    fun checkedIterator(sequence: Sequence<*>?, sequenceName: String?, function: Function1<*, *>?, functionName: String?): Iterator<*> {
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        Intrinsics.checkNotNullParameter(function, functionName)
        // The !! cannot throw, because the check above already threw NullPointerException for a
        // null sequence.
        return sequence!!.iterator()
    }
}
