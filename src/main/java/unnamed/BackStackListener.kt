/*
 * On every back-stack change, calls s() on the fragment's activity, but only if it is a
 * SalesIQActivity.
 */
package unnamed

import androidx.fragment.app.FragmentManager
import com.zoho.livechat.android.ui.activities.SalesIQActivity

internal class BackStackListener(private val articleBaseFragment: ArticleBaseFragment) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        (articleBaseFragment.activity as? SalesIQActivity)?.s()
    }
}
