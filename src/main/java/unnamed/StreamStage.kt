package unnamed

/**
 * attachOutput defaults to a no-op, so only stages with a downstream need to override it.
 */
interface StreamStage<Input, InputChannel : MediaChannel, Output, OutputChannel : MediaChannel> {

    /**
     * The channel this stage exposes to accept input.
     */
    fun getChannel(): InputChannel

    /**
     * Nodes need to accept an output.
     */
    fun attachOutput(next: OutputChannel) {}

    /**
     * The processing part of a chain.
     */
    fun execute(input: StageState.Ok<Input>, isStreamEnd: Boolean): StageState<Output>

    /**
     * Signals close
     */
    fun release()
}
