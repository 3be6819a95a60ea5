/*
 * Data binding for a list item that shows one image. Setting an item, or a change to one of its
 * observed fields, sets bits in mDirtyFlags. executeBindings later consumes those bits to set the
 * image view's visibility and to load the item's image URI through ImageLoader3. Bit 1 means the
 * item itself changed, bits 2 and 4 mean fields 407 and 579 changed, and bit 8 means everything is
 * stale. The flags are read and cleared under the object's lock, so changes that arrive while a
 * pass runs are kept for the next pass.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import net.synovo.um.android.bossrevapp.R;

public class MediaBinding extends ListItemBinding {
    /**
     * setItem, onChangeItem and invalidateAll set the bits, and executeBindings clears them; zero
     * means nothing is waiting to be applied.
     */
    public long mDirtyFlags;

    public MediaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1, (ImageView) mapBindings(bindingComponent, root, 1, null, null)[0]);
        // -1 marks every bit as pending until invalidateAll narrows it to 8.
        this.mDirtyFlags = -1L;
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable ListItem item) {
        // Registers the item under local id 0 so that its observable changes reach onFieldChange
        // and onChangeItem.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 290 is the same id that setVariable accepts for the item.
        notifyPropertyChanged(290);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        int imageVisibility = 0;
        boolean imageHidden = false;
        long dirtyFlags;
        Uri loadUrl = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ListItem model = this.mItem;
        // Mask 15 covers all four input bits. Mask 13 (bits 1, 4, 8) drives the image URI and mask
        // 11 (bits 1, 2, 8) drives the hidden flag. For example, a change to field 407 alone sets
        // only bit 2, so visibility is recomputed but the image is not reloaded.
        if ((dirtyFlags & 15) != 0) {
            if ((13 & dirtyFlags) != 0) {
                if (model != null) {
                    loadUrl = model.getImageUri();
                }
            }
            if ((11 & dirtyFlags) != 0) {
                if (model != null) {
                    imageHidden = model.isImageHidden();
                }
                if ((dirtyFlags & 11) != 0) {
                    if (imageHidden) {
                        // Bits 16 and 32 record the branch taken and are not tested again later in
                        // this method.
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // A null item leaves imageHidden false, so the view becomes VISIBLE.
                imageVisibility = (imageHidden) ? View.GONE : View.VISIBLE;
            }
        }
        if ((11 & dirtyFlags) != 0) {
            this.image.setVisibility(imageVisibility);
        }
        // This step runs after the visibility step and sets visibility again, so when both run the
        // URI decides: null hides the view and non-null shows it.
        if ((dirtyFlags & 13) != 0) {
            ImageView imageView = this.image;
            ImageLoader3 loaderF = ImageLoader3.get();
            // Any earlier request for this view is cancelled and the drawable cleared before a new
            // load, so the previous item's image is not left showing.
            loaderF.cancelRequest(imageView);
            imageView.setImageDrawable(null);
            if (loadUrl == null) {
                imageView.setVisibility(View.GONE);
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            ImageRequest2 loadUrl2 = loaderF.load(loadUrl);
            loadUrl2.noFade();
            loadUrl2.resizeDimen(R.dimen.koala_hub_media_pic_w, R.dimen.koala_hub_media_pic_h);
            loadUrl2.centerCrop();
            loadUrl2.into(imageView, null);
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
            // 8 means rebind everything; it lies inside both mask 11 and mask 13, so the next pass
            // sets visibility and reloads the image.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int fieldId) {
        switch (i) {
            case 0:
                return onChangeItem((ListItem) obj, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(ListItem x, int fieldId) {
        // Field id 0 marks the whole item as changed, the same bit that setItem uses. Any other
        // unmatched id returns false, meaning nothing here depends on it.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 407) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 579) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (290 == variableId) {
            setItem((ListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
