/*
 * Base class for stream stages. It keeps the downstream channel given to attachOutput in next and
 * releases nothing by default. Reading next before attachOutput throws
 * UninitializedPropertyAccessException.
 */
package unnamed

abstract class PipelineStage<Input, InputChannel : Defaults, Output, OutputChannel : Defaults> :
    StreamStage<Input, InputChannel, Output, OutputChannel> {

    lateinit var next: OutputChannel

    override fun attachOutput(next: OutputChannel) {
        this.next = next
    }

    override fun release() {
        // default nothing
    }
}
