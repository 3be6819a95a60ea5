/*
 * Binds a title, a message and three listeners onto a ConstraintLayout root holding two TextViews.
 * Each setter stores its value, sets one bit in dirtyFlags, notifies its property id and requests
 * a rebind. executeBindings takes and clears the flags under the lock, then writes only the views
 * whose own bit or the full-refresh bit 32 is set. setVariable lets generic binding code reach the
 * same setters by id.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemBinding13 extends TextDialogBinding {
    public long dirtyFlags;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ItemBinding13(final DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the three tagged views: index 0 is the root layout, index 1 the
        // title and index 2 the message.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemBinding13(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        // invalidateAll below replaces this -1 with 32, so the first binding pass writes every
        // view.
        this.dirtyFlags = -1L;
        this.titleView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            // Bit 16 is the title's; setters run under the object lock so a bit set during
            // executeBindings is not lost and is picked up by the next pass.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(208);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(395);
        super.requestRebind();
    }

    @Override
    public void setLongClickListener(@Nullable View.OnLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(397);
        super.requestRebind();
    }

    @Override
    public void setTouchListener(@Nullable View.OnTouchListener touchListener) {
        this.mTouchListener = touchListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(398);
        super.requestRebind();
    }

    @Override
    public void setMessage(@Nullable String message) {
        this.mMessage = message;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(562);
        super.requestRebind();
    }


    @Override
    public void executeBindings() {
        // Snapshotting and zeroing the flags under the lock lets setters keep marking bits while
        // this pass runs without the lock.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String message = this.mMessage;
        View.OnTouchListener touchListener = this.mTouchListener;
        View.OnClickListener clickListener = this.mClickListener;
        View.OnLongClickListener longClickListener = this.mLongClickListener;
        String title = this.mTitle;
        // Each mask is one field bit plus 32, whatever the local names suggest: 33 gates the
        // message text, 34 the touch listener, 36 the click listener, 40 the long-click listener
        // and 48 the title. Example: setTitle alone leaves 16, so only the title view is
        // rewritten.
        boolean touchListenerJavaLangObjectNull = (dirtyFlags & 33) != 0;
        boolean clickListenerJavaLangObjectNull = (dirtyFlags & 34) != 0;
        boolean clickListenerJavaLangObjectNull1 = (dirtyFlags & 36) != 0;
        boolean longClickListenerJavaLangObjectNull = (dirtyFlags & 40) != 0;
        if ((dirtyFlags & 48) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if (clickListenerJavaLangObjectNull1) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if (longClickListenerJavaLangObjectNull) {
            this.rootLayout.setOnLongClickListener(longClickListener);
        }
        if (clickListenerJavaLangObjectNull) {
            this.rootLayout.setOnTouchListener(touchListener);
        }
        if (touchListenerJavaLangObjectNull) {
            TextViewBindingAdapter.setText(this.messageView, message);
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
            // Bit 32 stands for all fields, so every branch of executeBindings runs on the next
            // pass.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (562 != variableId) {
            if (398 == variableId) {
                setTouchListener((View.OnTouchListener) variable);
            } else if (395 == variableId) {
                setClickListener((View.OnClickListener) variable);
            } else if (397 == variableId) {
                setLongClickListener((View.OnLongClickListener) variable);
            } else if (208 == variableId) {
                setTitle((String) variable);
            } else {
                variableSet = false;
            }
        } else {
            setMessage((String) variable);
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
