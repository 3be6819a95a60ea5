/*
 * An Rx Action whose effect depends on kind. Kind 0 pops the presenter's activity back stack and
 * disposes its subscription. Any other kind moves an enabled connection that is not in ERROR to
 * CONNECTING.
 */
package unnamed

import io.reactivex.functions.Action

// kind 0: source is a ReminderFormPresenter, otherwise a MqttConnection.ReconnectCallback
class CleanupAction2(val source: Any, val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                val target = source as ReminderFormPresenter
                target.activity.supportFragmentManager.popBackStack()
                target.disposable?.dispose()
            }
            else -> {
                val connection = (source as MqttConnection.ReconnectCallback).connection
                if (connection.settings.enabled && connection.state != MqttConnection.ConnectionState.ERROR) {
                    val newState: MqttConnection.ConnectionState = MqttConnection.ConnectionState.CONNECTING
                    // The field is set before onNext, so subscribers that read connection.state
                    // see the new value.
                    connection.state = newState
                    connection.stateSubject.onNext(newState)
                }
            }
        }
    }
}
