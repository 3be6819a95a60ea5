/*
 * Shows one knowledge-base article: the article id and a from-search flag come from the fragment
 * arguments, the id is handed to the fragment-scoped ArticleViewModel, and the layout supplies a
 * web view, a like/dislike bar, a progress spinner and a thank-you note. Views are bound in
 * onCreateView, then onActivityCreated applies the chat language, launches the loading coroutines
 * and calls refreshHeader on every emission of the view model's g_3 flow. refreshHeader writes the
 * title, subtitle and an avatar either into the host's toolbar or into its support action bar,
 * chosen by g_3's current value. A dislike tap sends one reaction and runs a chained animation
 * that swaps the icon, shows the new count, then replaces the bar with the thank-you note.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticleViewModel
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ArticlesActivity
import com.zoho.livechat.android.ui.activities.SalesIQActivity
import com.zoho.livechat.android.ui.customviews.ArticleWebView
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.synovo.um.android.bossrevapp.R

/**
 * The lateinit views are assigned only in onCreateView, so setLoadingState, animateFeedbackIcon
 * and the click handlers must not run before the view exists; Android's fragment order runs
 * onCreateView before onActivityCreated, which is why likeLayout is already set there.
 */
class ArticleInfoFragment : BaseMenuFragment() {
    var webView: ArticleWebView? = null
    var articleId: String? = null
    var openedFromSearch: Boolean = false
    var likeIcon: ImageView? = null
    var dislikeIcon: ImageView? = null
    lateinit var likeIconSelected: ImageView
    lateinit var dislikeIconSelected: ImageView
    lateinit var likeTextView: TextView
    lateinit var dislikeTextView: TextView
    var bottomView: RelativeLayout? = null
    lateinit var progressBar: ProgressBar
    var bottomViewShadow: View? = null
    var scrollChangeListenerAdded: Boolean = false
    var likeLayout: LinearLayout? = null
    var dislikeLayout: LinearLayout? = null
    lateinit var thanksFeedbackView: TextView
    /**
     * Tinted in onCreateView with the theme's like and dislike fill colours; the same drawables go
     * on the selected icons and are set again by animateFeedbackIcon.
     */
    var likeDrawable: Drawable? = null
    var dislikeDrawable: Drawable? = null

    /** Set by the first like or dislike: the article takes one reaction. */
    var feedbackSubmitted: Boolean = false

    /**
     * Read from the view model on every access, so it can be null at any time; callers reach its
     * fields through safe calls with fallbacks.
     */
    val articleData: SalesIQResource.Data?
        get() = articleViewModel.k

    /**
     * Built on first use, which happens in the end listener of the feedback animation, after
     * onActivityCreated may have changed the default locale, so counts follow the chat language;
     * in an English locale 1234 shows as "1,234".
     */
    val numberFormat: NumberFormat by lazy {
        NumberFormat.getInstance(Locale.getDefault())
    }

    /**
     * Null when the host is any other activity, such as ArticlesActivity; every use goes through a
     * safe call, so those steps are skipped there.
     */
    val salesIQActivity: SalesIQActivity?
        get() = activity as? SalesIQActivity

    lateinit var articleViewModel: ArticleViewModel
    /**
     * Handle to the status-collecting coroutine started in onActivityCreated; it runs in
     * lifecycleScope and ends when the fragment is destroyed.
     */
    var loadJob: Job? = null

