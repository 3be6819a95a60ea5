/*
 * Clickable text span that opens the terms page in WebActivity. It is drawn in the app's primary
 * colour.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.obnezo.app.utils.WebActivity
import net.synovo.um.android.bossrevapp.R

class WebLinkSpan(private val host: DialogItem) : ClickableSpan() {
    override fun onClick(widget: View) {
        WebActivity.start(host.context, AppUtils.getTermsUrl(), null)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The default link styling is kept first, then only the colour is overridden.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(host.context, R.color.app_primary)
    }
}
