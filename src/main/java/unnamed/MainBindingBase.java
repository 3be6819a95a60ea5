package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.common.custom_views.InterceptingChildDrawerLayout;

/**
 * Base binding of activity_chat (ChatActivity): the drawer layout with the chat content frame, the
 * bottom panel's quick-switch list and the two side panels, bound to the chat view model, its
 * conversation list, audio controller and call item.
 */
public abstract class MainBindingBase extends ViewDataBinding {
    @NonNull
    public final InterceptingChildDrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final FrameLayout leftPanel;
    @NonNull
    public final FrameLayout rightPanel;
    @NonNull
    public final RecyclerView quickSwitchList;
    @Bindable
    public ChatViewModel2 viewModel;
    @Bindable
    public ConversationListModel bottomPanelHelper;
    @Bindable
    public ChatAudioController mainComponent;
    @Bindable
    public CallItemViewModel chatManager;

    public MainBindingBase(Object bindingComponent, View root, int localFieldCount, InterceptingChildDrawerLayout drawerLayout,
            FrameLayout contentFrame, FrameLayout leftPanel, FrameLayout rightPanel, RecyclerView quickSwitchList) {
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
        this.contentFrame = contentFrame;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.quickSwitchList = quickSwitchList;
    }

    public abstract void setViewModel(@Nullable ChatViewModel2 viewModel);

    public abstract void setBottomPanelHelper(@Nullable ConversationListModel bottomPanelHelper);

    public abstract void setMainComponent(@Nullable ChatAudioController mainComponent);

    public abstract void setChatManager(@Nullable CallItemViewModel chatManager);
}
