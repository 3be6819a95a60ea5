package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds the typed-confirmation dialog (dialog_confirm_double_check) to a PasswordInputViewModel: the
 * title, the description, the input whose text TextChangedValidator checks, and the action button,
 * enabled once the typed text matches. Dirty bits: 1 view model, 2 property 192, 4 full rebind.
 */
public class PasswordFormHolder extends ActionButtonBinding implements TextChangedValidator.ViewModelHolder, PositionClickListener.Callback2 {
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final EditText mboundView3;
    @Nullable
    public final View.OnClickListener mCallback1;
    public final TextChangedValidator mTextChanged;
    public long mDirtyFlags;

    public PasswordFormHolder(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    // Slots: 0 root, 1 title, 2 description, 3 input, 4 action button.
    private PasswordFormHolder(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (Button) bindings[4]);
        this.mDirtyFlags = -1;
        this.button.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (EditText) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        this.mTextChanged = new TextChangedValidator(this, 0);
        this.mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable PasswordInputViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 != variableId) {
            return false;
        }
        setViewModel((PasswordInputViewModel) variable);
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 192) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PasswordInputViewModel viewModel = this.mViewModel;
        String title = null;
        String description = null;
        String expectedText = null;
        boolean textMatches = false;
        if ((dirtyFlags & 5) != 0 && viewModel != null) {
            title = viewModel.title;
            description = viewModel.description;
            expectedText = viewModel.expectedText;
        }
        if ((dirtyFlags & 7) != 0 && viewModel != null) {
            textMatches = viewModel.isTextMatches();
        }
        // The listeners are attached on a full rebind only; they read the view model when called.
        if ((dirtyFlags & 4) != 0) {
            this.button.setOnClickListener(this.mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, this.mTextChanged, null, null);
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, title);
            TextViewBindingAdapter.setText(this.mboundView2, description);
            TextViewBindingAdapter.setText(this.button, expectedText);
        }
        if ((dirtyFlags & 7) != 0) {
            this.button.setEnabled(textMatches);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // The action is confirmed, then the input is reported done.
        PasswordInputViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.listener.refresh();
            viewModel.callback.onDone();
        }
    }
}
