package unnamed;

import android.app.Dialog;

import com.obnezo.sdk.data.Contact;

public final class ContactSelectedListener implements ProfileSelectAdapter.ContactSelectListener {

    public final MobileTopUpViewModel presenter;
    public final Dialog dialog;

    public ContactSelectedListener(MobileTopUpViewModel presenter, Dialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    /**
     * The boss share opens for the user before the dialog is dismissed. If openBossShare throws, the dialog stays
     * open.
     */
    @Override
    public final void onContactSelected(Contact contact) {
        MobileTopUpViewModel presenter = this.presenter;
        Dialog dialog = this.dialog;
        presenter.openBossShare(contact.userId);
        dialog.dismiss();
    }
}
