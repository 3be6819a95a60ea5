/*
 * Passes a contact chosen in a dialog's list to the top-up view model, then dismisses the dialog,
 * in that order.
 */
package unnamed;

import android.app.Dialog;

public final class PresenterDialogCallback implements ContactDetailAdapter.OnContactSelectListener {
  public final MobileTopUpViewModel presenter;
  public final Dialog dialog;

  public PresenterDialogCallback(MobileTopUpViewModel presenter, Dialog dialog) {
    this.presenter = presenter;
    this.dialog = dialog;
  }

  @Override
  public final void onSelect(String contact) {
    presenter.onContactSelected(contact);
    dialog.dismiss();
  }
}
