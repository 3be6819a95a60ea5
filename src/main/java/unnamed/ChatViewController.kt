package unnamed

/**
 * The chat work a Flutter host screen keeps while Flutter routes are open (FlutterHostViewModel):
 * pending work is flushed when the routes become active, and the controller is told when the
 * routes screen closes.
 */
interface ChatViewController {
    fun flush()

    fun onFinished()
}
