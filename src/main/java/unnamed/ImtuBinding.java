/*
 * Data binding base for the IMTU screen layout. It holds typed references to its views and a
 * bindable ImtuFragment, which the concrete subclass assigns through the abstract setter. The
 * constructor passes the binding component, root and local field count to ViewDataBinding and then
 * stores a chosen subset of the view arguments. Several of these land in fields whose names differ
 * from their parameter names, so callers must follow the parameter order rather than the field
 * names.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.obnezo.app.home.funds.imtu.ImtuFragment;

public abstract class ImtuBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final Layer bottomLayer;
    @NonNull
    public final CountryCodePicker countryPicker;
    @NonNull
    public final RecyclerView countryList;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final RecyclerView recentList;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final AppCompatEditText searchInput;
    @NonNull
    public final RecyclerView resultList;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout progressContainer;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView submitText;
    @NonNull
    public final Layer topLayer;

    @Bindable
    public ImtuFragment viewModel;
    /**
     * Field mapping by parameter: submitContainer goes to bottomContainer, footerLayer to
     * topLayer, imtuLayer to bottomLayer and footerButton2Text to submitText. The countryList and
     * resultList arguments land in each other's fields.
     */
    public ImtuBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          FrameLayout container, Barrier headerBarrier, Barrier footerBarrier, TextView title,
                          CountryCodePicker countryPicker, FrameLayout progressContainer, ProgressBar progressBar,
                          TextView emptyText, RecyclerView resultList, TextView errorText,
                          TextView searchLabel, CardView searchContainer, ImageView clearButton, ImageView searchIcon,
                          AppCompatEditText searchInput, RecyclerView countryList, FrameLayout submitContainer,
                          ImageView submitIcon, TextView submitLabel, Layer footerLayer,
                          ImageView footerButton1, TextView footerButton1Text, Layer imtuLayer, RecyclerView recentList,
                          TextView footerButton2Text, TextView disclaimer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.title = title;
        this.countryPicker = countryPicker;
        this.progressContainer = progressContainer;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
        // The countryList field receives the resultList argument.
        this.countryList = resultList;
        this.errorText = errorText;
        this.clearButton = clearButton;
        this.searchIcon = searchIcon;
        this.searchInput = searchInput;
        // The resultList field receives the countryList argument, the reverse of the assignment
        // above.
        this.resultList = countryList;
        this.bottomContainer = submitContainer;
        // The topLayer field holds the footerLayer argument, and bottomLayer below holds
        // imtuLayer.
        this.topLayer = footerLayer;
        this.bottomLayer = imtuLayer;
        this.recentList = recentList;
        this.submitText = footerButton2Text;
    }

    public abstract void setViewModel(@Nullable ImtuFragment viewModel);
}
