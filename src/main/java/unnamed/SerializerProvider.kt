/*
 * Sealed pair of serializer factories that take a list of type-argument serializers.
 * UnresolvedSerializer throws NullPointerException on every call, while ResolvedSerializer returns
 * null. ResolvedSerializer instances compare equal and hash by class, so any two are
 * interchangeable as map or set keys.
 */
package unnamed

internal sealed class SerializerProvider {
    abstract fun createSerializer(typeArgumentsSerializers: List<ElementSerializer<*>>): ElementSerializer<*>?

    class UnresolvedSerializer : SerializerProvider() {
        override fun createSerializer(typeArgumentsSerializers: List<ElementSerializer<*>>): ElementSerializer<*>? {
            throw NullPointerException()
        }
    }

    class ResolvedSerializer : SerializerProvider() {
        override fun equals(other: Any?): Boolean {
            if (other !is ResolvedSerializer) return false
            return true
        }

        /**
         * All instances are equal, so all share one hash code.
         */
        override fun hashCode(): Int {
            return javaClass.hashCode()
        }

        override fun createSerializer(typeArgumentsSerializers: List<ElementSerializer<*>>): ElementSerializer<*>? {
            return null
        }
    }
}
