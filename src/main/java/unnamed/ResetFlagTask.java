package unnamed;

/**
 * Runnable that clears the session's active flag and updates the session.
 */
public class ResetFlagTask implements Runnable {
    public final ChatSession chatSession;

    public ResetFlagTask(ChatSession chatSession) {
        this.chatSession = chatSession;
    }

    @Override
    public void run() {
        // The flag is cleared before update runs, so update sees an inactive session.
        chatSession.active.set(false);
        chatSession.update(false);
    }
}
