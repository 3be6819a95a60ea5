/*
 * Passes a resource string about the article being deleted or disabled, with Toast.LENGTH_LONG, to
 * MobilistenUtil.e when opening a knowledge-base resource fails; success does nothing.
 */
package unnamed

import android.widget.Toast
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener
import com.zoho.livechat.android.utils.MobilistenUtil
import net.synovo.um.android.bossrevapp.R

open class ArticleOpenListener(
    val holder: ResourceViewHolder?
) : OpenResourceListener {
    override fun onFailure(errorCode: Int, errorMessage: String?) {
        // The error code and message are ignored, and holder must be non-null here or this throws.
        MobilistenUtil.e(
            holder!!.itemView.context.getString(R.string.mobilisten_article_has_been_deleted_or_disabled),
            Toast.LENGTH_LONG
        )
    }

    override fun onSuccess() {}
}
