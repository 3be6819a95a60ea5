/*
 * Dialog cancel listener that asks its BossShareFundsViewModel to dismiss the transfer progress
 * whenever the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
  public final BossShareFundsViewModel owner;

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    this.owner.dismissTransferProgress();
  }

  public CancelListener(BossShareFundsViewModel bossShareFundsViewModel) {
    this.owner = bossShareFundsViewModel;
  }
}
