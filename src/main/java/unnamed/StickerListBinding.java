/*
 * Data binding for a sticker package item: an image, a progress bar, a container, a sticker grid
 * and an expand or collapse button, all bound from one ItemViewModel. Changes to the view model
 * set bits in dirtyFlags. executeBindings takes and clears those bits under a lock and updates
 * only the views whose bits are set. A button click flips the adapter's showAll and notifies
 * property 409, which sets bit 0x20 and relabels the button on the next pass.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.chat.stickers.data.Sticker;
import com.obnezo.app.utils.custom_views.CustomGridView;

import java.io.File;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class StickerListBinding extends ItemBinding9 implements PositionClickListener.Callback2 {

    /**
     * Bits: 0x1 new view model, 0x2 to 0x20 single properties, 0x40 full invalidate, and 0x80 and
     * 0x100 the empty or non-empty list result. Starting at -1 sets every bit; the constructor's
     * invalidateAll then sets it to 0x40, which every mask below includes, so the first pass binds
     * everything.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final CustomGridView stickerGrid;
    @NonNull
    public final Button actionButton;
    @Nullable
    public final View.OnClickListener clickListener;

    public StickerListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the five tagged views in index order: 0 container, 1 image, 2 grid, 3
        // progress bar, 4 button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private StickerListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the count of observed fields, matching the single view model slot registered in
        // setViewModel.
        super(bindingComponent, root, 1,
                (ImageView) bindings[1],
                (ProgressBar) bindings[3],
                (LinearLayout) bindings[0]);
        // The layout tags used to locate views are cleared once each view is held in a field.
        this.image.setTag(null);
        this.stickerGrid = (CustomGridView) bindings[2];
        this.stickerGrid.setTag(null);
        this.actionButton = (Button) bindings[4];
        this.actionButton.setTag(null);
        this.progress.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ItemViewModel viewModel) {
        // Observing slot 0 routes the view model's property changes to onFieldChange.
        updateRegistration(0, viewModel);
        this.item = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 622 is the same variable id that setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long localDirty;
        int lengthIndicatorFlags;
        ItemViewModel localViewModel;
        List<Sticker> localStickers = null;
        String stickerPath = null;
        StickerAdapter localCache = null;
        String stickerThumb = null;
        synchronized (this) {
            // Bits are copied and cleared under the lock, so changes that arrive during this pass
            // set fresh bits for the next pass instead of being lost.
            localDirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        localViewModel = this.item;
        String localText = null;
        lengthIndicatorFlags = 0;
        // 0x7f covers bits 0x1 through 0x40; if none is set, nothing is computed, though the apply
        // steps below still test their own masks.
        if ((localDirty & 0x7f) != 0) {
            // Mask 0x45 means a new view model, property 557, or a full invalidate refreshes the
            // grid adapter.
            if ((localDirty & 0x45) != 0 && localViewModel != null) {
                localCache = localViewModel.cache;
            }
            if ((localDirty & 0x43) != 0 && localViewModel != null) {
                // Example: package path p and name n give the files dir followed by
                // /stickers/p/n-thumbnail.png.
                stickerThumb = new StringBuilder()
                        .append(localViewModel.activity.getFilesDir())
                        .append("/stickers/")
                        .append(localViewModel.stickerPackage.path)
                        .append("/")
                        .append(localViewModel.stickerPackage.name)
                        .append("-thumbnail.png")
                        .toString();
            }
            // Mask 0x61 covers property 409, which the button click notifies. With no adapter the
            // label falls back to the expand text; otherwise showAll true shows the minimize text
            // and false shows expand.
            if ((localDirty & 0x61) != 0 && localViewModel != null) {
                StickerAdapter adapterCache = localViewModel.cache;

                if (adapterCache != null) {
                    boolean showAll = adapterCache.showAll;
                    int resId = !showAll ? R.string.stickers_expand : R.string.stickers_minimize;
                    localText = localViewModel.activity.getString(resId);
                } else {
                    localText = localViewModel.activity.getString(R.string.stickers_expand);
                }
            }
            // Mask 0x59 covers properties 556 and 560; the folder path is the package path
            // followed by /content.
            if ((localDirty & 0x59) != 0) {
                if (localViewModel != null) {
                    localStickers = localViewModel.stickers;
                    stickerPath = new StringBuilder()
                            .append(localViewModel.stickerPackage.path)
                            .append("/")
                            .append("content")
                            .toString();
                } else {
                    localStickers = null;
                }
                if ((localDirty & 0x49) != 0) {
                    boolean hasItems = (localStickers != null ? localStickers.size() : 0) > 0;
                    if ((localDirty & 0x49) != 0) {
                        // Bit 0x100 marks a non-empty list and 0x80 an empty one.
                        localDirty |= hasItems ? 0x100L : 0x80L;
                    }
                    // The progress bar shows only while the list is empty or null; for example,
                    // three stickers hide it.
                    lengthIndicatorFlags = hasItems ? View.GONE : View.VISIBLE;
                }
            }
        }
        if ((localDirty & 0x43) != 0) {
            String thumbPath = stickerThumb;
            ImageView targetThumb = image;
            ImageLoader3 loader = ImageLoader3.get();
            // Any earlier load into the image is cancelled first, so a late result cannot
            // overwrite the new thumbnail; a null path leaves the image with no new load.
            loader.cancelRequest(targetThumb);
            if (thumbPath != null) {
                loader.load(new File(thumbPath)).into(targetThumb, null);
            }
        }
        if ((localDirty & 0x45) != 0) {
            stickerGrid.setAdapter(localCache);
        }
        if ((localDirty & 0x59) != 0) {
            // The adapter is read back from the grid, so the stickers go into whichever adapter
            // the 0x45 step last set, and nothing happens if there is none.
            StickerAdapter adapter = (StickerAdapter) stickerGrid.getAdapter();
            if (adapter != null) {
                adapter.folderName = stickerPath;
                adapter.stickers.clear();
                adapter.stickers.addAll(localStickers);
                adapter.notifyDataSetChanged();
            }
        }
        // Only a full invalidate attaches the click listener, because the listener field never
        // changes.
        if ((localDirty & 0x40) != 0) {
            actionButton.setOnClickListener(clickListener);
        }
        if ((localDirty & 0x61) != 0) {
            TextViewBindingAdapter.setText(actionButton, localText);
        }
        if ((localDirty & 0x49) != 0) {
            progress.setVisibility(lengthIndicatorFlags);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int flag, View view) {
        // The flag and the view are ignored; with no view model the click does nothing.
        ItemViewModel viewModel = this.item;
        final boolean localItem = viewModel != null;
        if (localItem) {
            StickerAdapter cache = viewModel.cache;
            cache.showAll = !cache.showAll;
            cache.notifyDataSetChanged();
            // Notifying 409 reaches onChangeViewModel, which sets bit 0x20 so that only the button
            // text branch reruns.
            viewModel.notifyPropertyChanged(409);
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
            // This replaces any pending bits rather than adding to them, but 0x40 alone satisfies
            // every mask, so nothing is skipped.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model, is observed; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ItemViewModel flags, int id) {
        // Property id 0 means every property changed and maps to bit 0x1. Each other known id maps
        // to its own bit, and unknown ids return false so no rebind follows.
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
            }
            return true;
        }
        else if (id == 578) {
            synchronized (this) {
                this.dirtyFlags |= 0x2;
            }
            return true;
        }
        else if (id == 557) {
            synchronized (this) {
                this.dirtyFlags |= 0x4;
            }
            return true;
        }
        else if (id == 556) {
            synchronized (this) {
                this.dirtyFlags |= 0x8;
            }
            return true;
        }
        else if (id == 560) {
            synchronized (this) {
                this.dirtyFlags |= 0x10;
            }
            return true;
        }
        else if (id == 409) {
            synchronized (this) {
                this.dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable 622, the view model, is accepted; any other id returns false and nothing
        // is stored.
        if (622 == variableId) {
            setViewModel((ItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
