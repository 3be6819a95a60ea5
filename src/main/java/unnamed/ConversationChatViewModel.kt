/*
 * Keeps the rows of one chat conversation in memory and turns SDK ChatMessage records into typed
 * row view models for a bound list. loadConversation observes the repository, and each
 * DisplayDetails it receives goes through switchConversation. switchConversation resets every list
 * and flag and calls bindConversation, which loads the newest page in the background, maps it with
 * mapToItems and passes it to showInitialMessages. A short first page, or a drag that settles at
 * the top of the list, calls loadOlderMessages to prepend older rows, and appendNewMessages adds
 * newer ones. The class also drives a sliding info panel, and clearConversation tears down the
 * subscriptions and the voice recorder.
 */
package unnamed

import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.annotation.UiThread
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obnezo.app.chat.ChatViewModel2
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse
import com.obnezo.app.payment.imtu.api.response.MtuEventV2
import com.obnezo.app.reminder.persistence.Reminder
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.data.CallEvent
import com.obnezo.sdk.data.ChatMessage
import com.obnezo.sdk.data.Conversation
import com.obnezo.sdk.data.MessageAttachment
import com.obnezo.sdk.data.User
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.squareup.moshi.JsonAdapter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import java.util.Arrays
import java.util.Collections

/**
 * permissionRequester and callButtonViewModel are not kept as properties; they are used only to
 * build the adapter and the conversation panel during construction.
 */
class ConversationChatViewModel(var conversationRepository: ConversationController, var chatDetailsHolder: CallViewModel2, var conversationSource: ChatController, @JvmField var chatStateHolder: CallItemViewModel, var callEventAdapter: JsonAdapter<CallEvent>?, val topUpEventAdapter: JsonAdapter<MobileTopUpResponse>, var popperTracker: UserProfileProvider, @JvmField var resources: AttachmentCache, @JvmField var timeFormatter: MessageDao, @JvmField var chatSession: ChatViewModel2, @JvmField var messageSender: ChatAudioController, @JvmField val activity: BaseActivity, permissionRequester: PermissionRequester, var tracker: TrackingManager, callButtonViewModel: CallButtonViewModel, val chatPreferences: ShareMediaViewModel, val retryHandler: MobileTopUpViewModel, val fundsTopUpViewModel: FundsTopUpViewModel2?) : BaseObservable() {

    /**
     * A new helper is created in switchConversation for each conversation. showInitialMessages
     * reads it only after currentState is set, and switchConversation sets both in the same call.
     */
    lateinit var readReceiptTracker: ConversationHelper

    @JvmField var loader: MediaPicker? = null

    /**
     * Holds the last DisplayDetails that switchConversation accepted. It is null until the first
     * conversation arrives, and most methods return early or skip their work while it is null.
     */
    var currentState: DisplayDetails? = null

    /** The chat card that the conversation's web content (poppers) belongs to. */
    @JvmField var cardContext: ChatCardContext? = null

    /**
     * Holds the repository observation started by loadConversation. It is disposed before each new
     * observation and in clearConversation.
     */
    var messagesSubscription: Disposable? = null

    /**
     * Holds the live page load from either bindConversation or loadOlderMessages. Each new load
     * disposes the previous one, so at most one page request is active at a time.
     */
    var conversationSubscription: Disposable? = null

    /**
     * Used by mapToItems for generic attachments, to choose between image, gif, video and audio
     * rows from the attachment's MIME type.
     */
    @JvmField var mimeTypeHelper: MimeTypeChecker = MimeTypeChecker(activity)

    /**
     * Backs the sliding panel. panelSlideListener loads its members when the panel expands and
     * clears them when it collapses.
     */
    @JvmField val conversationPanel: ConversationInfoViewModel = ConversationInfoViewModel(conversationRepository, chatDetailsHolder, messageSender, chatSession, callButtonViewModel, activity)

    @JvmField val messageListController: VoiceRecorderViewModel = VoiceRecorderViewModel(conversationRepository, activity, tracker)

    init {
        // Makes the audio controller the host of the recorder controller that is created just
        // above.
        messageListController.host = messageSender
    }

    /**
     * switchConversation empties this adapter's items and notifies it whenever a different
     * conversation is bound.
     */
    var adapter: MessageAdapter = MessageAdapter(activity, permissionRequester, popperTracker)

