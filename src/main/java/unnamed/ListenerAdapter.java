package unnamed;

import io.reactivex.functions.Function;

/**
 * Maps results for the contacts list view model (its one use is kind 2): a contact search result
 * becomes the list's rows, built with the view model's current user and call helpers.
 */
public final class ListenerAdapter implements Function<Object, Object> {

    public final ContactsListViewModel owner;
    public final int kind;

    public ListenerAdapter(ContactsListViewModel owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object apply(Object result) throws Exception {
        ContactsListViewModel viewModel = owner;
        return new ContactItemMapper(viewModel.activity, viewModel.callButtonViewModel, viewModel.callViewModel,
                viewModel.user, false, null).apply((ChatItemsHolder) result);
    }
}
