/*
 * Receives push events from MQTT and FCM, parses each one and fans it out by type. Chat events go
 * to a bound messaging service, buffered until it connects. Call-event attachments drive balance
 * updates and call tracking. Call pushes raise the incoming-call screen through the callkit plugin
 * and are routed to the calling controller. Account events refresh balances, blocked flags and
 * favorites. handleMqttEvent is the single entry for both transports. The service callbacks, the
 * @Synchronized methods and the chat buffering all lock the same instance monitor, and onCallEvent
 * rebuilds an accepted call from the extras that showCallkitIncoming stored.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin
import com.obnezo.app.flutter.p2p.P2PIncomingCallLockScreenActivity
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.data.AutorechargeEvent
import com.obnezo.app.push.PushRegistrationWorker
import com.obnezo.calling.model.Call
import com.obnezo.calling.model.P2PCall
import com.obnezo.common.currency.CurrencyAmount
import com.obnezo.common.tracking.PaidCallObserver
import com.obnezo.common.tracking.Tracker
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.app.ContactController
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.data.AddressBookContact
import com.obnezo.sdk.data.CallEvent
import com.obnezo.sdk.data.MessageAttachment
import com.obnezo.sdk.service.MessagingService
import com.obnezo.sdk.user.UserController
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

/**
 * Receives its collaborators by injection; besides handling pushes, it exposes callEventSubject
 * and autorechargeEventSubject so other code can observe decoded call events and autorecharge
 * results.
 */
