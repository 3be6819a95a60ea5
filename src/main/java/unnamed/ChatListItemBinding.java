/*
 * Binds a chat-list layout of thirteen view slots to observed objects. A search view model
 * supplies the title and subtitle. A chat-list view model supplies adapters, selection text,
 * colour, visibility and the search box. A chat view model is read only when the avatar holder is
 * clicked. Setters and observed field changes OR bits into mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits, computes only the values whose masks they
 * hit, then writes those values to the views. Bit 0x1000, set by invalidateAll, is part of every
 * mask, so a full invalidation recomputes everything.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.app.utils.custom_views.SearchBoxView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * Implements the position-click callback, so both click listeners built in the constructor, with
 * ids 1 and 2, come back through onPositionClick.
 */
public class ChatListItemBinding extends BaseChatListItemBinding implements PositionClickListener.Callback2 {

    /**
     * Holds views that carry an id but no binding expression; here linearLayout is mapped to slot
     * 12 of the bindings array.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit set of the bindings that still have to be evaluated
    public long mDirtyFlags = -1L;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final LinearLayout contentLayout;
    @Nullable
    public final View.OnClickListener collapsePanelListener;
    @Nullable
    public final View.OnClickListener reportListener;

    static {
        sViewsWithIds.put(R.id.linearLayout, 12);
    }

    public ChatListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 13-entry array: the root goes at index 0, tagged views at their own
        // indices, and sViewsWithIds views at the slot given there.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private ChatListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 4 passed up is the number of observable slots, matching localFieldId 0 to 3 in
        // onFieldChange; the view arguments are the six views kept by the base class.
        super(bindingComponent, root, 4, (RecyclerView) bindings[6], (ImageView) bindings[1], (TextView) bindings[4],
                (RecyclerView) bindings[11], (LinearLayout) bindings[12], (SearchBoxView) bindings[7]);
        // Tags are cleared once the views are mapped, so the views no longer carry the layout's
        // binding tags.
        this.addedContactsList.setTag(null);
        this.avatarHolder.setTag(null);
        this.collapseButton.setTag(null);
        this.contactsList.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.avatarView = (ImageView) bindings[10];
        this.avatarView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.iconView = (ImageView) bindings[5];
        this.iconView.setTag(null);
        this.timeView = (TextView) bindings[8];
        this.timeView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[9];
        this.contentLayout.setTag(null);
        this.searchBox.setTag(null);
        setRootTag(root);
        // listeners
        collapsePanelListener = new PositionClickListener(this, 1);
        reportListener = new PositionClickListener(this, 2);
        // Replaces the initial -1 with 0x1000, so the first executeBindings evaluates every
        // expression and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void setChatViewModel(@Nullable ChatViewModel2 ChatViewModel) {
        // Slot 2 makes field changes on this model reach onChangeChatViewModel. Bit 0x4 appears in
        // no executeBindings mask, so this model matters only to the click handler.
        updateRegistration(2, ChatViewModel);
        this.mChatViewModel = ChatViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies with the same id that setVariable maps to this setter.
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public void setSearchViewModel(@Nullable ConversationInfoViewModel SearchViewModel) {
        updateRegistration(1, SearchViewModel);
        this.mSearchViewModel = SearchViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(157);
        super.requestRebind();
    }

    @Override
    public void setChatListViewModel(@Nullable ContactPickerViewModel ChatListViewModel) {
        updateRegistration(3, ChatListViewModel);
        this.mChatListViewModel = ChatListViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a change arriving while bindings run
        // sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ConversationInfoViewModel searchViewModel = mSearchViewModel;
        ContactPickerViewModel chatListViewModel = mChatListViewModel;
        String searchViewModelDisplayName;
        String searchViewModelStatusText;
        int statusTextVisibility;
        // 0x1032 covers the search view model itself (0x2), its field ids 592 (0x10) and 159
        // (0x20), and full invalidation; without any of them, the title and subtitle keep their
        // current text.
        if ((dirtyFlags & 0x1032L) != 0L) {
            // For example, after only field 592 changes, the flags are 0x10: the display name is
            // read, the subtitle branch is skipped, and subtitleView is not touched.
            searchViewModelDisplayName = (dirtyFlags & 0x1012L) != 0L && searchViewModel != null
                    ? searchViewModel.getDisplayName() : null;
            long statusFlags = dirtyFlags & 0x1022L;
            if (statusFlags != 0L) {
                if (searchViewModel != null) {
                    searchViewModelStatusText = searchViewModel.getSubtitle();
                } else {
                    searchViewModelStatusText = null;
                }
                // A null or empty subtitle hides subtitleView with GONE; any non-empty text shows
                // it.
                boolean statusTextEmpty = TextUtils.isEmpty(searchViewModelStatusText);
                if (statusFlags != 0L) {
                    dirtyFlags |= statusTextEmpty ? 0x40000L : 0x20000L;
                }
                statusTextVisibility = statusTextEmpty ? View.GONE : View.VISIBLE;
            } else {
                statusTextVisibility = 0;
                searchViewModelStatusText = null;
            }
        } else {
            statusTextVisibility = 0;
            searchViewModelStatusText = null;
            searchViewModelDisplayName = null;
        }
        SearchBoxView.SearchBoxViewModel chatListViewModelSearchBox;
        int iconVisibility;
        String chatListViewModelSelectedText;
        ContactListAdapter chatListViewModelAdapter;
        AddedContactsAdapter chatListViewModelAdapterAddedContacts;
        int localContactsVisibility;
        int collapseButtonColor;
        List localContacts;
        // 0x1fc9 joins every bit that depends on the chat-list view model or its search box; a
        // change to 0x2 or 0x4 alone skips this whole block.
        if ((dirtyFlags & 0x1fc9L) != 0L) {
            if ((dirtyFlags & 0x1108L) != 0L && chatListViewModel != null) {
                chatListViewModelAdapterAddedContacts = chatListViewModel.getSelectionHelper();
            } else {
                chatListViewModelAdapterAddedContacts = null;
            }
            if ((dirtyFlags & 0x1009L) != 0L) {
                if (chatListViewModel != null) {
                    chatListViewModelSearchBox = chatListViewModel.searchBox;
                } else {
                    chatListViewModelSearchBox = null;
                }
                // Registers slot 0 on the current search box, so later changes to that box set bit
                // 0x1.
                updateRegistration(0, chatListViewModelSearchBox);
            } else {
                chatListViewModelSearchBox = null;
            }
            if ((dirtyFlags & 0x1808L) != 0L && chatListViewModel != null) {
                // the adapter is created on first use
                if (chatListViewModel.adapter == null) {
                    chatListViewModel.adapter = new ContactListAdapter();
                }
                // The adapter is written back to the view model, so later binding passes reuse the
                // same instance.
                chatListViewModelAdapter = chatListViewModel.adapter;
            } else {
                chatListViewModelAdapter = null;
            }
            // The icon is hidden only when at least one contact is selected: with two selected
            // contacts it is GONE, and with none or a null model it is VISIBLE.
            iconVisibility = (dirtyFlags & 0x1088L) != 0L && chatListViewModel != null
                    && chatListViewModel.selectedContacts.size() > 0 ? View.GONE : View.VISIBLE;
            long colorFlags = dirtyFlags & 0x1048L;
            if (colorFlags != 0L) {
                boolean hasSelectedContacts = chatListViewModel != null && chatListViewModel.selectedContacts.size() > 0;
                if (colorFlags != 0L) {
                    dirtyFlags |= hasSelectedContacts ? 0x10000L : 0x8000L;
                }
                // The collapse button text uses the primary font colour when something is selected
                // and the medium colour otherwise, including when the model is null.
                collapseButtonColor = ViewDataBinding.getColorFromResource(collapseButton,
                        hasSelectedContacts ? R.color.app_font_primary : R.color.app_font_medium);
            } else {
                collapseButtonColor = 0;
            }
            chatListViewModelSelectedText = (dirtyFlags & 0x1208L) != 0L && chatListViewModel != null
                    ? chatListViewModel.getSelectedText() : null;
            long contactsFlags = dirtyFlags & 0x1408L;
            if (contactsFlags != 0L) {
                if (chatListViewModel != null) {
                    // Works on a copy of the contacts list, so the size check and bindContacts see
                    // the same snapshot.
                    localContacts = new ArrayList<>(chatListViewModel.contacts);
                } else {
                    localContacts = null;
                }
                // A non-empty list hides avatarView and contentLayout: for example, 3 contacts
                // give GONE, while an empty list or a null model gives VISIBLE.
                boolean hasContacts = (localContacts != null ? localContacts.size() : 0) > 0;
                if (contactsFlags != 0L) {
                    dirtyFlags |= hasContacts ? 0x4000L : 0x2000L;
                }
                localContactsVisibility = hasContacts ? View.GONE : View.VISIBLE;
            } else {
                localContactsVisibility = 0;
                localContacts = null;
            }
        } else {
            localContactsVisibility = 0;
            chatListViewModelAdapterAddedContacts = null;
            chatListViewModelAdapter = null;
            localContacts = null;
            chatListViewModelSelectedText = null;
            chatListViewModelSearchBox = null;
            collapseButtonColor = 0;
            iconVisibility = 0;
        }
        // Each view is written under the same mask that guarded its value above, so every value
        // written here was computed in this pass.
        if ((dirtyFlags & 0x1108L) != 0L) {
            this.addedContactsList.setAdapter(chatListViewModelAdapterAddedContacts);
        }
        if ((dirtyFlags & 0x1000L) != 0L) {
            // Click listeners are attached only on full invalidation (0x1000), because the
            // listener fields are final and never change after construction.
            this.avatarHolder.setOnClickListener(collapsePanelListener);
            this.collapseButton.setOnClickListener(reportListener);
        }
        if ((dirtyFlags & 0x1048L) != 0L) {
            this.collapseButton.setTextColor(collapseButtonColor);
        }
        if ((dirtyFlags & 0x1808L) != 0L) {
            this.contactsList.setAdapter(chatListViewModelAdapter);
        }
        if ((dirtyFlags & 0x1408L) != 0L) {
            // Passes the copied list, or null when the model is null.
            ContactPickerViewModel.bindContacts(this.contactsList, localContacts);
            this.avatarView.setVisibility(localContactsVisibility);
            this.contentLayout.setVisibility(localContactsVisibility);
        }
        if ((dirtyFlags & 0x1012L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, searchViewModelDisplayName);
        }
        if ((dirtyFlags & 0x1022L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, searchViewModelStatusText);
            this.subtitleView.setVisibility(statusTextVisibility);
        }
        if ((dirtyFlags & 0x1088L) != 0L) {
            this.iconView.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x1208L) != 0L) {
            TextViewBindingAdapter.setText(this.timeView, chatListViewModelSelectedText);
        }
        if ((dirtyFlags & 0x1009L) != 0L) {
            this.searchBox.setViewModel(chatListViewModelSearchBox);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void onPositionClick(int callbackArg_0, View callbackArg_1) {
        // The ids come from the two PositionClickListener instances built in the constructor; any
        // other id does nothing.
        switch (callbackArg_0) {
            case 1: {
                ChatViewModel2 chatViewModel = mChatViewModel;
                if (chatViewModel != null) {
                    // The panel collapses only when the activity currently has a chat fragment; a
                    // null chat view model or fragment makes the click do nothing.
                    ChatContentFragment chatContentFragment = chatViewModel.mainComponent.activity.getChatFragment();
                    if (chatContentFragment != null) {
                        chatContentFragment.fragmentService.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
                break;
            }
            case 2: {
                ContactPickerViewModel chatListViewModel = mChatListViewModel;
                if (chatListViewModel != null) {
                    chatListViewModel.onBack();
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x1000 alone already reaches every mask.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids other than 157, 125 and 622, telling the caller that this binding
        // does not declare that variable.
        boolean variableSet = true;
        if (157 == variableId) {
            setSearchViewModel((ConversationInfoViewModel) variable);
        }
        else if (125 == variableId) {
            setChatViewModel((ChatViewModel2) variable);
        }
        else if (622 == variableId) {
            setChatListViewModel((ContactPickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the search box, 1 the search
        // view model, 2 the chat view model and 3 the chat-list view model.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchBox((SearchBoxView.SearchBoxViewModel) object, fieldId);
            case 1 :
                return onChangeSearchViewModel((ConversationInfoViewModel) object, fieldId);
            case 2 :
                return onChangeChatViewModel((ChatViewModel2) object, fieldId);
            case 3 :
                return onChangeChatListViewModel((ContactPickerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchBox(SearchBoxView.SearchBoxViewModel SearchBox, int fieldId) {
        // Field id 0 means the whole observed object changed, so every expression reading it is
        // marked.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchViewModel(ConversationInfoViewModel SearchViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 592) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 159) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatViewModel(ChatViewModel2 ChatViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatListViewModel(ContactPickerViewModel ChatListViewModel, int fieldId) {
        // Each field id sets one bit, and each bit feeds one output mask: 549 the button colour,
        // 418 the icon, 20 the added-contacts adapter, 508 the selected text, 13 the contacts and
        // 14 the contact adapter.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 549) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 418) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 508) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

}
