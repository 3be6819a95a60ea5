/*
 * Binds a BaseCardItem to a swipeable call-hub card that contains an included avatar header, an
 * included contact-detail footer and a media stub inflated on demand. Pending work is kept as bits
 * in one long, dirtyFlags. setItem, invalidateAll and the onFieldChange handlers set bits under
 * the object's lock. executeBindings then takes a snapshot of the bits and clears them, works out
 * each value whose mask matches, writes those values to the views, and runs the nested bindings
 * last. Clicks on the card and on the thumbnail come back through onPositionClick with ids 1 and
 * 2.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.utils.custom_views.HubSwipeView;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public class CallHubCardBinding extends KoalaHubVideoBinding implements PositionClickListener.Callback2 {

    /**
     * Include table with one slot per bound view (15 in all). Slot 2, the ConstraintLayout, holds
     * the two included layouts, and their bindings land in slots 10 and 11 of the mapped array.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
    /**
     * Lists views that have an id but no binding expression, so that mapBindings still puts them
     * in slots 12 to 14.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Unread counter taken from slot 9. It is written only when bit 0x10000 (item field 349), 0x10
     * or 0x20000 is dirty.
     */
    @NonNull
    public final TextView statusView;
    /**
     * Built once in the constructor with id 2. It reads the item only at click time, so a later
     * setItem needs no new listener.
     */
    @Nullable
    public final View.OnClickListener secondaryClickListener;
    /**
     * Built once with id 1 and set on the card view. onPositionClick sends this id to onItemClick.
     */
    @Nullable
    public final View.OnClickListener primaryClickListener;

    /**
     * Each low bit from 0x1 to 0x10000 marks one observed source that changed. Higher bits are set
     * only inside executeBindings, to record which branch a derived value took. Always read or
     * written under synchronized(this). The -1 start value is overwritten by invalidateAll in the
     * constructor.
     */
    public long dirtyFlags = -1L;

    static {
        // The two include names go with the view slots 10 and 11 and with the two layout
        // resources, matched by position.
        sIncludes.setIncludes(2, new String[]{"card_hub_avatar", "call_outbound_type_toolbar"}, new int[]{10, 11},
                new int[]{R.layout.card_hub_avatar, R.layout.call_outbound_type_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.base_frame, 12);
        sViewsWithIds.put(R.id.media_content_stub, 13);
        sViewsWithIds.put(R.id.guideline2, 14);
    }

    /**
     * mapBindings walks the root view and fills a 15-entry array from the include table and the id
     * table. The private constructor then picks views out of that array by slot number.
     */
    public CallHubCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15,
                sIncludes,
                sViewsWithIds
        ));
    }

    private CallHubCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] mapBindings) {
        // The 5 passed here is the number of local observable ids, 0 to 4, which onFieldChange
        // switches on.
        super(bindingComponent, root, 5,
                (CardHubAvatarBinding) mapBindings[10],
                (ConstraintLayout) mapBindings[2],
                (FrameLayout) mapBindings[12],
                (ImageView) mapBindings[8],
                (FrameLayout) mapBindings[7],
                (CardView) mapBindings[1],
                (TextView) mapBindings[6],
                (Guideline) mapBindings[14],
                new ViewStubProxy((ViewStub) mapBindings[13]),
                (View) mapBindings[3],
                (ContactDetailBinding) mapBindings[11],
                (TextView) mapBindings[5],
                (TextView) mapBindings[4]
        );
        // Makes this binding the container of the header, so the header is rebound through
        // executeBindingsOn here and not on its own schedule.
        setContainedBinding(headerBinding);
        // Bound views carry layout tags that mapBindings used to find them. Setting them to null
        // keeps those tags from being mistaken for user tags later.
        container.setTag(null);
        thumbnail.setTag(null);
        contentFrame.setTag(null);
        card.setTag(null);
        title.setTag(null);
        ((HubSwipeView) mapBindings[0]).setTag(null);
        statusView = (TextView) mapBindings[9];
        statusView.setTag(null);
        // Lets the layout inflated from the stub be bound as a child of this binding.
        mediaStub.setContainingBinding(this);
        divider.setTag(null);
        setContainedBinding(footer);
        subtitle.setTag(null);
        caption.setTag(null);
        // Stores this binding on the root view so it can be looked up again from the view.
        setRootTag(root);

        secondaryClickListener = new PositionClickListener(this, 2);
        primaryClickListener = new PositionClickListener(this, 1);

        // Starts with a full rebind. The listeners must exist first, because bit 0x20000 is what
        // attaches them.
        invalidateAll();
    }

    /**
     * Observes the new item under local id 4, which swaps out any earlier item. It then sets bit
     * 0x10, which is part of almost every mask, notifies property 622 (the same id setVariable
     * accepts) and schedules a rebind.
     */
    @Override
    public void setItem(@Nullable BaseCardItem newItem) {
        updateRegistration(4, newItem);
        this.item = newItem;
        // Same lock that executeBindings uses to read and clear the flags, so this bit cannot be
        // lost between the read and the clear.
        synchronized (this) {
            dirtyFlags |= 16L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copy and clear in one locked step. A change that arrives while the body runs sets fresh
        // bits and leads to another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BaseCardItem item = this.item;
        boolean isGroup;
        String subtitleText;
        String titleText;
        BitmapTarget imageTarget;
        boolean imageHidden;
        int dividerColor;
        boolean imageVisible;
        Object containerBackground;
        int statusVisibility;
        String unreadText;
        int textBackground;
        Pattern highlightPattern;
        int subtitleVisibility;
        String detailText;
        CallButtonViewModel callViewModel;
        boolean contactOrGroup;
        boolean selected;
        Drawable titleDrawable;
        int titleVisibility;
        int contentFrameVisibility;
        DisplayDetails displayDetails;
        Drawable callButtonDrawable;
        Uri imageUri;
        String captionText;
        // 0x3fff3 covers bits 0x1, 0x2 and 0x10 through 0x20000, and leaves out 0x4 and 0x8. So a
        // change only in the header or footer skips every item read below.
        if ((0x3fff3L & dirtyFlags) != 0L) {
            // Every mask below includes 0x10 (whole item replaced) and 0x20000 (invalidateAll),
            // plus the field's own bit. Here that bit is 0x1000, item field 576.
            titleDrawable = (dirtyFlags & 0x21010L) != 0L && item != null ? item.getTitleDrawable() : null;
            long detailsDirty = dirtyFlags & 0x20010L;
            // 8 is the value of View.GONE. It is used for the content frame further down.
            int goneVisibility = 8;
            if (detailsDirty != 0L) {
                if (item != null) {
                    detailText = item.getDetailText();
                    displayDetails = item.displayDetails;
                } else {
                    displayDetails = null;
                    detailText = null;
                }
                if (displayDetails != null) {
                    contactOrGroup = displayDetails.isContactOrGroup();
                    isGroup = displayDetails.isGroup();
                } else {
                    contactOrGroup = false;
                    isGroup = false;
                }
                if (detailsDirty != 0L) {
                    // Records which contact-or-group branch was taken, in high bits that only this
                    // pass reads.
                    dirtyFlags |= contactOrGroup ? 34359738368L : 17179869184L;
                }
                if ((dirtyFlags & 0x20010L) != 0L) {
                    if (isGroup) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
                // The subtitle shows only for a contact or a group. A null item or null
                // displayDetails counts as neither, so the subtitle is GONE.
                subtitleVisibility = contactOrGroup ? View.VISIBLE : View.GONE;
                subtitleText = this.subtitle.getResources()
                        .getString(isGroup ? R.string.title_group : R.string.call_status_success_outgoing_boss);
            } else {
                // Placeholders only. The subtitle and footer are written under the same mask
                // 0x20010, so these values never reach a view.
                subtitleVisibility = 0;
                contactOrGroup = false;
                isGroup = false;
                displayDetails = null;
                subtitleText = null;
                detailText = null;
            }
            // 0x20031 adds 0x1 (the view model object changed) and 0x20 (its field 408 changed) to
            // the usual item bits.
            if ((dirtyFlags & 0x20031L) != 0L) {
                if (item != null) {
                    callViewModel = item.callViewModel;
                } else {
                    callViewModel = null;
                }
                // Moves observation id 0 to the current view model. With null, nothing stays
                // observed under this id.
                updateRegistration(0, callViewModel);
                String lastSelectedId = callViewModel != null ? callViewModel.lastSelectedId : null;
                // The selection depends on the view model's lastSelectedId, which is why a change
                // to field 408 is enough to recompute it.
                selected = item != null ? item.isSelected(lastSelectedId) : false;
            } else {
                selected = false;
                callViewModel = null;
            }
            // Caption text and highlight pattern are read when bit 0x200 (field 586) or 0x400
            // (field 281) is dirty.
            if ((dirtyFlags & 0x20610L) != 0L && item != null) {
                highlightPattern = item.highlightPattern;
                captionText = item.getCaptionText();
            } else {
                highlightPattern = null;
                captionText = null;
            }
            titleText = (dirtyFlags & 0x22010L) != 0L && item != null ? item.getTitleText() : null;
            // 0x201d0 adds bits 0x40, 0x80 and 0x100 (item fields 579, 70 and 407), which feed the
            // image load below.
            if ((dirtyFlags & 0x201d0L) != 0L) {
                if (item != null) {
                    imageTarget = item.imageTarget;
                    imageHidden = item.isImageHidden();
                    imageUri = item.getImageUri();
                } else {
                    imageTarget = null;
                    imageHidden = false;
                    imageUri = null;
                }
                // Only bit 0x100 (field 407) or a full rebind recomputes the hidden-image styling.
                // The bits set here decide which color branches run further down.
                if ((dirtyFlags & 0x20110L) != 0L) {
                    if (imageHidden) {
                        dirtyFlags = dirtyFlags | 0x80000L | 0x200000L | 0x800000L | 0x200000000L | 0x80000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x40000L | 0x100000L | 0x400000L | 0x100000000L | 0x40000000000L;
                    }
                }
                if ((dirtyFlags & 0x20110L) != 0L) {
                    // A hidden image hides the title and turns the divider white. A shown image
                    // leaves the divider transparent.
                    titleVisibility = imageHidden ? View.GONE : View.VISIBLE;
                    dividerColor = ViewDataBinding.getColorFromResource(divider,
                            imageHidden ? R.color.app_white : android.R.color.transparent);
                    imageVisible = !imageHidden;
                } else {
                    dividerColor = 0;
                    imageVisible = false;
                    titleVisibility = 0;
                }
            } else {
                dividerColor = 0;
                imageVisible = false;
                imageTarget = null;
                imageHidden = false;
                imageUri = null;
                titleVisibility = 0;
            }
            // Bit 0x2 comes either from the ObservableField itself or from item field 60, which
            // replaces the field.
            if ((dirtyFlags & 0x20012L) != 0L) {
                ObservableField<Drawable> backgroundField;
                if (item != null) {
                    backgroundField = item.backgroundRef;
                } else {
                    backgroundField = null;
                }
                // Observes the background field under id 1, so a set() on it reaches
                // onChangeItemBackgroundRef.
                updateRegistration(1, backgroundField);
                if (backgroundField != null) {
                    containerBackground = backgroundField.get();
                } else {
                    containerBackground = null;
                }
            } else {
                containerBackground = null;
            }
            // Text background is read when bit 0x800 (field 416) is dirty.
            if ((dirtyFlags & 0x20810L) != 0L && item != null) {
                textBackground = item.getTextBackground();
            } else {
                textBackground = 0;
            }
            long unreadDirty = dirtyFlags & 0x30010L;
            if (unreadDirty != 0L) {
                int unreadCount;
                if (item != null) {
                    unreadCount = item.getUnreadCount();
                } else {
                    unreadCount = 0;
                }
                // For example, a count of 3 gives "3" and VISIBLE. A count of 0 gives "0" and
                // INVISIBLE, which keeps the badge's space in the layout.
                unreadText = String.valueOf(unreadCount);
                int hasUnread;
                if (unreadCount > 0) {
                    hasUnread = 1;
                } else {
                    hasUnread = 0;
                }
                if (unreadDirty != 0L) {
                    dirtyFlags |= hasUnread != 0 ? 2199023255552L : 1099511627776L;
                }
                if (hasUnread != 0) {
                    statusVisibility = View.VISIBLE;
                } else {
                    statusVisibility = View.INVISIBLE;
                }
            } else {
                statusVisibility = 0;
                unreadText = null;
            }
            // A PlaybackListItem always gets the end-call icon. Other items choose between two
            // icons by useAlternateCallIcon. Recomputed on bit 0x8000 (field 590).
            if ((dirtyFlags & 0x28010L) != 0L && item != null) {
                if (item instanceof PlaybackListItem) {
                    callButtonDrawable = ContextCompat.getDrawable(item.context, R.drawable.ic_end_call_btn_hub);
                } else {
                    callButtonDrawable = item.useAlternateCallIcon ? ContextCompat.getDrawable(item.context, 2131232522)
                            : ContextCompat.getDrawable(item.context, R.drawable.ic_call_btn);
                }
            } else {
                callButtonDrawable = null;
            }
            long incomingDirty = dirtyFlags & 0x24010L;
            // Bit 0x4000 (field 88). Incoming calls show the content frame and all others make it
            // GONE.
            if (incomingDirty != 0L) {
                boolean incomingCall;
                if (item != null) {
                    incomingCall = item.isIncomingCall();
                } else {
                    incomingCall = false;
                }
                if (incomingDirty != 0L) {
                    dirtyFlags |= incomingCall ? 2147483648L : 1073741824L;
                }
                contentFrameVisibility = incomingCall ? 0 : goneVisibility;
            } else {
                contentFrameVisibility = 0;
            }
        } else {
            // No item-related bit is dirty: every value gets a placeholder, and none of the view
            // writes below match.
            callButtonDrawable = null;
            contentFrameVisibility = 0;
            titleVisibility = 0;
            imageUri = null;
            detailText = null;
            dividerColor = 0;
            imageVisible = false;
            subtitleText = null;
            contactOrGroup = false;
            imageTarget = null;
            imageHidden = false;
            subtitleVisibility = 0;
            displayDetails = null;
            highlightPattern = null;
            captionText = null;
            textBackground = 0;
            callViewModel = null;
            selected = false;
            isGroup = false;
            titleText = null;
            titleDrawable = null;
            containerBackground = null;
            statusVisibility = 0;
            unreadText = null;
        }
        // Bit 0x40000 is set only when the image is shown. This re-reads the group flag, because
        // the earlier block leaves it at false when only field 407 changed and 0x20010 was clear.
        if ((dirtyFlags & 0x40000L) != 0L) {
            if (item != null) {
                displayDetails = item.displayDetails;
            }
            if (displayDetails != null) {
                isGroup = displayDetails.isGroup();
            }
            if ((dirtyFlags & 0x20010L) != 0L) {
                if (isGroup) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
        }
        boolean connecting;
        int captionColor;
        int titleColor;
        // Both bits in 0x40000400000 are set only when the image is shown, so the connecting state
        // is read only for a visible image.
        if ((dirtyFlags & 0x40000400000L) != 0L) {
            if (item != null) {
                connecting = item.isConnecting();
            } else {
                connecting = false;
            }
            if ((dirtyFlags & 0x4000000000L) != 0L) {
                if (connecting) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x40000000000L) != 0L) {
                dirtyFlags |= connecting ? 134217728L : 67108864L;
            }
            if ((dirtyFlags & 0x400000L) != 0L) {
                dirtyFlags |= connecting ? 137438953472L : 68719476736L;
            }
            // While connecting, the caption is white. Otherwise it uses the dark font color.
            if ((dirtyFlags & 0x40000000000L) != 0L) {
                TextView captionView;
                int captionColorRes;
                if (connecting) {
                    captionView = this.caption;
                    captionColorRes = R.color.app_white;
                } else {
                    captionView = this.caption;
                    captionColorRes = R.color.app_font_dark;
                }
                captionColor = ViewDataBinding.getColorFromResource(captionView, captionColorRes);
            } else {
                captionColor = 0;
            }
            // While connecting, the title is white. Otherwise it uses the detail-hub color.
            if ((dirtyFlags & 0x400000L) != 0L) {
                if (connecting) {
                    titleColor = ViewDataBinding.getColorFromResource(this.title, R.color.app_white);
                } else {
                    titleColor = ViewDataBinding.getColorFromResource(this.title, R.color.app_message_detail_hub);
                }
            } else {
                titleColor = 0;
            }
        } else {
            titleColor = 0;
            captionColor = 0;
            connecting = false;
        }
        long styleDirty = dirtyFlags & 0x20110L;
        if (styleDirty != 0L) {
            // from here on isGroup also covers a hidden image: both give the subtitle its white color
            if (imageHidden) {
                isGroup = true;
            }
            // A hidden image overrides the connecting-based colors with the non-connecting ones
            // for the title and the caption.
            if (imageHidden) {
                titleColor = ViewDataBinding.getColorFromResource(this.title, R.color.app_message_detail_hub);
            }
            if (imageHidden) {
                captionColor = ViewDataBinding.getColorFromResource(this.caption, R.color.app_font_dark);
            }
            if (styleDirty != 0L) {
                if (isGroup) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
        } else {
            titleColor = 0;
            captionColor = 0;
            isGroup = false;
        }
        // Bit 0x4000000000 is set just above only when the card is neither a group nor has a
        // hidden image. Only then does the connecting state pick the subtitle color.
        long connectingDirty = dirtyFlags & 0x4000000000L;
        int subtitleDefaultColor;
        if (connectingDirty != 0L) {
            if (item != null) {
                connecting = item.isConnecting();
            }
            if (connectingDirty != 0L) {
                if (connecting) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x40000000000L) != 0L) {
                dirtyFlags |= connecting ? 134217728L : 67108864L;
            }
            dirtyFlags = (dirtyFlags & 0x400000L) != 0L
                    ? dirtyFlags | (connecting ? 137438953472L : 68719476736L) : dirtyFlags;
            TextView subtitleView = this.subtitle;
            // The subtitle's colors are the reverse of the title's: dark while connecting, white
            // otherwise.
            subtitleDefaultColor = connecting ? ViewDataBinding.getColorFromResource(subtitleView, R.color.app_font_dark)
                    : ViewDataBinding.getColorFromResource(subtitleView, R.color.app_white);
        } else {
            subtitleDefaultColor = 0;
        }
        long bindingDirty = dirtyFlags & 0x20110L;
        // For example, a group card or a hidden image gives a white subtitle. A plain card that is
        // connecting gives a dark one.
        int subtitleColor = bindingDirty != 0L
                ? isGroup ? ViewDataBinding.getColorFromResource(this.subtitle, R.color.app_white) : subtitleDefaultColor
                : 0;

        // From here on, each view is written under the same mask its value was computed with, so
        // placeholder values are never applied.
        if ((dirtyFlags & 0x20010L) != 0L) {
            headerBinding.setTypingViewModel(item);
            footer.setExpanded(contactOrGroup);
            footer.setViewModel(displayDetails);
            footer.setDisplayName(detailText);
            TextViewBindingAdapter.setText(this.subtitle, subtitleText);
            this.subtitle.setVisibility(subtitleVisibility);
        }
        if (bindingDirty != 0L) {
            headerBinding.setIsVisible(imageVisible);
            title.setTextColor(titleColor);
            title.setVisibility(titleVisibility);
            ViewBindingAdapter.setBackground(divider, Converters.convertColorToDrawable(dividerColor));
            subtitle.setTextColor(subtitleColor);
            caption.setTextColor(captionColor);
        }
        if ((dirtyFlags & 0x20012L) != 0L) {
            ViewBindingAdapter.setBackground(container, (Drawable) containerBackground);
        }
        // Any earlier request on the target is cancelled and the container background is cleared
        // before a new load. A null uri or a hidden image leaves the target without a new request.
        if ((dirtyFlags & 0x201d0L) != 0L) {
            View containerView = this.container;
            if (imageTarget != null) {
                ImageLoader3 loader = ImageLoader3.get();
                loader.cancelRequest(imageTarget);
                containerView.setBackground(null);
                // load a small blurred version of the card image into the target
                if (imageUri != null && !imageHidden) {
                    ImageRequest2 request = loader.load(imageUri);
                    request.noFade();
                    request.centerCrop();
                    request.data.resize(175, 125);
                    request.onlyScaleDown();
                    BlurTransformation blur = new BlurTransformation(containerView.getContext());
                    request.data.transform(blur);
                    request.into(imageTarget);
                }
            }
        }
        // The listeners never change, so they are attached only on a full rebind (bit 0x20000).
        if ((dirtyFlags & 0x20000L) != 0L) {
            thumbnail.setOnClickListener(secondaryClickListener);
            card.setOnClickListener(primaryClickListener);
        }
        if ((dirtyFlags & 0x28010L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(thumbnail, callButtonDrawable);
        }
        if ((dirtyFlags & 0x24010L) != 0L) {
            contentFrame.setVisibility(contentFrameVisibility);
        }
        if ((dirtyFlags & 0x21010L) != 0L) {
            TextViewBindingAdapter.setDrawableStart(title, titleDrawable);
        }
        if ((dirtyFlags & 0x22010L) != 0L) {
            TextViewBindingAdapter.setText(title, titleText);
        }
        if ((dirtyFlags & 0x30010L) != 0L) {
            TextViewBindingAdapter.setText(statusView, unreadText);
            statusView.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x20031L) != 0L) {
            footer.setSelected(selected);
        }
        if ((dirtyFlags & 0x20011L) != 0L) {
            footer.setCallButtonViewModel(callViewModel);
        }
        if ((dirtyFlags & 0x20810L) != 0L) {
            BindingAdapters.bindBackgroundDrawable(subtitle, textBackground);
        }
        if ((dirtyFlags & 0x20210L) != 0L) {
            TextViewBindingAdapter.setText(caption, captionText);
        }
        if ((dirtyFlags & 0x20610L) != 0L) {
            BindingAdapters.bindHighlightText(caption, captionText, highlightPattern);
        }

        // The included bindings run after this binding's own views on every pass, whatever bits
        // were set.
        executeBindingsOn(headerBinding);
        executeBindingsOn(footer);
        // The stub has a binding only after it has been inflated.
        if (mediaStub.getBinding() != null) {
            executeBindingsOn(mediaStub.getBinding());
        }
    }

    // callback impls
    @Override
    public final void onPositionClick(int callbackArg0, View callbackArg1) {
        // Id 1 comes from the card and id 2 from the thumbnail. The item is read at click time,
        // and a null item or any other id does nothing.
        switch (callbackArg0) {
            case 1:
                BaseCardItem item = this.item;
                if (item != null) {
                    item.onItemClick();
                }
                break;
            case 2:
                CallableCardItem callItem = this.item;
                if (callItem != null) {
                    callItem.onCallClick();
                }
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 131072L;
        }
        headerBinding.invalidateAll();
        footer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemCallViewModel((CallButtonViewModel) object, fieldId);
            case 1:
                return onChangeItemBackgroundRef((ObservableField<Drawable>) object, fieldId);
            case 2:
                return onChangeHeaderBinding((CardHubAvatarBinding) object, fieldId);
            case 3:
                return onChangeFooter((ContactDetailBinding) object, fieldId);
            case 4:
                return onChangeItem((BaseCardItem) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 means the whole object changed (bit 0x1). Field 408 sets 0x20, which feeds only
     * the selection state.
     */
    private boolean onChangeItemCallViewModel(CallButtonViewModel object, int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return result;
        } else if (fieldId == 408) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return result;
        }
        return false;
    }

    private boolean onChangeItemBackgroundRef(ObservableField<Drawable> object, int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return result;
        }
        return false;
    }

    private boolean onChangeHeaderBinding(CardHubAvatarBinding object, int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return result;
        }
        return false;
    }

    private boolean onChangeFooter(ContactDetailBinding object, int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return result;
        }
        return false;
    }

    /**
     * Each item property id maps to its own bit, for example 586 to 0x200 (caption) and 349 to
     * 0x10000 (unread). Unknown ids return false, so no rebind is scheduled.
     */
    private boolean onChangeItem(BaseCardItem object, int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return result;
        } else if (fieldId == 60) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return result;
        } else if (fieldId == 579) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return result;
        } else if (fieldId == 70) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return result;
        } else if (fieldId == 407) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return result;
        } else if (fieldId == 586) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return result;
        } else if (fieldId == 281) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return result;
        } else if (fieldId == 416) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return result;
        } else if (fieldId == 576) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return result;
        } else if (fieldId == 195) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return result;
        } else if (fieldId == 88) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return result;
        } else if (fieldId == 590) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return result;
        } else if (fieldId == 349) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return result;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        footer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (622 == variableId) {
            setItem((BaseCardItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
