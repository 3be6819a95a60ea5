/*
 * A data-binding base for a screen with a header binding, title and subtitle text, a search field
 * with clear button and count, a results RecyclerView, an included empty-state toolbar binding and
 * footer text. Its view model field is bindable and is set by subclasses through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchResultsBinding extends ViewDataBinding {

    @NonNull
    public final ContactAvatarContainerBinding headerLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ConstraintLayout searchContainer;

    @NonNull
    public final ImageView clearButton;

    @NonNull
    public final TextView countText;

    @NonNull
    public final RecyclerView resultsList;

    @NonNull
    public final ToolbarBinding emptyState;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView subtitleText;

    @Bindable
    public BossShareFundsViewModel viewModel;

    public SearchResultsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ContactAvatarContainerBinding headerLayout, TextView titleText,
                                   TextView divider1, TextView subtitleText, View divider2,
                                   View divider3, View divider4, Guideline start, Guideline end,
                                   TextView emptyLabel, TextView emptyText, Guideline guideline2,
                                   ConstraintLayout contentLayout, EditText searchInput, TextView footerText,
                                   TextView footerHint, ConstraintLayout searchContainer, ImageView clearButton,
                                   TextView countText, RecyclerView resultsList, TextView footerText2, ToolbarBinding emptyState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        // subtitleText is the fourth view argument, the TextView that sits between the argument
        // named divider1 and the one named divider2.
        this.subtitleText = subtitleText;
        // The three divider fields come from the View arguments in positions five to seven, named
        // divider2, divider3 and divider4, so each field name is one lower than its argument's
        // name. Reordering the constructor's arguments must keep these positions.
        this.divider1 = divider2;
        this.divider2 = divider3;
        this.divider3 = divider4;
        this.emptyText = emptyText;
        this.contentLayout = contentLayout;
        this.searchInput = searchInput;
        this.searchContainer = searchContainer;
        this.clearButton = clearButton;
        this.countText = countText;
        this.resultsList = resultsList;
        this.emptyState = emptyState;
        // footerText is filled from the 21st argument, footerText2, not from the argument named
        // footerText at position 15.
        this.footerText = footerText2;
    }

    public abstract void setViewModel(@Nullable BossShareFundsViewModel viewModel);

}
