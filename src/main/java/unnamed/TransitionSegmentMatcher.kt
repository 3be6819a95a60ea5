/*
 * Checks whether a Compose transition segment runs between two given states, comparing them with
 * equals.
 */
package unnamed

import androidx.compose.animation.core.Transition

object TransitionSegmentMatcher {
    // Whether the segment runs from initialState to targetState
    @JvmStatic
    fun <S> matchesSegmentStates(
        segment: Transition.Segment<S>,
        initialState: S,
        targetState: S
    ): Boolean {
        // The initial state is checked first, so a mismatch there returns false without comparing
        // the target states.
        if (initialState != segment.initialState) return false
        return targetState == segment.targetState
    }

    @JvmStatic
    fun <S> segmentMatches(
        segment: Transition.Segment<S>,
        initialState: S,
        targetState: S
    ): Boolean = matchesSegmentStates(segment, initialState, targetState)
}
