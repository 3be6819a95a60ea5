/*
 * Decides which URLs a WebView loads itself. Allowed hosts and their subdomains load in place,
 * other web links go to an external app, and tel and mailto links go to whatever activity handles
 * them. Both shouldOverrideUrlLoading variants route through handleUri, where true means the
 * WebView skips the load.
 */
package unnamed

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Objects

class InAppWebViewClient : WebViewClient() {

    /**
     * When set, the next finished page clears the history once and then resets the flag.
     */
    var clearHistoryPending = false

    fun handleUri(uri: Uri?, context: Context): Boolean {
        Objects.toString(uri)
        if (uri == null) {
            return true
        }
        if ("tel" != uri.scheme && "mailto" != uri.scheme) {
            // A host matches exactly or by a dot-separated suffix, so sub.primary.example matches
            // but notprimary.example does not.
            return if (ALLOWED_HOSTS.any { uri.host?.let { host -> host == it || host.endsWith(".$it") } == true }) {
                false
            } else {
                openExternal(uri, context)
                true
            }
        }
        // A failed launch is swallowed and still returns true, so the WebView does not load the
        // link either way.
        return try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = uri
            }
            context.startActivity(intent)
            true
        } catch (exception: Exception) {
            true
        }
    }

    override fun onPageFinished(webView: WebView, url: String) {
        if (clearHistoryPending) {
            webView.clearHistory()
            clearHistoryPending = false
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUri(Uri.parse(url), view.context)
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        return handleUri(request.url, view.context)
    }

    /**
     * Hosts outside the allowed list open in the user's browser, outside this WebView.
     */
    private fun openExternal(uri: Uri, context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (exception: Exception) {
        }
    }

    companion object {
        private val ALLOWED_HOSTS = arrayOf(
            "primary.example",
            "secondary.example",
            "tertiary.example"
        )
    }
}
