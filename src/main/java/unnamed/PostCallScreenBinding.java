/*
 * Data binding for a call screen layout: it maps the inflated views, binds a DisplayDetails item
 * to two text views, an avatar image and button visibility, and forwards three button clicks to a
 * CallContract header. Setters record a dirty bit and request a rebind; executeBindings takes and
 * clears the bits under the instance lock and refreshes only the views those bits affect. Clicks
 * read the header when they happen, so it may be set after binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class PostCallScreenBinding extends IncomingCallNotificationBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Fixes the bindings array slots for three views looked up by id: avatar 8, end 9, answer
        // 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 8);
        sViewsWithIds.put(com.hbb20.R.id.end, 9);
        sViewsWithIds.put(R.id.answer, 10);
    }

    @Nullable
    public final View.OnClickListener thirdClickListener;
    @Nullable
    public final View.OnClickListener firstClickListener;
    @Nullable
    public final View.OnClickListener secondClickListener;
    /**
     * Bits: 1 item changed, 2 header changed, 4 full rebind requested; executeBindings ORs 8 or 16
     * into its local copy only. Guarded by synchronized(this).
     */
    public long dirtyFlags;

    @NonNull
    public final ImageView headerImage;

    public PostCallScreenBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, null, sViewsWithIds));
    }

    private PostCallScreenBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view, Object[] bindings) {
        // Slots are passed in the base class's order; slot 0 is the root and slot 2 the header
        // image kept here.
        super(dataBindingComponent, view, 0, (TextView) bindings[10], (FrameLayout) bindings[8], (ImageButton) bindings[5], (ImageButton) bindings[7], (ImageButton) bindings[4], (TextView) bindings[9], (TextView) bindings[1], (TextView) bindings[6], (TextView) bindings[3]);
        dirtyFlags = -1;
        closeButton.setTag(null);
        menuButton.setTag(null);
        searchButton.setTag(null);
        titleView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        headerImage = (ImageView) bindings[2];
        headerImage.setTag(null);
        subtitleView.setTag(null);
        actionView.setTag(null);
        setRootTag(view);
        // Positions 1, 2 and 3 identify the listeners in onPositionClick; they are attached to
        // buttons on the first full rebind.
        thirdClickListener = new PositionClickListener(this, 3);
        firstClickListener = new PositionClickListener(this, 1);
        secondClickListener = new PositionClickListener(this, 2);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 4, so the next executeBindings reattaches the click
            // listeners and, since mask 5 includes 4, refreshes every item view even without an
            // item.
            dirtyFlags = (long) 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Accepts variable id 308 for the item and 622 for the header; any other id returns false
        // so the caller knows it was not handled.
        if (308 == variableId) {
            setItem((DisplayDetails) value);
        } else if (622 == variableId) {
            setHeader((CallContract) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable DisplayDetails item) {
        this.item = item;
        synchronized (this) {
            // Sets bit 1 so only item-driven views refresh; observers of id 308 are notified
            // before the rebind is scheduled.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(308);
        super.requestRebind();
    }

    @Override
    public void setHeader(@Nullable CallContract header) {
        this.header = header;
        synchronized (this) {
            // Bit 2 matches no mask in executeBindings because the header is only read when a
            // button is clicked.
            dirtyFlags |= (long) 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        CharSequence actionText;
        CharSequence subTitleText;
        String nameText;
        DisplayDetails item;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        item = this.item;
        boolean isEmptyText = false;
        // Mask 5 means item changed or full rebind: for example flags 4 after invalidateAll with a
        // null item clear the title view and put the loading string in the action view.
        if ((dirtyFlags & 5) != 0) {
            if (item != null) {
                nameText = item.getTitle();
                subTitleText = item.getAvatarInitials();
            } else {
                nameText = null;
                subTitleText = null;
            }
            isEmptyText = nameText == null;
            if ((dirtyFlags & 5) != 0) {
                if (isEmptyText) {
                    dirtyFlags = dirtyFlags | 16;
                } else {
                    dirtyFlags = dirtyFlags | 8;
                }
            }
            // A missing title, whether from a null item or a null getTitle, shows the loading
            // string instead.
            if (isEmptyText) {
                actionText = this.actionView.getResources().getString(R.string.post_call_screen_loading);
            } else {
                actionText = nameText;
            }
        } else {
            subTitleText = null;
            actionText = null;
        }
        if ((dirtyFlags & 4) != 0) {
            this.closeButton.setOnClickListener(secondClickListener);
            this.menuButton.setOnClickListener(thirdClickListener);
            this.searchButton.setOnClickListener(firstClickListener);
        }
        if ((dirtyFlags & 5) != 0) {
            BindingAdapters.bindConversationButtonVisibility(this.closeButton, item);
            TextViewBindingAdapter.setText(this.titleView, subTitleText);
            BindingAdapters.bindAvatarCallDetails(this.headerImage, item);
            BindingAdapters.bindConversationButtonVisibility(this.subtitleView, item);
            TextViewBindingAdapter.setText(this.actionView, actionText);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        boolean z = false;
        // Does nothing while the header is null; 1 (search button) closes, 2 (close button)
        // updates state with the current item, 3 (menu button) forwards a call button click, and
        // other positions are ignored.
        switch (position) {
            case 1:
                if (this.header != null) {
                    z = true;
                }
                if (z) {
                    this.header.close();
                    return;
                }
                return;
            case 2:
                DisplayDetails item = this.item;
                if (this.header != null) {
                    z = true;
                }
                if (z) {
                    this.header.updateState(item);
                    return;
                }
                return;
            case 3:
                if (this.header != null) {
                    z = true;
                }
                if (z) {
                    this.header.onCallButtonClicked();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }
}
