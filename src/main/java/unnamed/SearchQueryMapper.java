/*
 * An RxJava mapping step that turns a query string into whatever the detail view model's
 * callViewModel.loadCallInfo returns for it.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class SearchQueryMapper implements Function
{
	public final ContactDetailViewModel delegate;

	public SearchQueryMapper(final ContactDetailViewModel presenter) {
		this.delegate = presenter;
	}

	@Override
	public final Object apply(final Object o) {
		final ContactDetailViewModel presenter = this.delegate;
		final String query = (String) o;
		// callViewModel is read on each apply.
		return presenter.callViewModel.loadCallInfo(query);
	}
}
