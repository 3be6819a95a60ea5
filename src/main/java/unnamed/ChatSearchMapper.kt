/*
 * Turns one input string into a SearchResultSubject that up to two searches feed asynchronously.
 * Each call first disposes the previous searches held on searchModel, reads the filterTypes codes
 * as switches and compiles text and phone-number patterns from query. Up to five local sources are
 * merged by combineLatest through ListCombiner, and a location and catalog pair is merged by zip
 * through ZipListsFunction. Both merges push into the same subject and share itemsHolder and
 * threadTime. They store their disposables back on searchModel so the next call can cancel them.
 */
package unnamed

import com.google.android.gms.tasks.Tasks
import com.obnezo.app.mw.data.ScrollResponse
import com.obnezo.sdk.conversations.ConversationController
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ChatSearchMapper(
    val searchModel: ContactRepository,
    val filterTypes: Array<Int>,
    val query: String?,
    val fetchRemote: Boolean,
    val localOnly: Boolean,
    val countryCode: String?
) : Function<Any, Any> {

    override fun apply(immutableIter: Any): Any {
        // The input must be a String, or the cast fails. It selects the dialing prefixes and is
        // passed to the phone pattern.
        val iter: String = immutableIter as String
        val threadTime: Long = System.currentTimeMillis()
        val subject = SearchResultSubject<Any>()
        // Cancelling the last call's subscriptions stops stale results from reaching that call's
        // subject.
        var previousSearch: Disposable? = searchModel.searchDisposable
        if (previousSearch != null) {
            previousSearch!!.dispose()
            searchModel.searchDisposable = null
        }
        var previousRemoteSearch: Disposable? = searchModel.remoteSearchDisposable
        if (previousRemoteSearch != null) {
            previousRemoteSearch!!.dispose()
            searchModel.remoteSearchDisposable = null
        }
        // Each code sets one flag below; unknown or repeated codes change nothing.
        val typeList: List<Int> = filterTypes.asList()
        val filterChats: Boolean = typeList.contains(0)
        val filterRecent: Boolean = typeList.contains(1)
        val filterNumbers: Boolean = typeList.contains(2)
        val filterContacts: Boolean = typeList.contains(3)
        val filterArchived: Boolean = typeList.contains(4)
        val filterMessages: Boolean = typeList.contains(8)
        val filterUnread: Boolean = typeList.contains(5)
        // Needs code 6 and at least three characters after trimming, so ' ab ' trims to 'ab' and
        // leaves this off.
        val fetchRemoteMessages: Boolean =
            typeList.contains(6) && (query ?: "").trim { it <= ' ' }.length >= 3
        val isInputOnly: Boolean = typeList.contains(7)
        // Puts a word boundary before the quoted query, ignoring case, so 'an' matches 'Anna' and
        // 'Jo Ann' but not 'Joan'.
        val patternText: Pattern = Pattern.compile(
            StringBuilder("\\b").append(Pattern.quote(query.orEmpty().trim { it <= ' ' })).toString(),
            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        )
        val patternNum: Pattern? = PhoneNumberPattern.compilePhonePattern(query, iter, null, false)
        // Keeps digits only, so '+1 (555)' gives '1555'.
        var qDigits: String? = query?.replace("[^0-9]+".toRegex(), "")
        var patternNumContains: Pattern? = null
        // Built only when the query holds nothing but digits, plus signs and whitespace, with at
        // least one digit: '+44 20' qualifies and '44-20' does not.
        if ((filterNumbers || isInputOnly)
            && !query.isNullOrEmpty()
            && query.replace("[0-9+\\s]".toRegex(), "").isEmpty()
            && !qDigits.isNullOrEmpty()
        ) {
            val sb = StringBuilder("")
            // The first prefix the digits start with is cut off and the rest is anchored. If 44
            // were a listed prefix, 4420 would give ^20\d* and 44 alone would give ^[1-9]\d{0,2}.
            for (prefix in dialingPrefixes(iter)) {
                if (qDigits!!.startsWith(prefix)) {
                    val localPart = qDigits.replaceFirst(Regex(Pattern.quote(prefix)), "")
                    if (localPart.isNotEmpty()) {
                        appendAll(sb, "^", localPart, "\\d*")
                    } else {
                        sb.append("^[1-9]\\d{0,2}")
                    }
                    break
                }
            }
            // With no matching prefix the whole digit string is anchored, so 555 gives ^555\d*.
            if (sb.isEmpty()) {
                appendAll(sb, "^", qDigits, "\\d*")
            }
            patternNumContains = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        }
        // With no query, all contacts are listed, or only the valid ones under the unread flag.
        // With a query, only visible contacts that match the text or number pattern are listed.
        val contactsSource: Observable<*>
        if (!filterContacts) {
            contactsSource = ObservableUtils.justEmptyList()
        } else if (query.isNullOrEmpty()) {
            contactsSource = if (filterUnread) {
                applyTransform(sortObservable(searchModel, toRxObservable(searchModel.connection.observeValidContacts()).filter(NonEmptyPredicate.listFlag)))
            } else {
                applyTransform(sortObservable(searchModel, toRxObservable(searchModel.connection.observeContactList()).filter(NonEmptyPredicate.listFlag)))
            }
        } else {
            contactsSource = applyTransform(
                sortObservable(
                    searchModel,
                    toRxObservable(searchModel.connection.observeContactList())
                        .filter(SharedFunctions.VISIBLE_FILTER)
                        .filter(ConversationFilterPredicate(patternText, patternNum, 2))
                )
            )
        }
        // Same shape as contacts, but the no-query unread case keeps groups only, and the query
        // case applies UnreadFilter before matching.
        val archiveSource: Observable<*>
        if (!filterChats) {
            archiveSource = ObservableUtils.justEmptyList()
        } else if (query.isNullOrEmpty()) {
            archiveSource = if (filterUnread) {
                applyTransform(sortObservable(searchModel, toRxObservable(searchModel.connection.observeValidContacts()).filter(Predicate<DisplayDetails> { it.isGroup })))
            } else {
                applyTransform(sortObservable(searchModel, toRxObservable(searchModel.connection.observeContactList()).filter(SharedAdapter.tertiaryInstance)))
            }
        } else {
            archiveSource = applyTransform(
                sortObservable(
                    searchModel,
                    toRxObservable(searchModel.connection.observeContactList())
                        .filter(UnreadFilter.INSTANCE)
                        .filter(ConversationFilterPredicate(patternText, patternNum, 2))
                )
            )
        }
        val recentSource: Observable<*>
        if (filterRecent || filterArchived) {
            val conMgr = searchModel.connection
            // Only the first cache event is read. fetchRemote is passed to the filter transformer,
            // and filteredContactsTransformer is skipped when localOnly.
            val accum = conMgr.conversationCacheEvents.take(1).map(ConversationController.ItemCache.GET_ALL)
                .compose(ConversationFilterTransformer(conMgr, fetchRemote) as ObservableTransformer<List<DisplayDetails>, List<DisplayDetails>>)
            val filtered = if (localOnly) {
                accum
            } else {
                accum.compose(conMgr.filteredContactsTransformer)
            }
            // UnreadCountUpdater sees each list before the query filter narrows it.
            recentSource = filtered
                .doOnNext(UnreadCountUpdater(searchModel, filterArchived))
                .let { base ->
                    if (query.isNullOrEmpty()) base
                    else base.compose(PatternFilterTransformer(searchModel, patternText, patternNum))
                }
        } else {
            recentSource = ObservableUtils.justEmptyList()
        }
        val messageSource: Observable<*>
        if (filterNumbers || filterArchived) {
            var base: Observable<*> = searchModel.observeEntries()
            if (!query.isNullOrEmpty()) {
                // patternNumContains stays null unless the query was numeric.
                base = base.map(PatternFilterFunction(patternText, patternNumContains))
            }
            messageSource = base
        } else {
            messageSource = ObservableUtils.justEmptyList()
        }
        val remoteSource: Observable<*>
        if (filterMessages && !query.isNullOrEmpty()) {
            val msgRepo = searchModel.observeEntries()
            // Unlike qDigits, plus signs are kept here before a dialing prefix is stripped.
            var cleaned: String = query.replace("[^0-9+]".toRegex(), "")
            for (prefix in dialingPrefixes(iter)) {
                if (cleaned.startsWith(prefix)) {
                    cleaned = cleaned.replaceFirst(Regex(Pattern.quote(prefix)), "")
                    break
                }
            }
            remoteSource = msgRepo.map(ReactiveMapper(cleaned, 2))
        } else {
            remoteSource = ObservableUtils.justEmptyList()
        }
        // Reset on each call before the new subscriptions start.
        searchModel.resultCount = 0
        // Shared by ListCombiner and ZipListsFunction, which both receive it.
        val itemsHolder = ChatItemsHolder(query)
        // Disabled sources are given as justEmptyList, which keeps the five-way combineLatest; it
        // emits only after every source has emitted once.
        if (filterContacts || filterNumbers || filterChats || filterArchived || filterRecent || filterMessages) {
            val myFn = ListCombiner(
                searchModel,
                filterContacts,
                itemsHolder,
                filterChats,
                filterRecent,
                filterMessages,
                filterNumbers,
                iter,
                filterArchived,
                threadTime
            )
            // Errors are first passed to DispatchHandler with the subject. Supplying an error
            // consumer to subscribe keeps RxJava from reporting them as unhandled.
            searchModel.searchDisposable =
                Observable.combineLatest(contactsSource, archiveSource, recentSource, messageSource, remoteSource, myFn)
                    .doOnError(DispatchHandler(subject, 1))
                    .subscribeOn(AppSchedulers.computation)
                    .subscribe(subject::onNext, NoOpErrorConsumer.INSTANCE)
        }
        if (fetchRemoteMessages || isInputOnly) {
            var locationSource: Observable<*>
            if (fetchRemoteMessages && countryCode != null) {
                // The last location is awaited on the computation scheduler when the search
                // subscribes. A failed location or search becomes an empty ScrollResponse.
                locationSource = Single.fromCallable { Tasks.await(searchModel.locationProvider.client.getLastLocation()) }
                    .flatMap(LocationSearchFunction(searchModel, countryCode, query))
                    .toObservable()
                    .onErrorReturnItem(ScrollResponse.empty())
                    .map(ScrollResponseMapper.INSTANCE)
            } else {
                locationSource = ObservableUtils.justEmptyList()
            }
            var remoteInputSource: Observable<*>
            if (isInputOnly) {
                // The device language is mapped to a supported one before catalog items are
                // filtered with both patterns.
                val lang = AppUtils.supportedLanguageOrDefault(AppUtils.getDeviceLanguage())
                val locale = Locale(lang)
                // If no result arrives within 10 seconds, or on any error, EmptyResultFallback
                // supplies the value, so the zip does not fail.
                remoteInputSource = searchModel.catalogRepository.observeCatalog()
                    .map(CatalogItemsMapper.INSTANCE)
                    .compose(
                        SearchFilterTransformer(
                            searchModel,
                            lang,
                            locale,
                            patternText,
                            patternNumContains
                        )
                    )
                    .timeout(10, TimeUnit.SECONDS)
                    .onErrorReturn(EmptyResultFallback.INSTANCE)
            } else {
                remoteInputSource = ObservableUtils.justEmptyList()
            }
            // zip pairs the nth emissions of both sources, so each result waits for both, and the
            // shorter source sets how many results are produced.
            searchModel.remoteSearchDisposable =
                Observable.zip(
                    locationSource,
                    remoteInputSource,
                    ZipListsFunction(
                        fetchRemoteMessages,
                        itemsHolder,
                        isInputOnly,
                        threadTime
                    )
                )
                    .doOnError(DispatchHandler(subject, 1))
                    .subscribeOn(AppSchedulers.computation)
                    .subscribe(subject::onNext, NoOpErrorConsumer.INSTANCE)
        }
        // Returned before any result is pushed, since both subscriptions start on the computation
        // scheduler.
        return subject
    }
}
