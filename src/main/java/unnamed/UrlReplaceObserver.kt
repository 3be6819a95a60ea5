/*
 * On a successful result, replaces every occurrence of placeholder in template with the result's
 * userId. It stores that URL as the target repository's pending deep link and flushes it. Errors
 * and subscriptions are ignored.
 */
package unnamed

import io.reactivex.disposables.Disposable

open class UrlReplaceObserver(
    @JvmField val target: DeepLinkHandler,
    @JvmField val template: String,
    @JvmField val placeholder: String
) : io.reactivex.SingleObserver<Any> {

    override fun onSuccess(value: Any) {
        // Any value that is not DisplayDetails throws ClassCastException here.
        val accountDetails = value as DisplayDetails
        val url = template.replace(placeholder, accountDetails.userId)
        val linkRepository = target.linkRepository
        linkRepository.pendingDeepLink = url
        linkRepository.pendingDeepLink = url
        linkRepository.flushDeepLink()
    }

    override fun onError(e: Throwable) {
    }

    override fun onSubscribe(disposable: Disposable) {
    }
}
