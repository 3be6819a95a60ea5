/*
 * Declares one shared empty continuation array and a SerialDescriptor extension that hands its
 * work to descriptorToSet.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

import kotlin.coroutines.Continuation
import kotlin.jvm.JvmField

@JvmField
public val EMPTY_CONTINUATIONS = emptyArray<Continuation<*>>()

@Deprecated(level = DeprecationLevel.ERROR, message = "Should not be used")
public fun SerialDescriptor.toSet(): Set<String> = descriptorToSet(this)
