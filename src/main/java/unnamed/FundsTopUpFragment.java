package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.payment.common.response.Tier;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The credit-card top-up confirmation: the balance, the chosen amount and the saved card, with the
 * pay button that sends the top-up and a link to the other payment options. Its host's component
 * builds a FundsTopUpViewModel for it.
 */
public class FundsTopUpFragment extends BaseFragment2 {

    public static final String TAG = FundsTopUpFragment.class.getName();

    @Inject
    public FundsTopUpViewModel viewModel;

    /** Redraws the screen whenever the view model announces a change. */
    public final Observable.OnPropertyChangedCallback stateCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            showState();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the injected view model and its top-up stream survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public void attachViewModel() {
        if (getActivity() instanceof HomeActivity) {
            ((HomeComponent) ((HomeActivity) getActivity()).getComponent()).inject(this);
        }
        View view = getView();
        if (view == null || viewModel == null) {
            return;
        }
        view.findViewById(R.id.funds_top_up_pay).setOnClickListener(v -> pay());
        view.findViewById(R.id.funds_top_up_options).setOnClickListener(v -> viewModel.openTopUpOptions());
        showState();
    }

    /** Sends the card top-up for the selected amount; the view model ignores it while one runs. */
    public void pay() {
        if (viewModel.getTier() == null) {
            viewModel.showFundsNotification(getString(R.string.funds_generic_error));
            return;
        }
        viewModel.startTopUp(viewModel.couponCode, viewModel.voucherCode, viewModel.requestedAmount,
                viewModel.paymentReference, viewModel.transactionId, viewModel.paymentMethod);
    }

    public void showState() {
        View view = getView();
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.funds_top_up_balance)).setText(viewModel.getBalanceDisplay());
        // The amounts arrive with the top-up data; the one picked before this screen (onResume's selected value) is selected.
        if (viewModel.creditCardProducts != null && viewModel.creditCardProducts.getTiers() != null) {
            viewModel.tierProvider.submitList(viewModel.creditCardProducts.getTiers(), true);
        }
        Tier tier = viewModel.getTier();
        ((TextView) view.findViewById(R.id.funds_top_up_amount)).setText(tier != null ? tier.displayPrice() : "");
        ((TextView) view.findViewById(R.id.funds_top_up_card)).setText(
                viewModel.lastCardEnding != null ? viewModel.lastCardEnding : "");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(stateCallback);
            viewModel.onResume();
            showState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) {
            viewModel.removeOnPropertyChangedCallback(stateCallback);
            viewModel.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_funds_top_up_payments4;
    }

    @Override
    public String getScreenName() {
        return "Top Up/Credit Card Confirm";
    }
}
