/*
 * Fills a class descriptor for a polymorphic value: a "type" string element followed by a "value"
 * element named after the base class, plus the serializer's annotations.
 */
package unnamed

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class PolymorphicDescriptorBuilder(private val serializer: PolymorphicSerializer<Any>) : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        // Elements are indexed in call order, so "type" is index 0 and "value" index 1.
        builder.element("type", String.serializer().descriptor)

        builder.element(
            "value", buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic<${serializer.baseClass.simpleName}>",
                DescriptorKind.Value
            )
        )

        builder.setAnnotations(serializer.annotations)
    }
}
