package unnamed;

import android.view.View;

import androidx.databinding.Observable;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The other ways to pay for a top-up: a new credit card, a Boss voucher card or an in-app purchase.
 * Each row shows only when the account offers that payment method.
 */
public class FundsOptionsFragment extends BaseFragment2 {

    public static final String TAG = FundsOptionsFragment.class.getName();

    @Inject
    public FundsTopUpViewModel viewModel;

    @Override
    public void attachViewModel() {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getComponent().inject(this);
        }
        View view = getView();
        if (view == null || viewModel == null) {
            return;
        }
        view.findViewById(R.id.funds_options_credit_card).setOnClickListener(v -> viewModel.openAddCreditCard());
        view.findViewById(R.id.funds_options_boss_card).setOnClickListener(v -> viewModel.openAddBossCard());
        view.findViewById(R.id.funds_options_in_app).setOnClickListener(v -> viewModel.openInAppPurchase());
        showOptions();
    }

    /** The payment methods arrive with the top-up data, so the rows follow the view model's changes. */
    public void showOptions() {
        View view = getView();
        if (view == null || viewModel == null) {
            return;
        }
        showRow(view.findViewById(R.id.funds_options_credit_card), viewModel.hasCreditCardPayment());
        showRow(view.findViewById(R.id.funds_options_boss_card), viewModel.hasVoucherPayment());
        showRow(view.findViewById(R.id.funds_options_in_app), viewModel.hasGooglePlayPayment());
    }

    public static void showRow(View row, boolean available) {
        row.setVisibility(available ? View.VISIBLE : View.GONE);
    }

    public final Observable.OnPropertyChangedCallback optionsCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            showOptions();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(optionsCallback);
            viewModel.onResume();
            showOptions();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) {
            viewModel.removeOnPropertyChangedCallback(optionsCallback);
            viewModel.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_funds_options_payments4;
    }

    @Override
    public String getScreenName() {
        return "Top Up/Payment Options";
    }
}
