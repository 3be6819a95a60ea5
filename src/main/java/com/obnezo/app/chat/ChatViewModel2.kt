/*
 * Holds the state of an open chat screen and passes UI events to the messaging SDK. The
 * conversation is named by sessionId and cached in conversationState; setSessionId clears that
 * cache, and resetConversation also drops the lazily built presenter and any pending refresh timer
 * before it notifies ChatEventListener instances. The drag listener routes drops: stickers go
 * through sendSticker to conversationRepository, and poppers placeholder requests go to
 * poppersDragHandler. Dragging toward the right edge opens the right panel. Text goes through
 * routingController, and location updates land in lastLocation and nudge the presenter; each Rx
 * chain delivers its results on the main thread.
 */
package com.obnezo.app.chat

import android.graphics.Point
import android.location.Location
import android.net.Uri
import android.view.DragEvent
import android.view.View
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BaseObservable
import com.obnezo.app.base.drawer.DrawerState
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse
import com.obnezo.common.tracking.Tracker
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.data.CallEvent
import com.obnezo.sdk.data.Conversation
import com.obnezo.sdk.data.MessageAttachment
import com.obnezo.sdk.data.User
import com.obnezo.sdk.user.UserController
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.squareup.moshi.JsonAdapter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R
import unnamed.ApiResponse
import unnamed.AppSchedulers
import unnamed.AttachmentCache
import unnamed.CallButtonViewModel
import unnamed.CallItemViewModel
import unnamed.CallViewModel2
import unnamed.ChatAudioController
import unnamed.ChatController
import unnamed.CompletionObserver2
import unnamed.DisplayDetails
import unnamed.ConversationChatViewModel
import unnamed.ConversationListModel
import unnamed.ConversationSnapshot
import unnamed.DismissCallback
import unnamed.DismissCallbackClickListener
import unnamed.DisposableObserverBase
import unnamed.FundsTopUpViewModel2
import unnamed.BaseActivity
import unnamed.LocationRepository
import unnamed.LocationRequests
import unnamed.LocationSource
import unnamed.Logger
import unnamed.MainThreadSchedulers
import unnamed.MessageDao
import unnamed.MobileTopUpViewModel
import unnamed.ParcelableText
import unnamed.PermissionRequest
import unnamed.PermissionRequester
import unnamed.PoppersInstanceManager
import unnamed.PoppersDraggableItem
import unnamed.ServicePair
import unnamed.ShareMediaViewModel
import unnamed.UserProfileProvider

/**
 * Bindable view model for one chat screen; most collaborators come through the constructor,
 * tracker arrives later by field injection, and popperHost is used only to build
 * poppersDragHandler.
 */
