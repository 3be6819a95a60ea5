/*
 * Abstract data binding for a layout with a RelativeLayout container and a RecyclerView; it
 * exposes detail, footer, header and item state variables whose setters a subclass must implement.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListLayoutBinding extends ViewDataBinding {
    @Bindable
    public ConversationInfoViewModel detailState;
    @Bindable
    public ChatAudioController footerState;
    @Bindable
    public CallItemViewModel headerState;
    @Bindable
    public ConversationChatViewModel itemState;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final RecyclerView recyclerView;

    public abstract void setDetailState(@Nullable ConversationInfoViewModel state);

    public abstract void setFooterState(@Nullable ChatAudioController state);

    public abstract void setHeaderState(@Nullable CallItemViewModel state);

    public abstract void setItemState(@Nullable ConversationChatViewModel state);

    /**
     * The int goes to ViewDataBinding as the number of observed fields; the two views are stored
     * exactly as passed.
     */
    public ListLayoutBinding(Object obj, View view, int i, RelativeLayout container, RecyclerView recyclerView) {
        super(obj, view, i);
        this.container = container;
        this.recyclerView = recyclerView;
    }
}
