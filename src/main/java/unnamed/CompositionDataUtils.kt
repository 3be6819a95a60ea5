/*
 * Extension on CompositionData that takes any identity object and gives back a nullable
 * CompositionGroup.
 */
package unnamed

import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup

fun CompositionData.findGroupByIdentity(identityToFind: Any): CompositionGroup? {
    // Always returns null
    return null
}
