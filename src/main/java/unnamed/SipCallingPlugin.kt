/*
 * Handles Flutter method-channel requests to place an outbound SIP call through a Linphone core,
 * toggle microphone mute, end the call and send DTMF tones. onAttachedToEngine must run first,
 * because it sets the context, the channel and the SignallingController that placeCall hands to
 * each new SipCallController. placeCall stores a fresh controller in sipCallSession, builds and
 * configures that controller's core, and then invites the callee. endCall and sendDTMFTone act on
 * whichever session is stored, and skip their work when there is none. placeCall catches failures
 * during setup and returns false instead of a channel error.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import com.google.gson.Gson
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.linphone.core.LinphoneCore
import org.linphone.core.LinphoneCoreException
import org.linphone.core.LinphoneCoreFactory
import org.linphone.core.PayloadType

class SipCallingPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    lateinit var channel: MethodChannel
    lateinit var appContext: Context
    lateinit var signallingController: SignallingController
    /**
     * Null until the first placeCall; each later placeCall overwrites it, even when setup then
     * fails.
     */
    var sipCallSession: SipCallController? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        appContext = flutterPluginBinding.applicationContext
        val binaryMessenger = flutterPluginBinding.binaryMessenger
        // The Dart side must open a MethodChannel with this exact name, or its calls never reach
        // onMethodCall.
        channel = MethodChannel(binaryMessenger, "io.idtm.flutter/sip_calling_channel")
        channel.setMethodCallHandler(this)
        // Created once per engine attach and shared by every session that placeCall creates.
        signallingController = SignallingController(channel)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only stops routing incoming calls; the stored session and its core stay as they are.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "startOutboundCall" -> {
                // Catches argument-cast and Gson mapping failures and reports them as "ERROR" with
                // the exception message.
                try {
                    val callInstanceMap = call.argument<Map<String, Any?>>("callInstance")

                    if (callInstanceMap != null) {
                        val gson = Gson()
                        val jsonCallInstance = gson.toJson(callInstanceMap)
                        // Round-trips the channel map through JSON so Gson's field mapping fills
                        // SipCallData.
                        val callData: SipCallData = gson.fromJson(jsonCallInstance, SipCallData::class.java)

                        // placeCall catches its own exceptions, so a failed setup reaches Dart as
                        // success(false), not as an error.
                        val startStatus = placeCall(callData, appContext)
                        result.success(startStatus)
                    } else {
                        result.error("INVALID_ARGUMENT", "CallInstance is null", null)
                    }
                } catch (e: Exception) {
                    result.error("ERROR", e.message, null)
                }
            }

            "setMicrophoneEnabled" -> {
                // Stays false when isEnabled is missing, which tells the caller that nothing
                // changed.
                var result2 = false
                val isEnabled = call.argument<Boolean?>("isEnabled");
                if (isEnabled != null) {
                    val audioManager =
                        appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager;
                    // Mutes through the system AudioManager rather than the Linphone core, with
                    // the flag inverted: isEnabled true sets isMicrophoneMute false.
                    audioManager.isMicrophoneMute = !isEnabled;
                    result2 = true;
                }
                result.success(result2);
            }

            "endCall" -> {
                // With no session the hangup is skipped, but Dart still receives "Call ended".
                sipCallSession?.hangup("REASON_GENERAL");
                result.success("Call ended")
            }

            "sendDTMFTone" -> {
                // Sends only the first character, so "12" sends '1'; a missing or empty string
                // gives null, and the method reports false.
                val toneKey = call.argument<String?>("toneKey")?.firstOrNull();
                // Copied to a local so the null check smart-casts the mutable property.
                val session = sipCallSession
                if (toneKey != null && session != null) {
                    session.linphoneCore.sendDtmf(toneKey)
                    result.success(true);
                    return
                }
                result.success(false);
            }

            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Returns true only once the invite has been issued and the drop watchdog started; any
     * exception along the way yields false.
     */
    fun placeCall(escortCallData: SipCallData, appContext: Context): Boolean {
        var status: Boolean

        // A new watcher for each call, so no connectivity state carries over from an earlier
        // session.
        val callState2 = NetworkInterfaceWatcher()
        sipCallSession = SipCallController(
            escortCallData,
            callState2,
            escortCallData.userAgent ?: "",
            appContext,
            signallingController
        );

        try {
            // The controller is passed as the core's listener, so core events reach that
            // controller.
            sipCallSession!!.linphoneCore = LinphoneCoreFactory.instance().createLinphoneCore(sipCallSession, sipCallSession!!.context)

            // Checks for connectivity
            val networkWatcher = sipCallSession!!.networkWatcher
            // Computes the watcher's state under its lock before shouldUseFakeAddress reads it on
            // the next step.
            synchronized(networkWatcher) {
                networkWatcher.state = networkWatcher.computeState()
            }

            if (sipCallSession!!.networkWatcher.shouldUseFakeAddress()) {
                sipCallSession!!.linphoneCore.config.setString("sip", "fake_address", "192.168.13.39")
            }

            // The port defaults to 5060 when sbcPort is null. For example, host "h" with port 5080
            // gives the domain "h:5080".
            val domain = sipCallSession!!.sipCall.callConfiguration?.sbcHost + ":" + (sipCallSession!!.sipCall.callConfiguration?.sbcPort ?: 5060)
            val calleeUri = sipCallSession!!.sipCall.callConfiguration?.callee
            // Identity and target share the same domain, so username "u" gives "sip:u@h:5080".
            val identity: String = "sip:" + sipCallSession!!.sipCall.callConfiguration?.username + '@' + domain
            val targetAddress: String = "sip:" + calleeUri + '@' + domain

            // Add Auth
            val authInfo = LinphoneCoreFactory.instance().createAuthInfo(sipCallSession!!.sipCall.callConfiguration?.username, sipCallSession!!.sipCall.callConfiguration?.password, null, domain)
            sipCallSession!!.linphoneCore.addAuthInfo(authInfo)

            // Setup User Agent tags
            val slashIdx = sipCallSession!!.userAgent.indexOf("/")
            val spaceIdx = sipCallSession!!.userAgent.indexOf(" ")
            // Takes effect only when a slash comes before the first space and neither is at index
            // 0. "App/2.1 (x)" gives software "App" and version "2.1"; otherwise the core keeps
            // its own user agent.
            if (slashIdx > 0 && spaceIdx > 0 && slashIdx < spaceIdx) {
                val software: String = sipCallSession!!.userAgent.substring(0, slashIdx)
                val version: String = sipCallSession!!.userAgent.substring(slashIdx + 1, spaceIdx)
                sipCallSession!!.linphoneCore.setUserAgent(software, version)
            }

            // Transports: UDP on a random port, TCP and TLS disabled
            val transports = LinphoneCore.Transports()
            transports.udp = -1
            transports.tcp = 0
            transports.tls = 0
            sipCallSession!!.linphoneCore.setSignalingTransportPorts(transports)

            // Keepalive
            sipCallSession!!.linphoneCore.enableKeepAlive(true)

            // Register
            val proxyConfig = sipCallSession!!.linphoneCore.createProxyConfig(
                    identity, domain, null,
                    false
            )
            sipCallSession!!.linphoneCore.addProxyConfig(proxyConfig)
            // Making it the default means the invite below goes out under this identity.
            sipCallSession!!.linphoneCore.defaultProxyConfig = proxyConfig

            // Use the STUN server when the configuration asks for it
            if (sipCallSession!!.sipCall.callConfiguration?.useStun == true) {
                sipCallSession!!.linphoneCore.stunServer = sipCallSession!!.sipCall.callConfiguration?.stunUrl
            }

            // Info Dns
            val dnsServerArray = DnsUtils.getDnsServers2(sipCallSession!!.context)
            sipCallSession!!.linphoneCore.setDnsServers(dnsServerArray)

            val audioCodecs = arrayOfNulls<PayloadType>(3)
            audioCodecs[0] = sipCallSession!!.linphoneCore.findPayloadType("G729")
            audioCodecs[1] = sipCallSession!!.linphoneCore.findPayloadType("PCMU")
            audioCodecs[2] = sipCallSession!!.linphoneCore.findPayloadType("PCMA")
            // Applied only when all three codecs are found; if any one is missing, the core keeps
            // its full codec list.
            if (audioCodecs[0] != null && audioCodecs[1] != null && audioCodecs[2] != null) {
                // Restrict audio codecs to G729, PCMU and PCMA
                sipCallSession!!.linphoneCore.audioCodecs = audioCodecs
            }

            // prepareCall runs before the invite, and the watchdog starts only after currentCall
            // holds the call that invite returned.
            sipCallSession!!.prepareCall()
            sipCallSession!!.linphoneCore.invite(targetAddress).also { sipCallSession!!.currentCall = it }
            sipCallSession!!.startDropWatchdog()

            status = true
        } catch (e: LinphoneCoreException) {
            status = false
        } catch (e: Exception) {
            status = false
        }

        return status
    }
}
