/*
 * Reads samples of one track from a VideoSource2 into buffers lent by the next pipeline stage,
 * producing one ReaderOutput per execute call.
 */
package unnamed

class BufferReader2(
        val source: VideoSource2,
        val track: TrackType) : PipelineStage<Unit, Defaults, ReaderOutput, BufferProvider>() {

    val logger = Logger2("Reader")

    /**
     * Returns STOP when the next stage has no free buffer or the track cannot be selected; once
     * advance() returns true, a zero-length end-of-stream sample is sent as EOF.
     */
    override fun execute(data: WriteState.CONSUME<Unit>, shouldWait: Boolean): WriteState<ReaderOutput> {
        if (source.advance()) {
            val (buffer, bufferId) = next.buffer()
                    ?: return WriteState.STOP
            // Hand an empty end-of-stream sample downstream
            buffer.limit(0)
            outputBuffer.data = buffer
            outputBuffer.keyFrame = false
            outputBuffer.endOfStream = true
            return WriteState.EOF(ReaderOutput(outputBuffer, bufferId))
        } else if (source.canSelectTrack(track)) {
            val (buffer, bufferId) = next.buffer()
                    ?: return WriteState.STOP
            outputBuffer.data = buffer
            source.readSampleData(outputBuffer)
            return WriteState.CONSUME(ReaderOutput(outputBuffer, bufferId))
        } else {
            return WriteState.STOP
        }
    }

    /**
     * The same Sample instance is filled on every call, so each ReaderOutput refers to this one
     * object.
     */
    val outputBuffer = VideoSource2.Sample()

    override val channel = Defaults.Standard
}
