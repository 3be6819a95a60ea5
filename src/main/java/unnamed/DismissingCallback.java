/*
 * When a contact is selected, clears the top-up contact search and cache, opens the Flutter
 * send-money screen and closes the dialog.
 */
package unnamed;

import android.app.Dialog;

public final class DismissingCallback implements ContactDetailAdapter.OnContactSelectListener {

    public final MobileTopUpViewModel presenter;
    public final Dialog dialog;

    public DismissingCallback(MobileTopUpViewModel presenter,
                       Dialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public final void onSelect(String code) {
        presenter.contacts.clearSearch();
        presenter.contacts.clearCache();
        presenter.openSendMoneyFlutter();
        // The dialog is closed last, after the send-money screen has been opened.
        dialog.dismiss();
    }
}
