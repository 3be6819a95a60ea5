/*
 * Calls the owner's attachFlutterFragment whenever this Runnable is run.
 */
package unnamed

class AttachFlutterFragmentRunnable(val owner: MessagingFlutterFragment) :
        Runnable {
    override fun run() {

        this.owner.attachFlutterFragment()
    }

}
