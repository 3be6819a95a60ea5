/*
 * Binds one conversation row of a share list to its ChatShareItem view model and opens the chosen
 * conversation on tap. State flows through mDirtyFlags: setViewModel, invalidateAll and
 * onFieldChange set bits under the object lock, and the first two also request a rebind.
 * executeBindings then snapshots and clears the bits, recomputes the heading, label text, label
 * visibility and pill background from the view model, and pushes them into the views and the
 * included avatar binding. A tap goes through mCallback32 to onPositionClick, which picks the next
 * screen's intent and finishes the hosting activity.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.App;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.home.HomeActivity;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public class ConversationItemBinding extends ViewModelBinding implements PositionClickListener.Callback2 {
    /**
     * Five view slots in all; the layout in slot 0 includes the avatar container layout into slot
     * 3.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 is set by onFieldChange, bit 2 by setViewModel and bit 4 by invalidateAll; starting at
     * -1 sets every bit until the constructor's invalidateAll overwrites it with 4.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout mboundView0;
    @Nullable
    public final View.OnClickListener mCallback32;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"contact_avatar_container"}, new int[]{3}, new int[]{R.layout.contact_avatar_container});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 4 holds the view with id next_arrow, which the super constructor receives as its
        // ImageView.
        sparseIntArray.put(R.id.next_arrow, 4);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        // Copying and clearing under the lock means a change made while this pass runs sets fresh
        // bits that are kept for the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChatShareItem chatShareItem = this.mViewModel;
        // Mask 6 is bits 2 and 4: a new view model or a full invalidation recomputes every derived
        // value.
        long changed = j & 6;
        DisplayDetails displayDetails = null;
        int color = 0;
        Pattern pattern;
        String heading;
        String label;
        int visibility;
        int pillDrawable;
        if (changed != 0) {
            if (chatShareItem != null) {
                // Groups get a gray pill, other contacts a red one.
                pillDrawable = chatShareItem.contact.isGroup() ? R.drawable.pill_gray : R.drawable.pill_red;
                pattern = chatShareItem.filterPattern;
                heading = chatShareItem.contact.getTitle();
                // An empty or null title falls back to a placeholder string chosen by whether the
                // contact is a group.
                if (TextUtils.isEmpty(heading)) {
                    heading = chatShareItem.context.getString(chatShareItem.contact.isGroup() ? R.string.app_conversations_topic_empty : R.string.app_conversations_title_empty);
                }
                displayDetails = chatShareItem.contact;
            } else {
                pattern = null;
                heading = null;
                pillDrawable = 0;
            }
            boolean isGroup;
            boolean isContactOrGroup;
            // With no view model, displayDetails stays null, so both flags are false: the label is
            // hidden and holds the non-group string.
            if (displayDetails != null) {
                isGroup = displayDetails.isGroup();
                isContactOrGroup = displayDetails.isContactOrGroup();
            } else {
                isGroup = false;
                isContactOrGroup = false;
            }
            if (changed != 0) {
                long j5;
                long j4;
                if (isGroup) {
                    j5 = j | 16;
                    j4 = 256;
                } else {
                    j5 = j | 8;
                    j4 = 128;
                }
                j = j5 | j4;
            }
            if ((j & 6) != 0) {
                j = isContactOrGroup ? j | 64 : j | 32;
            }
            // The label colour is the white resource whatever the contact type.
            int colorFromResource = getColorFromResource(this.labelView, R.color.app_white);
            label = this.labelView.getResources().getString(isGroup ? R.string.title_group : R.string.call_status_success_outgoing_boss);
            // Example: a group that is also contact-or-group gives the group title string, white
            // text, VISIBLE and the gray pill.
            visibility = isContactOrGroup ? View.VISIBLE : View.GONE;
            color = colorFromResource;
        } else {
            pattern = null;
            heading = null;
            label = null;
            visibility = 0;
            pillDrawable = 0;
        }
        // Values are pushed even when null, so clearing the view model blanks the heading, hides
        // the label and passes null to the included avatar binding.
        if ((6 & j) != 0) {
            this.headerLayout.setItem(displayDetails);
            TextViewBindingAdapter.setText(this.headingView, heading);
            BindingAdapters.bindHighlightText(this.headingView, heading, pattern);
            TextViewBindingAdapter.setText(this.labelView, label);
            this.labelView.setTextColor(color);
            this.labelView.setVisibility(visibility);
            BindingAdapters.bindBackgroundDrawable(this.labelView, pillDrawable);
        }
        // Bit 4 comes only from invalidateAll, so the border drawable and click listener are
        // applied once per full invalidation, not on each view model change.
        if ((j & 4) != 0) {
            this.headerLayout.setBackground(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.avatar_border_bg_grey));
            this.mboundView0.setOnClickListener(this.mCallback32);
        }
        // The included avatar binding runs its own pending bindings after this row's.
        ViewDataBinding.executeBindingsOn(this.headerLayout);
    }

    @Override // unnamed.PositionClickListener.Callback2
    public final void onPositionClick(int i, View view) {
        // Taps before a view model is set are ignored.
        ChatShareItem chatShareItem = this.mViewModel;
        if (chatShareItem != null) {
            SearchFilterViewModel searchFilterViewModel = chatShareItem.callback;
            DisplayDetails displayDetails = chatShareItem.contact;
            // The chat intent carries the conversation id and the attachment URIs held by the
            // search filter view model.
            Intent createIntent = ChatActivity.createIntent(searchFilterViewModel.context, displayDetails.getConversationId());
            createIntent.putParcelableArrayListExtra("com.obnezo.koala.KEY_EXTRA_ATTACHMENT_URIS", searchFilterViewModel.uris);
            boolean loggedIn = ((AppComponent3) App.component).authSessionManager.get().preferences.hasValidSession();
            boolean sessionActive = ((AppComponent3) App.component).getSessionManager().isSessionActive();
            // If either session check passes, the home intent is started instead, carrying the
            // conversation id, URIs and user id; only when both fail is the chat intent used.
            // Example: loggedIn false and sessionActive true pick the home intent.
            Intent target = loggedIn || sessionActive
                    ? HomeActivity.buildIntent(searchFilterViewModel.context, displayDetails.getConversationId(), searchFilterViewModel.uris, displayDetails.getUserId())
                    : createIntent;
            searchFilterViewModel.context.startActivity(target);
            // The calling screen is finished right after the start, whichever intent was chosen.
            searchFilterViewModel.context.finish();
        }
    }

    public ConversationItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the view tree into a five-slot array that the private constructor
        // unpacks.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private ConversationItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 3 is the included avatar binding; slots 1, 4 and 2 fill the superclass's remaining
        // view parameters in that order.
        super(dataBindingComponent, view, 1, (ContactAvatarContainerBinding) objArr[3], (TextView) objArr[1], (ImageView) objArr[4], (TextView) objArr[2]);
        // Registering the included binding lets it follow this binding's lifecycle and rebinds.
        setContainedBinding(this.headerLayout);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.mboundView0 = constraintLayout;
        // Tags used to locate views are cleared here, and setRootTag then attaches this binding to
        // the root view.
        constraintLayout.setTag(null);
        this.headingView.setTag(null);
        this.labelView.setTag(null);
        setRootTag(view);
        // Id 1 comes back as i in onPositionClick.
        this.mCallback32 = new PositionClickListener(this, 1);
        // Sets bit 4 so the first executeBindings applies everything.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if any bit is set here or in the included avatar binding.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.headerLayout.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but 4 alone already falls inside both masks used in
            // executeBindings: 4 & 6 = 4 and 4 & 4 = 4, so every view is refreshed.
            this.mDirtyFlags = 4L;
        }
        this.headerLayout.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only local field 0 with field id 0 sets bit 1; anything else returns false to report the
        // change as not handled.
        if (i != 0) {
            return false;
        }
        if (i2 != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only variable id 622 is handled, routed to setViewModel; other ids return false.
        if (622 != i) {
            return false;
        }
        setViewModel((ChatShareItem) obj);
        return true;
    }

    @Override
    public void setViewModel(@Nullable ChatShareItem chatShareItem) {
        this.mViewModel = chatShareItem;
        synchronized (this) {
            // Bit 2 falls in mask 6 but not mask 4, so the next pass recomputes all derived values
            // but not the border or listener.
            this.mDirtyFlags |= 2;
        }
        // Listeners of id 622 are notified before the rebind is scheduled.
        notifyPropertyChanged(622);
        super.requestRebind();
    }
}
