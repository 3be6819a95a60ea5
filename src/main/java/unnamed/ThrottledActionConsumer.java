package unnamed;

import io.reactivex.functions.Consumer;

/**
 * A screen action of the contact detail screen (let through at most once per two seconds): the
 * shown contact's rows are rebuilt.
 */
public final class ThrottledActionConsumer implements Consumer<Object> {

    public final ContactDetailViewModel viewModel;

    public ThrottledActionConsumer(ContactDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object action) {
        DisplayDetails shown = viewModel.currentDetails;
        if (shown != null) {
            viewModel.setContactInfo(shown);
        }
    }
}
