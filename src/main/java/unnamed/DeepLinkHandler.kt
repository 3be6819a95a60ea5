/*
 * Turns incoming links into DeepLinkResult values and either stores them in linkRepository, starts
 * a conversation lookup, or pushes them into linkSubject, a BehaviorSubject that callers subscribe
 * to by key. Both handleDeepLink and processUniversalLink normalize the URI first and drop a
 * result that equals the subject's latest value within one second of the last accepted link.
 * Subscriptions stay in disposables until unsubscribe disposes them, and clearLinkFromActivity
 * pushes DeepLinkResult.NONE so the old link is no longer the replayed value.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.obnezo.app.App
import com.obnezo.app.ads.AdController
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import java.util.HashMap
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

open class DeepLinkHandler
@Inject constructor(
    @JvmField val appContext: Context,
    val adController: AdController,
    val linkRepository: FlutterHost
    ) {

    val disposables: MutableMap<Any, Disposable> = HashMap()
    // Holds the last pushed result; isDuplicate compares against it, and a new subscriber receives
    // it at once.
    val linkSubject: BehaviorSubject<DeepLinkResult> = BehaviorSubject.create()
    // Milliseconds of the last result isDuplicate accepted; at zero the first call always passes
    // the one-second check.
    private var lastHandledTime = 0L

    companion object {
        @JvmStatic
        fun processUniversalLink(handler: DeepLinkHandler, link: String) {
            try {
                val route = link.substring(link.lastIndexOf('/') + 1)
                if (RouteGroups.getAllRoutes().contains(route)) {
                    val uri = Uri.parse("brum://$route").buildUpon().build()
                    uri.toString()
                    val result = DeepLinkResult(route, handler.normalizeUri(uri))
                    if (!handler.isDuplicate(result)) {
                        handler.linkSubject.onNext(result)
                    }
                }
            } catch (e: Exception) {
                // Any exception is logged with the link and not rethrown.
                Logger.error(e, "error in processing universalLink: %s", link)
            }
        }
    }

    fun subscribe(key: Any, consumer: Consumer<DeepLinkResult>, predicate: Predicate<DeepLinkResult>) {
        // One subscription is kept per key; a second call with the same key keeps the first
        // consumer and predicate.
        val disposable = this.disposables[key]
        if (disposable == null) {
            val newDisposable = this.linkSubject
                .filter(ExtractorFactory.TYPE_FOUR)
                .subscribeOn(MainThreadSchedulers.mainThread())
                .observeOn(MainThreadSchedulers.mainThread())
                .filter(predicate)
                .subscribe(consumer)
            this.disposables[key] = newDisposable
        }
    }


    open fun handleDeepLink(uri: Uri?): Boolean {
        if(uri !=null) {
            // For any non-null URI, even one rejected below, a non-offers result is stored as the
            // pending link first.
            val result = DeepLinkResult(uri.host.orEmpty(), normalizeUri(uri))
            if (result.isOffers != true) {
                linkRepository.pendingDeepLink = result.toUriString()
            }
        }
        // Only the brum or https scheme with a host that is a known route or equals the
        // boss_rev_host string is taken, and then true is returned even for a duplicate.
        if (uri != null && (uri.scheme == "brum" || uri.scheme == "https") && uri.host != null && (RouteGroups.getAllRoutes().contains(uri.host) || uri.host == appContext.getString(
                R.string.boss_rev_host))) {
            val result = DeepLinkResult(uri.host.orEmpty(), normalizeUri(uri))
            if (!this.isDuplicate(result)) {
                val adId = result.getQueryParameter("ad_id")
                val adType = result.getQueryParameter("ad_type")
                // A click is reported only when both ad_type and ad_id are non-empty.
                if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(adId)) {
                    this.adController.reportAdClicked(adType!!, adId!!)
                }
                // Links containing calltypes, or arriving before the account manager is ready, go
                // to linkSubject instead.
                if (!result.deepLink.contains("calltypes") && App.getAccountManager().isReady() && result.toUriString() != null) {
                    if (result.isOffers == true) {
                        val url = result.toUriString()
                        // The id is the value of the id parameter, so "?id=42" gives "42". If
                        // there is no id parameter, the lookup is skipped.
                        val conversationId = Uri.parse(url!!).getQueryParameter("id")
                        if (conversationId != null) {
                            val conversations = this.linkRepository.conversationsManager
                            if (conversations != null) {
                                // The first conversation match is awaited on the single thread
                                // scheduler and handed to UrlReplaceObserver on the main thread; a
                                // null conversationsManager skips this.
                                conversations.observeConversationById(conversationId).firstOrError().subscribeOn(Schedulers.singleThreadScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(UrlReplaceObserver(this, url, conversationId))
                            }
                        }
                    } else {
                        this.linkRepository.pendingDeepLink = result.toUriString()!!
                        this.linkRepository.flushDeepLink()
                    }
                } else {
                    linkSubject.onNext(result)
                }
            }
            return true
        }

        return false
    }

    open fun unsubscribe(obj: Any) {
        // Removing the key lets a later subscribe with it create a new subscription.
        this.disposables[obj]?.let {
            it.dispose()
            this.disposables.remove(obj)
        }
    }

    // Encodes a leading '+' of phone number parameters so it is not read as a space.
    open fun normalizeUri(uri: Uri): Uri {
        // A URI without a query is returned unchanged.
        val query = uri.encodedQuery ?: return uri
        // Only one parameter is handled per call: when msisdn=+ appears, every msisdn=+ becomes
        // msisdn=%2B, e.g. msisdn=+4912 to msisdn=%2B4912, and number=+ is left as is.
        if (query.contains("msisdn=+")) {
            return uri.buildUpon().encodedQuery(query.replace("msisdn=+", "msisdn=%2B")).build()
        }
        return if (query.contains("number=+")) uri.buildUpon().encodedQuery(query.replace("number=+", "number=%2B")).build() else uri
    }

    open fun clearLinkFromActivity(activity: Activity?): Unit {
        activity?.apply {
            val intent = this.intent
            // With the data cleared, later reads of the activity's intent find no link.
            intent.data = null
            this.intent = intent
        }
        this.linkSubject.onNext(DeepLinkResult.NONE)
    }

    // The same link arriving again within a second is treated as a duplicate.
    fun isDuplicate(result: DeepLinkResult): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val elapsed = currentTimeMillis - lastHandledTime
        // A result passes when a second has gone by since the last accepted one or it differs from
        // the latest value; accepted at 0 ms, the same result is a duplicate at 600 ms and passes
        // at 1000 ms, and a duplicate does not move lastHandledTime.
        if (elapsed >= 1000 || result != this.linkSubject.value) {
            this.lastHandledTime = currentTimeMillis
            return false
        } else {
            return true
        }
    }
}
