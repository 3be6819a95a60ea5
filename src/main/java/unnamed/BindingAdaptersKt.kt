/*
 * Data binding adapters for a country code picker, a flag image, a guideline and an ad WebView.
 * bindSelectedCountry writes the picker's country. getSelectedCountryCode reads it back as a
 * lowercase name code whenever the listener from setCountrySelectedListener fires, which makes
 * ccp_selectedCountry two-way. loadAdWebView sets up a WebView once per ad URL, keeping that URL
 * in the view's tag. Its client opens other web links in WebActivity and reports the click.
 * setCountryFlag loads flag assets from paths built by getFlagAssetPath.
 */
@file:JvmName("BindingAdaptersKt")

package unnamed

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.hbb20.CountryCodePicker
import com.obnezo.app.ads.AdController
import com.obnezo.app.ads.models.AdModel
import com.obnezo.app.utils.WebActivity
import java.io.File

/**
 * Returns the code in lowercase, the same form bindSelectedCountry compares against; for example,
 * a name code of DE yields de.
 */
@InverseBindingAdapter(attribute = "ccp_selectedCountry", event = "ccp_onCountrySelected")
fun getSelectedCountryCode(ccp: CountryCodePicker): String {
    return ccp.selectedCountryNameCode.lowercase()
}

@BindingAdapter(
    requireAll = false,
    value = ["adUrl" , "adModel" , "adController"]
)
@SuppressLint("SetJavaScriptEnabled")
fun WebView.loadAdWebView(valueAdUrl: String?, adModel: AdModel?, adController: AdController?) {
    // A non-empty adModel.url wins over adUrl; for example, an empty adModel.url with adUrl set
    // loads adUrl.
    val url = if (!adModel?.url.isNullOrEmpty()) adModel?.url else valueAdUrl

    // With neither URL set, the view is left as it is: no setup, no visibility change and no load.
    if (url.isNullOrEmpty()) {
        return
    }
    // The tag holds the URL the WebView was configured for, so settings and the client are set up
    // on the first binding with each new URL; later bindings with the same URL skip to loading.
    if (url != tag) {
        tag = url
        settings.apply {
            cacheMode = WebSettings.LOAD_DEFAULT
            // A failure to create the cache folder is logged, and the rest of the setup continues.
            try {
                val cacheDir = File(context.cacheDir, "adwvcache")
                // create the cache directory if it doesn't exist
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
            } catch (e: Exception) {
                Logger.error(e, "quite an unexpected error")
            }
            domStorageEnabled = true
            databaseEnabled = true
            javaScriptEnabled = true
            textZoom = 100
        }
        setBackgroundColor(Color.TRANSPARENT)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false

        // Halts any load still running for the previous URL before the new client is installed.
        stopLoading()

        // Captured at setup. A later binding with another URL sets up a new client with its own
        // URL and ad.
        val initialUrl = url
        webViewClient = object : WebViewClient() {
            // Together these fields drop a repeat of the same link within 700 ms of the last
            // handled one.
            private var lastUrl: Uri? = null
            private var lastLoadTime: Long = 0
            private val timeoutMs = 700L

            // Only a failure of the ad URL itself hides the view, matched by exact string equality
            // with initialUrl; errors for other resources leave it visible. Exceptions from
            // stopLoading are swallowed so that hiding still happens.
            fun onPageError(view: WebView, errorCode: Int?, description: CharSequence?, failingUrl: String?) {
                // hide the webView when the ad url itself fails to load
                if (initialUrl == failingUrl) {
                    try {
                        view.stopLoading()
                    } catch (ignored: Exception) {
                    }
                    view.visibility = View.GONE
                }
            }

            // Returns true when the WebView must not load the link itself, and false only for a
            // network link equal to the ad URL, so the ad page loads in place. The request's Uri
            // is used when present; the string is parsed only for the older callback.
            fun handleUrl(view: WebView, request: WebResourceRequest?, requestUrlString: String?): Boolean {
                var uri = request?.url
                if (uri == null && requestUrlString.isNullOrEmpty()) {
                    // nothing to do return it true
                    return true
                } else {
                    try {
                        if (uri == null)
                            uri = Uri.parse(requestUrlString)
                    } catch (e: Exception) {
                        Logger.error(e, "invalid url")
                        return true
                    }
                }

                // For example, the same uri at 1000 ms and again at 1500 ms gives a delta of 500,
                // below 700, so the second is dropped. At 1800 ms the delta from 1000 is 800, so
                // that one is handled and restarts the window.
                val currentTime = System.currentTimeMillis()
                val deltaTime = currentTime - lastLoadTime
                // don't load duplicate urls until the timeout has passed OR it isn't a duplicate url
                if (deltaTime < timeoutMs && uri == lastUrl) {
                    return true
                } else {
                    // reset the time and last URL
                    lastLoadTime = currentTime
                    lastUrl = uri
                }

                val urlString = uri.toString()
                return if (URLUtil.isNetworkUrl(urlString)) { // intercept if url is not the ad url itself
                    if (urlString != initialUrl) {
                        WebActivity.start(view.context, urlString, null)
                        // A click is reported only when the ad carries both a type and an id and a
                        // controller was bound.
                        if (!adModel?.adType.isNullOrEmpty() && !adModel?.adId.isNullOrEmpty() && adController != null) {
                            adController.reportAdClicked(adModel!!.adType, adModel!!.adId)
                        }
                        // stop loading when done
                        return true
                    } else
                        false
                } else {
                    try {
                        // Non-network links open through an ACTION_VIEW intent only for the brum
                        // scheme, and every other scheme is blocked. A failed start is logged and
                        // still returns true.
                        return if ("brum" == uri?.scheme) {
                            view.context.startActivity(Intent(Intent.ACTION_VIEW).setData(uri))
                            true
                        } else true
                    } catch (e: Exception) {
                        Logger.error(e, "invalid url")
                    }
                    true
                }
            }

            // The newer error callbacks pass the request URL to onPageError for the same ad-URL
            // check.
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                onPageError(view, error?.errorCode, error?.description, request?.url?.toString())
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                // An HTTP error status on the ad URL hides the view just as a network error does.
                onPageError(view, errorResponse?.statusCode, errorResponse?.reasonPhrase, request?.url?.toString())
            }

            // The string form of the callback; handleUrl parses the string into a Uri.
            override fun shouldOverrideUrlLoading(view: WebView, requestUrl: String?): Boolean {
                return handleUrl(view, null, requestUrl)
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                onPageError(view, errorCode, description, failingUrl)
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return handleUrl(view, request, null)
            }
        }
    }
    // Runs on every binding, including already configured views: a view hidden by a failed
    // load shows again for the ad it is given now.
    visibility = View.VISIBLE
    // resumeTimers acts on all WebViews in the process, not only this one.
    resumeTimers()
    // Loads even when the URL is unchanged, so each binding reloads the ad.
    loadUrl(url)
}

