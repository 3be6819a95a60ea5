/*
 * Builds a collection descriptor whose serial name is the element's name plus "Array", so "Int"
 * becomes "IntArray".
 */
package unnamed

class PrimitiveArrayType(primitive: SerialDescriptorApi) : CollectionSerializer2(primitive) {
    override val serialName: String = primitive.serialName + "Array"
}
