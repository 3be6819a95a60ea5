/*
 * Binds an auto-recharge row to an AddCreditCardViewModel2 state and a checked flag: an icon, a
 * label, a switch and a clickable root. Setters and observed property changes only set bits in
 * dirtyFlags and request a rebind; executeBindings later takes those bits under the lock and
 * updates each view whose mask matches. Changes from the user come back through checkedListener
 * and through clicks on the root, and both call onAutoRechargeToggled on the state. For example,
 * setState with a model whose autoRechargeEnabled is true sets bit 1, so the next pass sets the
 * text, the enabled icon and a checked switch, and leaves label visibility untouched.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class AutoRechargeBinding extends ToggleItemBinding implements PositionClickListener.Callback2 {
    /**
     * Maps the ids of untagged views to slots 4 to 8 of the array that mapBindings fills. Slots 0
     * to 3 hold the root, icon, label and switch, so the array size passed is 9.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final ConstraintLayout rootLayout;

    @Nullable
    public final View.OnClickListener clickListener;
    public InverseBindingListener checkedListener;
    /**
     * Bits: 1 means the state was replaced or all its properties changed, 2 checked, 4 property
     * 44, 8 property 51, 16 property 48, and 32 a full invalidate. Every view mask includes 32, so
     * a full invalidate refreshes all views.
     */
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.left_guideline, 4);
        viewIdMap.put(R.id.right_guideline, 5);
        viewIdMap.put(R.id.auto_recharge_title, 6);
        viewIdMap.put(R.id.auto_recharge_text_barrier, 7);
        viewIdMap.put(R.id.auto_recharge_help, 8);
    }


    public AutoRechargeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdMap));
    }

    private AutoRechargeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 holds the state, which setState
        // registers and onFieldChange checks.
        super(bindingComponent, root, 1, (TextView) bindings[8], (ImageView) bindings[1], (TextView) bindings[2], (Barrier) bindings[7], (TextView) bindings[6], (Guideline) bindings[4], (SwitchCompat) bindings[3], (Guideline) bindings[5]);
        // Runs when the user flips the toggle: a toggle that differs from the state calls
        // onAutoRechargeToggled, and property 48 is always announced, so onFieldChange sets bit
        // 16 and the toggle is bound again.
        this.checkedListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean checked = AutoRechargeBinding.this.toggle.isChecked();
                AddCreditCardViewModel2 state = AutoRechargeBinding.this.state;
                if ((state != null)) {
                    if (checked != state.autoRechargeEnabled) {
                        state.onAutoRechargeToggled();
                    }
                    state.notifyPropertyChanged(48);
                }
            }
        };
        // Starts with every bit set, though invalidateAll at the end of the constructor replaces
        // that with 32.
        this.dirtyFlags = -1;
        this.icon.setTag(null);
        this.label.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggle.setTag(null);
        this.setRootTag(root);
        // Passes this binding as the PositionClickListener callback with id 1; executeBindings
        // attaches it to the root.
        this.clickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void setChecked(boolean checked) {
        (this).checked = checked;
        synchronized (this) {
            // Bit 2 only drives label visibility; the switch follows the state, not this flag.
            this.dirtyFlags |= 2;
        }
        this.notifyPropertyChanged(539);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable AddCreditCardViewModel2 state) {
        // Registering slot 0 makes the state's property notifications arrive at onFieldChange with
        // n equal to 0, and replaces any earlier registration in that slot.
        this.updateRegistration(0, state);
        this.state = state;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long localDirtyFlags;
        String string;
        int n;
        boolean autoRecharge = false;
        boolean checked;
        Drawable drawable;
        // The flags are copied and cleared under the lock, so bits set after the copy are kept for
        // the next pass rather than lost.
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        checked = this.checked;
        AddCreditCardViewModel2 model = this.state;

        // Bits 2 or 32: the label is VISIBLE only while checked is true, otherwise GONE.
        long _all = localDirtyFlags & 34;
        if (_all != 0L) {
            if (_all != 0L) {
                localDirtyFlags |= (checked ? 512L : 256L);
            }
            n = checked ? View.VISIBLE : View.GONE;
        } else {
            n = 0;
        }

        // 61 covers every bit the label text, icon or toggle reads: 1, 4, 8, 16 and 32.
        if ((61 & localDirtyFlags) != 0L) {
            long valueIfPresent = (localDirtyFlags & 49);
            int hasAmount = valueIfPresent < 0L ? -1 : (valueIfPresent == 0L ? 0 : 1);
            // 49 means state, field 48 or full invalidate: the toggle shows the state's flag, and
            // stays unchecked without a state.
            if (valueIfPresent != 0L && model != null) {
                autoRecharge = model.autoRechargeEnabled;
            }
            // Bits 1, 8 or 32 rebuild the label. With no amount it is an empty string; otherwise
            // the amount is formatted with its currency, symbol and divisor and inserted into the
            // info text. With no state the text is set to null.
            if (((localDirtyFlags & 41) != 0L) && (model != null)) {
                if (model.autoRechargeAmount == null) {
                    string = "";
                } else {
                    string = CurrencyUtils.formatAmount(
                            model.autoRechargeAmount.getCurrency(),
                            model.autoRechargeAmount.getCurrencySymbol(),
                            model.autoRechargeAmount.getAmount(),
                            model.autoRechargeAmount.getCurrencyDivisor());
                    string = model.context.getString(
                            R.string.funds_add_credit_card_auto_recharge_info_body,
                            string
                    );
                }
            } else {
                string = null;
            }

            // Bits 1, 4 or 32 pick one of two drawables by autoRechargeEnabled; without a state
            // the disabled one is used.
            long valueIfPresent2 = localDirtyFlags & 37;
            if (valueIfPresent2 != 0L) {
                boolean enabled;
                if (model != null) {
                    enabled = model.autoRechargeEnabled;
                } else {
                    enabled = false;
                }

                if (valueIfPresent2 != 0L) {
                    localDirtyFlags |= enabled ? 128 : 64;
                }

                Context context;
                int id;
                if (enabled) {
                    context = this.icon.getContext();
                    id = 2131232417;
                } else {
                    context = this.icon.getContext();
                    id = 2131232416;
                }

                drawable = AppCompatResources.getDrawable(context, id);
            } else {
                drawable = null;
            }
        } else {
            drawable = null;
            string = null;
        }

        if ((localDirtyFlags & 37) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, drawable);
        }

        if ((41 & localDirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.label, string);
        }

        if ((34 & localDirtyFlags) != 0L) {
            this.label.setVisibility(n);
        }

        // Only a full invalidate attaches the root click listener and the switch's change
        // listener, so they are set once per invalidateAll, not on every pass.
        if (((32 & localDirtyFlags) != 0L)) {
            this.rootLayout.setOnClickListener(this.clickListener);
            CompoundButtonBindingAdapter.setListeners(this.toggle, null, this.checkedListener);
        }

        if ((49 & localDirtyFlags) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.toggle, autoRecharge);
        }
    }

    @Override
    public final void onPositionClick(int n, View view) {
        // Ignores the position and the view; a click does nothing until a state is set.
        AddCreditCardViewModel2 model = this.state;
        if ((model != null)) {
            model.onAutoRechargeToggled();
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            (this).dirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int n, Object object, int n2) {
        // n is the registration slot, and only slot 0 (the state) is observed. Property 0 means
        // all properties changed and maps to bit 1; 44, 51 and 48 map to the icon, text and switch
        // bits. Returning true asks for a rebind; other properties return false.
        if (n != 0) {
            return false;
        } else {
            AddCreditCardViewModel2 model = (AddCreditCardViewModel2) object;
            if (n2 == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            } else if (n2 == 44) {
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            } else if (n2 == 51) {
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            } else if (n2 == 48) {
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean valid;
        // 539 and 622 are the ids that setChecked and setState announce; any other id returns
        // false, meaning it was not handled.
        if (539 == variableId) {
            this.setChecked((Boolean) value);
            valid = true;
        } else if (622 == variableId) {
            this.setState((AddCreditCardViewModel2) value);
            valid = true;
        } else {
            valid = false;
        }

        return valid;
    }
}
