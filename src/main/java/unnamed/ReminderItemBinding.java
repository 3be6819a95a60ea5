/*
 * Binds one reminder row to an observable item model. The row's visibility follows the item's
 * hidden state, and the icon and description come from the item's reminder. setModel and property
 * changes set bits in mDirtyFlags, and executeBindings applies only what those bits cover. A click
 * on the icon asks the model to open its reminder.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.reminder.persistence.Reminder;

public class ReminderItemBinding extends ReminderItemBindingBase implements PositionClickListener.Callback2 {

    /**
     * Dirty bits are 0x1 model replaced, 0x2 hidden property and 0x4 full refresh. The value stays
     * at -1 until the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1l;
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView2;
    @Nullable
    public final View.OnClickListener mCallback0;

    public ReminderItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is passed, so all three views are located by their layout tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ReminderItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 reserves local field id 0, which setModel uses to observe the item.
        super(bindingComponent, root, 1, (ImageView) bindings[1]);
        this.icon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback0 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies every mask checked in executeBindings (0x7, 0x5 and 0x4).
                mDirtyFlags = 0x4l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (622 == variableId) {
            setModel((ReminderCardItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ReminderCardItem Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ReminderCardItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(ReminderCardItem Model, int fieldId) {
        // Field id 0 marks the whole item as changed. 407 marks only the hidden bit, which updates
        // visibility but not the icon or text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        else if (fieldId == 407) {
                synchronized(this) {
                    mDirtyFlags |= 0x2l;
                }
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReminderCardItem model = mModel;
        // Any of the three bits means visibility must be recomputed.
        long modelDirtyFlags = dirtyFlags & 0x7l;
        Drawable modelIconDrawable = null;
        int modelHiddenVisibility = 0;
        String modelReminderDescription;

        if (modelDirtyFlags != 0) {
            boolean modelHidden;
            // A null model counts as shown, so the row stays VISIBLE (0).
            if (model != null) {
                modelHidden = model.isHidden();
            }
            else {
                modelHidden = false;
            }
            if (modelDirtyFlags != 0) {
                if (modelHidden) {
                        dirtyFlags |= 0x10l;
                }
                else {
                        dirtyFlags |= 0x8l;
                }
            }
            if (modelHidden) {
                modelHiddenVisibility = View.GONE;
            }
            // Icon and description are reread only when the model itself changed or on a full
            // refresh, so a hidden-only change skips the reminder lookup. ReminderIcons picks the
            // icon resource from the reminder, and it is loaded through the item's context.
            if ((dirtyFlags & 0x5l) != 0 && model != null) {
                Reminder modelReminder = model.getReminder();
                modelReminderDescription = modelReminder.getDescription();
                modelIconDrawable = model.context.getDrawable(ReminderIcons.getIconRes(modelReminder));
            }
            else {
                modelReminderDescription = null;
            }
        }
        else {
            modelReminderDescription = null;
        }
        // batch finished
        if ((dirtyFlags & 0x4l) != 0) {
            // The listener is attached only on a full refresh pass.
            this.icon.setOnClickListener(mCallback0);
        }
        if ((dirtyFlags & 0x5l) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, modelIconDrawable);
            TextViewBindingAdapter.setText(this.mboundView2, modelReminderDescription);
        }
        if ((dirtyFlags & 0x7l) != 0) {
            this.mboundView0.setVisibility(modelHiddenVisibility);
        }
    }

    @Override
    public final void onPositionClick(int sourceId , View callbackArg_0) {
        // sourceId is not checked because mCallback0 is the only listener this binding creates.
        ReminderOpener model = mModel;
        if (model != null) {
            model.openReminder();
        }
    }
}
