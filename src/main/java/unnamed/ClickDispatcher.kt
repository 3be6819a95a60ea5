/*
 * Sends one click to one of two owners, chosen by type. With 0 it adds a contact to a calling
 * plan. With any other value it records a single Liked reaction for an article and animates its
 * like icon.
 */
package unnamed

import android.view.View

class ClickDispatcher(
    val target: Any,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                (target as AddCallingPlanContactViewModel).addContactToPlan()
            }
            else -> (target as ArticleInfoFragment).apply {
                // The flag is set before anything else, so every later click on the same owner
                // does nothing. The reaction is sent only when articleId is non-null, but the icon
                // animates either way.
                if (!feedbackSubmitted) {
                    feedbackSubmitted = true
                    articleId?.let {
                        articleViewModel.d(it, articleData?.language?.code, ReactionType.Liked)
                    }
                    // The count shown is the stored liked count plus the user's own like. A
                    // missing count counts as zero, so it shows 1.
                    animateFeedbackIcon(
                        likeIcon,
                        likeIconSelected,
                        false,
                        ValueChecks.orZero(articleData?.stats?.liked) + 1
                    )
                }
            }
        }
    }
}
