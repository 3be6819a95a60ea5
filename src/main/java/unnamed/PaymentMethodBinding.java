/*
 * Data binding for a row with two images and a title, driven by a SettingsViewModel. mDirtyFlags
 * records what needs refreshing: bit 1 means the model or its property changed, and bit 2 means a
 * full rebind. executeBindings takes and clears these flags under the lock. It then sets the title
 * and the images' visibility from the model. On a full rebind it also attaches click listeners,
 * which route through onPositionClick back to the model.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class PaymentMethodBinding extends ImageViewBinding implements PositionClickListener.Callback2 {
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback1;
    public long mDirtyFlags = -1;
    @NonNull
    public final TextView textView;

    public PaymentMethodBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's four views: the LinearLayout at index 0, the primary
        // image at 1, the title text at 2 and the secondary image at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private PaymentMethodBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[1], (ImageView) bindings[3]);
        this.primaryImage.setTag((Object) null);
        this.secondaryImage.setTag((Object) null);
        ((LinearLayout) bindings[0]).setTag((Object) null);
        this.textView = (TextView) bindings[2];
        this.textView.setTag((Object) null);
        setRootTag(root);
        this.mCallback2 = new PositionClickListener(this, 2);
        this.mCallback1 = new PositionClickListener(this, 1);
        // Starts with a full rebind, so the first executeBindings sets both the text and the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is assigned rather than ORed in. A pending bit 1 is not lost in effect,
            // because the mask 3 check in executeBindings also covers bit 2.
            this.mDirtyFlags = 2;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 == variableId) {
            setModel((SettingsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable SettingsViewModel model) {
        // Registration slot 0 observes the model, so its property changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeModel((SettingsViewModel) object, fieldId);
    }

    private boolean onChangeModel(SettingsViewModel model, int fieldId) {
        // Only fieldId 0 marks the model dirty; any other field id reports no change.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String title = null;
        int secondaryImageVisibleJavaLangObjectNullSecondaryImageINVISIBLE = 0;
        SettingsViewModel model = this.model;
        long dirtyFlags3 = dirtyFlags & 3;
        int secondaryImageVisible = 0;
        // A null model leaves title null and isCallSettingsScreen false. The primary image then
        // becomes INVISIBLE, the secondary image VISIBLE, and the text is set to null.
        if (dirtyFlags3 != 0) {
            boolean isCallSettingsScreen = false;
            if (model != null) {
                title = model.getTitle();
                isCallSettingsScreen = model.isCallSettingsScreen();
            }
            if (dirtyFlags3 != 0) {
                if (isCallSettingsScreen) {
                    dirtyFlags2 = dirtyFlags | 8 | 32;
                } else {
                    dirtyFlags2 = dirtyFlags | 4 | 16;
                }
                dirtyFlags = dirtyFlags2;
            }
            // The two images swap: on the call settings screen the primary image shows and the
            // secondary hides, and otherwise the reverse.
            secondaryImageVisibleJavaLangObjectNullSecondaryImageINVISIBLE = isCallSettingsScreen ? View.VISIBLE : View.INVISIBLE;
            secondaryImageVisible = isCallSettingsScreen ? View.INVISIBLE : View.VISIBLE;
        }
        if ((3 & dirtyFlags) != 0) {
            this.primaryImage.setVisibility(secondaryImageVisibleJavaLangObjectNullSecondaryImageINVISIBLE);
            this.secondaryImage.setVisibility(secondaryImageVisible);
            TextViewBindingAdapter.setText(this.textView, title);
        }
        // The listeners depend on nothing in the model, so they are attached only on a full rebind
        // and not on every model change.
        if ((dirtyFlags & 2) != 0) {
            this.primaryImage.setOnClickListener(this.mCallback1);
            this.secondaryImage.setOnClickListener(this.mCallback2);
        }
    }

    @Override
    public final void onPositionClick(int position, View callbackArg_0) {
        // Position 1 comes from the primary image's listener and calls navigateBack. Position 2
        // comes from the secondary image's listener and calls hideMenu. Clicks while no model is
        // set are ignored.
        if (position == 1) {
            SettingsViewModel model = this.model;
            if (model != null ? true : false) {
                model.navigateBack();
            }
        } else if (position == 2) {
            SettingsViewModel model2 = this.model;
            if (model2 != null ? true : false) {
                model2.hideMenu();
            }
        }
    }
}
