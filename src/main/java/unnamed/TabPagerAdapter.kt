/*
 * Feeds a pager one or two tabs, conversations and articles, reusing fragments the manager already
 * holds. init takes the last fragment of each enabled type from the manager or creates a new one,
 * so a recreated pager does not add duplicates. getItem picks the tab by the name MobilistenUtil
 * lists at that position.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zoho.livechat.android.utils.MobilistenUtil

// Adapter for conversation/article tabs
open class TabPagerAdapter(manager: FragmentManager?, conversationsEnabled: Boolean, articlesEnabled: Boolean) :
    FragmentStatePagerAdapter(manager!!) {
    private var conversationsFragment: ChatFragment3? = null
    private var articlesFragment: ArticleBaseFragment? = null
    private val conversationsEnabled: Boolean
    private val articlesEnabled: Boolean
    fun findFragment(manager: FragmentManager, clazz: Class<*>?): Fragment? {
        // Returns the last fragment in the manager's list accepted by FragmentClassFilter, or
        // null.
        return manager.fragments.lastOrNull(FragmentClassFilter(clazz) as (Fragment) -> Boolean)
    }

    override fun getCount(): Int {
        // Two tabs only when both are enabled; one otherwise, even when both are off.
        return if (articlesEnabled && conversationsEnabled) 2 else 1
    }

    override fun getItem(position: Int): Fragment {
        val tabName = if (MobilistenUtil.a().isNotEmpty()) MobilistenUtil.a()[position]!!.name!! else ""
        // Any name other than "Conversations", or an empty tab list, selects the articles
        // fragment, which must then have been created in init.
        return (if (tabName == "Conversations" && conversationsEnabled) conversationsFragment else articlesFragment)!!
    }

    init {
        this.conversationsEnabled = conversationsEnabled
        this.articlesEnabled = articlesEnabled
        if (conversationsEnabled) {
            conversationsFragment = findFragment(manager!!, ChatFragment3::class.java) as ChatFragment3?
                ?: ChatFragment3()
        }
        if (articlesEnabled) {
            articlesFragment = findFragment(manager!!, ArticleBaseFragment::class.java) as ArticleBaseFragment?
                ?: ArticleBaseFragment()
        }
    }
}
