// Stand-in for the Zoho SalesIQ Mobilisten SDK's ImagePager (the SDK is not served): the pager of the chat's images in the
// image viewer (layout fragment_image_viewer, ImageViewerFragment); one page per image.
package com.zoho.livechat.android.ui

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class ImagePager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
