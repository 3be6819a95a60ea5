/*
 * Routes a click to one of two handlers chosen by kind, casting target and argument to what that
 * handler needs. Kind 0 marks the call view model's rationale as shown and dismisses through the
 * callback. Any other kind passes the image holder's chat, message and action image, the listener
 * and a new MessageCallback to handleImageClick.
 */
package unnamed;

import android.view.View;

import com.obnezo.app.calling.CallActivityViewModel;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // A target or argument of the wrong type for its kind fails with a ClassCastException only
        // when the click happens.
        switch (this.kind) {
            case 0: {
                CallActivityViewModel viewModel = (CallActivityViewModel) this.target;
                DismissCallback dismissCallback = (DismissCallback) this.argument;
                viewModel.rationaleShown = true;
                dismissCallback.dismiss();
                return;
            }
            default: {
                ImageMessageViewHolder imageMessageViewHolder = (ImageMessageViewHolder) this.target;
                MessageActionListener3 actionListener = (MessageActionListener3) this.argument;
                imageMessageViewHolder.handleImageClick(imageMessageViewHolder.chat, imageMessageViewHolder.message, imageMessageViewHolder.actionImage, actionListener, new MessageCallback(imageMessageViewHolder));
                return;
            }
        }
    }
}
