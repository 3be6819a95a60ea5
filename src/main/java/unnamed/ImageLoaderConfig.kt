/*
 * Holds an image loader together with its reference counter and an optional component registry.
 */
package unnamed

internal class ImageLoaderConfig(val imageLoader: ImageLoader2, val referenceCounter: ReferenceCounter, val registry: ComponentRegistry?)
