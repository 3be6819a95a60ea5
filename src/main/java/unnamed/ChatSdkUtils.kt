/*
 * Groups unrelated static helpers in one companion object: a table of known event names, Bitmap
 * extraction from a Coil image result, and a device-registration request for the current screen
 * name. It also builds a kotlinx.serialization serializer from a runtime KType and maps a digest
 * name to a Bouncy Castle object identifier. The helpers share no state, and only createSerializer
 * calls itself, recursing once per type argument.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.request.ImageResult
import coil.request.SuccessResult
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers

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
            // Any other kind of Drawable, such as a vector or color drawable, gives null rather
            // than being rendered to a bitmap.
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
            // The screen name is read twice, and when it is null no request is built. For a screen
            // name abc, the path becomes /visitor/v2/abc/sdkdevice appended to baseUrl.
            if (LiveChatUtil.getScreenName() != null) {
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
        @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
        @Suppress("UNCHECKED_CAST")
        fun createSerializer(
            json: SerializersModule,
            type: KType,
            failOnMissingTypeArgSerializer: Boolean
        ): KSerializer<Any?>? {
            // Only class classifiers are accepted; a type parameter such as T has a KTypeParameter
            // classifier and is rejected here.
            val rootClass = type.classifier as? KClass<Any> ?: throw IllegalArgumentException("Only KClass supported as classifier, got ${type.classifier}")
            val isMarkedNullable = type.isMarkedNullable
            // Without type arguments, the class's own serializer is tried first and the module's
            // contextual one second; if both are missing the result is null.
            val serializer: KSerializer<Any?>? = if (type.arguments.isEmpty()) {
                (rootClass.serializerOrNull() ?: json.getContextual(rootClass)) as KSerializer<Any?>?
            } else {
                // A star projection has a null type, so List<*> throws here.
                val typeArguments = type.arguments.map {
                    it.type
                        ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type")
                }
                val nullableArgs = mutableListOf<KSerializer<Any?>>()
                // json.serializer throws when an argument has no serializer, while the recursive
                // branch turns any missing argument into a null result for the whole type. For
                // example, List<String?> recurses on String?, gets String's serializer wrapped as
                // nullable, and then wraps that in ListSerializer.
                if (failOnMissingTypeArgSerializer) {
                    // In this mode, serializer(type) is used for every argument.
                    typeArguments.forEach { nullableArgs.add(json.serializer(it)) }
                } else {
                    typeArguments.forEach { nullableArgs.add(createSerializer(json, it, false) ?: return null) }
                }
                (when {
                    // Interfaces and common implementations map to the built-in list, set, map,
                    // pair and triple serializers, so decoding yields what those serializers
                    // build, not necessarily the exact class named. Any other class tries the
                    // module's lookup for the full type, then the class's own serializer, then a
                    // contextual serializer given the argument serializers.
                    rootClass == Collection::class
                            || rootClass == List::class
                            || rootClass == MutableList::class
                            || rootClass == ArrayList::class ->
                        ListSerializer(nullableArgs[0])

                    rootClass == HashSet::class -> SetSerializer(nullableArgs[0])
                    rootClass == Set::class
                            || rootClass == MutableSet::class
                            || rootClass == LinkedHashSet::class ->
                        SetSerializer(nullableArgs[0])

                    rootClass == HashMap::class ->
                        MapSerializer(nullableArgs[0], nullableArgs[1])

                    rootClass == Map::class
                            || rootClass == MutableMap::class
                            || rootClass == LinkedHashMap::class ->
                        MapSerializer(nullableArgs[0], nullableArgs[1])

                    rootClass == Map.Entry::class ->
                        MapEntrySerializer(nullableArgs[0], nullableArgs[1])

                    rootClass == Pair::class -> PairSerializer(nullableArgs[0], nullableArgs[1])

                    rootClass == Triple::class ->
                        TripleSerializer(nullableArgs[0], nullableArgs[1], nullableArgs[2])

                    // For arrays, the element class is read from the first type argument, so
                    // Array<String> passes String::class along with the String serializer.
                    rootClass.java.isArray -> {
                        @Suppress("UNCHECKED_CAST")
                        val elementClass =
                            typeArguments[0].classifier as KClass<Any>
                        ArraySerializer(elementClass, nullableArgs[0])
                    }

                    else -> json.serializerOrNull(type)
                        ?: rootClass.serializerOrNull()
                        ?: json.getContextual(rootClass, nullableArgs)
                }) as KSerializer<Any?>?

            }
            if (serializer == null) return null
            // Nullability is applied last and only to the outer type; each argument's nullability
            // was already applied in its own serializer.
            return if (isMarkedNullable) (serializer as KSerializer<Any>).nullable as KSerializer<Any?> else serializer
        }

        /**
         * Maps a digest name to its object identifier.
         */
        @JvmStatic
        fun digestByName(digest: String): ASN1ObjectIdentifier {

            // Matching is exact and case-sensitive, so "sha-256" throws just like an unknown name.
            return when (digest) {
                "SHA-256" -> NISTObjectIdentifiers.id_sha256
                "SHA-512" -> NISTObjectIdentifiers.id_sha512
                "SHAKE128" -> NISTObjectIdentifiers.id_shake128
                "SHAKE256" -> NISTObjectIdentifiers.id_shake256
                else -> throw IllegalArgumentException("unrecognized digest: $digest")
            }
        }
    }
}
