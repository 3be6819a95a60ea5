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

/**
 * Data-binding base for the IMTU landing layout (fragment_imtu_landing): it binds the top-up view
 * model that ImtuLandingFragment hands it. Its views are handed in by the generated subclass
 * (ImtuFragmentBinding2), in the order of its constructor.
 */
public abstract class ImtuLandingBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout actionButton;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final Barrier barrierSearchIcon;
    @NonNull
    public final TextView countryCodeLabel;
    @NonNull
    public final CountryCodePicker countryCodePicker;
    @NonNull
    public final FrameLayout clickTarget;
    @NonNull
    public final ProgressBar loadingContainer;
    @NonNull
    public final TextView promptContainer;
    @NonNull
    public final RecyclerView resultList;
    @NonNull
    public final TextView promoLink;
    @NonNull
    public final TextView promoTitle;
    @NonNull
    public final CardView searchBox;
    @NonNull
    public final ImageView clearSearch;
    @NonNull
    public final ImageView selectedIcon;
    @NonNull
    public final AppCompatEditText searchInput;
    @NonNull
    public final RecyclerView contactList;
    @NonNull
    public final FrameLayout backButton;
    @NonNull
    public final ImageView startImtuIcon;
    @NonNull
    public final TextView startImtuTitle;
    @NonNull
    public final Layer startButton;
    @NonNull
    public final RecyclerView suggestionList;
    @NonNull
    public final TextView startButtonSecondary;
    @NonNull
    public final TextView suggestedTitle;

    @Bindable
    protected ImtuFragment mViewModel;

    protected ImtuLandingBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout actionButton, Barrier barrier, Barrier barrierSearchIcon, TextView countryCodeLabel,
            CountryCodePicker countryCodePicker, FrameLayout clickTarget, ProgressBar loadingContainer,
            TextView promptContainer, RecyclerView resultList, TextView promoLink, TextView promoTitle,
            CardView searchBox, ImageView clearSearch, ImageView selectedIcon, AppCompatEditText searchInput,
            RecyclerView contactList, FrameLayout backButton, ImageView startImtuIcon, TextView startImtuTitle,
            Layer startButton, RecyclerView suggestionList, TextView startButtonSecondary,
            TextView suggestedTitle) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.barrier = barrier;
        this.barrierSearchIcon = barrierSearchIcon;
        this.countryCodeLabel = countryCodeLabel;
        this.countryCodePicker = countryCodePicker;
        this.clickTarget = clickTarget;
        this.loadingContainer = loadingContainer;
        this.promptContainer = promptContainer;
        this.resultList = resultList;
        this.promoLink = promoLink;
        this.promoTitle = promoTitle;
        this.searchBox = searchBox;
        this.clearSearch = clearSearch;
        this.selectedIcon = selectedIcon;
        this.searchInput = searchInput;
        this.contactList = contactList;
        this.backButton = backButton;
        this.startImtuIcon = startImtuIcon;
        this.startImtuTitle = startImtuTitle;
        this.startButton = startButton;
        this.suggestionList = suggestionList;
        this.startButtonSecondary = startButtonSecondary;
        this.suggestedTitle = suggestedTitle;
    }

    public abstract void setViewModel(@Nullable ImtuFragment viewModel);

    @Nullable
    public ImtuFragment getViewModel() {
        return mViewModel;
    }
}
