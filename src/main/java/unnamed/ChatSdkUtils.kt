package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.request.ImageResult
import coil.request.SuccessResult
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Holds only static helpers; nothing here keeps per-instance state.
 */
class ChatSdkUtils {

    companion object {

        /**
         * Names of the known events, all lowercase.
         */
        @JvmField
        val eventTypes = arrayOf(
            "message", "profile", "messagenew", "conversationcreated", "messagecreated",
            "conversationjoin", "conversationleave", "conversationmodified", "conversationreaduptochanged",
            "profiledeleted", "profilemodified", "conversationdeleted", "conversationunreadcountchanged",
            "messagedeleted", "messagestatuschanged", "messagemodified", "videotranscodingstatus", "initiatecall",
            "conversationuseristyping", "fullrefreshrequired", "inboxrefreshrequired", "contactlistupdated",
            "badgecountupdate", "callended"
        )

        /**
         * Converts Drawable to Bitmap
         * @param drawable drawable wrapper
         * @return Bitmap, or null if the drawable is not a BitmapDrawable
         */
        @JvmStatic
        fun drawableToBitmap(drawable: ImageResult): Bitmap? {
            // The argument must be a SuccessResult; any other ImageResult throws
            // ClassCastException here instead of returning null.
            val castDrawable = (drawable as SuccessResult).drawable
            return if (castDrawable is BitmapDrawable) {
                castDrawable.bitmap
            } else {
                null
            }

        }

        /**
         * Starts the "visitor sdkdevice" request for the current screen name, if one is set.
         */
        @JvmStatic
        fun registerSdkDevice() {
            // With no screen name set, no request is started.
            if (LiveChatUtil.getScreenName() != null) {
                // The screen name fills %1$s, so a screen named abc gives baseUrl() +
                // "/visitor/v2/abc/sdkdevice".
                DeviceRegistrationTask(
                    ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1\$s/sdkdevice", LiveChatUtil.getScreenName()),
                    LiveChatUtil.getVisitorName()
                )
                    .start()
            }
        }


        /**
         * Builds a serializer for the given type; returns null when a type argument has no
         * serializer and failOnMissingTypeArgSerializer is false.
         */
        @JvmStatic
        fun createSerializer(
            json: qi4,
            type: KType,
            failOnMissingTypeArgSerializer: Boolean
        ): r73<Any?>? {
            val rootClass = hn1.k(type)
            val isMarkedNullable = type.isMarkedNullable
            // Types without arguments resolve directly; the nullability flag is applied only at
            // the end.
            val serializer: r73<Any?>? = if (type.arguments.isEmpty()) {
                qq.c(rootClass) ?: json.d(rootClass)
            } else {
                // A star projection has no type, so any star argument throws before any serializer
                // is built.
                val typeArguments = type.arguments.map {
                    it.type
                        ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type")
                }
                val nullableArgs = mutableListOf<r73<Any?>>()
                if (failOnMissingTypeArgSerializer) {
                    // In this mode, qq.b is used for every argument.
                    typeArguments.forEach { nullableArgs.add(qq.b(json, it)) }
                } else {
                    // In this mode, the first argument with no serializer makes the whole call
                    // return null.
                    typeArguments.forEach { nullableArgs.add(createSerializer(json, it, false) ?: return null) }
                }
                when {
                    rootClass == Collection::class
                            || rootClass == List::class
                            || rootClass == MutableList::class
                            || rootClass == ArrayList::class ->
                        ib(nullableArgs[0])

                    rootClass == HashSet::class -> cj2(nullableArgs[0])
                    rootClass == Set::class
                            || rootClass == MutableSet::class
                            || rootClass == LinkedHashSet::class ->
                        ee3(nullableArgs[0])

                    // Map-like cases read the key serializer from index 0 and the value serializer
                    // from index 1.
                    rootClass == HashMap::class ->
                        zi2(nullableArgs[0], nullableArgs[1])

                    rootClass == Map::class
                            || rootClass == MutableMap::class
                            || rootClass == LinkedHashMap::class ->
                        ce3(nullableArgs[0], nullableArgs[1])

                    rootClass == Map.Entry::class ->
                        ak3(nullableArgs[0], nullableArgs[1])

                    rootClass == Pair::class -> bj4(nullableArgs[0], nullableArgs[1])

                    rootClass == Triple::class ->
                        f16(nullableArgs[0], nullableArgs[1], nullableArgs[2])

                    // Array element serializers use the classifier of the first type argument.
                    rootClass.java.isArray -> {
                        @Suppress("UNCHECKED_CAST")
                        val elementClass =
                            typeArguments[0].classifier as KClass<Any>
                        k25(elementClass, nullableArgs[0])
                    }

                    else -> ud.a(rootClass, *nullableArgs.toTypedArray())
                        ?: qq.c(rootClass)
                        ?: json.c(rootClass, nullableArgs)
                }

            }
            if (serializer == null) return null
            // Nullable types get the wrapped serializer; non-null types get it unchanged.
            return if (isMarkedNullable) qv.d(serializer) else serializer
        }

        /**
         * Maps a digest name to its object identifier.
         */
        @JvmStatic
        fun digestByName(digest: String): t {

            // Matching is exact and case-sensitive, so "sha-256" throws.
            return when (digest) {
                "SHA-256" -> f54.a
                "SHA-512" -> f54.c
                "SHAKE128" -> f54.g
                "SHAKE256" -> f54.h
                else -> throw IllegalArgumentException("unrecognized digest: $digest")
            }
        }
    }
}
