/*
 * Abstract data binding for a list layout. It keeps its views, including an included footer
 * binding and a RecyclerView, and exposes footer, header and item state variables whose setters a
 * subclass implements.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PlaceListBinding extends ViewDataBinding {
    @Bindable
    public ChatAudioController footerState;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RelativeLayout captionLayout;
    @Bindable
    public CallItemViewModel headerState;
    @NonNull
    public final ImageView logoView;
    @Bindable
    public ConversationChatViewModel itemState;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final ChatFooterBinding includedLayout;
    @NonNull
    public final View divider;

    /**
     * The int is ViewDataBinding's count of observed fields. The views arrive in a different order
     * from the field declarations, so subclasses must pass them in this constructor's order.
     */
    public PlaceListBinding(Object obj, View view, int i, FrameLayout container, ImageView logoView, RelativeLayout titleLayout, RelativeLayout captionLayout, View divider, ChatFooterBinding includedLayout, RecyclerView recyclerView) {
        super(obj, view, i);
        this.container = container;
        this.logoView = logoView;
        this.titleLayout = titleLayout;
        this.captionLayout = captionLayout;
        this.divider = divider;
        this.includedLayout = includedLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setFooterState(@Nullable ChatAudioController chatAudioController);

    public abstract void setHeaderState(@Nullable CallItemViewModel header);

    public abstract void setItemState(@Nullable ConversationChatViewModel state);
}
