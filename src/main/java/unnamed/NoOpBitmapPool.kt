/*
 * Implements the thumbnail callback as a no-op, so nothing is loaded, cached or trimmed. It offers
 * a shared INSTANCE and a JSON constructor that ignores its argument. The companion also
 * classifies a serial descriptor into a JSON kind, first unwrapping contextual and inline
 * descriptors.
 */
package unnamed

import android.graphics.Bitmap

import org.json.JSONObject

open class NoOpBitmapPool() : BitmapThumbnailCallback {
        constructor(json: JSONObject) : this()

        /**
         * Always null, so every lookup is a miss.
         */
        override fun loadThumbnail(key: ImageTransformation2): BitmapSource? {
            return null
        }

        /**
         * Returning false marks every bitmap as not cacheable.
         */
        override fun isCacheable(bitmap: Bitmap): Boolean {
            return false
        }

        override fun cacheThumbnail(key: ImageTransformation2, bitmap: Bitmap, isHit: Boolean, byteCount: Int) {
        }

        override fun trimMemory(level: Int) {
        }

        companion object {
            val INSTANCE = NoOpBitmapPool()

            /**
             * A contextual descriptor is replaced by the descriptor of the module's serializer for
             * its class, resolved again recursively. An inline descriptor yields its single
             * element descriptor. If no serializer is found, or neither case applies, the input is
             * returned.
             */
            fun resolveInlineDescriptor(descriptor: SerialDescriptorApi, module: ByteCodec): SerialDescriptorApi {
                if (descriptor.kind == SerialKind.Contextual.instance) {
                    val kClass = AmountUtils.descriptorToKClass(descriptor)
                    val contextualDescriptor = kClass?.let { module.findSerializer(it)}?.descriptor
                    if (contextualDescriptor != null) {
                        return resolveInlineDescriptor(contextualDescriptor, module)
                    }
                } else if (descriptor.isInline) {
                    return descriptor.getElementDescriptor(0)
                }
                return descriptor
            }

            /**
             * Kinds matching ScreenState give POLY_OBJ, ReflectionModule.Second gives LIST,
             * ReflectionModule.Third depends on its key, and everything else gives OBJ.
             */
            fun jsonKindOf(json: JsonConfig, desc: SerialDescriptorApi): JsonKind {
                return when (desc.kind) {
                    is ScreenState -> JsonKind.POLY_OBJ
                    ReflectionModule.Second.instance -> JsonKind.LIST
                    ReflectionModule.Third.instance -> {
                        val keyDescriptor = resolveInlineDescriptor(desc.getElementDescriptor(0), json.module)
                        val elementKind = keyDescriptor.kind
                        // A primitive or enum key, after unwrapping, gives MAP. Any other key
                        // gives LIST only when allowStructuredMapKeys is on, and throws
                        // invalidMapKey otherwise.
                        if (elementKind !is PrimitiveKind && elementKind != SerialKind.Enum.instance) {
                            if (!json.config.allowStructuredMapKeys) throw JsonExceptions.invalidMapKey(keyDescriptor)
                            JsonKind.LIST
                        } else {
                            JsonKind.MAP
                        }
                    }
                    else -> JsonKind.OBJ
                }
            }
        }
    }
