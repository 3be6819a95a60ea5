/*
 * Data binding base for a panel with a title, subtitle, list and progress bar; a generated
 * subclass binds a RecentItemsViewModel to it through setModel.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListPanelBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressView;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    @Bindable
    public RecentItemsViewModel model;

    public ListPanelBinding(Object obj, View view, int i, TextView textView, TextView textView2, RecyclerView recyclerView, ProgressBar progressView,
            Space space) {
        super(obj, view, i);
        // The first TextView argument becomes titleView and the second becomes subtitleView, so
        // swapping them at the call site swaps the two texts.
        this.titleView = textView;
        this.subtitleView = textView2;
        this.listView = recyclerView;
        this.progressView = progressView;
    }

    public abstract void setModel(@Nullable RecentItemsViewModel recipientsViewModel);
}
