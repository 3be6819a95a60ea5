/*
 * Data binding for a logout confirmation layout that wires three buttons to one click handler. The
 * constructor maps the inflated views into a nine-slot array, keeps the two plain buttons and
 * builds three PositionClickListener callbacks numbered 1 to 3. Setters and field changes record
 * dirty bits in mbool under the object lock and request a rebind. executeBindings takes and clears
 * those bits and attaches the listeners only when bit 4, set by invalidateAll, is present.
 * onPositionClick then sends position 1 to the view model's logout and positions 2 and 3 to
 * cancelling the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.synovo.um.android.bossrevapp.R;

public class LogoutConfirmationBinding extends ViewDataBindingBase implements PositionClickListener.Callback2 {
    @Nullable
    public static final SparseIntArray idIndexMap = new SparseIntArray();
    @NonNull
    public final Button mboundView1;
    @NonNull
    public final Button mboundView2;
    /**
     * Dirty flags: bit 1 is the view model, bit 2 the dialog and bit 4 a full rebind; any nonzero
     * value means bindings are pending.
     */
    public long mbool;
    @Nullable
    public final View.OnClickListener mcallback1;
    @Nullable
    public final View.OnClickListener mcallback2;
    @Nullable
    public final View.OnClickListener mcallback3;

    private LogoutConfirmationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Slots 3 to 8 go to the base class, with slot 3 being the close button; slots 1 and 2 are
        // the buttons kept here, and slot 0 is the root layout. The 1 is the count of observed
        // fields, which is the view model in slot 0.
        super(bindingComponent, root, 1, (View) bindings[4], (ImageView) bindings[8], (LinearLayout) bindings[7], (ImageButton) bindings[3], (TextView) bindings[6], (TextView) bindings[5]);
        // Overwritten with 4 by invalidateAll at the end of the constructor.
        this.mbool = -1;
        this.closeButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView1 = (Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        this.mcallback3 = new PositionClickListener(this, 3);
        this.mcallback1 = new PositionClickListener(this, 1);
        this.mcallback2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setDialog(@Nullable Dialog dialog) {
        this.mDialog = dialog;
        synchronized (this) {
            this.mbool |= 2;
        }
        // 206 is the id that setVariable routes to setDialog.
        notifyPropertyChanged(206);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ProfileViewModel viewModel) {
        // Registers the view model in observed slot 0 so that its property changes reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mbool |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mbool;
            this.mbool = 0;
        }
        // The listeners depend on neither the view model nor the dialog, so bits 1 and 2 alone
        // cause no work; only a full invalidation sets the listeners. Example: setDialog after the
        // first pass leaves dirtyFlags at 2, and nothing is rebound.
        if ((dirtyFlags & 4) != 0) {
            this.closeButton.setOnClickListener(this.mcallback3);
            this.mboundView1.setOnClickListener(this.mcallback1);
            this.mboundView2.setOnClickListener(this.mcallback2);
        }
    }

    public LogoutConfirmationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, and idIndexMap places five views by id in slots 4
        // to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, idIndexMap));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mbool != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mbool = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        ProfileViewModel viewModel = (ProfileViewModel) object;
        // Only field id 0 of the view model marks it dirty; other property changes are ignored and
        // return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mbool |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the two ids this binding knows: 622 for the view model and 206 for
        // the dialog.
        if (622 == variableId) {
            setViewModel((ProfileViewModel) variable);
        } else if (206 != variableId) {
            return false;
        } else {
            setDialog((Dialog) variable);
        }
        return true;
    }

    static {
        idIndexMap.put(R.id.bg, 4);
        idIndexMap.put(R.id.logout_confirmation_title, 5);
        idIndexMap.put(R.id.logout_confirmation_description, 6);
        idIndexMap.put(R.id.buttons_lay, 7);
        idIndexMap.put(R.id.boss_image, 8);
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // Positions match the callback numbers from the constructor: 1 is mboundView1, 2 is
        // mboundView2 and 3 is the close button. A null view model or dialog makes the click a
        // no-op.
        switch (position) {
            case 1:
                ProfileViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.logout();
                }
                return;
            case 2:
                Dialog dialog2 = this.mDialog;
                if (dialog2 != null) {
                    dialog2.cancel();
                }
                return;
            case 3:
                Dialog dialog3 = this.mDialog;
                if (dialog3 != null) {
                    dialog3.cancel();
                }
                return;
            default:
                return;
        }
    }
}
