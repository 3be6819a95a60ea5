/*
 * Abstract data-binding class for a dialog layout with a confirm button, an input field and a
 * message view. It also holds two bindable variables, a ConversationInfoViewModel and the Dialog,
 * which subclasses assign through the abstract setters.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogInputBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final TextView messageView;

    @Bindable
    public ConversationInfoViewModel viewModel;
    @Bindable
    public Dialog dialog;

    /**
     * Passes the binding component, root view and local field count to ViewDataBinding, then
     * stores the three views; they are final and fixed for the binding's lifetime.
     */
    public DialogInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              Button confirmButton, EditText inputField, TextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.inputField = inputField;
        this.messageView = messageView;
    }

    public abstract void setDialog(@Nullable Dialog dialog);

    public abstract void setViewModel(@Nullable ConversationInfoViewModel viewModel);
}
