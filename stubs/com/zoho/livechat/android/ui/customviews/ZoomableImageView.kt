// Stand-in for the Zoho SalesIQ Mobilisten SDK's ZoomableImageView (the SDK is not served): the image of a shared file's
// preview (layout siq_image_preview). Callers only set its drawable, so it is a plain image view that fits the image in.
package com.zoho.livechat.android.ui.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ZoomableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        scaleType = ScaleType.FIT_CENTER
    }
}
