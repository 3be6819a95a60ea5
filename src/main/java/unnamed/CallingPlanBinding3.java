/*
 * Binds a calling plan and a presenter to a layout holding a plan-label RecyclerView and three
 * text views, using a long of dirty bits so that only what changed is rebound. Each setter stores
 * its value, sets its bit under the object's lock (1 for the presenter, 2 for the plan) and
 * requests a rebind. invalidateAll sets bit 4, which forces every view. executeBindings takes and
 * clears the bits in one step, derives the texts, visibilities, labels and adapter, and then
 * writes only the views whose bits are set. Property changes on the presenter come back through
 * onFieldChange and set bit 1 again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

import java.util.ArrayList;

public class CallingPlanBinding3 extends CallingPlanBinding2 {
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 4.
     */
    public long dirtyFlags = -1;
    public CallingPlanBinding3(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Maps the layout's five views into an array once; index 0 is the root, and indexes 1 to 4
        // are handed to the superclass as the list and the three text views.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, null));
    }

    // Bindings are mapped once and shared by the super call and the body.
    private CallingPlanBinding3(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 1, (RecyclerView) bindings[1], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);
        // The tags are set to null before setRootTag stores the binding on the root view.
        this.plansList.setTag((Object) null);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.primaryText.setTag((Object) null);
        this.secondaryText.setTag((Object) null);
        this.tertiaryText.setTag((Object) null);
        setRootTag(view);
        // Marks everything pending, so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void setCallingPlan(@Nullable CallingPlan callingPlan) {
        this.callingPlan = callingPlan;
        synchronized (this) {
            // Bit 2 makes executeBindings refresh the texts and labels; the lock keeps a
            // concurrent setter and executeBindings from losing bits.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(422);
        super.requestRebind();
    }

    @Override
    public void setViewState(@Nullable CallingPlanPresenter viewState) {
        // Registers the presenter at local id 0 so that its changes reach onFieldChange.
        updateRegistration(0, viewState);
        this.viewState = viewState;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are read and cleared in one locked step, so a change that arrives during a
            // binding pass sets fresh bits and leads to another pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CallingPlan callingPlan = this.callingPlan;
        CallingPlanPresenter viewState = this.viewState;
        CallingPlanLabelAdapter callingPlanAdapter = null;
        int shortDescriptionVisibility = 0;
        ArrayList arrayList;
        int descriptionVisibility;
        String shortDescription;
        String title;
        String description;
        if ((flags & 7) != 0) {
            // This is nonzero when the plan changed (bit 2) or everything was invalidated (bit 4).
            long planFlags = flags & 6;
            if (planFlags != 0) {
                if (callingPlan != null) {
                    shortDescription = callingPlan.getShortDescription();
                    title = callingPlan.getTitle();
                    description = callingPlan.getDescription();
                } else {
                    shortDescription = null;
                    title = null;
                    description = null;
                }
                // A null text counts as not empty, so its view stays VISIBLE with no text; only an
                // empty string hides it. For example, a shortDescription of "" gives GONE, while
                // null gives VISIBLE.
                boolean shortDescriptionEmpty = shortDescription != null ? shortDescription.isEmpty() : false;
                if (planFlags != 0) {
                    flags |= shortDescriptionEmpty ? 16 : 8;
                }
                boolean descriptionEmpty = description != null ? description.isEmpty() : false;
                if ((flags & 6) != 0) {
                    flags |= descriptionEmpty ? 64 : 32;
                }
                shortDescriptionVisibility = shortDescriptionEmpty ? View.GONE : View.VISIBLE;
                descriptionVisibility = descriptionEmpty ? View.GONE : View.VISIBLE;
            } else {
                shortDescription = null;
                title = null;
                description = null;
                descriptionVisibility = 0;
            }
            // Labels are fetched whenever any bit is set, even when only the plan changed, and
            // they are null when there is no presenter.
            arrayList = viewState != null ? viewState.getDestinationLabels(callingPlan) : null;
            // A new adapter is built only when the presenter changed or everything was
            // invalidated; with no presenter it stays null, and the list is given no adapter.
            if ((flags & 5) != 0 && viewState != null) {
                callingPlanAdapter = new CallingPlanLabelAdapter();
            }
        } else {
            arrayList = null;
            description = null;
            shortDescription = null;
            descriptionVisibility = 0;
            shortDescriptionVisibility = 0;
            title = null;
        }
        // Example: with flags 2 (plan only) this step is skipped, so the list keeps its current
        // adapter and only its labels are set again.
        if ((5 & flags) != 0) {
            this.plansList.setAdapter(callingPlanAdapter);
        }
        if ((flags & 7) != 0) {
            CallingPlanLabelAdapter.setLabels(this.plansList, arrayList);
        }
        // The title, description and short description are written only when the plan bit or the
        // full-invalidate bit is set.
        if ((flags & 6) != 0) {
            this.primaryText.setVisibility(descriptionVisibility);
            TextViewBindingAdapter.setText(this.primaryText, description);
            this.secondaryText.setVisibility(shortDescriptionVisibility);
            TextViewBindingAdapter.setText(this.secondaryText, shortDescription);
            TextViewBindingAdapter.setText(this.tertiaryText, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit means a change that executeBindings has not yet applied.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the flags instead of ORing into them, because bit 4 alone already
            // selects every view in executeBindings.
            this.dirtyFlags = 4;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only local id 0, the presenter registered in setViewState, is observed.
        if (i != 0) {
            return false;
        }
        return onChangeViewState((CallingPlanPresenter) obj, i2);
    }

    private boolean onChangeViewState(CallingPlanPresenter viewState, int i) {
        // Only change id 0 marks the presenter dirty; any other id returns false, so no rebind
        // follows.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // 422 selects the plan and 622 the presenter, which are the same ids the setters pass to
        // notifyPropertyChanged; any other id returns false.
        if (422 == i) {
            setCallingPlan((CallingPlan) obj);
        } else if (622 != i) {
            return false;
        } else {
            setViewState((CallingPlanPresenter) obj);
        }
        return true;
    }
}
