/*
 * One click listener class serves two targets, chosen by the int i given at construction: 0 routes
 * the click to StyledPlayerControlView, and any other value treats target as a
 * BaseMessageViewHolder and triggers its refresh.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class ClickDispatcher5 implements View.OnClickListener {
    public final int i;
    public final Object target;

    public ClickDispatcher5(final Object target, final int i) {
        this.i = i;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.i) {
            case 0: {
                StyledPlayerControlView.a((StyledPlayerControlView)this.target, view);
                return;
            }
            default: {
                final BaseMessageViewHolder baseMessageViewHolder = (BaseMessageViewHolder)this.target;
                if (baseMessageViewHolder.refreshEnabled) {
                    final MessageActionListener listener = baseMessageViewHolder.actionListener;
                    if (listener != null) {
                        // The flag is cleared before onRefresh runs, so further taps do nothing
                        // until something sets refreshEnabled again.
                        baseMessageViewHolder.refreshEnabled = false;
                        listener.onRefresh();
                    }
                }
            }
        }
    }
}
