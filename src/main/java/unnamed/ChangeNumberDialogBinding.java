/*
 * Binding for a dialog that edits a conversation message. It fills the input with the message
 * body, wires the cancel and confirm buttons, and on confirm sends the edited text. Setters set
 * bits in dirtyFlags under a lock and request a rebind. executeBindings then takes and clears
 * those flags and applies only the parts whose bits are set. Clicks arrive through
 * PositionClickListener with id 1 for confirm and 2 for cancel.
 */
package unnamed;

import android.app.Dialog;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.sdk.conversations.EditMessageRequest;

import io.reactivex.Completable;

import java.util.Objects;

public class ChangeNumberDialogBinding extends MessageEditBinding
        implements PositionClickListener.Callback2 {
    @Nullable
    public final android.view.View.OnClickListener confirmListener;
    @Nullable
    public final android.view.View.OnClickListener cancelListener;
    /**
     * Pending-work bits: 1 for a new model, 2 for a new dialog, 4 for a change to model field 72,
     * and 8 from invalidateAll. The start value of -1 holds until the constructor's invalidateAll
     * replaces it with 8.
     */
    public long dirtyFlags = -1L;

    public ChangeNumberDialogBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // mapBindings finds 4 views in root. Index 0 is the LinearLayout, 1 is cast to EditText,
        // and 2 and 3 are cast to Buttons.
        this(component, root, mapBindings(component, root, 4, (IncludedLayouts)null, (SparseIntArray)null));
    }

    private ChangeNumberDialogBinding(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        super(component, root, 1, (Button)bindings[3], (EditText)bindings[1], (Button)bindings[2]);
        this.cancelButton.setTag((Object)null);
        this.messageInput.setTag((Object)null);
        ((LinearLayout)bindings[0]).setTag((Object)null);
        this.confirmButton.setTag((Object)null);
        // Tags the root with this binding once the child view tags have been cleared.
        this.setRootTag(root);
        // These ids match the cases in onPositionClick: 2 only cancels the dialog, and 1 confirms
        // the edit.
        this.cancelListener = new PositionClickListener(this, 2);
        this.confirmListener = new PositionClickListener(this, 1);
        // Sets bit 8 and schedules the first pass, which also attaches the click listeners.
        this.invalidateAll();
    }

    @Override
    public void setDialog(@Nullable Dialog dialog) {
        this.dialog = dialog;
        synchronized(this) {
            // No mask in executeBindings includes bit 2, so a new dialog by itself changes no
            // view; the click handler reads this.dialog when the click happens.
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(206);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable ConversationDialog model) {
        // Registering the model as local field 0 routes its property changes to onFieldChange.
        super.updateRegistration(0, model);
        this.model = model;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass marks a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ConversationDialog model = this.model;
        String modelMessageBody = null;
        boolean modelOK = false;
        // Mask 13 covers bits 1, 4 and 8: a new model, a change to its field 72, or a full
        // invalidate. With a null model, the body stays null and null text is set on the input.
        if ((dirtyFlags & 13L) != 0L) {
            modelOK = model != null;
            if (modelOK) {
                modelMessageBody = model.message.body;
            }
        }

        // Only bit 8 attaches the listeners, so they are set on the first pass and again after any
        // later invalidateAll.
        boolean dialog = (dirtyFlags & 8L) != 0L;
        if (dialog) {
            this.cancelButton.setOnClickListener(this.cancelListener);
            this.confirmButton.setOnClickListener(this.confirmListener);
        }

        if ((dirtyFlags & 13L) != 0L) {
            TextViewBindingAdapter.setText(this.messageInput, modelMessageBody);
        }

    }

    @Override
    public final void onPositionClick(int viewID, View view) {
        Dialog dialog;
        ConversationDialog model;
        boolean dialogIsVisible = false;

        switch(viewID) {
            case 1:
                dialog = this.dialog;
                model = this.model;
                if (model != null) {
                    dialogIsVisible = true;
                }

                // Confirm closes this dialog, then builds an EditMessageRequest from the chat's
                // conversation source, the message id and the input's current text.
                if (dialogIsVisible) {
                    EditText input = this.messageInput;
                    Objects.requireNonNull(model);
                    dialog.cancel();
                    ConversationChatViewModel session = model.session;
                    String id = model.message.id;
                    String editedText = input.getText().toString();
                    ChatController conv = session.getConversationSource();
                    Objects.requireNonNull(conv);
                    EditMessageRequest emq = new EditMessageRequest(conv, id, editedText);
                    // The edit runs on the computation scheduler, and its completion or error is
                    // delivered on the main thread to an EditConversationObserver for the session.
                    Completable.create(emq).subscribeOn(AppSchedulers.computation).observeOn(MainThreadSchedulers.mainThread()).subscribe(new EditConversationObserver(session));
                    // Afterward it cancels the dialog the model itself holds, if any, and clears
                    // that reference.
                    dialog = model.dialog;
                    if (dialog != null) {
                        dialog.cancel();
                        model.dialog = null;
                    }
                }
                break;
            case 2:
                dialog = this.dialog;
                model = this.model;
                if (model != null) {
                    dialogIsVisible = true;
                }

                // Cancel closes the dialog and sends nothing.
                if (dialogIsVisible) {
                    Objects.requireNonNull(model);
                    dialog.cancel();
                }
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 622 sets the model and 206 sets the dialog. Any other id returns false, telling the
        // caller the variable was not handled here.
        if (622 == variableId) {
            this.setModel((ConversationDialog)variable);
        }
        else if (206 == variableId) {
            this.setDialog((Dialog)variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean field = false;
        // For the model (local field 0), field id 0 sets bit 1 and id 72 sets bit 4, and both fall
        // through to return true, which asks for a rebind. Any other field id returns false.
        switch(localFieldId) {
            case 0:
                ConversationDialog modelObj = (ConversationDialog)object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                    }
                }
                else {
                    if (fieldId != 72) {
                        return field;
                    }

                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                    }
                }

                field = true;
            default:
                return field;
        }
    }
}
