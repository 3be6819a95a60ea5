// Stand-in for the Zoho SalesIQ Mobilisten SDK's articles list (the SDK is not served), the first page of the articles
// tab (ArticleBaseFragment): the articles kept on the device (ZohoSalesIQ.KnowledgeBase.stored()) by title; a tap opens
// one (ArticleInfoFragment on the tab's back stack).
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import com.zoho.salesiqembed.ZohoSalesIQ
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.synovo.um.android.bossrevapp.R

class ChatFragment2 : BaseMenuFragment() {
    /** The list's running work, if any; ArticleBaseFragment cancels it when the menu action ends. */
    var job: Job? = null

    private var progress: ProgressBar? = null
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val articles = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        list = articles
        progress = ProgressBar(context).apply { visibility = View.GONE }
        return FrameLayout(context).apply {
            addView(ScrollView(context).apply { addView(articles) })
            addView(progress, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each list the view model fetches redraws the list while the screen is shown.
        viewLifecycleOwner.lifecycleScope.launch { LifecycleCollectorLambda(this@ChatFragment2).invoke() }
    }

    override fun onResume() {
        super.onResume()
        showArticles()
    }

    /** Shows or hides the list's progress. */
    fun setProcessing(processing: Boolean) {
        progress?.visibility = if (processing) View.VISIBLE else View.GONE
    }

    /** The menu action ended: the whole list shows again. */
    fun onActionEnd() {
        showArticles()
    }

    override fun onBackPressed(): Boolean = false

    /** The text the list was asked for (a search), as the list's fetches leave it; null when none. */
    private var currentText: String? = null

    fun getCurrentText(): String? = currentText

    fun setCurrentText(text: String?) {
        currentText = text
    }

    /** The list's view model: the articles fetched for it, as they come. */
    fun getViewModel(): ArticlesViewModel = ViewModelProvider(this)[ArticlesViewModel::class.java]

    /** Shows the list again. */
    fun refreshUi() {
        showArticles()
    }

    /**
     * In the articles tab the article's page goes on top of the list (ArticleBaseFragment's back stack); elsewhere the
     * SDK's screen shows it.
     */
    private fun open(articleId: String?) {
        if (parentFragment is ArticleBaseFragment && articleId != null) {
            parentFragmentManager.beginTransaction()
                .replace(R.id.siq_article_base_frame, ArticleInfoFragment().apply {
                    arguments = Bundle().apply { putString("article_id", articleId) }
                }, ArticleInfoFragment::class.java.name)
                .addToBackStack(null)
                .commit()
        } else {
            ZohoSalesIQ.KnowledgeBase.open(ZohoSalesIQ.ResourceType.Articles, articleId, null)
        }
    }

    private fun showArticles() {
        val articles = list ?: return
        articles.removeAllViews()
        val pad = AppFonts.dpToPx(16f)
        for (resource in ZohoSalesIQ.KnowledgeBase.stored()) {
            articles.addView(TextView(articles.context).apply {
                text = resource.title
                typeface = AppFonts.regular
                setPadding(pad, pad, pad, pad)
                setOnClickListener { open(resource.id) }
            })
        }
    }
}
