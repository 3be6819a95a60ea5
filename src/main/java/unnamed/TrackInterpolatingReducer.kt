/*
 * A pipeline step that rewrites each sample's timestamp through the reader for its track and
 * passes the same state on.
 */
package unnamed

class TrackInterpolatingReducer(
    private val track: MediaTrack,
    private val interpolator: BufferReader,
) : PipelineStep<SampleData, PipelineChannel>() {
    override fun reduce(stateIn: WriteState.Ok<SampleData>, flush: Boolean): WriteState<SampleData> {
        if (stateIn is WriteState.Done) {
            return stateIn
        }

        val sample = stateIn.data.sample
        // The timestamp is replaced in place, so later steps see the value the reader returned for
        // this track.
        sample.timeUs = interpolator.read(track, sample.timeUs)

        return stateIn
    }
}
