package unnamed;

import com.obnezo.app.home.funds.imtu.ImtuFragment;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * The contact behind a "fundairtime" link's msisdn: when the lookup ends the number is selected in
 * the top-up contact list as if it had been picked there, with the contact found or, when none is,
 * the bare number.
 */
public final class ImtuContactLookupObserver extends DisposableSingleObserver<DisplayDetails> {
    public final ImtuFragment fragment;
    public final String phone;

    public ImtuContactLookupObserver(ImtuFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onSuccess(DisplayDetails details) {
        select(details);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "contact lookup for deep link failed");
        select(new DisplayDetails());
    }

    public void select(DisplayDetails details) {
        ErrorMessageHolder selection = new ErrorMessageHolder(details, phone);
        selection.source = "deeplink";
        fragment.onContactSelected(selection);
    }
}
