/*
 * A data-binding base for a list screen with a toolbar, a search box, two RecyclerViews, an
 * empty-state icon and a progress overlay. It is bound to a ContactPickerViewModel that subclasses
 * set through setMViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.SearchBoxView;

public abstract class ResultsBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView resultsList;

    @NonNull
    public final FrameLayout progress;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final RecyclerView secondaryList;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final SearchBoxView searchBox;

    @Bindable
    public ContactPickerViewModel mViewModel;

    public ResultsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             RecyclerView resultsList, ImageView emptyIcon, RecyclerView secondaryList,
                             FrameLayout searchBox, ProgressBar progress, SearchBoxView contactName,
                             Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.resultsList = resultsList;
        this.emptyIcon = emptyIcon;
        this.secondaryList = secondaryList;
        // Three fields take arguments whose names differ from the field names. progress gets the
        // FrameLayout passed as searchBox, progressBar gets the ProgressBar passed as progress,
        // and searchBox gets the SearchBoxView passed as contactName. Callers must pass views in
        // this positional order.
        this.progress = searchBox;
        this.progressBar = progress;
        this.searchBox = contactName;
        this.toolbar = toolbar;
    }

    public abstract void setMViewModel(@Nullable ContactPickerViewModel mViewModel);

}
