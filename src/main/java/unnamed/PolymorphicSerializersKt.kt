/*
 * Finds polymorphic serializers and deserializers through the module and throws a not-registered
 * error naming the class when the lookup returns null.
 */
package unnamed

import kotlinx.serialization.encoding.CompositeDecoder

import kotlinx.serialization.encoding.Encoder

internal fun PolymorphicModule.findPolymorphicEncoder(
    encoder: Encoder,
    value: Any
): MessageSerializer =
    findSerializer(encoder, value) ?: DownsampleAudioResampler.throwNotRegistered(
        value::class.simpleName ?: value::class.toString(),
        baseClass
    )

internal fun PolymorphicModule.findPolymorphicDecoder(
    decoder: CompositeDecoder,
    klassName: String?
): DeserializationStrategy2 =
    findDeserializer(decoder, klassName) ?: DownsampleAudioResampler.throwNotRegistered(klassName, baseClass)
