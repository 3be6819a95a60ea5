package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.common.custom_views.InterceptingChildDrawerLayout;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binding of activity_chat: the drawer (root) with the chat content frame (R.id.chat_container),
 * the bottom panel's quick-switch list (R.id.chat_quick_switch) and the left and right panels.
 * ChatActivity reads the views and hands the variables over, which are kept for the panels that
 * read them. The quick-switch list shows bottomPanelHelper's rows through its adapter (listener),
 * again whenever the model announces its rows (property 457).
 */
public class MainBindingBaseImpl extends MainBindingBase {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_container, 1);
        sViewsWithIds.put(R.id.chat_left_panel, 2);
        sViewsWithIds.put(R.id.chat_right_panel, 3);
        sViewsWithIds.put(R.id.chat_quick_switch, 4);
    }

    private long mDirtyFlags = -1L;

    public MainBindingBaseImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MainBindingBaseImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (InterceptingChildDrawerLayout) bindings[0], (FrameLayout) bindings[1],
                (FrameLayout) bindings[2], (FrameLayout) bindings[3], (RecyclerView) bindings[4]);
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No BR id is generated for this layout's variables; they are set through the setters.
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChatViewModel2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void setBottomPanelHelper(@Nullable ConversationListModel bottomPanelHelper) {
        updateRegistration(0, bottomPanelHelper);
        this.bottomPanelHelper = bottomPanelHelper;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public void setMainComponent(@Nullable ChatAudioController mainComponent) {
        this.mainComponent = mainComponent;
    }

    @Override
    public void setChatManager(@Nullable CallItemViewModel chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 457)) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConversationListModel helper = bottomPanelHelper;
        if ((dirtyFlags & 1L) != 0 && helper != null && helper.listener != null) {
            if (quickSwitchList.getAdapter() != helper.listener) {
                quickSwitchList.setAdapter(helper.listener);
            }
            helper.listener.updateItems(helper.items);
        }
    }
}
