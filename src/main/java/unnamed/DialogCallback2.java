/*
 * Pairs two untyped objects and serves two callbacks. As a listener-set event it hands primary as
 * event time and secondary as track-selection parameters to an AnalyticsListener. As a
 * contact-select listener it treats them as an InviteViewModel and a Dialog. The casts fail if the
 * objects don't match the role the caller uses.
 */
package unnamed;

import android.app.Dialog;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DialogCallback2 implements ListenerSet.Event, ContactDetailAdapter.OnContactSelectListener {

    public final Object primary;

    public final Object secondary;

    public DialogCallback2(Object first, Object second) {
        primary = first;
        secondary = second;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onTrackSelectionParametersChanged(((AnalyticsListener.EventTime) primary),
                ((TrackSelectionParameters) secondary));
    }

    @Override
    public void onSelect(String toEmail) {
        InviteViewModel viewModel = (InviteViewModel) primary;
        Dialog dialog = ((Dialog) secondary);
        viewModel.sendInviteEmail(toEmail);
        // The dialog closes only after the invite request has been handed to the view model.
        dialog.dismiss();
    }
}
