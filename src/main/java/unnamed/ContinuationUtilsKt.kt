package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.JvmField

@JvmField
public val EMPTY_CONTINUATIONS = emptyArray<Continuation<*>>()

/**
 * ERROR level turns every call into a compile error.
 */
@Deprecated(level = DeprecationLevel.ERROR, message = "Should not be used")
public fun SerialDescriptorApi.toSet(): Set<String> = descriptorToSet(this)
