/*
 * Handles a click on a resource row by opening the message's resource as an article in
 * ZohoSalesIQ's knowledge base. An ArticleOpenListener built from the owning view holder receives
 * the result.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.salesiqembed.ZohoSalesIQ;

public final class ArticleClickListener implements View.OnClickListener {
    public final ResourceViewHolder owner;
    public final Message message;

    @Override
    public final void onClick(View v) {
        // If the meta is null or has no resource id, the click does nothing.
        if ((this.message.getMeta() != null && this.message.getMeta().getResourceId() != null)) {
            ZohoSalesIQ.KnowledgeBase.open(ZohoSalesIQ.ResourceType.Articles, this.message.getMeta().getResourceId(), new ArticleOpenListener(this.owner));
        } else {
            return;
        }
    }

    public ArticleClickListener(ResourceViewHolder owner, Message message) {
        this.owner = owner;
        this.message = message;
    }
}
