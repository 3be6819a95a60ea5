package unnamed

import androidx.compose.ui.graphics.vector.PathBuilder
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApiImpl
import io.reactivex.functions.Consumer
import java.util.Arrays
import kotlin.jvm.internal.Intrinsics

/**
 * One class serves as both an RxJava error consumer and a WebView Flutter reply. errorConsumer and
 * replyHandler are separate instances of it.
 */
class WebViewCallbacks : Consumer<Any>, GeneratedAndroidWebView.WebViewFlutterApi.Reply<Void>
{
    companion object
    {
        @JvmField
        val errorConsumer = WebViewCallbacks()

        @JvmField
        val replyHandler = WebViewCallbacks()

        /**
         * Formats [format] with the first [count] entries of [args].
         */
        @JvmStatic
        fun formatArgs(args: Array<Any?>, count: Int, format: String, expression: String): String {
            // Arrays.copyOf truncates args to count entries, or pads with nulls when count exceeds
            // args.size. A negative count throws.
            val formatted = String.format(format, *Arrays.copyOf(args, count))
            Intrinsics.checkNotNullExpressionValue(formatted, expression)
            return formatted
        }

        /**
         * Draws a line to ([x], [y]), then a relative vertical line of [dy], then closes the path.
         */
        @JvmStatic
        fun lineDownAndClose(builder: PathBuilder, x: Float, y: Float, dy: Float) {
            builder.lineTo(x, y)
            // The relative segment starts from (x, y), so it ends at (x, y + dy). close then joins
            // back to the subpath start.
            builder.verticalLineToRelative(dy)
            builder.close()
        }
    }

    /**
     * Prints the stack trace of the received throwable.
     */
    override fun accept(throwable: Any) {
        (throwable as Throwable).printStackTrace()
    }

    override fun reply(reply: Void?) {
        WebViewClientFlutterApiImpl.r(reply)
    }
}
