package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.io.File

/**
 * The PDF view that Flutter embeds ("plugins.endigo.io/pdfview"): the document of the creation
 * params' "filePath" (or their "pdfData" bytes), one page under the other, each rendered to the
 * view's width. On the channel "plugins.endigo.io/pdfview_<id>" it answers "pageCount",
 * "currentPage" and "setPage" (args "page"), and tells Dart "onRender" (pages) or "onError".
 */
class MapPlatformView(
    context: Context,
    messenger: BinaryMessenger,
    id: Int,
    params: Map<*, *>?,
) : PlatformView, MethodChannel.MethodCallHandler {

    private val channel = MethodChannel(messenger, "plugins.endigo.io/pdfview_$id")
    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val scroll = ScrollView(context).apply { addView(pages) }
    private var pageCount = 0

    init {
        channel.setMethodCallHandler(this)
        (params?.get("backgroundColor") as? Number)?.let { scroll.setBackgroundColor(it.toInt()) }
        scroll.post { load(context, params) }
    }

    private fun load(context: Context, params: Map<*, *>?) {
        var temp: File? = null
        try {
            val file = (params?.get("filePath") as? String)?.let { File(it) }
                ?: (params?.get("pdfData") as? ByteArray)?.let { data ->
                    File.createTempFile("pdfview", ".pdf", context.cacheDir).apply { temp = this; writeBytes(data); deleteOnExit() }
                }
                ?: throw IllegalArgumentException("no filePath or pdfData")
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { fd ->
                PdfRenderer(fd).use { renderer ->
                    val width = scroll.width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
                    for (i in 0 until renderer.pageCount) {
                        renderer.openPage(i).use { page ->
                            val height = (width.toLong() * page.height / page.width).toInt().coerceAtLeast(1)
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            pages.addView(ImageView(context).apply { setImageBitmap(bitmap) })
                        }
                    }
                    pageCount = renderer.pageCount
                }
            }
            val defaultPage = (params?.get("defaultPage") as? Number)?.toInt() ?: 0
            if (defaultPage > 0) scroll.post { showPage(defaultPage) }
            channel.invokeMethod("onRender", mapOf("pages" to pageCount))
        } catch (e: Exception) {
            channel.invokeMethod("onError", mapOf("error" to e.toString()))
        } finally {
            temp?.delete()
        }
    }

    /** The page at the top of the view. */
    private fun currentPage(): Int {
        for (i in 0 until pages.childCount) {
            val child = pages.getChildAt(i)
            if (child.bottom > scroll.scrollY) return i
        }
        return 0
    }

    private fun showPage(page: Int) {
        pages.getChildAt(page.coerceIn(0, (pages.childCount - 1).coerceAtLeast(0)))?.let { scroll.scrollTo(0, it.top) }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "pageCount" -> result.success(pageCount)
            "currentPage" -> result.success(currentPage())
            "setPage" -> {
                showPage(call.argument<Int>("page") ?: 0)
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    override fun getView(): View = scroll

    override fun dispose() {
        channel.setMethodCallHandler(null)
    }
}
