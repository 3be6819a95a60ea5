/*
 * Binds an ad-list layout (a title text, a progress bar, a container and a RecyclerView) to an
 * AdHubCard. setState registers the card for change events and marks it dirty, and onChangeState
 * turns each observed field id into its own dirty bit. executeBindings snapshots the bits and
 * updates only the views whose mask overlaps them. invalidateAll sets bit 0x20, which every mask
 * includes, so a full rebind refreshes every view. The dirty bits are the shared state and are
 * touched only under the instance lock.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ads.models.AdModelData;

public class AdListBinding extends LoadingBinding {
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces this with 0x20 before
     * any binding runs.
     */
    public long dirtyFlags = -0x1L;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView recyclerView;

    public AdListBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // Four views are mapped by tag, in the array order container 0, text 1, recyclerView 2,
        // progressBar 3, as the other constructor casts them.
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 4, null, null));
    }

    private AdListBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 holds the card registered in
        // setState.
        super(dataBindingComponent, root, 1, (TextView) bindings[1], (ProgressBar) bindings[3]);
        this.text.setTag(null);
        this.progressBar.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setState(@Nullable unnamed.AdHubCard Variable) {
        // Moves the observer to the new card in slot 0, so its property changes arrive in
        // onFieldChange with localFieldId 0.
        this.updateRegistration(0, Variable);
        this.state = Variable;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String textText = null;
        boolean isLoading = false;
        long dirtyFlags;
        // Snapshot and reset under the lock, so a change that arrives during binding sets fresh
        // bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0L;
        }
        unnamed.AdButtonAdapter stateAdapter = null;
        unnamed.AdHubCard state = this.state;
        int loadingText = 0;
        RecyclerView.OnScrollListener stateScrollListener = null;
        int loadingProgressBar = 0;
        int loadingContainer = 0;
        // 0x3f covers bit 0x1 (card replaced), 0x2 to 0x10 (field ids 626, 586, 314, 335) and 0x20
        // (invalidateAll); the card's values are read only if one of them is set.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Adapter and scroll listener are re-read only when the card is replaced or on a full
            // rebind.
            if ((dirtyFlags & 0x21L) != 0) {
                if (state != null) {
                    // read state.adapter
                    stateAdapter = state.adapter;
                    // read state.scrollListener
                    stateScrollListener = state.scrollListener;
                }
            }
            // Loading also reacts to field 335 (0x10); with a null card it stays false, so the bar
            // is GONE.
            if ((dirtyFlags & 0x31L) != 0) {
                if (state != null) {
                    // read state.loading
                    isLoading = state.loading;
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (isLoading) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                loadingProgressBar = isLoading ? View.VISIBLE : View.GONE;
            }
            // The title reacts to field 586 (0x4). A null card leaves textText null and a null
            // adData gives "", and both count as empty below, so the text is GONE; a title such as
            // "Sale" makes it VISIBLE.
            if ((dirtyFlags & 0x25L) != 0) {
                if (state != null) {
                    // read state.adData
                    AdModelData stateAdData = state.adData;
                    // read state.adData.title
                    textText = stateAdData == null ? "" : stateAdData.title;
                }


                boolean TextEmpty = TextUtils.isEmpty(textText);
                if ((dirtyFlags & 0x25L) != 0) {
                    if (TextEmpty) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                loadingText = TextEmpty ? View.GONE : View.VISIBLE;
            }
            // Mask 0x33 adds field 626 (0x2) to the loading inputs. With 0 items and not loading
            // the container is GONE; with 0 items while loading it is VISIBLE; with a null card it
            // is GONE.
            if ((dirtyFlags & 0x33L) != 0) {
                // read state.adapter.itemCount > 0 || state.loading
                boolean loading = state != null && (state.adapter.getItemCount() > 0 || state.loading);
                if ((dirtyFlags & 0x33L) != 0) {
                    if (loading) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                loadingContainer = loading ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.text, textText);
            this.text.setVisibility(loadingText);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.progressBar.setVisibility(loadingProgressBar);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            this.container.setVisibility(loadingContainer);
        }
        // Listener and adapter are set before loadVisibleAds below, so that call sees the new
        // adapter.
        if ((dirtyFlags & 0x21L) != 0) {
            this.recyclerView.setOnScrollListener(stateScrollListener);
            this.recyclerView.setAdapter(stateAdapter);
        }
        // Mask 0x29 runs loadVisibleAds on card replacement, on field 314 (0x8) or on a full
        // rebind; without a card nothing happens.
        if ((dirtyFlags & 0x29L) != 0) {
            if (state != null) {
                state.loadVisibleAds(this.recyclerView);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x20 alone is enough because every mask includes it.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeState((AdHubCard) object, fieldId);
        }
        return false;
    }

    /**
     * Each recognised field id sets its own bit and returns true so a rebind follows. Id 0 sets
     * the same bit as replacing the card, and unknown ids return false.
     */
    private boolean onChangeState(unnamed.AdHubCard State, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 626) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 586) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 314) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 335) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 622 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (622 == variableId) {
            setState((unnamed.AdHubCard) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