    init {
        // Captures the chatSession in place at construction, so the listener keeps using that
        // instance even if the property is reassigned later. sessionId is still read each time the
        // callback runs.
        val session = chatSession
        activity.supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // Reloads the conversation once the last fragment has been popped. If the id
                // matches the current conversation, loadConversation ends up doing only a panel
                // refresh.
                if (activity.supportFragmentManager.backStackEntryCount == 0) {
                    loadConversation(session.sessionId)
                }
            }
        })
    }

    /**
     * Holds every row in the list, including unread dividers and time stamp rows. indexOfMessage
     * and the scroll listener treat its indices as list positions, and several methods sort it by
     * createdOn.
     */
    @JvmField val messages = ArrayList<ChatMessageViewModel2>()

    /**
     * Receives each batch that appendNewMessages adds to an existing list. It is cleared by
     * showInitialMessages and by switchConversation.
     */
    val pendingMessages = ArrayList<ChatMessageViewModel2>()

    /**
     * Holds only the most recent older page, with any header rows inserted. loadOlderMessages
     * clears and refills it each time, and showInitialMessages clears it.
     */
    val displayedMessages = ArrayList<ChatMessageViewModel2>()

    /**
     * Filled once per conversation with the first messageType 2 row and the first messageType 1
     * row that loadOlderMessages finds in messages.
     */
    @JvmField val stickyMessages = ArrayList<ChatMessageViewModel2>()

    /**
     * Emptied together with the other row lists on every conversation switch.
     */
    val unsentMessages= ArrayList<ChatMessageViewModel2>()

    /**
     * appendNewMessages, loadOlderMessages and showInitialMessages set this to true. The setter
     * publishes each assignment to the binding.
     */
    var hasOlderMessages: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(475)
        }

    /**
     * Set to true when at least one message in the last appended batch has the signed-in user's id
     * as sender. It is reset at the start of every non-empty append to an existing list.
     */
    var lastSentByMe: Boolean = false

    /**
     * bindConversation sets this from the conversation's group flag.
     */
    val isGroupConversation = ObservableBoolean(false)

    /**
     * Set to true when showInitialMessages fills an empty list. On a non-empty list it is true
     * only if the new rows contain a messageType 2 row and the last visible row was at the end.
     */
    var atBottom = true

    /** Read by the list binding after atBottom: scroll to just before the last messageType 2 row. */
    var restoreScroll = false

    /**
     * Recomputed every time scrolling comes to rest. showInitialMessages reads it to decide
     * atBottom.
     */
    var lastVisibleAtEnd: Boolean=false

    var initialized: Boolean=false

    // Set while the user drags the list; an older page is requested once scrolling settles at the top.
    var loadingOlder: Boolean=false

    /**
     * Handles an empty list by passing the batch to showInitialMessages, which also attaches read
     * receipts and may request an older page. Otherwise it sorts the batch, marks each row as
     * changed, and moves the readers indicator to the newest row before appending.
     */
    @UiThread
    fun appendNewMessages(newMessages: MutableList<ChatMessageViewModel2>) {

        // An empty batch changes nothing and sends no notification.
        if (newMessages.size == 0) {
            return
        }

        if (messages.size > 0) {

            // This uses the batch's last element as it was received, before the sort below. For
            // example, with the current last row at createdOn 1000 and a batch ending at 900, the
            // batch is dropped unless that row is PENDING.
            if (newMessages.last().chatMessage.createdOn < messages.last().chatMessage.createdOn) {
                if (newMessages.last().chatMessage.status != ChatMessage.ChatMessageStatus.PENDING) {

                    return
                }
            }

            // Sorts ascending by createdOn so that the reader indicator set below lands on the
            // newest row of the batch.
            Collections.sort(newMessages, object: Comparator<ChatMessageViewModel2>{
                override fun compare(first: ChatMessageViewModel2, second: ChatMessageViewModel2): Int {
                    return java.lang.Long.compare(first.chatMessage.createdOn, second.chatMessage.createdOn)
                }
            })

            lastSentByMe=false

            for (item in newMessages) {
                item.location = chatSession.lastLocation
                item.contentChanged = true
                item.notifyPropertyChanged(72)
                val chatMessage = item.chatMessage
                if (chatMessage != null) {
                    val senderId = chatMessage.senderId
                    if (senderId != null) {
                        // The !! throws if no user is signed in on the session.
                        if (senderId.equals(chatSession.user!!.id)) {
                            lastSentByMe =true
                        }
                    }
                }
            }

            hasOlderMessages=true

            // Moves the readers indicator from the previous last row to the newest row in the
            // batch, so only one of them shows readers.
            messages.last().setShowReaders(false)

            newMessages.get(newMessages.size-1).setShowReaders(true)

            messages.addAll(newMessages)

            pendingMessages.addAll(newMessages)

            notifyPropertyChanged(15)

        } else {

            showInitialMessages(newMessages)
        }

        // Sent on both paths: appending to an existing list and showing an initial list.
        notifyPropertyChanged(339)
    }

    /**
     * Does not clear the row lists or currentState. A later loadConversation with the same id
     * therefore only reaches the same-id branch of switchConversation.
     */
    @UiThread
    fun clearConversation(sessionId: String?) {

        // The repository call runs in the background without a result handler. It is skipped for a
        // null or empty id.
        if (!TextUtils.isEmpty(sessionId)) {
            val callable = ConversationCallable(conversationRepository, sessionId)
            Completable.fromCallable(callable)
                    .subscribeOn(AppSchedulers.BACKGROUND)
                    .observeOn(MainThreadSchedulers.mainThread()).subscribe()
        }

        if (messagesSubscription != null) {
            messagesSubscription!!.dispose()
            messagesSubscription = null
        }

        if (conversationSubscription != null) {
            conversationSubscription!!.dispose()
            conversationSubscription = null
        }

        val recorder = messageListController
        // Stops recording, then steps the recorder state through 2 and back to 0 with the prompt
        // animation in between, and finally drops any pending recorder work.
        recorder.recorder.stopRecording()
        recorder.setRecordingState(2)
        recorder.animateShowPrompt()
        recorder.setRecordingState(0)
        val recordingDisposable = recorder.disposable
        if (recordingDisposable != null) {
            recordingDisposable.dispose()
            recorder.disposable = null
        }
    }

    /**
     * Performs a linear scan that returns the index of the first row whose message id equals
     * message.id or equals the pattern string exactly. Time stamp rows and messageType 2 rows are
     * skipped, because they carry the same message as the row they precede. For example, [stamp
     * for A, text A] returns 1. Returns -1 when no row matches.
     */
    @UiThread
    fun indexOfMessage(message: ChatMessage, pattern: String): Int {

        for (index in 0..messages.size - 1) {

            val msg = messages.get(index)

            if (message.id.equals(msg.chatMessage.id) || pattern.equals(msg.chatMessage.id)) {

                if (msg !is ConversationMessageTask && msg.messageType != 2) {

                    return index
                }
            }
        }

        return -1
    }


    @Bindable
    fun isConfirmedContactOrGroup(): Boolean {

        // Reports false until a conversation has been loaded.
        if (currentState == null) {

            return false
        }

        return currentState!!.isConfirmedContact() || (currentState!!.isGroup())
    }


    /**
     * Starts, or reuses, an observation of one conversation by id. Each emission delivered on the
     * main thread goes to switchConversation, so repeated emissions for the same conversation only
     * refresh the panel. An empty id is logged and ignored, and nothing happens if no user is
     * signed in.
     */
    @UiThread
    fun loadConversation(conversationId: String?) {

        if (TextUtils.isEmpty(conversationId)) {

            Logger.warn("conversationId is empty, probably a lifecycle issue")

            return
        }

        if (currentState != null) {

            val conversation = currentState!!.conversation

            if (conversation != null) {
                // The conversation is already loaded, so the state in hand is passed on.
                // switchConversation sees a matching id and only updates the panel.
                if (conversationId == conversation.id) {

                    switchConversation(currentState!!)

                    return
                }
            }
        }

        if (chatSession.user == null) {

            return
        }

        // Replaces any earlier observation, so only one conversation is observed at a time.
        if (messagesSubscription != null) {
            messagesSubscription!!.dispose()
            messagesSubscription = null
        }

        messagesSubscription = conversationRepository.observeConversation(conversationId)
                .subscribeOn(AppSchedulers.BACKGROUND)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(object : DisposableObserverBase<DisplayDetails>() {
                    override fun onError(throwable: Throwable) {

                        // Errors are only printed. The subscription ends and currentState keeps
                        // its last value.
                        throwable.printStackTrace()
                    }

                    override fun onNext(contactInfo: DisplayDetails) {

                        val conversation = contactInfo.conversation

                        // Emissions without a conversation or without an id are skipped.
                        if (conversation != null && !TextUtils.isEmpty(conversation.id)) {

                            switchConversation(contactInfo)
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * When the panel reaches ANCHORED, this flag and the next one decide the outcome: it collapses
     * if it was last expanded, otherwise it expands if auto expand is on. EXPANDED sets this to
     * true and auto expand to false, and COLLAPSED resets both.
     */
    var panelWasExpanded=false

    var panelAutoExpand=true

    /**
     * Notifies a bound property on every scroll. A drag arms loadingOlder. When scrolling comes to
     * rest, it records whether the last visible row is the last entry in messages, and if a drag
     * came first and row 0 is visible, it requests the page older than messages[0]. Settling
     * without a preceding drag, as with a scroll started in code, loads nothing.
     */
    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            notifyPropertyChanged(525)
        }


        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            super.onScrollStateChanged(recyclerView, newState)

            if (currentState == null) {

                return
            }

            val conversation=currentState!!.conversation
            if (conversation == null) {

                return
            }

            when (newState) {

                RecyclerView.SCROLL_STATE_DRAGGING -> loadingOlder = true

                RecyclerView.SCROLL_STATE_IDLE -> {

                    // The cast requires a LinearLayoutManager on the list. Adapter positions are
                    // compared directly with indices into messages.
                    lastVisibleAtEnd = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == messages.size - 1

                    if (loadingOlder) {

                        loadingOlder=false
                        // Example: the user drags to the top and the list rests with position 0
                        // visible, so the request uses messages[0]'s id and createdOn as the
                        // anchor.
                        if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0 && messages.size > 0) {
                            val oldestMessage = messages.get(0).chatMessage
                            loadOlderMessages(conversation, oldestMessage.id, oldestMessage.createdOn)
                        }
                    }

                    notifyPropertyChanged(339)
                }
            }
        }
    }

    /**
     * Requests the page before the anchor message; showInitialMessages passes null and -1 when it
     * has no rows. FetchCallable runs first, then the SingleSource returned by the page function,
     * both on the background scheduler, and the list is delivered on the main thread. A non-empty
     * result is sorted, mapped and prepended to messages, and displayedMessages is rebuilt from
     * it.
     */
    @UiThread
    fun loadOlderMessages(conversation: Conversation, sessionId: String?, createdOn: Long) {

        val source = conversationSource

        val function = ConversationPageFunction(source, conversation, sessionId, createdOn)

        val callable = FetchCallable(function)

        val single = Single.fromCallable { callable.call() }

        // Only the SingleSource type is checked at runtime, not its element type. A wrong type
        // from apply surfaces in onError.
        @Suppress("UNCHECKED_CAST")
        val ret = single.flatMap { function.apply(it) as SingleSource<MutableList<ChatMessage>> }
                .subscribeOn(AppSchedulers.BACKGROUND)
                .observeOn(MainThreadSchedulers.mainThread())

        val olderDisposable = object : DisposableObserverBase2<MutableList<ChatMessage>>() {

            override fun onError(throwable: Throwable) {

                throwable.printStackTrace()
            }

            override fun onSuccess(result: MutableList<ChatMessage>) {

                result.sortBy { it.createdOn }

                // For an older page, the newest input is usually not newer than messages[0], so
                // mapToItems starts from a baseline of 0 and the first older message gets a time
                // stamp row.
                var olderItems: List<ChatMessageViewModel2> = mapToItems(result, chatSession.user!!)

                // If the mapped page is empty or no conversation is loaded, nothing changes.
                if (currentState != null &&
                        olderItems.size > 0) {

                    hasOlderMessages=true

                    messages.addAll(0, olderItems)

                    displayedMessages.clear()

                    val oldItems = ArrayList<ChatMessageViewModel2>()

                    var entry: ConversationChatTask? = null

                    var timestamp: ChatMessageViewModel2? = null

                    // Scans all of messages after the prepend, including the older rows just
                    // added, for the first messageType 2 row and the first messageType 1 row. It
                    // stops once both are found.
                    for (item in messages) {

                        val type = item.messageType

                        if (type == 2) {

                            // This cast throws if a messageType 2 row is not a
                            // ConversationChatTask.
                            entry = item as ConversationChatTask
                        }

                        if (type == 1) {

                            timestamp = item
                        }

                        if (entry != null && timestamp != null) {

                            break
                        }
                    }

                    // Runs once per conversation, because headersInserted is reset only in
                    // switchConversation. The pair is pinned in stickyMessages and inserted before
                    // the first older message newer than the divider's timestamp. Example: with a
                    // divider at 500 and older rows at 300, 450 and 600, the page becomes 300,
                    // 450, divider, stamp, 600. If no older row is newer, the pair is not inserted
                    // and stays only in stickyMessages.
                    if (entry != null && timestamp != null && !headersInserted) {

                        headersInserted = true

                        unreadMarkerInserted = false

                        stickyMessages.clear()

                        stickyMessages.addAll(Arrays.asList(entry, timestamp))

                        notifyPropertyChanged(479)

                        for (msg in olderItems) {

                            if (!unreadMarkerInserted) {

                                if (msg.chatMessage.createdOn > entry.timestamp) {

                                    oldItems.add(entry)
                                    oldItems.add(timestamp)

                                    unreadMarkerInserted = true
                                }
                            }

                            oldItems.add(msg)
                        }

                        olderItems = oldItems
                    }

                    // displayedMessages ends up holding only this page, not all earlier older
                    // pages.
                    displayedMessages.addAll(olderItems)

                    notifyPropertyChanged(283)
                }
            }
        }

        // Cancels whichever page load is still active, even an initial load. When
        // showInitialMessages calls this from the initial load's onSuccess, the disposed
        // subscription is the one that has already delivered.
        conversationSubscription?.dispose()
        ret.subscribe(olderDisposable)
        conversationSubscription = olderDisposable
    }

    val panelSlideListener: SlidingUpPanelLayout.PanelSlideListener = object : SlidingUpPanelLayout.PanelSlideListener {

        override fun onPanelSlide(panel: View, slideOffset: Float) {

        }

        override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
            // State changes are ignored once the activity is finishing or destroyed, so no delayed
            // panel moves are posted against a dead window.
            if (!activity.isDestroyed && !activity.isFinishing) {
                val slideLayout = panel as SlidingUpPanelLayout
                when (newState) {
                    SlidingUpPanelLayout.PanelState.ANCHORED -> if (panelWasExpanded) {
                        // The no-argument Handler binds to the looper of the thread delivering
                        // this callback. The state change is posted 100 ms later instead of being
                        // made inside the listener.
                        Handler().postDelayed({ slideLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED) }, 100L)
                    } else if (panelAutoExpand) {
                        Handler().postDelayed({ slideLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED) }, 100L)
                    }
                    SlidingUpPanelLayout.PanelState.EXPANDED -> {
                        // Loads the member list only when the panel is fully expanded, marks the
                        // panel initialized, and locks dragging until the panel collapses again.
                        conversationPanel.loadMembers()
                        conversationPanel.initialized = true
                        conversationPanel.notifyPropertyChanged(333)

                        slideLayout.setTouchEnabled(false)
                        panelWasExpanded = true
                        panelAutoExpand = false
                    }
                    SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                        // Popping the last fragment also fires the back-stack listener from the
                        // initializer, which then reloads the session's conversation.
                        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            activity.getSupportFragmentManager().popBackStackImmediate()
                        }
                        conversationPanel.memberItems.clear()
                        conversationPanel.notifyPropertyChanged(152)
                        conversationPanel.notifyPropertyChanged(159)
                        conversationPanel.initialized = false
                        conversationPanel.notifyPropertyChanged(333)
                        // Dragging is re-enabled only while chatStateHolder is not initialized.
                        if (!chatStateHolder.initialized) {
                            slideLayout.setTouchEnabled(true)
                        }
                        panelWasExpanded = false
                        panelAutoExpand = true
                    }
                    // A hidden panel is brought back to collapsed 100 ms later.
                    SlidingUpPanelLayout.PanelState.HIDDEN -> Handler().postDelayed({ slideLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED) }, 100L)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Loads the newest page through LoadMessagesTask followed by the page function with no anchor
     * (null id, -1 date). The page is sorted, mapped and shown as the initial list. After that,
     * any URIs waiting on the session are sent to the current conversation as attachments.
     */
    @UiThread
    fun bindConversation(conversation: Conversation) {

        isGroupConversation.set(conversation.isGroup())

        // Disposes any page load still running for the previous conversation.
        if (conversationSubscription != null) {
            conversationSubscription!!.dispose()
            conversationSubscription = null
        }

        val source = conversationSource

        val single = Single.fromCallable { LoadMessagesTask(source, conversation.id).call() }

        val function = ConversationPageFunction(source, conversation, null, -1L)

        @Suppress("UNCHECKED_CAST")
        val ret = single.flatMap { function.apply(it) as SingleSource<MutableList<ChatMessage>> }
                .subscribeOn(AppSchedulers.BACKGROUND)
                .observeOn(MainThreadSchedulers.mainThread())

        val disposable = object : DisposableObserverBase2<MutableList<ChatMessage>>() {

            override fun onSuccess(result: MutableList<ChatMessage>) {

                result.sortBy { it.createdOn }

                val newMessages = mapToItems(result, chatSession.user!!)

                showInitialMessages(newMessages)

                val conversationAttachedUris: List<Uri>? = chatSession.pendingUris
                val pendingAttachments = ArrayList<MessageAttachment>()

                // Only image and video URIs become attachments; other MIME types and unresolved
                // types are dropped.
                if (conversationAttachedUris != null && conversationAttachedUris.size > 0) {

                    for (uri in conversationAttachedUris) {

                        val mimeType = ImageUtils2.getMimeType(activity, uri)

                        if (mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {

                            // The last argument is true for images and false for videos.
                            pendingAttachments.add(MessageAttachment.newDataAttachment(mimeType, uri, mimeType.startsWith("image/")))
                        }
                    }
                }

                // The pending URIs are cleared even when none of them could be used, so they are
                // never sent twice.
                chatSession.pendingUris.clear()

                if (!pendingAttachments.isEmpty()) {
                    // currentState was set by switchConversation before this load started. Send
                    // failures are reported through SendErrorObserver.
                    conversationRepository.sendAttachments(currentState!!.conversationId, pendingAttachments)
                            .subscribeOn(AppSchedulers.BACKGROUND)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(SendErrorObserver(this@ConversationChatViewModel))
                }
            }

            // A failed load does nothing, so the lists stay as empty as switchConversation left
            // them.
            override fun onError(e: Throwable) {

            }
        }

        ret.subscribe(disposable)
        conversationSubscription = disposable
    }

    /**
     * Expects messages sorted ascending by createdOn. It inserts at most one unread divider and a
     * time stamp row wherever the gap warrants one, and skips messages whose type has no row.
     * Returns an empty list when no conversation is loaded.
     */
    @UiThread
    fun mapToItems(items: List<ChatMessage>, user: User): List<ChatMessageViewModel2> {

        val size = items.size

        val ret = ArrayList<ChatMessageViewModel2>(size)

        // The baseline is the current last row's time only when the input's newest message is
        // newer than the current first row, as with a newer page. Otherwise it is 0, so the first
        // input message gets a stamp unless its createdOn is at most 900000.
        var lastTime = if (messages.size > 0 && size > 0 && items.last().createdOn > messages.get(0).chatMessage.createdOn) {
            messages.last().chatMessage.createdOn
        } else 0L

        val state = currentState

        if (state != null) {
            val conversation = state.conversation

            if (conversation != null) {
                val readUpTo = conversation.getReadUpTo(user.id)

                for (msg in items) {

                    // The divider goes before the first message past this user's read marker that
                    // someone else sent. Newer messages of the user's own do not trigger it, and
                    // unreadMarkerInserted keeps it to one.
                    if (!unreadMarkerInserted) {
                        if (msg.createdOn > readUpTo) {

                            val senderId = msg.senderId

                            if (senderId != null) {

                                if (!senderId.equals(user.id)) {
                                    val divider = ConversationChatTask(readUpTo, conversation, msg, this@ConversationChatViewModel, resources, activity)
                                    ret.add(divider)
                                    unreadMarkerInserted = true
                                }
                            }
                        }
                    }

                    // The gap is measured from the last stamped time, because unstamped messages
                    // keep the old baseline. Example: with a baseline of 0, 1,000,000 gets a
                    // stamp; 1,500,000 is 500,000 later and gets none; 1,950,000 is 950,000 after
                    // the last stamp and gets one.
                    var current = msg.createdOn
                    val diff = current - lastTime

                    // A time stamp row is inserted when more than 15 minutes passed since the previous one.
                    if (diff > 900000L) {
                        // The stamp is flagged as a day start only for a calling-event attachment
                        // whose createdOn AppUtils reports as midnight.
                        val isDayStart = msg.isAttachmentMessage()
                                && msg.attachment.isType(MessageAttachment.AttachmentType.CALLING_EVENT)
                                && AppUtils.isMidnight(msg.createdOn)

                        val timeStampStart = ConversationMessageTask(msg.createdOn, isDayStart, conversation, msg, this@ConversationChatViewModel, this.resources, activity)
                        ret.add(timeStampStart)
                    } else {
                        current = lastTime
                    }

                    val sessionId = chatSession.user!!.id
                    var item: ChatMessageViewModel2?

                    when (msg.type) {

                        ChatMessage.MessageType.TEXT -> {

                            val status = msg.status

                            if (status == ChatMessage.ChatMessageStatus.MARKED_TO_RETRIEVED || status == ChatMessage.ChatMessageStatus.MARKED_TO_DELETED) {

                                // True for MARKED_TO_RETRIEVED and false for MARKED_TO_DELETED.
                                val deleted = msg.status != ChatMessage.ChatMessageStatus.MARKED_TO_DELETED

                                if (sessionId.equals(msg.senderId)) {

                                    item = ChatMessageDeleteItem(deleted, conversation, msg, 19, this@ConversationChatViewModel, resources, activity)
                                } else  {

                                    item = ChatMessageDeleteItem(deleted, conversation, msg, 20, this@ConversationChatViewModel, resources, activity)
                                }

                            } else  {

                                if (sessionId.equals(msg.senderId)) {

                                    item = ChatMessageViewModel2(conversation, msg, 3, this@ConversationChatViewModel, resources, activity)
                                } else  {

                                    item = ChatMessageViewModel2(conversation, msg, 4, this@ConversationChatViewModel, resources, activity)
                                }
                            }
                        }

                        ChatMessage.MessageType.ATTACHMENT -> {

                            val status = msg.status
                            // The item starts as null, so attachments that match no branch, such
                            // as a MIME type that is not image, video or audio, produce no row.
                            // lastTime still advances for them.
                            item = null

                            if (status == ChatMessage.ChatMessageStatus.MARKED_TO_RETRIEVED || status == ChatMessage.ChatMessageStatus.MARKED_TO_DELETED) {

                                val deleted = msg.status != ChatMessage.ChatMessageStatus.MARKED_TO_DELETED

                                if (sessionId.equals(msg.senderId)) {

                                    item = ChatMessageDeleteItem(deleted, conversation, msg, 19, this@ConversationChatViewModel, resources, activity)

                                } else {

                                    item = ChatMessageDeleteItem(deleted, conversation, msg, 20, this@ConversationChatViewModel, resources, activity)
                                }

                            } else {

                                if (msg.attachment.isType(MessageAttachment.AttachmentType.STICKER)) {

                                    if (sessionId.equals(msg.senderId)) {

                                        item = ChatMessageViewModel2(conversation, msg, 5, this@ConversationChatViewModel, resources, activity)

                                    } else {

                                        item = ChatMessageViewModel2(conversation, msg, 6, this@ConversationChatViewModel, resources, activity)
                                    }

                                } else if (msg.attachment.isType(MessageAttachment.AttachmentType.PLACE)) {

                                    if (sessionId.equals(msg.senderId)) {

                                        item = ChatMessageViewModel2(conversation, msg, 11, this@ConversationChatViewModel, resources, activity)
                                    } else  {

                                        item = ChatMessageViewModel2(conversation, msg, 12, this@ConversationChatViewModel, resources, activity)
                                    }

                                } else if (msg.attachment.isType(MessageAttachment.AttachmentType.POPPER)) {

                                    if (sessionId.equals(msg.senderId)) {

                                        item = PoppersChatMessage(conversation, msg, 13, this@ConversationChatViewModel, resources, activity, popperTracker)

                                    } else {

                                        item = PoppersChatMessage(conversation, msg, 14, this@ConversationChatViewModel, resources, activity, popperTracker)
                                    }

                                } else if (msg.attachment.isType(MessageAttachment.AttachmentType.CALLING_EVENT)) {

                                    // Call events use the same type for both senders. The !!
                                    // requires callEventAdapter to be set whenever such a message
                                    // is mapped.
                                    item = CallEventChatMessage(conversation, msg, 21, this@ConversationChatViewModel, resources, state, activity, callEventAdapter!!)

                                } else if (msg.attachment.isType(MessageAttachment.AttachmentType.IMTU_EVENT)) {

                                    // The !! requires fundsTopUpViewModel to be set whenever a
                                    // top-up event is mapped.
                                    item = MobileTopUpMessage(conversation, msg, 22, this@ConversationChatViewModel, resources, activity, topUpEventAdapter, retryHandler, fundsTopUpViewModel!!)

                                } else if (msg.attachment.isType(MessageAttachment.AttachmentType.IMTU_EVENT_V2)) {

                                    val purchase = MtuPurchaseMessage(conversation, msg, 23, this@ConversationChatViewModel, resources, activity, retryHandler)
                                    // If no event could be read, it is null and the comparison
                                    // below is true, so the row is shown.
                                    val event: MtuEventV2? = purchase.mtuEvent

                                    // Purchases still waiting for 3-D Secure confirmation are not shown.
                                    if (event?.errorReason != "3ds_pending") {

                                        item = purchase
                                    }

                                } else {

                                    if (msg.attachment.isType(MessageAttachment.AttachmentType.CALL_REMINDER_EVENT)) {

                                        // The reminder is built from the attachment and the
                                        // message's modifiedOn. A null result falls through to
                                        // MIME-based handling.
                                        val reminder: Reminder? = ReminderIcons.fromAttachment(msg.attachment, msg.modifiedOn)
                                        if (reminder != null) {

                                            item = ReminderChatMessage(conversation, msg, reminder, 24, this@ConversationChatViewModel, resources, activity)
                                        }
                                    }

                                    // Reminders that cannot be read are handled like any other attachment.
                                    if (item == null) {

                                        val mimeType = msg.attachment.getMimeType()

                                        if (mimeTypeHelper.isImage(mimeType)) {

                                            if (sessionId.equals(msg.senderId)) {

                                                // The GIF check runs only for MIME types already
                                                // classed as images, and it picks a separate row
                                                // class.
                                                if (mimeTypeHelper.isGif(mimeType)) {

                                                    item = GifChatMessageItem(conversation, msg, 15, this@ConversationChatViewModel, resources, activity)

                                                } else {

                                                    item = ChatMessageViewModel2(conversation, msg, 7, this@ConversationChatViewModel, resources, activity)
                                                }

                                            } else {

                                                if (mimeTypeHelper.isGif(mimeType)) {

                                                    item = GifChatMessageItem(conversation, msg, 16, this@ConversationChatViewModel, resources, activity)
                                                } else {

                                                    item = ChatMessageViewModel2(conversation, msg, 8, this@ConversationChatViewModel, resources, activity)
                                                }
                                            }

                                        } else if (mimeTypeHelper.isVideo(mimeType)) {

                                            if (sessionId.equals(msg.senderId)) {

                                                item = ChatMessageViewModel2(conversation, msg, 9, this@ConversationChatViewModel, resources, activity)

                                            } else {

                                                item = ChatMessageViewModel2(conversation, msg, 10, this@ConversationChatViewModel, resources, activity)
                                            }

                                        } else if (mimeTypeHelper.isAudio(mimeType)) {

                                            if (sessionId.equals(msg.senderId)) {

                                                item = VoiceRecording(conversation, msg, 17, this@ConversationChatViewModel, resources, activity)
                                            } else {

                                                item = VoiceRecording(conversation, msg, 18, this@ConversationChatViewModel, resources, activity)
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        // System messages use type 0 whatever their sender.
                        ChatMessage.MessageType.SYSTEM -> item = ChatMessageViewModel2(conversation, msg, 0, this@ConversationChatViewModel, resources, activity)

                        else -> item = null
                    }

                    if (item != null) {

                        ret.add(item)
                    }

                    // Stores either this message's time, when a stamp was added, or the unchanged
                    // baseline.
                    lastTime = current
                }
            }
        }

        return ret
    }

    /**
     * Clears the displayed and pending lists and marks the newest row as showing readers. For
     * every other participant, it attaches a reader entry to the row that the helper finds for
     * their read marker and stores it in contactItems by user id. It then merges the rows into
     * messages and may request an older page.
     */
    @UiThread
    fun showInitialMessages(newMessages: List<ChatMessageViewModel2>) {

        displayedMessages.clear()

        pendingMessages.clear()

        if(newMessages.size>0) {

            newMessages.last().setShowReaders(true)
        }

        if (currentState != null) {

            val conversation = currentState!!.conversation

            if (conversation != null) {

                // Requires switchConversation to have created the helper for this conversation.
                val tracker = readReceiptTracker

                val myId = chatSession.user!!.id

                val participants = conversation.contacts

                for (participant in participants) {
                    // The signed-in user gets no reader entry.
                    if (myId.equals(participant.userId)) {

                        continue
                    }

                    val readUpTo = conversation.getReadUpTo(participant.userId)

                    val entry = MessageReaderViewModel(participant, readUpTo, tracker.chatViewModel.activity)

                    val lastRead = tracker.findPreviousMessage(newMessages, readUpTo, participant.userId)

                    if (lastRead != null) {

                        entry.viewModel = lastRead

                        lastRead.addReader(entry)
                    }

                    // A participant whose read position matches no row is still stored, just
                    // without a row.
                    tracker.contactItems.put(participant.userId, entry)
                }
            }
        }

        hasOlderMessages = true

        if (!messages.isEmpty()) {

            // Scans from the end and stops at the first divider row, so atBottom is true only if
            // the batch has one and the list was resting at its end.
            atBottom = false

            for (index in newMessages.size - 1 downTo 0) {

                if (newMessages[index].messageType == 2 && lastVisibleAtEnd) {

                    atBottom = true
                    break
                }
            }

            var orderChanged: Boolean = false

            for (msg in newMessages) {
                // Rows already present, compared with contains, are not added again. The list is
                // re-sorted only if something was added.
                if (!messages.contains(msg)) {
                    messages.add(msg)
                    orderChanged = true
                }
            }

            if (orderChanged) {

                Collections.sort(messages, object: Comparator<ChatMessageViewModel2>{
                    override fun compare(first: ChatMessageViewModel2, second: ChatMessageViewModel2): Int {
                        return java.lang.Long.compare(first.chatMessage.createdOn, second.chatMessage.createdOn)
                    }
                })
            }

        } else {

            // An empty list takes the batch as it is and starts scrolled to the bottom.
            atBottom = true
            messages.addAll(newMessages)
        }

        notifyPropertyChanged(129)

        // Too few messages to fill the screen: request the previous page right away.
        if (newMessages.size < 7) {

            var sessionId: String? = null

            var oldestDate: Long = -1L

            if (newMessages.size > 0) {

                sessionId = newMessages.get(0).chatMessage.id

                oldestDate = newMessages.get(0).chatMessage.createdOn
            }

            if (currentState != null) {

                val conversation= currentState!!.conversation

                if (conversation != null) {

                    loadOlderMessages(conversation, sessionId, oldestDate)
                }
            }
        }
    }

    /**
     * Set when loadOlderMessages pins the sticky header pair, and reset on every conversation
     * switch.
     */
    var headersInserted: Boolean=false

    /**
     * mapToItems reads and sets this flag, and so does loadOlderMessages, which resets it to false
     * before inserting the sticky pair. switchConversation clears it for each new conversation.
     */
    var unreadMarkerInserted: Boolean=false

    /**
     * Swaps the view model to another conversation. The session's picker, selection and state are
     * updated, and every row list and header flag is reset before the first page load starts. Then
     * a cache task runs in the background and the recorder controller is told the conversation. A
     * state for the current conversation only refreshes the panel.
     */
    @UiThread
    fun switchConversation(newState: DisplayDetails) {

        val conversation = newState.conversation

        val sessionId = conversation.id

        // While currentState is null, any state that has a conversation passes this check.
        if (conversation == null || (currentState != null && newState.conversationId.equals(currentState!!.conversationId))) {

            conversationPanel.update(currentState, chatSession.user)

            return
        }

        currentState = newState

        val session = chatSession

        if (newState.conversation != null) {

            session.conversationState = newState

            val callItem = session.recipientPickerViewModel
            callItem.contactInfo = newState
            callItem.notifyPropertyChanged(209)
            callItem.notifyPropertyChanged(343)
            callItem.notifyPropertyChanged(88)

            val selection = session.bottomPanelHelper
            val selectedId = newState.conversation.id
            selection.selectedConversationId = selectedId

            for (listItem in selection.items) {
                // The bottom panel item whose display text equals the conversation id is selected,
                // and every other selected item is cleared.
                if (listItem.getDisplayText().equals(selectedId)) {
                    listItem.setSelected(true)
                    continue
                }
                if (listItem.selected) {
                    listItem.setSelected(false)
                }
            }

            // Hidden conversations are fetched in the background without waiting for the result.
            if (newState.isHidden()) {
                session.conversationRepository.fetchConversation(newState, false)
                        .subscribeOn(AppSchedulers.BACKGROUND)
                        .observeOn(MainThreadSchedulers.mainThread()).subscribe()
            }

            session.notifyChange()
        }

        // Created before the lists are cleared and the page load starts, because
        // showInitialMessages reads it when the first page arrives.
        this.readReceiptTracker = ConversationHelper(newState.conversation, chatSession.user!!, this@ConversationChatViewModel)

        // The lists and header flags are emptied before bindConversation. This lets the first page
        // map against an empty list, with a baseline time of 0, and insert a fresh unread divider.
        adapter.items.clear()
        adapter.notifyDataSetChanged()

        messages.clear()
        displayedMessages.clear()
        pendingMessages.clear()
        unsentMessages.clear()

        unreadMarkerInserted=false
        headersInserted=false

        bindConversation(newState.conversation)

        if (!TextUtils.isEmpty(sessionId)) {

            // Runs the cache task for this conversation id in the background with no result
            // handler. It is skipped when the id is empty.
            val callable = CacheTask(conversationRepository, sessionId, 1)

            Completable.fromCallable(callable)
                    .subscribeOn(AppSchedulers.BACKGROUND)
                    .observeOn(MainThreadSchedulers.mainThread()).subscribe()
        }

        // Gives the recorder controller the new conversation before the bound properties are
        // notified.
        messageListController.conversation = newState.conversation

        notifyPropertyChanged(61)
        notifyPropertyChanged(316)
        notifyPropertyChanged(319)
    }

}
