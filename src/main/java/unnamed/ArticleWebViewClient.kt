/*
 * Handles link taps inside an article web view. Web URLs open in a Custom Tab tinted with the
 * theme color, mailto and tel links go to LiveChatUtil.handleUri, and any other link is left for
 * the WebView to load.
 */
package unnamed

import android.net.Uri
import android.util.Patterns
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import com.zoho.livechat.android.utils.LiveChatUtil

class ArticleWebViewClient(val fragment: ArticleInfoFragment) : WebViewClient() {

    override fun onLoadResource(view: WebView, url: String) {
    }

    /**
     * Returning true means the tap is handled here, while false lets the WebView navigate in
     * place.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            val builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(ThemeUtils.getThemeColor(fragment.context))
            val customTabsIntent = builder.build()
            // When the fragment has no activity, nothing opens, but true is still returned so the
            // WebView does not navigate.
            if (fragment.activity != null) {
                customTabsIntent.launchUrl(fragment.requireActivity(), Uri.parse(url))
            }
            return true
        }
        if (!(url.startsWith("mailto:") || url.startsWith("tel:"))) {
            return false
        }
        LiveChatUtil.handleUri(view.context, url)
        return true
    }
}
