/*
 * A two-argument function object that takes a Long and an existing ChannelSegment and returns a
 * new ChannelSegment, linked to the named createSegment function on ChannelSegments.
 */
package unnamed

import kotlinx.coroutines.channels.ChannelSegment

import kotlin.jvm.internal.FunctionReferenceImpl

internal object CreateSegmentReference :
        FunctionReferenceImpl(
                2,
                ChannelSegments::class.java,
                "createSegment",
                "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;",
                1
        ),
        Function2<Long, ChannelSegment<Any?>, ChannelSegment<Any?>> {

    override fun invoke(closeFrom: Long, referencedSegment: ChannelSegment<Any?>): ChannelSegment<Any?> {
        // The new segment reuses the referenced segment's channel, and a null channel throws
        // NullPointerException through the !! operator.
        return ChannelSegment(closeFrom, referencedSegment, referencedSegment.channel!!, 0)
    }
}
