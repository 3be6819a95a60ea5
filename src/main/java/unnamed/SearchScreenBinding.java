/*
 * Base binding for a search screen driven by a ConversationListViewModel. It holds the root
 * coordinator, two lists, a search box, a container and a back button for subclasses and callers.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.SearchBoxView;

public abstract class SearchScreenBinding extends ViewDataBinding {

    @Bindable
    public ConversationListViewModel viewModel;

    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final RecyclerView searchResultList;
    @NonNull
    public final SearchBoxView searchBox;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageButton backButton;

    /**
     * The views arrive in mapped-slot order. The first RecyclerView becomes itemList and the
     * second searchResultList. The int is passed to ViewDataBinding as the count of observable
     * local fields.
     */
    public SearchScreenBinding(Object obj, View view, int i, CoordinatorLayout coordinatorLayout, RecyclerView recyclerView, TextView textView, ImageView imageView, RecyclerView recyclerView2, SearchBoxView searchBoxView, FrameLayout frameLayout, ImageButton imageButton) {
        super(obj, view, i);
        this.rootLayout = coordinatorLayout;
        this.itemList = recyclerView;
        this.searchResultList = recyclerView2;
        this.searchBox = searchBoxView;
        this.container = frameLayout;
        this.backButton = imageButton;
    }

    /**
     * Abstract, so a concrete subclass decides how the model reaches the views.
     */
    public abstract void setViewModel(@Nullable ConversationListViewModel conversationListViewModel);


}
