/*
 * Implements two single-method callback interfaces by forwarding each argument to a static method
 * elsewhere. It also groups unrelated static helpers for string builders, vector paths and
 * TextViews, exposed to Java through @JvmStatic and @JvmField. The file-level suppression of
 * visibility errors lets the code reference declarations that would otherwise not be accessible
 * here. No instance holds state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.widget.TextView
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import com.applovin.impl.r2
import com.applovin.impl.xd
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent
import kotlin.jvm.internal.Intrinsics
import kotlin.test.messagePrefix

class FirebaseVersionHelper : LibraryVersionComponent.VersionExtractor<Context>, r2.a {
    override fun a(bundle: Bundle): r2 {
        return xd.b(bundle)
    }

    override fun extract(context: Context): String? {
        return FirebaseCommonRegistrar.b(context)
    }

    companion object {
        /**
         * These are two distinct instances of a class with no fields, so they behave identically
         * and differ only by identity.
         */
        @JvmField
        val INSTANCE_VERSION = FirebaseVersionHelper()

        @JvmField
        val INSTANCE_FALLBACK = FirebaseVersionHelper()

        @JvmStatic
        fun checkedLength(
            sequence: CharSequence?,
            sequenceName: String,
            function: Function1<*, *>?,
            functionName: String
        ): Int {
            // Each check throws a NullPointerException naming the given parameter when the value
            // is null; function is only checked, never called.
            Intrinsics.checkNotNullParameter(sequence, sequenceName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return sequence!!.length
        }

        @JvmStatic
        fun appendAndBuild(builder: StringBuilder, text: String?, value: Int): String {
            // Appends to the caller's builder, so reusing the builder accumulates text, and a null
            // text appends "null": ("x=", 3) on an empty builder gives "x=3".
            builder.append(text)
            builder.append(value)
            return builder.toString()
        }

        @JvmStatic
        fun lineTwiceAndClose(
            builder: PathBuilder,
            dx1: Float,
            dy1: Float,
            dx2: Float,
            dy2: Float
        ): List<PathNode> {
            // Both segments are relative to the current point and close returns to the subpath
            // start, so (10, 0) then (0, 10) draws a right triangle; the returned list also
            // includes earlier nodes.
            builder.lineToRelative(dx1, dy1)
            builder.lineToRelative(dx2, dy2)
            builder.close()
            return builder.nodes
        }

        @JvmStatic
        fun setTextWithLinks(
            view: TextView,
            text: SpannableStringBuilder,
            linkView: TextView,
            linkMask: Int,
            linkColor: Int
        ) {
            // Links are added to linkView, which can be a different view from the one whose text
            // and link color are set.
            view.text = text
            Linkify.addLinks(linkView, linkMask)
            view.setLinkTextColor(linkColor)
        }

        @JvmStatic
        fun appendPrefixed(message: String?, builder: StringBuilder, suffix: String?) {
            builder.append(messagePrefix(message))
            builder.append(suffix)
        }
    }
}
