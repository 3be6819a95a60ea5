/*
 * Serializer for subtypes of baseClass. Its descriptor is a two-element structure: a string "type"
 * and a contextual "value" named after the base class's simple name.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind

import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

public class PolymorphicSerializer<T : Any>(
    override val baseClass: KClass<T>
) : PolymorphicModule<T>() {
    public var annotations: List<Annotation> = emptyList()

    /**
     * PUBLICATION mode lets concurrent first reads each build the descriptor, but only one value
     * is published and seen by all. The result is wrapped in a ContextualDescriptor tied to
     * baseClass.
     */
    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
        val polymorphicDescriptor = buildSerialDescriptor("kotlinx.serialization.Polymorphic", ScreenState.Idle.INSTANCE) {
            element("type", String.Companion.serializer().descriptor)
            element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<${baseClass.simpleName}>",
                SerialKind.Contextual.instance)
            )
        }
        ContextualDescriptor(polymorphicDescriptor, baseClass)
    }

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