open class CallPushHandler @Inject constructor(
    val context: Context,
    val session: AuthSessionManager,
    var moshi: com.squareup.moshi.Moshi,
    val mqttClient: MqttConnection,
    val dataStore: DeviceIdentifierStore,
    val callService: CallingController,
    @JvmField var contactController: ContactController,
    @JvmField var conversationController: ConversationController,
    var paymentController: com.obnezo.app.payment.PaymentController,
    var callTracker: com.obnezo.common.tracking.TrackingManager,
    var balanceRepository: CallHistoryRepository,
    var syncController: ContactRepository,
    var callManager: FlutterHost,
    var userController: UserController
) : FlutterCallkitIncomingPlugin.CallEventListener, CallEventSource {

    /**
     * Set only while the service is bound and connected; while it is null, chat payloads are
     * buffered. It is read and written under the instance monitor.
     */
    var messagingService: MessagingService? = null
    /**
     * Non-null from the first bind request until disconnect; its presence is what stops
     * bindMessagingService from binding twice.
     */
    var serviceConnection: ServiceConnection? = null

    // buffered when push arrives before service is connected
    val pendingPayloads = ArrayList<String>()
    /**
     * -1 means no badge is parked; it is reset to -1 after each flush.
     */
    var pendingBadge = -1
    /**
     * Like pendingBadge, these hold only the values of the most recent buffered push.
     */
    var pendingIsIncoming = false
    var pendingConversationId: String? = null

    /**
     * Set by disconnect; once it is true, bindMessagingService does not bind again.
     */
    var unbinding = false
    /**
     * Holds the observer of the latest balance request; each refreshBalance that passes the
     * throttle replaces it.
     */
    var balanceObserver: DisposableObserverBase2<CurrencyAmount>? = null
    /**
     * Stored by mqttReceiveObserver.onSubscribe so that releaseSubscriptions can dispose it.
     */
    var mqttReceiveDisposable: Disposable? = null
    /**
     * Stored by topicSubscriptionConfirmedObserver.onSubscribe for the same purpose.
     */
    var topicSubscriptionDisposable: Disposable? = null
    /**
     * Both MQTT observers act only on messages or confirmations whose topic equals this value.
     */
    var mqttTopic: String? = null
    /**
     * Time in ms of the last balance request or cached-balance update; it starts at 0, so the
     * first refreshBalance is not throttled.
     */
    var lastBalanceRefreshMillis = 0L
    /**
     * Stored by accessTokenObserver.onSubscribe.
     */
    var accessTokenDisposable: Disposable? = null
    /**
     * A token equal to this value does not enqueue a re-registration.
     */
    var lastAccessToken: String? = null

    /**
     * Built once from the injected Moshi at construction; it decodes the JSON string held in a
     * calling-event attachment.
     */
    var callEventAdapter: JsonAdapter<CallEvent> = moshi.adapter(CallEvent::class.java)
    /**
     * Emits each CallEvent decoded from a chat message, on the thread that called handleMqttEvent.
     */
    override var callEventSubject = EventSubject<CallEvent>()
    /**
     * Emits one AutorechargeEvent for each autorechargefailed push that carries a status field.
     */
    override var autorechargeEventSubject = EventSubject<AutorechargeEvent>()

    init {
        // Runs during construction, so the plugin holds this instance from then on. Kotlin runs
        // this block before the property initializers declared below it.
        FlutterCallkitIncomingPlugin.registerCallEventListener(this)
        // The Flutter host looks its numbers up (callEvent, addToHomeScreen) in this session's conversations.
        callManager.conversationsManager = conversationController
    }

    @Synchronized
    fun bindMessagingService() {
        // Binding is asynchronous. The connection is stored first so that later callers see it and
        // return. Buffered payloads wait for onServiceConnected.
        if (serviceConnection == null && !unbinding) {
            val serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(className: ComponentName, binder: IBinder) {
                    // Any other binder type is ignored, which leaves messagingService null and the
                    // payloads buffered.
                    if (binder is MessagingService.LocalBinder) {
                        // Locks the handler, not this connection object, so it shares the monitor
                        // with the buffering block in handleMqttEvent. A push therefore cannot be
                        // buffered between setting messagingService and draining the list, where
                        // it would be left behind.
                        synchronized(this@CallPushHandler) {
                            messagingService = binder.service
                            val hadPending = pendingPayloads.isNotEmpty()
                            // Payloads are delivered in arrival order and removed one by one, so
                            // the list is empty afterwards.
                            val iterator: MutableIterator<String> = pendingPayloads.iterator()
                            while (iterator.hasNext()) {
                                messagingService!!.processPayload(iterator.next())
                                iterator.remove()
                            }
                            // All buffered payloads and a parked badge get a single notifyPush,
                            // which uses the badge of the last buffered push or the parked count.
                            if (hadPending || pendingBadge >= 0) {
                                messagingService!!.notifyPush(pendingBadge, pendingIsIncoming, pendingConversationId)
                                // Only the badge is reset; the incoming flag and conversation id
                                // stay until the next buffered push overwrites them.
                                pendingBadge = -1
                            }
                        }
                    }
                }

                override fun onServiceDisconnected(className: ComponentName) {
                    synchronized(this@CallPushHandler) {
                        // Pushes that arrive after this are buffered again. The connection stays
                        // set, so no new bind starts from here. With BIND_AUTO_CREATE, Android
                        // calls onServiceConnected again on this connection when the service comes
                        // back, and that call flushes the buffer.
                        messagingService = null
                    }
                }
            }
            this.serviceConnection = serviceConnection
            // BIND_AUTO_CREATE starts the service if needed; onServiceConnected later runs on the
            // main thread.
            context.bindService(Intent(context, MessagingService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Subscriptions are disposed before the client disconnects. Nulling the handles lets the
     * observers store fresh ones on the next subscribe.
     */
    open fun releaseSubscriptions() {
        // Dispose of Mqtt subscriptions
        mqttReceiveDisposable?.dispose()
        mqttReceiveDisposable = null
        topicSubscriptionDisposable?.dispose()
        topicSubscriptionDisposable = null
        // Disconnect from Mqtt server
        mqttClient.disconnect(false)
    }

    fun refreshBalance() {
        val now = System.currentTimeMillis()
        // Skip if last refresh was under 5 seconds ago
        if (now - lastBalanceRefreshMillis < 5000L) return

        // Only requests that pass the 5-second check stamp the time. With a request at 10 000 ms,
        // a call at 13 000 ms returns early, and a call at 15 000 ms goes through because the gap
        // of 5000 is not under 5000. updateCachedBalance in handleMqttEvent also stamps this time.
        lastBalanceRefreshMillis = now
        // The result is discarded, so getBalance is subscribed only for its side effects; failures
        // are printed.
        val observer = object : DisposableObserverBase2<CurrencyAmount>() {
            override fun onSuccess(balance: CurrencyAmount) {}
            override fun onError(error: Throwable) {
                error.printStackTrace()
            }
        }
        balanceObserver = observer
        // The request runs on the computation scheduler and delivers on the main thread.
        paymentController.getBalance()
            .subscribeOn(RxSchedulers.computationScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Holds the instance monitor, so it cannot interleave with a flush or with buffering.
     */
    @Synchronized
    open fun disconnect() {
        Objects.toString(serviceConnection)
        releaseSubscriptions()
        serviceConnection?.let {
            // Unflushed chat payloads are dropped here, not delivered. unbinding is set before
            // unbindService, which blocks any later bind.
            pendingPayloads.clear()
            unbinding = true
            context.unbindService(it)
        }
        serviceConnection = null
        // Later chat pushes find no service and go into the buffer.
        messagingService = null
    }

    // Whether the message in the payload was sent by the current user.
    private fun isMyMessage(payload: JSONObject?): Boolean {
        // Returns true only when the stored user id is non-empty, the payload holds a message
        // object, and its sender_id equals that id. For a stored id u1, sender_id u1 gives true; a
        // missing sender_id gives null and false. Any exception, for example when message is not
        // an object, yields false.
        return try {
            val myUserId = session.getStoredUserId()
            if (TextUtils.isEmpty(myUserId)) {
                Logger.info("empty user id")
                false
            } else if (payload == null || !payload.has("message")) {
                false
            } else {
                val messageObject = payload.getJSONObject("message")
                val senderId: String? = if (messageObject.has("sender_id")) messageObject.getString("sender_id") else null
                (!TextUtils.isEmpty(senderId) && senderId == myUserId)
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Picks the caller details in priority order: conversation topic, then known contact, then a
     * generic name. Each path calls showCallkitIncoming exactly once; on the contact path that
     * call happens asynchronously on the main thread.
     */
    fun resolveCallerAndShow(call: P2PCall) {
        // The lookup runs before the topic check, so it happens even when the topic wins.
        val contactByNumber = contactController.getContactByUserId(call.callerUserId)
        // if there is a conversationTopic, prefer it as the caller name
        if (!call.conversationTopic.isEmpty()) {
            call.callerName = call.conversationTopic
            // For topic calls the handle shows a fixed label instead of a number.
            call.callerPhone = "Boss Revolution Call"
            showCallkitIncoming(call)
            return
        }
        if (contactByNumber != null) {
            // if the contact is known, show its name, number and avatar
            val nameBuilder = StringBuilder()
            // First name A and last name B give "A B". If only one is present, it is used without
            // a space; if neither is present, the name is empty.
            if (!TextUtils.isEmpty(contactByNumber.firstName)) {
                nameBuilder.append(contactByNumber.firstName)
            }
            if (!TextUtils.isEmpty(contactByNumber.lastName)) {
                if (nameBuilder.isNotEmpty()) nameBuilder.append(" ")
                nameBuilder.append(contactByNumber.lastName)
            }
            val callerName = nameBuilder.toString().trim()
            // The handle falls back to an empty string when the contact has no mobile number.
            val callerPhone = if (!TextUtils.isEmpty(contactByNumber.mobileNumber)) contactByNumber.mobileNumber else ""
            val callerAvatar = contactByNumber.avatarUri?.toString()
            call.callerName = callerName
            call.callerPhone = callerPhone
            call.callerAvatar = callerAvatar
            val number = contactByNumber.mobileNumber
            // address book entries for the number, from the cache or looked up
            val cachedContacts = contactController.addressBookCache[number]
            // The cache is keyed by the contact's mobile number. A hit skips the lookup and is
            // wrapped as an already-completed Single.
            val publisher: Single<List<AddressBookContact>> = if (cachedContacts != null) {
                JustSingle(cachedContacts)
            } else {
                // On a cache miss, ContactLookupTask produces the list, which is then passed
                // through ContactOrRateFunction.
                MappedSingle<List<AddressBookContact>, List<AddressBookContact>>(
                    SingleFromCallable<List<AddressBookContact>>(ContactLookupTask(contactController, number, 1) as java.util.concurrent.Callable<List<AddressBookContact>>),
                    ContactOrRateFunction(contactController, number, 1) as io.reactivex.functions.Function<List<AddressBookContact>, List<AddressBookContact>>
                )
            }
            // The list is flattened, each entry is filtered, the entries are collected again, and
            // PaymentOrContactMapper reduces them to one AddressBookContact.
            val mapped = publisher.toObservable()
                .flatMapIterable { contacts -> InitTopUpFunction.listInstance.apply(contacts) as List<AddressBookContact> }
                .filter(CallbackDispatcher5(number, 0))
                .toList()
            mapped.map { contacts -> PaymentOrContactMapper(number, 1).apply(contacts) as AddressBookContact }
                .subscribeOn(RxSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(object : DisposableObserverBase2<AddressBookContact>() {
                    // A resolved address-book entry replaces only the name; the phone and avatar
                    // from the contact stay.
                    override fun onSuccess(contact: AddressBookContact) {
                        call.callerName = contact.displayName
                        showCallkitIncoming(call)
                    }
                    override fun onError(error: Throwable) {
                        // Any failure in the lookup chain still shows the call, using the name
                        // built from the contact.
                        showCallkitIncoming(call)
                    }
                })
        } else {
            // if no contact found
            call.callerName = "Boss Revolution Call"
            // Unknown callers get a fixed generic name; their phone and avatar are left as parsed
            // from the push.
            showCallkitIncoming(call)
        }
    }

    // receives the MQTT messages of the user's topic
    val mqttReceiveObserver: Observer<MqttMessageEntity> = object : Observer<MqttMessageEntity> {
        // Keeps the handle so that releaseSubscriptions can stop delivery.
        override fun onSubscribe(disposable: Disposable) {
            mqttReceiveDisposable = disposable
        }

        override fun onNext(mqttMessageEntity: MqttMessageEntity) {
            // Messages on other topics are dropped silently.
            if (mqttMessageEntity.topic == mqttTopic) {
                val eventString = mqttMessageEntity.getPayloadText()
                if (eventString == null) {
                    Logger.info("empty mqtt payload topic: $mqttTopic")
                } else {
                    // MQTT pushes pass badge -1 and fromFcm false. The badge can then only come
                    // from the payload's own badge field, and the FCM-only incoming-call screen is
                    // not shown.
                    handleMqttEvent(eventString, -1, false)
                }
            }
        }

        override fun onError(t: Throwable) {
            // Errors are only logged. Under the Rx contract no further messages follow, and
            // nothing here subscribes again.
            Logger.error(t, "mqttReceiveObserver.onError(): ignored, not expected to happen")
        }

        override fun onComplete() {
            Logger.info("mqttReceiveObserver.onComplete(): ignored, not expected to happen")
        }
    }
    val topicSubscriptionConfirmedObserver: Observer<String> = object : Observer<String> {
        override fun onSubscribe(disposable: Disposable) {
            topicSubscriptionDisposable = disposable
        }

        override fun onNext(topic: String) {
            // Confirmations for other topics publish nothing.
            if (topic == mqttTopic) {
                // publish a presence message once the topic subscription is confirmed
                val presence = JSONObject()
                try {
                    presence.put("clientid", mqttClient.buildUserName())
                    // nanoTime is a monotonic counter within the process, not a wall-clock time.
                    presence.put("presenceid", System.nanoTime())
                } catch (e: JSONException) {
                }
                // The message is published even if building the JSON failed, in which case it
                // lacks one or both fields. The publish result is subscribed only for its effect.
                RxSubscriber.subscribe(mqttClient.publish("presence", presence.toString(), 0, false))
            }
        }

        override fun onError(t: Throwable) {
            Logger.error(t, "mqttTopicSubscriptionConfirmedObserver.onError(): ignored, not expected to happen")
        }

        override fun onComplete() {
            Logger.info("mqttTopicSubscriptionConfirmedObserver.onComplete(): ignored, not expected to happen")
        }
    }

    // Handle push events received over MQTT or FCM
    open fun handleMqttEvent(mqttEventAsJsonString: String, badge: Int, fromFcm: Boolean) {
        // Every event, whatever its type, is first handed as a raw string to MqttEventCallable on
        // the computation scheduler. Its observer receives the result on the main thread and is
        // kept in the Flutter host's stateStore.
        val flowable = SingleFromCallable(MqttEventCallable(mqttEventAsJsonString))
            .subscribeOn(RxSchedulers.computationScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
        val eventObserver = MqttEventObserver(callManager)
        flowable.subscribe(eventObserver)
        callManager.stateStore.add(eventObserver)
        // No exception leaves this parse. Malformed JSON, a non-object data field or a missing
        // type all become an unknown message with null data. Every other type carries the non-null
        // object, which the !! uses below rely on.
        val mqtt: PushMessage = try {
            var payload = JSONObject(mqttEventAsJsonString)
            // The badge is read from the top level before payload is replaced by its data object.
            // For example, {"badge":3,"data":{"type":"messagenew"}} yields type messagenew and
            // badge 3; a non-numeric badge gives -1.
            val b = if (payload.has("badge")) payload.optInt("badge", -1) else -1
            // optJSONObject returns null when data is not an object, and the message then becomes
            // unknown.
            if (payload.has("data")) payload = payload.optJSONObject("data")
            if (payload == null) {
                PushMessage("unknown", null)
            } else {
                val typeString = payload.optString("type", "unknown")
                if ("unknown" == typeString) PushMessage("unknown", null)
                else PushMessage(typeString, payload, b)
            }
        } catch (e: Exception) {
            PushMessage("unknown", null)
        }
        // A badge passed by the caller wins over the payload's. A caller passing 5 with payload
        // badge 3 gives 5. MQTT passes -1, so 3 is used, and the result is -1 when neither has a
        // badge.
        val finalBadge = if (badge != -1) badge else mqtt.badge

        // Chat events are handed to the messaging service
        if (ChatSdkUtils.eventTypes.contains(mqtt.type)) {
            // increment user attributes for analytics when a new msg is received
            if ("messagenew" == mqtt.type) {
                callTracker.incrementUserAttribute("msgs_received")
                callTracker.setAttributeToNow("msgs_received_date")
            }
            // Null unless data.message.conversation_id exists; any parse failure also gives null.
            val conversationId: String? = try {
                val payload = mqtt.data
                if (payload?.has("message") == true) {
                    val jsonObject = payload.getJSONObject("message")
                    if (jsonObject.has("conversation_id")) jsonObject.getString("conversation_id") else null
                } else null
            } catch (e: Exception) { null }
            // The badge is saved before delivery, and only when one was found.
            if (finalBadge != -1) conversationController.saveBadgeCount(finalBadge, context)
            // Uses the same monitor as onServiceConnected, so the check and the buffering cannot
            // interleave with a flush.
            synchronized(this) {
                val service = messagingService
                if (service == null) {
                    // The buffer keeps every payload, but the badge fields keep only this push's
                    // values. Binding is requested and does nothing if a connection already
                    // exists.
                    pendingPayloads.add(mqtt.data!!.toString())
                    pendingBadge = finalBadge
                    pendingIsIncoming = fromFcm
                    pendingConversationId = conversationId
                    bindMessagingService()
                } else {
                    // With a connected service, the payload is processed and notified immediately.
                    service.processPayload(mqtt.data!!.toString())
                    service.notifyPush(finalBadge, fromFcm, conversationId)
                }
            }
            // Decides below whether balanceAfterCall is kept and whether sync, balance and
            // tracking work runs.
            val isMyMessage = isMyMessage(mqtt.data)

            // Refresh balance / call tracking
            // extract the CallEvent from a calling event attachment
            val callEventPayload: CallEvent? = try {
                // A parse or decode failure, or a message without a calling-event attachment,
                // leaves the event null and skips everything below.
                if (mqtt.data?.has("message") == true) {
                    val jsonObject = mqtt.data!!.getJSONObject("message")
                    if (!jsonObject.has("attachment")) null
                    else {
                        val attachment = MessageParser().parseAttachment(jsonObject.getJSONObject("attachment"))
                        if (!attachment.isType(MessageAttachment.AttachmentType.CALLING_EVENT)) null
                        else {
                            // Decoded from the attachment's string data with callEventAdapter.
                            val callEvent = callEventAdapter.fromJson(attachment.getStringData(4))
                            // the balance after the call is only kept when the current user sent the event
                            if (callEvent != null && !isMyMessage) callEvent.balanceAfterCall = null
                            callEvent
                        }
                    }
                } else null
            } catch (e: Exception) { null }

            // publish the CallEvent to subscribers of callEventSubject
            if (callEventPayload != null) {
                // Subscribers get every call event message, including those sent by others, where
                // balanceAfterCall has been cleared.
                callEventSubject.onNext(callEventPayload)
                if (isMyMessage) {
                    // The remaining steps run only for events sent by the current user.
                    syncController.sync()
                    RxSubscriber.subscribe(
                        ActionCompletable(CountriesFlagAction(balanceRepository))
                            .subscribeOn(balanceRepository.scheduler)
                    )
                    val balanceAfterCall = callEventPayload.balanceAfterCall
                    // a balance taken from the call event postpones the next balance refresh
                    if (balanceAfterCall != null && paymentController.updateCachedBalance(balanceAfterCall)) {
                        // Stamping the time means a refreshBalance within the next 5 seconds is
                        // skipped, since the cached balance was just updated.
                        lastBalanceRefreshMillis = System.currentTimeMillis()
                    }
                    // track call record to analytics, different methods for p2p/conference vs paid calls
                    val callType = callEventPayload.callType
                    // Events without a call type are not tracked.
                    if (callType != null) {
                        if (callType == CallEvent.CallType.P2P || callType == CallEvent.CallType.CONFERENCE) {
                            val remoteCallId = callEventPayload.remoteCallId
                            // A missing cache entry becomes a NoSuchElementException, which the
                            // empty onError of CallRecordObserver drops, so nothing is tracked for
                            // that call.
                            Single.fromCallable { callTracker.callCache.get(remoteCallId) ?: throw NoSuchElementException("no tracking info for call $remoteCallId") }
                                .subscribeOn(RxSchedulers.computationScheduler)
                                .subscribe(
                                    CallRecordObserver(
                                        callTracker,
                                        callEventPayload.duration.toString(),
                                        callType.name,
                                        remoteCallId
                                    )
                                )
                        } else {
                            val remoteCallId = callEventPayload.remoteCallId
                            // Paid calls use the same lookup but also pass the cost. A missing
                            // cost gives a null display amount and an amount of 0.
                            Single.fromCallable { callTracker.callCache.get(remoteCallId) ?: throw NoSuchElementException("no tracking info for call $remoteCallId") }
                                .subscribeOn(RxSchedulers.computationScheduler)
                                .subscribe(
                                    PaidCallObserver(
                                        callTracker,
                                        callEventPayload.duration.toString(),
                                        callEventPayload.costObject?.getNonLocalizedDisplayAmount(),
                                        callEventPayload.costObject?.getAmount() ?: 0,
                                        callType.name,
                                        remoteCallId
                                    )
                                )
                        }
                    }
                }
            }
        }

        // Show incoming call UI for call push messages received via FCM
        if (CallPushTypes.isCallPush(mqtt.type) && fromFcm) {
            // This branch and the next are independent ifs. An FCM call push both shows the
            // incoming-call screen here and is routed to the calling controller below; an MQTT
            // call push is only routed.
            try {
                val payload = mqtt.data
                val callAdapter = moshi.adapter(P2PCall::class.java)
                // The whole data object is decoded as a P2PCall, not its call field.
                val callIncoming = if (payload == null) null else callAdapter.fromJson(payload.toString())
                if (callIncoming == null) {
                    Logger.info("received invalid incoming p2p call push message")
                } else {
                    callIncoming.toString()
                    // Only synchronous parse errors reach the catch below, because the caller
                    // lookup completes asynchronously.
                    resolveCallerAndShow(callIncoming) // phone number + avatar pic
                }
            } catch (e: Exception) {
                Logger.error(e, "failed to parse incoming p2p call")
            }
        }

        // Route incoming call events to the call controller
        if (CallPushTypes.isCallPush(mqtt.type)) {
            val callAdapter = moshi.adapter(Call::class.java)
            try {
                // data is non-null here because a call type is never built with null data. The
                // call itself is read from data.call.
                val callObj = mqtt.data!!.optJSONObject("call")
                val call = if (callObj == null) null else callAdapter.fromJson(callObj.toString())
                // A call needs a participants list and a non-empty conversation id; otherwise it
                // is only logged.
                if (call == null || call.participants == null || TextUtils.isEmpty(call.conversationId)) {
                    Logger.info("received invalid incoming call push message")
                } else {
                    // The call passes through CallNotBlockedPredicate, which can drop it, and then
                    // becomes CallRequest observables through CallConversationRequestMapper.
                    val singleParticipant = Observable.just(call)
                        .filter(CallNotBlockedPredicate(this))
                        .flatMap { incoming -> CallConversationRequestMapper(this, fromFcm).apply(incoming) as Observable<com.obnezo.calling.model.CallRequest> }
                    // Each request runs as a completable built from CallDispatchHandler on the
                    // calling controller. Work starts on the computation scheduler, and results
                    // reach P2pCallObserver on the single-thread scheduler.
                    singleParticipant
                        .flatMapCompletable { request -> CallActions(CallDispatchHandler(callService, request)) }
                        .subscribeOn(RxSchedulers.computationScheduler)
                        .observeOn(RxSchedulers.singleThreadScheduler)
                        .subscribe(P2pCallObserver(this, fromFcm))
                }
            } catch (e: Exception) {
                // Only synchronous parse errors land here; failures inside the Rx chain go to
                // P2pCallObserver.
                Logger.error(e, "failed to parse incoming call fcm = $fromFcm")
            }
        }

        // Full refresh required
        if ("fullrefreshrequired" == mqtt.type) {
            // A full refresh reloads the balance, subject to the 5-second throttle, forces the
            // init top-up data, and then logs an analytics event.
            refreshBalance()
            paymentController.refreshInitTopUp(true)
            callTracker.logEvent("mqtt_fullrefreshrequired_received", Tracker.TrackingType.OTHER)
        }
        // clearbalancecache only refreshes the balance. clearpaymentcache also forces the init
        // top-up refresh, like fullrefreshrequired but without the analytics event.
        if ("clearbalancecache" == mqtt.type) refreshBalance()
        if ("clearpaymentcache" == mqtt.type) {
            refreshBalance()
            paymentController.refreshInitTopUp(true)
        }
        if ("autorechargefailed" == mqtt.type && mqtt.data?.has("status") == true) {
            // Once a status key exists, an event is always emitted; it carries NONE unless the
            // value matches FAILED.
            var autorechargeStatus = AutorechargeEvent.Status.NONE
            try {
                val status = mqtt.data!!["status"]
                // The raw JSON value is compared by equality, so a value of a different type from
                // FAILED.status never matches.
                if (AutorechargeEvent.Status.FAILED.status == status) autorechargeStatus = AutorechargeEvent.Status.FAILED
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            autorechargeEventSubject.onNext(AutorechargeEvent(autorechargeStatus))
        }
        if ("blockuser" == mqtt.type || "unblockuser" == mqtt.type) {
            // The storage handler is obtained for the current messagingService.
            val service = AppEventRegistry.getStorageHandler(messagingService)
            try {
                // The flag is true for blockuser and false for unblockuser. A missing target_id
                // throws and is only logged.
                val blocked = "blockuser" == mqtt.type
                // Blocking sets the target contact's blocked flag, and unblocking clears it.
                service.setContactBlocked(mqtt.data!!.getString("target_id"), blocked)
            } catch (e: JSONException) {
                e.printStackTrace()
                Logger.logger.error(e)
            }
            // The conversation reload runs whether or not the flag update succeeded.
            RxSubscriber.subscribe(conversationController.completeLoad().subscribeOn(RxSchedulers.computationScheduler))
        }
        if ("favoriteuser" == mqtt.type || "unfavoriteuser" == mqtt.type) {
            val service = AppEventRegistry.getStorageHandler(messagingService)
            try {
                // A number with no contact on this device has none to mark (the reload below brings the list).
                val contact = service.getContact(mqtt.data!!.getString("target_msisdn"))
                if (contact != null) {
                    // Sets true for favoriteuser and false for unfavoriteuser; updateContact
                    // persists the change.
                    contact.updateIsFavorite("favoriteuser" == mqtt.type)
                    service.updateContact(contact)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                Logger.logger.error(e)
            }
            RxSubscriber.subscribe(conversationController.completeLoad().subscribeOn(RxSchedulers.computationScheduler))
        }
    }

    // Re-register for push with the backend whenever the access token changes
    val accessTokenObserver: Observer<String> = object : Observer<String> {
        override fun onComplete() {}
        override fun onSubscribe(disposable: Disposable) {
            accessTokenDisposable = disposable
        }
        override fun onNext(token: String) {
            // A token equal to lastAccessToken is ignored.
            if (token != lastAccessToken) {
                val input = Data.Builder().put(
                    "EXTRA_WORKER_MODE",
                    "PUSH_REG_WORKER_FORCE_REFRESH"
                ).build()
                val constraint = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                // The work waits for a connected network and retries with exponential backoff
                // starting at 30 seconds.
                val work = OneTimeWorkRequest.Builder(PushRegistrationWorker::class.java)
                    .setInputData(input)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30_000L, TimeUnit.MILLISECONDS)
                    .setConstraints(constraint)
                    .build()
                // With REPLACE under one unique name, any pending registration of that name is
                // cancelled, so rapid token changes leave only the newest request.
                WorkManager.getInstance(context)
                    .enqueueUniqueWork("PUSH_REG_WORKER_FORCE_REFRESH",
                        ExistingWorkPolicy.REPLACE, work)
            }
        }

        override fun onError(t: Throwable) {
            Logger.error(t, "unexpected error on observing access tokens")
        }
    }

    // --------------------------------------------------
    // CallEventListener
    // --------------------------------------------------
    override fun onCallEvent(action: String, params: Map<String, Any?>) {
        Objects.toString(params)
        // Only the accept action is handled; every other callkit action is ignored.
        if (action == "com.hiennv.flutter_callkit_incoming.ACTION_CALL_ACCEPT") {
            // The casts read back the keys that showCallkitIncoming wrote into extra. A missing
            // map or a missing non-null value such as videoEnabled, notifiedAt or type throws from
            // its cast.
            val extra = params["extra"] as Map<*, *>
            @Suppress("UNCHECKED_CAST")
            val participants = extra["participants"] as List<String?>
            val videoEnabled = extra["videoEnabled"] as Boolean
            val conversationId = extra["conversationId"] as String?
            val txid = extra["txid"] as String?
            val notifiedAt = extra["notifiedAt"] as Long
            val type = extra["type"] as String
            val callerUserId = extra["callerUserId"] as String?
            val callId = extra["callId"] as String?
            val callBgImage = extra["callBgImage"] as String?
            val conversationTopic = extra["conversationTopic"] as String?
            val call = P2PCall(videoEnabled, conversationId, txid, notifiedAt, type, callerUserId, callId, participants, callBgImage, conversationTopic)
            // in a 1-on-1 call the callee is the participant who is not the caller
            val size = participants.size
            var user: String? = null
            // For participants [a, b] with caller a, the callee is b. With three participants, or
            // with the caller absent from the list, calleeUserID stays null.
            if (size == 2 && participants.contains(callerUserId)) {
                for (userId in participants) {
                    if (userId != callerUserId) { user = userId; break }
                }
            }
            call.calleeUserID = user
            // Hands the rebuilt call to the Flutter host.
            callManager.onIncomingCall(call)
        }
    }

    // --------------------------------------------------
    // helpers
    // --------------------------------------------------
    fun showCallkitIncoming(call: P2PCall) {
        // extra mirrors the P2PCall fields under the same key names that onCallEvent reads back
        // when the call is accepted.
        val params = HashMap<String?, Any?>()
        val extra = HashMap<String?, Any?>()
        extra["callerUserId"] = call.callerUserId
        extra["callId"] = call.callId
        extra["conversationId"] = call.conversationId
        extra["txid"] = call.txid
        extra["notifiedAt"] = call.notifiedAt
        extra["type"] = call.type
        extra["videoEnabled"] = call.videoEnabled
        extra["participants"] = call.participants
        extra["callBgImage"] = call.callBgImage
        extra["conversationTopic"] = call.conversationTopic
        params["id"] = call.callId
        params["nameCaller"] = call.callerName
        params["avatar"] = call.callerAvatar
        params["handle"] = call.callerPhone
        // 1 requests the video call screen and 0 the audio one.
        params["type"] = if (call.videoEnabled) 1 else 0
        params["duration"] = 45000
        params["extra"] = extra
        val android = HashMap<String?, Any?>()
        // Uses the app's own lock-screen activity and shows it over the locked screen.
        android["customIncomingActivityName"] = P2PIncomingCallLockScreenActivity::class.java.name
        android["isShowFullLockedScreen"] = true
        android["isCustomNotification"] = false
        android["backgroundColor"] = "#2A2825"
        params["android"] = android
        val missedCall = HashMap<String?, Any?>()
        // The plugin's missed-call notification is turned off.
        missedCall["showNotification"] = false
        params["missedCallNotification"] = missedCall
        val callManager = callManager
        // When Flutter is ready, the display is posted to the main thread at once. Otherwise the
        // engine is started and the same action is posted 1000 ms later, with no further readiness
        // check.
        if (callManager.flutterReady) {
            Handler(Looper.getMainLooper()).post(DeferredAction(params, 2))
        } else {
            callManager.initFlutterEngine()
            Handler(Looper.getMainLooper()).postDelayed(DeferredAction(params, 2), 1000)
        }
    }

    /** One push event: its type, its data object (null for unknown events) and the badge count (-1: none). */
    class PushMessage(@JvmField val type: String, @JvmField val data: JSONObject?, @JvmField val badge: Int = -1)

    /** Push types that carry a call (the call signaling type). */
    object CallPushTypes {
        /**
         * Exact match on "call"; null or any other type gives false.
         */
        @JvmStatic
        fun isCallPush(type: String?): Boolean = "call" == type
    }

    /** Tracks a finished free (p2p or conference) call with the tracking info stored when it was placed. */
    class CallRecordObserver(
        @JvmField val tracker: com.obnezo.common.tracking.TrackingManager,
        @JvmField val duration: String,
        @JvmField val callType: String,
        @JvmField val remoteCallId: String?
    ) : io.reactivex.SingleObserver<Any> {
        /**
         * The disposable is not kept, so the lookup cannot be cancelled from here.
         */
        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(result: Any) {
            // The cast expects the call cache to hold CallTrackingInfo. The info is updated with
            // the duration and call type before it is tracked.
            val info = result as com.obnezo.common.tracking.CallTrackingInfo
            info.update(duration, null, 0, callType)
            com.obnezo.common.tracking.TrackingManager.trackPlaceCall(tracker, info)
        }

        /**
         * Failures, including a missing cache entry, are dropped, and nothing is tracked.
         */
        override fun onError(e: Throwable) {
        }
    }
}
