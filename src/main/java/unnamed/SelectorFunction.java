/*
 * RxJava mapping function whose behavior depends on kind. Kind 0 calls resetSession on a
 * ChatSessionActions and passes ResultMapper.INSTANCE to i on the result. Any other kind returns
 * getAll of a ConversationsManager.ItemCache. The two constants fix kinds 0 and 1.
 */
package unnamed;

import io.reactivex.functions.Function;

// Mapper functions:
public final class SelectorFunction implements Function {
    public static final SelectorFunction CONVERSATION_SELECTOR
            = new SelectorFunction(0);
    public static final SelectorFunction JOIN_ID_SELECTOR
            = new SelectorFunction(1);

    public final int kind;

    public SelectorFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object o) {
        // The cast in each branch throws ClassCastException when the input's type does not match
        // the kind.
        switch (kind) {
            case 0:
                return ((ChatSessionActions) o).resetSession().i(ResultMapper.INSTANCE);
            default:
                return ((com.obnezo.sdk.conversations.ConversationsManager.ItemCache) o).getAll();
        }
    }
}
