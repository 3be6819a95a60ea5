/*
 * One object serves several callbacks, and each callback casts the constructor values delegate and
 * argument to the types it needs, so an instance works only for the callback it was built for.
 * Contact clicks update a dial pad and close a dialog, the tracking callback forwards a flag, and
 * the location subscription streams fixes into an emitter. The call subscription queues a call
 * request on a controller under the lock of its pending list. It then binds the call service when
 * unbound or starts calls when connected, and finally completes or fails the emitter.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.obnezo.calling.internal.CallException
import com.obnezo.calling.internal.CallService
import com.obnezo.calling.model.CallRequest
import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import com.zoho.salesiqembed.android.tracking.UTSUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single

class CallDispatchHandler(val delegate: Any?, val argument: Any?) : ContactAdapter.ContactClickListener, ObservableOnSubscribe<Any>, ContactListener {

    override fun onContactClick(phoneNumber: String) {
        val viewModel = delegate as DialPadViewModel
        val dialog = argument as Dialog
        // The dial pad's region is set only when it can be told from the number. selectNumber
        // still receives the raw input, and the dialog always closes.
        val region = PhoneFormatter.normalizeNumber(phoneNumber)
        if (!TextUtils.isEmpty(region)) {
            viewModel.setPhoneNumber(region)
        }
        viewModel.selectNumber(phoneNumber)
        dialog.dismiss()
    }

    /**
     * Both values are cast to nullable types, so nulls pass through to the tracking call.
     */
    fun onTrackingChanged(boolean: Boolean) {
        UTSUtil.c(delegate as WaitingChatDetails?, argument as String?, boolean)
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val repository = delegate as LocationRepository
        val request = argument as com.google.android.gms.location.LocationRequest
        // The fused client's last fix, then its updates (LocationSource holds that logic).
        @Suppress("UNCHECKED_CAST")
        LocationSource(repository, request).subscribe(emitter as ObservableEmitter<android.location.Location>)
    }


    override fun subscribe(emitter: Emitter) {
        val controller = delegate as CallingController
        val callRequest = argument as CallRequest
        // Holding the pending list's lock makes the duplicate check, the queueing and the service
        // start one step with respect to any other code that locks the same list.
        synchronized(controller.pendingRequests) {
            // Only the two incoming types count as incoming; every other callType, unknown ones
            // included, is treated as outgoing.
            val isOutgoing = "p2p_incoming" != callRequest.callType && "incoming_conference" != callRequest.callType
            if (callRequest.call != null && !isOutgoing) {
                // An incoming call whose id equals the active call id is a repeated notification
                // and completes without being queued; otherwise its id becomes the active one.
                if (!TextUtils.isEmpty(controller.activeCallId)) {
                    if (controller.activeCallId == callRequest.call.id) {
                        controller.callLog.addDetailedLog(false, "CallingController", "startCall", "Repetitive notification, dropping incoming call request")
                        emitter.onComplete()
                        return
                    }
                }
                controller.activeCallId = callRequest.call.id
            }

            // The request is queued before the service check so startCalls sees it; the busy
            // branch removes it again.
            controller.pendingRequests.add(callRequest)
            val pendingRequestsCount = controller.pendingRequests.size
            controller.callLog.clearDetailedLog(isOutgoing);

            var log = "callRequest.type: " + callRequest.callType
            var pendingRequests = ""
            if (isOutgoing)
                pendingRequests = " id: ${callRequest.localCallId} && conversationId: ${callRequest.conversationId} && normalizedNumber: ${callRequest.normalizedNumber} && displayName: ${callRequest.displayName}"
            else if (callRequest.call == null)
                pendingRequests = " Error: incoming call without call Object"
            else {
                // The origin is Unknown when the request has no log, MQTT for that origin, and GCM
                // for any other.
                val callOrigin = callRequest.callRequestLog.let { if (it == null) "Unknown" else if (CallRequest.callRequestLog.Origin.mqtt == it.origin) "MQTT" else "GCM"
                }
                pendingRequests = " remoteCallId: ${callRequest.call.id} callee: ${callRequest.call.callee} conversationId:${callRequest.call.conversationId} via: $callOrigin"
            }
            log = "$log$pendingRequests"
            controller.callLog.addDetailedLog(isOutgoing, "CallingController", "startCall", log)
            // If the service is not bound, it is started and bound. If it is bound but the service
            // object is still null, nothing more happens and the request waits in the list. If it
            // is connected, the busy check runs and then the calls start.
            if (!controller.isBound || controller.callService == null) {
                if (!controller.isBound) {
                    controller.callLog.addDetailedLog(isOutgoing, "CallingController", "startCall", "bind service for starting the call")
                    if (callRequest.callType.equals("p2p_incoming"))
                        controller.tracker.incrementUserAttribute("inbound_calls")
                    Intent(controller.context, CallService::class.java).let { intent ->
                        ContextCompat.startForegroundService(controller.context, intent)
                        controller.context.bindService(intent, controller.serviceConnection, Context.BIND_AUTO_CREATE);
                        // isBound is set at once so a request arriving before the connection does
                        // not bind the service again.
                        controller.isBound = true
                    }
                }
            } else {
                controller.callLog.addDetailedLog(isOutgoing, "CallingController", "startCall", "service is already connected.");
                // Only outgoing requests are refused while the service has calls; an incoming one
                // still reaches startCalls.
                if (!controller.callService.hasNoCalls() && isOutgoing) {
                    controller.callLog.addDetailedLog(true, "CallingController", "startCall", "busy!")
                    controller.pendingRequests.remove(callRequest);
                    val callException = CallException("REASON_BUSY")
                    callException.debugInfo = controller.callService.debugState
                    emitter.onError(callException)
                    return
                }
                controller.startCalls()
            }
            emitter.onComplete()
        }
    }

}
