/*
 * Click listener that reports a tapped knowledge-base article to its view holder's item callback.
 * Each click reads the holder's current onItemClick, so a callback set after construction is used.
 * The callback gets the stored article data, and nothing happens while it is null.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class KnowledgeArticleClickListener implements View.OnClickListener {

    public final ArticleViewHolder presenter;
    public final SalesIQResource.Data data;

    public KnowledgeArticleClickListener(ArticleViewHolder presenter, SalesIQResource.Data data) {
        this.presenter = presenter;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        ArticleViewHolder holder = this.presenter;
        SalesIQResource.Data data = this.data;
        Function1<SalesIQResource, Unit> function1 = holder.getOnItemClick();
        if (function1 != null) {
            function1.invoke(data);
        }
    }
}
