/*
 * Bridges a Flutter method channel to the SalesIQ knowledge base for articles, and also implements
 * several unrelated single-method interfaces by passing each one on to library code. onMethodCall
 * first works out the resource type from the call's "type" argument and rejects anything but
 * Articles with error "100". It then dispatches on the method name to SDK calls, stored
 * preferences, or background coroutine tasks that answer the Flutter result through callback
 * wrappers. apply resolves a redirect for an RxJava chain, and the companion holds five shared
 * instances plus a string helper used by ImageLoader.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.MediaItem
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zohosalesiq.plugin.MobilistenPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.WebChromeClientFlutterApiImpl
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.launch

class ArticleChannelHandler : Interpolator, Bundleable.Creator<Bundleable>,
    GeneratedAndroidWebView.ViewFlutterApi.Reply<Void>, Function<Any, Any>, MethodChannel.MethodCallHandler {

    /** Follows one redirect by hand and emits its target when it uses the "brum" scheme, else the given URL. */
    override fun apply(o: Any): Any {
        val url = o as String
        val connection = URL(url).openConnection() as HttpURLConnection
        // Redirects are not followed, so a 3xx response keeps its Location header readable here
        // instead of being replaced by the target's response.
        connection.instanceFollowRedirects = false
        // Reading a header opens the connection implicitly, so this line performs the request; a
        // missing header gives null, which the isEmpty check below treats like an empty one.
        val location = connection.getHeaderField("Location")
        connection.disconnect()
        return if (!TextUtils.isEmpty(location) && location.startsWith("brum")) {
            Observable.just(location)
        } else {
            Observable.just(url)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val context = MobilistenPlugin.l
        val appResources = ZohoSalesIQ.ResourceType.Articles

        // Only these two methods skip the type lookup: setRecentlyViewedCount sends a bare Int as
        // its arguments and getResourceDepartments needs no type. Every other method needs a
        // "type" argument of 0, which maps to Articles; a type of 1, or no arguments at all, gives
        // null.
        val resourceType = if (call.method == "getResourceDepartments" ||
            call.method == "setRecentlyViewedCount"
        ) {
            null
        } else {
            if (call.arguments != null) {
                when (call.argument<Int>("type")) {
                    0 -> appResources
                    else -> null
                }
            } else {
                null
            }
        }

        // Past this check resourceType is non-null for every method except the two exempt ones,
        // and the only non-null value it can hold is Articles.
        if (resourceType == null && call.method != "getResourceDepartments" &&
            call.method != "setRecentlyViewedCount"
        ) {
            result.error("100", "Invalid resource type", null)
            return
        }

        when (call.method) {
            "getResources" -> {
                val departmentId = MobilistenPlugin.f(call.argument("departmentId"))
                val categoryId = MobilistenPlugin.f(call.argument("parentCategoryId"))
                val searchKey = MobilistenPlugin.f(call.argument("searchKey"))
                // Page and limit are read through ChatArgumentParser rather than call.argument,
                // and all six values plus the result wrapper go to the SDK, which answers Flutter
                // asynchronously.
                val page = ChatArgumentParser.getInt(call, "page")
                val limit = ChatArgumentParser.getInt(call, "limit")
                ZohoSalesIQ.KnowledgeBase.getResources(resourceType, departmentId, categoryId, searchKey, page, limit, ResourcesResultListener(result))
            }

            "setVisibility" -> {
                val shouldShow = LiveChatUtil.getBoolean(call.argument("should_show"))
                ZohoSalesIQ.KnowledgeBase.setVisibility(resourceType, shouldShow)
                result.success(null)
            }

            "setRecentlyViewedCount" -> {
                // Arguments must be an Int itself, not a map; any other type throws
                // ClassCastException before a reply is sent.
                val limit = call.arguments as Int
                // The limit is only stored when preferences exist, but Flutter gets success either
                // way.
                if (AppFonts.getPreferences() != null) {
                    MobilistenUtil.c.b().repository.putInt(SdkSettingKey.KnowledgeBaseRecentlyViewedLimit, limit)
                }
                result.success(null)
            }

            "getSingleResource" -> {
                val id = LiveChatUtil.getString(call.argument("id"))
                val callback = ResourceResultCallback(result)

                // The checks run in a fixed order (initialized 500, enabled 605, network 600), and
                // each failure is reported through the callback so Flutter receives it as an
                // error.
                if (LiveChatUtil.getAppkey() == null || LiveChatUtil.getAccesskey() == null) {
                    callback.onFailure(500, "Mobilisten not initialized")
                    return
                }
                if (!LiveChatUtil.isEnabled()) {
                    callback.onFailure(605, "mobilisten disabled")
                    return
                }
                if (!AppFonts.isNetworkAvailable()) {
                    callback.onFailure(600, "No network connection")
                    return
                }

                // Work starts only for ordinal 0, on the shared coroutine scope; the fetch task
                // later answers Flutter through the callback.
                when (resourceType?.ordinal) {
                    0 -> {
                        AppCoroutines.scope.launch(block = FetchSingleArticleTask(id, true, callback))
                    }
                }
            }

            "getResourceDepartments" -> {
                // Unlike the other fetches there is no network check, and the error codes are sent
                // as strings because result.error takes a String code.
                if (LiveChatUtil.getAppkey() == null || LiveChatUtil.getAccesskey() == null) {
                    result.error(LiveChatUtil.getString(500), "Mobilisten not initialized", null)
                    return
                }
                if (!LiveChatUtil.isEnabled()) {
                    result.error(LiveChatUtil.getString(605), "mobilisten disabled", null)
                    return
                }
                ArticleAnalytics.getDepartments().let { result.success(MobilistenPlugin.e(it)) }
            }

            "combineDepartments" -> {
                val shouldMerge = LiveChatUtil.getBoolean(call.argument("merge"))
                if (AppFonts.getPreferences() != null) {
                    val prefs = AppFonts.getPreferences()
                    // A change in the stored flag (default false) clears ArticleAnalytics before
                    // the new value is written; for example, stored false with merge true resets,
                    // then stores true, while a second identical call does nothing but reply.
                    if (prefs!!.getBoolean("articles_departments_visibility", false) != shouldMerge) {
                        ArticleAnalytics.reset()
                    }
                    val editor = prefs.edit()
                    // Because only Articles gets past the type check, this write happens on every
                    // call that reaches this point.
                    if (resourceType === appResources) {
                        editor.putBoolean("articles_departments_visibility", shouldMerge)
                    }
                    editor.apply()
                }
                result.success(null)
            }

            "getCategories" -> {
                val departmentId = MobilistenPlugin.f(call.argument("departmentId"))
                val categoryId = MobilistenPlugin.f(call.argument("parentCategoryId"))
                val callback = CategoriesResultCallback(result)

                if (LiveChatUtil.getAppkey() == null || LiveChatUtil.getAccesskey() == null) {
                    callback.onFailure(500, "Mobilisten not initialized")
                    return
                }
                if (!LiveChatUtil.isEnabled()) {
                    callback.onFailure(605, "mobilisten disabled")
                    return
                }
                if (!AppFonts.isNetworkAvailable()) {
                    callback.onFailure(600, "No network connection")
                    return
                }

                when (resourceType?.ordinal) {
                    0 -> AppCoroutines.scope.launch(block = FetchCategoriesTask(departmentId, categoryId, callback))
                }
            }

            "categorize" -> {
                val shouldCategorize = LiveChatUtil.getBoolean(call.argument("should_categorize"))
                if (AppFonts.getPreferences() != null) {
                    val prefs = AppFonts.getPreferences()
                    // Same pattern as combineDepartments, but the stored flag defaults to true, so
                    // the first call with false triggers a reset.
                    if (prefs!!.getBoolean("articles_category_visibility", true) != shouldCategorize) {
                        ArticleAnalytics.reset()
                    }
                    val editor = prefs.edit()
                    if (resourceType === appResources) {
                        editor.putBoolean("articles_category_visibility", shouldCategorize)
                    }
                    editor.apply()
                }
                result.success(null)
            }

            "isEnabled" -> {
                // The comparison guards the lookup so that any other resource type would report
                // false.
                result.success(if (resourceType === appResources) LiveChatUtil.isArticlesEnabledFromSalesIQ() else false)
            }

            "openResource" -> {
                val id = LiveChatUtil.getString(call.argument("id"))
                // The listener wraps the Flutter result and answers it when the SDK reports
                // whether the article opened.
                ZohoSalesIQ.KnowledgeBase.open(resourceType, id, OpenResourceResultListener(result))
            }

            else -> result.notImplemented()
        }
    }

    /**
     * Turns a Bundle into a MediaItem.LiveConfiguration through that class's own creator.
     */
    override fun fromBundle(bundle: Bundle): Bundleable = MediaItem.LiveConfiguration.CREATOR.fromBundle(bundle)

    // Transition.c: one of Transition.getInterpolator's eased curves (taken as EASE_OUT = 2)
    override fun getInterpolation(v: Float): Float = Transition.getInterpolator(2, null).getInterpolation(v)

    override fun reply(reply: Void?) {
        // Forwards the Pigeon reply unchanged.
        WebChromeClientFlutterApiImpl.r(reply)
    }

    /**
     * The five fields are separate instances, each usable wherever one of the implemented
     * interfaces is needed.
     */
    companion object {
        @JvmField val INSTANCE = ArticleChannelHandler()

        @JvmField val INSTANCE_2 = ArticleChannelHandler()

        @JvmField val INSTANCE_3 = ArticleChannelHandler()

        @JvmField val INSTANCE_4 = ArticleChannelHandler()

        @JvmField val INSTANCE_5 = ArticleChannelHandler()

        /**
         * Concatenates with Class.toString, so joinWithClass("Unhandled class: ",
         * Drawable::class.java, "!") gives "Unhandled class: class
         * android.graphics.drawable.Drawable!".
         */
        @JvmStatic
        fun joinWithClass(prefix: String, type: Class<*>, suffix: String): String = prefix + type + suffix
    }
}
