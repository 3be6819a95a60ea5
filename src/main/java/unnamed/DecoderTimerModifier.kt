/*
 * Stamps each decoded frame with a decoder timestamp read for its position, plus a rate measured
 * against the previous frame. The last timestamp and position persist across calls, so one
 * instance must see one stream's frames in order.
 */
package unnamed

class DecoderTimerModifier(val track: MediaTrack, val interpolator: BufferReader) :
    PipelineStep<DecodedFrame, FrameChannel>() {
    var lastTimestamp: Long? = null
    var lastPosition: Long? = null

    public override fun applyTimer(
        state: WriteState.WriteStateData<DecodedFrame>,
        flush: Boolean
    ): WriteState<DecodedFrame> {
        if (state is WriteState.Finished) {
            return state
        }

        val metricsState = state.value
        if (metricsState is TimedDecodedFrame) {
            throw IllegalArgumentException("Can't apply DecoderTimer twice.")
        }

        val input = metricsState
        val position = input.position

        // Calculate decoder time
        val pts = this.interpolator.read(this.track, position)

        // Calculate rate
        val rate: Double = if (this.lastTimestamp != null) {
            // Both fields are set together below, so a non-null lastTimestamp means lastPosition
            // is set too. Example: previous 1000 at position 500 and now 2000 at 1000 gives 1000 /
            // 500 = 2.0.
            val lastTimestamp = this.lastTimestamp!!
            val lastPosition = this.lastPosition!!
            (pts - lastTimestamp).toDouble() / (position - lastPosition).toDouble()
        } else {
            // The first frame has no predecessor, so it gets rate 1.0.
            1.0
        }
        this.lastTimestamp = pts
        this.lastPosition = position

        return WriteState.WriteStateData(
            TimedDecodedFrame(input.payload, position, pts, rate, input.attachment)
        )
    }
}
