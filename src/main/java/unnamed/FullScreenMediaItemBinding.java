/*
 * Binds a full-screen GIF message item. A GIF view, two images and an action button follow a
 * GifChatMessageItem, and an included read-up-to layout is given the same item. Setters and
 * observed field changes set bits in dirtyFlags. executeBindings clears those bits, updates only
 * the affected views, and then runs the included binding's pending work. Clicks on the GIF and on
 * the button reach onPositionClick, which either opens the full-screen viewer through the footer
 * presenter or deletes the message.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.chat.fullscreen.FullScreenMediaActivity;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FullScreenMediaItemBinding extends ButtonGifBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray SPARSE_INT_ARRAY;

    static {
        // Eight binding slots; the root at index 0 includes chat_read_upto, whose binding is
        // placed at index 5.
        INCLUDES = new ViewDataBinding.IncludedLayouts(8);
        INCLUDES.setIncludes(0, new String[]{"chat_read_upto"}, new int[]{5}, new int[]{R.layout.chat_read_upto});
        SPARSE_INT_ARRAY = new SparseIntArray();
        // These views have no binding tag and are found by id, into slots 6 and 7.
        SPARSE_INT_ARRAY.put(R.id.barrier_readup_top, 6);
        SPARSE_INT_ARRAY.put(R.id.start_margin, 7);
    }

    /**
     * Bits: 1 included layout, 2 banner item, 4 footer presenter, 8 to 128 the item's fields 361,
     * 551, 262, 220 and 486, 256 a full rebind.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public final View.OnClickListener clickListener1;
    @Nullable
    public final View.OnClickListener clickListener2;

    public FullScreenMediaItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, INCLUDES, SPARSE_INT_ARRAY));
    }

    private FullScreenMediaItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view, Object[] objArr) {
        // The 2 is the number of observable slots: 0 for the included binding and 1 for the banner
        // item.
        super(dataBindingComponent, view, 2, (Barrier) objArr[6], (ImageView) objArr[1], (ImageView) objArr[3], (GifImageView) objArr[2], (ChatReadUptoBinding) objArr[5], (Button) objArr[4], (Guideline) objArr[7]);
        this.imageOne.setTag(null);
        this.imageTwo.setTag(null);
        this.gifImage.setTag(null);
        ((ConstraintLayout) objArr[0]).setTag(null);
        setContainedBinding(this.includedLayout);
        this.actionButton.setTag(null);
        setRootTag(view);
        this.clickListener1 = new PositionClickListener(this, 1);
        this.clickListener2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setFooterViewModel(@Nullable ChatMessagePresenter chatPresenter) {
        // The footer presenter is used only in the GIF click handler; its bit 4 is in no mask, so
        // setting it changes no view.
        this.mFooterViewModel = chatPresenter;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(428);
        super.requestRebind();
    }

    @Override
    public void setBannerViewModel(@Nullable GifChatMessageItem gifChatMessageItem) {
        // Observing in slot 1 sends the item's property changes to onFieldChange.
        updateRegistration(1, gifChatMessageItem);
        this.mBannerViewModel = gifChatMessageItem;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GifChatMessageItem messageItem = this.mBannerViewModel;
        int footerVisible = 0;
        int imageVisible;
        GifDrawable gifDrawable;
        Drawable drawable;
        int actionButtonVisible;
        // 506 is every item bit plus 256, so a change that touches only the footer or only the
        // included layout skips all item reads.
        if ((dirtyFlags & 506) != 0) {
            // 322 is bits 256, 64 and 2: a new item or a field 220 change decides whether imageTwo
            // is shown, which happens only for an edited item.
            if ((dirtyFlags & 322) != 0) {
                boolean showImage = messageItem != null && messageItem.isEdited();
                dirtyFlags |= showImage ? 4096L : 2048L;
                imageVisible = showImage ? View.VISIBLE : View.GONE;
            } else {
                imageVisible = 0;
            }
            gifDrawable = (dirtyFlags & 290) != 0 && messageItem != null ? messageItem.gifDrawable : null;
            // Any of bits 256, 128 or 2 re-reads the status visibility; with a null item the value
            // is 0, which is View.VISIBLE.
            actionButtonVisible = (dirtyFlags & 386) != 0 && messageItem != null ? messageItem.getStatusVisibility() : 0;
            if ((dirtyFlags & 274) != 0) {
                // Example: field 551 sets bit 16, and 16 & 274 is nonzero, so imageOne's
                // visibility is re-read while its icon (mask 266) is left alone.
                boolean showFooter = messageItem != null && messageItem.isShowingEmptyReaders();
                dirtyFlags |= showFooter ? 1024L : 512L;
                if (!showFooter) {
                    // When empty readers are shown, footerVisible stays 0, which is View.VISIBLE.
                    footerVisible = View.GONE;
                }
            }
            drawable = (dirtyFlags & 266) != 0 && messageItem != null ? messageItem.getStatusIcon() : null;
        } else {
            imageVisible = 0;
            actionButtonVisible = 0;
            gifDrawable = null;
            drawable = null;
        }
        if ((dirtyFlags & 266) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imageOne, drawable);
        }
        if ((dirtyFlags & 274) != 0) {
            this.imageOne.setVisibility(footerVisible);
        }
        if ((dirtyFlags & 322) != 0) {
            this.imageTwo.setVisibility(imageVisible);
        }
        // Listeners are attached only on a full rebind: position 1 to the GIF view, position 2 to
        // the action button.
        if ((dirtyFlags & 256) != 0) {
            this.gifImage.setOnClickListener(this.clickListener1);
            this.actionButton.setOnClickListener(this.clickListener2);
        }
        // A null GIF clears the previously set drawable.
        if ((dirtyFlags & 290) != 0) {
            this.gifImage.setImageDrawable(gifDrawable);
        }
        // The included layout gets the item only when the item itself is replaced or on a full
        // rebind, not on single field changes.
        if ((dirtyFlags & 258) != 0) {
            this.includedLayout.setViewModel(messageItem);
        }
        if ((dirtyFlags & 386) != 0) {
            this.actionButton.setVisibility(actionButtonVisible);
        }
        // Runs after the item has been handed over, so the included layout binds the new value in
        // the same pass.
        executeBindingsOn(this.includedLayout);
    }

    @Override
    public final void onPositionClick(int position, View view) {
        switch (position) {
            case 1:
                ChatMessagePresenter chatMessagePresenter = this.mFooterViewModel;
                ChatMessageViewModel2 messageItem = this.mBannerViewModel;
                // The viewer opens only when a footer presenter is set; it uses the presenter's
                // context and the message id from the banner item.
                if (chatMessagePresenter != null) {
                    FullScreenMediaActivity.start(chatMessagePresenter.context, messageItem.chatMessage.id, "FULL_SCREEN_MEDIA_TYPE_GIF");
                }
                break;
            case 2:
                ChatMessageViewModel2 messageItem2 = this.mBannerViewModel;
                // Position 2 deletes the bound message when one is set.
                if (messageItem2 != null) {
                    messageItem2.deleteMessage();
                }
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
        }
        if (j != 0) {
            return true;
        }
        // When no local bits are pending, the included layout's own state decides the result.
        return this.includedLayout.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 256;
        }
        // The included binding is invalidated too, so a full rebind reaches both layouts.
        this.includedLayout.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 reports only whole-object changes (field 0) of the included binding. Slot 1 maps
        // each known field of the item to its own bit, and unknown fields return false.
        switch (localFieldId) {
            case 0:
                ChatReadUptoBinding chatReadUptoBinding = (ChatReadUptoBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1;
                    }
                    return true;
                }
                break;
            case 1:
                GifChatMessageItem chatMessageViewModel2 = (GifChatMessageItem) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2;
                    }
                } else if (fieldId == 361) {
                    synchronized (this) {
                        this.dirtyFlags |= 8;
                    }
                } else if (fieldId == 551) {
                    synchronized (this) {
                        this.dirtyFlags |= 16;
                    }
                } else if (fieldId == 262) {
                    synchronized (this) {
                        this.dirtyFlags |= 32;
                    }
                } else if (fieldId == 220) {
                    synchronized (this) {
                        this.dirtyFlags |= 64;
                    }
                } else if (fieldId == 486) {
                    synchronized (this) {
                        this.dirtyFlags |= 128;
                    }
                } else {
                    return false;
                }
                return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included layout observes with the same lifecycle.
        this.includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 428 and 622 select the footer presenter and the banner item; any other id returns
        // false.
        boolean variableSet = true;
        if (428 == variableId) {
            setFooterViewModel((ChatMessagePresenter) variable);
        } else if (622 == variableId) {
            setBannerViewModel((GifChatMessageItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
