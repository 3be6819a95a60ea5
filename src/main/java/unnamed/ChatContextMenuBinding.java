/*
 * Binds one context-menu button to a conversation dialog state. executeBindings picks the button
 * label from the state's value. Clicks come back through a PositionClickListener into
 * onPositionClick, which opens an edit, confirmation or details dialog, copies the message body,
 * shares it or dismisses the menu. The state is observed in local slot 0: setItem and
 * onFieldChange set bits in dirtyFlags and request a rebind. executeBindings then clears those
 * bits under the lock and redraws only what they cover, and every access to dirtyFlags is
 * synchronized on the binding.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.media.audio.AudioPlayerManager;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class ChatContextMenuBinding extends ChatContextMenuBindingBase implements PositionClickListener.Callback2 {
    /**
     * Bit set of pending work: 1 means the item was replaced or changed as a whole, 2 means its
     * field id 84 changed, and 4 means a full invalidation that also reattaches the click
     * listener. The initial -1 marks everything dirty until the constructor's invalidateAll
     * narrows it to 4.
     */
    public long dirtyFlags = -1L;
    /**
     * Created once in the constructor and attached to the button whenever bit 4 is pending; its
     * clicks arrive in onPositionClick.
     */
    @Nullable
    public final View.OnClickListener clickListener;

    public ChatContextMenuBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings fills one slot, whose entry 0 is the menu button handed to the base class;
        // the 1 passed to super is the number of observed local fields, and setItem uses that
        // single slot 0.
        super(dataBindingComponent, view, 1, (Button) ViewDataBinding.mapBindings(dataBindingComponent, view, 1, null, null)[0]);

        this.menuButton.setTag(null);
        setRootTag(view);
        this.clickListener = new PositionClickListener(this, 1);
        // Must come after the listener is created, so that the first executeBindings finds it and
        // attaches it.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a change that arrives during
            // binding sets fresh bits and schedules another pass instead of being lost.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConversationDialog.ObservableState observableState = this.item;
        String label = null;
        // Any of bits 1, 2 or 4 recomputes the label, and with no item the label stays null.
        // Example: value 3 yields the delete string, while value 9 falls to the default and yields
        // the empty string.
        if ((dirty & 7) != 0 && observableState != null) {
            switch (observableState.value) {
                case 0:
                    label = observableState.owner.context.getString(R.string.chat_contex_menu_edit_button);
                    break;
                case 1:
                    label = observableState.owner.context.getString(R.string.chat_contex_menu_copy_button);
                    break;
                case 2:
                    label = observableState.owner.context.getString(R.string.chat_contex_menu_retrieve_button);
                    break;
                case 3:
                    label = observableState.owner.context.getString(R.string.chat_contex_menu_delete_button);
                    break;
                case 4:
                    label = observableState.owner.context.getString(R.string.chat_contex_menu_details_button);
                    break;
                case 5:
                    label = observableState.owner.context.getString(R.string.chat_contex_menu_cancel_button);
                    break;
                case 6:
                    label = observableState.owner.context.getString(R.string.chat_contex_menu_share_button);
                    break;
                default:
                    label = "";
                    break;
            }
        }

        // This runs even when the item is null, so clearing the item also clears the button text.
        if ((dirty & 7) != 0) {
            TextViewBindingAdapter.setText(this.menuButton, label);
        }
        // Only a full invalidation reattaches the listener; item changes set bits 1 or 2 and leave
        // it in place.
        if ((dirty & 4) != 0) {
            this.menuButton.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Ignores the position argument and branches on the clicked view's tag, read as an Integer,
     * using the same 0 to 6 codes as the label switch. With no item bound, a click does nothing.
     */
    @Override 
    public final void onPositionClick(int i, View view) {
        ConversationDialog.ObservableState observableState = this.item;
        boolean hasItem = observableState != null;
        if (hasItem) {
            Objects.requireNonNull(observableState);
            switch ((Integer) view.getTag()) {
                case 0:
                    Dialog dialog = new Dialog(observableState.owner.context);
                    MessageEditBinding editBinding = (MessageEditBinding) DataBindingUtil.inflate(LayoutInflater.from(observableState.owner.context), R.layout.message_edit_dialog, null, false);
                    editBinding.setModel(observableState.owner);
                    editBinding.setDialog(dialog);
                    dialog.setContentView(editBinding.getRoot());
                    dialog.show();
                return;
                case 1:
                    // Copy applies only to messages without an attachment; for attachment messages
                    // the click does nothing and the menu stays open.
                    if (!observableState.owner.message.isAttachmentMessage()) {
                    ((ClipboardManager) observableState.owner.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(observableState.owner.context.getString(R.string.msg_clip), observableState.owner.message.body));
                    ConversationDialog.dismissDialog(observableState.owner);
                    Toast.makeText(observableState.owner.context, R.string.msg_clip_copy_toast, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
                case 2:
                    // Retrieve asks for confirmation first: only the positive button runs
                    // StartConversationClickListener, and cancel just closes the alert.
                    AlertDialog.Builder builder = new AlertDialog.Builder(observableState.owner.context);
                    builder.setTitle(R.string.retrieve_msg_confirmation_title);
                    builder.setMessage(R.string.retrieve_msg_confirmation);
                    builder.setNegativeButton(R.string.app_button_cancel, null);
                    builder.setPositiveButton(R.string.app_button_confirm, new StartConversationClickListener(observableState));
                    builder.show();
                return;
                case 3:
                    // Delete follows the same confirmation pattern, with ConversationClearListener
                    // on the positive button.
                    AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(observableState.owner.context);
                    deleteBuilder.setTitle(R.string.delete_msg_confirmation_title);
                    deleteBuilder.setMessage(R.string.delete_msg_confirmation);
                    deleteBuilder.setNegativeButton(R.string.app_button_cancel, null);
                    deleteBuilder.setPositiveButton(R.string.app_button_confirm, new ConversationClearListener(observableState));
                    deleteBuilder.show();
                return;
                case 4:
                    Dialog detailsDialog = new Dialog(observableState.owner.context);
                    AudioMessageItemBindingBase detailsBinding = (AudioMessageItemBindingBase) DataBindingUtil.inflate(LayoutInflater.from(observableState.owner.context), R.layout.chat_message_details, null, false);
                    // Audio controls, using the binding's waveform view, are set up only for
                    // attachment messages; every message gets the details presenter.
                    if (observableState.owner.message.isAttachmentMessage()) {
                        detailsBinding.setAudioItem(AudioPlayerManager.getInstance().createController(observableState.owner.message.attachment, detailsBinding.waveform, observableState.owner.session.resources, false));
                        detailsBinding.setAudioData(AudioPlayerManager.getInstance());
                    }
                    detailsBinding.setItem(new MessageDetailsPresenter(detailsDialog, observableState.owner.message, observableState.owner.context, observableState.owner.conversation, observableState.owner.dialog, observableState.owner.session));
                    detailsDialog.setContentView(detailsBinding.getRoot());
                    detailsDialog.show();
                return;
                case 5:
                    ConversationDialog.dismissDialog(observableState.owner);
                return;
                case 6:
                    // The menu is dismissed before sharing starts.
                    ConversationDialog.dismissDialog(observableState.owner);
                    observableState.owner.session.chatSession.featureToggles.shareMedia(observableState.owner.message);
                    return;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced by 4, which still covers
            // both the label and the listener.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int fieldId) {
        // Slot 0 is the only observed object: the item registered in setItem.
        if (i != 0) {
            return false;
        }
        ConversationDialog.ObservableState observableState = (ConversationDialog.ObservableState) obj;
        // Field id 0 signals that any property may have changed and maps to bit 1, and field id 84
        // maps to bit 2. Any other id returns false, so no rebind is scheduled.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 84) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only variable id 622 is accepted, and it is routed to setItem; every other id returns
        // false.
        if (622 != i) {
            return false;
        }
        setItem((ConversationDialog.ObservableState) obj);
        return true;
    }

    @Override
    public void setItem(@Nullable ConversationDialog.ObservableState observableState) {
        // Registering before storing moves the observer from the old state to the new one, so
        // later property changes on it reach onFieldChange.
        updateRegistration(0, observableState);
        this.item = observableState;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }
}
