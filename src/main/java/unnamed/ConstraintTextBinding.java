/*
 * Keeps two text views and a root layout in step with a BaseItemViewModel through Android data
 * binding. Each change is recorded as a bit in dirtyFlags: 1 means the view model was replaced or
 * all of its fields changed, 2 means field 329, 4 means field 616, and 8 means a full invalidate.
 * executeBindings takes and clears those bits under the lock, then updates only the views whose
 * mask overlaps them. Clicks on the root layout go through a PositionClickListener to
 * onPositionClick, which forwards them to the view model's onItemClick.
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

public class ConstraintTextBinding extends TextPairBinding implements PositionClickListener.Callback2 {
    /**
     * Bit set of pending updates; it is read and reset only inside synchronized blocks so that
     * bits set from other threads are not lost.
     */
    public long dirtyFlags;
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final View.OnClickListener mCallback2;

    public ConstraintTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings collects the layout's 3 tagged views into an array, which the private
        // constructor unpacks by index.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private ConstraintTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        super(bindingComponent, view, 1, (TextView) bindings[2], (TextView) bindings[1]);
        // The -1 is overwritten straight away by invalidateAll, which leaves only bit 8 set.
        this.dirtyFlags = -1L;
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Listener id 1 routes clicks on the root layout back into onPositionClick.
        this.mCallback2 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onPositionClick(int position, View v) {
        BaseItemViewModel viewModel = this.mViewModel;
        // Clicks that arrive before a view model is set are ignored.
        if (viewModel != null) {
            viewModel.onItemClick();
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
            // Bit 8 is inside both text masks (11 and 13) and the listener mask, so a full
            // invalidate redoes every view.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model registered in setViewModel; every other id is reported
        // as not handled.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((BaseItemViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(BaseItemViewModel ViewModel, int fieldId) {
        // Field 0 sets bit 1, which both text masks include; 329 sets bit 2, which only mask 11
        // (title) includes; 616 sets bit 4, which only mask 13 (getSubtitle) includes.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 329) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 616) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    public void setViewModel(@Nullable BaseItemViewModel ViewModel) {
        // Registering the view model as local field 0 makes its property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(354);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 354 is accepted; any other id returns false and changes nothing.
        if (354 != variableId) {
            return false;
        }
        setViewModel((BaseItemViewModel) variable);
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a change that arrives during
            // the update sets fresh bits for the next pass instead of being wiped.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelGetSubtitle = null;
        String viewModelTitle = null;
        BaseItemViewModel ViewModel = this.mViewModel;
        // With a null view model both strings stay null, so the affected text views are given null
        // text.
        if ((15 & j) != 0) {
            if ((j & 11) != 0) {
                if (ViewModel != null) {
                    viewModelTitle = ViewModel.title;
                }
            }
            if ((j & 13) != 0) {
                if (ViewModel != null) {
                    viewModelGetSubtitle = ViewModel.getSubtitle();
                }
            }
        }
        // Example: a change to field 616 leaves j = 4, so 13 & 4 is nonzero and 11 & 4 is zero,
        // and only titleText is updated, from getSubtitle().
        if ((13 & j) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelGetSubtitle);
        }
        if ((11 & j) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelTitle);
        }
        // The listener is attached only on a full invalidate, because mCallback2 is final and
        // never changes afterwards.
        if ((j & 8) != 0) {
            this.rootLayout.setOnClickListener(this.mCallback2);
        }
    }
}
