package unnamed;

import android.app.Dialog;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;

/**
 * Binding of the rewards club opt-out dialog (br_club_optout_dialog): slot 1 the icon, slot 2 the action
 * row, slot 3 the close button (dismisses), slot 4 the opt-out action (the settings save the opt-out of
 * the channel the dialog was opened for: SMS, email, else promotions; then the dialog closes), slot 5
 * the title. Dirty bits: 1 dialog, 2 title, 4 settings, 8 flags (push/email/sms), 16 full rebind.
 */
public class BrClubOptoutDialogBindingImpl extends NotificationSettingsDialogBinding {
    @NonNull
    private final TextView optOutView;
    private long mDirtyFlags = -1L;

    public BrClubOptoutDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private BrClubOptoutDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[0], (ImageView) bindings[1], (LinearLayout) bindings[2],
                (ImageButton) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        this.optOutView = (TextView) bindings[4];
        this.root.setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        this.closeButton.setTag(null);
        this.optOutView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setDialog(@Nullable Dialog dialog) {
        this.dialog = dialog;
        markDirty(1L);
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        markDirty(2L);
    }

    @Override
    public void setSettings(@Nullable NotificationSettingsViewModel settings) {
        this.settings = settings;
        markDirty(4L);
    }

    @Override
    public void setPushEnabled(@Nullable Boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        markDirty(8L);
    }

    @Override
    public void setEmailEnabled(@Nullable Boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
        markDirty(8L);
    }

    @Override
    public void setSmsEnabled(@Nullable Boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
        markDirty(8L);
    }

    private void markDirty(long bit) {
        synchronized (this) {
            mDirtyFlags |= bit;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 18L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, this.title);
        }
        if ((dirtyFlags & 29L) != 0L) {
            final Dialog shown = this.dialog;
            final NotificationSettingsViewModel model = this.settings;
            final boolean sms = Boolean.TRUE.equals(this.smsEnabled);
            final boolean email = Boolean.TRUE.equals(this.emailEnabled);
            this.closeButton.setOnClickListener(shown == null ? null : v -> shown.dismiss());
            this.optOutView.setOnClickListener(v -> {
                if (model != null && sms) {
                    model.store.setSmsOptIn(model.state, false);
                } else if (model != null && email) {
                    model.saveEmailOptIn(false, null);
                } else if (model != null) {
                    model.savePromotionOptIn(true);
                }
                if (shown != null) {
                    shown.dismiss();
                }
            });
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
            mDirtyFlags = 16L;
        }
        requestRebind();
    }
}
