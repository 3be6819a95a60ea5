/*
 * Data binding for a layout with a clickable root and a title text view. Each setter stores its
 * variable, sets a dirty bit, notifies the property id and requests a rebind. executeBindings then
 * takes and clears the pending bits under the lock and applies only the parts those bits select.
 * Clicks on the root pass through PositionClickListener back into onPositionClick. That method
 * hands the current button model to the view model.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.ads.models.AdModelButton;

import net.synovo.um.android.bossrevapp.R;

public class AdButtonBinding4 extends AdButtonBinding3 implements PositionClickListener.Callback2 {


    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    @Nullable
    public final View.OnClickListener clickListener;
    @NonNull
    public final ConstraintLayout rootLayout;

    static {

        viewsWithIds = new SparseIntArray();
        // The label view is found by id into slot 2 of the bindings array; mapBindings is told to
        // expect three slots.
        viewsWithIds.put(R.id.label, 2);
    }

    public AdButtonBinding4(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view,
                ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, viewsWithIds));
    }

    private AdButtonBinding4(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 1, (TextView) bindings[2], (TextView) bindings[1]);
        // Every bit is set until invalidateAll, at the end of the constructor, replaces this with
        // the full-rebind bit 8.
        this.dirtyFlags = -1L;

        this.rootLayout = (ConstraintLayout) bindings[0];

        this.rootLayout.setTag(null);
        this.titleView.setTag(null);

        setRootTag(view);
        // The listener calls back into onPositionClick with id 1; that method ignores the id.
        this.clickListener = new PositionClickListener(this, 1);
        // Bit 8 makes the first executeBindings attach the click listener and gradient, and set
        // the text.
        invalidateAll();
    }

    @Override
    public void setButton(@Nullable AdModelButton adModelButton) {
        this.button = adModelButton;
        synchronized (this) {
            // Bit values used across this class: 1 view model, 2 label, 4 button, 8 full rebind.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLabel(@Nullable String label) {
        this.label = label;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(462);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable AdHubCard adHubCard) {
        // Observing the view model under local field id 0 is what routes its change events to
        // onFieldChange.
        updateRegistration(0, adHubCard);
        this.viewModel = adHubCard;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }


    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        // The bits are copied and cleared in one locked step, so a setter running during binding
        // leaves its bit for the next pass instead of losing it.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String label = this.label;
        // Mask 10 covers the label bit 2 and the full-rebind bit 8. After invalidateAll, flags 8
        // gives 8 & 10 = 8 and the text is set even if label is null. After only setLabel, flags 2
        // gives 2 and the text is set while the listener and gradient are skipped.
        long labelFlags = flags & 10;
        // Bit 8 comes only from invalidateAll, so the listener and gradient are applied once per
        // full invalidation rather than on every label change.
        if ((flags & 8) != 0) {

            this.rootLayout.setOnClickListener(this.clickListener);
            TextView view = this.titleView;
            BindingAdapters.bindTextViewGradient(view,
                    ViewDataBinding.getColorFromResource(view, R.color.raf_bonus_text_gradient_start),
                    ViewDataBinding.getColorFromResource(this.titleView, R.color.raf_bonus_text_gradient_end)
            );

        }
        if (labelFlags != 0) {
            TextViewBindingAdapter.setText(this.titleView, label);
        }
    }

    // Метод this.viewModel.onButtonClicked(this.button);
    @Override
    public final void onPositionClick(int i, View view) {
        // Both values are read once into locals; the button may be null and is passed on
        // unchanged.
        AdHubCard adHubCard = this.viewModel;
        AdModelButton adModelButton = this.button;
        boolean hasViewModel = false;
        if (adHubCard != null) {
            hasViewModel = true;
        }

        // With no view model set the click does nothing.
        if (hasViewModel) {
            // Обработка нажатия
            adHubCard.onButtonClicked(adModelButton);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including bits 1 and 4 that executeBindings does not test, counts as
            // pending.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the view model, registered as local field 0, is observed, and only its property id
        // 0 marks it dirty; any other change returns false.
        if (localFieldId != 0) {
            return false;
        }
        AdHubCard adHubCard = (AdHubCard) object;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }

        return true;
    }

    // Метод задает значение для переменной с идентификатором variableId
    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids match those passed to notifyPropertyChanged by the setters; false tells the caller
        // this binding has no such variable.
        if (462 == variableId) {
            setLabel((String) variable);
        } else if (622 == variableId) {
            setViewModel((AdHubCard) variable);
        } else if (7 == variableId) {
            setButton((AdModelButton) variable);
        } else {
            return false;
        }
        return true;
    }
}
