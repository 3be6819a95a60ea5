/*
 * On subscribe, invokes registerRafUser on the inviteFriend Flutter channel with the stored
 * arguments. A RafRegistrationResult built from the preferences and the emitter handles the call's
 * result.
 */
package unnamed

class InviteFriendEmitter(
    private final val owner: InviteFriendBridge,
    private final val arguments: Map<*, *>,
    private final val appPreferencesStorage: JsonPreferences
): ContactListener {

    override fun subscribe(emitter: Emitter) {

        owner.flutterController.getChannel("io.idtm.flutter/inviteFriend")
            .invokeMethod("registerRafUser",arguments, RafRegistrationResult(appPreferencesStorage,emitter))
    }
}
