/*
 * Holds a replaceable reference to a NotificationSource.
 */
package unnamed

class NotificationsHolder(
    var notificationsRepository: NotificationSource
)
