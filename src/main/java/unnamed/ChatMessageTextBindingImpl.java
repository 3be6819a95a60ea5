/*
 * Binds a chat message view model's spannable text into a single TextView. setItem, invalidateAll
 * and observed field changes each set bits in dirtyFlags under the instance lock and request a
 * rebind. executeBindings later takes and clears the flags in one locked step. When any tracked
 * bit is set, it pushes the item's spannable text into messageText, or null when there is no item.
 * Variable id 622 is the only one setVariable accepts.
 */
package unnamed;

import android.text.Spannable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ChatMessageTextBindingImpl extends ChatMessageTextBinding {
    /**
     * Bit 1 means the item was replaced or all of its properties changed, bit 2 means item field
     * 72 changed, and bit 4 means invalidateAll. The -1 start marks every bit until the
     * constructor's invalidateAll sets the value to 4.
     */
    public long dirtyFlags;

    public ChatMessageTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings locates 2 views: index 0 is the RelativeLayout root and index 1 is the
        // message TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private ChatMessageTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[1]);
        this.dirtyFlags = -1;
        this.messageText.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable ChatMessageViewModel2 item) {
        // Registers the item as observed under local field 0, so its property changes arrive at
        // onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageViewModel2 item = this.item;
        Spannable spannable = null;
        // Mask 7 covers all three dirty bits. With a null item the text is still set, to null,
        // which clears the view.
        if ((dirtyFlags2 & 7) != 0 && item != null) {
            spannable = item.getSpannableText();
        }
        if ((dirtyFlags2 & 7) != 0) {
            TextViewBindingAdapter.setText(this.messageText, spannable);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.updateRegistration0((ChatMessageViewModel2) object, fieldId);
            default:
                return false;
        }
    }

    private boolean updateRegistration0(ChatMessageViewModel2 item, int fieldId) {
        // Field id 0 means every property changed and maps to bit 1, field 72 maps to bit 2, and
        // any other id returns false and leaves the flags untouched.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 72) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 != variableId) {
            return false;
        }
        setItem((ChatMessageViewModel2) variable);
        return true;
    }
}