open class ChatViewModel2 @Inject constructor(
        @JvmField val userController: UserController,
        @JvmField val conversationRepository: ConversationController,
        var sessionStore: CallViewModel2,
        @JvmField val routingController: ChatController,
        var locationProvider: LocationRepository,
        @JvmField var recipientPickerViewModel: CallItemViewModel,
        @JvmField var callEventAdapter: JsonAdapter<CallEvent>,
        @JvmField val topUpResponseAdapter: JsonAdapter<MobileTopUpResponse>,
        var lifecycleHelper: AttachmentCache,
        var chatBinder: MessageDao,
        @JvmField var mainComponent: ChatAudioController,
        @JvmField val activity: BaseActivity,
        popperHost: PoppersInstanceManager,
        var flutterRouter: UserProfileProvider,
        var sendMessageViewModel: CallButtonViewModel,
        val experimentManager: PermissionRequester,
        @JvmField val featureToggles: ShareMediaViewModel,
        @JvmField val moduleProvider: MobileTopUpViewModel,
        @JvmField val optionalFeature: FundsTopUpViewModel2?) : BaseObservable() {

    /**
     * resetConversation calls onSessionReset on every registered listener, in list order.
     */
    interface ChatEventListener {
        fun onSessionReset(oldSessionId: String, sessionId: String?)

        fun onUserChanged(user: User)
    }

    @JvmField var listeners: MutableList<ChatEventListener> = ArrayList()
    /**
     * Cached details of the open conversation; setSessionId and resetConversation set it to null,
     * so sendSticker and sendMessage must cope with it being null.
     */
    @JvmField var conversationState: DisplayDetails? = null

    /**
     * Null when either conversationState or its conversation is null.
     */
    val conversation: Conversation?
        get() = conversationState?.conversation

    /**
     * Holds the subscription of the latest sticker send; each new send overwrites it.
     */
    @JvmField var stickerSendDisposable: Disposable? = null
    @JvmField var pendingDisposable: Disposable? = null
    @JvmField var subscriptionDisposable: Disposable? = null
    /**
     * Non-null while the one-second refresh in collapsePanelAndRefresh is pending; it also serves
     * as the guard that stops that refresh from being scheduled twice.
     */
    @JvmField var timerDisposable: Disposable? = null
    @JvmField var messageSubject: DisposableObserverBase<ConversationSnapshot>? = null

    /**
     * Id of the open conversation; sendMessage prefers it over the cached conversation's id.
     */
    @JvmField
    var sessionId: String? = null
    @JvmField var chatPresenter: ConversationChatViewModel? = null

    /**
     * Field-injected, so it must be set before presenter is first read or a sticker send
     * completes; reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var tracker: TrackingManager

    /**
     * When null, updateLocation still stores lastLocation but does not notify the presenter.
     */
    @JvmField var user: User? = null

    @JvmField var lastLocation: Location? = null
    /**
     * Set once a drag has been seen left of the 80% width line; the right panel opens only after
     * that, so a drag that starts inside the edge zone does not open it at once.
     */
    var dragReachedEdge = false

    /**
     * Built during construction with this instance passed in, before the properties declared below
     * it are initialised.
     */
    @JvmField val bottomPanelHelper = ConversationListModel(
            conversationRepository, this, activity)

    /**
     * When null, poppers drops are consumed without any action.
     */
    var poppersDragHandler: ServicePair? = ServicePair(flutterRouter, popperHost)

    /**
     * Accepts drags only for the two draggable MIME types. Location events and unmatched drag
     * starts fall through the when to the edge check below, while drops and other actions return
     * from inside it.
     */
    @JvmField val dragListener = object : View.OnDragListener {
        override fun onDrag(v: View, event: DragEvent): Boolean {
            when (event.action) {
                // A new drag resets the edge flag; returning true for a matching type keeps this
                // view receiving the drag's later events, and open panels are closed first.
                DragEvent.ACTION_DRAG_STARTED -> {
                    dragReachedEdge = false
                    if (event.clipDescription.hasMimeType("stickers/draggable_item") || event.clipDescription.hasMimeType(
                            "poppers/draggable_item")) {
                        mainComponent.activity.closeOpenPanels()
                        return true
                    }
                }
                DragEvent.ACTION_DRAG_LOCATION -> {
                }
                DragEvent.ACTION_DROP -> {
                    var stickerUri: ParcelableText? = null
                    if (event.clipDescription.hasMimeType(
                            "stickers/draggable_item")) {
                        // With the drawer open, the drop is consumed without sending.
                        if (mainComponent.isDrawerOpen()) {
                            return true
                        }
                        val clipData = event.clipData
                        if (clipData != null && clipData.itemCount != 0) {
                            val i = clipData.getItemAt(0).intent
                            // The extra holds a ParcelableText, so the class loader must be set
                            // before the parcelable can be read.
                            i.setExtrasClassLoader(ParcelableText::class.java.classLoader)
                            stickerUri = i.getParcelableExtra("stickers_draggable_item")
                        }
                        sendSticker(stickerUri!!.text)
                        return true
                    } else if (event.clipDescription.hasMimeType(
                            "poppers/draggable_item")) {
                        if (mainComponent.isDrawerOpen()) {
                            return true
                        }
                        val poppers = poppersDragHandler ?: return true
                        var info: PoppersDraggableItem? = null
                        val clipData = event.clipData
                        if (clipData != null && clipData.itemCount != 0) {
                            val i = clipData.getItemAt(0).intent
                            i.setExtrasClassLoader(PoppersDraggableItem::class.java.classLoader)
                            info = i.getParcelableExtra("poppers_draggable_item")
                        }
                        if (info != null) {
                            val request = info.placeholderRequest
                            // A placeholder request without a uri is answered with an error result
                            // (code 604) addressed to its requestId and listenerId instead of
                            // being sent.
                            if (request.uri == null) {
                                val error = ApiResponse(604, "failed to create placeholder")
                                poppers.poppersInstanceManager.deliverResult(request.requestId, request.listenerId, error)
                            } else {
                                poppers.placeholderHandler.sendPlaceholderRequest(request)
                            }
                        }
                        return true
                    }
                    // A drop of any other type is refused.
                    return false
                }
                else -> return false
            }
            // Track whether the drag started left of the edge zone before reacting to it
            val display = activity.windowManager.defaultDisplay
            val point = Point()
            display.getSize(point)
            val width = point.x
            // With a 1080 px wide display the line sits at 864. A drag seen at x=500 sets the
            // flag, and a later location at x=900 then sets the right panel to OPENING; a drag
            // first seen at x=900 does nothing until it crosses back left of 864.
            if (!dragReachedEdge) {
                dragReachedEdge = event.x < (width * 0.8f)
            }
            if (event.x > (width * 0.8f) && dragReachedEdge && (event.clipDescription.hasMimeType(
                    "stickers/draggable_item") || event.clipDescription.hasMimeType(
                    "poppers/draggable_item"))) {
                mainComponent.activity.rightPanel.adState.setState(DrawerState.OPENING)
            }
            // Reached by location events and by unmatched drag starts; for the latter, false means
            // this view gets no further events for that drag.
            return false
        }
    }

    /**
     * Built lazily on first read and cached in chatPresenter; resetConversation drops the cache,
     * so the next read builds a new instance.
     */
    val presenter: ConversationChatViewModel
        get() {
            if (chatPresenter == null) {
                chatPresenter = ConversationChatViewModel(
                        conversationRepository, sessionStore, routingController, recipientPickerViewModel,
                        callEventAdapter, topUpResponseAdapter, flutterRouter, lifecycleHelper,
                        chatBinder, this, mainComponent, activity, experimentManager, tracker, sendMessageViewModel,
                        featureToggles, moduleProvider, optionalFeature)
            }
            return chatPresenter!!
        }

    /**
     * Clears the cached conversation, cancels a pending refresh and clears the contact selection,
     * then lets the old presenter clear its conversation before dropping it. Listeners get the
     * given id first and the stored sessionId second, and this method does not change the stored
     * sessionId.
     */
    @UiThread
    fun resetConversation(sessionId: String) {
        conversationState = null
        timerDisposable?.let {
            it.dispose()
            timerDisposable = null
        }
        recipientPickerViewModel.contactManager.clearSelection()
        chatPresenter?.let {
            // Passes the stored sessionId, not the argument.
            it.clearConversation(this.sessionId)
            chatPresenter = null
        }
        listeners.forEach { it.onSessionReset(sessionId, this.sessionId) }
    }

    /**
     * Collapses the sliding panel when the fragment exists, then schedules a single notifyChange
     * on recipientPickerViewModel one second later on the main thread. Calls made while the timer
     * runs only collapse the panel: calls at 0 s and 0.4 s give one notifyChange near 1 s.
     */
    fun collapsePanelAndRefresh() {
        val actionBar = mainComponent.fragment
        if (actionBar != null) {
            actionBar.fragmentService.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            return
        }
        Observable.timer(1, TimeUnit.SECONDS, AppSchedulers.computation)
                .subscribeOn(AppSchedulers.computation)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        timerDisposable = d
                    }

                    override fun onNext(o: Long) {
                        recipientPickerViewModel.notifyChange()
                    }

                    override fun onError(e: Throwable) {
                        Logger.logger.error(e)
                        timerDisposable = null
                    }

                    // Clearing the field on completion or error lets the next call schedule a new
                    // refresh.
                    override fun onComplete() {
                        timerDisposable = null
                    }
                })
    }

    /**
     * Streams locations from LocationSource with the common request on the io scheduler and
     * delivers them on the main thread, where each one replaces lastLocation.
     */
    fun updateLocation() {
        val request = LocationRequests.common
        val observable = Observable.create<Location>(LocationSource(locationProvider, request))
        observable.subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(object : Observer<Location> {
                    override fun onNext(location: Location) {
                        lastLocation = location
                        if (user != null) {
                            // Uses chatPresenter rather than presenter, so a location that arrives
                            // before the presenter exists does not create it.
                            chatPresenter?.notifyPropertyChanged(339)
                        }
                    }

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onSubscribe(d: Disposable) {}
                })
    }

    /**
     * Treats stickerUri as a local file path and sends it as a PNG data attachment to the cached
     * conversation; nothing happens when conversationState or its conversation is null. The
     * tracking event fires only on completion, and errors are dropped.
     */
    fun sendSticker(stickerUri: String) {
        conversationState?.let {
            it.conversation?.let {
                val mimeType = "image/png"
                val uri = Uri.fromFile(File(stickerUri))
                val body = MessageAttachment.newDataAttachment(mimeType, uri, false)
                // Here it is the Conversation from the inner let, so it.id is the conversation id.
                conversationRepository.sendAttachments(it.id, listOf(body))
                        .subscribeOn(AppSchedulers.computation)
                        .observeOn(MainThreadSchedulers.mainThread())
                        .subscribe(object : CompletionObserver2 {
                            override fun onSubscribe(d: Disposable) {
                                stickerSendDisposable = d
                            }

                            override fun onComplete() {
                                tracker.logEvent("Send Sticker", Tracker.TrackingType.SOCIAL)
                            }

                            override fun onError(e: Throwable) {}
                        })
            }
        }
    }

    /**
     * Sends typed text into the open conversation (named by sessionId) through the messaging SDK,
     * which stores it as a pending TEXT message and sends it. Does nothing without a conversation.
     */
    fun sendMessage(text: String) {
        // A stored sessionId wins: with sessionId "a" and a cached conversation "b", the text goes
        // to "a". With no sessionId and no cached conversation, the method returns without
        // sending.
        val conversationId = sessionId ?: conversationState?.conversation?.id ?: return
        routingController.connection.sendMessage(conversationId, text, null)
    }

    @JvmField var pendingUris: MutableList<Uri> = ArrayList()

    @UiThread
    fun setSessionId(sessionId: String) {
        // Unlike resetConversation, this keeps the presenter and the timer and notifies no
        // listeners; only the cached conversation is dropped, so it is not reused for the new id.
        this.sessionId = sessionId
        conversationState = null
    }

    /**
     * Permission request whose handle shows an explanation dialog; OK and Cancel both wrap the
     * same callback, so either button reports back through it.
     */
    inner class LocationPermissionHandler(vararg args: String): PermissionRequest(*args) {
        override fun handle(callback: DismissCallback?) {
            val dialog = AlertDialog.Builder(activity).apply {
                setMessage(activity.getString(R.string.gps_permission_error_message))
                setPositiveButton(android.R.string.ok, DismissCallbackClickListener(callback))
                setNegativeButton(android.R.string.cancel, DismissCallbackClickListener(callback))
            }
            dialog.show()
        }
    }
}
