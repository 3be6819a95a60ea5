/*
 * Data binding for a SIM-change screen driven by a SimChangeDetectedViewModel. Views are found
 * once in the constructor. Changes to the view model set bits in dirtyFlags, and executeBindings
 * then reads and clears those bits and updates only the views whose bits are set. Bit 0x1 stands
 * for the whole view model and 0x20 for invalidateAll, so either one redraws every part. The four
 * bits between them each map to one view-model field.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.home.sim_change.SimChangeDetectedListItemViewModel;
import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;

import java.util.ArrayList;

import net.synovo.um.android.bossrevapp.R;

public class SimChangeDetectedBinding extends SimChangeBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // These views have ids but no bindings. mapBindings stores them at indexes 6 to 9 of a
        // 10-slot array, after the tagged views at 0 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo_start_guide, 6);
        sViewsWithIds.put(R.id.logo_end_guide, 7);
        sViewsWithIds.put(R.id.image_logo, 8);
        sViewsWithIds.put(R.id.imageView5, 9);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView itemsList;
    @NonNull
    public final TextView numberText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    /**
     * Each bit marks one part to rebind; 0 means nothing is pending.
     */
    public long dirtyFlags = -1;

    public SimChangeDetectedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private SimChangeDetectedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Indexes 6 to 9 go to the superclass. The 1 is the count of observed local fields,
        // matching the single slot 0 used by setSimChange.
        super(bindingComponent, root, 1
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (Guideline) bindings[7]
                , (Guideline) bindings[6]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Each view's tag is cleared once the view is stored.
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.numberText = (TextView) bindings[4];
        this.numberText.setTag(null);
        this.itemsList = (RecyclerView) bindings[5];
        this.itemsList.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because every mask tested in executeBindings includes
            // 0x20, so that bit alone refreshes all parts.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 622 is handled. Other ids return false, so the caller knows the
        // variable does not belong to this layout.
        if (622 == variableId) {
            setSimChange((SimChangeDetectedViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSimChange(@Nullable SimChangeDetectedViewModel SimChange) {
        // Registering at local field 0 routes the view model's property changes back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, SimChange);
        this.simChange = SimChange;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSimChange((SimChangeDetectedViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSimChange(SimChangeDetectedViewModel SimChange, int fieldId) {
        // Field 0 sets 0x1, which redraws everything. Fields 154, 179, 375 and 11 set 0x2, 0x4,
        // 0x8 and 0x10, each redrawing one part. Unknown fields return false and schedule nothing.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 154) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 375) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so changes arriving during binding set
        // new bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SimChangeDetectedViewModel simChange = this.simChange;
        int rootVisibility = 0;
        int titleVisibility = 0;
        int numberVisibility = 0;
        String numbersText = null;
        String registeredText = null;
        SimChangeOptionsAdapter adapter = null;
        // 0x3f covers all six bits. When none is set, the values stay at their defaults and the
        // checks below touch no view.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x29 is 0x20, 0x8 and 0x1, which drive the numbers text and the title and number
            // visibility.
            if ((dirtyFlags & 0x29L) != 0) {

                if (simChange != null) {
                    // the new numbers joined with ", "
                    StringBuilder builder = new StringBuilder();
                    // For [a, b] the builder holds "a, b, " and trimming two chars gives "a, b".
                    // An empty list leaves "" and skips the trim.
                    for (String number : simChange.newNumbers) {
                        builder.append(number);
                        builder.append(", ");
                    }
                    if (builder.length() > 0) {
                        builder.setLength(builder.length() - 2);
                    }
                    numbersText = builder.toString();
                }
                // A null view model leaves numbersText null, which also counts as empty.
                boolean empty = TextUtils.isEmpty(numbersText);

                if ((dirtyFlags & 0x29L) != 0) {
                    if (empty) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }

                // Empty numbers remove the number views from the layout (GONE) but keep the
                // title's space (INVISIBLE).
                numberVisibility = empty ? View.GONE : View.VISIBLE;
                titleVisibility = empty ? View.INVISIBLE : View.VISIBLE;
            }

            // 0x31 is 0x20, 0x10 and 0x1, which drive the list adapter.
            if ((dirtyFlags & 0x31L) != 0 && simChange != null) {
                // the adapter is created once, with one item per position
                if (simChange.itemBinder == null) {
                    ArrayList<SimChangeDetectedListItemViewModel> list = new ArrayList<>();
                    for (int position = 0; position < 3; position++) {
                        list.add(new SimChangeDetectedListItemViewModel(
                                SimChangeDetectedListItemViewModel.ItemPosition.fromInteger(position),
                                simChange.activity, simChange));
                    }
                    simChange.itemBinder = new SimChangeOptionsAdapter(list, simChange.activity);
                }
                // Rebinding reuses the adapter stored on the view model instead of building new
                // items.
                adapter = (SimChangeOptionsAdapter) simChange.itemBinder;
            }

            // rootVisibility stays 0, which is View.VISIBLE, unless the result is not yet shown. A
            // null view model also leaves it visible.
            if ((dirtyFlags & 0x23L) != 0 && simChange != null && !simChange.resultShown) {
                rootVisibility = View.INVISIBLE;
            }

            if ((dirtyFlags & 0x25L) != 0 && simChange != null) {
                // The resource text is followed directly by the old number, with nothing in
                // between.
                registeredText = simChange.activity.getString(R.string.registered_account) + simChange.oldNumber;
            }
        }
        // Each view is touched only when one of its bits was set, so a change to one field leaves
        // the other views alone.
        if ((dirtyFlags & 0x23L) != 0) {
            this.rootLayout.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, registeredText);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.titleText.setVisibility(titleVisibility);
            this.subtitleText.setVisibility(numberVisibility);
            TextViewBindingAdapter.setText(this.numberText, numbersText);
            this.numberText.setVisibility(numberVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // With a null view model this sets a null adapter.
            this.itemsList.setAdapter(adapter);
        }
    }
}
