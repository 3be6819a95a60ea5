/*
 * Data binding for the free calling plan enrollment dialog, holding a calling plan, the dialog and
 * a presenter. Each setter stores its value, sets one bit in a dirty-flag mask, notifies its
 * property id and requests a rebind. executeBindings takes and clears the mask under the lock,
 * then updates only the views whose bits were set: the formatted title text and the three click
 * listeners. Clicks on confirm, cancel and close all arrive in onPositionClick with callback ids
 * 1, 2 and 3.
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

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

import net.synovo.um.android.bossrevapp.R;

public class EnrollFreeCallingPlanDialogBinding extends CallingPlanDialogBinding implements PositionClickListener.Callback2 {
/**
 * Maps layout ids of views with no binding expression to their slots 5, 6 and 7 in the bindings
 * array that mapBindings fills in the constructor.
 */
@Nullable
public static final SparseIntArray sViewsWithIds = new SparseIntArray();
// dirty flag bits: 0x1 callingPlan, 0x2 dialog, 0x4 presenter, 0x8 listeners
public long mDirtyFlags = -1L;
public final @NonNull Button confirmButton;
/**
 * The three listeners are created once in the constructor with callback ids 1 (confirm), 2
 * (cancel) and 3 (close), and are attached in executeBindings.
 */
public final @Nullable View.OnClickListener confirmListener;
public final @NonNull Button cancelButton;
public final @Nullable View.OnClickListener cancelListener;
public final @Nullable View.OnClickListener dismissListener;
static {
sViewsWithIds.put(R.id.bg, 5);
sViewsWithIds.put(R.id.buttons_lay, 6);
sViewsWithIds.put(R.id.boss_image, 7);
}
@Override
public void invalidateAll() {
synchronized(this) {
// Setting the mask to 8 marks only the listener bit. Because the title mask 0x9 includes 0x8, the
// next pass attaches the listeners and also rebuilds the title.
mDirtyFlags = 8L;
}
requestRebind();
}
@Override
public boolean hasPendingBindings() {
synchronized(this) {
// Any nonzero bit counts as a pending binding.
if (mDirtyFlags != 0) {
return true;
}
}
return false;
}

@Override
public boolean setVariable(int variableId, @Nullable Object variable)  {
boolean variableSet = true;
// The ids 422, 206 and 622 match those the setters pass to notifyPropertyChanged. Any other id
// leaves the variable unset and returns false.
if (422 == variableId) {
setCallingPlan((CallingPlan) variable);
}
else if (206 == variableId) {
setDialog((android.app.Dialog) variable);
}
else if (622 == variableId) {
setPresenter((CallingPlanDialogHandler) variable);
}
else {
variableSet = false;
}
    return variableSet;
}

@Override
public void setDialog(@Nullable Dialog dialog) {
this.dialog = dialog;
synchronized(this) {
// Bit 0x2 is in neither mask that executeBindings checks (0x9 and 0x8), so a new dialog changes no
// view and is only read when a click is handled.
mDirtyFlags |= 0x2L;
}
notifyPropertyChanged(206);
super.requestRebind();
}

@Override
public void setCallingPlan(@Nullable CallingPlan callingPlan) {
this.callingPlan = callingPlan;
synchronized(this) {
// Bit 0x1 falls in the 0x9 mask, so a new plan reformats the title on the next binding pass.
mDirtyFlags |= 0x1L;
}
notifyPropertyChanged(422);
super.requestRebind();
}

@Override
public void setPresenter(@Nullable CallingPlanDialogHandler presenter) {
this.presenter = presenter;
synchronized(this) {
// Like the dialog bit, 0x4 is not checked in executeBindings; the presenter is only read at click
// time.
mDirtyFlags |= 0x4L;
}
notifyPropertyChanged(622);
super.requestRebind();
}

@Override
public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
// No observable fields are tracked, so every field change is reported as unhandled.
switch (localFieldId) {
}
return false;
}

public EnrollFreeCallingPlanDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight views are collected. Slot 0 is the root ConstraintLayout, 2 and 3 are the confirm and
    // cancel buttons, 1 and 4 are a TextView and an ImageButton given to the superclass, and 5 to
    // 7 come from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
}

private EnrollFreeCallingPlanDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[5]
        , (ImageView) bindings[7]
        , (LinearLayout) bindings[6]
        , (ImageButton) bindings[4]
        , (TextView) bindings[1]
        );
    // Tags are cleared after mapBindings has used them to find the views, and setRootTag then
    // links the root to this binding.
    this.closeButton.setTag(null);
    this.titleView.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.confirmButton = (Button) bindings[2];
    this.confirmButton.setTag(null);
    this.cancelButton = (Button) bindings[3];
    this.cancelButton.setTag(null);
    setRootTag(root);
    // listeners
    this.confirmListener = new PositionClickListener(this, 1);
    this.cancelListener = new PositionClickListener(this, 2);
    this.dismissListener = new PositionClickListener(this, 3);
    // Schedules the first pass, which attaches the listeners and sets the title.
    invalidateAll();
}

@Override
public void executeBindings() {
long dirtyFlags = 0;
// Reading and resetting under the setters' lock means a setter that runs during this pass sets a
// fresh bit for another pass instead of being lost.
synchronized(this) {
dirtyFlags = mDirtyFlags;
mDirtyFlags = 0;
}
com.obnezo.app.payment.calling_plan.api.response.CallingPlan callingPlan = this.callingPlan;
java.lang.String adrMessageTextViewAndroidStringAlertMessageCallingPlanTitle = null;
// A null plan still reaches String.format, as a null argument. For a plan titled "Basic", "Basic"
// is the single format argument to the enroll alert message string.
if ((dirtyFlags & 0x9L) != 0) {
if (callingPlan != null) {
adrMessageTextViewAndroidStringAlertMessageCallingPlanTitle = callingPlan.getTitle();
}
adrMessageTextViewAndroidStringAlertMessageCallingPlanTitle = String.format(this.titleView.getResources().getString(R.string.enroll_free_calling_plan_alert_message), adrMessageTextViewAndroidStringAlertMessageCallingPlanTitle);
}
// Only invalidateAll sets 0x8, so the listeners are reattached only on a full invalidation.
if ((dirtyFlags & 0x8L) != 0) {
this.closeButton.setOnClickListener(dismissListener);
this.confirmButton.setOnClickListener(confirmListener);
this.cancelButton.setOnClickListener(cancelListener);
}
if ((dirtyFlags & 0x9L) != 0) {
TextViewBindingAdapter.setText(this.titleView, adrMessageTextViewAndroidStringAlertMessageCallingPlanTitle);
}
}
// Listener Stub Implementations
@Override
public final void onPositionClick(int callbackId, android.view.View callbackArg_0) {
        // Id 1 (confirm) passes the current dialog and plan, either possibly null, to the
        // presenter; with no presenter the click does nothing.
        switch (callbackId) {
            case 1: {
                // localize variables for thread safety
                // callingPlan
                com.obnezo.app.payment.calling_plan.api.response.CallingPlan callingPlan = this.callingPlan;
                // dialog
                android.app.Dialog dialog = this.dialog;
                // presenter
                CallingPlanDialogHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.showCallingPlan(dialog, callingPlan);
                }
                break;
            }
            // Ids 2 (cancel) and 3 (close) both cancel the dialog when one is set, and otherwise
            // do nothing.
            case 2: {
                // localize variables for thread safety
                // dialog
                android.app.Dialog dialog = this.dialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {
                    dialog.cancel();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // dialog
                android.app.Dialog dialog = this.dialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {
                    dialog.cancel();
                }
                break;
            }
        }
}
}
