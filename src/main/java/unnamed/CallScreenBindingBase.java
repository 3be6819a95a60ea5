package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obnezo.app.calling.CallActivityViewModel;
import androidx.databinding.Bindable;

/**
 * Binding of the incoming-call screen (incoming_call_activity): caller avatar, name and details, answer, decline and conversation buttons. IncomingCallBinding binds a CallActivityViewModel.
 */
public abstract class CallScreenBindingBase extends ViewDataBinding {
    @NonNull public final TextView answer;
    @NonNull public final FrameLayout avatar;
    @NonNull public final ImageView closeButton;
    @NonNull public final ImageButton conversationButton;
    @NonNull public final ImageButton declineButton;
    @NonNull public final ImageButton answerButton;
    @NonNull public final TextView end;
    @NonNull public final ImageView callActions;
    @NonNull public final TextView incomingCallText;
    @NonNull public final TextView contactDetailsText;
    @NonNull public final TextView conversationLabel;
    @NonNull public final TextView contactNameText;

    @Bindable
    protected CallActivityViewModel viewModel;

    protected CallScreenBindingBase(Object bindingComponent, View rootView, int localFieldCount,
            TextView answer, FrameLayout avatar, ImageView closeButton, ImageButton conversationButton, ImageButton declineButton, ImageButton answerButton, TextView end, ImageView callActions, TextView incomingCallText, TextView contactDetailsText, TextView conversationLabel, TextView contactNameText) {
        super(bindingComponent, rootView, localFieldCount);
        this.answer = answer;
        this.avatar = avatar;
        this.closeButton = closeButton;
        this.conversationButton = conversationButton;
        this.declineButton = declineButton;
        this.answerButton = answerButton;
        this.end = end;
        this.callActions = callActions;
        this.incomingCallText = incomingCallText;
        this.contactDetailsText = contactDetailsText;
        this.conversationLabel = conversationLabel;
        this.contactNameText = contactNameText;
    }

    public abstract void setViewModel(@Nullable CallActivityViewModel viewModel);
}
