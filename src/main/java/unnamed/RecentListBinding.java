/*
 * Binds a recent-items view model to a layout with a title, a subtitle, a list and a progress bar.
 * Changes are tracked as bits in mDirtyFlags: setModel and onChangeModel set bits, and
 * invalidateAll resets the flags to bit 16. executeBindings takes and clears the flags under the
 * lock, then updates only the views whose bits are set. Clicking the title calls the model
 * listener's onRefresh.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class RecentListBinding extends ListPanelBinding implements PositionClickListener.Callback2 {
    /**
     * Holds view ids that are not bound to a variable; the shadow placeholder goes into bindings
     * slot 5.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @Nullable
    public final android.view.View.OnClickListener clickListener;

    /**
     * Bit 1 means the model was replaced, bits 2, 4 and 8 mean model fields 226, 335 and 469
     * changed, and bit 16 means a full rebind. Guarded by synchronized (this).
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shadow_placeholder, 5);
    }

    public RecentListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the six views into an array indexed by slot, which the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private RecentListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[2], (TextView) bindings[1], (RecyclerView) bindings[4], (ProgressBar) bindings[3], (Space) bindings[5]);
        // All bits are set until invalidateAll at the end replaces them with bit 16, which every
        // mask below includes.
        this.mDirtyFlags = -1L;
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.listView.setTag(null);
        this.progressView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setModel(@Nullable RecentItemsViewModel model) {
        // Registers this binding as an observer of the model in local field 0, so the model's
        // property changes reach onFieldChange.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }


    @Override
    public void executeBindings() {
        long dirtyFlags;
        int descriptionVisibility;
        int progressVisibility;
        RecentItemBinder viewAdapter;
        List<CounterHolder> items;
        synchronized (this) {
            // The flags are read and cleared together, so a change made during binding schedules
            // another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RecentItemsViewModel model = this.model;
        // Mask 31 covers bits 1 through 16. With none of them set, every derived value keeps its
        // default.
        if ((dirtyFlags & 31) != 0) {
            // Mask 0x15 is bits 1, 4 and 16. For example, flags of 4 recompute only the progress
            // bar.
            if ((dirtyFlags & 0x15L) != 0) {
                boolean loadingIsTrue = false;
                // Loading counts only in mode 0. Outside mode 0, or with no model, the bar is
                // INVISIBLE, which keeps its space in the layout.
                if (model != null && model.mode == 0) {
                    loadingIsTrue = model.loading;
                }
                if ((dirtyFlags & 0x15) != 0) {
                    if (loadingIsTrue) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                progressVisibility = loadingIsTrue ? View.VISIBLE : View.INVISIBLE;
            } else {
                progressVisibility = 0;
            }
            viewAdapter = null;
            if ((dirtyFlags & 0x11) != 0) {
                RecentItemBinder binder = null;
                if (model != null) {
                    binder = model.itemBinder;
                }
                viewAdapter = binder;
            }
            // Mask 0x13 is bits 1, 2 and 16. Outside mode 0 the list counts as non-empty, so the
            // title and subtitle are GONE.
            if ((dirtyFlags & 0x13) != 0) {
                boolean itemsIsEmpty = false;
                if (model != null && model.mode == 0) {
                    itemsIsEmpty = model.items.isEmpty();
                }
                if ((dirtyFlags & 0x13) != 0) {
                    if (itemsIsEmpty) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
                descriptionVisibility = itemsIsEmpty ? View.VISIBLE : View.GONE;
            } else {
                descriptionVisibility = 0;
            }
            items = null;
            if ((dirtyFlags & 0x19) != 0 && model != null) {
                items = model.items;
            }

        } else {
            descriptionVisibility = 0;
            progressVisibility = 0;
            items = null;
            viewAdapter = null;
        }
        // Bit 16 alone decides this, so the listener is attached only on full rebinds.
        if ((dirtyFlags & 0x10L) != 0) {
            this.titleView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.titleView.setVisibility(descriptionVisibility);
            this.subtitleView.setVisibility(descriptionVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0 && items != null) {
            ViewGroup.LayoutParams param = this.listView.getLayoutParams();
            // The list uses MATCH_PARENT (-1) when there are more items than fit across the screen
            // and WRAP_CONTENT (-2) otherwise. For example, a 1080 px screen with a 270 px item
            // width fits 4 items, so 5 items give -1.
            param.width = (items.size() > ((int) (NonEmptyListPredicate.getScreenWidth(listView.getContext())
                    / listView.getContext().getResources().getDimension(R.dimen.recent_item_and_ad_button_width)
            ))) ? -1 : -2;
            this.listView.setLayoutParams(param);
            // Only an adapter that is already attached receives the new items.
            if (this.listView.getAdapter() != null) {
                RecentItemBinder adapter = (RecentItemBinder) this.listView.getAdapter();
                boolean empty = adapter.getItemCount() < 1;
                adapter.items.clear();
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
                // A list that was empty animates in from the right; otherwise the list scrolls
                // back to the first item.
                if (empty) {
                    this.listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this.listView.getContext(), R.anim.layout_animation_from_right));
                } else {
                    this.listView.scrollToPosition(0);
                }
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.listView.setAdapter(viewAdapter);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.progressView.setVisibility(progressVisibility);
        }
    }

    @Override
    public final void onPositionClick(int _internalCallbackPosition, View _internalCallbackView) {
        RecentItemsViewModel viewModel = this.model;
        // Clicks are ignored when there is no model or no listener.
        if ((viewModel != null ? 1 : 0) != 0) {
            RecentItemsViewModel.Listener listener = viewModel.listener;
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing, because bit 16 alone is in every mask and so triggers a
            // full rebind.
            this.mDirtyFlags = 16L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((RecentItemsViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModel(RecentItemsViewModel model, int fieldId) {
        // Field id 0 means all properties changed and maps to bit 1, the same as a new model.
        // Unknown ids return false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 226) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 335) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 469) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only variable 622, the model, is accepted; any other id returns false.
        if (622 == variableId) {
            setModel((RecentItemsViewModel) value);
        } else {
            return false;
        }
        return true;
    }
}
