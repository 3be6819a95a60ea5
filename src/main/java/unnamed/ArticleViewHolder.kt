/*
 * Binds one knowledge-base article row in a RecyclerView. The init block looks up the row's views
 * once, gives the container a ripple background in the theme's list-item colour and sets the text
 * font on both labels. setData then fills in the view-count label for each item bound to the
 * holder.
 */
package unnamed

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource

import net.synovo.um.android.bossrevapp.R

open class ArticleViewHolder(
    view: View,
    var onItemClick: (SalesIQResource) -> Unit,
) : RecyclerView.ViewHolder(view) {
        var articleIcon: ImageView
        var articleName: MobilistenTextView
        var totalViews: MobilistenTextView

        init {
            val articleParent: ConstraintLayout = view.findViewById(R.id.siq_article_parent)
            // The colour comes from a theme attribute resolved against the parent's context, so it
            // follows whichever theme the row was inflated with.
            val color =
                ThemeUtils.resolveColor(
                    articleParent.context,
                    R.attr.siq_articles_listitem_backgroundcolor,
                )
            articleParent.setRippleBackgroundWithDefaults(color = color)
            articleIcon = view.findViewById(R.id.siq_article_icon)
            articleName = view.findViewById(R.id.siq_article_name)
            articleName.typeface = AppFonts.textTypeface
            totalViews = view.findViewById(R.id.siq_article_views)
            totalViews.typeface = AppFonts.textTypeface
        }

        open fun setData(data: SalesIQResource.Data) {
            // When stats is null the label is not touched at all.
            if (data.stats != null) {
                val totalViewsText =
                    if (data.stats.viewed > 1) {
                        String.format(
                            totalViews.context.getString(R.string.articles_views_many),
                            data.stats.viewed,
                        )
                    } else if (data.stats.viewed == 1) {
                        String.format(
                            totalViews.context.getString(R.string.articles_views_one),
                            data.stats.viewed,
                        )
                    } else {
                        totalViews.context.getString(R.string.mobilisten_article_no_views)
                    }
                totalViews.text = totalViewsText
            }
        }
    }
