package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of message_edit_dialog (a chat message's edit dialog; its Impl is
 * ChangeNumberDialogBinding): the text field with the message, the confirm and cancel buttons,
 * the dialog that shows it and the message's context-menu model.
 */
public abstract class MessageEditBinding extends ViewDataBinding {
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final EditText messageInput;
    @NonNull
    public final Button confirmButton;

    @Bindable
    public Dialog dialog;
    @Bindable
    public ConversationDialog model;

    protected MessageEditBinding(Object bindingComponent, View root, int localFieldCount, Button cancelButton,
                                 EditText messageInput, Button confirmButton) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.messageInput = messageInput;
        this.confirmButton = confirmButton;
    }

    public abstract void setDialog(@Nullable Dialog dialog);

    public abstract void setModel(@Nullable ConversationDialog model);
}
