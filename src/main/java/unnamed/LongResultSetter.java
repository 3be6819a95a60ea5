/*
 * Writes an emitted Long into the captured lookup state's startTime and emits that same state
 * object, so the state is changed in place rather than copied.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class LongResultSetter implements Function {
    public final InviteViewModel.LookupState request;

    public LongResultSetter(InviteViewModel.LookupState lookupState) {
        this.request = lookupState;
    }

    @Override
    public final Object apply(Object obj) {
        InviteViewModel.LookupState request = this.request;
        request.startTime = (Long) obj;
        return request;
    }
}
