// Stand-in for the Zoho SalesIQ Mobilisten SDK's FlowLayout (the SDK is not served): lays chips (reply suggestions, choices) out in wrapping rows.
package com.zoho.livechat.android.ui.customviews

import android.content.Context
import android.util.AttributeSet

/** Suggestion and choice chips, left to right, wrapping onto new rows: the wrapping row layout of the message bubbles. */
open class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MobilistenFlexboxLayout(context, attrs, defStyleAttr)
