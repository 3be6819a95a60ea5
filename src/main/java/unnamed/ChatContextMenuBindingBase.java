package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of context_menu_button, one button of a chat message's context menu: the button
 * and the menu entry (action code and its menu) it shows.
 */
public abstract class ChatContextMenuBindingBase extends ViewDataBinding {
    @NonNull
    public final Button menuButton;

    @Bindable
    public ConversationDialog.ObservableState item;

    protected ChatContextMenuBindingBase(Object bindingComponent, View root, int localFieldCount, Button menuButton) {
        super(bindingComponent, root, localFieldCount);
        this.menuButton = menuButton;
    }

    public abstract void setItem(@Nullable ConversationDialog.ObservableState item);
}
