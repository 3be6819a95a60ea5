/*
 * Serves three unrelated callback interfaces, so what target and dialog hold depends on which
 * method is called, and each method casts them to the types it expects. invoke forwards media
 * metadata to an analytics listener. onDone marks the password step done on a contact view model
 * and onSelect sends an invite SMS; both then dismiss the dialog.
 */
package unnamed;

import android.app.Dialog;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DialogCallback implements ListenerSet.Event, PasswordInputViewModel.Callback, ContactDetailAdapter.OnContactSelectListener {
    public final Object target;
    public final Object dialog;

    @Override
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).onMediaMetadataChanged((AnalyticsListener.EventTime) this.target, (MediaMetadata) this.dialog);
    }

    @Override
    public void onDone() {
        ContactDetailViewModel viewModel = (ContactDetailViewModel) this.target;
        Dialog dialog = (Dialog) this.dialog;
        viewModel.passwordInputDone = true;
        viewModel.notifyChange();
        dialog.dismiss();
    }

    @Override
    public void onSelect(String selectedNumber) {
        InviteViewModel viewModel = (InviteViewModel) this.target;
        Dialog dialog = (Dialog) this.dialog;
        viewModel.sendInviteSms(selectedNumber);
        dialog.dismiss();
    }

    public DialogCallback(Object target, Object dialog) {
        this.target = target;
        this.dialog = dialog;
    }
}
