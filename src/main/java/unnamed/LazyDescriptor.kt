/*
 * Every SerialDescriptor member is forwarded to the descriptor from the provider, so the provider
 * runs on the first access of any member rather than at construction, and later calls reuse its
 * result.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialKind

// Delegates to a descriptor that is created on first use.
private class LazyDescriptor(private val descriptorProvider: () -> SerialDescriptor) : SerialDescriptor {

    /**
     * Kotlin's default lazy is synchronized, so the provider runs once even with concurrent first
     * access; if it throws, the next access calls it again.
     */
    private val lazyDescriptor by lazy(descriptorProvider)

    private fun resolveDescriptor(): SerialDescriptor = lazyDescriptor

    override val serialName: String get() = resolveDescriptor().serialName

    override val kind: SerialKind get() = resolveDescriptor().kind

    override val elementsCount: Int get() = resolveDescriptor().elementsCount

    override fun getElementIndex(name: String): Int = resolveDescriptor().getElementIndex(name)

    override fun getElementDescriptor(index: Int): SerialDescriptor = resolveDescriptor().getElementDescriptor(index)

    override fun getElementAnnotations(index: Int): List<Annotation> = resolveDescriptor().getElementAnnotations(index)

    override fun getElementName(index: Int): String = resolveDescriptor().getElementName(index)

    override fun isElementOptional(index: Int): Boolean = resolveDescriptor().isElementOptional(index)
}
