/*
 * Data binding for a layout whose root is a RecyclerView, with one variable, a chat message view
 * model. Setting the variable or a change on it sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings then swaps those flags for zero under the lock and sets the list's adapter from
 * the model's readersAdapter.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerBinding extends ChatReadUptoBinding {
    /**
     * Bit 1 marks a new view model or a change to the whole object, bit 2 a change to field 466,
     * and bit 4 a full invalidation.
     */
    public long mDirtyFlags;
    @NonNull
    public final RecyclerView mboundView0;

    public RecyclerBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // One observable field is tracked: the view model, at local slot 0.
        super(dataBindingComponent, view, 1);
        this.mDirtyFlags = -1L;
        // Only the root is mapped, so index 0 is the RecyclerView itself.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 1, null, null);
        RecyclerView recyclerView = (RecyclerView) mapBindings[0];
        this.mboundView0 = recyclerView;
        // Clears the layout tag so it isn't taken for a bound view later.
        recyclerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 instead of OR-ing is enough because executeBindings treats any of the
            // three bits alike.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int fieldId) {
        switch (i) {
            case 0:
                return onChangeViewModel((ChatMessageViewModel2) obj, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChatMessageViewModel2 chatMessageViewModel2) {
        // Registers the model at slot 0, so its property changes reach onFieldChange.
        updateRegistration(0, chatMessageViewModel2);
        this.mViewModel = chatMessageViewModel2;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 622 is the same variable id that setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        ReadersAdapter readersAdapter;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChatMessageViewModel2 chatMessageViewModel2 = this.mViewModel;
        // If any of bits 1, 2 or 4 is set, readersAdapter is read. A null view model sets a null
        // adapter, which empties the list.
        if ((dirtyFlags & 7) == 0 || chatMessageViewModel2 == null) {
            readersAdapter = null;
        } else {
            readersAdapter = chatMessageViewModel2.readersAdapter;
        }
        // The adapter is touched only when some flag was set, so a rebind with no changes leaves
        // the list as it is.
        if ((dirtyFlags & 7) != 0) {
            this.mboundView0.setAdapter(readersAdapter);
        }
    }

    private boolean onChangeViewModel(ChatMessageViewModel2 chatMessageViewModel2, int fieldId) {
        // Field id 0 means the whole object changed.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 466) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only id 622 is handled; returning false tells the caller the variable does not belong to
        // this binding.
        if (622 != i) {
            return false;
        }
        setViewModel((ChatMessageViewModel2) obj);
        return true;
    }
}
