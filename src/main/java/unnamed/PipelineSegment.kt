/*
 * Runs one segment's step chain from its stored head, passing each step the previous state. A step
 * returning Done moves the head past it, so later runs resume there; a null result stops the run
 * as Waiting. canAdvance reports on the last run's stored result.
 */
package unnamed

class PipelineSegment(
    private val type: MediaTrack, private val segmentIndex: Int, private val pipeline: StepChain
) {
    private val logger = ChangeNotifier("Segment($type,$segmentIndex)")
    private var currentResult: WriteState<Unit>? = null

    fun runPipeline(): Boolean {
        // Runs the chain's steps from its head; a finished step moves the head past it
        val chain = pipeline
        val headIndex = chain.headIndex
        var state: WriteStateData<Any?> = chain.headState
        var result: WriteState<Unit>? = null
        for ((index, step) in chain.steps.withIndex()) {
            if (index >= headIndex) {
                // The flag is false only for the head step once the head has moved, e.g. headIndex
                // 2 gives false at index 2 and true at index 3.
                val next = chain.runStep(state, step, headIndex == 0 || index != headIndex)
                if (next == null) {
                    result = Waiting
                    break
                }
                state = next
                if (next is Done) {
                    chain.headState = next
                    chain.headIndex = index + 1
                }
            }
        }
        val finalResult = result ?: when {
            chain.steps.isEmpty() -> Done(Unit)
            state is Done -> Done(Unit)
            else -> WriteStateData(Unit)
        }
        currentResult = finalResult
        return finalResult is WriteStateData
    }

    val canAdvance: Boolean
        get() {
            logger.d("canAdvance(): state=$currentResult")
            val state = currentResult
            return state == null || state !is Done
        }
}
