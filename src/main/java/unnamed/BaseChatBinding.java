package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the text message row (layout chat_item): the message text, its status icon, the
 * "edited" mark, the retry button and the read-up-to avatars below it.
 */
public abstract class BaseChatBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView editedImage;
    @NonNull
    public final ChatReadUptoBinding readUpto;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView messageText;
    @Bindable
    public ChatMessageViewModel2 viewModel;

    public BaseChatBinding(Object bindingComponent, View root, int localFieldCount, Barrier barrier, ImageView iconImage,
                           ImageView editedImage, ChatReadUptoBinding readUpto, Button actionButton, Guideline guideline,
                           TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.editedImage = editedImage;
        this.readUpto = readUpto;
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    public abstract void setViewModel(@Nullable ChatMessageViewModel2 viewModel);
}
