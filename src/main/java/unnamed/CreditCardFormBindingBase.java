package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the fragment_add_credit_card_input binding: the card form of the funds and calling-plan
 * flows. The title is the screen title the fragment takes from its arguments (BR 586). The views
 * are the ones CreditCardFormBindingImpl binds, in the order its constructor hands them on.
 */
public abstract class CreditCardFormBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView ccpaLink;
    @NonNull
    public final Guideline centerGuideline;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final EditText cvvView;
    @NonNull
    public final ImageView cvvInfoButton;
    @NonNull
    public final TextView errorView;
    @NonNull
    public final TextView expiryView;
    @NonNull
    public final Barrier topBarrier;
    /** The form's inner ConstraintLayout (binding 1), which holds the fields and the included blocks. */
    @NonNull
    public final ConstraintLayout expiryLabel;
    @NonNull
    public final EditText cardNumberInput;
    @NonNull
    public final ImageView scanCardButton;
    @NonNull
    public final SslInfoBinding sslInfoBinding;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final EditText postalCodeInput;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final TextView planTitleView;
    @NonNull
    public final CallingPlanBinding2 callingPlanBinding;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final ToolbarBinding toolbarBinding;

    @Bindable
    public AddCreditCardViewModel viewModel;

    @Bindable
    public String title;

    public CreditCardFormBindingBase(Object bindingComponent, View root, int localFieldCount, TextView ccpaLink,
            Guideline centerGuideline, TextView labelView, EditText cvvView, ImageView cvvInfoButton, TextView errorView,
            TextView expiryView, Barrier topBarrier, ConstraintLayout expiryLabel, EditText cardNumberInput,
            ImageView scanCardButton, SslInfoBinding sslInfoBinding, TextView submitButton, EditText postalCodeInput,
            Guideline endGuideline, TextView planTitleView, CallingPlanBinding2 callingPlanBinding,
            Guideline startGuideline, ToolbarBinding toolbarBinding) {
        super(bindingComponent, root, localFieldCount);
        this.ccpaLink = ccpaLink;
        this.centerGuideline = centerGuideline;
        this.labelView = labelView;
        this.cvvView = cvvView;
        this.cvvInfoButton = cvvInfoButton;
        this.errorView = errorView;
        this.expiryView = expiryView;
        this.topBarrier = topBarrier;
        this.expiryLabel = expiryLabel;
        this.cardNumberInput = cardNumberInput;
        this.scanCardButton = scanCardButton;
        this.sslInfoBinding = sslInfoBinding;
        this.submitButton = submitButton;
        this.postalCodeInput = postalCodeInput;
        this.endGuideline = endGuideline;
        this.planTitleView = planTitleView;
        this.callingPlanBinding = callingPlanBinding;
        this.startGuideline = startGuideline;
        this.toolbarBinding = toolbarBinding;
    }

    public abstract void setViewModel(@Nullable AddCreditCardViewModel viewModel);

    public abstract void setTitle(@Nullable String title);
}
