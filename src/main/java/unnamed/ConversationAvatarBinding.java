package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of ConversationAvatarBinding2: the conversation avatar header (avatar frame, name, upload progress).
 * Written from its Impl.
 */
public abstract class ConversationAvatarBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout avatarFrame;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ProgressBar progressBar;
    @Bindable
    protected ConversationInfoViewModel viewModel;

    protected ConversationAvatarBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout avatarFrame, TextView nameText, ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.avatarFrame = avatarFrame;
        this.nameText = nameText;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(@Nullable ConversationInfoViewModel value);
}
