/*
 * Binds a MigrationViewModel to an error layout, where the title, description and a clickable
 * message view take their text from the model's error fields. Setting or changing the model sets
 * bit 1 in mDirtyFlags and requests a rebind. executeBindings takes the bits and refreshes the
 * three texts, and on full invalidation it attaches the click listener. Clicks are forwarded, at
 * click time, to the model's errorClickListener.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class ErrorDefaultBinding extends bc3 implements PositionClickListener.Callback2 {
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // These views are found by id rather than by binding tag and go to binding slots 4 to 6.
        VIEWS_WITH_IDS.put(R.id.error_default_icon, 4);
        VIEWS_WITH_IDS.put(R.id.error_default_left_guideline, 5);
        VIEWS_WITH_IDS.put(R.id.error_default_right_guideline, 6);
    }

    /**
     * Bit 1 means the model was set or changed, and bit 2 means full invalidation. All bits start
     * set until invalidateAll in the constructor leaves only bit 2.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    @NonNull
    public final TextView messageView;

    public ErrorDefaultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root, 1 to 3 are the text views, and 4 to 6 are the views mapped
        // by id above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEWS_WITH_IDS));
    }

    private ErrorDefaultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[4], (Guideline) bindings[5], (TextView) bindings[2], (Guideline) bindings[6], (TextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.messageView = (TextView) bindings[3];
        this.messageView.setTag((Object) null);
        descriptionView.setTag((Object) null);
        titleView.setTag((Object) null);
        setRootTag(root);
        // Created once with callback id 1. The click handling below reads the current model, so
        // this listener stays valid when the model changes.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 622 is handled, which is the same id that setModel notifies.
        if (622 != variableId) {
            return false;
        }
        setModel((MigrationViewModel) variable);
        return true;
    }

    public void setModel(@Nullable MigrationViewModel model) {
        // Observes the model as local field 0, so its changes reach onChangeModel.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MigrationViewModel model = this.model;
        String errorMessage = null;
        String errorButtonText;
        String errorTitle;
        // If either bit is set but there is no model, all three texts are set to null and the
        // views are cleared; for example, flags 1 with a null model blanks the title, description
        // and button text.
        if ((3 & dirtyFlags) != 0 && model != null) {
            errorTitle = model.errorTitle;
            errorButtonText = model.errorButtonText;
            errorMessage = model.errorMessage;
        } else {
            errorTitle = null;
            errorButtonText = null;
        }
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(descriptionView, errorMessage);
            TextViewBindingAdapter.setText(titleView, errorTitle);
            // The view named messageView shows the model's errorButtonText.
            TextViewBindingAdapter.setText(messageView, errorButtonText);
        }
        // Only invalidateAll sets bit 2, so the listener is attached on the first pass and not
        // again when the model changes.
        if ((2 & dirtyFlags) != 0) {
            this.messageView.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onPositionClick(int callbackId, View view) {
        // callbackId is not consulted. A null model or a null errorClickListener drops the click.
        MigrationViewModel migrationViewModel = this.model;
        if (migrationViewModel == null) {
            return;
        }
        View.OnClickListener migrationViewModelErrorClickListener = migrationViewModel.errorClickListener;
        if (!(migrationViewModelErrorClickListener != null)) {
            return;
        }
        migrationViewModelErrorClickListener.onClick(view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of adding to them; bit 2 alone still satisfies both masks
            // in executeBindings.
            this.mDirtyFlags = 2;
        }
        super.requestRebind();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((MigrationViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModel(MigrationViewModel model, int fieldId) {
        // Only a notification with field id 0 marks the model dirty; other field ids are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }
}
