/*
 * Registry of four handler lists that is never changed after construction. Builder copies each
 * list of an existing registry into mutable lists, so additions through the builder leave the
 * source registry untouched.
 */
package unnamed

class HandlerRegistry private constructor(
    @JvmField val interceptors: List<ComponentInterceptor>,
    @JvmField val mappers: List<Pair<Converter<*, *>, Class<*>>>,
    @JvmField val fetchers: List<Pair<MessageFilter<*>, Class<*>>>,
    @JvmField val sourceHandlers: List<BufferedSourceHandler>
) {

    /**
     * The empty registry, the usual starting point for a Builder.
     */
    constructor() : this(emptyList(), emptyList(), emptyList(), emptyList())

    class Builder(registry: HandlerRegistry) {

        @JvmField
        val interceptors: MutableList<ComponentInterceptor> = registry.interceptors.toMutableList()

        @JvmField
        val mappers: MutableList<Pair<Converter<*, *>, Class<*>>> = registry.mappers.toMutableList()

        @JvmField
        val fetchers: MutableList<Pair<MessageFilter<*>, Class<*>>> = registry.fetchers.toMutableList()

        @JvmField
        val sourceHandlers: MutableList<BufferedSourceHandler> = registry.sourceHandlers.toMutableList()

        @PublishedApi
        internal fun <T : Any> addMapper(mapper: Converter<T, *>, type: Class<T>) = apply {
            // The mapper is stored with its Class, and the type parameter makes both agree on T at
            // compile time. apply returns the builder for chaining.
            mappers.add(mapper to type)
        }

        @PublishedApi
        internal fun <T : Any> addFetcher(fetcher: MessageFilter<T>, type: Class<T>) = apply {
            fetchers.add(fetcher to type)
        }

    }
}
