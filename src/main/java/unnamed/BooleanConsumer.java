/*
 * Reacts to each emitted value by refreshing the feedback view model, ignoring the value itself.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public class BooleanConsumer implements Consumer {

    public final CallFeedbackViewModel owner;

    public BooleanConsumer(CallFeedbackViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object t) throws Exception {
        owner.refresh();
    }
}
