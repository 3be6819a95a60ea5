/*
 * Forwards a fixed allowlist of analytics events to the Kochava SDK and drops every other event
 * name. Each event it sends carries the app version plus whichever user identifiers are currently
 * set. The identifier fields are public and mutable, and flushEvents clears them. identifyUser
 * wraps a TrackingAction built from this tracker in a Completable, so that action runs only when
 * the Completable is subscribed. initialize configures the SDK with the app GUID and a log level.
 */
package com.obnezo.common.tracking

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import io.reactivex.Completable
import java.util.Date
import unnamed.Logger
import unnamed.TrackingAction

class KochavaTracker(private val appContext: Context,
                     private val kochavaGUID: String,
                     private val appVersionName: String): Tracker {

    /**
     * Matching is exact and case-sensitive. Each of the three log methods returns early for any
     * name not in this list, so such events are silently dropped.
     */
    private val eventNames = listOf("4.x Activation",
                                    "Verification/Success New",
                                    "Verification/Success Existing First",
                                    "Verification/Success Existing Reverify")

    /**
     * These identifiers are read by addCommonAttributes each time an event is sent. Null values
     * are left out rather than sent empty.
     */
    var mobileNumber: String? = null
    var accountId: String? = null
    var controlNumber: String? = null
    var profileId: String? = null

    override fun logEvent(event: String, trackingType: Tracker.TrackingType) {
        if (!eventNames.contains(event)) {
            return
        }
        val kochavaEvent = com.kochava.base.Tracker.Event(event)
        addCommonAttributes(kochavaEvent)
        com.kochava.base.Tracker.sendEvent(kochavaEvent)
    }

    override fun logEventWithProperties(event: String, attributes: Map<String, Any?>, trackingType: Tracker.TrackingType) {
        if (!eventNames.contains(event)) {
            return
        }
        val kochavaEvent = com.kochava.base.Tracker.Event(event)
        // Each entry goes through addAttribute, so a null or unsupported value is logged and
        // omitted without stopping the event from being sent.
        for (property in attributes) {
            addAttribute(kochavaEvent, property.key, property.value)
        }
        addCommonAttributes(kochavaEvent)
        com.kochava.base.Tracker.sendEvent(kochavaEvent)
    }

    override fun logEventWithAttribute(event: String, key: String, value: Any, trackingType: Tracker.TrackingType) {
        if (!eventNames.contains(event)) {
            return
        }
        val kochavaEvent = com.kochava.base.Tracker.Event(event)
        addAttribute(kochavaEvent, key, value)
        addCommonAttributes(kochavaEvent)
        com.kochava.base.Tracker.sendEvent(kochavaEvent)
    }

    override fun initialize() {
        com.kochava.base.Tracker.configure(com.kochava.base.Tracker.Configuration(appContext)
            .setAppGuid(kochavaGUID)
            .setLogLevel(0))
    }

    override fun setCurrentScreen(activity: Activity, screenName: String) {
        // ignored
    }

    /**
     * Building the Completable does not run the action. Completable.fromAction runs it again on
     * every subscription.
     */
    override fun identifyUser(mobileNumber: String, accountId: String, controlNumber: String, messagingUserId: String): Completable {

        val action = TrackingAction(mobileNumber, accountId, controlNumber, messagingUserId, this)

        return Completable.fromAction(action)
    }

    override fun flushEvents(): Completable {
        // The identifiers are cleared right away when this method is called, not on subscription.
        // The returned Completable is already complete.
        mobileNumber = null
        accountId = null
        controlNumber = null
        profileId = null
        return Completable.complete()
    }

    @SuppressLint("CheckResult")
    private fun addCommonAttributes(event: com.kochava.base.Tracker.Event) {
        // The app version is added to every event sent. Each identifier is added only when it is
        // non-null.
        event.addCustom("user_app_version", appVersionName)
        mobileNumber?.let { event.addCustom("mobile_number", it) }
        accountId?.let { event.addCustom("account_id", it) }
        controlNumber?.let { event.addCustom("control_number", it) }
        profileId?.let { event.addCustom("profile_id", it) }
    }

    @SuppressLint("CheckResult")
    private fun addAttribute(event: com.kochava.base.Tracker.Event, name: String, value: Any?): com.kochava.base.Tracker.Event {
        // The when dispatches on the runtime type so each value reaches the matching addCustom
        // overload. For example, 5 takes the Int branch and 5L takes the Long branch, while 1.5f
        // is a Float, falls to else, and is only logged.
        when (value) {
            null -> {
                Logger.info("value null for attribute %s", name)
            }
            is String -> {
                event.addCustom(name, value)
            }
            is Date -> {
                event.addCustom(name, value)
            }
            is Long -> {
                event.addCustom(name, value)
            }
            is Int -> {
                event.addCustom(name, value)
            }
            is Double -> {
                event.addCustom(name, value)
            }
            is Boolean -> {
                event.addCustom(name, value)
            }
            else -> {
                Logger.info("unsupported object type for attribute %s", name)
            }
        }
        // Returns the same event it received, which allows chaining. The callers in this class
        // ignore the returned value.
        return event
    }

}
