package unnamed;

import android.content.Intent;
import android.view.View;

import com.zoho.livechat.android.ui.activities.ArticlesActivity;

import java.util.Objects;

/**
 * Opens an article of a card's article list: target is the list and argument the article id.
 * (Kind 0 was a library-internal click lambda merged in by the shrinker; the library runs its own copy,
 * and no app code builds it.)
 */
public final class ArticleLinkClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ArticleLinkClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Expects target to be an ArticlesAdapter and argument a String article id. A null target
     * fails at requireNonNull before any Intent is built.
     */
    private void openArticle() {
        Objects.requireNonNull((ArticleCardViewHolder.ArticlesAdapter) this.target);
        Intent articlesActivity = new Intent(((ArticleCardViewHolder.ArticlesAdapter) this.target).holder.itemView.getContext(), ArticlesActivity.class);
        articlesActivity.putExtra("article_id", (String) this.argument);
        ((ArticleCardViewHolder.ArticlesAdapter) this.target).holder.itemView.getContext().startActivity(articlesActivity);
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                this.openArticle();
                return;
            }
        }
    }
}
