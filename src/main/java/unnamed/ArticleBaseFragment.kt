/*
 * Hosts a stack of ChatFragment2 children in its child fragment manager and passes menu and
 * context items to the topmost child. Back presses pop that stack but never remove its first
 * entry. onViewCreated adds the first child only on a fresh start and attaches a
 * BackStackListener, which onDestroyView detaches again.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import net.synovo.um.android.bossrevapp.R

class ArticleBaseFragment : BaseMenuFragment() {

    private var backStackListener: BackStackListener? = null

    /**
     * The item itself is ignored. The result is true only when a ChatFragment2 child exists, which
     * then stops processing, cancels its job and ends its action.
     */
    override fun handleMenuItem(item: MenuItem?): Boolean {
        return currentArticleFragment()?.apply {
            setProcessing(false)
            job?.cancel()
            onActionEnd()
        } != null
    }

    override fun handleContextItem(item: MenuItem?): Boolean {
        return currentArticleFragment()?.apply {
            handleContextItem(item)
        } != null
    }

    /**
     * lastOrNull picks the ChatFragment2 added most recently, or null when there is none.
     */
    fun currentArticleFragment(): ChatFragment2? {
        return childFragmentManager.fragments.lastOrNull { it is ChatFragment2 }?.let {
            it as ChatFragment2
        }
    }

    override fun onBackPressed(): Boolean {
        // do not pop the first item in the backstack
        return if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStackImmediate().also {
                // when backstack is down to the first item call onResume on it
                if(childFragmentManager.backStackEntryCount == 1) {
                    currentArticleFragment()?.onResume()
                }
            }
        } else {
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.siq_fragment_article_base, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // savedInstanceState is null only on first creation; after recreation the fragment manager
        // restores the child itself, so adding it again would create a duplicate. addToBackStack
        // makes the count start at 1, which matches the check in onBackPressed.
        if(ValueChecks.isNull(savedInstanceState)) {
            childFragmentManager.beginTransaction()
                .replace(R.id.siq_article_base_frame, ChatFragment2(), ChatFragment2::class.java.name)
                .addToBackStack(null)
                .commit()
        }

        // listen to back stack changes
        backStackListener = BackStackListener(this).also {
            childFragmentManager.addOnBackStackChangedListener(it)
        }
    }

    override fun onDestroyView() {
        // Removed before super and reset to null, so a new view registers a fresh listener and the
        // old one does not stay attached.
        backStackListener?.let { childFragmentManager.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
