/*
 * Passes each typing update's conversation and typing data to the conversation list model; errors
 * are only printed, so the model is left unchanged.
 */
package unnamed;

public class TypingStateObserver extends DisposableObserverBase2 {
    public final ConversationListModel owner;

    public TypingStateObserver(ConversationListModel model) {
        owner = model;
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onSuccess(Object value) {
        ConversationListModel.TypingState state = (ConversationListModel.TypingState) value;
        owner.onTypingUpdate(state.conversation, state.typingData);
    }
}
