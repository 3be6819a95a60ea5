package unnamed;

import android.app.Dialog;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binding of the email opt-in dialog (br_club_email_dialog): slot 1 the icon, 2 the close button
 * (closes, the switch keeps its state), 3 the opt-in button (saves the typed address through the
 * model, then closes; an invalid address shows an error on the field), 4 the address field, 5 a
 * second button (not used here: hidden), 6 the title. Dirty bits: 1 dialog, 2 model, 4 full rebind.
 */
public class BrClubEmailDialogBindingImpl extends BrClubEmailDialogBinding {
    @NonNull
    private final TextView titleView;
    @NonNull
    private final Button secondButton;
    private long mDirtyFlags = -1L;

    public BrClubEmailDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private BrClubEmailDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[0], (ImageView) bindings[1], (ImageButton) bindings[2],
                (Button) bindings[3], (EditText) bindings[4], (Button) bindings[5], (TextView) bindings[6]);
        this.titleView = (TextView) bindings[6];
        this.secondButton = (Button) bindings[5];
        this.redeemDialogRoot.setTag(null);
        ((View) bindings[1]).setTag(null);
        this.closeButton.setTag(null);
        this.googlePayButton.setTag(null);
        this.redeemDialogRedeemInput.setTag(null);
        this.secondButton.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setDialog(@Nullable Dialog dialog) {
        this.mDialog = dialog;
        markDirty(1L);
    }

    @Override
    public void setModel(@Nullable OptInDialogModel model) {
        this.mModel = model;
        markDirty(2L);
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
        if ((dirtyFlags & 4L) != 0L) {
            this.titleView.setText(R.string.br_club_email_dialog_title);
            this.redeemDialogRedeemInput.setHint(R.string.br_club_email_dialog_hint);
            this.googlePayButton.setText(R.string.br_club_email_dialog_confirm);
            this.secondButton.setVisibility(View.GONE);
        }
        if ((dirtyFlags & 7L) != 0L) {
            final Dialog shown = this.mDialog;
            final OptInDialogModel model = this.mModel;
            final EditText input = this.redeemDialogRedeemInput;
            this.closeButton.setOnClickListener(v -> {
                if (model != null) {
                    model.cancel();
                }
                if (shown != null) {
                    shown.dismiss();
                }
            });
            this.googlePayButton.setOnClickListener(v -> {
                if (model == null) {
                    return;
                }
                if (model.submit(input.getText().toString())) {
                    if (shown != null) {
                        shown.dismiss();
                    }
                } else {
                    input.setError(input.getResources().getString(R.string.br_club_email_dialog_invalid));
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
            mDirtyFlags = 4L;
        }
        requestRebind();
    }
}
