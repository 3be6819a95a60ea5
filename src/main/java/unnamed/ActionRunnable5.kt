/*
 * Runs one of two deferred UI or job actions, chosen by kind, when a thread or handler executes
 * it. target and argument are cast to the types that kind expects, so a mismatched pair throws
 * ClassCastException when run.
 */
package unnamed

import android.graphics.drawable.InsetDrawable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

class ActionRunnable5 (
     val target :Any,
     val argument :Any,
     val kind :Int
) : Runnable {
    // kind 0 starts a conversation job; any other kind sets the fragment's action bar icon
    override fun run() {
        when (kind) {
            0x0 -> {
                val job : ConversationJob = target as ConversationJob
                val session : SessionState = argument as SessionState
                // When canStart returns false nothing happens, and the session event is not sent.
                if (job.canStart()) {
                    job.beginStart()
                    // startedAtMillis and state are set together under the class-wide lock, so
                    // code holding it sees both change at once.
                    synchronized(ConversationJob.lock) {
                        job.startedAtMillis = System.currentTimeMillis()
                        job.state = JobState.Running
                    }
                    job.logger.debug(
                        "Started at " + job.secondsSinceSdkStart() + " seconds since SDK start and " +
                            job.secondsSinceCreated() + " seconds since created"
                    )
                    job.sendEvent(session.event)
                    // The start event is built after the session event is sent and is stored under
                    // the same lock.
                    synchronized(ConversationJob.lock) { job.startEvent = job.createEvent(session, JobAction.Start) }
                }
            }
            else -> {
                val fragment : ArticleInfoFragment = target as ArticleInfoFragment
                val d : InsetDrawable = argument as InsetDrawable
                val act : FragmentActivity? = fragment.getActivity()
                // Only an AppCompatActivity host has a support action bar, so a detached fragment
                // or another activity type leaves the icon unchanged.
                val acc : AppCompatActivity? = if (act is AppCompatActivity) act else null
                if (acc != null) {
                    acc.getSupportActionBar()?.setIcon(d)
                }
            }
        }
    }
}
