package unnamed;

import android.content.Intent;
import android.view.View;

import com.zoho.livechat.android.ui.activities.ArticlesActivity;

import java.util.Objects;

import kotlin.Pair;

/**
 * One listener class serves several click targets. The kind field picks the branch, and target and
 * argument are cast to whatever that branch expects.
 */
public final class ClickListener4 implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickListener4(Object target, Object argument, int kind) {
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
            case 0: {
                ((com.plaid.internal.ei.b) null).b((com.plaid.internal.ei.b) this.target, (Pair) this.argument, view);
                return;
            }
            // Every kind other than 0 lands here, so it needs an ArticlesAdapter target.
            default: {
                this.openArticle();
                return;
            }
        }
    }
}
