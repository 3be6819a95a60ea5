// Stand-in for the Zoho SalesIQ Mobilisten SDK's article web view (the SDK is not served): the plain platform WebView
// the article screen's layout holds.
package com.zoho.livechat.android.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ArticleWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
