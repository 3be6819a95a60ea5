package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.obnezo.app.utils.custom_views.SearchBoxView;
import androidx.databinding.Bindable;

/**
 * Binding of the home dialpad screen: the dialpad (dialpad_lay), the suggestion and recents bars, the country search box, the results list, the no-results view and the settings button. DialpadBindingImpl binds a DialpadCountrySearch; DialpadFragment hands it over.
 */
public abstract class BaseDialpadBinding extends ViewDataBinding {
    @NonNull public final AppBarLayout appBar;
    @NonNull public final DialpadBinding dialpad;
    @NonNull public final FrameLayout contentContainer;
    @NonNull public final TextView noResultsHeading;
    @NonNull public final ImageView noResultsImage;
    @NonNull public final LinearLayout noResultsView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final SearchBoxView searchBoxView;
    @NonNull public final FrameLayout settingsContainer;
    @NonNull public final View shadow;

    @Bindable
    public DialpadCountrySearch viewModel;

    protected BaseDialpadBinding(Object bindingComponent, View rootView, int localFieldCount,
            AppBarLayout appBar, DialpadBinding dialpad, FrameLayout contentContainer, TextView noResultsHeading, ImageView noResultsImage, LinearLayout noResultsView, RecyclerView recyclerView, SearchBoxView searchBoxView, FrameLayout settingsContainer, View shadow) {
        super(bindingComponent, rootView, localFieldCount);
        this.appBar = appBar;
        this.dialpad = dialpad;
        this.contentContainer = contentContainer;
        this.noResultsHeading = noResultsHeading;
        this.noResultsImage = noResultsImage;
        this.noResultsView = noResultsView;
        this.recyclerView = recyclerView;
        this.searchBoxView = searchBoxView;
        this.settingsContainer = settingsContainer;
        this.shadow = shadow;
    }

    public abstract void setViewModel(@Nullable DialpadCountrySearch viewModel);
}
