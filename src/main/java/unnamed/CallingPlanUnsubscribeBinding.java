/*
 * Binds a calling-plan unsubscribe dialog layout. It fills the title with a formatted description
 * that includes the plan's expiration date, and routes clicks on the back, cancel and unsubscribe
 * buttons back into this binding. The setters for callingPlan, dialog and state store the value,
 * set one bit in mDirtyFlags and request a rebind. executeBindings later reads and clears those
 * bits and touches only the views they affect. Dialog and state never change a view: they are read
 * when a button is clicked, so that the dialog is cancelled or the state's onConfirm is called
 * with the current values.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanUnsubscribeBinding extends CallingPlanUnsubscribeBindingBase implements PositionClickListener.Callback2 {

    /**
     * Maps views that have no binding expression to their slots in the bindings array, so that
     * mapBindings still places them in slots 5 to 7 of the 8.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @Nullable
    public final View.OnClickListener backClickListener;
    @Nullable
    public final View.OnClickListener cancelClickListener;
    @Nullable
    public final View.OnClickListener unsubscribeClickListener;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button unsubscribeButton;
    /**
     * Starts with every bit set, and the constructor's call to invalidateAll narrows it to 0x8.
     * The bits are 0x1 for callingPlan, 0x2 for dialog, 0x4 for state and 0x8 for a full rebind.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.bg, 5);
        sViewsWithIds.put(R.id.buttons_lay, 6);
        sViewsWithIds.put(R.id.boss_image, 7);
    }

    public CallingPlanUnsubscribeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private CallingPlanUnsubscribeBinding(DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slots 0 to 4 hold the tagged views (root, title, cancel, unsubscribe, back) and slots 5
        // to 7 hold the views from sViewsWithIds; the casts here and below rely on this order.
        super(bindingComponent, root, 0, (View) bindings[5], (ImageView) bindings[7], (LinearLayout) bindings[6], (ImageButton) bindings[4], (TextView) bindings[1]);
        this.backButton.setTag(null);
        this.titleView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.cancelButton = ((Button) bindings[2]);
        this.cancelButton.setTag(null);
        this.unsubscribeButton = ((Button) bindings[3]);
        this.unsubscribeButton.setTag(null);
        this.setRootTag(root);
        // listeners
        this.backClickListener = new PositionClickListener(this, 3);
        // Each listener carries a source id that onPositionClick switches on: 3 for back, 1 for
        // cancel and 2 for unsubscribe.
        this.cancelClickListener = new PositionClickListener(this, 1);
        this.unsubscribeClickListener = new PositionClickListener(this, 2);
        // Schedules the first binding pass, which attaches the listeners and sets the title.
        this.invalidateAll();
    }

    @Override
    public void setDialog(@Nullable final Dialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            // Bit 0x2 is not tested by any branch of executeBindings, so a new dialog causes no
            // view update; the click handler reads the field directly, and setState behaves the
            // same way with 0x4.
            mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(206);
        super.requestRebind();
    }

    @Override
    public void setCallingPlan(@Nullable final CallingPlanActive callingPlan) {
        this.callingPlan = callingPlan;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(422);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable final CallingPlanDialogState state) {
        this.state = state;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setter that runs during this
            // pass sets bits that trigger the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final CallingPlanActive callingPlan = this.callingPlan;

        String callingPlanGetExpirationDate = null;
        String titleViewAndroidViewViewGetResourcesGetStringCallingPlanCallingPlanGetExpirationDate = null;

        // Mask 0x9 matches either a new callingPlan or a full rebind. With no plan, the format
        // argument stays null and String.format is still called with it.
        if ((dirtyFlags & 0x9L) != 0) {


                // read titleView.getResources().getString(R.string.calling_plan_unsubscribe_dialog_description)
                titleViewAndroidViewViewGetResourcesGetStringCallingPlanCallingPlanGetExpirationDate = this.titleView.getResources()
                        .getString(R.string.calling_plan_unsubscribe_dialog_description);

                if (callingPlan != null) {
                    // read callingPlan.getExpirationDate()
                    callingPlanGetExpirationDate = callingPlan.getExpirationDate();
                }
                // read String.format(titleView.getResources().getString(R.string.calling_plan_unsubscribe_dialog_description), callingPlan.getExpirationDate())
                titleViewAndroidViewViewGetResourcesGetStringCallingPlanCallingPlanGetExpirationDate = String.format(titleViewAndroidViewViewGetResourcesGetStringCallingPlanCallingPlanGetExpirationDate, callingPlanGetExpirationDate);
        }
        // The listeners are fixed for the binding's lifetime, so they are attached only on a full
        // rebind (0x8).
        if ((dirtyFlags & 0x8L) != 0) {
            this.backButton.setOnClickListener(backClickListener);
            this.cancelButton.setOnClickListener(cancelClickListener);
            this.unsubscribeButton.setOnClickListener(unsubscribeClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleViewAndroidViewViewGetResourcesGetStringCallingPlanCallingPlanGetExpirationDate);
        }
    }

    @Override
    public final void onPositionClick(int sourceId, View view) {
        switch(sourceId) {
            // Cancel and back (case 3) behave the same way: each cancels the current dialog if one
            // is set, and does nothing otherwise.
            case 1: {
                // dialog
                final Dialog dialog1 = dialog;
                if (dialog1 != null) {
                    dialog1.cancel();
                }
                break;
            }

            case 2: {
                // dialog
                final Dialog dialog2 = dialog;
                // state
                final CallingPlanDialogState state2 = state;
                // onConfirm is called even when no dialog is set, in which case it receives null;
                // without a state, the click does nothing.
                if (state2 != null) {
                    state2.onConfirm(dialog2);
                }
                break;
            }

            case 3: {
                // dialog
                final Dialog dialog3 = dialog;
                if (dialog3 != null) {
                    dialog3.cancel();
                }
                break;
            }
        }

    }

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Returns true while any dirty bit is still set, including the dialog or state bit
			// that no view uses.
			if(mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public void invalidateAll() {
		// Replaces the pending bits rather than adding to them; 0x8 alone is enough because both
		// view branches of executeBindings test it.
		synchronized(this) {mDirtyFlags = 0x8L;
		}
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Dispatches by the generated variable id. An id not handled here returns false, so the
		// caller learns the variable is not part of this layout.
		if (422 == variableId) {
			setCallingPlan((CallingPlanActive) variable);
		}
		else if (206 == variableId) {
			setDialog((Dialog) variable);
		}
		else if (622 == variableId) {
			setState((CallingPlanDialogState) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public boolean onFieldChange(int localFieldId,
	Object object,
	int fieldId) {
		// Nothing here calls updateRegistration, so this binding observes no fields and never
		// reports a change.
		return false;
	}
}
