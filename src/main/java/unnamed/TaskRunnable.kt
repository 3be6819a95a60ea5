package unnamed

import com.obnezo.sdk.data.Contact
import com.ryanheise.audioservice.AudioService

/**
 * kind picks how target is cast, so a kind paired with the wrong target type throws
 * ClassCastException when run. (An ads-library lambda that the shrinker had merged in here, kind 0,
 * stays with the served library.)
 */
class TaskRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val boss = target as BossShareFundsViewModel
                val fundsApi = boss.fundsApi
                val contact: Contact = boss.selectedContact.contact
                val args = LinkedHashMap<String, String>()
                args["firstPhoneNumberOrEmpty"] = contact.mobileNumber
                args["firstName"] = contact.firstName
                // A null last name is sent as an empty string, so every argument value is a
                // non-null string.
                args["lastName"] = contact.lastName ?: ""
                fundsApi.invokeChannelMethod(
                    "io.idtm.flutter/host",
                    "createNewConversation",
                    args
                )
            }
            else -> {
                val service = target as AudioService
                if (service.p) {
                    // Reusing the fixed id 1124 replaces the earlier notification rather than
                    // adding another.
                    service.f().notify(1124, service.b())
                }
            }
        }
    }
}
