package unnamed;

import android.os.Bundle;

import androidx.annotation.StringRes;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The add-credit-card screen opened from the IMTU order and auto-recharge screens. Its arguments
 * use the keys of CreditCardInputFragment.newInstanceWithNavKey; the home component gives it the
 * shared AddCreditCardViewModel2.
 */
public class AddCreditCardFragment extends BaseFragment2 {

    public static final String TAG = AddCreditCardFragment.class.getName();

    @Inject
    public AddCreditCardViewModel2 viewModel;

    public static AddCreditCardFragment newInstance(String navigationKey, @StringRes int title, String... adTypes) {
        Bundle args = new Bundle();
        args.putString("EXTRA_NAVIGATION_KEY_ADD_CREDITCARD", navigationKey);
        args.putInt("EXTRA_TITLE_KEY", title);
        args.putStringArrayList("EXTRA_AD_TYPES", new ArrayList<>(Arrays.asList(adTypes)));
        AddCreditCardFragment fragment = new AddCreditCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_credit_card;
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
    }
}
