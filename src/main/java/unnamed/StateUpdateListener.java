/*
 * Runs when a ScheduledTimer update fires. If the conversation job is still active and the task
 * runner has produced a JobHostRequest, it performs the job's action with that request. It then
 * applies, under the job's shared static lock, any state update that was queued in the meantime.
 */
package unnamed;

import android.util.Pair;

public final class StateUpdateListener implements UpdateListener {
    public final ConversationJob conversationJob;
    public final TaskRunner taskRunner;
    public final SessionState sessionState;

    @Override
    public final void onUpdate(boolean z, ScheduledTimer scheduledTimer) {
        ConversationJob conversationJob = this.conversationJob;
        TaskRunner taskRunner = this.taskRunner;
        SessionState sessionState = this.sessionState;
        // An inactive job, or a null runner result, makes the update do nothing.
        if (conversationJob.isActive()) {
            JobHostRequest state = (JobHostRequest) taskRunner.result;
            if (state != null) {
                conversationJob.doAction(sessionState, state, true);
                synchronized (ConversationJob.lock) {
                    // Apply an update that arrived while doAction was running.
                    if (conversationJob.queuedUpdate != null) {
                        TaggedLogger taggedLogger = conversationJob.logger;
                        taggedLogger.backend.log(2, taggedLogger.tag, taggedLogger.detail, "Updating state from update queued during doAction");
                        Pair pair = conversationJob.queuedUpdate;
                        conversationJob.applyState((JobHostRequest) pair.first, (JobState) pair.second);
                        // Cleared inside the same lock, so the queued update is applied exactly
                        // once.
                        conversationJob.queuedUpdate = null;
                    }
                }
            }
        }
    }

    public StateUpdateListener(ConversationJob conversationJob, TaskRunner taskRunner, SessionState sessionState) {
        this.conversationJob = conversationJob;
        this.taskRunner = taskRunner;
        this.sessionState = sessionState;
    }
}
