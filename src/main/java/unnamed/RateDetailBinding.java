/*
 * Binds a CallingRatesViewModel to the rate detail layout through a dirty-flag bitmask. Setters,
 * property callbacks and invalidateAll set bits, and executeBindings clears the mask and updates
 * only the views whose bits are set. Bit 0x2 marks a new item, 0x4 to 0x20 mark single item
 * properties, 0x40 requests a full rebind and 0x1 marks the included header binding. Clicks on the
 * title and destinationLabel come back through PositionClickListener to onPositionClick with ids 1
 * and 2, which change the item's loading flag. The included layout in slot 7 is held as listState;
 * it is rebound and given the lifecycle owner together with this binding.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import net.synovo.um.android.bossrevapp.R;

public class RateDetailBinding extends ConversationListBinding implements PositionClickListener.Callback2 {

    /**
     * Maps view ids to binding slots 8 to 12, for views that carry an id but no bound expression,
     * so that mapBindings can place them in the array.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Describes 13 slots: the root in slot 0 includes layout_settings_header, whose binding lands
     * in slot 7.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(13);

    @Nullable
    public final View.OnClickListener titleClickListener;
    @Nullable
    public final View.OnClickListener labelClickListener;
    @NonNull
    public final TextView destinationLabel;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x40 before
     * any binding runs; reads and writes happen under synchronized(this).
     */
    public long dirtyFlags = -1L;

    /**
     * Remembers the decoration added last, so a later item rebind can remove it before adding the
     * next one.
     */
    @Nullable
    private SpacingItemDecoration addedDecoration;

    static {
        INCLUDES.setIncludes(
                0, new String[]{"layout_settings_header"}, new int[]{7}, new int[]{R.layout.layout_settings_header});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rate_detail_divider_1, 8);
        viewIdMap.put(R.id.rate_detail_destination_label, 9);
        viewIdMap.put(R.id.rate_detail_rate_label, 10);
        viewIdMap.put(R.id.rate_detail_divider_2, 11);
        viewIdMap.put(R.id.rate_detail_divider_3, 12);
    }

    public RateDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns the 13-slot array that the private
        // constructor casts by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDES, viewIdMap));
    }

    private RateDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 2 is the count of observed local fields: 0 for listState and 1 for the data item,
        // matching onFieldChange.
        super(bindingComponent, root, 2,
                (LinearLayout) bindings[4],
                (TextView) bindings[3],
                (ImageView) bindings[1],
                (TextView) bindings[9],
                (View) bindings[8],
                (View) bindings[11],
                (View) bindings[12],
                (TextView) bindings[10],
                (RecyclerView) bindings[2],
                (ImageViewBinding) bindings[7]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.destinationLabel = (TextView) bindings[5];
        this.destinationLabel.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.recyclerView.setTag(null);
        this.iconView.setTag(null);
        // Registers the included binding as a child so its changes are routed through
        // onFieldChange slot 0.
        setContainedBinding(this.listState);
        setRootTag(root);
        // listeners
        this.titleClickListener = new PositionClickListener(this, 1);
        this.labelClickListener = new PositionClickListener(this, 2);
        // This must follow the creation of the listeners, because the first executeBindings
        // attaches them under bit 0x40.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 622 is the data item variable's id; any other id leaves the binding unchanged and
        // returns false.
        if (622 == variableId) {
            setDataItem((CallingRatesViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDataItem(@Nullable CallingRatesViewModel Item) {
        // Slot 1 now observes this item, so its property changes arrive at onChangeDataItem.
        updateRegistration(1, Item);
        this.dataItem = Item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CallingRatesViewModel Item = this.dataItem;
        int Item_loading = 0;
        int Item_loadingListenerandroidColorApp_primarycolorApp_medium = 0;
        String rateName = null;
        boolean Itemloading = false;
        int rootLayoutVisibilityDataItemLoadingViewVISIBLE8 = 0;
        int progressBarVisibilityDataItemRateInfoVISIBLE8 = 0;
        SpacingItemDecoration rateAdapter = null;
        RateListAdapter rateName1 = null;

        // 0x7e is every bit except 0x1, so item values are not read when only the header binding
        // changed.
        if ((dirtyFlags & 0x7eL) != 0) {

            // 0x62 means a full rebind, a new item, or property 335.
            if ((dirtyFlags & 0x62L) != 0) {

                if (Item != null) {
                    // read Item.selectedRateName
                    String itemSelectedRateName = Item.selectedRateName;

                    // With no item, Item_loading stays 0 and the bar is hidden; with an item, a
                    // non-empty selected name or a null rateInfo gives 1.
                    Item_loading = ((!TextUtils.isEmpty(itemSelectedRateName)) || (Item.rateInfo == null)) ? 1 : 0;
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (Item_loading != 0) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }

                // visible while a rate name is selected or the rate info is still missing
                progressBarVisibilityDataItemRateInfoVISIBLE8 = (Item_loading != 0) ? View.VISIBLE : View.GONE;
            }

            // 0x52 means a full rebind, a new item, or property 531.
            if ((dirtyFlags & 0x52L) != 0) {

                if (Item != null) {
                    // read Item.loading
                    Itemloading = Item.loading;
                }
                if ((dirtyFlags & 0x52L) != 0) {
                    if (Itemloading) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }
                }

                // read Item.loading ? @color/app_medium : @color/app_primary
                Item_loadingListenerandroidColorApp_primarycolorApp_medium =
                        ViewDataBinding.getColorFromResource(titleView,
                                Itemloading ? R.color.app_medium : R.color.app_primary);
                // read Item.loading ? View.VISIBLE : View.GONE
                rootLayoutVisibilityDataItemLoadingViewVISIBLE8 = (Itemloading) ? View.VISIBLE : View.GONE;
            }
        }
        // The listener objects are fixed at construction, so they are attached only on a full
        // rebind.
        if ((dirtyFlags & 0x40L) != 0) {
            this.destinationLabel.setOnClickListener(labelClickListener);
            this.titleView.setOnClickListener(titleClickListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.progressBar.setVisibility(progressBarVisibilityDataItemRateInfoVISIBLE8);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            this.rootLayout.setVisibility(rootLayoutVisibilityDataItemLoadingViewVISIBLE8);
            this.titleView.setTextColor(Item_loadingListenerandroidColorApp_primarycolorApp_medium);
        }
        // 0x46 means a full rebind, a new item, or property 165; with no item a null name is
        // passed to setCountryFlag.
        if ((dirtyFlags & 0x46L) != 0) {

            if (Item != null) {
                // read Item.rateName
                rateName = Item.getRateName();
            }

            BindingAdaptersKt.setCountryFlag(this.iconView, rateName);
        }
        // 0x42: only a full rebind or a new item builds a new decoration, using the item's
        // activity for the color and for the dp-to-px conversion.
        if ((dirtyFlags & 0x42L) != 0) {

            if (Item != null) {
                int getColorItemContextColorApp_medium_light = ContextCompat.getColor(Item.activity, R.color.app_medium_light);
                Context itemContext = Item.activity;
                float dpToPxItemContext1 = AppUtils2.dpToPx(itemContext, 1.0F);

                // divider in app_medium_light, one dp thick
                rateAdapter =
                        new SpacingItemDecoration(getColorItemContextColorApp_medium_light, dpToPxItemContext1);
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // Removing the old decoration first keeps repeated item changes from stacking dividers
            // on the list.
            if (this.addedDecoration != null) {
                this.recyclerView.removeItemDecoration(this.addedDecoration);
            }
            this.addedDecoration = rateAdapter;
            this.recyclerView.addItemDecoration(rateAdapter);
            // The included binding receives the same item as its model.
            this.listState.setModel(Item);
        }
        // 0x4a means a full rebind, a new item, or property 465; with no item the adapter is set
        // to null.
        if ((dirtyFlags & 0x4aL) != 0) {

            if (Item != null) {
                // read Item.rateAdapter
                rateName1 = Item.rateAdapter;
            }
            this.recyclerView.setAdapter(rateName1);
        }
        // The included binding's pending work runs after this binding's own updates.
        executeBindingsOn(listState);
    }

    // 1: the title toggles loading, 2: the label stops it
    @Override
    public final void onPositionClick(int Callback2variableId, View callbackArg_) {
        // The current item is read at click time, so a click before setDataItem, or after the item
        // is cleared, does nothing.
        switch (Callback2variableId) {
            case 1:

                CallingRatesViewModel dataItem = this.dataItem;
                boolean Callback1DataItemNull = (dataItem != null);
                if (Callback1DataItemNull) {
                    dataItem.setLoading(!dataItem.loading);
                }
                break;
            case 2:

                CallingRatesViewModel dataItem1 = this.dataItem;
                boolean Callback2DataItemNull = (dataItem1 != null);
                if (Callback2DataItemNull) {
                    dataItem1.setLoading(false);
                }
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while any local bit is set or while the included binding still has work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (listState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, because every branch mask in executeBindings
            // contains 0x40, so partial bits add nothing.
            dirtyFlags = 0x40L;
        }
        listState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean fieldChange = false;
        // Ids match the registrations, 0 for listState and 1 for the item; any other id returns
        // false.
        switch (localFieldId) {
            case 0:
                fieldChange = onChangeListState((ImageViewBinding) object, fieldId);
                break;
            case 1:
                fieldChange = onChangeDataItem((CallingRatesViewModel) object, fieldId);
                break;
        }
        return fieldChange;
    }

    private boolean onChangeListState(ImageViewBinding listState, int fieldId) {
        boolean changed = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x1 makes hasPendingBindings true, but no view branch in executeBindings
                    // tests it.
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return changed;
    }

    private boolean onChangeDataItem(CallingRatesViewModel Item, int fieldId) {
        boolean changed = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Field 0, a change to all properties, is handled like a new item: bit 0x2
                    // reruns every item-dependent branch.
                    dirtyFlags |= 0x2L;
                }
                return true;
            case 165:
                // rate name shown as the flag
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            case 465:
                // rate adapter
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            case 531:
                // loading state
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            case 335:
                // progress bar visibility
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return changed;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so both follow one lifecycle.
        this.listState.setLifecycleOwner(lifecycleOwner);
    }
}
