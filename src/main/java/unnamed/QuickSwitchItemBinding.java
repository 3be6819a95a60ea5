/*
 * Binds one quick-switch chat item. The avatar background, avatar image, name, typing animation
 * and unread badge come from the observed TypingIndicatorViewModel, and a click on the container
 * resets the secondary item's chat with the primary item's display text. Changes arrive through
 * the setters or through onFieldChange, each turned into a bit of mDirtyFlags. executeBindings
 * then clears the bits and updates only the views whose mask matches. Each value mask combines the
 * full-rebind bit 0x200, the new-item bit 0x1 and the bit of the one property that view reads.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifImageView;

public class QuickSwitchItemBinding extends SelectorBinding implements PositionClickListener.Callback2 {
    @NonNull
    public final FrameLayout avatarLayout;
    @NonNull
    public final FrameLayout containerLayout;
    @NonNull
    public final ImageView avatarImage;
    @Nullable
    public final View.OnClickListener containerClickListener;
    @NonNull
    public final GifImageView typingIndicator;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView unreadBadge;
    /**
     * Bit map: 0x1 means the primary item or all its properties changed, 0x2 the secondary item,
     * 0x4 to 0x100 single primary-item properties (see onChangePrimaryItem), and 0x200 a full
     * rebind. Bits 0x400 to 0x2000 only record branch choices within a pass.
     */
    public long mDirtyFlags = -1;

    public QuickSwitchItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 1 reserves one observed local field, slot 0, which is used for primaryItem.
        super(bindingComponent, root, 1);
        // There are six tagged views and no id-only views, hence the null map.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null);
        this.containerLayout = ((FrameLayout) bindings[0]);
        this.containerLayout.setTag(null);
        this.avatarLayout = ((FrameLayout) bindings[1]);
        this.avatarLayout.setTag(null);
        this.nameView = ((TextView) bindings[2]);
        this.nameView.setTag(null);
        this.avatarImage = ((ImageView) bindings[3]);
        this.avatarImage.setTag(null);
        this.typingIndicator = ((GifImageView) bindings[4]);
        this.typingIndicator.setTag(null);
        this.unreadBadge = ((TextView) bindings[5]);
        this.unreadBadge.setTag(null);
        this.setRootTag(root);
        // listeners
        this.containerClickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void setSecondaryItem(@Nullable final ChatHolder secondaryItem) {
        this.secondaryItem = secondaryItem;
        synchronized (this) {
            // Bit 0x2 is left out of every mask in executeBindings, so a new secondary item
            // changes no view and is read only on click.
            mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(458);
        super.requestRebind();
    }

    @Override
    public void setPrimaryItem(@Nullable final TypingIndicatorViewModel primaryItem) {
        // Registers the new item at slot 0 for property-change callbacks in place of the old one,
        // so its changes reach onFieldChange.
        this.updateRegistration(0, primaryItem);
        this.primaryItem = primaryItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(459);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final TypingIndicatorViewModel primaryItem = this.primaryItem;

        String placeholderText;
        Uri avatarUri;
        boolean typingVisible;
        int typingImageRes;
        Drawable avatarBackground;
        String nameText;
        String unreadText;
        int unreadVisibility;

        // 0x3fd is every change bit except 0x2, so a pass caused only by setSecondaryItem skips
        // all computation.
        if ((dirtyFlags & 0x3fdL) != 0) {
            if ((dirtyFlags & 0x231L) != 0 && primaryItem != null) {
                // the placeholder text is only used when there is no display name
                placeholderText = TextUtils.isEmpty(primaryItem.chatSource.getDisplayName()) ? primaryItem.chatSource.getInitials() : null;
                avatarUri = primaryItem.chatSource.getAvatarUri();
            } else {
                placeholderText = null;
                avatarUri = null;
            }

            // Mask 0x281 adds property bit 0x80 (field 604) to the base bits.
            typingVisible = (dirtyFlags & 0x281L) != 0 && primaryItem != null ? primaryItem.visible : false;

            typingImageRes = (dirtyFlags & 0x241L) != 0 && primaryItem != null ? R.drawable.is_typing_looping : 0;

            // Mask 0x205 covers property bit 0x4 (field 501). The border choice comes from
            // primaryItem.typing, and with no item the plain background is used.
            long backgroundFlags = dirtyFlags & 0x205L;
            if (backgroundFlags != 0) {
                boolean bordered;
                if (primaryItem != null) {
                    bordered = primaryItem.typing;
                } else {
                    bordered = false;
                }
                if (backgroundFlags != 0) {
                    if (bordered) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                int backgroundRes = bordered ? R.drawable.avatar_border_background : R.drawable.avatar_background;
                avatarBackground = AppCompatResources.getDrawable(avatarLayout.getContext(), backgroundRes);
            } else {
                avatarBackground = null;
            }

            nameText = (dirtyFlags & 0x209L) != 0 && primaryItem != null ? primaryItem.chatSource.getDisplayName() : null;

            // Example: a change to field 390 sets only 0x100, so dirtyFlags is 0x100. Only mask
            // 0x301 matches, so only the badge is recomputed and set.
            long unreadFlags = dirtyFlags & 0x301L;
            if (unreadFlags != 0) {
                int nrUnread;
                if (primaryItem != null) {
                    nrUnread = primaryItem.chatSource.conversation.getNrUnread();
                } else {
                    nrUnread = 0;
                }
                // A count of 3 gives the text "3" and VISIBLE. A count of 0, or no item, gives "0"
                // and INVISIBLE, which keeps the badge's space in the layout.
                final boolean hasUnread = nrUnread > 0;
                unreadText = String.valueOf(nrUnread);
                if (unreadFlags != 0) {
                    if (hasUnread) {
                        dirtyFlags |= 0x800;
                    } else {
                        dirtyFlags |= 0x400;
                    }
                }
                unreadVisibility = hasUnread ? View.VISIBLE : View.INVISIBLE;
            } else {
                unreadText = null;
                unreadVisibility = 0;
            }
        } else {
            placeholderText = null;
            avatarBackground = null;
            nameText = null;
            avatarUri = null;
            typingVisible = false;
            typingImageRes = 0;
            unreadText = null;
            unreadVisibility = 0;
        }
        // The click listener is attached only on a full rebind.
        if ((dirtyFlags & 0x200L) != 0) {
            this.containerLayout.setOnClickListener(containerClickListener);
        }
        // Each view update below is guarded by the same mask used to compute its value, so a view
        // is never set from a value left null by a skipped computation.
        if ((dirtyFlags & 0x205L) != 0) {
            ViewBindingAdapter.setBackground(this.avatarLayout, avatarBackground);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, nameText);
        }
        if ((dirtyFlags & 0x231L) != 0) {
            BindingAdapters.bindAvatarUri(this.avatarImage, avatarUri);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            BindingAdapters.bindLoopingGif(this.typingIndicator, typingImageRes);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            TypingIndicatorViewModel.setTypingAnimation(this.typingIndicator, typingVisible);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.unreadBadge, unreadText);
            this.unreadBadge.setVisibility(unreadVisibility);
        }
    }

    @Override
    public final void onPositionClick(int sourceId, View view) {
        // localize variables for thread safety
        final TypingIndicatorViewModel primaryItem = this.primaryItem;
        final ChatHolder secondaryItem = this.secondaryItem;

        // Only one listener exists (source id 1), so sourceId is not checked. The click needs both
        // items and otherwise does nothing.
        if (secondaryItem != null && primaryItem != null) {
            final String displayText = primaryItem.getDisplayText();
            secondaryItem.chat.resetConversation(displayText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits with 0x200, which every view mask contains, so the next
            // pass refreshes all views.
            mDirtyFlags = 0x200L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePrimaryItem((TypingIndicatorViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangePrimaryItem(TypingIndicatorViewModel primaryItem, int fieldId) {
        // Field id 0 is data binding's id for all properties. It therefore sets 0x1, the same bit
        // as replacing the item, which every mask except the listener's includes.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 501) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 315) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 158) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 167) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 603) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 604) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 390) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Property ids that this layout does not read return false, so no rebind is requested.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 458 is secondaryItem and 459 is primaryItem; any other id returns false.
        if (458 == variableId) {
            setSecondaryItem((ChatHolder) variable);
        } else if (459 == variableId) {
            setPrimaryItem((TypingIndicatorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