@BindingAdapter("ccp_onCountrySelected")
fun setCountrySelectedListener(ccp: CountryCodePicker, newCountrySelected: InverseBindingListener) {
    // Each change notifies data binding, which then reads the value through
    // getSelectedCountryCode.
    ccp.setOnCountryChangeListener { newCountrySelected.onChange() }
}

@BindingAdapter("countryFlag")
fun setCountryFlag(imageView: ImageView, code: String?) {
    // Cancelling any earlier request for this view first keeps a late load from replacing the new
    // flag; a blank code clears the image.
    ImageLoader3.get().apply {
        cancelRequest(imageView)
        if (code.isNullOrBlank())
            imageView.setImageDrawable(null)
        else
            load(getFlagAssetPath(code)).into(imageView,null)
    }
}

fun getFlagAssetPath(countryCode: String): String {
    // Codes flagged by AppUtils.isRestrictedAreaCode share the satellite image; others use the
    // uppercase code, so de gives DE.png.
    val code = if (AppUtils.isRestrictedAreaCode(countryCode)) "satellite" else countryCode.uppercase()
    return "file:///android_asset/flutter_assets/packages/core/assets/flags/${code}.png"
}

@BindingAdapter("ccp_customMasterCountries")
fun bindCustomMasterCountries(ccp: CountryCodePicker, customMasterCountries: String?) {
    ccp.setCustomMasterCountries(customMasterCountries)
}

@BindingAdapter("ccp_defaultLanguage")
fun bindDefaultLanguage(ccp: CountryCodePicker, languageCode: String) {
    // Only de, es and fr map to their languages, in any letter case; any other code, including an
    // empty one, falls back to English.
    when (languageCode.lowercase()) {
        "de" -> ccp.changeDefaultLanguage(CountryCodePicker.Language.GERMAN)
        "es" -> ccp.changeDefaultLanguage(CountryCodePicker.Language.SPANISH)
        "fr" -> ccp.changeDefaultLanguage(CountryCodePicker.Language.FRENCH)
        else -> ccp.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH)
    }
}

@BindingAdapter("constraintGuide_end")
fun setConstraintGuideEnd(guideline: Guideline, end: Float) {
    // The float is truncated toward zero, so 12.9 sets 12.
    guideline.setGuidelineEnd(end.toInt())
}

@BindingAdapter(requireAll = false, value = ["ccp_selectedCountry", "ccp_defaultCountry"])
fun bindSelectedCountry(ccp: CountryCodePicker, selectedCountry: String?, defaultCountry: String?) {
    // defaultCountry applies only while selectedCountry is null, so a selection, once present,
    // always wins. Both are compared in lowercase with the picker's current code, so an unchanged
    // value causes no new set.
    if (selectedCountry == null && defaultCountry != null) {
        if (defaultCountry.lowercase() != ccp.selectedCountryNameCode.lowercase()) {
            ccp.setCountryForNameCode(defaultCountry.lowercase())
        }
    } else
        selectedCountry?.let {
            if (it.lowercase() != ccp.selectedCountryNameCode.lowercase()) {
                ccp.setCountryForNameCode(it.lowercase())
            }
        }
}
