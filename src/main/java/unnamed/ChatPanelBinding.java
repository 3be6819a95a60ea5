package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obnezo.app.chat.ChatViewModel2;

/**
 * Base of ChatPanelBindingImpl: the chat panel header (back arrow, back button, title block).
 * Written from its Impl (back_arrow, linearLayout).
 */
public abstract class ChatPanelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backArrow;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final LinearLayout linearLayout;
    @Bindable
    protected boolean open;
    @Bindable
    protected ConversationInfoViewModel viewState;
    @Bindable
    protected ChatViewModel2 chat;

    protected ChatPanelBinding(Object bindingComponent, View root, int localFieldCount, ImageView backArrow, ImageButton backButton, LinearLayout linearLayout) {
        super(bindingComponent, root, localFieldCount);
        this.backArrow = backArrow;
        this.backButton = backButton;
        this.linearLayout = linearLayout;
    }

    public abstract void setViewState(@Nullable ConversationInfoViewModel value);

    public abstract void setChat(@Nullable ChatViewModel2 value);

    public abstract void setOpen(boolean value);
}
