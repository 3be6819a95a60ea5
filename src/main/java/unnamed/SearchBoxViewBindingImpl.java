package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.utils.custom_views.SearchBoxView;

/**
 * Binding of search_box_view (the box SearchBoxView inflates into itself): the text field shows
 * the model's hint and text, and typed text goes back to the model (two-way), whose setText tells
 * its SearchListener. Slot 0 is the layout's root, slot 1 the text field. Dirty bits: 1 model,
 * 2 hint (282), 4 text (494), 8 full rebind.
 */
public class SearchBoxViewBindingImpl extends SearchBoxViewBinding {
    private long mDirtyFlags = -1L;

    /** Typed text goes to the model. */
    private final InverseBindingListener searchEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(searchEdit);
            SearchBoxView.SearchBoxViewModel model = viewModel;
            if (model != null) {
                model.setText(text);
            }
        }
    };

    public SearchBoxViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private SearchBoxViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (EditText) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.searchEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SearchBoxView.SearchBoxViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 == variableId) {
            setViewModel((SearchBoxView.SearchBoxViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            if (fieldId == 0) {
                mDirtyFlags |= 1L;
            } else if (fieldId == 282) {
                mDirtyFlags |= 2L;
            } else if (fieldId == 494) {
                mDirtyFlags |= 4L;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SearchBoxView.SearchBoxViewModel model = viewModel;
        String hint = null;
        String text = null;
        if (model != null) {
            hint = model.hint;
            text = model.text;
        }
        if ((dirtyFlags & 11L) != 0L) {
            this.searchEdit.setHint(hint);
        }
        if ((dirtyFlags & 13L) != 0L) {
            TextViewBindingAdapter.setText(this.searchEdit, text);
        }
        if ((dirtyFlags & 8L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.searchEdit, null, null, null, searchEditTextAttrChanged);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
}
