package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the fragment_calling_plan_details binding (CallingPlanDetailBindingImpl): the views of one
 * calling plan's detail page, bound to a CallingPlanDetailsViewModel. The constructor takes the views
 * in the order the implementation passes them.
 */
public abstract class CallingPlanDetailBinding extends ViewDataBinding {

    @NonNull public final TextView availableCountries;
    @NonNull public final ImageView backButton;
    @NonNull public final NestedScrollView content;
    @NonNull public final View detailSeparator;
    @NonNull public final View dnlSeparator;
    @NonNull public final View header;
    @NonNull public final RecyclerView destinationsList;
    @NonNull public final RecyclerView dnlNumbersList;
    @NonNull public final RecyclerView footNotesList;
    @NonNull public final TextView subscribeButton;
    @NonNull public final TextView descriptionText;
    @NonNull public final TextView addNumberButton;
    @NonNull public final TextView dnlNumbersLabel;
    @NonNull public final TextView expiresOnLabel;
    @NonNull public final TextView planHeaderTitle;
    @NonNull public final TextView buyButton;
    @NonNull public final TextView shortDescriptionText;
    @NonNull public final TextView priceLabel;
    @NonNull public final TextView subscribedLabel;
    @NonNull public final TextView titleText;
    @NonNull public final TextView unsubscribeButton;

    @Bindable
    public CallingPlanDetailsViewModel viewModel;

    public CallingPlanDetailBinding(Object bindingComponent, View root, int localFieldCount,
            TextView availableCountries, ImageView backButton, NestedScrollView content, View detailSeparator,
            View dnlSeparator, View header, RecyclerView destinationsList, RecyclerView dnlNumbersList,
            RecyclerView footNotesList, TextView subscribeButton, TextView descriptionText,
            TextView addNumberButton, TextView dnlNumbersLabel, TextView expiresOnLabel,
            TextView planHeaderTitle, TextView buyButton, TextView shortDescriptionText, TextView priceLabel,
            TextView subscribedLabel, TextView titleText, TextView unsubscribeButton) {
        super(bindingComponent, root, localFieldCount);
        this.availableCountries = availableCountries;
        this.backButton = backButton;
        this.content = content;
        this.detailSeparator = detailSeparator;
        this.dnlSeparator = dnlSeparator;
        this.header = header;
        this.destinationsList = destinationsList;
        this.dnlNumbersList = dnlNumbersList;
        this.footNotesList = footNotesList;
        this.subscribeButton = subscribeButton;
        this.descriptionText = descriptionText;
        this.addNumberButton = addNumberButton;
        this.dnlNumbersLabel = dnlNumbersLabel;
        this.expiresOnLabel = expiresOnLabel;
        this.planHeaderTitle = planHeaderTitle;
        this.buyButton = buyButton;
        this.shortDescriptionText = shortDescriptionText;
        this.priceLabel = priceLabel;
        this.subscribedLabel = subscribedLabel;
        this.titleText = titleText;
        this.unsubscribeButton = unsubscribeButton;
    }

    public abstract void setViewModel(@Nullable CallingPlanDetailsViewModel viewModel);
}
