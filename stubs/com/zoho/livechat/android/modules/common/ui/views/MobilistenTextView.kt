// Stand-in for the Zoho SalesIQ Mobilisten SDK's MobilistenTextView (the SDK is not served): the SDK screens' text view.
package com.zoho.livechat.android.modules.common.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view of the SDK's screens (their layouts name it; it draws as a plain AppCompat text view). */
open class MobilistenTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
