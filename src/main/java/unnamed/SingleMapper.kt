package unnamed

import io.reactivex.SingleSource
import io.reactivex.functions.Function

class SingleMapper(
    @JvmField val transform: (Any) -> Any?,
    @JvmField val variant: Int,
) : Function<Any, Any> {

    // Both variants apply the transform and expect a SingleSource back.
    override fun apply(value: Any): Any {
        // A result that is not a SingleSource, or null, fails the cast at this point.
        return when (variant) {
            0 -> transform(value) as SingleSource<*>
            else -> transform(value) as SingleSource<*>
        }
    }

}
