package unnamed

import androidx.compose.ui.CombinedModifier
import androidx.compose.ui.Modifier

// The Modifier companion object is the empty modifier, so combining with it changes nothing.
fun Modifier.combine(other: Modifier): Modifier =
    if (other === Modifier) this else CombinedModifier(this, other)

/**
 * Same as combine: when the second modifier is empty, the first is returned unchanged.
 */
fun combineModifiers(modifier: Modifier, modifier1: Modifier): Modifier = modifier.combine(modifier1)
