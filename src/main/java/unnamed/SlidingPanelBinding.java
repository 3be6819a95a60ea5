/*
 * Abstract data binding for a layout with a sliding-up panel, a frame container and an included
 * header binding, holding three bindable model variables whose setters subclasses implement.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public abstract class SlidingPanelBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final PlaceListBinding headerBinding;
    @NonNull
    public final SlidingUpPanelLayout slidingPanel;
    @Bindable
    public ChatAudioController headerModel;
    @Bindable
    public CallItemViewModel contentModel;
    @Bindable
    public ConversationChatViewModel listModel;

    /**
     * A subclass that has mapped the layout passes in the views; _localFieldCount is handed to
     * ViewDataBinding as the number of observable slots.
     */
    public SlidingPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, PlaceListBinding headerBinding, SlidingUpPanelLayout slidingPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.headerBinding = headerBinding;
        this.slidingPanel = slidingPanel;
    }

    public abstract void setContentModel(@Nullable CallItemViewModel contentModel);

    public abstract void setHeaderModel(@Nullable ChatAudioController headerModel);

    public abstract void setListModel(@Nullable ConversationChatViewModel listModel);
}
