/*
 * Data binding for the stickers panel. It maps five layout views, observes a StickersViewModel,
 * and copies the view model's title, adapter, items and loading state into those views. Each
 * pending change is a bit in mDirtyFlags: setViewModel and onFieldChange set bits, and
 * executeBindings takes and clears them, updating only the views whose bits are set. A click on
 * the image view closes the view model's host.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class StickersBinding extends StickersBindingBase implements PositionClickListener.Callback2 {
    @Nullable
    public final View.OnClickListener mCallback3;
    /**
     * Starts with every bit set; the constructor's invalidateAll then resets it to 32.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ImageView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final RecyclerView stickersList;

    public StickersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five views: the root layout, image, text, list and progress bar.
        // The progress bar goes to the base class as progress.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private StickersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] binding) {
        super(bindingComponent, root, 1, (ProgressBar) binding[4]);
        ((LinearLayout) binding[0]).setTag(null);
        ImageView imageView = (ImageView) binding[1];
        this.mboundView1 = imageView;
        imageView.setTag(null);
        TextView textView = (TextView) binding[2];
        this.mboundView2 = textView;
        textView.setTag(null);
        RecyclerView recyclerView = (RecyclerView) binding[3];
        this.stickersList = recyclerView;
        recyclerView.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        // Listener id 1 routes clicks back to onPositionClick on this binding.
        this.mCallback3 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Maps each observed field to its own bit: 586 to 2 (title), 558 to 4 (items), 559 to 8
     * (adapter), 438 to 16 (loading). Field 0 sets bit 1, which covers everything. Unknown fields
     * return false so nothing rebinds.
     */
    private boolean onChangeViewModel(StickersViewModel obj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 586) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 558) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 559) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId != 438) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only variable id 622; any other id returns false so the caller knows nothing was
        // set.
        if (622 != variableId) {
            return false;
        }
        setViewModel((StickersViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable StickersViewModel ViewModel) {
        // Registration slot 0 is the slot onFieldChange checks, so later field changes of this
        // view model reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        List contacts;
        StickersAdapter adapter;
        int loadingVisibility;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives during binding
            // marks them again for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        StickersViewModel viewModel = this.viewModel;
        String title2 = null;
        // 63 covers all six bits. Each mask below is 1 or 32 plus one field bit; for example, 41 =
        // 1|8|32 for the adapter. So a change to field 559 alone rebinds only the adapter.
        if ((63 & dirtyFlags) != 0) {
            if ((41 & dirtyFlags) == 0 || viewModel == null) {
                adapter = null;
            } else {
                adapter = viewModel.adapter;
            }
            if ((49 & dirtyFlags) == 0 || viewModel == null) {
                // With no view model, this stays 0, which is View.VISIBLE.
                loadingVisibility = 0;
            } else {
                loadingVisibility = viewModel.loading ? View.VISIBLE : View.GONE;
            }
            if ((37 & dirtyFlags) != 0 && viewModel != null) {
                contacts = viewModel.items;
            } else {
                contacts = null;
            }
            if ((35 & dirtyFlags) != 0 && viewModel != null) {
                title2 = viewModel.host.getString(R.string.stickers_title);
            }
        } else {
            title2 = null;
            adapter = null;
            loadingVisibility = 0;
            contacts = null;
        }
        if ((32 & dirtyFlags) != 0) {
            // The click listener never changes, so it is attached only on a full invalidation (bit
            // 32).
            this.mboundView1.setOnClickListener(this.mCallback3);
        }
        if ((dirtyFlags & 35) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, title2);
        }
        if ((41 & dirtyFlags) != 0) {
            this.stickersList.setAdapter(adapter);
        }
        // Items go into the adapter currently attached, after any new adapter is set above. If no
        // adapter is attached yet, the items are skipped.
        if ((dirtyFlags & 37) != 0) {
            StickersAdapter adapter2 = (StickersAdapter) this.stickersList.getAdapter();
            if (adapter2 != null) {
                adapter2.items.clear();
                adapter2.items.addAll(contacts);
                adapter2.notifyDataSetChanged();
            }
        }
        if ((dirtyFlags & 49) != 0) {
            this.progress.setVisibility(loadingVisibility);
        }
    }

    @Override // unnamed.PositionClickListener.Callback2
    public final void onPositionClick(int sourceId, View callbackArg_0) {
        StickersViewModel viewModel = this.viewModel;
        boolean hasViewModel = viewModel != null;
        if (hasViewModel) {
            // sourceId is ignored: any click routed here closes the host, but only when a view
            // model is bound.
            viewModel.host.close();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 32, so this bit alone refreshes all views on
            // the next pass.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Only slot 0, the view model, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((StickersViewModel) observable, fieldId);
    }
}
