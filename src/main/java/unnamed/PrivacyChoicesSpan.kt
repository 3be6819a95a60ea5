/*
 * Turns a span of text into a link that opens the CCPA do-not-sell page in WebActivity, titled
 * with the California privacy choices string, and draws it in the app primary color over the
 * default link styling.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.obnezo.app.utils.WebActivity
import net.synovo.um.android.bossrevapp.R

class PrivacyChoicesSpan(val fragment: ContactsViewModel) : ClickableSpan() {
    override fun onClick(textView: View) {
        WebActivity.start(
            fragment.activity,
            AppUtils.getCcpaDoNotSellUrl(),
            fragment.activity.getString(R.string.california_privacy_choices)
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(fragment.activity, R.color.app_primary)
    }
}
