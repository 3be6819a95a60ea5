/*
 * A text span that opens a web page chosen by the owning dialog item and draws in the app's
 * primary colour.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.obnezo.app.utils.WebActivity
import net.synovo.um.android.bossrevapp.R

class LinkClickableSpan(private val owner: DialogItem) : ClickableSpan() {
    override fun onClick(widget: View) {
        val string = owner.linkUrl
        // A null or empty linkUrl falls back to the owner's defaultUrl before going through
        // AppUtils.getPrivacyPolicyUrl.
        val url = if(string.isNullOrEmpty()) owner.defaultUrl() else string
        WebActivity.start(owner.hostContext, AppUtils.getPrivacyPolicyUrl(url), null)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after super, so the primary colour replaces only the default link colour.
        ds.color = ContextCompat.getColor(owner.hostContext, R.color.app_primary)
    }
}
