/*
 * Maps one Rx value in one of four ways chosen by kind. Kind 0 narrows a transfer validation to
 * the requested user ids that are not child accounts. Kind 1 runs a stored callback and casts its
 * result to a WorkManager result. Kind 2 fills the promo title and body with an amount. Any other
 * kind matches a contact against the conversation cache and returns an Observable. On a match it
 * updates and re-caches the entries; with no match it reloads contacts a limited number of times
 * per userId before emitting the cache as it is.
 */
package unnamed

import android.text.TextUtils
import androidx.work.ListenableWorker
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoContent
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoResponseData
import com.obnezo.app.payment.bossshare.api.response.ValidateTransfer
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.data.Contact
import io.reactivex.Observable
import io.reactivex.functions.Function

// `source` has varying semantics depending on `kind`:
// Kind integer meanings:
//   0 => List receiverIds
//   1 => Function1 callback producing a ListenableWorker.Result
//   2 => SignUpPromoResponseData promoResponse
//   else => ConversationController owner
class MappedFunction(val source: Any, val kind: Int) : Function<Any, Any> {

    override fun apply(input: Any): Any {
        return when (kind) {
            // The output follows the order of receiverModel.users, not of receiverIds. For
            // example, ids [a, b] with users a (child), b and c give [b].
            0 -> {
                val receiverIds = source as List<*>
                val receiverModel = input as ValidateTransfer
                val receiverIdsInModel = mutableListOf<Any?>()

                receiverModel.users.forEach {
                    // Add only requested ids that are not child accounts
                    if (receiverIds.contains(it.id) && !it.isChildAccount) {
                        receiverIdsInModel.add(it.id)
                    }
                }

                return receiverIdsInModel
            }
            1 -> {
                val callback = source as Function1<Any, Any?>

                // A null result, or a result of any other type, fails this cast.
                return callback(input) as ListenableWorker.Result
            }
            2 -> {
                val promoResponse = source as SignUpPromoResponseData
                val contentData = input as SignUpPromoContent

                val currencyAmount = promoResponse.amount
                // With no amount, the placeholder is replaced by an empty string; a null title or
                // body becomes an empty string.
                val amount = if (currencyAmount != null) currencyAmount.displayAmountThreshold else "";

                // Every occurrence is replaced. For example, the title "Get AMOUNT back" with
                // threshold "5" becomes "Get 5 back".
                val title = contentData.title?.replace("AMOUNT", amount) ?: ""
                val description = contentData.body?.replace("AMOUNT", amount) ?: ""

                return SignUpPromoModel(title, description);
            }
            else -> {
                val conversationController = source as ConversationController
                val contact = input as Contact

                val cache = conversationController.conversationCache
                val contentInfosWillContainContact: MutableSet<DisplayDetails>
                // The cache is locked only while scanning; the later updateContact and put calls
                // run outside this lock.
                synchronized(cache) {
                    contentInfosWillContainContact = HashSet()
                    if (contact != null) {
                        val contactInfoList = cache.entries.values
                        for (contactInfo in contactInfoList) {
                            val previousContact = contactInfo.contact
                            if (previousContact != null) {
                                // An entry matches when its contact shares the incoming userId. It
                                // also matches when its contact has no userId but a non-empty
                                // mobile number equal to the incoming one.
                                if (contactInfo.userId != null && contactInfo.userId == contact.userId) {
                                    contentInfosWillContainContact.add(contactInfo)
                                } else if (previousContact.userId == null && !TextUtils.isEmpty(previousContact.mobileNumber) && contactInfo.contact.mobileNumber == contact.mobileNumber) {
                                    contentInfosWillContainContact.add(contactInfo)
                                }
                            }
                            // The entry's contacts list is checked with the same two rules, so one
                            // entry can match several times; the set keeps it only once.
                            for (contact1 in contactInfo.contacts) {
                                if (contact1.userId != null && contact1.userId == contact.userId) {
                                    contentInfosWillContainContact.add(contactInfo)
                                } else if (contact1.userId == null && !TextUtils.isEmpty(contact1.mobileNumber) && contact1.mobileNumber == contact.mobileNumber) {
                                    contentInfosWillContainContact.add(contactInfo)
                                }
                            }
                        }
                    }
                }

                val rxObservable: Observable<*>
                if (contentInfosWillContainContact.isEmpty()) {
                    // unreadCounts serves as a miss counter per userId; a missing key counts as 0.
                    val unreadCount = conversationController.unreadCounts.get(contact.userId) ?: 0
                    // Trace: misses one to three each raise the count (0→1, 1→2, 2→3) and call
                    // loadContacts. From the fourth miss on, the count is 3 and the current cache
                    // is emitted without a reload.
                    rxObservable = if (unreadCount > 2) {
                        Observable.just(conversationController.conversationCache.all)
                    } else {
                        contact.toString()
                        conversationController.unreadCounts.put(contact.userId, unreadCount + 1)
                        conversationController.loadContacts()
                    }
                } else {
                    // A match resets the miss counter. Only entries that updateContact reports as
                    // changed are written back before the whole cache is emitted.
                    conversationController.unreadCounts.remove(contact.userId)
                    for (contactInfo2 in contentInfosWillContainContact) {
                        if (conversationController.updateContact(contactInfo2, contact)) {
                            conversationController.conversationCache.put(contactInfo2)
                        }
                    }
                    rxObservable = Observable.just(conversationController.conversationCache.all)
                }
                return rxObservable
            }
        }
    }
}
