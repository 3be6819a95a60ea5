package unnamed

/**
 * Gives the refer-a-friend registration (InviteFriendEmitter) the host whose
 * "io.idtm.flutter/inviteFriend" channel it calls.
 */
class InviteFriendBridge(@JvmField val flutterController: FlutterHost)
