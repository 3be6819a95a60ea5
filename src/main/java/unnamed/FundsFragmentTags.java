package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.calling.CallComponent;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The mobile top-up order screen, opened from the top-up contact list with the chosen recipient (or
 * with a deep link's pending order). Its host's component hands it the order view model, which it
 * binds to fragment_imtu_order.
 */
public class FundsFragmentTags extends BaseFragment2 {

    public static final String TAG = FundsFragmentTags.class.getName();

    public ImtuOrderBindingBase binding;

    @Inject
    public HomeLandingFragment homeLandingFragment;

    @Inject
    public IMTUOrderViewModel orderViewModel;

    @Inject
    public HomeLandingFragment navigator;

    @Override
    public void attachViewModel() {
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getComponent().inject(this);
        } else if (getContext() instanceof CallActivity) {
            ((CallComponent) ((CallActivity) getActivity()).getComponent()).injectFundsFragmentTags(this);
        } else if (getContext() instanceof ChatActivity) {
            ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectFundsFragmentTags(this);
        }

        orderViewModel.activity.backPressHandler = orderViewModel;
        binding.setViewModel(orderViewModel);
        // The card on file (hasCreditCard) comes with the payment state, as on the other funds screens.
        orderViewModel.observeAutoRecharge();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The recipient handed over by the landing (or a deep link's pending order) is looked up
        // once; the lookup sets it on the model and loads its products.
        if (orderViewModel.recipient == null) {
            ErrorMessageHolder pendingOrder = orderViewModel.imtuState.pendingOrder;
            if (pendingOrder != null) {
                orderViewModel.lookupRecipient(pendingOrder.getNumber(), true);
            } else if (orderViewModel.imtuState.selectedRecipient != null) {
                orderViewModel.lookupRecipient(orderViewModel.imtuState.selectedRecipient.getNumber(), false);
            }
        }
    }

    /** A card added from the order (the card form's 5551230, with its CVV) pays for the order at once. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5551230 && resultCode == Activity.RESULT_OK && data != null) {
            orderViewModel.startPurchase(data.getStringExtra("EXTRA_CVV"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        orderViewModel.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imtu_order;
    }

    @Override
    public String getScreenName() {
        return "IMTU/Order";
    }
}
