package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.app.utils.custom_views.SearchBoxView;

/**
 * Base of the binding of the add-to-chat screen (fragment_add_to_chat): the contact picker's lists
 * and search box over the conversation's header (ChatListItemBinding fills it).
 */
public abstract class BaseChatListItemBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView addedContactsList;
    @NonNull
    public final ImageView avatarHolder;
    @NonNull
    public final TextView collapseButton;
    @NonNull
    public final RecyclerView contactsList;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final SearchBoxView searchBox;

    @Bindable
    @Nullable
    protected ChatViewModel2 mChatViewModel;
    @Bindable
    @Nullable
    protected ConversationInfoViewModel mSearchViewModel;
    @Bindable
    @Nullable
    protected ContactPickerViewModel mChatListViewModel;

    protected BaseChatListItemBinding(Object bindingComponent, View root, int localFieldCount,
                                      RecyclerView addedContactsList, ImageView avatarHolder,
                                      TextView collapseButton, RecyclerView contactsList,
                                      LinearLayout linearLayout, SearchBoxView searchBox) {
        super(bindingComponent, root, localFieldCount);
        this.addedContactsList = addedContactsList;
        this.avatarHolder = avatarHolder;
        this.collapseButton = collapseButton;
        this.contactsList = contactsList;
        this.linearLayout = linearLayout;
        this.searchBox = searchBox;
    }

    public abstract void setChatViewModel(@Nullable ChatViewModel2 chatViewModel);

    public abstract void setSearchViewModel(@Nullable ConversationInfoViewModel searchViewModel);

    public abstract void setChatListViewModel(@Nullable ContactPickerViewModel chatListViewModel);
}
