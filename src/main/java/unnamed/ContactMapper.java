package unnamed;

import com.obnezo.sdk.data.User;

import io.reactivex.functions.Function;

/**
 * Maps values for the contact detail screen. kind 1: a signed-in user's update is handed on as
 * the user (ContactChangesObserver keeps it).
 */
public final class ContactMapper implements Function<Object, Object> {

    public final ContactDetailViewModel viewModel;
    public final int kind;

    public ContactMapper(ContactDetailViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        User user = (User) value;
        return user;
    }
}