    /**
     * Fades view out over 200 ms, then pops view1 in, then after about a second swaps both buttons
     * for the thank-you note; count is written into the like or dislike text only when the pop-in
     * ends, so the old number stays visible during the icon change.
     */
    fun animateFeedbackIcon(view: ImageView?, view1: ImageView?, isDislike: Boolean, count: Int) {
        val animator1 = ObjectAnimator.ofFloat(view, "alpha", 0f)
        animator1.setDuration(200)
        animator1.interpolator = LinearInterpolator()
        animator1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                view!!.visibility = View.GONE

                // Once the fade-out ends, springs view1's vertical offset back to 0 with a medium
                // bounce; if view1 is already at offset 0 nothing visibly moves.
                SpringAnimation(view1, DynamicAnimation.TRANSLATION_Y, 0f).apply {
                    spring = SpringForce().apply {
                        dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
                        stiffness = SpringForce.STIFFNESS_MEDIUM
                        finalPosition = 0f
                    }
                }.start()
            }
        })

        // view1 is shown at alpha 0 before the set starts, so it stays invisible through the 200
        // ms fade-out of view and only appears when animator2 runs.
        view1!!.visibility = View.VISIBLE

        if (isDislike) {
            view1.setImageDrawable(dislikeDrawable)
        } else {
            view1.setImageDrawable(likeDrawable)
        }

        view1.alpha = 0f
        val animator2 = ObjectAnimator.ofFloat(view1, "alpha", 1f)
        animator2.setDuration(50)
        animator2.interpolator = LinearInterpolator()

        // Scale starts at 20% and grows to full size over 200 ms while the 50 ms fade-in finishes
        // early, so the icon is opaque for most of the growth.
        val animatorX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.2f, 1f)
        val animatorY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.2f, 1f)
        val scale = ObjectAnimator.ofPropertyValuesHolder(view1, animatorX, animatorY)
        scale.setDuration(200)
        scale.interpolator = LinearInterpolator()

        // Keyframes 0, then 10 degrees (minus 10 for a dislike), then 0, so the icon tips toward
        // its side and settles back in the same 200 ms.
        val rotateAnimator = ObjectAnimator.ofFloat(view1, "rotation", 0f, if (isDislike) -10f else 10f, 0f)
        rotateAnimator.setDuration(200)
        rotateAnimator.interpolator = AccelerateDecelerateInterpolator()

        val animatorSet = AnimatorSet()
        // scale, animator2 and rotateAnimator start together, and only after animator1 has
        // finished.
        animatorSet.play(scale).with(animator2).with(rotateAnimator).after(animator1)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if (isDislike) {
                    // For example a count of 42 sets the dislike label to "42"; the other label
                    // keeps its value.
                    dislikeTextView.text = numberFormat.format(count)
                } else {
                    likeTextView.text = numberFormat.format(count)
                }

                val panelAnimatorLike = ObjectAnimator.ofFloat(likeLayout, "alpha", 0f)
                panelAnimatorLike.setDuration(200)
                panelAnimatorLike.interpolator = LinearInterpolator()
                panelAnimatorLike.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        likeLayout!!.visibility = View.GONE
                    }
                })

                val panelAnimatorDislike = ObjectAnimator.ofFloat(dislikeLayout, "alpha", 0f)
                panelAnimatorDislike.setDuration(200)
                panelAnimatorDislike.interpolator = LinearInterpolator()
                panelAnimatorDislike.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        dislikeLayout!!.visibility = View.GONE
                    }
                })

                val thankYouAnimator = ObjectAnimator.ofFloat(thanksFeedbackView, "alpha", 1f)

                thankYouAnimator.setDuration(200)
                thankYouAnimator.interpolator = LinearInterpolator()

                thankYouAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        thanksFeedbackView.visibility = View.VISIBLE
                        thanksFeedbackView.alpha = 0f
                    }
                })

                // Waits 1000 ms after the icon animation ends, then fades both buttons out while
                // the note fades in, all over the same 200 ms; the note's listener makes it
                // visible at alpha 0 first so it does not flash.
                val finalAnimatorSet = AnimatorSet()
                finalAnimatorSet.play(panelAnimatorLike).with(panelAnimatorDislike).with(thankYouAnimator)
                    .after(1000)
                finalAnimatorSet.start()
            }
        })

        animatorSet.start()
    }

    // 2 shows the progress bar, 1 shows the feedback bar
    fun setLoadingState(loadState: Int) {
        // Any value other than 1 or 2 leaves all three views as they are.
        if (loadState == 2) {
            progressBar.visibility = View.VISIBLE
            bottomView!!.visibility = View.GONE
            bottomViewShadow!!.visibility = View.GONE
        } else if (loadState == 1) {
            progressBar.visibility = View.GONE
            bottomView!!.visibility = View.VISIBLE
            bottomViewShadow!!.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the same view model instance, and its article data, survives
        // configuration changes.
        articleViewModel = ViewModelProvider(this).get(ArticleViewModel::class.java)

        articleId = arguments?.getString("article_id")
        openedFromSearch =
            ValueChecks.orFalse(arguments?.getBoolean("is_opened_from_searched_articles", false))

        articleId?.let {
            articleViewModel.c(it, true) {
                // Only a fresh start counts as opening the article
                if (ValueChecks.isNull(savedInstanceState)) {
                    ArticleAnalytics.track(
                        ZohoSalesIQ.ResourceType.Articles,
                        ArticleAnalytics.AnalyticsAction.Opened,
                        articleId
                    )
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // Apply the chat language to this screen's resources
            val lang = LiveChatUtil.getLanguage()
            // Trimming drops every leading and trailing character up to space, so a null or blank
            // language leaves the default locale alone.
            if (lang != null && lang.trim { it <= ' ' }.isNotEmpty()) {
                val locale = if (lang.equals("zh_TW", ignoreCase = true) || lang.equals(
                        "zh_tw",
                        ignoreCase = true
                    )
                ) {
                    Locale("zh", "TW")
                } else if (lang.equals("id", ignoreCase = true)) {
                    // Indonesian is mapped to "in", the older code Java uses for that language.
                    Locale("in")
                } else {
                    Locale(lang)
                }
                Locale.setDefault(locale)
                val config = Configuration()
                config.locale = locale
                // Updates this fragment's resources, so later getString calls such as the "updated
                // time" subtitle use the chat language; any failure here is only logged and setup
                // continues.
                resources.updateConfiguration(config, null)
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }

        // Gives both reaction buttons the theme's borderless touch feedback; if the attribute is
        // missing getResourceId returns 0 and the backgrounds are cleared.
        val attrs = intArrayOf(R.attr.selectableItemBackgroundBorderless)
        if (activity != null) {
            val ta = requireActivity().obtainStyledAttributes(attrs)
            val backgroundResource = ta.getResourceId(0, 0)
            likeLayout?.setBackgroundResource(backgroundResource)
            dislikeLayout?.setBackgroundResource(backgroundResource)
            // The TypedArray is released once its value is read.
            ta.recycle()
        }

        articleId?.let { articleId ->
            AppCoroutines.scope.launch { fetchArticleStatus(articleViewModel, articleId) }
        }

        // Runs in viewModelScope, which is cancelled when the view model is cleared rather than
        // when this fragment's view goes away.
        articleId?.let { articleId ->
            articleViewModel.viewModelScope.launch { LoadArticleCoroutine(articleViewModel, articleId).loadArticle() }
        }

        lifecycleScope.launch {
            // Each value emitted by g_3 redraws the header, so it follows whichever header mode
            // the view model switches to.
            articleViewModel.g_3.collect {
                refreshHeader()
            }
        }

        loadJob = lifecycleScope.launch {
            ArticleStatusCollector(this@ArticleInfoFragment).collectStatus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.siq_fragment_article_info, container, false)

        webView = view.findViewById(R.id.siq_article_webview)
        // Paints the web view with the theme background so no default colour shows before the
        // article content draws.
        webView?.setBackgroundColor(ThemeUtils.resolveColor(context, R.attr.siq_backgroundcolor))

        likeIcon = view.findViewById(R.id.siq_like_icon)
        dislikeIcon = view.findViewById(R.id.siq_dislike_icon)
        likeIconSelected = view.findViewById(R.id.siq_like_icon_selected)

        (salesIQActivity)?.s()

        // Both tinted drawables are made from likeIconSelected's context, which is the same layout
        // context the dislike icon uses.
        likeDrawable = LiveChatUtil.changeDrawableColor(
            likeIconSelected.context,
            R.drawable.salesiq_vector_like_flat,
            ThemeUtils.resolveColor(
                likeIconSelected.context,
                R.attr.siq_article_like_fill_color
            )
        )
        dislikeDrawable = LiveChatUtil.changeDrawableColor(
            likeIconSelected.context,
            R.drawable.salesiq_vector_dislike_flat,
            ThemeUtils.resolveColor(
                likeIconSelected.context,
                R.attr.siq_article_dislike_fill_color
            )
        )
        likeIconSelected.setImageDrawable(likeDrawable)
        dislikeIconSelected = view.findViewById(R.id.siq_dislike_icon_selected)
        dislikeIconSelected.setImageDrawable(dislikeDrawable)

        likeTextView = view.findViewById(R.id.siq_like_text)
        likeTextView.typeface = AppFonts.boldTypeface
        dislikeTextView = view.findViewById(R.id.siq_dislike_text)
        dislikeTextView.typeface = AppFonts.boldTypeface

        likeLayout = view.findViewById(R.id.siq_like_layout)
        dislikeLayout = view.findViewById(R.id.siq_dislike_layout)
        // Likes are handled by ClickDispatcher with code 1, while dislikes are handled inline
        // below.
        likeLayout?.setOnClickListener(ClickDispatcher(this, 1))
        // A dislike is sent once, as a like is; the count shown is the stored count plus one.
        dislikeLayout?.setOnClickListener {
            // feedbackSubmitted is shared with the like path, so after either reaction further
            // dislike taps do nothing.
            if (!feedbackSubmitted) {
                feedbackSubmitted = true
                articleId?.let { articleViewModel.d(it, articleData?.language?.code, ReactionType.Disliked) }
                // Example: an article with 41 stored dislikes animates to 42 without waiting for a
                // server reply.
                animateFeedbackIcon(dislikeIcon, dislikeIconSelected, true, ValueChecks.orZero(articleData?.stats?.disliked) + 1)
            }
        }

        thanksFeedbackView = view.findViewById(R.id.siq_thanks_feedback)
        thanksFeedbackView.typeface = AppFonts.regularTypeface

        bottomView = view.findViewById(R.id.siq_article_bottom_view)

        progressBar = view.findViewById(R.id.siq_articles_progress)
        val indeterminateDrawable = progressBar.indeterminateDrawable
        // SRC_ATOP recolours only the spinner's drawn pixels with the accent colour, keeping its
        // shape and transparency.
        indeterminateDrawable.colorFilter = PorterDuffColorFilter(
            ThemeUtils.getAccentColor(context),
            PorterDuff.Mode.SRC_ATOP
        )
        bottomViewShadow = view.findViewById(R.id.siq_article_bottom_view_shadow)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        // A destroy with saved state, such as a rotation, is not counted as closing the article,
        // except inside ArticlesActivity where every destroy is reported.
        if (!isStateSaved || activity is ArticlesActivity) {
            ArticleAnalytics.track(ZohoSalesIQ.ResourceType.Articles, ArticleAnalytics.AnalyticsAction.Closed, articleId)
        }

        (activity as AppCompatActivity?)?.supportActionBar?.let { actionBar ->
            actionBar.subtitle = null
            // Clears the subtitle and avatar icon that refreshHeader may have placed on the shared
            // action bar, so the next screen does not inherit them.
            actionBar.setIcon(null)
        }

        salesIQActivity?.let {
            // Mirrors onResume: GONE is passed to w when the fragment resumes and VISIBLE here,
            // both only when the article was not opened from search.
            if (!openedFromSearch) {
                it.w(View.VISIBLE)
            }
            it.invalidateOptionsMenu()
        }

    }

    override fun onDetach() {
        super.onDetach()

        salesIQActivity?.s()
    }

    override fun onResume() {
        super.onResume()

        val activity = salesIQActivity
        if (activity != null) {
            if (!openedFromSearch) {
                activity.w(View.GONE)
            }
            activity.invalidateOptionsMenu()
        }

        // Called on every resume as well as on each g_3 emission, so the header is restored after
        // returning to this screen.
        refreshHeader()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Turns paging off on the host's c while this article is on screen.
        salesIQActivity?.let { it.c.setPagingEnabled(false) }
    }

    fun refreshHeader() {
        // When g_3 is true the header comes from the article's modifier (display name, update
        // time, avatar) on the host toolbar; otherwise only the title and update time go to the
        // support action bar.
        if (articleViewModel.g_3.value) {
            articleData?.modifier?.let { modifier ->
                val toolbar: Toolbar? = when (activity) {
                    is ArticlesActivity -> (activity as? ArticlesActivity)?.c
                    is SalesIQActivity -> (activity as? SalesIQActivity)?.f
                    else -> null
                }
                // Hosts other than ArticlesActivity and SalesIQActivity have no toolbar here, so
                // the whole modifier header is skipped.
                if (toolbar == null) {
                    return
                }

                modifier.displayName?.let { toolbar.title = it }

                if (ValueChecks.isNotNull(articleData)) {
                    // A modified time of 0 means no date to show, so the subtitle keeps its
                    // previous value.
                    if (articleData?.modifiedTime != 0L) {
                        ToolbarUtils.setSubtitle(
                            toolbar,
                            String.format(
                                getString(R.string.articles_updated_time),
                                MobilistenUtil.DateTime.a(context, articleData?.modifiedTime!!)
                            )
                        )
                    }
                }

                context?.let {
                    modifier.imageUrl?.let { moduleImageUrl ->
                        ImageLoader.loadCircularImage(
                            requireContext(),
                            ApiEndpoints.imageBaseUrl() + moduleImageUrl,
                            object : ResourceRequestListener<Drawable> {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Adds an 8 dp inset on the right so the avatar does not touch
                                    // the title text.
                                    val inset = InsetDrawable(
                                        resource,
                                        0,
                                        0,
                                        AppFonts.dpToPx(8f),
                                        0
                                    )
                                    // The action bar is changed on the UI thread, whichever thread
                                    // delivers the loaded image.
                                    requireActivity().runOnUiThread {
                                        (activity as? AppCompatActivity)?.supportActionBar?.setIcon(inset)
                                    }
                                    return false
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // A failed load leaves the action bar icon unchanged.
                                    return false
                                }
                            },
                            true,
                            resources.getDimension(R.dimen.siq_40).toInt()
                        )
                    }
                }
            }
        } else {
            (activity as AppCompatActivity?)?.supportActionBar?.let { actionBar ->
                actionBar.title = articleData?.title ?: ""
                if (ValueChecks.isNotNull(articleData)) {
                    if (articleData?.modifiedTime != 0L) {
                        actionBar.subtitle = String.format(
                            getString(R.string.articles_updated_time),
                            MobilistenUtil.DateTime.a(context, articleData?.modifiedTime!!)
                        )
                    }
                }
            }
        }
    }

    /**
     * Lets web content go full screen: the video view sent by WebView is laid over the whole
     * window of ApplicationManager.currentActivity, and the prior UI flags and orientation are
     * kept in the fields below so onHideCustomView can restore them.
     */
    open inner class FullscreenVideoChromeClient : WebChromeClient() {
        /**
         * Non-null exactly while a full-screen view is showing; onShowCustomView uses it to tell a
         * second request apart from the first.
         */
        var customView: View? = null
        var customViewCallback: CustomViewCallback? = null
        var originalOrientation = 0
        var originalSystemUiVisibility = 0

        override fun getDefaultVideoPoster(): Bitmap? {
            // Decodes a poster bitmap from a fixed resource id in the application's resources, or
            // returns null when the application context is null.
            val application = MobilistenInitProvider.a.a()!!
            return if (application.applicationContext == null) {
                null
            } else {
                BitmapFactory.decodeResource(
                    MobilistenInitProvider.a.a()!!.applicationContext.resources,
                    2130837573
                )
            }
        }

        /**
         * Undoes onShowCustomView in order: removes the overlay, restores the saved UI flags and
         * orientation, then tells WebView through the callback that full screen has ended.
         */
        override fun onHideCustomView() {
            val currentActivity = ApplicationManager.currentActivity
            (currentActivity?.window?.decorView as? FrameLayout)
                ?.removeView(this.customView)
            this.customView = null
            currentActivity?.window?.decorView?.systemUiVisibility =
                this.originalSystemUiVisibility
            currentActivity?.requestedOrientation =
                this.originalOrientation
            this.customViewCallback?.onCustomViewHidden()
            this.customViewCallback = null
        }

        override fun onShowCustomView(
            paramView: View, paramCustomViewCallback: CustomViewCallback
        ) {
            // A request while a view is already shown closes full screen instead of stacking a
            // second overlay.
            if (customView != null) {
                onHideCustomView()
                return
            }

            val currentActivity = ApplicationManager.currentActivity
            customView = paramView
            // The current UI flags and orientation are saved before they are overwritten below;
            // without an activity both default to 0.
            originalSystemUiVisibility =
                ValueChecks.orZero(currentActivity?.window?.decorView?.systemUiVisibility)
            originalOrientation = ValueChecks.orZero(currentActivity?.requestedOrientation)
            customViewCallback = paramCustomViewCallback
            (currentActivity?.window?.decorView as FrameLayout)
                .addView(customView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // Hides the status and navigation bars in immersive mode while keeping the layout
            // stable, so the video fills the screen until onHideCustomView restores the saved
            // flags.
            currentActivity?.window?.decorView?.apply {
                systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
            }
        }
    }

    companion object {
        const val UNUSED_INT = 0
    }
}
