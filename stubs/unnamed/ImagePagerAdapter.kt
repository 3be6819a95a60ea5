// Stand-in for the Zoho SalesIQ Mobilisten SDK's image pager adapter (the SDK is not served): one page per chat image in
// the image viewer (ImageViewerFragment), the image's local file shown whole.
package unnamed

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.zoho.livechat.android.modules.messages.ui.ImageViewerViewModel
import com.zoho.livechat.android.ui.customviews.ZoomableImageView

class ImagePagerAdapter(private val activity: Activity, var messages: List<ImageViewerViewModel.ChatImage>) : PagerAdapter() {
    override fun getCount(): Int = messages.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = ZoomableImageView(activity)
        messages[position].file?.takeIf { it.exists() }?.let { page.setImageDrawable(Drawable.createFromPath(it.absolutePath)) }
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /** The list changes as a whole, so every page is made again. */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
